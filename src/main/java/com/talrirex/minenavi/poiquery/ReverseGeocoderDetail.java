/*
 * Groups three parts: the administrative area, the matched POI, and the nearest road. The POI part
 * has its own position, navigation point, distance and direction. The road part has its own
 * distance and direction.
 */
package com.talrirex.minenavi.poiquery;

import android.graphics.Point;

/**
 * 离线逆地理编码结果，由底层填充；坐标为世界坐标（1/100000 度）
 */
public class ReverseGeocoderDetail {
    public String province;
    public String city;
    public String area;
    public Point pos;
    public String poiName;
    public String poiAddress;
    public String poiCity;
    public String poiArea;
    public String typeName;
    public int type;
    public Point naviPos;
    public int distance;
    public String poiDirection;
    public String roadName;
    public int roadDistance;
    public String roadDirection;
}
