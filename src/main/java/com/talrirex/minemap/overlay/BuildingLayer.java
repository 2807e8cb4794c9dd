/*
 * Turns building footprints into 3D extruded polygons on a map. init casts the generic layer and
 * options to the fill-extrusion layer and building options kept in two fields. onUpdate pushes the
 * filter and source layer, and setProperties picks either layer-wide style values or per-feature
 * expressions. getFeatures builds the GeoJSON polygons whose properties those expressions read, so
 * the property keys it writes must match the names passed to Expression.get in setProperties.
 */
package com.talrirex.minemap.overlay;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.maps.extension.style.expressions.generated.Expression;
import com.mapbox.maps.extension.style.layers.Layer;
import com.mapbox.maps.extension.style.layers.generated.FillExtrusionLayer;
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility;
import com.mapbox.maps.extension.style.sources.Source;
import com.mapbox.maps.extension.style.utils.ColorUtils;
import com.talrirex.minemap.base.FunctionLayer;
import com.talrirex.minemap.base.FunctionOptions;
import com.talrirex.minemap.geometry.LatLng;
import com.talrirex.minemap.map.MineMap;
import com.talrirex.minemap.overlay.BuildingLayerOptions.BuildingItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 建筑物图层
 */
public class BuildingLayer extends FunctionLayer<BuildingItem> {
    /**
     * Same object as the layer passed to init, typed as fill-extrusion so the styling calls need
     * no cast.
     */
    private FillExtrusionLayer mLayer;
    private BuildingLayerOptions mOptions;

    protected BuildingLayer() {
        super();
    }

    public BuildingLayer(MineMap mineMap, FillExtrusionLayer layer, Source source, BuildingLayerOptions options) {
        init(mineMap, layer, source, options);
    }

    @Override
    protected void init(MineMap mineMap, Layer layer, Source source, FunctionOptions options) {
        // Both fields are assigned before super.init, so they are already set if the base init
        // calls any overridden hook such as setProperties.
        mLayer = (FillExtrusionLayer) layer;
        mOptions = (BuildingLayerOptions) options;
        super.init(mineMap, layer, source, options);
    }

    @Override
    protected void onUpdate() {
        // A null filter or source layer leaves the layer's current value as it is rather than
        // clearing it.
        if (mOptions.getFilter() != null) {
            mLayer.filter(mOptions.getFilter());
        }
        if (mOptions.getSourceLayer() != null) {
            mLayer.sourceLayer(mOptions.getSourceLayer());
        }
    }

    @Override
    protected void setProperties() {
        // For GeoJSON or tile sources every building gets the single color and heights from the
        // options; otherwise each feature carries its own values, which getFeatures writes under
        // the property_* keys.
        if (mOptions.isGeoJsonSource() || mOptions.isTileSource()) {
            mLayer.fillExtrusionColor(mOptions.getColor());
            mLayer.fillExtrusionBase(mOptions.getBaseHeight());
            mLayer.fillExtrusionHeight(mOptions.getHeight());
        } else {
            // 逐个建筑物的样式从要素属性中读取
            mLayer.fillExtrusionColor(Expression.get("property_color"));
            mLayer.fillExtrusionBase(Expression.get("property_baseheight"));
            mLayer.fillExtrusionHeight(Expression.get("property_height"));
        }

        mLayer.fillExtrusionOpacity(mOptions.getOpacity());
        mLayer.fillExtrusionVerticalGradient(mOptions.isVerticalGradient());

        // The layer is visible only when getVisible returns exactly "visible"; any other value,
        // including null, hides it.
        mLayer.visibility(("visible".equals(getVisible())) ? Visibility.VISIBLE : Visibility.NONE);
    }

    @Override
    protected FeatureCollection getFeatures() {
        // A null item list yields an empty feature collection rather than an exception.
        ArrayList<BuildingItem> list = (ArrayList<BuildingItem>) mOptions.getItems();
        if (list == null) {
            list = new ArrayList<>();
        }
        List<Feature> features = new ArrayList<>();
        for (BuildingItem buildingItem : list) {
            // Null items and items without an outer ring are skipped, so the collection can hold
            // fewer features than there are items.
            if (buildingItem != null && buildingItem.getPoints() != null) {

                JsonObject jsonObject = new JsonObject();
                if (buildingItem.getBuildingInfo() != null) {
                    // Custom info is copied first, so the three style keys added below replace any
                    // info entries that share their names.
                    for (Map.Entry<String, JsonElement> entry : buildingItem.getBuildingInfo().entrySet()) {
                        jsonObject.add(entry.getKey(), entry.getValue());
                    }
                }

                // The color int is stored as an RGBA string because the per-feature color
                // expression reads it back from the feature properties.
                jsonObject.addProperty("property_color", ColorUtils.INSTANCE.colorToRgbaString(buildingItem.getColor()));
                jsonObject.addProperty("property_baseheight", buildingItem.getBaseHeight());
                jsonObject.addProperty("property_height", buildingItem.getHeight());

                List<List<Point>> pointsList = new ArrayList<>();
                if (buildingItem.getPoints() != null) {
                    List<Point> points = new ArrayList<>();
                    for (LatLng latLng : buildingItem.getPoints()) {
                        if (latLng == null) {
                            // One null vertex discards the whole ring, and an empty list is added
                            // in its place.
                            points.clear();
                            break;
                        }
                        Point point = Point.fromLngLat(latLng.longitude, latLng.latitude);
                        points.add(point);
                    }
                    // Three vertices are closed into four by repeating the first, e.g. A,B,C
                    // becomes A,B,C,A; longer rings are closed the same way unless already closed.
                    if (points.size() == 3 || (points.size() > 3
                            && !points.get(0).equals(points.get(points.size() - 1)))) {
                        // Rings of one or two points are not closed and are passed on as they are.
                        points.add(points.get(0));
                    }
                    pointsList.add(points);
                }

                // Each hole ring gets the same null handling and closing as the outer ring and is
                // appended after it, so the first ring in pointsList stays the outer boundary, as
                // GeoJSON polygons require.
                if (buildingItem.getHolePoints() != null) {
                    for (List<LatLng> holePoints : buildingItem.getHolePoints()) {
                        List<Point> points = new ArrayList<>();
                        for (LatLng latLng : holePoints) {
                            if (latLng == null) {
                                points.clear();
                                break;
                            }
                            Point point = Point.fromLngLat(latLng.longitude, latLng.latitude);
                            points.add(point);
                        }
                        if (points.size() == 3 || (points.size() > 3
                                && !points.get(0).equals(points.get(points.size() - 1)))) {
                            points.add(points.get(0));
                        }
                        pointsList.add(points);
                    }
                }

                // The merged JsonObject becomes the feature's properties.
                Feature feature = Feature.fromGeometry(Polygon.fromLngLats(pointsList), jsonObject);
                features.add(feature);
            }
        }
        return FeatureCollection.fromFeatures(features);
    }
}
