/*
 * Typed get and put on the private preference file "config". Getters return the caller's default
 * when the key is absent, and reading a key stored with another type throws ClassCastException.
 * Puts use apply, so the value can be read at once while the disk write happens in the background.
 */
package com.vallavia.swearth.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置的 SharedPreferences 读写。
 */
public class ShareUtils {

    private static final String SP_NAME = "config";

    private ShareUtils() {
    }

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }
}
