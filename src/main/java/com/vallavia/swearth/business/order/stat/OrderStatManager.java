/*
 * Turns an order action into a two-key map and passes it, under one fixed event id, to the stat
 * service found through ServiceManager. A lazily built singleton serves all callers.
 */
package com.vallavia.swearth.business.order.stat;

import android.content.Context;
import android.util.Log;

import com.vallavia.swearth.basic.runtime.AppConfig;
import com.vallavia.swearth.basic.runtime.AppRuntime;
import com.vallavia.swearth.basic.runtime.service.ServiceManager;
import com.vallavia.swearth.service.stat.StatManager;

import java.util.HashMap;

/**
 * 订单统计管理：每个事件以 {"source": 来源, "value": 动作} 发送到订单事件下
 */
public class OrderStatManager {
    /**
     * Read once when the class loads, so later config changes do not affect logging.
     */
    private static final boolean DEBUG = AppConfig.isDebug();
    private static final String TAG = "OrderStatManager";

    public static final String ORDER_EVENT_ID = "19";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_VALUE = "value";

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile OrderStatManager sInstance = null;

    public static OrderStatManager getInstance() {
        if (sInstance == null) {
            synchronized (OrderStatManager.class) {
                if (sInstance == null) {
                    sInstance = new OrderStatManager();
                }
            }
        }
        return sInstance;
    }

    private OrderStatManager() {
    }

    public void recordOrderEvent(String source, String value) {
        // A new map per call, so events never share state; e.g. recordOrderEvent("list", "area")
        // sends {source=list, value=area}.
        HashMap<String, Object> map = new HashMap<>();
        map.put(KEY_SOURCE, source);
        map.put(KEY_VALUE, value);
        generateData(ORDER_EVENT_ID, map);
    }

    private void generateData(String eventId, HashMap<String, Object> map) {
        // The context is fetched for every event and passed along with the map.
        Context context = AppRuntime.getAppContext();
        // Without a registered stat service the event is dropped after the debug log.
        StatManager statService = ServiceManager.getService(StatManager.class);
        if (DEBUG) {
            Log.d(TAG, "map: " + map);
        }
        if (statService != null) {
            statService.onEvent(context, eventId, map);
        }
    }
}
