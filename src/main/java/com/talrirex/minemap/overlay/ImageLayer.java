/*
 * Wraps a Mapbox RasterLayer as a FunctionLayer driven by ImageLayerOptions, so tiled images can
 * be managed like the other function layers. It has no vector features or extra paint properties;
 * it only forwards an optional source-layer name to the raster layer.
 */
package com.talrirex.minemap.overlay;

import com.mapbox.geojson.FeatureCollection;
import com.mapbox.maps.extension.style.layers.Layer;
import com.mapbox.maps.extension.style.layers.generated.RasterLayer;
import com.mapbox.maps.extension.style.sources.Source;
import com.talrirex.minemap.base.FunctionLayer;
import com.talrirex.minemap.base.FunctionOptions;
import com.talrirex.minemap.map.MineMap;

import java.util.ArrayList;

public class ImageLayer extends FunctionLayer<ImageLayerOptions> {

    private RasterLayer mLayer;
    private ImageLayerOptions mOptions;

    protected ImageLayer() {

    }

    public ImageLayer(MineMap map, RasterLayer layer, Source source, ImageLayerOptions options) {
        this.init(map, layer, source, options);
    }

    /**
     * A source layer is applied only when the options carry one; a null leaves the raster layer's
     * current value in place.
     */
    @Override
    protected void onUpdate() {
        if (mOptions.getSourceLayer() != null) {
            mLayer.sourceLayer(mOptions.getSourceLayer());
        }
    }

    @Override
    protected FeatureCollection getFeatures() {
        // A raster layer draws tiles rather than features, so it reports an empty collection.
        return FeatureCollection.fromFeatures(new ArrayList<>());
    }

    @Override
    protected void setProperties() {

    }

    /**
     * Casts to the concrete types before calling super.init, so it throws ClassCastException for a
     * non-raster layer or for options other than ImageLayerOptions.
     */
    @Override
    protected void init(MineMap map, Layer layer, Source source, FunctionOptions options) {
        this.mLayer = (RasterLayer) layer;
        this.mOptions = (ImageLayerOptions) options;

        super.init(map, layer, source, options);
    }
}
