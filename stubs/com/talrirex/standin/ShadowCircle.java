package com.talrirex.standin;

import com.talrirex.minenavi.map.Circle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native engine's circle creation: a new handle holding the two corners of the
 * square around the circle (radius in the same units as the centre).
 */
@Implements(Circle.class)
public class ShadowCircle {

    @Implementation
    protected static long nativeCreate(int x, int y, float radius, boolean nds) {
        int r = Math.round(radius);
        return NativeObjects.create(new int[]{x - r, x + r}, new int[]{y - r, y + r}, nds);
    }
}
