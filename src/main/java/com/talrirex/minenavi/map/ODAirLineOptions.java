/*
 * Collects origin-to-destination lines, each with its own color, plus one width shared by all
 * lines; addItem appends in call order and getItems returns the live list.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * OD 线/航线覆盖物选项：每项为一条起点到终点的线
 */
public class ODAirLineOptions {
    private List<ODAirLineItem> items = new ArrayList<ODAirLineItem>();
    /**
     * The default width of 4 matches the PolylineOptions default.
     */
    private float width = 4;

    public ODAirLineOptions addItem(ODAirLineItem item) {
        // Null items and duplicates are accepted and kept.
        items.add(item);
        return this;
    }

    public ODAirLineOptions width(float width) {
        this.width = width;
        return this;
    }

    public List<ODAirLineItem> getItems() {
        return items;
    }

    public float getWidth() {
        return width;
    }

    public static class ODAirLineItem {
        private LatLng startPoint;
        private LatLng endPoint;
        private int color;

        /**
         * Endpoints are stored as the given references; nothing checks that start and end differ.
         */
        public ODAirLineItem(LatLng startPoint, LatLng endPoint, int color) {
            this.startPoint = startPoint;
            this.endPoint = endPoint;
            this.color = color;
        }

        public LatLng getStartPoint() {
            return startPoint;
        }

        public LatLng getEndPoint() {
            return endPoint;
        }

        public int getColor() {
            return color;
        }
    }
}
