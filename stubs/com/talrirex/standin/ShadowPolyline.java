package com.talrirex.standin;

import com.talrirex.minenavi.map.Polyline;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native engine's polyline creation: a new handle holding the line's points.
 */
@Implements(Polyline.class)
public class ShadowPolyline {

    @Implementation
    protected static long nativeCreate(int[] x, int[] y, boolean spline, boolean nds) {
        return NativeObjects.create(x, y, nds);
    }
}
