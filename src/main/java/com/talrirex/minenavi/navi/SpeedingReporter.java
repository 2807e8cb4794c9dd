/*
 * Static wrapper over a native speeding detector that holds no state on the Java side; each public
 * method logs in debug builds and forwards to one native counterpart. Callers install a Callback,
 * switch detection on or off, choose a Strategy and a beep threshold, and read or reset a counter.
 * A separate switch controls the detector during simulation. Only setCallback, enable and isEnable
 * call NativeEnv.enforceMainThread; the threshold, strategy, counter and simulation methods do
 * not.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;

final class SpeedingReporter
{
    private static final String TAG = "[SpeedingReporter]";
    
    /**
     * Passes the callback straight to native code, and no Java field keeps a reference to it; null
     * is passed through unchecked.
     */
    public static void setCallback(final Callback callback) {
        NativeEnv.enforceMainThread();
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[setCallback] -> callback is " + callback);
        }
        nativeSetCallback(callback);
    }
    
    public static void enable(final boolean enable) {
        NativeEnv.enforceMainThread();
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[enable] -> enable = " + enable);
        }
        nativeEnable(enable);
    }
    
    public static boolean isEnable() {
        NativeEnv.enforceMainThread();
        // The enabled state lives only in native code, so this reads it fresh on each call rather
        // than caching it.
        final boolean enabled = nativeIsEnable();
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[isEnable] -> " + enabled);
        }
        return enabled;
    }
    
    /**
     * The debug log calls the value a percentage, but the code passes it through unchanged with no
     * range check.
     */
    public static void setBeepThreshold(final int beepThreshold) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[setBeepThreashold] -> percentage = " + beepThreshold);
        }
        nativeSetBeepThreshold(beepThreshold);
    }
    
    public static int getBeepThreshold() {
        final int beepThreshold = nativeGetBeepThreshold();
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[getBeepThreashold] -> percentage = " + beepThreshold);
        }
        return beepThreshold;
    }
    
    /**
     * In Strategy, all (3) is the bitwise OR of voice (1) and beep (2); nothing here rejects other
     * values.
     */
    public static void setStrategy(final int strategy) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[setStrategy] -> strategy = " + strategy);
        }
        nativeSetStrategy(strategy);
    }
    
    public static int getStrategy() {
        final int strategy = nativeGetStrategy();
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[getStrategy] -> strategy = " + strategy);
        }
        return strategy;
    }
    
    /**
     * The counter lives in native code; resetCounter clears it through its own native call.
     */
    public static int getCounter() {
        final int counter = nativeGetCounter();
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[getCounter] -> counter = " + counter);
        }
        return counter;
    }
    
    public static void resetCounter() {
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[resetCounter]");
        }
        nativeResetCounter();
    }
    
    /**
     * Unlike enable, this does not enforce the main thread and logs without a level argument.
     */
    public static void enableInSimulation(final boolean enable) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[enableInSimulation] -> enable = " + enable);
        }
        nativeEnableInSimulation(enable);
    }
    
    private static native void nativeSetCallback(final Callback callback);
    
    private static native void nativeEnable(final boolean enable);
    
    private static native boolean nativeIsEnable();
    
    private static native void nativeSetBeepThreshold(final int beepThreshold);
    
    private static native int nativeGetBeepThreshold();
    
    private static native void nativeSetStrategy(final int strategy);
    
    private static native int nativeGetStrategy();
    
    private static native int nativeGetCounter();
    
    private static native void nativeResetCounter();
    
    private static native void nativeEnableInSimulation(final boolean enable);
    
    /**
     * The parameters of onSpeedingEvent are unnamed ints; Event lists the kinds of event as the
     * values 0 to 3.
     */
    public interface Callback
    {
        void onSpeedingEvent(final int p0, final int p1, final int p2);
    }
    
    public class Strategy
    {
        public static final int voice = 1;
        public static final int beep = 2;
        public static final int all = 3;
    }
    
    public class Event
    {
        public static final int startSpeeding = 0;
        public static final int endSpeeding = 1;
        public static final int beep = 2;
        public static final int newLimitSpeed = 3;
    }
}
