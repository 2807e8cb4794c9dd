/*
 * Groups up to four routes and holds a native handle for the group. The private constructor wraps
 * a handle and up to four route pointers supplied by the caller. The public constructor builds a
 * native collection from existing RouteBase objects and records a weak reference to the new
 * instance in a static list. release frees the native handle once, and releaseAll releases every
 * instance in that list that has not been garbage-collected.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.DataUpdateObjectsManager;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class RouteCollection {
    private static final String TAG = "[RouteCollection]";
    private static final int MAX_ROUTE_NUMBER = 4;
    private long mHandle = 0L;
    /**
     * The list holds weak references, so being registered does not keep a collection from being
     * garbage-collected. All changes to the list lock on the list itself.
     */
    private static final ArrayList<WeakReference<RouteCollection>> mRouteCollections = new ArrayList();
    public int num;
    public RouteBase[] routes;

    /**
     * The routes array always has 4 slots, and only the first num are filled. For example, num = 2
     * sets routes[0] and routes[1] and leaves routes[2] and routes[3] null. A num above 4 would
     * throw ArrayIndexOutOfBoundsException.
     */
    private RouteCollection(long handle, long routeBase0, long routeBase1, long routeBase2, long routeBase3, int num) {
        if (MineNaviConfig.DEBUG) {
            DataUpdateObjectsManager.lockForReading(this, "handle is " + this.mHandle);
        }

        this.mHandle = handle;
        long[] routeBaseArray = new long[]{routeBase0, routeBase1, routeBase2, routeBase3};
        this.num = num;
        this.routes = new RouteBase[4];

        for (int i = 0; i < num; ++i) {
            this.routes[i] = new RouteBase(routeBaseArray[i]);
        }

    }

    /**
     * Only instances built with this constructor join mRouteCollections, so only these can be
     * reached by releaseAll. num is the length of the given array, and that array is kept as
     * routes.
     */
    public RouteCollection(RouteBase[] newRoutes) {
        long[] encodes = new long[newRoutes.length];

        for (int i = 0; i < newRoutes.length; ++i) {
            encodes[i] = newRoutes[i].getRouteBase();
        }

        this.mHandle = nativeAlloc(encodes);
        synchronized (mRouteCollections) {
            mRouteCollections.add(new WeakReference(this));
        }

        this.num = newRoutes.length;
        this.routes = newRoutes;
        if (MineNaviConfig.DEBUG) {
            DataUpdateObjectsManager.lockForReading(this, "[alloc] handle is " + this.mHandle);
        }

    }

    public long getHandle() {
        return this.mHandle;
    }

    /**
     * Drops every weak reference that points to this instance. Because the handle is checked and
     * then zeroed, a second call does not release the native object again.
     */
    public void release() {
        synchronized (mRouteCollections) {
            // the list holds weak references, so drop the one pointing at this instance
            Iterator<WeakReference<RouteCollection>> iterator = mRouteCollections.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().get() == this) {
                    iterator.remove();
                }
            }
        }

        if (this.mHandle != 0L) {
            if (MineNaviConfig.DEBUG) {
                DataUpdateObjectsManager.unlockForReading(this);
                Logger.d(TAG, "[release] handle is " + this.mHandle);
            }

            nativeRelease(this.mHandle);
            this.mHandle = 0L;
        }

    }

    /**
     * The loop walks a copy because release removes entries from mRouteCollections. Entries whose
     * object has already been collected are skipped, and the final clear also drops those stale
     * references.
     */
    public static void releaseAll() {
        ArrayList<WeakReference<RouteCollection>> routeCollections = new ArrayList(mRouteCollections);
        Iterator iterator = routeCollections.iterator();

        while (iterator.hasNext()) {
            WeakReference<RouteCollection> weakRef = (WeakReference) iterator.next();
            RouteCollection routeCollection = weakRef.get();
            if (routeCollection != null) {
                routeCollection.release();
            }
        }

        routeCollections.clear();
        synchronized (mRouteCollections) {
            mRouteCollections.clear();
        }

    }

    private static native long nativeAlloc(long[] routeBases);

    private static native void nativeRelease(long handle);
}
