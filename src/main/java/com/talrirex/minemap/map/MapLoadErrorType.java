package com.talrirex.minemap.map;

/**
 * What failed to load: the style, its sprite, a source, a tile or the glyphs.
 */
public enum MapLoadErrorType {
    /**
     * Reordering the constants changes ordinal() values for any code that relies on them.
     */
    STYLE,
    SPRITE,
    SOURCE,
    TILE,
    GLYPHS
}
