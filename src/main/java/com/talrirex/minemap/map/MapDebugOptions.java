package com.talrirex.minemap.map;

/**
 * The MapDebugOptions allows setting map debug options.
 */
public enum MapDebugOptions {
    /**
     * Show tile borders.
     */
    TILE_BORDERS,
    /**
     * Show short parse status data text in the corner of each tile.
     */
    PARSE_STATUS,
    /**
     * Show timestamps on each tile for get a revalidate and render.
     */
    TIMESTAMPS,
    /**
     * Show collision tiles.
     */
    COLLISION,
    /**
     * Show symbol geometry overdraw.
     */
    OVERDRAW,
    /**
     * Show tile clipping rectangles with stencil masks.
     */
    STENCIL_CLIP,
    /**
     * Show depth buffer in red colored texts.
     */
    DEPTH_BUFFER,
    /**
     * Show render cache.
     */
    RENDER_CACHE,
    /**
     * Show tile model bboxes.
     */
    MODEL_BOUNDS,
    /**
     * Render terrain wireframe with green lines.
     */
    TERRAIN_WIREFRAME;

    /**
     * The value is the ordinal, so it depends on declaration order; inserting or reordering
     * constants changes every value after that point.
     */
    private int getValue() {
        return ordinal();
    }
}
