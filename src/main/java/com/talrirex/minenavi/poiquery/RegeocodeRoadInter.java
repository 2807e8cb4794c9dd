/*
 * Plain holder for one intersection's id, light flag, distance, direction and location.
 */
package com.talrirex.minenavi.poiquery;

/**
 * 逆地理编码结果中的道路交叉口
 */
public class RegeocodeRoadInter {
    protected String id;
    protected int lightFlag; // 是否有红绿灯
    protected double distance;
    protected String direction;
    protected LatLonPoint location;
}
