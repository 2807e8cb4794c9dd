/*
 * Forwards navigation lifecycle events to native code through a lazily created singleton: a route
 * being taken, navigation starting and ending, route removal, simulated navigation pause and
 * reset, rerouting, car position changes and tiUpdated. init must run first, because until then
 * every forwarding method logs and returns without calling native. The driver keeps the native
 * handle of the route last passed to newRouteTakenWithBase, and tiUpdated uses it to drop updates
 * that belong to other routes. routeRemoved clears that handle back to 0.
 */
package com.talrirex.minenavi.map;

import android.util.Log;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NdsPoint;
import com.talrirex.minenavi.mapdal.PointD;
import com.talrirex.minenavi.navi.RouteBase;

class Real3dDataDriver {

    private static final String TAG = "[Real3dDataDriver]";

    /**
     * The holder class is only initialized when getInstance first touches it, so the instance is
     * created lazily, and JVM class initialization yields a single instance even if the first
     * calls race.
     */
    private static class SingletonHolder {
        public static Real3dDataDriver instance = new Real3dDataDriver();
    }

    private static native void nativeInit();

    private static native void nativeNewRouteTakenWithNaviData(int avoidCongestion, long[] shapePoints,
                                                               boolean[] FNumberFlags, int[] shapePointIndices, int[] ds,
                                                               int[] ssids, int[] geomTypes, String guidanceText,
                                                               boolean bytesEncoded);

    private static native void nativeNewRouteTakenWithBase(long routeBase);

    private static native void nativeNaviBegan();

    private static native void nativeNaviEnded();

    private static native void nativeRouteRemoved();

    private static native void nativeSimNaviPaused();

    private static native void nativeSimNaviReset();

    private static native void nativeRerouteWillBegin();

    private static native void nativeCarPositionChanged(int x, int y, float z, int citySetId);

    private static native void nativeTiUpdated();

    private boolean mIsInited;
    /**
     * Native handle of the current route, or 0 when no route has been taken or the last one was
     * removed.
     */
    private long mRouteBase = 0;

    private Real3dDataDriver() {
        mIsInited = false;
    }

    public static Real3dDataDriver getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Repeated calls only produce a debug log, so nativeInit runs at most once for the singleton,
     * and mIsInited is never reset.
     */
    protected void init() {
        if (!mIsInited) {
            nativeInit();
            mIsInited = true;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[init] Real3dDataDriver has Inited");
            }
        }
    }

    /**
     * The route handle is stored before native is notified, so a tiUpdated that follows can be
     * matched against it. routeBase must be non-null.
     */
    public void newRouteTakenWithBase(RouteBase routeBase) {
        if (!mIsInited) {
            Logger.d(TAG, "[newRouteTakenWithBase] UNINITAILIZED");
            return;
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(Log.VERBOSE, TAG, "[newRouteTakenWithBase] routeBase:" + routeBase);
        }
        mRouteBase = routeBase.getRouteBase();
        nativeNewRouteTakenWithBase(routeBase.getRouteBase());
    }

    public void naviBegan() {
        if (!mIsInited) {
            Logger.d(TAG, "[naviBegan] UNINITAILIZED");
            return;
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(Log.VERBOSE, TAG, "[naviBegan]");
        }
        nativeNaviBegan();
    }

    public void naviEnded() {
        if (!mIsInited) {
            Logger.d(TAG, "[naviEnded] UNINITAILIZED");
            return;
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(Log.VERBOSE, TAG, "[naviEnded]");
        }
        nativeNaviEnded();
    }

    /**
     * After the reset to 0, tiUpdated ignores updates for any route whose handle is nonzero until
     * a new route is taken.
     */
    public void routeRemoved() {
        if (!mIsInited) {
            Logger.d(TAG, "[routeRemoved] UNINITAILIZED");
            return;
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(Log.VERBOSE, TAG, "[routeRemoved]");
        }
        mRouteBase = 0;
        nativeRouteRemoved();
    }

    public void simNaviPaused() {
        if (!mIsInited) {
            Logger.d(TAG, "[simNaviPaused] UNINITAILIZED");
            return;
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(Log.VERBOSE, TAG, "[simNaviPaused]");
        }
        nativeSimNaviPaused();
    }

    public void simNaviReset() {
        if (!mIsInited) {
            Logger.d(TAG, "[simNaviReset] UNINITAILIZED");
            return;
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(Log.VERBOSE, TAG, "[simNaviReset]");
        }
        nativeSimNaviReset();
    }

    public void rerouteWillBegin() {
        if (!mIsInited) {
            Logger.d(TAG, "[rerouteWillBegin] UNINITAILIZED");
            return;
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(Log.VERBOSE, TAG, "[rerouteWillBegin]");
        }
        nativeRerouteWillBegin();
    }

    /**
     * For example, if route handle 5 is current and an update arrives for a RouteBase with handle
     * 7, the method returns without calling native.
     */
    public void tiUpdated(RouteBase routeBase) {
        if (!mIsInited) {
            Logger.d(TAG, "[tiUpdated] UNINITAILIZED");
            return;
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(Log.VERBOSE, TAG, "[tiUpdated]");
        }
        // only notify when the update belongs to the current route
        if (mRouteBase == routeBase.getRouteBase()) {
            nativeTiUpdated();
        }
    }

    /**
     * NDS integer coordinates pass through unchanged. The angle is delivered in the float
     * parameter named z.
     */
    public void carPositionChanged(NdsPoint coord, float angle, int citySetId) {
        if (!mIsInited) {
            Logger.d(TAG, "[carPositionChanged] UNINITAILIZED");
            return;
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(Log.VERBOSE, TAG, "[carPositionChanged]");
        }
        nativeCarPositionChanged(coord.x, coord.y, angle, citySetId);
    }

    /**
     * The PointD is first converted by the NdsPoint constructor, then sent through the same native
     * call as the NdsPoint overload.
     */
    public void carPositionChanged(PointD coord, float angle, int citySetId) {
        if (!mIsInited) {
            Logger.d(TAG, "[carPositionChanged] UNINITAILIZED");
            return;
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(Log.VERBOSE, TAG, "[carPositionChanged]");
        }
        NdsPoint ndsPoint = new NdsPoint(coord);
        nativeCarPositionChanged(ndsPoint.x, ndsPoint.y, angle, citySetId);
    }

}
