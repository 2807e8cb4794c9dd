/*
 * Gathers the points and clustering settings for a mass-point overlay; addAll appends to an
 * internal list, and the getters hand back the stored values and that same list.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 海量点覆盖物选项，聚合参数同 SuperclusterOptions
 */
public class MultiPointOverlayOptions {
    /**
     * getItems returns this list itself, so a caller that modifies it changes these options.
     */
    protected List<MultiPointItem> items = new ArrayList<MultiPointItem>();
    protected int minZoom = 0;
    protected int maxZoom = 16;
    protected int radius = 40;
    protected String styleSheetFile;
    protected boolean isVisible = true;

    public MultiPointOverlayOptions addAll(List<MultiPointItem> items) {
        // Appends in order and keeps duplicates; a null list throws.
        this.items.addAll(items);
        return this;
    }

    public List<MultiPointItem> getItems() {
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

    public static class MultiPointItem {
        /**
         * Stored by reference and null until latLng() is called.
         */
        private LatLng latLng;

        public MultiPointItem latLng(LatLng latLng) {
            this.latLng = latLng;
            return this;
        }

        public LatLng getLatLng() {
            return latLng;
        }
    }
}
