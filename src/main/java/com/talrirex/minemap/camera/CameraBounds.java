/*
 * Wraps the map library's CameraBounds so callers work with this package's LatLngBounds instead of
 * the library type. Every getter reads straight from the wrapped instance, and equality, hashing
 * and text all defer to it, so two wrappers around equal library objects compare equal.
 */
package com.talrirex.minemap.camera;

import com.talrirex.minemap.geometry.LatLngBounds;

public class CameraBounds {
    com.mapbox.maps.CameraBounds impl;

    public CameraBounds(com.mapbox.maps.CameraBounds impl) {
        this.impl = null;
        this.impl = impl;
    }

    /**
     * Converts the bounds to the library form before storing it; bounds must be non-null because
     * its getImpl is called directly.
     */
    public CameraBounds(LatLngBounds bounds, double maxZoom, double minZoom, double maxPitch, double minPitch) {
        this.impl = new com.mapbox.maps.CameraBounds(bounds.getImpl(), maxZoom, minZoom, maxPitch, minPitch);
    }

    public com.mapbox.maps.CameraBounds getImpl() {
        return this.impl;
    }

    /**
     * Returns a fresh wrapper on every call, so compare results with equals rather than ==.
     */
    public LatLngBounds getBounds() {
        return new LatLngBounds(this.impl.getBounds());
    }

    public double getMaxZoom() {
        return this.impl.getMaxZoom();
    }

    public double getMinZoom() {
        return this.impl.getMinZoom();
    }

    public double getMaxPitch() {
        return this.impl.getMaxPitch();
    }

    public double getMinPitch() {
        return this.impl.getMinPitch();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            CameraBounds that = (CameraBounds)o;
            return this.impl.equals(that.getImpl());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.impl.hashCode();
    }

    @Override
    public String toString() {
        return this.impl.toString();
    }
}
