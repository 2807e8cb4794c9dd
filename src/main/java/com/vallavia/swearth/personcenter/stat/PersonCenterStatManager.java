/*
 * Turns an action name into a person center statistics event and passes it to the app's stat
 * service. recordPersonCenterEvent puts the action into a one-entry map and calls generateData
 * with event code 14. generateData looks up the service on every call and forwards the context,
 * the code and the map.
 */
package com.vallavia.swearth.personcenter.stat;

import android.content.Context;
import android.util.Log;

import com.vallavia.swearth.basic.runtime.AppConfig;
import com.vallavia.swearth.basic.runtime.AppRuntime;
import com.vallavia.swearth.basic.runtime.service.ServiceManager;
import com.vallavia.swearth.service.stat.StatManager;

import java.util.HashMap;

/**
 * 个人中心统计管理
 */
public class PersonCenterStatManager {

    private static final String TAG = "PersonCenterStatManager";
    private static final boolean DEBUG = AppConfig.isDebug();
    /**
     * Volatile so that the double-checked locking in getInstance gives other threads a fully
     * constructed instance.
     */
    private static volatile PersonCenterStatManager sInstance;

    public static PersonCenterStatManager getInstance() {
        if (sInstance == null) {
            synchronized (PersonCenterStatManager.class) {
                if (sInstance == null) {
                    sInstance = new PersonCenterStatManager();
                }
            }
        }
        return sInstance;
    }

    private PersonCenterStatManager() {

    }

    public void recordPersonCenterEvent(String action) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(PersonCenterStatConstants.KEY_ACTION, action);
        generateData(PersonCenterStatConstants.PERSON_CENTER_EVENT_ID, map);
    }

    private void generateData(String key, HashMap<String, Object> map) {
        Context context = AppRuntime.getAppContext();
        StatManager statManager = ServiceManager.getService(StatManager.class);
        if (DEBUG) {
            Log.d(TAG, "map: " + map);
        }
        // If no stat service is registered, the event is dropped without any error.
        if (statManager != null) {
            statManager.onEvent(context, key, map);
        }
    }
}
