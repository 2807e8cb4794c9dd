/*
 * Describes a map place that was tapped: its type, its uid, and its NDS position and entry point.
 * The constructor builds both points from four raw coordinates.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.NdsPoint;

/**
 * 地图上点中的 POI：类型、uid、位置和入口点（NDS 坐标）
 */
public class MapPoiDetail {
    public int type;
    public String uid;
    public NdsPoint position;
    public NdsPoint entryPoint;

    public MapPoiDetail(int type, String uid, int xNds, int yNds, int entryXNds, int entryYNds) {
        this.type = type;
        this.uid = uid;
        // Position and entry point are separate points, each built from a plain int pair.
        this.position = new NdsPoint(xNds, yNds);
        this.entryPoint = new NdsPoint(entryXNds, entryYNds);
    }

    @Override
    public String toString() {
        return "MapPoiDetail{type=" + type + ", uid='" + uid + "', position=" + position + ", entryPoint=" + entryPoint + "}";
    }
}
