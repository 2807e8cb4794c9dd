/*
 * Boolean switches kept in the private preference file "flag", where any key never saved reads as
 * false. The one-argument getflag reads the key "debug".
 */
package com.vallavia.swearth.utils;

import android.content.Context;

/**
 * 开关类设置（图层标注、路网等），默认关闭。
 */
public class CommonUtil {

    private static final String SP_NAME = "flag";
    private static final String KEY_DEBUG = "debug";

    private CommonUtil() {
    }

    public static boolean getflag(Context context, String key) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void saveflag(Context context, String key, boolean value) {
        // apply writes to disk in the background, while a following getflag already sees the new
        // value in memory.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    /**
     * 是否连接测试服务
     */
    public static boolean getflag(Context context) {
        return getflag(context, KEY_DEBUG);
    }
}
