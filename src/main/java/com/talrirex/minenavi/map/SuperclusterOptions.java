/*
 * Holds the points and clustering limits for a point-cluster layer; the three-argument constructor
 * replaces the defaults of zoom 0 to 16 and radius 40, and addAll appends items to the internal
 * list that getItems returns directly.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 点聚合图层选项：在 minZoom 到 maxZoom 级别内把 radius 像素内的点聚合为一个
 */
public class SuperclusterOptions {
    protected List<SuperclusterItem> items = new ArrayList<SuperclusterItem>();
    protected int minZoom = 0;
    protected int maxZoom = 16;
    protected int radius = 40;
    protected String styleSheetFile; // 为空时使用图层默认样式
    protected boolean isVisible = true;

    public SuperclusterOptions() {
    }

    /**
     * Nothing checks that minZoom is at most maxZoom or that radius is positive; values are stored
     * as given.
     */
    public SuperclusterOptions(int minZoom, int maxZoom, int radius) {
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.radius = radius;
    }

    public SuperclusterOptions addAll(List<SuperclusterItem> items) {
        this.items.addAll(items);
        return this;
    }

    public List<SuperclusterItem> getItems() {
        return items;
    }

    public int getMinZoom() {
        return minZoom;
    }

    public int getMaxZoom() {
        return maxZoom;
    }

    public int getRadius() {
        return radius;
    }

    public static class SuperclusterItem {
        private LatLng latLng;

        /**
         * Items use a plain setter that returns nothing, so it cannot be chained like the outer
         * options.
         */
        public void setLatLng(LatLng latLng) {
            this.latLng = latLng;
        }

        public LatLng getLatLng() {
            return latLng;
        }
    }
}
