/*
 * Manages a native route-name layer allocated against a MineMap's native handle. setRouteOverlays
 * sends the native handles of the given Route overlays, and setNeedsUpdate flags the layer for
 * refresh, both under NativeEnv.SyncObject. release frees the native layer once, and finalize
 * calls it as a fallback.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;

/**
 * Layer that shows route names on the map.
 */
class RouteNameLayer {
    private static final String TAG = "[RouteNameLayer]";

    private static native long nativeAlloc(long map);

    private static native void nativeSetRouteOverlays(long handle, long[] routeOverlays);

    private static native void nativeSetNeedsUpdate(long handle);

    private static native void nativeRelease(long handle);

    private long mHandle;
    /**
     * Holding the array keeps the Route objects reachable while native refers to their handles.
     */
    private Route[] mRoutes;

    public RouteNameLayer(MineMap map) {
        mHandle = 0;
        synchronized (NativeEnv.SyncObject) {
            mHandle = nativeAlloc(map.getMineMapHandle());
        }
    }

    /**
     * Set RouteOverlay array to be displayed on route name layer.
     */
    public void setRouteOverlays(Route[] routes) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[setRouteOverlays]");
            }

            // A null array gives length 0, so an empty handle array is sent to native.
            mRoutes = routes;

            int length = 0;
            if (null != routes) {
                length = routes.length;
            }
            long[] handles = new long[length];
            for (int i = 0; i < length; ++i) {
                // Reads each Route's handle directly. A Route that has already been released would
                // contribute 0 here.
                handles[i] = routes[i].mHandle;
            }

            synchronized (NativeEnv.SyncObject) {
                nativeSetRouteOverlays(mHandle, handles);
            }
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[setRouteOverlays] handle is NULL!");
        }
    }

    /**
     * Set the route name layer state to update.
     */
    public void setNeedsUpdate() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[setNeedsUpdate]");
            }

            synchronized (NativeEnv.SyncObject) {
                nativeSetNeedsUpdate(mHandle);
            }
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[setNeedsUpdate] handle is NULL!");
        }
    }

    /**
     * The field is zeroed before nativeRelease, so a second call, such as finalize after an
     * explicit release, finds 0 and does not free the layer twice.
     */
    protected void release() {
        if (mHandle != 0) {
            long handle = mHandle;
            mHandle = 0;

            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[release] handle is " + handle);
            }

            nativeRelease(handle);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }


}
