/*
 * Draws polygons as a fill layer plus a separate line layer for their outlines, and keeps the two
 * matched in zoom range and visibility. The base function layer drives the fill through
 * setProperties(), onUpdate() and getFeatures(). update() then styles the outline layer when its
 * id, the options id plus "_Stroke", is registered. For GeoJSON or tile sources, colours and
 * widths come from the options; otherwise they come from per-feature property_* values that
 * getFeatures() writes into each polygon.
 */
package com.talrirex.minemap.overlay;

import android.graphics.Color;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.maps.extension.style.expressions.generated.Expression;
import com.mapbox.maps.extension.style.layers.Layer;
import com.mapbox.maps.extension.style.layers.generated.LineLayer;
import com.mapbox.maps.extension.style.layers.properties.generated.LineCap;
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin;
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility;
import com.mapbox.maps.extension.style.sources.Source;
import com.mapbox.maps.extension.style.utils.ColorUtils;
import com.talrirex.minemap.base.FunctionLayer;
import com.talrirex.minemap.base.FunctionOptions;
import com.talrirex.minemap.geometry.LatLng;
import com.talrirex.minemap.map.MineMap;
import com.talrirex.minemap.overlay.FillLayerOptions.FillItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 填充图层
 */
public class FillLayer extends FunctionLayer<FillItem> {

    private FillLayerOptions mOptions;
    private LineLayer mStrokeLayer;
    /**
     * The same object the base class receives as its layer, kept here in its concrete fill type.
     */
    private com.mapbox.maps.extension.style.layers.generated.FillLayer mLayer;

    protected FillLayer() {

    }

    public FillLayer(MineMap mineMap,
                     com.mapbox.maps.extension.style.layers.generated.FillLayer fillLayer
            , LineLayer lineLayer, Source source, FillLayerOptions options) {
        mStrokeLayer = lineLayer;
        init(mineMap, fillLayer, source, options);
    }

    @Override
    protected void init(MineMap mineMap, Layer layer, Source source, FunctionOptions options) {
        // The casts throw ClassCastException unless a fill layer and FillLayerOptions are passed;
        // both fields are set before super.init runs.
        mLayer = (com.mapbox.maps.extension.style.layers.generated.FillLayer) layer;
        mOptions = (FillLayerOptions) options;

        super.init(mineMap, layer, source, options);

    }

    @Override
    public void setMinZoom(float minZoom) {
        super.setMinZoom(minZoom);
        // isLayerExist() also checks that the outline layer is registered, so the outline follows
        // the fill's zoom and visibility only while both layers are in the map.
        if (mOptions != null && isLayerExist()) {
            mStrokeLayer.minZoom(minZoom);
        }
    }

    @Override
    public void setMaxZoom(float maxZoom) {
        super.setMaxZoom(maxZoom);
        if (mOptions != null && isLayerExist()) {
            mStrokeLayer.maxZoom(maxZoom);
        }
    }

    @Override
    public void setVisible(String visible) {
        super.setVisible(visible);
        if (mOptions != null && isLayerExist()) {
            mStrokeLayer.visibility(
                    Visibility.VISIBLE.getValue().equals(getVisible())
                            ? Visibility.VISIBLE
                            : Visibility.NONE);
        }
    }

    @Override
    public boolean isLayerExist() {
        // True only when the outline layer, registered under getStrokeId(), is in the map as well
        // as the fill layer itself.
        return mStrokeLayer != null && mMineMap != null && super.isLayerExist()
                && mMineMap.checkLayerId(mOptions.getStrokeId());
    }

    @Override
    protected void onUpdate() {
        // Filter and source layer are applied only when set in the options.
        if (mOptions.getFilter() != null) {
            mLayer.filter(mOptions.getFilter());
        }

        if (mOptions.getSourceLayer() != null) {
            mLayer.sourceLayer(mOptions.getSourceLayer());
        }
    }

    @Override
    public void update() {
        super.update();
        if (mStrokeLayer == null || mMineMap == null) {
            return;
        }

        // Outline styling is skipped when the outline id is not in the map; fill changes from
        // super.update() still apply.
        if (!mMineMap.checkLayerId(mOptions.getStrokeId())) {
            return;
        }

        setStrokeProperties();

        mStrokeLayer.minZoom(mOptions.getMinZoom());
        mStrokeLayer.maxZoom(mOptions.getMaxZoom());
        // Outline visibility here comes from the options' visible string, compared by content with
        // the VISIBLE value.
        mStrokeLayer.visibility(
                mOptions.getVisible().equals(Visibility.VISIBLE.getValue())
                        ? Visibility.VISIBLE
                        : Visibility.NONE);
    }

