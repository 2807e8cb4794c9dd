/*
 * MarkerLayer styles a Mapbox SymbolLayer from MarkerLayerOptions and turns the option's marker
 * items into point features. init stores the typed layer and options, then delegates to the base
 * init, so both fields are assigned before any base initialization runs. setProperties either
 * applies layer-wide values from the options or, for item-driven data, binds text, icon and
 * rotation to feature properties. getFeatures writes exactly those properties on each feature, so
 * the property keys in both methods must stay in sync. onUpdate reapplies the optional filter and
 * source layer.
 */
package com.talrirex.minemap.overlay;

import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mapbox.core.utils.TextUtils;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.maps.extension.style.expressions.generated.Expression;
import com.mapbox.maps.extension.style.layers.Layer;
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer;
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor;
import com.mapbox.maps.extension.style.layers.properties.generated.IconPitchAlignment;
import com.mapbox.maps.extension.style.layers.properties.generated.IconRotationAlignment;
import com.mapbox.maps.extension.style.layers.properties.generated.IconTextFit;
import com.mapbox.maps.extension.style.layers.properties.generated.TextAnchor;
import com.mapbox.maps.extension.style.layers.properties.generated.TextJustify;
import com.mapbox.maps.extension.style.layers.properties.generated.TextPitchAlignment;
import com.mapbox.maps.extension.style.layers.properties.generated.TextRotationAlignment;
import com.mapbox.maps.extension.style.layers.properties.generated.TextTransform;
import com.mapbox.maps.extension.style.sources.Source;
import com.talrirex.minemap.base.FunctionLayer;
import com.talrirex.minemap.base.FunctionOptions;
import com.talrirex.minemap.map.MineMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MarkerLayer extends FunctionLayer<MarkerLayerOptions.MarkerItem> {

    /**
     * Typed view of the layer handed to init; every style call in this class goes through it.
     */
    private SymbolLayer mLayer;
    /**
     * Typed view of the options handed to init; read by all three overrides.
     */
    private MarkerLayerOptions mOptions;

    /**
     * Leaves both fields null, so init must run before any override is used.
     */
    protected MarkerLayer() {

    }

    public MarkerLayer(MineMap mineMap, SymbolLayer layer, Source source, MarkerLayerOptions options) {
        init(mineMap, layer, source, options);
    }

    @Override
    protected void init(MineMap mineMap, Layer layer, Source source, FunctionOptions options) {
        // Both casts throw ClassCastException unless callers pass a SymbolLayer and
        // MarkerLayerOptions.
        this.mLayer = (SymbolLayer) layer;
        this.mOptions = (MarkerLayerOptions) options;
        super.init(mineMap, layer, source, options);
    }

    /**
     * Only non-null values are applied, so clearing a filter or source layer in the options does
     * not remove one already set on the layer.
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

        // GeoJSON and tile sources get one constant text, icon and rotation for every feature;
        // otherwise the values come per feature from getFeatures.
        if (mOptions.isGeoJsonSource() || mOptions.isTileSource()) {
            mLayer.textField(mOptions.getTextName());
            mLayer.textRotate(mOptions.getTextRotate());
            mLayer.iconImage(mOptions.getIconID());
            mLayer.iconRotate(mOptions.getIconRotate());
        } else {
            // Per-item values are read from the feature properties built in getFeatures()
            mLayer.textField(Expression.get("name"));
            // These property keys must match the ones written in getFeatures, or the expressions
            // resolve to nothing for each feature.
            mLayer.textRotate(Expression.get("property_textRotate"));
            mLayer.iconImage(Expression.get("property_iconName"));
            mLayer.iconRotate(Expression.get("property_iconRotate"));
        }
        mLayer.textSize(mOptions.getTextFontSize().doubleValue());
        // Each string-to-enum switch below works the same way: "top-left" maps to
        // TextAnchor.TOP_LEFT, while an unlisted string such as "middle" matches no case and
        // leaves the property unset. A null option string throws NullPointerException, as Java
        // switches on String do.
        switch (mOptions.getTextAnchor()) {
            case "center":
                mLayer.textAnchor(TextAnchor.CENTER);
                break;
            case "left":
                mLayer.textAnchor(TextAnchor.LEFT);
                break;
            case "right":
                mLayer.textAnchor(TextAnchor.RIGHT);
                break;
            case "top":
                mLayer.textAnchor(TextAnchor.TOP);
                break;
            case "bottom":
                mLayer.textAnchor(TextAnchor.BOTTOM);
                break;
            case "top-left":
                mLayer.textAnchor(TextAnchor.TOP_LEFT);
                break;
            case "top-right":
                mLayer.textAnchor(TextAnchor.TOP_RIGHT);
                break;
            case "bottom-left":
                mLayer.textAnchor(TextAnchor.BOTTOM_LEFT);
                break;
            case "bottom-right":
                mLayer.textAnchor(TextAnchor.BOTTOM_RIGHT);
                break;
        }
        mLayer.textColor(mOptions.getTextColor());
        mLayer.textHaloColor(mOptions.getTextHaloColor());
        mLayer.textHaloWidth(mOptions.getTextHaloWidth().doubleValue());
        mLayer.textHaloBlur(mOptions.getTextHaloBlur().doubleValue());
        mLayer.textAllowOverlap(mOptions.getTextAllowOverlap());
        mLayer.textIgnorePlacement(mOptions.getTextIgnorePlacementp());
        // A null font list keeps the layer's existing text font.
        if (mOptions.getTextFont() != null) {
            mLayer.textFont(mOptions.getTextFont());
        }
        // Accepted values are "auto", "center", "left" and "right"; anything else leaves
        // justification unset.
        switch (mOptions.getTextJustify()) {
            case "auto":
                mLayer.textJustify(TextJustify.AUTO);
                break;
            case "center":
                mLayer.textJustify(TextJustify.CENTER);
                break;
            case "left":
                mLayer.textJustify(TextJustify.LEFT);
                break;
            case "right":
                mLayer.textJustify(TextJustify.RIGHT);
                break;
        }
        switch (mOptions.getTextTransform()) {
            case "none":
                mLayer.textTransform(TextTransform.NONE);
                break;
            case "uppercase":
                mLayer.textTransform(TextTransform.UPPERCASE);
                break;
            case "lowercase":
                mLayer.textTransform(TextTransform.LOWERCASE);
                break;
        }
        mLayer.textKeepUpright(mOptions.isTextKeepUpright());
        mLayer.textLetterSpacing(mOptions.getTextLetterSpacing().doubleValue());
        mLayer.textLineHeight(mOptions.getTextLineHeight().doubleValue());
        mLayer.textMaxAngle(mOptions.getTextMaxAngle().doubleValue());
        mLayer.textMaxWidth(mOptions.getTextMaxWidth().doubleValue());
        mLayer.textOptional(mOptions.isTextOptional());
        mLayer.textOpacity(mOptions.getTextOpacity().doubleValue());
        mLayer.textPadding(mOptions.getTextPadding().doubleValue());
        mLayer.textRadialOffset(mOptions.getTextRadialOffset().doubleValue());
        // A null or empty anchor list is skipped, so no variable-anchor placement is configured.
        if (mOptions.getTextVariableAnchor() != null && mOptions.getTextVariableAnchor().size() > 0) {
            mLayer.textVariableAnchor(mOptions.getTextVariableAnchor());
        }

        switch (mOptions.getTextRotationAlignment()) {
            case "auto":
                mLayer.textRotationAlignment(TextRotationAlignment.AUTO);
                break;
            case "map":
                mLayer.textRotationAlignment(TextRotationAlignment.MAP);
                break;
            case "viewport":
                mLayer.textRotationAlignment(TextRotationAlignment.VIEWPORT);
                break;
        }
        switch (mOptions.getTextPitchAlignment()) {
            case "auto":
                mLayer.textPitchAlignment(TextPitchAlignment.AUTO);
                break;
            case "map":
                mLayer.textPitchAlignment(TextPitchAlignment.MAP);
                break;
            case "viewport":
                mLayer.textPitchAlignment(TextPitchAlignment.VIEWPORT);
                break;
        }
        // Translate and offset are applied only as two-element x/y lists; a list like [5.0] or
        // [1.0, 2.0, 3.0] is silently ignored.
        if (mOptions.getTextTranslate() != null && mOptions.getTextTranslate().size() == 2) {
            mLayer.textTranslate(mOptions.getTextTranslate());
        }
        if (mOptions.getTextOffset() != null && mOptions.getTextOffset().size() == 2) {
            mLayer.textOffset(mOptions.getTextOffset());
        }
        mLayer.iconColor(mOptions.getIconColor());
        mLayer.iconHaloColor(mOptions.getIconHaloColor());
        mLayer.iconHaloWidth(mOptions.getIconHaloWidth().doubleValue());
        mLayer.iconHaloBlur(mOptions.getIconHaloBlur().doubleValue());
        // Same two-element rule as for the text offset and translate.
        if (mOptions.getIconOffset() != null && mOptions.getIconOffset().size() == 2) {
            mLayer.iconOffset(mOptions.getIconOffset());
        }
        if (mOptions.getIconTranslate() != null && mOptions.getIconTranslate().size() == 2) {
            mLayer.iconTranslate(mOptions.getIconTranslate());
        }
        // Accepted values are "none", "width", "height" and "both"; others leave text fitting
        // unset.
        switch (mOptions.getIconTextFit()) {
            case "none":
                mLayer.iconTextFit(IconTextFit.NONE);
                break;
            case "width":
                mLayer.iconTextFit(IconTextFit.WIDTH);
                break;
            case "height":
                mLayer.iconTextFit(IconTextFit.HEIGHT);
                break;
            case "both":
                mLayer.iconTextFit(IconTextFit.BOTH);
                break;
        }
        // Padding needs exactly four values; any other size is ignored and the layer keeps its
        // current padding.
        if (mOptions.getIconTextFitPadding() != null && mOptions.getIconTextFitPadding().size() == 4) {
            mLayer.iconTextFitPadding(mOptions.getIconTextFitPadding());
        }
        // Uses the same nine anchor strings as the text anchor switch above.
        switch (mOptions.getIconAnchor()) {
            case "center":
                mLayer.iconAnchor(IconAnchor.CENTER);
                break;
            case "left":
                mLayer.iconAnchor(IconAnchor.LEFT);
                break;
            case "right":
                mLayer.iconAnchor(IconAnchor.RIGHT);
                break;
            case "top":
                mLayer.iconAnchor(IconAnchor.TOP);
                break;
            case "bottom":
                mLayer.iconAnchor(IconAnchor.BOTTOM);
                break;
            case "top-left":
                mLayer.iconAnchor(IconAnchor.TOP_LEFT);
                break;
            case "top-right":
                mLayer.iconAnchor(IconAnchor.TOP_RIGHT);
                break;
            case "bottom-left":
                mLayer.iconAnchor(IconAnchor.BOTTOM_LEFT);
                break;
            case "bottom-right":
                mLayer.iconAnchor(IconAnchor.BOTTOM_RIGHT);
                break;
        }
        mLayer.iconAllowOverlap(mOptions.getIconAllowOverlap());
        mLayer.iconIgnorePlacement(mOptions.getIconIgnorePlacement());
        // Rotation and pitch alignment each accept "auto", "map" or "viewport".
        switch (mOptions.getIconRotationAlignment()) {
            case "auto":
                mLayer.iconRotationAlignment(IconRotationAlignment.AUTO);
                break;
            case "map":
                mLayer.iconRotationAlignment(IconRotationAlignment.MAP);
                break;
            case "viewport":
                mLayer.iconRotationAlignment(IconRotationAlignment.VIEWPORT);
                break;
        }
        switch (mOptions.getIconPitchAlignment()) {
            case "auto":
                mLayer.iconPitchAlignment(IconPitchAlignment.AUTO);
                break;
            case "map":
                mLayer.iconPitchAlignment(IconPitchAlignment.MAP);
                break;
            case "viewport":
                mLayer.iconPitchAlignment(IconPitchAlignment.VIEWPORT);
                break;
        }
        mLayer.iconKeepUpright(mOptions.isIconKeepUpright());
        mLayer.iconOpacity(mOptions.getIconOpacity().doubleValue());
        mLayer.iconPadding(mOptions.getIconPadding().doubleValue());
        mLayer.iconOptional(mOptions.isIconOptional());
    }

    @Override
    protected FeatureCollection getFeatures() {
        // The cast requires getItems to return an ArrayList or null; a null list yields an empty
        // collection.
        ArrayList<MarkerLayerOptions.MarkerItem> items = (ArrayList<MarkerLayerOptions.MarkerItem>) mOptions.getItems();
        if (items == null) {
            items = new ArrayList<>();
        }
        List<Feature> features = new ArrayList<>();
        Feature feature;
        for (MarkerLayerOptions.MarkerItem item : items) {
            // Items without a position are dropped, since no Point can be built for them.
            if (item == null || item.getPosition() == null) {
                continue;
            }
            JsonObject properties = new JsonObject();
            // Arbitrary marker info is copied first so it travels with the feature.
            if (item.getMarkerInfo() != null) {
                for (Map.Entry<String, JsonElement> entry : item.getMarkerInfo().entrySet()) {
                    properties.add(entry.getKey(), entry.getValue());
                }
            }
            // Gson replaces existing keys, so these four fixed properties override any marker info
            // entries with the same names; e.g. a marker info "name" of "A" is replaced by the
            // item's text name.
            properties.addProperty("name", item.getTextName());
            properties.addProperty("property_iconName", item.getIconID());
            properties.addProperty("property_textRotate", item.getTextRotate());
            properties.addProperty("property_iconRotate", item.getIconRotate());
            // An icon ID that is set but has no image registered on the map is only logged; the
            // feature is still added and renders without that icon.
            if (!TextUtils.isEmpty(item.getIconID()) && mMineMap.getImage(item.getIconID()) == null) {
                // Thrown only to log a stack trace for the missing icon image
                try {
                    throw new Exception();
                } catch (Exception e) {
                    Log.e("MineMap Error", "layerID:" + mLayer.getLayerId() + "is not exist image.");
                    e.printStackTrace();
                }
            }
            // Point.fromLngLat takes longitude first, so the item's latitude and longitude are
            // swapped into that order here.
            feature = Feature.fromGeometry(Point.fromLngLat(item.getPosition().longitude, item.getPosition().latitude), properties);
            features.add(feature);
        }
        // When every item is skipped, this returns an empty collection rather than null.
        return FeatureCollection.fromFeatures(features);
    }

}
