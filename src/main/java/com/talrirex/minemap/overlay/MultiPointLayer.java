/*
 * Renders a list of point items as circles on a map layer by turning them into GeoJSON point
 * features. init stores the typed circle layer and options before passing them to the base class.
 * onUpdate copies an optional filter and source layer onto the circle layer. setProperties chooses
 * between one style for the whole layer and a style read from each feature. getFeatures writes the
 * property names that this per-feature style reads, so the names in both methods must stay
 * identical.
 */
package com.talrirex.minemap.overlay;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.maps.extension.style.expressions.generated.Expression;
import com.mapbox.maps.extension.style.layers.Layer;
import com.mapbox.maps.extension.style.layers.generated.CircleLayer;
import com.mapbox.maps.extension.style.sources.Source;
import com.mapbox.maps.extension.style.utils.ColorUtils;
import com.talrirex.minemap.base.FunctionLayer;
import com.talrirex.minemap.base.FunctionOptions;
import com.talrirex.minemap.map.MineMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 多点图层
 */
public class MultiPointLayer extends FunctionLayer<MultiPointLayerOptions.MultiPointItem> {
    /**
     * Same object as the layer passed to init, kept with its CircleLayer type so circle setters
     * can be called without casting.
     */
    private CircleLayer mLayer;
    private MultiPointLayerOptions mOptions;

    /**
     * Leaves both fields null, so init must run before onUpdate, setProperties or getFeatures.
     */
    protected MultiPointLayer() {

    }

    public MultiPointLayer(MineMap mineMap, CircleLayer layer, Source source, MultiPointLayerOptions options) {
        init(mineMap, layer, source, options);
    }

    /**
     * Fields are assigned before super.init so any override reached from the base init already
     * sees them; a layer that is not a CircleLayer, or options that are not
     * MultiPointLayerOptions, make the casts throw ClassCastException.
     */
    @Override
    protected void init(MineMap mineMap, Layer layer, Source source, FunctionOptions options) {
        mLayer = (CircleLayer) layer;
        mOptions = (MultiPointLayerOptions) options;
        super.init(mineMap, layer, source, options);
    }

    /**
     * A null filter or source layer leaves the layer's current value in place, so clearing an
     * option does not clear it on the layer.
     */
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
        // GeoJSON and tile sources get one color, opacity and radius from the options for every
        // circle; any other source reads them per feature from the properties written in
        // getFeatures.
        if (mOptions.isGeoJsonSource() || mOptions.isTileSource()) {
            mLayer.circleColor(mOptions.getColor());
            mLayer.circleStrokeColor(mOptions.getColor());
            mLayer.circleOpacity(mOptions.getOpacity());
            mLayer.circleRadius(mOptions.getRadius());
        } else {
            // Use the get expression to extract a feature property value
            mLayer.circleColor(Expression.get("property_color"));
            mLayer.circleStrokeColor(Expression.get("property_color"));
            mLayer.circleOpacity(Expression.get("property_opacity"));
            mLayer.circleRadius(Expression.get("property_radius"));
        }

    }

    @Override
    protected FeatureCollection getFeatures() {
        ArrayList<MultiPointLayerOptions.MultiPointItem> list = (ArrayList<MultiPointLayerOptions.MultiPointItem>) mOptions.getItems();
        // A null item list gives an empty FeatureCollection instead of failing.
        if (list == null) {
            list = new ArrayList<>();
        }

        // Build one point feature per item, carrying its style as properties
        List<Feature> features = new ArrayList<>();
        for (MultiPointLayerOptions.MultiPointItem item : list) {
            // Items that are null or have no position are skipped without notice.
            if (item != null && item.getPosition() != null) {
                JsonObject properties = new JsonObject();
                if (item.getMultiPointInfo() != null) {
                    Set<Map.Entry<String, JsonElement>> entries = item.getMultiPointInfo().entrySet();//将JsonObject对象转换成Entry对象
                    for (Map.Entry<String, JsonElement> entry : entries) {
                        properties.add(entry.getKey(), entry.getValue());
                    }
                }

                // Style properties are added after the info entries, so an info key named
                // property_color, property_opacity or property_radius is replaced by the item's
                // own value.
                properties.addProperty("property_color", ColorUtils.INSTANCE.colorToRgbaString((item.getColor())));
                properties.addProperty("property_opacity", item.getOpacity());
                properties.addProperty("property_radius", item.getRadius());
                // Point.fromLngLat takes longitude first: an item at latitude 30, longitude 120
                // becomes Point(120, 30).
                features.add(Feature.fromGeometry(Point.fromLngLat(item.getPosition().longitude, item.getPosition().latitude), properties));
            }
        }
        return  FeatureCollection.fromFeatures(features);
    }

}
