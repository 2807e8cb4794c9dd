/*
 * Lazily created singleton of PreferenceUtils bound to the preference name "launch"; the holder
 * class delays construction until the first getInstance call.
 */
package com.vallavia.swearth.launch;

import com.vallavia.swearth.basic.utils.PreferenceUtils;

public class LaunchSpWrapper extends PreferenceUtils {
    private static final String SP_NAME = "launch";

    private LaunchSpWrapper() {
        super(SP_NAME);
    }

    public static LaunchSpWrapper getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final LaunchSpWrapper INSTANCE = new LaunchSpWrapper();
    }
}
