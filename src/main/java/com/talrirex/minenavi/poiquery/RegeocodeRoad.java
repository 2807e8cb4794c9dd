/*
 * Plain holder for one road's id, name, distance, direction, kind and location.
 */
package com.talrirex.minenavi.poiquery;

/**
 * 逆地理编码结果中的道路
 */
public class RegeocodeRoad {
    protected String id;
    protected String name;
    protected double distance;
    protected String direction;
    protected String kind;
    protected LatLonPoint location;
}
