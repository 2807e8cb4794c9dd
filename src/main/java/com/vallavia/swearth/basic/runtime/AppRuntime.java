package com.vallavia.swearth.basic.runtime;

import android.app.Application;
import android.content.Context;

/**
 * 应用运行时信息，持有 Application 上下文。
 */
public class AppRuntime {

    private static Application sApp;

    private AppRuntime() {
    }

    /**
     * Package-private, so only AppRuntimeInit in this package can set the context.
     */
    static void setApplication(Application app) {
        sApp = app;
    }

    /**
     * Null until the Application has run attachBaseContext.
     */
    public static Context getAppContext() {
        return sApp;
    }
}
