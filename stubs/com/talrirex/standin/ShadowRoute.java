package com.talrirex.standin;

import com.talrirex.minenavi.map.Route;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native engine's route overlay: a new handle holding the points of the route
 * it draws.
 */
@Implements(Route.class)
public class ShadowRoute {

    @Implementation
    protected static long nativeCreate(long routeBase) {
        int[][] s = NativeObjects.shape(routeBase);
        return NativeObjects.create(s[0], s[1], true);
    }
}
