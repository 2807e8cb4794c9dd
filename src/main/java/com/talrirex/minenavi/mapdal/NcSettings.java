/*
 * Offers a single process-wide object for reading, writing and saving string settings that are
 * held by the native engine. Each public method first checks NativeEnv.isInited(). If the engine
 * is not initialised, it logs a warning in every build and returns a fixed fallback instead of
 * calling native code.
 */
package com.talrirex.minenavi.mapdal;

public class NcSettings {
    private static final String TAG = "NcSettings";
    public static final String USER_ID = "app.user.id";

    /**
     * The holder idiom creates the instance the first time getInstance is called. JVM class
     * initialisation makes this creation happen exactly once, even across threads.
     */
    public static NcSettings getInstance() {
        return SingletonHolder.instance;
    }

    private NcSettings() {
    }

    public boolean putString(String key, String value) {
        if (NativeEnv.isInited()) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[setString] key is " + key + " value is " + value);
            }
            return nativeSetWString(key, value);
        } else {
            // This warning is logged in every build, unlike the debug trace above it, and the
            // method returns false.
            Logger.w(TAG, "[setString] uninitialized!");
            return false;
        }
    }

    public String getString(String key) {
        if (NativeEnv.isInited()) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[getString] key is " + key);
            }
            return nativeGetWString(key);
        } else {
            Logger.w(TAG, "[getString] uninitialized!");
            // Before initialisation the method returns the literal "error" rather than null.
            // Callers therefore always get a non-null string, which cannot be told apart from a
            // stored value "error".
            return "error";
        }
    }

    public boolean save() {
        if (NativeEnv.isInited()) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[save]");
            }
            // The result is the native save call's boolean, and false is also returned when the
            // engine is not initialised.
            return nativeSave();
        } else {
            Logger.w(TAG, "[save] uninitialized!");
            return false;
        }
    }

    private static class SingletonHolder {
        public static final NcSettings instance = new NcSettings();
    }

    /**
     * These native methods are public, so calling them directly skips the isInited check that the
     * instance methods perform.
     */
    public static native boolean nativeSetWString(String key, String value);
    public static native String nativeGetWString(String key);
    public static native boolean nativeSave();
}
