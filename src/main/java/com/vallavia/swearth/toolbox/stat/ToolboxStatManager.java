/*
 * A lazily created singleton that turns an action string into a one-entry map and passes it, with
 * the toolbox event ID, to the app's StatManager service. On each call it looks up the application
 * context and the service. When the service is absent, the event is dropped and only a debug log
 * remains.
 */
package com.vallavia.swearth.toolbox.stat;

import android.content.Context;
import android.util.Log;

import com.vallavia.swearth.basic.runtime.AppConfig;
import com.vallavia.swearth.basic.runtime.AppRuntime;
import com.vallavia.swearth.basic.runtime.service.ServiceManager;
import com.vallavia.swearth.service.stat.StatManager;

import java.util.HashMap;

/**
 * 工具箱相关事件
 */
public class ToolboxStatManager {
    private static final String TAG = "ToolboxStatManager";
    /**
     * This is read once, when the class loads, so a later change to the debug setting has no
     * effect here.
     */
    private static final boolean DEBUG = AppConfig.isDebug();

    /**
     * The field is volatile so that the double-checked locking in getInstance publishes a fully
     * built instance to other threads.
     */
    private volatile static ToolboxStatManager sInstance;

    public static ToolboxStatManager getInstance() {
        if (sInstance == null) {
            synchronized (ToolboxStatManager.class) {
                if (sInstance == null) {
                    sInstance = new ToolboxStatManager();
                }
            }
        }
        return sInstance;
    }

    private ToolboxStatManager() {
    }

    public void recordToolboxEvent(String action) {
        // Each call builds a new map, so events never share mutable state.
        HashMap<String, Object> map = new HashMap<>();
        map.put(ToolboxStatConstants.KEY_ACTION, action);
        generateData(ToolboxStatConstants.TOOLBOX_EVENT_ID, map);
    }

    private void generateData(String eventId, HashMap<String, Object> maps) {
        final Context context = AppRuntime.getAppContext();
        final StatManager statManager = ServiceManager.getService(StatManager.class);
        if (DEBUG) {
            Log.d(TAG, "map: " + maps);
        }
        // A null service means no StatManager is registered. The event is then silently discarded.
        if (statManager != null) {
            statManager.onEvent(context, eventId, maps);
        }
    }
}
