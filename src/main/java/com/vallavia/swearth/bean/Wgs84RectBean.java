package com.vallavia.swearth.bean;

/**
 * Bounding rectangle of one image record in WGS84 ("wgs84_rect" in the image query result), in
 * degrees: x is longitude and y is latitude. Nothing reads it yet; it is kept as the payload
 * holds it.
 */
public class Wgs84RectBean {
    /**
     * There are no getters or setters, so code outside this package cannot read these values.
     */
    double minx;
    double miny;
    double maxx;
    double maxy;
}
