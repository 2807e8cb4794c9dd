/*
 * Static switches for two native speaker features, a general enable flag and an unhindered-speaker
 * flag, where each setter and getter only forwards to its native method. Any call fails with a
 * link error unless the native library has been loaded.
 */
package com.talrirex.minenavi.tts;

class EnrouteTiSpeaker {
    private static final String TAG = "[EnrouteTiSpeaker]";

    public static void enable(boolean enable) {
        nativeEnable(enable);
    }

    public static boolean isEnabled() {
        return nativeIsEnabled();
    }

    public static void enableUnhinderedSpeaker(boolean enable) {
        nativeEnableUnhinderedSpeaker(enable);
    }

    public static boolean unhinderedSpeakerEnabled() {
        return nativeUnhinderedSpeakerEnabled();
    }

    private static native void nativeEnable(boolean enable);
    private static native boolean nativeIsEnabled();
    private static native void nativeEnableUnhinderedSpeaker(boolean enable);
    private static native boolean nativeUnhinderedSpeakerEnabled();
}
