/*
 * Lazily created singleton that wraps a publish action string in a one-entry map and hands it,
 * with the fixed publish event id and the application context, to the StatManager service found
 * through ServiceManager. In debug builds the map is logged first. When no StatManager is
 * available the event is dropped without error.
 */
package com.vallavia.swearth.publish.stat;

import android.content.Context;
import android.util.Log;

import com.vallavia.swearth.basic.runtime.AppConfig;
import com.vallavia.swearth.basic.runtime.AppRuntime;
import com.vallavia.swearth.basic.runtime.service.ServiceManager;
import com.vallavia.swearth.service.stat.StatManager;

import java.util.HashMap;

public class PublishStatManager {
    private static final boolean DEBUG = AppConfig.isDebug();
    private static final String TAG = "PublishStatManager";
    private static volatile PublishStatManager sInstance = null;

    /**
     * Double-checked locking: the volatile field lets the unlocked first read see only a fully
     * built instance, and the second check inside the lock stops two threads that both saw null
     * from each creating one.
     */
    public static PublishStatManager getInstance() {
        if (sInstance == null) {
            synchronized (PublishStatManager.class) {
                if (sInstance == null) {
                    sInstance = new PublishStatManager();
                }
            }
        }
        return sInstance;
    }

    private PublishStatManager() {
    }

    /**
     * A fresh map is built per call, so events never share or leak entries; for example onSave
     * produces the map {action=save} under event id 16.
     */
    public void recordPublishEvent(String action) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put(PublishStatConstants.KEY_ACTION, action);
        generateData(PublishStatConstants.PUBLISH_EVENT_ID, hashMap);
    }

    private void generateData(String eventId, HashMap<String, Object> map) {
        Context context = AppRuntime.getAppContext();
        // The service is looked up on every event rather than stored, so the manager keeps no
        // reference to it between calls.
        StatManager statService = ServiceManager.getService(StatManager.class);
        if (DEBUG) {
            Log.d(TAG, "map: " + map);
        }
        if (statService != null) {
            statService.onEvent(context, eventId, map);
        }
    }
}
