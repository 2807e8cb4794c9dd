package com.talrirex.standin;

import com.talrirex.minenavi.map.Model;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native engine's creation of the 3D model (the navigation car): a new handle
 * with no points until a position is set.
 */
@Implements(Model.class)
public class ShadowModel {

    @Implementation
    protected static long nativeCreate(String modelPath) {
        return NativeObjects.newHandle();
    }
}
