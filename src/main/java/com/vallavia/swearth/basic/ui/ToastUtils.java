package com.vallavia.swearth.basic.ui;

import android.content.Context;

/**
 * The older login screens import the toast helper from here; it is utils.ToastUtils.
 */
public class ToastUtils {

    private ToastUtils() {
    }

    /**
     * Forwards unchanged, so both import paths show identical toasts.
     */
    public static void show(Context context, String msg) {
        com.vallavia.swearth.utils.ToastUtils.show(context, msg);
    }
}
