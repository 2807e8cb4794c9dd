/*
 * Collects circle items and a maximum radius through chained calls. Each item carries a position
 * and a color.
 */
package com.talrirex.minenavi.map;

import android.graphics.Color;

import com.talrirex.minenavi.mapdal.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 光环/波纹圆覆盖物选项
 */
public class HaloRippleCircleOptions {
    private List<HaloRippleCircleItem> items = new ArrayList<HaloRippleCircleItem>();
    /**
     * Stays 0 until maxRadius is called.
     */
    private float maxRadius;

    public HaloRippleCircleOptions add(HaloRippleCircleItem item) {
        items.add(item);
        return this;
    }

    public HaloRippleCircleOptions maxRadius(float maxRadius) {
        this.maxRadius = maxRadius;
        return this;
    }

    public List<HaloRippleCircleItem> getItems() {
        // Returns the live list, so changes made by the caller affect these options.
        return items;
    }

    public float getMaxRadius() {
        return maxRadius;
    }

    public static class HaloRippleCircleItem {
        protected LatLng latLng;
        /**
         * Opaque black unless color is called.
         */
        private int color = Color.argb(255, 0, 0, 0);

        public HaloRippleCircleItem(LatLng latLng) {
            this.latLng = latLng;
        }

        public HaloRippleCircleItem color(int color) {
            this.color = color;
            return this;
        }

        public int getColor() {
            return color;
        }
    }
}
