/*
 * Holds the same camera fields as MapState, except that the center is an NdsPoint built from the x
 * and y ints.
 */
package com.talrirex.minenavi.map;

import android.graphics.Rect;

import com.talrirex.minenavi.mapdal.NdsPoint;

/**
 * 地图状态（NDS 坐标），由底层创建；参数顺序同 setMapStateNds 传给底层的顺序
 */
public class MapStateNds {
    public NdsPoint worldCenter;
    public float heading;
    public float zoomLevel;
    public float elevation;
    public Rect viewport;
    public float viewShift;

    public MapStateNds(int x, int y, float heading, float zoomLevel, float elevation,
                       int left, int top, int right, int bottom, float viewShift) {
        this.worldCenter = new NdsPoint(x, y);
        this.heading = heading;
        this.zoomLevel = zoomLevel;
        this.elevation = elevation;
        // The viewport stays an android Rect in screen pixels; only the center uses NDS values.
        this.viewport = new Rect(left, top, right, bottom);
        this.viewShift = viewShift;
    }

    @Override
    public String toString() {
        return "MapStateNds{worldCenter=" + worldCenter + ", heading=" + heading + ", zoomLevel=" + zoomLevel
                + ", elevation=" + elevation + ", viewport=" + viewport + ", viewShift=" + viewShift + "}";
    }
}
