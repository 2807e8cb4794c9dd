/*
 * Holds one en-route POI. Only title and point have getters; distance and duration are set within
 * the package.
 */
package com.talrirex.minenavi.poiquery;

/**
 * 沿途 POI
 */
public class RoutePOIItem {
    protected String id;
    protected String title;
    protected LatLonPoint point;
    protected int distance;
    protected int duration; // 秒

    public String getTitle() {
        return title;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
