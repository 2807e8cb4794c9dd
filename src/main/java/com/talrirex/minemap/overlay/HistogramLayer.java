/*
 * Draws HistogramItem polygons as extruded 3D columns. getFeatures turns each item into a polygon
 * feature whose properties carry its colour, height and base height. setProperties binds the
 * fill-extrusion colour, base and height to those property names, so each column's look comes from
 * its own feature. onUpdate applies the optional filter and source layer from
 * HistogramLayerOptions.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 柱状图图层
 *
 */
public class HistogramLayer extends FunctionLayer<HistogramLayerOptions.HistogramItem> {

    private HistogramLayerOptions mOptions;
    private FillExtrusionLayer mLayer;

    /**
     * Leaves mLayer and mOptions unset, so a subclass must call init before any method that reads
     * them runs.
     */
    protected HistogramLayer() {
    }

    public HistogramLayer(MineMap mineMap, FillExtrusionLayer mLayer, Source source, HistogramLayerOptions histogramLayerOptions) {
        init(mineMap, mLayer, source, histogramLayerOptions);
    }

    @Override
    protected void init(MineMap mineMap, Layer mLayer, Source source, FunctionOptions functionOptions) {
        this.mLayer = (FillExtrusionLayer) mLayer;
        mOptions = (HistogramLayerOptions) functionOptions;
        super.init(mineMap, mLayer, source, functionOptions);
    }

    @Override
    protected void onUpdate() {
        if (mOptions.getFilter() != null) {
            mLayer.filter(mOptions.getFilter());
        }
        if (mOptions.getSourceLayer() != null) {
            mLayer.sourceLayer(mOptions.getSourceLayer());
        }
    }

    @Override
    protected void setProperties() {
        // These three property names must match the keys written in getFeatures; renaming only one
        // side leaves the columns without their colour, base or height.
        mLayer.fillExtrusionColor(Expression.get("property_color"));
        mLayer.fillExtrusionBase(Expression.get("property_baseheight"));
        mLayer.fillExtrusionHeight(Expression.get("property_height"));
        mLayer.fillExtrusionOpacity(mOptions.getOpacity());
        mLayer.fillExtrusionVerticalGradient(mOptions.isVerticalGradient());
        // getVisible is compared with the text "visible"; any other value, including null, hides
        // the layer.
        mLayer.visibility("visible".equals(getVisible()) ? Visibility.VISIBLE : Visibility.NONE);
    }

    @Override
    protected FeatureCollection getFeatures() {
        // Items come from the options and null becomes an empty list; items with no point list
        // produce no feature.
        ArrayList<HistogramLayerOptions.HistogramItem> items = (ArrayList<HistogramLayerOptions.HistogramItem>) mOptions.getItems();
        ArrayList<HistogramLayerOptions.HistogramItem> dataItems = items == null ? new ArrayList<HistogramLayerOptions.HistogramItem>() : items;
        List<Feature> features = new ArrayList<>();
        for (HistogramLayerOptions.HistogramItem item : dataItems) {
            if (item != null && item.getPoints() != null) {
                JsonObject properties = new JsonObject();

                JsonObject value = item.getHistogramInfo();
                if (value != null)
                    for (Map.Entry<String, JsonElement> entry : value.entrySet()) {
                        properties.add(entry.getKey(), entry.getValue());
                    }
                // The colour int is stored as an rgba string because a colour read with get from
                // feature properties must be a colour string. These three keys are written after
                // the histogramInfo copy, so they override any same-named entries in that info.
                properties.addProperty("property_color", ColorUtils.INSTANCE.colorToRgbaString(item.getColor()));
                properties.addProperty("property_height", item.getHeight());
                properties.addProperty("property_baseheight", item.getBaseHeight());
                // The item's points, minus any null entries, form the polygon's single outer ring
                // in the order given.
                List<List<Point>> coordinates = new ArrayList<>();
                List<Point> mCoordinates = new ArrayList<>();
                for (LatLng latlng : item.getPoints()) {
                    if (latlng != null) {
                        mCoordinates.add(Point.fromLngLat(latlng.longitude, latlng.latitude));
                    }
                }
                coordinates.add(mCoordinates);
                final Polygon polygon = Polygon.fromLngLats(coordinates);
                features.add(Feature.fromGeometry(polygon, properties));
            }
        }
        return FeatureCollection.fromFeatures(features);
    }
}
