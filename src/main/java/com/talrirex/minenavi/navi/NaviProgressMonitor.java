/*
 * Process-wide singleton that links native progress callbacks to Java listeners. The constructor
 * takes NaviSession's shared NaviDataHolder and registers an inner listener with native code. When
 * that listener fires, it reads the current data from the holder and hands it to every registered
 * listener in list order.
 */
package com.talrirex.minenavi.navi;

import java.util.ArrayList;

/**
 * Forwards navigation progress updates from native code to registered listeners.
 *
 */
class NaviProgressMonitor {

    private static native void nativeCreate(NaviProgressUpdatedListener listener, NaviDataHolder naviDataHolder);

    private static native void nativeSetTiBarLength(int length);

    private NaviDataHolder mNaviDataHolder;
    private ArrayList<NaviProgressUpdatedListener> mOutListeners = new ArrayList<>();
    /**
     * Ignores the argument it receives and passes the holder's field instead, so listeners always
     * get the shared object.
     */
    private NaviProgressUpdatedListener mInnerListener = new NaviProgressUpdatedListener() {
        @Override
        public void onDataUpdated(NaviProgressData naviProgressData) {
            for (NaviProgressUpdatedListener listener : mOutListeners) {
                listener.onDataUpdated(mNaviDataHolder.naviProgressData);
            }
        }

        @Override
        public void onTiBarUpdated(TmcSections tmcSections) {
            for (NaviProgressUpdatedListener listener : mOutListeners) {
                listener.onTiBarUpdated(mNaviDataHolder.tmcSections);
            }
        }
    };

    public interface NaviProgressUpdatedListener {
        void onDataUpdated(NaviProgressData naviProgressData);

        void onTiBarUpdated(TmcSections tmcSections);
    }

    public NaviProgressMonitor() {
        mNaviDataHolder = NaviSession.getInstance().getNaviDataHolder();
        nativeCreate(mInnerListener, mNaviDataHolder);
    }

    private static class SingelTon {
        public static final NaviProgressMonitor instance = new NaviProgressMonitor();
    }

    /**
     * The first call creates the monitor and so runs nativeCreate; later calls reuse it.
     */
    public static NaviProgressMonitor getInstance() {
        return SingelTon.instance;
    }

    public void addListener(NaviProgressUpdatedListener listener) {
        mOutListeners.add(listener);
    }

    public void removeListener(NaviProgressUpdatedListener listener) {
        mOutListeners.remove(listener);
    }

    /**
     * Forwards the traffic bar length to native code.
     */
    public void setTiBarLength(int length) {
        nativeSetTiBarLength(length);
    }

}
