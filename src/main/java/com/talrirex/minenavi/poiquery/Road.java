/*
 * Wraps a list of shape points. The default constructor starts empty; the list constructor and
 * getPoints share the caller's list without copying.
 */
package com.talrirex.minenavi.poiquery;

import java.util.ArrayList;
import java.util.List;

/**
 * 道路形状点
 */
public class Road {
    protected List<LatLonPoint> points = new ArrayList<>();

    public Road() {
    }

    public Road(List<LatLonPoint> points) {
        this.points = points;
    }

    public List<LatLonPoint> getPoints() {
        return points;
    }
}
