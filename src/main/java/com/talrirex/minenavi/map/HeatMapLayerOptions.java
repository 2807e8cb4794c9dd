/*
 * Collects heat-map points together with the zoom range and radius used to cluster them. The
 * defaults are zoom 0 to 16 and radius 40.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 热力图图层选项，聚合参数同 SuperclusterOptions
 */
public class HeatMapLayerOptions {
    protected List<HeatMapItem> items = new ArrayList<HeatMapItem>();
    protected int minZoom = 0;
    protected int maxZoom = 16;
    protected int radius = 40;
    /**
     * Null by default; no setter is offered here.
     */
    protected String styleSheetFile;
    protected boolean isVisible = true;

    public HeatMapLayerOptions addAll(List<HeatMapItem> items) {
        // Copies the elements into the internal list. Calling it again appends rather than
        // replaces.
        this.items.addAll(items);
        return this;
    }

    public List<HeatMapItem> getItems() {
        // Returns the live list, not a copy.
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

    public String getStyleSheetFile() {
        return styleSheetFile;
    }

    public static class HeatMapItem {
        private LatLng latLng;

        public void setLatLng(LatLng latLng) {
            this.latLng = latLng;
        }

        public LatLng getLatLng() {
            return latLng;
        }
    }
}
