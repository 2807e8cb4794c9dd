/*
 * Builds a one-entry map holding the action and hands it, with the fixed zone event id, to the
 * StatManager service, which is looked up on each call. A single instance is created lazily and
 * shared.
 */
package com.vallavia.swearth.zone.stat;

import android.content.Context;
import android.util.Log;

import com.vallavia.swearth.basic.runtime.AppConfig;
import com.vallavia.swearth.basic.runtime.AppRuntime;
import com.vallavia.swearth.basic.runtime.service.ServiceManager;
import com.vallavia.swearth.service.stat.StatManager;

import java.util.HashMap;

/**
 * @className ZoneStatManager
 * @classDescription 轨迹 统计管理
 */

public class ZoneStatManager {

    private static final String TAG = "ZoneStatManager";
    private final static boolean DEBUG = AppConfig.isDebug();

    private volatile static ZoneStatManager sInstance = null;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the lock ensures only one thread creates it.
     */
    public static ZoneStatManager getInstance() {
        if (sInstance == null) {
            synchronized (ZoneStatManager.class) {
                if (sInstance == null) {
                    sInstance = new ZoneStatManager();
                }
            }
        }
        return sInstance;
    }

    private ZoneStatManager() {
    }


    public void recordZoneEvent(String value) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(ZoneStatConstants.KEY_ACTION, value);
        generateData(ZoneStatConstants.ZONE_EVENT_ID, map);
    }


    private void generateData(String eventId, HashMap<String, Object> map) {
        Context appContext = AppRuntime.getAppContext();
        StatManager statService = ServiceManager.getService(StatManager.class);

        if (DEBUG) Log.d(TAG, "map: " + map);

        // If the service lookup returns null, the event is dropped without error, after the debug
        // log.
        if (statService != null) {
            statService.onEvent(appContext, eventId, map);
        }
    }
}
