/*
 * Starts an activity by class. Started from an Application or Service context, Android needs
 * FLAG_ACTIVITY_NEW_TASK, and without it startActivity fails.
 */
package com.vallavia.swearth.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * 打开页面；非 Activity 的 context 需要新任务栈
     */
    public static void start(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
