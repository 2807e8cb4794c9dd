/*
 * Exposes a route-wandering feature through a lazily created singleton whose native calls are all
 * static and carry no handle. The constructor registers one forwarding listener with native code,
 * and that listener relays each event to the listeners added through addListener. Every public
 * method checks mInited first and falls back to false or null when it is clear. cleanup clears the
 * flag and the listener list, and because the singleton is never rebuilt, it cannot be used again.
 * Listeners can only be added; they are dropped all at once by cleanup.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.ArrayList;

class RouteWanderer {
    private static final String TAG = "[RouteWanderer]";
    private ArrayList<RouteWandererListener> mListeners;

    public interface RouteWandererListener {
        void onRouteWandererEventReceived(int _event, Object _arg);
    }

    public class RouteWandererEvent {
        public static final int none = 0;
        public static final int currentRouteChanged = 1;
        public static final int progressChanged = 2;
    }

    /**
     * Set by the constructor and cleared by cleanup; once it is false, every method only logs and
     * returns its fallback, and nothing sets it back.
     */
    private boolean mInited = false;

    private RouteWanderer() {
        if (MineNaviConfig.DEBUG)
            Logger.d(TAG, "[init] RouteWanderer constructor");
        mListeners = new ArrayList<RouteWandererListener>();
        // mRouteWandererListener is declared further down, but instance field initialisers run
        // before this body, so a non-null forwarder is registered.
        nativeSetListener(mRouteWandererListener);
        mInited = true;
    }

    public static RouteWanderer getInstance() {
        return RouteWanderer.RouteWandererInstance.routeWanderer;
    }

    /**
     * 添加RouteWanderer Listener
     *
     * @param listener 添加Listener
     */
    public void addListener(RouteWandererListener listener) {
        if (MineNaviConfig.DEBUG) Logger.d(TAG, "[addListener]");
        if (mInited) {
            mListeners.add(listener);
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[addListener] not initialized!");
        }
    }

    /**
     * 设置WanderRoute路线自由游走状态开关
     *
     * @param enabled 开关 True：开 False：关
     */
    public void enable(boolean enabled) {
        if (MineNaviConfig.DEBUG) Logger.d(TAG, "[enable] enable = " + enabled);
        if (mInited) {
            nativeEnable(enabled);
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[enable] not initialized!");
        }
    }

    public boolean isEnabled() {
        if (MineNaviConfig.DEBUG) Logger.d(TAG, "[isEnabled]");
        if (mInited) {
            return nativeIsEnabled();
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[isEnabled] not initialized!");
            return false;
        }
    }

    /**
     * 获取当前自由游走路线
     *
     * @return 当前自由游走路线，未初始化时为null
     */
    public RouteBase getCurrentRoute() {
        if (MineNaviConfig.DEBUG) Logger.d(TAG, "[getCurrentRoute]");
        if (mInited) {
            return nativeGetCurrentRoute();
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[getCurrentRoute] not initialized!");
            return null;
        }
    }

    /**
     * 释放资源
     */
    public void cleanup() {
        if (MineNaviConfig.DEBUG) Logger.i(TAG, "[cleanup]");
        if (mInited) {
            // The flag is cleared first, so any call made during or after nativeCleanup takes the
            // not-initialized branch. The listeners are cleared only after the native side is
            // cleaned up.
            mInited = false;
            nativeCleanup();
            mListeners.clear();
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[cleanup] not initialized!");
        }
    }

    static private native void nativeSetListener(RouteWandererListener listener);

    static private native void nativeEnable(boolean enabled);

    static private native boolean nativeIsEnabled();

    static private native RouteBase nativeGetCurrentRoute();

    static private native void nativeCleanup();

    private static class RouteWandererInstance {
        private static final RouteWanderer routeWanderer = new RouteWanderer();
    }

    /**
     * The single listener given to native code; it relays each event and arg unchanged to every
     * registered listener in registration order.
     */
    RouteWandererListener mRouteWandererListener = new RouteWandererListener() {
        @Override
        public void onRouteWandererEventReceived(int _event, Object _arg) {
            for (RouteWandererListener l : mListeners) {
                l.onRouteWandererEventReceived(_event, _arg);
            }
        }
    };
}
