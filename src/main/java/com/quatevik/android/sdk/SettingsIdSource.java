/*
 * Returns ANDROID_ID, or defaultValue when the setting is null or empty or the lookup throws.
 */
package com.quatevik.android.sdk;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * The device's ANDROID_ID from the secure settings.
 */
final class SettingsIdSource {

    /**
     * The instance is created on first access to this holder class, and the JVM's class
     * initialization makes that creation thread-safe without locking.
     */
    static final class InstanceHolder {
        static final SettingsIdSource INSTANCE = new SettingsIdSource();
    }

    String getId(Context context, String defaultValue) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return TextUtils.isEmpty(id) ? defaultValue : id;
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
