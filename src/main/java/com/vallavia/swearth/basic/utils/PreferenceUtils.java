/*
 * Base class for typed reads and writes on one named private SharedPreferences file per instance;
 * each subclass passes its file name. Every call looks the file up again through AppRuntime's
 * context, so the Application must be attached first. Writes use apply, which updates memory at
 * once and writes to disk in the background.
 */
package com.vallavia.swearth.basic.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.vallavia.swearth.basic.runtime.AppRuntime;

/**
 * 以文件名区分的 SharedPreferences 读写，子类各持一个文件。
 */
public class PreferenceUtils {

    private final String mSpName;

    protected PreferenceUtils(String spName) {
        mSpName = spName;
    }

    private SharedPreferences getSp() {
        return AppRuntime.getAppContext().getSharedPreferences(mSpName, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return getSp().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        getSp().edit().putInt(key, value).apply();
    }
}
