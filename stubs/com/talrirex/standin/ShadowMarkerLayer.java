package com.talrirex.standin;

import com.talrirex.minenavi.map.MarkerLayer;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native engine's marker layer creation: a new handle.
 */
@Implements(MarkerLayer.class)
public class ShadowMarkerLayer {

    @Implementation
    protected static long nativeAlloc(long mapHandle,
                                      @ClassName("com.talrirex.minenavi.map.MarkerLayer$InternalListener") Object listener) {
        return NativeObjects.newHandle();
    }
}
