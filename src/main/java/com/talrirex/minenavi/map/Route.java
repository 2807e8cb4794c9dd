/*
 * Wraps a native route overlay built from a RouteBase's native handle. Each new Route is recorded
 * with a weak reference in a static list, so releaseAll can release every Route that is still
 * reachable in one call. Debug builds also register the Route with
 * DataUpdateObjectsManager.lockForReading. Style class, restriction ranges, style loader and color
 * type are forwarded to native under NativeEnv.SyncObject only while mHandle is nonzero; otherwise
 * the setter logs in debug builds and returns false or does nothing.
 */
package com.talrirex.minenavi.map;

import android.util.Log;

import com.talrirex.minenavi.mapdal.DataUpdateObjectsManager;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.Range;
import com.talrirex.minenavi.navi.RouteBase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Route overlay definition.
 */
public class Route extends Overlay {
    private static final String TAG = "[Route]";
    private static native long nativeCreate(long routeBase);

    /**
     * Grows by one entry for every Route constructed and is emptied only by releaseAll. The weak
     * references let Routes that are no longer used be collected, and their entries then return
     * null.
     */
    private static ArrayList<WeakReference<Route>> mNeedReleasedRouteOverlays = new ArrayList<>();

    public Route(RouteBase routeBase) {
        super(nativeCreate(routeBase.getRouteBase()));
        mRouteBase = routeBase;
        mCreated = true;
        mNeedReleasedRouteOverlays.add(new WeakReference<Route>(this));

        if (MineNaviConfig.DEBUG) {
            DataUpdateObjectsManager.lockForReading(this, "handle is " + mHandle + ", routeBase is " + routeBase);
        }
    }

    /**
     * Entries whose Route has been collected are skipped. The list is cleared afterwards, so
     * Routes that are still alive are no longer tracked for a later call.
     */
    public static void releaseAll() {
        for (WeakReference<Route> ref : mNeedReleasedRouteOverlays) {
            if (ref != null && ref.get() != null) {
                ref.get().release();
            }
        }
        mNeedReleasedRouteOverlays.clear();
    }

    public RouteBase getRouteBase() {
        return mRouteBase;
    }

    private RouteBase mRouteBase;

    private static native boolean nativeSelectStyleClass(long handle, String styleClass);

    /**
     * select style for route.
     *
     * @param styleClass specify the style
     * @return true for selection succeeded.
     */
    public boolean selectStyleClass(String styleClass) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(Log.VERBOSE, TAG, "[selectStyleClass] -> styleClass = " + styleClass);
            }
            synchronized (NativeEnv.SyncObject)
            {
                return nativeSelectStyleClass(mHandle, styleClass);
            }
        }

        if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[selectStyleClass] -> Native object is NULL!");
        }

        return false;
    }

    private static native void nativeSetRestrictionRanges(long handle, int[] lower, int[] upper);

    /**
     * Set ranges to restrict the drawn part of line by level.
     */
    public void setRestrictionRanges(Range[] ranges) {
        // The ranges are split into two parallel arrays. For example, ranges [3,5] and [8,10]
        // become lower {3,8} and upper {5,10}. An empty array sends two empty arrays.
        if (mHandle != 0) {
            int[] lowerLevels = new int[ranges.length];
            int[] upperLevels = new int[ranges.length];
            for (int i = 0; i < ranges.length; i++) {
                lowerLevels[i] = ranges[i].lower;
                upperLevels[i] = ranges[i].upper;
            }
            synchronized (NativeEnv.SyncObject)
            {
                nativeSetRestrictionRanges(mHandle, lowerLevels, upperLevels);
            }
        } else {

            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setRestrictionRanges] -> Native object is NULL!");
            }
        }
    }

    private static native void nativeSetStyleLoader(long handle, long pdiStyleLoaderHandle);

    /**
     * Both the loader handle and the route handle must be nonzero. Native receives the route
     * handle first and the loader handle second.
     */
    public void setStyleLoader(RouteOverlayStyleLoader loader) {
        long handle1 = loader.getHandle();
        long handle2 = mHandle;
        if (handle1 != 0 && handle2 != 0) {
            if (MineNaviConfig.DEBUG) { Logger.i(Log.VERBOSE, TAG,"[setStyleLoader] " + handle2);}
            synchronized (NativeEnv.SyncObject)
            {
                nativeSetStyleLoader(handle2, handle1);
            }
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[setStyleLoader] -> Route or StyleLoader is NULL!");
        }

    }

    private static native boolean nativeSetColorType(long handle, int color_type);
    //0. 不设置 1. TI车流 2. 从HAD属性获取 3. 从AD Style中获取
    public boolean setColorType(int color_type) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(Log.VERBOSE, TAG, "[setColorType] -> routeColorType = " + color_type);
            }
            synchronized (NativeEnv.SyncObject)
            {
                return nativeSetColorType(mHandle, color_type);
            }
        }
        if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[setColorType] -> Native object is NULL!");
        }

        return false;
    }

    @Override
    public String toString() {
        return super.toString() + "(route is " + mRouteBase + ")";
    }

    /**
     * max is an alias for the highest constant, enrouteAd, which is 3.
     */
    public static class RouteColorType {
        public static final int none = 0;
        public static final int enrouteTi = 1;
        public static final int enrouteHad = 2;
        public static final int enrouteAd= 3;
        public static final int max = RouteColorType.enrouteAd;
    }

    /**
     * Wraps an existing handle without a RouteBase and without adding the Route to the release
     * list.
     */
    private Route(long handle) {
        super(handle);
    }
}
