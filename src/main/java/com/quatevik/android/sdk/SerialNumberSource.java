/*
 * Returns the hardware serial or the caller's default. On O and later it uses Build.getSerial,
 * which can throw without permission; the catch then falls back to Build.SERIAL.
 */
package com.quatevik.android.sdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

/**
 * The hardware serial number; Android O and later need READ_PHONE_STATE for it.
 */
final class SerialNumberSource {

    static final class InstanceHolder {
        static final SerialNumberSource INSTANCE = new SerialNumberSource();
    }

    String getId(Context context, String defaultValue) {
        String serial;
        try {
            serial = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
        } catch (Exception e) {
            serial = Build.SERIAL;
        }
        // An empty serial or Build.UNKNOWN is treated as absent and replaced by defaultValue.
        return TextUtils.isEmpty(serial) || Build.UNKNOWN.equals(serial) ? defaultValue : serial;
    }
}
