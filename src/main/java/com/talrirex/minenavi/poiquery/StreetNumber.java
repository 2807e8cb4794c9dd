/*
 * Plain holder for a street number's street, number, direction, distance and point.
 */
package com.talrirex.minenavi.poiquery;

/**
 * 逆地理编码结果中的门牌信息
 */
public class StreetNumber {
    protected String street;
    protected String number;
    protected String direction;
    protected double distance;
    protected LatLonPoint latLonPoint;
}
