package com.vallavia.swearth.basic.runtime;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * 应用基本配置。
 */
public class AppConfig {

    /**
     * Stays false until init runs.
     */
    private static boolean sDebug;

    private AppConfig() {
    }

    /**
     * Debug follows the package's debuggable flag; classes that copy isDebug() into a static
     * field read it when they load, so this runs from attachBaseContext.
     */
    public static void init(Context context) {
        // A release build without the debuggable flag reads false.
        sDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebug() {
        return sDebug;
    }
}
