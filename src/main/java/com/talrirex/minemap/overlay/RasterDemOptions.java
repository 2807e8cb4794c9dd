/*
 * Options for a raster DEM source, built from either a single URL or a list of tile URLs, with an
 * exaggeration factor that defaults to 1.
 */
package com.talrirex.minemap.overlay;

import com.talrirex.minemap.base.FunctionOptions;

import java.util.List;

public class RasterDemOptions extends FunctionOptions<RasterDemOptions> {

    private Double exaggeration = 1D;

    /**
     * Each constructor passes the ids to the superclass first, then sets either the URL or the
     * tiles, never both.
     */
    public RasterDemOptions(String sourceId, String url) {
        super(sourceId);
        super.setUrl(url);
    }

    public RasterDemOptions(String layerId, String sourceId, String url) {
        super(layerId, sourceId);
        super.setUrl(url);
    }

    public RasterDemOptions(String layerId, String sourceId, List<String> tiles) {
        super(layerId, sourceId);
        super.setTiles(tiles);
    }

    public RasterDemOptions(String sourceId, List<String> tiles) {
        super(sourceId);
        super.setTiles(tiles);
    }

    public Double getExaggeration() {
        return exaggeration;
    }

    public RasterDemOptions exaggeration(Double exaggeration) {
        this.exaggeration = exaggeration;
        return this;
    }

}
