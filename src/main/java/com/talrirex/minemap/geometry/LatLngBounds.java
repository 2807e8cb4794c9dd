/*
 * Presents the library's CoordinateBounds in terms of LatLng. Each LatLng becomes a GeoJSON point
 * with longitude first, and each returned point comes back through LatLng(Point). Almost every
 * method forwards to the wrapped object; those that produce a box, such as extend and the static
 * factories, return a new wrapper around the library's result. The nested Builder collects points
 * and folds them into one box through fromLatLngs.
 */
package com.talrirex.minemap.geometry;

import com.mapbox.geojson.Point;
import com.mapbox.maps.CoordinateBounds;

import java.util.ArrayList;
import java.util.List;

public class LatLngBounds {
    private CoordinateBounds impl;

    public LatLngBounds(CoordinateBounds impl) {
        this.impl = impl;
    }

    public LatLngBounds(LatLng bound1, LatLng bound2) {
        this.impl = new CoordinateBounds(Point.fromLngLat(bound1.longitude, bound1.latitude), Point.fromLngLat(bound2.longitude, bound2.latitude));
    }

    public LatLngBounds(LatLng sw, LatLng ne, boolean infiniteBounds) {
        this.impl = new CoordinateBounds(Point.fromLngLat(sw.longitude, sw.latitude), Point.fromLngLat(ne.longitude, ne.latitude), infiniteBounds);
    }

    public CoordinateBounds getImpl() {
        return this.impl;
    }

    public LatLng getSouthwest() {
        return new LatLng(this.impl.getSouthwest());
    }

    public LatLng getNortheast() {
        return new LatLng(this.impl.getNortheast());
    }


    public boolean getInfiniteBounds() {
        return this.impl.getInfiniteBounds();
    }

    public static LatLngBounds world() {
        return new LatLngBounds(CoordinateBounds.world());
    }

    /**
     * A box that covers just the one point; fromLatLngs grows its result from this.
     */
    public static LatLngBounds singleton(LatLng bound) {
        return new LatLngBounds(CoordinateBounds.singleton(Point.fromLngLat(bound.longitude, bound.latitude)));
    }

    /**
     * Goes through the library's hull factory, whereas the two-point constructor passes both
     * points straight to the CoordinateBounds constructor.
     */
    public static LatLngBounds hull(LatLng bound1, LatLng bound2) {
        return new LatLngBounds(CoordinateBounds.hull(Point.fromLngLat(bound1.longitude, bound1.latitude), Point.fromLngLat(bound2.longitude, bound2.latitude)));
    }

    public boolean isValid() {
        return this.impl.isValid();
    }

    public double south() {
        return this.impl.south();
    }

    public double west() {
        return this.impl.west();
    }

    public double north() {
        return this.impl.north();
    }

    public double east() {
        return this.impl.east();
    }

    public LatLng southeast() {
        return new LatLng(this.impl.southeast());
    }

    public LatLng northwest() {
        return new LatLng(this.impl.northwest());
    }

    public LatLng getCenter() {
        return new LatLng(impl.center());
    }

    public LatLng constrain(LatLng point) {
        return new LatLng(this.impl.constrain(Point.fromLngLat(point.longitude, point.latitude)));
    }

    public boolean isEmpty() {
        return this.impl.isEmpty();
    }

    public boolean isBounded() {
        return this.impl.isBounded();
    }

    public boolean crossesAntimeridian() {
        return this.impl.crossesAntimeridian();
    }

    public boolean contains(LatLng point, boolean isAntimeridianOnLeft) {
        return this.impl.contains(Point.fromLngLat(point.longitude, point.latitude), isAntimeridianOnLeft);
    }

    public boolean contains(LatLngBounds bounds, boolean allowAntimeridianCrossing) {
        return this.impl.contains(bounds.getImpl(), allowAntimeridianCrossing);
    }

    public boolean containsLatitude(double latitude) {
        return this.impl.containsLatitude(latitude);
    }

    public boolean containsLongitude(double longitude) {
        return this.impl.containsLongitude(longitude);
    }

    public double latitudeSpan() {
        return this.impl.latitudeSpan();
    }

    public double longitudeSpan() {
        return this.impl.longitudeSpan();
    }

    public boolean intersects(LatLngBounds other, boolean isAntimeridianOnLeft) {
        return this.impl.intersects(other.getImpl(), isAntimeridianOnLeft);
    }

    /**
     * Returns a new wrapper around the library's result, so callers must use the return value;
     * fromLatLngs reassigns bounds for this reason.
     */
    public LatLngBounds extend(LatLng point) {
        return new LatLngBounds(this.impl.extend(Point.fromLngLat(point.longitude, point.latitude)));
    }

    public LatLngBounds extend(LatLngBounds bounds) {
        return new LatLngBounds(this.impl.extend(bounds.getImpl()));
    }

    /**
     * Two wrappers are equal when their library objects are equal, even if they were built through
     * different constructors.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            LatLngBounds that = (LatLngBounds)o;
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
     * 遍历所有坐标点，创建LatLngBounds
     */
    static LatLngBounds fromLatLngs(List<LatLng> coordinates) {
        // coordinates must hold at least one point, because get(0) throws on an empty list; that
        // is why Builder.build checks the size first. The box starts as the first point and is
        // extended by each later one in order.
        LatLngBounds bounds = LatLngBounds.singleton(coordinates.get(0));
        for (int i = 1; i < coordinates.size(); i++) {
            bounds = bounds.extend(coordinates.get(i));
        }
        return bounds;
    }
    /**
     * Collects points in insertion order and skips one only if the list already holds that same
     * instance, because LatLng does not override equals(Object); two separate objects with equal
     * coordinates are both kept.
     */
    public static final class Builder {
        private List<LatLng> latLngList = new ArrayList<>();

        public Builder() {
        }

        public LatLngBounds.Builder include(LatLng latLng) {
            if (!latLngList.contains(latLng)) {
                latLngList.add(latLng);
            }
            return this;
        }

        public LatLngBounds.Builder includes(List<LatLng> latLngs) {
            // latLngs must be non-null; each element goes through include, so the same duplicate
            // rule applies.
            for (LatLng latLng : latLngs) {
                include(latLng);
            }
            return this;
        }

        public LatLngBounds build() {
            // An empty builder yields null rather than a box, so callers must check before use.
            if (latLngList == null || latLngList.size() < 1) {
                return null;
            }
            return LatLngBounds.fromLatLngs(latLngList);
        }
    }
}
