/*
 * Keeps a static identity map from reader objects to descriptions, updated under the map's own
 * lock and logged on each change together with the current count.
 */
package com.talrirex.minenavi.mapdal;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 调试用：记录持有导航数据读锁的对象，数据更新前可查看哪些对象尚未释放
 */
public class DataUpdateObjectsManager {
    private static final String TAG = "[DataUpdateObjectsManager]";
    /**
     * IdentityHashMap keys by reference, so two equal but distinct readers count separately, and
     * locking the same object twice only replaces its description.
     */
    private static final Map<Object, String> sReaders = new IdentityHashMap<Object, String>();

    public static void lockForReading(Object object, String description) {
        synchronized (sReaders) {
            sReaders.put(object, description);
            // object must be non-null, because getClass() is called on it.
            Logger.d(TAG, "[lockForReading] " + object.getClass().getSimpleName() + " " + description + ", readers: " + sReaders.size());
        }
    }

    public static void unlockForReading(Object object) {
        synchronized (sReaders) {
            sReaders.remove(object);
            Logger.d(TAG, "[unlockForReading] " + object.getClass().getSimpleName() + ", readers: " + sReaders.size());
        }
    }
}
