/*
 * Records user actions against a native log allocated in the constructor: new sessions, searches
 * with their location and result, route-to and select on an item, and clears. flush sends the
 * collected actions onward, and release frees the native log.
 */
package com.talrirex.minenavi.poiquery;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.BasePoiItem;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

/**
 * Wraps one native action log; every method after release is a no-op because mHandle
 * is 0.
 */
class PoiActionLog {
    private static final String TAG = "[PoiActionLog]";
    /**
     * volatile makes a 0 written by release visible to other threads, so their calls see the
     * cleared handle.
     */
    private volatile long mHandle = 0;

    public PoiActionLog() {
        // The native log exists from construction on. This class has no finalizer, so the native
        // memory is freed only when release is called.
        mHandle = nativeAlloc();
    }
    public void release() {
        if(mHandle != 0) {
            // The handle is copied and the field set to 0 before nativeFree. Calls that follow
            // then see 0 and skip native work instead of using a freed handle, and a second
            // release only logs.
            long tempHandle = mHandle;
            mHandle = 0;
            nativeFree(tempHandle);
        } else if(MineNaviConfig.DEBUG){
            Logger.d(TAG, "[release] handle is NULL!");
        }
    }
    /**
     * This empties the native log of its logged actions; the handle stays valid for further
     * logging.
     */
    public void deleteAll() {
        if(mHandle != 0) {
            nativeDeleteAll(mHandle);
        } else if(MineNaviConfig.DEBUG) {
            Logger.d(TAG, "b[deleteAll] handle is NULL!");
        }
    }
    public void addActionNewSession() {
        if(mHandle != 0) {
            nativeAddActionNewSession(mHandle);
        } else if(MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[addActionNewSession] handle is NULL!");
        }
    }
    public void addActionSearch(String keyword, Point location, PoiSearchResult result) {
        if(mHandle != 0) {
            // location and result must be non-null, because their fields and handle are read
            // before the call. Only the integer x and y of the point are passed, together with the
            // result's native handle.
            nativeAddActionSearch(mHandle, keyword, location.x, location.y, result.getHandle());
        } else if(MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[addActionSearch] handle is NULL!");
        }
    }
    public void addActionRouteTo(BasePoiItem item) {
        if(mHandle != 0) {
            // Only the item's native handle is logged, so the item's own native object must still
            // be valid at this point.
            nativeAddActionRouteTo(mHandle, item.getHandle());
        } else if(MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[addActionRouteTo] handle is NULL!");
        }
    }
    public void addActionSelect(BasePoiItem item) {
        if(mHandle != 0) {
            nativeAddActionSelect(mHandle, item.getHandle());
        } else if(MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[addActionSelect] handle is NULL!");
        }
    }
    public void addActionClear() {
        if(mHandle != 0) {
            nativeAddActionClear(mHandle);
        } else if(MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[addActionClear] handle is NULL!");
        }
    }
    public void flush() {
        if(mHandle != 0) {
            nativeFlush(mHandle);
        } else if(MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[flush] handle is NULL!");
        }
    }

    private static native long nativeAlloc();

    private static native void nativeFree(long handle);

    private static native void nativeDeleteAll(long handle);

    private static native void nativeAddActionNewSession(long handle);

    private static native void nativeAddActionSearch(long handle, String keyword, int x, int y, long search_result_handle);

    private static native void nativeAddActionRouteTo(long handle, long item_handle);

    private static native void nativeAddActionSelect(long handle, long item_handle);

    private static native void nativeAddActionClear(long handle);

    private static native void nativeFlush(long handle);
}
