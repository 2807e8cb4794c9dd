package com.talrirex.standin;

import com.talrirex.minenavi.map.Polygon;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native engine's polygon creation: a new handle holding the polygon's points.
 */
@Implements(Polygon.class)
public class ShadowPolygon {

    @Implementation
    protected static long nativeCreate(int[] x, int[] y, boolean nds) {
        return NativeObjects.create(x, y, nds);
    }
}
