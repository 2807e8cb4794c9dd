/*
 * Keeps only the point, ignoring icon and anchor; file and bitmap creations take it as NDS.
 */
package com.talrirex.standin;

import android.graphics.Bitmap;

import com.talrirex.minenavi.map.Marker;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native engine's marker creation: a new handle holding the marker's point.
 */
@Implements(Marker.class)
public class ShadowMarker {

    @Implementation
    protected static long nativeCreate(int zlevel, int x, int y, int rid, float anchorU, float anchorV, boolean isNds) {
        return NativeObjects.create(new int[]{x}, new int[]{y}, isNds);
    }

    @Implementation
    protected static long nativeCreateWithFile(int zlevel, int x, int y, String file, float anchorU, float anchorV) {
        return NativeObjects.create(new int[]{x}, new int[]{y}, true);
    }

    @Implementation
    protected static long nativeCreateWithBitmap(int zlevel, int x, int y, Bitmap bitmap, float anchorU, float anchorV) {
        return NativeObjects.create(new int[]{x}, new int[]{y}, true);
    }

    @Implementation
    protected static void nativeDestroy(long handle) {
        NativeObjects.remove(handle);
    }
}
