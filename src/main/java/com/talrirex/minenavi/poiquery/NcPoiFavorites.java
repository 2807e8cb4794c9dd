/*
 * Gives process-wide access to the POI favorites list, which is held in native code. Each instance
 * method logs in debug builds and then passes the item's native handle to a static native call, so
 * the Java object keeps no list state of its own. getItemCount and getItemAtIndex read the native
 * list directly.
 */
package com.talrirex.minenavi.poiquery;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NcPoiFavoriteItem;

public class NcPoiFavorites {
    private static final String TAG = "[NcPoiFavorites]";

    /**
     * Holder idiom: the instance is created when getInstance first touches SingletonHolder, and
     * JVM class initialization guarantees this happens only once across threads.
     */
    private static class SingletonHolder {
        public static final NcPoiFavorites instance = new NcPoiFavorites();
    }

    public static NcPoiFavorites getInstance() {
        return SingletonHolder.instance;
    }

    public boolean addItem(NcPoiFavoriteItem item) {
        if (MineNaviConfig.DEBUG) {
            Logger.d(8, TAG, "[addItem] item is " + item);
        }
        // The item must not be null: the log line tolerates null, but item.getHandle() would throw
        // a NullPointerException. The same holds for removeItem, itemExists and saveItem.
        return nativeAddItem(item.getHandle());
    }

    public boolean removeItem(NcPoiFavoriteItem item) {
        if (MineNaviConfig.DEBUG) {
            Logger.d(8, TAG, "[removeItem] item is " + item);
        }
        return nativeRemoveItem(item.getHandle());
    }

    public boolean itemExists(NcPoiFavoriteItem item) {
        if (MineNaviConfig.DEBUG) {
            Logger.d(8, TAG, "[itemExists] item is " + item);
        }
        return nativeItemExists(item.getHandle());
    }

    public boolean saveItem(NcPoiFavoriteItem item) {
        if (MineNaviConfig.DEBUG) {
            Logger.d(8, TAG, "[saveItem] item is " + item);
        }
        return nativeSaveItem(item.getHandle());
    }

    public int getItemCount() {
        return nativeGetItemCount();
    }

    /**
     * The returned object comes straight from native code; this method adds no range check on
     * index.
     */
    public NcPoiFavoriteItem getItemAtIndex(int index) {
        return nativeGetItemAtIndex(index);
    }

    private static native boolean nativeAddItem(long item_handle);

    private static native boolean nativeRemoveItem(long item_handle);

    private static native boolean nativeItemExists(long item_handle);

    private static native boolean nativeSaveItem(long item_handle);

    private static native int nativeGetItemCount();

    private static native NcPoiFavoriteItem nativeGetItemAtIndex(int index);
}
