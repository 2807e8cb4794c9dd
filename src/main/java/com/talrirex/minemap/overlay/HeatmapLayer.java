/*
 * Renders HeatmapItem data as a Mapbox heatmap layer. getFeatures turns each located item into a
 * point feature carrying its heatmapInfo and a property_mag weight. setProperties builds the
 * colour ramp and weight expressions from HeatmapLayerOptions, and onUpdate applies the optional
 * filter and source layer to the same layer object.
 */
package com.talrirex.minemap.overlay;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.maps.extension.style.expressions.generated.Expression;
import com.mapbox.maps.extension.style.layers.Layer;
import com.mapbox.maps.extension.style.sources.Source;
import com.talrirex.minemap.base.FunctionLayer;
import com.talrirex.minemap.base.FunctionOptions;
import com.talrirex.minemap.map.MineMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 热力图
 */
public class HeatmapLayer extends FunctionLayer<HeatmapLayerOptions.HeatmapItem> {

    private HeatmapLayerOptions mOptions;
    private com.mapbox.maps.extension.style.layers.generated.HeatmapLayer mLayer;

    public HeatmapLayer(MineMap mineMap, com.mapbox.maps.extension.style.layers.generated.HeatmapLayer mLayer, Source source, HeatmapLayerOptions heatmapLayerOptions) {
        init(mineMap, mLayer, source, heatmapLayerOptions);
    }

    /**
     * The casts narrow the generic layer and options to heatmap types, so any other layer or
     * options class fails here with a ClassCastException.
     */
    @Override
    protected void init(MineMap mineMap, Layer mLayer, Source source, FunctionOptions functionOptions) {
        this.mLayer = (com.mapbox.maps.extension.style.layers.generated.HeatmapLayer) mLayer;
        mOptions = (HeatmapLayerOptions) functionOptions;
        super.init(mineMap, mLayer, source, functionOptions);
    }

    @Override
    protected void onUpdate() {
        // Only non-null settings are applied, so a null filter or source layer leaves whatever the
        // layer already has.
        if (mOptions.getFilter() != null) {
            mLayer.filter(mOptions.getFilter());
        }
        if (mOptions.getSourceLayer() != null) {
            mLayer.sourceLayer(mOptions.getSourceLayer());
        }
    }

    @Override
    protected void setProperties() {
        List<Integer> colors;
        // A null or empty custom list falls back to the five default colours, which
        // getDefaultColors returns as a new list.
        if (mOptions.getColors() != null && mOptions.getColors().size() != 0) {
            colors = new ArrayList<>(mOptions.getColors());
        } else {
            colors = mOptions.getDefaultColors();
        }
        final List<Integer> finalColors = colors;
        int colorSize = finalColors.size();
        // Colour ramp over heatmap density: density 0 is transparent, then colour i of n sits at
        // i/n. With the five defaults the stops are 0.2, 0.4, 0.6, 0.8 and 1.0, and densities
        // between 0 and 0.2 fade in from transparent toward the first colour.
        Expression.InterpolatorBuilder heatmapColorExpressionBuilder = new Expression.InterpolatorBuilder("interpolate");
        heatmapColorExpressionBuilder.linear();
        heatmapColorExpressionBuilder.heatmapDensity();
        heatmapColorExpressionBuilder.stop(input -> {
            input.literal(0L);
            input.rgba(0, 0, 0, 0);
            return null;
        });
        for (int i = 1; i <= colorSize; i++) {
            float density = (float) i / (float) colorSize;
            int color = finalColors.get(i - 1);
            heatmapColorExpressionBuilder.stop(input -> {
                input.literal(density);
                input.color(color);
                return null;
            });
        }
        mLayer.heatmapColor(heatmapColorExpressionBuilder.build());

        // The first stop call supplies the input rather than a stop: a fixed mag for GeoJSON and
        // tile sources, otherwise each feature's property_mag. minMag maps to weight 0 and maxMag
        // to 1, so with the defaults 0 and 100 a mag of 50 gives 0.5, and inputs outside that
        // range clamp. For those two source kinds every point therefore weighs the same, whatever
        // its own mag.
        Expression.InterpolatorBuilder heatmapWeightExpressionBuilder = new Expression.InterpolatorBuilder("interpolate");
        heatmapWeightExpressionBuilder.linear();
        heatmapWeightExpressionBuilder.stop(input -> {
                    if (mOptions.isGeoJsonSource() || mOptions.isTileSource()) {
                        input.literal(mOptions.getMag());
                    } else {
                        input.get("property_mag");
                    }
                    return null;
                }
        );
        heatmapWeightExpressionBuilder.stop(input -> {
            input.literal(mOptions.getMinMag());
            input.literal(0L);
            return null;
        });
        heatmapWeightExpressionBuilder.stop(input -> {
            input.literal(mOptions.getMaxMag());
            input.literal(1L);
            return null;
        });
        mLayer.heatmapWeight(heatmapWeightExpressionBuilder.build());

        mLayer.heatmapIntensity(1D);
        mLayer.heatmapOpacity(mOptions.getOpacity());
    }

    @Override
    protected FeatureCollection getFeatures() {
        // The getItems result is cast to ArrayList and null becomes an empty list; null items and
        // items without coordinates are skipped.
        ArrayList<HeatmapLayerOptions.HeatmapItem> items = (ArrayList<HeatmapLayerOptions.HeatmapItem>) getItems();
        ArrayList<HeatmapLayerOptions.HeatmapItem> dataItems = items == null ? new ArrayList<HeatmapLayerOptions.HeatmapItem>() : items;
        List<Feature> features = new ArrayList<>();
        for (HeatmapLayerOptions.HeatmapItem item : dataItems) {
            if (item != null && item.getLatLng() != null) {
                JsonObject properties = new JsonObject();
                JsonObject value = item.getHeatmapInfo();
                if (value != null) {
                    for (Map.Entry<String, JsonElement> entry : value.entrySet()) {
                        properties.add(entry.getKey(), entry.getValue());
                    }
                }
                // Written after the heatmapInfo entries are copied, so the item's mag replaces any
                // property_mag key in that info.
                properties.addProperty("property_mag", item.getMag());
                // Point.fromLngLat takes longitude first, the reverse of LatLng's order.
                features.add(Feature.fromGeometry(Point.fromLngLat(item.getLatLng().longitude, item.getLatLng().latitude), properties));
            }
        }
        return FeatureCollection.fromFeatures(features);
    }

}
