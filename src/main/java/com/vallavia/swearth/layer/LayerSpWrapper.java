/*
 * Gives the layer settings one preferences store named layer, built lazily by the holder class on
 * the first getInstance call.
 */
package com.vallavia.swearth.layer;

import com.vallavia.swearth.basic.utils.PreferenceUtils;

public class LayerSpWrapper extends PreferenceUtils {
    private static String SP_NAME = "layer";

    private LayerSpWrapper() {
        super(SP_NAME);
    }

    public static LayerSpWrapper getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final LayerSpWrapper INSTANCE = new LayerSpWrapper();
    }
}
