/*
 * Wraps a GeoJSON Feature and forwards id, type, JSON output, property reads and writes, equality
 * and hashing to it. bbox is the only method with its own logic: it returns the feature's stored
 * bounding box when present, and otherwise gathers every coordinate of the geometry into a
 * LatLngBounds. Property setters change the wrapped Feature, so their effect shows through getImpl
 * and toJson.
 */
package com.talrirex.minemap.overlay;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mapbox.geojson.BoundingBox;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.MultiLineString;
import com.mapbox.geojson.MultiPoint;
import com.mapbox.geojson.MultiPolygon;
import com.mapbox.geojson.Point;
import com.talrirex.minemap.geometry.LatLng;
import com.talrirex.minemap.geometry.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class OverlayFeature {
    /**
     * Package-private, so other classes in this package can reach the wrapped feature directly.
     */
    Feature impl;

    public OverlayFeature(Feature feature) {
        impl = feature;
    }

    public Feature getImpl() {
        return impl;
    }

    public String type() {
        return impl.type();
    }

    /**
     * Returns the bbox of this Feature. If the Feature has no bbox, the bounds are computed from the
     * coordinates of its geometry.
     *
     * @return the bounds of this Feature
     */

    public LatLngBounds bbox() {
        // A stored bbox wins over the geometry, even when it does not match the coordinates.
        BoundingBox boundingBox = impl.bbox();
        if (null == boundingBox) {
            if (impl.geometry() instanceof Point) {
                Point point = (Point) impl.geometry();
                // A single point gives bounds whose two corners are both that point.
                return LatLngBounds.singleton(new LatLng(point));
            } else if (impl.geometry() instanceof LineString) {
                LineString lineString = (LineString) impl.geometry();
                List<LatLng> points = new ArrayList<>();
                for (Point point : lineString.coordinates()) {
                    // LatLng takes latitude first, the reverse of GeoJSON coordinate order.
                    points.add(new LatLng(point.latitude(), point.longitude()));
                }
                return new LatLngBounds.Builder().includes(points).build();
            } else if (impl.geometry() instanceof MultiPoint) {
                MultiPoint point = (MultiPoint) impl.geometry();
                List<LatLng> points = new ArrayList<>();
                for (Point point1 : point.coordinates()) {
                    points.add(new LatLng(point1.latitude(), point1.longitude()));
                }
                return new LatLngBounds.Builder().includes(points).build();
            } else if (impl.geometry() instanceof com.mapbox.geojson.Polygon) {
                // Every ring, holes included, is added to the bounds.
                com.mapbox.geojson.Polygon polygon = (com.mapbox.geojson.Polygon) impl.geometry();
                List<LatLng> points = new ArrayList<>();
                List<List<Point>> list = polygon.coordinates();
                for (List<Point> points1 : list) {
                    for (Point point : points1) {
                        points.add(new LatLng(point.latitude(), point.longitude()));
                    }
                }
                return new LatLngBounds.Builder().includes(points).build();
            } else if (impl.geometry() instanceof MultiLineString) {
                MultiLineString multiLineString = (MultiLineString) impl.geometry();
                List<LatLng> points1 = new ArrayList<>();
                List<List<Point>> list = multiLineString.coordinates();
                for (List<Point> points2 : list) {
                    for (Point point : points2) {
                        points1.add(new LatLng(point.latitude(), point.longitude()));
                    }
                }
                return new LatLngBounds.Builder().includes(points1).build();
            } else if (impl.geometry() instanceof MultiPolygon) {
                // Walks polygon, ring and point levels, so each coordinate of each polygon is
                // counted.
                MultiPolygon multiPolygon = (MultiPolygon) impl.geometry();
                List<LatLng> points = new ArrayList<>();
                List<List<List<Point>>> list = multiPolygon.coordinates();
                for (List<List<Point>> points1 : list) {
                    for (List<Point> points2 : points1) {
                        for (Point point : points2) {
                            points.add(new LatLng(point.latitude(), point.longitude()));
                        }
                    }
                }
                return new LatLngBounds.Builder().includes(points).build();
            }
            // Any other geometry type, such as a GeometryCollection, or a feature with no
            // geometry, since instanceof is false for null, yields null, which callers must
            // handle.
            return null;
        }
        // The southwest and northeast corners are GeoJSON points converted through LatLng's Point
        // constructor.
        return new LatLngBounds(new LatLng(boundingBox.southwest()), new LatLng(boundingBox.northeast()));
    }

    /**
     * @return the {@code String} id of this Feature
     */
    public String id() {
        return impl.id();
    }

    /**
     * @return a {@link JsonObject} holding this Feature's properties
     */
    public JsonObject properties() {
        return impl.properties();
    }

    public String toJson() {
        return impl.toJson();
    }

    /*
     * Properties
     */

    public void addStringProperty(@NonNull String key, @NonNull String value) {
        // Each add call writes into the wrapped Feature's properties.
        impl.addStringProperty(key, value);
    }

    public void addNumberProperty(@NonNull String key, @NonNull Number value) {
        impl.addNumberProperty(key, value);
    }

    public void addBooleanProperty(@NonNull String key, @NonNull Boolean value) {
        impl.addBooleanProperty(key, value);
    }

    public void addCharacterProperty(@NonNull String key, @NonNull Character value) {
        impl.addCharacterProperty(key, value);
    }

    public void addProperty(@NonNull String key, @NonNull JsonElement value) {
        impl.addProperty(key, value);
    }

    public String getStringProperty(@NonNull String key) {
        return impl.getStringProperty(key);
    }

    public Number getNumberProperty(@NonNull String key) {
        return impl.getNumberProperty(key);
    }

    public Boolean getBooleanProperty(@NonNull String key) {
        return impl.getBooleanProperty(key);
    }

    public Character getCharacterProperty(@NonNull String key) {
        return impl.getCharacterProperty(key);
    }

    public JsonElement getProperty(@NonNull String key) {
        return impl.getProperty(key);
    }

    public JsonElement removeProperty(@NonNull String key) {
        return impl.removeProperty(key);
    }

    public boolean hasProperty(@NonNull String key) {
        return impl.hasProperty(key);
    }

    public boolean hasNonNullValueForProperty(@NonNull String key) {
        return impl.hasNonNullValueForProperty(key);
    }

    /**
     * Determines if this object is equal to another.
     *
     * @param o object to compare
     * @return true if objects are equal, false otherwise
     */

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass means a subclass instance never equals a plain OverlayFeature.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        OverlayFeature overlayFeature = (OverlayFeature) o;

        // Equality rests on the wrapped feature, and hashCode uses the same feature, so equal
        // wrappers always share a hash code in hash-based collections.
        return impl.equals(overlayFeature.impl);
    }

    @Override
    public int hashCode() {
        return impl.hashCode();
    }

    @Override
    public String toString() {
        return impl.toString();
    }
}
