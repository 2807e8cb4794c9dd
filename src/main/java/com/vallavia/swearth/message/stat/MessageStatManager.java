/*
 * Turns an action name into a one-entry map under the key action and reports it as event 18
 * through the StatManager service. recordMessageEvent builds the map, and generateData fetches the
 * app context and the service, logs the map in debug builds and sends it. The lazily built
 * singleton comes from getInstance.
 */
package com.vallavia.swearth.message.stat;

import android.content.Context;
import android.util.Log;

import com.vallavia.swearth.basic.runtime.AppConfig;
import com.vallavia.swearth.basic.runtime.AppRuntime;
import com.vallavia.swearth.basic.runtime.service.ServiceManager;
import com.vallavia.swearth.service.stat.StatManager;

import java.util.HashMap;

public class MessageStatManager {
    private static final boolean DEBUG = AppConfig.isDebug();
    private static final String TAG = "MessageStatManager";
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile MessageStatManager sInstance;

    public static MessageStatManager getInstance() {
        if (sInstance == null) {
            synchronized (MessageStatManager.class) {
                if (sInstance == null) {
                    sInstance = new MessageStatManager();
                }
            }
        }
        return sInstance;
    }

    private MessageStatManager() {
    }

    public void recordMessageEvent(String action) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put(MessageStatConstants.KEY_ACTION, action);
        generateData(MessageStatConstants.MESSAGE_EVENT_ID, paramMap);
    }

    private void generateData(String eventId, HashMap<String, Object> map) {
        Context mContext = AppRuntime.getAppContext();
        StatManager statManager = ServiceManager.getService(StatManager.class);
        if (DEBUG) {
            Log.d(TAG, "map: " + map);
        }
        // If no StatManager is registered, the event is dropped without an error.
        if (statManager != null) {
            statManager.onEvent(mContext, eventId, map);
        }
    }
}
