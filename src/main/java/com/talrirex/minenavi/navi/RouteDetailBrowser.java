/*
 * Pages through the detail items of one route using a native browser object. The constructor
 * creates that object from a route's native pointer. loadMore asks native code for more items, and
 * native code reports each load through the inner listener, which passes the event on to the
 * external listeners. Callers then read the count and the items by index. A static list holds
 * every live browser until release or releaseAll removes it, and once the handle is zero the
 * getters return -1, null or false.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.DataUpdateObjectsManager;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.ArrayList;
import java.util.Iterator;

class RouteDetailBrowser {
    /**
     * These are strong references, so a browser stays reachable, and cannot be finalized, until it
     * is removed from this list.
     */
    private static final ArrayList<RouteDetailBrowser> mDetailBrowsers = new ArrayList();
    private final String TAG = "RouteDetailBrowser";
    private long mHandle = 0L;
    private ArrayList<RouteDetailBrowserLoadedListener> mExternalRouteDetailBrowserLoadedListeners = new ArrayList();
    /**
     * Forwards native load callbacks to every external listener, walking a copy of the list taken
     * under its lock.
     */
    private RouteDetailBrowserLoadedListener mInnerrouteDetailBrowserLoadedListener = new RouteDetailBrowserLoadedListener() {
        // The three values from the native side are passed on unchanged.
        public void onRouteDetailBrowserLoaded(int loadedDetailItemNumber, int newDetailItemNumber, boolean reachEnd) {
            ArrayList<RouteDetailBrowserLoadedListener> listenersCopy;
            synchronized (RouteDetailBrowser.this.mExternalRouteDetailBrowserLoadedListeners) {
                listenersCopy = new ArrayList(RouteDetailBrowser.this.mExternalRouteDetailBrowserLoadedListeners);
            }
            Iterator iterator = listenersCopy.iterator();

            while (iterator.hasNext()) {
                RouteDetailBrowser.RouteDetailBrowserLoadedListener listener = (RouteDetailBrowser.RouteDetailBrowserLoadedListener) iterator.next();
                listener.onRouteDetailBrowserLoaded(loadedDetailItemNumber, newDetailItemNumber, reachEnd);
            }

        }
    };

    public RouteDetailBrowser(RouteBase routeBase) {
        // The inner listener is handed to native code here, before the browser is added to
        // mDetailBrowsers.
        this.mHandle = nativeCreate(routeBase.getRouteBase(), this.mInnerrouteDetailBrowserLoadedListener);
        synchronized (mDetailBrowsers) {
            mDetailBrowsers.add(this);
        }

        if (MineNaviConfig.DEBUG) {
            DataUpdateObjectsManager.lockForReading(this, "handle is " + this.mHandle + ", routeBase is " + routeBase);
        }

    }

    /**
     * Returns -1 after release, which a caller can tell apart from 0 items loaded.
     */
    public int getLoadedDetailItemNumber() {
        if (this.mHandle != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.i("RouteDetailBrowser", "[getLoadedDetailItemNumber]");
            }

            return nativeGetLoadedDetailItemNumber(this.mHandle);
        }
        return -1;
    }

    /**
     * The index is passed to native code without a bounds check on the Java side; after release
     * this returns null.
     */
    public RouteDetailItem getDetailItemAtIndex(int index) {
        if (this.mHandle != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.i("RouteDetailBrowser", "[getDetailItemAtIndex] index = " + index);
            }

            return nativeGetDetailItemAtIndex(this.mHandle, index);
        }
        return null;
    }

    /**
     * New items arrive later through the listeners, and getLoadedDetailItemNumber then reports the
     * larger count.
     */
    public void loadMore(int reloadItemNum) {
        if (this.mHandle != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.i("RouteDetailBrowser", "[loadMore] num = " + reloadItemNum);
            }

            nativeLoadMore(this.mHandle, reloadItemNum);
        }

    }

    /**
     * Returns false once released, the same value as a browser that is not loading.
     */
    public boolean isLoading() {
        if (this.mHandle != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.i("RouteDetailBrowser", "[isLoading]");
            }

            return nativeIsLoading(this.mHandle);
        }
        return false;
    }

    /**
     * Returns false once released, so a paging loop that checks this stops.
     */
    public boolean hasMore() {
        if (this.mHandle != 0L) {
            if (MineNaviConfig.DEBUG) {
                Logger.i("RouteDetailBrowser", "[hasMore]");
            }

            return nativeHasMore(this.mHandle);
        }
        return false;
    }

    /**
     * Adding and removing lock the same list the inner listener copies under its lock, so a change
     * made during a dispatch applies only from the next event on.
     */
    public void addRouteDetailBrowserLoadedListener(RouteDetailBrowserLoadedListener listener) {
        synchronized (this.mExternalRouteDetailBrowserLoadedListeners) {
            this.mExternalRouteDetailBrowserLoadedListeners.add(listener);
        }
    }

    public void removeRouteDetailBrowserLoadedListener(RouteDetailBrowserLoadedListener listener) {
        synchronized (this.mExternalRouteDetailBrowserLoadedListeners) {
            this.mExternalRouteDetailBrowserLoadedListeners.remove(listener);
        }
    }

    /**
     * The browser is removed from the static list first, then the native object is destroyed and
     * the handle zeroed. A second call skips the destroy, and the debug read-unlock runs only when
     * a handle was still present.
     */
    public void release() {
        synchronized (mDetailBrowsers) {
            mDetailBrowsers.remove(this);
        }

        if (this.mHandle != 0L) {
            if (MineNaviConfig.DEBUG) {
                DataUpdateObjectsManager.unlockForReading(this);
                Logger.i("RouteDetailBrowser", "[release]");
            }

            nativeDestroy(this.mHandle);
            this.mHandle = 0L;
        }

    }

    /**
     * The loop walks a copy because release removes each browser from mDetailBrowsers, and doing
     * that while iterating the original list would throw ConcurrentModificationException.
     */
    public static void releaseAll() {
        ArrayList<RouteDetailBrowser> handleCopy = new ArrayList(mDetailBrowsers);
        Iterator iterator = handleCopy.iterator();

        while (iterator.hasNext()) {
            RouteDetailBrowser detailBrowser = (RouteDetailBrowser) iterator.next();
            detailBrowser.release();
        }

        synchronized (mDetailBrowsers) {
            mDetailBrowsers.clear();
        }

    }

    /**
     * An instance still in mDetailBrowsers is strongly reachable, so this runs only after it has
     * left that list. release then destroys the handle only if it is still nonzero.
     */
    protected void finalize() throws Throwable {
        super.finalize();
        this.release();
    }

    private static native long nativeCreate(long routeBase, RouteDetailBrowserLoadedListener listener);

    private static native int nativeGetLoadedDetailItemNumber(long handle);

    private static native RouteDetailItem nativeGetDetailItemAtIndex(long handle, int index);

    private static native void nativeLoadMore(long handle, int reloadItemNum);

    private static native boolean nativeIsLoading(long handle);

    private static native boolean nativeHasMore(long handle);

    private static native void nativeDestroy(long handle);

    public interface RouteDetailBrowserLoadedListener {
        /**
         * reachEnd marks the load after which there are no more items to fetch.
         */
        void onRouteDetailBrowserLoaded(int loadedDetailItemNumber, int newDetailItemNumber, boolean reachEnd);
    }
}
