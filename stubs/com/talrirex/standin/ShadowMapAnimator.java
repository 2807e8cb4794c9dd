package com.talrirex.standin;

import com.talrirex.minenavi.map.MapAnimator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the native engine's map animator: it keeps the centre (NDS units) and zoom level
 * set on it, and a commit makes them its map's camera at once, so it is never in animation.
 */
@Implements(MapAnimator.class)
public class ShadowMapAnimator {
    private static final Map<Long, Animation> sAnimations = new ConcurrentHashMap<>();

    private static class Animation {
        long map;
        int[] center;
        Float zoom;
    }

    @Implementation
    protected static long nativeCreate(long mapHandle, MapAnimator.Listener listener) {
        long handle = NativeObjects.newHandle();
        Animation a = new Animation();
        a.map = mapHandle;
        sAnimations.put(handle, a);
        return handle;
    }

    @Implementation
    protected static void nativeSetWorldCenter(long handle, int x, int y) {
        sAnimations.get(handle).center = new int[]{x, y};
    }

    @Implementation
    protected static void nativeSetZoomLevel(long handle, float zoomLevel) {
        sAnimations.get(handle).zoom = zoomLevel;
    }

    @Implementation
    protected static void nativeCommitAnimation(long handle) {
        Animation a = sAnimations.get(handle);
        if (a.center != null) {
            ShadowMineMap.nativeSetCenter(a.map, a.center[0], a.center[1], true);
        }
        if (a.zoom != null) {
            ShadowMineMap.nativeSetZoomLevel(a.map, a.zoom);
        }
        a.center = null;
        a.zoom = null;
    }
}
