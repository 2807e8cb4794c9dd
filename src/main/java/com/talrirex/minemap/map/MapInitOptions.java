package com.talrirex.minemap.map;

import android.content.Context;

/**
 * The MapInitOptions class provides map initialization parameters.
 */
public class MapInitOptions {
    /**
     * Wrapped SDK options object, built once in the constructor and handed out by getImpl rather
     * than copied.
     */
    com.mapbox.maps.MapInitOptions impl = null;
    private Context context;

    /**
     * Creates MapInitOptions.
     *
     * @param context the context
     */
    public MapInitOptions(Context context) {
        // The context is kept alongside the wrapped options; nothing shown reads it back.
        this.context = context;
        impl = new com.mapbox.maps.MapInitOptions(context);
    }

    /**
     * 获取内部实现类
     */
    protected com.mapbox.maps.MapInitOptions getImpl() {
        return impl;
    }
}
