/*
 * Describes a camera position (center, zoom, pitch and bearing) on top of the library's
 * CameraOptions. The nested Builder collects values and uses -1 to mark a number as unset. Its
 * build turns those markers into nulls before the package-private constructor passes everything to
 * the library builder. Reads go back through the wrapped object, with getCenter turning its
 * GeoJSON point into a LatLng.
 */
package com.talrirex.minemap.camera;

import com.mapbox.geojson.Point;
import com.talrirex.minemap.geometry.LatLng;

import java.util.Objects;

public class CameraOptions {
    private com.mapbox.maps.CameraOptions impl = null;

    public CameraOptions(com.mapbox.maps.CameraOptions impl) {
        this.impl = impl;
    }

    /**
     * A null center leaves the center unset; otherwise its longitude goes first,
     * matching the GeoJSON order.
     */
    CameraOptions(LatLng center, Double zoom, Double pitch, Double bearing) {
        impl = new com.mapbox.maps.CameraOptions.Builder()
                .center(center == null ? null : Point.fromLngLat(center.longitude, center.latitude))
                .zoom(zoom)
                .pitch(pitch)
                .bearing(bearing)
                .build();
    }

    public com.mapbox.maps.CameraOptions getImpl() {
        return impl;
    }

    public Double getBearing() {
        return impl.getBearing();
    }

    /**
     * An unset center still yields a LatLng, at 0,0, because the Point constructor leaves both
     * fields at zero for null.
     */
    public LatLng getCenter() {
        return new LatLng(impl.getCenter());
    }

    public Double getZoom() {
        return impl.getZoom();
    }

    public Double getPitch() {
        return impl.getPitch();
    }

    @Override
    public String toString() {
        return "Center: " + this.getCenter() + ", Zoom:" + this.getZoom() + ", Bearing:" + this.getBearing() + ", Pitch:" + this.getPitch();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            CameraOptions that = (CameraOptions)o;
            // getCenter never returns null, so this test always passes; the LatLng overload of
            // equals then compares the two centers by latitude and longitude.
            if (this.getCenter() != null) {
                if (!this.getCenter().equals(that.getCenter())) {
                    return false;
                }
            }

            if (!Objects.equals(this.getZoom(), that.getZoom())) {
                return false;
            } else if (!Objects.equals(this.getPitch(), that.getPitch())) {
                return false;
            } else {
                return Objects.equals(this.getBearing(), that.getBearing());
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.impl.hashCode();
    }

    public static final class Builder {
        private LatLng center = null;
        /**
         * -1 marks a value that was never set, and it is left unset when build runs.
         */
        private double bearing = -1.0D;
        private double pitch = -1.0D;
        private double zoom = -1.0D;

        public Builder() {
        }

        /**
         * A null source gives the same unset state as the no-argument constructor.
         */
        public Builder(CameraOptions options) {
            if (options != null) {
                this.center = options.getCenter();
                this.bearing = options.getBearing();
                this.pitch = options.getPitch();
                this.zoom = options.getZoom();
            }

        }

        /**
         * Example: 725 becomes 365 and then 5, and -30 becomes 330, so a bearing set here is never
         * -1 and is always kept by build.
         */
        public Builder bearing(double bearing) {
            // normalize into [0, 360)
            while(bearing >= 360.0D) {
                bearing -= 360.0D;
            }

            while(bearing < 0.0D) {
                bearing += 360.0D;
            }
            this.bearing = bearing;
            return this;
        }

        public Builder center(LatLng center) {
            this.center = center;
            return this;
        }

        /**
         * No range check is made; passing exactly -1 here or to zoom is read by build as unset.
         */
        public Builder pitch(double pitch) {
            this.pitch = pitch;
            return this;
        }

        public Builder zoom(double zoom) {
            this.zoom = zoom;
            return this;
        }

        /**
         * Builds directly, skipping the Builder, with pitch and bearing fixed at 0 so they are set
         * rather than left empty.
         */
        public static CameraOptions fromLatLngZoom(LatLng latLng, double zoom) {
            return new CameraOptions(latLng, zoom, 0.0D, 0.0D);
        }

        public static Builder builder(CameraOptions options) {
            return new Builder(options);
        }

        /**
         * Only values equal to -1 become null; center is passed as is, and a null center stays
         * unset.
         */
        public CameraOptions build() {
            return new CameraOptions(
                    center,
                    zoom == -1.0D ? null : zoom,
                    pitch == -1.0D ? null : pitch,
                    bearing == -1.0D ? null : bearing
            );
        }
    }
}
