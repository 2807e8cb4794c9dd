package com.talrirex.standin;

import android.graphics.Rect;

import com.talrirex.minenavi.map.Overlay;
import com.talrirex.minenavi.mapdal.NdsRect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native engine's overlay bounding box: the smallest box holding the overlay's
 * own points, as a world Rect or an NdsRect.
 */
@Implements(Overlay.class)
public class ShadowOverlay {

    @Implementation
    protected static Object nativeGetBoundingBox(long handle, boolean isXY) {
        Rect nds = NativeObjects.boundsNds(handle);
        if (nds == null) {
            return null;
        }
        if (isXY) {
            return new NdsRect(nds.left, nds.top, nds.right, nds.bottom);
        }
        return new NdsRect(nds.left, nds.top, nds.right, nds.bottom).convertToRect();
    }

    @Implementation
    protected static void nativeDestroy(long handle) {
        NativeObjects.remove(handle);
    }
}
