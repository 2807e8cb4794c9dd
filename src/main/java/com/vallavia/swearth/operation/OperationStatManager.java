/*
 * Sends popup and operation analytics events through the StatManager service. Each public record
 * method wraps its value under the single key "value" and passes it with a fixed page id, "3" for
 * popups and "4" for operation entries, to generateData. That method forwards the map with the
 * application context. If no StatManager service is registered, the event is dropped without
 * error.
 */
package com.vallavia.swearth.operation;

import android.content.Context;
import android.util.Log;

import com.vallavia.swearth.basic.runtime.AppConfig;
import com.vallavia.swearth.basic.runtime.AppRuntime;
import com.vallavia.swearth.basic.runtime.service.ServiceManager;
import com.vallavia.swearth.service.stat.StatManager;

import java.util.HashMap;

/**
 * 统计操作打点管理
 **/
public class OperationStatManager {

    private static final String TAG = "OperationStatManager";
    /**
     * Values callers pass to the record methods as the event value.
     */
    public final static String VALUE_CLICK = "click";
    public final static String VALUE_SHOW = "show";
    private final static String KEY_VALUE = "value";

    private final static String POPUP_ID = "3";//弹框
    private final static String OPER_ID = "4";//运营

    private final static boolean DEBUG = AppConfig.isDebug();

    private static volatile OperationStatManager sInstance;


    private OperationStatManager() {
    }

    /**
     * Double-checked lazy creation; the volatile field makes the built instance visible to other
     * threads.
     */
    public static OperationStatManager getInstance() {
        if (sInstance == null) {
            synchronized (OperationStatManager.class) {
                if (sInstance == null) {
                    sInstance = new OperationStatManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 弹出框弹出打点
     */
    public void recordPopupEvent(String popValue) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(KEY_VALUE, popValue);
        generateData(POPUP_ID, map);

    }

    /**
     * 运营广告打点
     */
    public void recordOperEvent(String opValue) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(KEY_VALUE, opValue);
        generateData(OPER_ID, map);

    }

    /**
     * 打点记录
     */
    private void generateData(String pageId, HashMap<String, Object> map) {
        Context context = AppRuntime.getAppContext();
        StatManager statManager = ServiceManager.getService(StatManager.class);

        // Logged before the service check, so debug builds show even events that are then dropped.
        if (DEBUG) {
            Log.d(TAG, "map: " + map);
        }
        if (statManager != null) {
            statManager.onEvent(context, pageId, map);
        }
    }

}
