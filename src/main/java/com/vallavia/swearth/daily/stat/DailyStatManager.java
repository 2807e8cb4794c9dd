/*
 * Reports daily-image statistics events. recordDailyImageEvent puts a source and a value into a
 * map under fixed keys and passes it, with DAILY_EVENT_ID, to generateData. generateData looks up
 * the StatManager service and sends the event to it. The class is a lazily created singleton
 * reached through getInstance.
 */
package com.vallavia.swearth.daily.stat;

import static com.vallavia.swearth.daily.stat.config.DailyStatConstants.DAILY_EVENT_ID;
import static com.vallavia.swearth.daily.stat.config.DailyStatConstants.KEY_SOURCE;
import static com.vallavia.swearth.daily.stat.config.DailyStatConstants.KEY_VALUE;

import android.content.Context;
import android.util.Log;

import com.vallavia.swearth.basic.runtime.AppConfig;
import com.vallavia.swearth.basic.runtime.AppRuntime;
import com.vallavia.swearth.basic.runtime.service.ServiceManager;
import com.vallavia.swearth.service.stat.StatManager;

import java.util.HashMap;

/**
 * 统计数据管理类.
 */
public class DailyStatManager {

    private static final String TAG = "DailyStatManager";
    private static final boolean DEBUG = AppConfig.isDebug();
    /**
     * This field is volatile so that the double-checked locking in getInstance never gives another
     * thread a partly constructed object.
     */
    private static volatile DailyStatManager sInstance;

    public static DailyStatManager getInstance() {
        if (sInstance == null) {
            synchronized (DailyStatManager.class) {
                // The second check, made under the lock, stops two threads that both saw null from
                // each creating an instance.
                if (sInstance == null) {
                    sInstance = new DailyStatManager();
                }
            }
        }

        return sInstance;
    }

    private DailyStatManager() {

    }


    /**
     * 记录一般日常类事件
     *
     * @param source 事件来源
     * @param value  事件动作
     */
    public void recordDailyImageEvent(String source, String value) {
        HashMap<String, Object> data = new HashMap<>();
        data.put(KEY_SOURCE, source);
        data.put(KEY_VALUE, value);

        generateData(DAILY_EVENT_ID, data);
    }


    //统计事件具体处理

    /**
     * generateData
     * <p>
     * Passes the event data to the StatManager service, if one is available.
     */
    private void generateData(String functionId, HashMap<String, Object> data) {
        Context ctx = AppRuntime.getAppContext();
        StatManager statManager = ServiceManager.getService(StatManager.class);

        if (DEBUG) {
            Log.d(TAG, "map: " + data);
        }

        // If no StatManager service is registered, the event is dropped silently. Only the debug
        // log above, when enabled, still shows the map.
        if (statManager != null) {
            statManager.onEvent(ctx, functionId, data);
        }
    }


}
