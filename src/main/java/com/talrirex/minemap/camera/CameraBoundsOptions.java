/*
 * Builds and reads optional limits for camera movement: a bounding box plus zoom and pitch ranges.
 * Values are gathered in the nested Builder, whose build passes them to a private constructor.
 * That constructor hands them to the library's own builder and keeps the result. Getters,
 * equality, hashing and text all delegate to that library object, and toBuilder reads the five
 * values back into a new Builder for edited copies.
 */
package com.talrirex.minemap.camera;

import com.talrirex.minemap.geometry.LatLngBounds;

public class CameraBoundsOptions {
    com.mapbox.maps.CameraBoundsOptions impl;

    public CameraBoundsOptions(com.mapbox.maps.CameraBoundsOptions impl) {
        this.impl = null;
        this.impl = impl;
    }

    /**
     * Each argument may be null; a null bounds is passed on as null rather than converted, and
     * null numbers reach the library builder unchanged.
     */
    private CameraBoundsOptions(LatLngBounds bounds, Double maxZoom, Double minZoom, Double maxPitch, Double minPitch) {
        this.impl = (new com.mapbox.maps.CameraBoundsOptions.Builder())
                .bounds(bounds != null ? bounds.getImpl() : null)
                .maxZoom(maxZoom)
                .minZoom(minZoom)
                .maxPitch(maxPitch)
                .minPitch(minPitch)
                .build();
    }


    public com.mapbox.maps.CameraBoundsOptions getImpl() {
        return this.impl;
    }

    /**
     * Wraps whatever the library returns, without a null check, in a new LatLngBounds on each
     * call.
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

    /**
     * Copies all five current values, so changing the returned Builder and building again leaves
     * this instance untouched.
     */
    public Builder toBuilder() {
        return (new Builder()).bounds(new LatLngBounds(this.impl.getBounds())).maxZoom(this.impl.getMaxZoom()).minZoom(this.impl.getMinZoom()).maxPitch(this.impl.getMaxPitch()).minPitch(this.impl.getMinPitch());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            CameraBoundsOptions that = (CameraBoundsOptions)o;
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
    /**
     * Fields stay null until their setter runs; setters only record the value, and nothing is
     * checked until build.
     */
    public static final class Builder {
        private LatLngBounds bounds;
        private Double maxZoom;
        private Double minZoom;
        private Double maxPitch;
        private Double minPitch;

        public Builder() {
        }

        public Builder bounds(LatLngBounds bounds) {
            this.bounds = bounds;
            return this;
        }

        public Builder maxZoom(Double maxZoom) {
            this.maxZoom = maxZoom;
            return this;
        }

        public Builder minZoom(Double minZoom) {
            this.minZoom = minZoom;
            return this;
        }

        public Builder maxPitch(Double maxPitch) {
            this.maxPitch = maxPitch;
            return this;
        }

        public Builder minPitch(Double minPitch) {
            this.minPitch = minPitch;
            return this;
        }

        public CameraBoundsOptions build() {
            return new CameraBoundsOptions(this.bounds, this.maxZoom, this.minZoom, this.maxPitch, this.minPitch);
        }
    }
}
