/*
 * Double-checked lazy singleton. preInit only logs, init switches recording on for good, and
 * onEvent drops every event that arrives before init and logs the rest at info level.
 */
package com.vallavia.swearth.service.stat;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * StatManager 实现：正式初始化之前的事件不记录，之后写入日志。
 */
public class StatServiceManager implements StatManager {

    private static final String TAG = "StatService";

    /**
     * volatile makes the double-checked lock publish a fully built instance to other threads.
     */
    private static volatile StatServiceManager sInstance;

    private boolean mInited;
    private boolean mPageCollectionAuto;

    private StatServiceManager() {
    }

    public static StatServiceManager getInstance() {
        if (sInstance == null) {
            synchronized (StatServiceManager.class) {
                if (sInstance == null) {
                    sInstance = new StatServiceManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void preInit() {
        Log.d(TAG, "preInit");
    }

    @Override
    public synchronized void init() {
        // Nothing in this class sets the flag back to false.
        mInited = true;
    }

    @Override
    public synchronized void enablePageCollectionAuto(boolean enable) {
        mPageCollectionAuto = enable;
    }

    @Override
    public synchronized void onEvent(Context context, String eventId, Map<String, Object> params) {
        // Events before init are dropped, not queued, so they never appear later.
        if (!mInited) {
            return;
        }
        Log.i(TAG, "event " + eventId + " " + params);
    }
}
