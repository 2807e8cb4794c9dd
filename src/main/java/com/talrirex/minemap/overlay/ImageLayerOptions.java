/*
 * Options for an image (raster) layer that pass the given tile URL list to the base class when
 * constructed, with or without an explicit source id.
 */
package com.talrirex.minemap.overlay;

import com.talrirex.minemap.base.FunctionOptions;

import java.util.List;

public class ImageLayerOptions extends FunctionOptions<ImageLayerOptions> {

    public ImageLayerOptions(String id, List<String> tiles) {
        super(id);
        super.setTiles(tiles);
    }

    public ImageLayerOptions(String id, String sourceId, List<String> tiles) {
        super(id, sourceId);
        super.setTiles(tiles);
    }
}
