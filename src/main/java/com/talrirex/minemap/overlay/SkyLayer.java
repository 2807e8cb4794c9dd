/*
 * Applies sky styling from a SkyLayerOptions to a map sky layer that has no data source. init
 * stores the layer and options and hands off to the three-argument base init; setProperties()
 * copies each option onto the layer, but applies the list-based values only when they hold exactly
 * two entries. onUpdate() only re-applies the filter, and getFeatures() returns an empty
 * collection because there is nothing to draw from features.
 */
package com.talrirex.minemap.overlay;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.maps.extension.style.expressions.generated.Expression;
import com.mapbox.maps.extension.style.layers.Layer;
import com.mapbox.maps.extension.style.layers.properties.generated.SkyType;
import com.talrirex.minemap.base.FunctionLayer;
import com.talrirex.minemap.base.FunctionOptions;
import com.talrirex.minemap.map.MineMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Sky图层类
 */
public class SkyLayer extends FunctionLayer<SkyLayerOptions> {
    /**
     * Fully qualified because this class has the same simple name as the map library's sky layer
     * type.
     */
    private com.mapbox.maps.extension.style.layers.generated.SkyLayer mLayer;
    private SkyLayerOptions mOptions;

    protected SkyLayer() {
    }

    public SkyLayer(MineMap mineMap, com.mapbox.maps.extension.style.layers.generated.SkyLayer layer, SkyLayerOptions options) {
        // Uses the base init form without a source.
        init(mineMap, layer, options);
    }

    /**
     * 重写init方法，因为天空图层没有Source
     * @param mineMap
     * @param layer
     * @param options
     */
    @Override
    protected void init(MineMap mineMap, Layer layer, FunctionOptions options) {
        mLayer = (com.mapbox.maps.extension.style.layers.generated.SkyLayer) layer;
        mOptions = (SkyLayerOptions) options;
        super.init(mineMap, layer, options);
    }

    @Override
    protected void onUpdate() {
        if (mOptions.getFilter() != null) {
            mLayer.filter(mOptions.getFilter());
        }
    }

    @Override
    protected void setProperties() {
        // The colours are resolved by the options getters, so an unparsable colour string fails
        // here instead of in the setter.
        mLayer.skyAtmosphereColor(mOptions.getSkyAtmosphereColor());
        mLayer.skyAtmosphereHaloColor(mOptions.getSkyAtmosphereHaloColor());
        mLayer.skyAtmosphereSunIntensity(mOptions.getSkyAtmosphereSunIntensity());
        mLayer.skyOpacity(mOptions.getSkyOpacity());
        // Sun position and gradient centre are applied only when the list has exactly two values;
        // otherwise the layer keeps its current value.
        if (mOptions.getSkyAtmosphereSun() != null && mOptions.getSkyAtmosphereSun().size() == 2) {
            mLayer.skyAtmosphereSun(mOptions.getSkyAtmosphereSun());
        }
        List<String> colors;
        if ((colors = mOptions.getSkyGradientColors()) != null && colors.size() == 2) {
            // Interpolates linearly from the first colour at the centre (progress 0) to the second
            // at the edge (progress 1); a list of any other size leaves the gradient unchanged.
            mLayer.skyGradient(Expression.interpolate(Expression.linear(), Expression.skyRadialProgress(),
                    Expression.literal(0.0), Expression.literal(colors.get(0)),
                    Expression.literal(1.0), Expression.literal(colors.get(1))));
        }
        if (mOptions.getSkyGradientCenter() != null && mOptions.getSkyGradientCenter().size() == 2) {
            mLayer.skyGradientCenter(mOptions.getSkyGradientCenter());
        }
        mLayer.skyGradientRadius(mOptions.getSkyGradientRadius());
        // An unknown type string matches no case, so the layer keeps its current sky type.
        switch (mOptions.getSkyType()) {
            case SkyLayerOptions.SKY_TYPE_ATMOSPHERE:
                mLayer.skyType(SkyType.ATMOSPHERE);
                break;
            case SkyLayerOptions.SKY_TYPE_GRADIENT:
                mLayer.skyType(SkyType.GRADIENT);
                break;
            default:
                break;
        }
    }

    @Override
    protected FeatureCollection getFeatures() {
        // The base contract needs a collection, so an empty one is returned.
        List<Feature> featureList = new ArrayList<>();
        return FeatureCollection.fromFeatures(featureList);
    }
}
