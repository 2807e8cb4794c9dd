/*
 * Holds one area of interest as a polygon of LatLonPoint vertices, plus a name, an area code, an
 * id, a distance and a center, all read through getters.
 */
package com.talrirex.minenavi.poiquery;

import java.util.ArrayList;
import java.util.List;

public class AoiItem {
    protected String name;
    protected String adcode;
    protected String id;
    protected double distance;
    protected LatLonPoint location;
    protected List<LatLonPoint> points = new ArrayList<>();

    public AoiItem(){

    }

    public AoiItem(List<LatLonPoint> points) {
        // Keeps the caller's list object rather than a copy, so later edits to that list show
        // through getPoints.
        this.points = points;
    }

    public List<LatLonPoint> getPoints() {
        return points;
    }
    public String getAoiId() {
        return id;
    }
    public String getAoiName() {
        return name;
    }
    public String getAdcode() {
        return adcode;
    }
    public double getAoiDistance() {
        return distance;
    }
    public LatLonPoint getAoiCenterPoint() {
        return location;
    }
}