    private void setStrokeProperties() {
        // Either one colour and width for all polygons from the options, or per-feature values
        // read through get("property_outline_color") and get("property_stroke_width"), which
        // getFeatures() sets on every feature.
        if (mOptions.isGeoJsonSource() || mOptions.isTileSource()) {
            mStrokeLayer.lineColor(mOptions.getFillStrokeColor());
            mStrokeLayer.lineWidth(mOptions.getFillStrokeWidth().doubleValue());
        } else {
            mStrokeLayer.lineColor(Expression.get("property_outline_color"));
            mStrokeLayer.lineWidth(Expression.get("property_stroke_width"));
        }
        mStrokeLayer.lineJoin(LineJoin.ROUND);
        mStrokeLayer.lineCap(LineCap.ROUND);

        // A dash pattern is applied only with exactly two values, e.g. [4.0, 2.0]; null or any
        // other length is ignored.
        if (mOptions.getFillStrokeDasharray() != null
                && mOptions.getFillStrokeDasharray().size() == 2) {
            mStrokeLayer.lineDasharray(mOptions.getFillStrokeDasharray());
        }
    }

    @Override
    protected void setProperties() {
        if (mOptions.isGeoJsonSource() || mOptions.isTileSource()) {
            mLayer.fillColor(mOptions.getFillColor());
            mLayer.fillOpacity(mOptions.getFillOpacity().doubleValue());
        } else {
            mLayer.fillColor(Expression.get("property_color"));
            mLayer.fillOpacity(Expression.get("property_opacity"));
        }
        // The fill's own outline is made transparent, so borders come only from the line layer
        // with its width and dashes.
        mLayer.fillOutlineColor(Color.TRANSPARENT);
        // The sort key is unboxed here, so it must not be null.
        mLayer.fillSortKey(mOptions.getFillSortKey().doubleValue());

        if (mOptions.getFillTranslate() != null && mOptions.getFillTranslate().size() == 2) {
            mLayer.fillTranslate(mOptions.getFillTranslate());
        }
    }

    @Override
    protected FeatureCollection getFeatures() {
        // The item list is cast to ArrayList; a null list becomes empty and yields an empty
        // FeatureCollection.
        ArrayList<FillItem> items = (ArrayList<FillItem>) mOptions.getItems();
        if (items == null) {
            items = new ArrayList<>();
        }

        List<Feature> features = new ArrayList<>();

        for (FillItem item : items) {
            if (item == null || item.getPoints() == null) {
                continue;
            }

            JsonObject properties = new JsonObject();

            if (item.getFillInfo() != null) {

                // Custom fill info is copied first and the property_* keys are written afterwards,
                // so they replace any same-named keys from fillInfo.
                for (Map.Entry<String, JsonElement> entry : item.getFillInfo().entrySet()) {
                    JsonElement value = entry.getValue();
                    String key = entry.getKey();
                    properties.add(key, value);
                }
            }

            // Colours are stored as RGBA strings for the data-driven expressions in
            // setProperties() and setStrokeProperties().
            properties.addProperty("property_color",
                    ColorUtils.INSTANCE.colorToRgbaString(item.getFillColor()));
            properties.addProperty("property_outline_color",
                    ColorUtils.INSTANCE.colorToRgbaString(item.getFillStrokeColor()));
            properties.addProperty("property_opacity", item.getFillOpacity());
            properties.addProperty("property_stroke_width", item.getFillStrokeWidth());
            List<List<Point>> allPoints = new ArrayList<>();

            if (item.getPoints() != null) {
                List<Point> outerPoints = new ArrayList<>();

                for (LatLng latLng : item.getPoints()) {
                    // One null point empties the whole ring, which is still added as an empty ring
                    // and the item is not dropped.
                    if (latLng == null) {
                        outerPoints.clear();
                        break;
                    }
                    outerPoints
                            .add(Point.fromLngLat(latLng.longitude, latLng.latitude));
                }

                // 三个点时补上首点以闭合环
                if (outerPoints.size() == 3) {
                    outerPoints.add(outerPoints.get(0));
                }
                // Only exactly three points get closed (A,B,C becomes A,B,C,A); other counts pass
                // through as given.
                allPoints.add(outerPoints);
            }

            // The outer ring comes first in allPoints and each hole ring after it, the order
            // Polygon.fromLngLats expects; holes get the same null and three-point handling.
            if (item.getHolePoints() != null) {
                for (List<LatLng> itemHolePoints : item.getHolePoints()) {

                    List<Point> innerPoints = new ArrayList<>();
                    for (LatLng latLng : itemHolePoints) {
                        if (latLng == null) {
                            innerPoints.clear();
                            break;
                        }
                        innerPoints.add(
                                Point.fromLngLat(latLng.longitude, latLng.latitude));
                    }
                    if (innerPoints.size() == 3) {
                        innerPoints.add(innerPoints.get(0));
                    }
                    allPoints.add(innerPoints);
                }
            }
            Feature feature = Feature
                    .fromGeometry(com.mapbox.geojson.Polygon.fromLngLats(allPoints), properties);
            features.add(feature);
        }

        return FeatureCollection.fromFeatures(features);
    }

}
