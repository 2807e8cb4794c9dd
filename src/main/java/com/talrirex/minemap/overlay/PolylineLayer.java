/*
 * Renders a list of polylines as a Mapbox line layer. The options supply two things: style values,
 * which setProperties pushes onto the LineLayer, and items, which getFeatures turns into GeoJSON
 * LineString features. For GeoJSON or tile sources the whole layer takes one colour from the
 * options. Otherwise each feature carries its own colour in a "property_color" property, which
 * setProperties reads back through an expression, so both methods must use the same key.
 */
package com.talrirex.minemap.overlay;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.maps.extension.style.expressions.generated.Expression;
import com.mapbox.maps.extension.style.layers.Layer;
import com.mapbox.maps.extension.style.layers.generated.LineLayer;
import com.mapbox.maps.extension.style.layers.properties.generated.LineCap;
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin;
import com.mapbox.maps.extension.style.sources.Source;
import com.mapbox.maps.extension.style.utils.ColorUtils;
import com.talrirex.minemap.base.FunctionLayer;
import com.talrirex.minemap.base.FunctionOptions;
import com.talrirex.minemap.geometry.LatLng;
import com.talrirex.minemap.map.MineMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PolylineLayer extends FunctionLayer<PolylineLayerOptions.PolylineItem> {

    /**
     * Typed views of the layer and options handed to init, kept so the overrides need not cast on
     * every call.
     */
    private LineLayer mLayer;
    private PolylineLayerOptions mOptions;

    protected PolylineLayer() {
    }

    public PolylineLayer(MineMap mineMap, LineLayer layer, Source source, PolylineLayerOptions options) {
        init(mineMap, layer, source, options);
    }

    /**
     * Fields are assigned before super.init so they are already set if the superclass calls the
     * overridden hooks during its own init. A layer or options of another type fails here with
     * ClassCastException.
     */
    @Override
    protected void init(MineMap mineMap, Layer layer, Source source, FunctionOptions options) {

        mLayer = (LineLayer) layer;
        mOptions = (PolylineLayerOptions) options;
        super.init(mineMap, layer, source, options);
    }

    /**
     * Filter and source layer are applied only when set, so a null leaves whatever the layer
     * already has.
     */
    @Override
    protected void onUpdate() {
        //filter
        if (mOptions.getFilter() != null) {
            mLayer.filter(mOptions.getFilter());
        }
        //sourceLayer
        if (mOptions.getSourceLayer() != null) {
            mLayer.sourceLayer(mOptions.getSourceLayer());
        }
    }

    @Override
    protected void setProperties() {
        // The expression key must match the property name written for each feature in getFeatures.
        if (mOptions.isGeoJsonSource() || mOptions.isTileSource()) {
            mLayer.lineColor(mOptions.getLineColor());
        } else {
            mLayer.lineColor(Expression.get("property_color"));
        }
        // getLineCap must not be null, since a switch on a null String throws
        // NullPointerException. An unknown string leaves the cap untouched.
        switch (mOptions.getLineCap()) {
            case PolylineLayerOptions.LINE_CAP_BUTT:
                mLayer.lineCap(LineCap.BUTT);
                break;
            case PolylineLayerOptions.LINE_CAP_ROUND:
                mLayer.lineCap(LineCap.ROUND);
                break;
            case PolylineLayerOptions.LINE_CAP_SQUARE:
                mLayer.lineCap(LineCap.SQUARE);
                break;
            default:
                break;
        }
        // Same rule as the cap: getLineJoin must not be null, and an unrecognised join string is
        // ignored.
        switch (mOptions.getLineJoin()) {
            case PolylineLayerOptions.LINE_JOIN_BEVEL:
                mLayer.lineJoin(LineJoin.BEVEL);
                break;
            case PolylineLayerOptions.LINE_JOIN_MITER:
                mLayer.lineJoin(LineJoin.MITER);
                break;
            case PolylineLayerOptions.LINE_JOIN_ROUND:
                mLayer.lineJoin(LineJoin.ROUND);
                break;
            default:
                break;
        }
        mLayer.lineBlur(mOptions.getLineBlur());
        // A null dash array is sent as an empty list, which clears any dashes.
        mLayer.lineDasharray(mOptions.getLineDasharray() != null ? mOptions.getLineDasharray() : new ArrayList<>());
        mLayer.lineWidth(mOptions.getLineWidth());
        mLayer.lineGapWidth(mOptions.getLineGapWidth());
        mLayer.lineMiterLimit(mOptions.getLineMiterLimit());
        mLayer.lineRoundLimit(mOptions.getLineRoundLimit());
        mLayer.lineOffset(mOptions.getLineOffset());
        mLayer.lineOpacity(mOptions.getLineOpacity());
        mLayer.lineSortKey(mOptions.getLineSortKey());
        // Only a two-element list, an x and a y offset, is applied; any other size leaves the
        // translate unchanged.
        if (mOptions.getLineTranslate() != null && mOptions.getLineTranslate().size() == 2) {
            mLayer.lineTranslate(mOptions.getLineTranslate());
        }
    }

    @Override
    protected FeatureCollection getFeatures() {
        // A null item list yields an empty collection instead of failing.
        List<PolylineLayerOptions.PolylineItem> itemList = mOptions.getItems();
        if (itemList == null) {
            itemList = new ArrayList<>();
        }
        List<Feature> featureList = new ArrayList<>();
        for (PolylineLayerOptions.PolylineItem polyline : itemList) {
            // Items with a null point list produce no feature at all.
            if (polyline == null || polyline.getPoints() == null) {
                continue;
            }
            JsonObject fatureProperties = new JsonObject();
            //create FeatureProperties By polylineInfo
            if (polyline.getPolylineInfo() != null) {
                // Info entries are copied first and the colour is added after them, so an info key
                // named property_color is overwritten by the item's own colour.
                for (Map.Entry<String, JsonElement> infoItemMap : polyline.getPolylineInfo().entrySet()) {
                    fatureProperties.add(infoItemMap.getKey(), infoItemMap.getValue());
                }
            }
            //add polyline's color to fatureProperties
            fatureProperties.addProperty("property_color", ColorUtils.INSTANCE.colorToRgbaString(polyline.getLineColor()));
            List<Point> lineStringList = new ArrayList<>();
            // A single null point discards every point collected so far and stops. For [A, null,
            // B] the feature is still added, but with an empty LineString.
            for (LatLng latLng : polyline.getPoints()) {
                if (latLng == null) {
                    lineStringList.clear();
                    break;
                }
                // Point takes longitude before latitude, following GeoJSON coordinate order.
                lineStringList.add(Point.fromLngLat(latLng.longitude, latLng.latitude));
            }
            featureList.add(Feature.fromGeometry(
                    LineString.fromLngLats(lineStringList), fatureProperties
            ));
        }
        //create FeatureCollection
        return FeatureCollection.fromFeatures(featureList);
    }
}
