package com.quatevik.android.sdk;

import android.content.Context;
import android.text.TextUtils;

/**
 * The Google advertising id, read through Play services' AdvertisingIdClient when the app carries
 * it. It must not be asked on the main thread; without Play services the default is returned.
 */
final class AdvertisingIdSource {

    static final class InstanceHolder {
        static final AdvertisingIdSource INSTANCE = new AdvertisingIdSource();
    }

    String getId(Context context, String defaultValue) {
        try {
            // Reflection keeps this class free of a Play services dependency. A missing class, or
            // an error from the call such as one on the main thread, is caught below and returns
            // the default.
            Class<?> client = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            Object info = client.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
            String id = (String) info.getClass().getMethod("getId").invoke(info);
            return TextUtils.isEmpty(id) ? defaultValue : id;
        } catch (Throwable t) {
            return defaultValue;
        }
    }
}
