package com.talrirex.standin;

import com.talrirex.minenavi.map.CompassOverlay;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native engine's creation of the navigation compass: a new handle with no points until
 * a position is set.
 */
@Implements(CompassOverlay.class)
public class ShadowCompassOverlay {

    @Implementation
    protected static long nativeCreate(String iconPath, float size) {
        return NativeObjects.newHandle();
    }
}
