/*
 * A process-wide singleton that passes pedestrian guidance settings to native code. A registered
 * handler receives guide events as an int type plus a string parameter. Voice output can be
 * switched on or off and queried, and cleanUp resets the native side. The class holds no Java
 * state of its own.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

/**
 *  This Singleton class is used to check the pedestrian guide informations.
 */
class PedestrianSession {
    public final static String TAG = "[PedestrianSession]";

    private PedestrianSession() {
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization guarantees this happens exactly once, even across threads.
     */
    private static class SingletonHolder {
        public static final PedestrianSession instance = new PedestrianSession();
    }

    public static PedestrianSession getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Set {@link EventHandler} to listen the guide data.
     * @param handler instance of {@link EventHandler}
     */
    public void setHandler(EventHandler handler) {
        if (MineNaviConfig.DEBUG) Logger.d(4, TAG, "[setHandler]");
        nativeSetHandler(handler);
    }

    public void enableVoice(boolean enable) {
        if (MineNaviConfig.DEBUG) Logger.d(4, TAG, "[enableVoice] " + enable);
        nativeEnableVoice(enable);
    }

    public boolean isVoiceEnabled() {
        boolean ret = nativeIsVoiceEnabled();
        if (MineNaviConfig.DEBUG) Logger.d(4, TAG, "[isVoiceEnabled] " + ret);
        return ret;
    }

    public void cleanUp() {
        if (MineNaviConfig.DEBUG) Logger.d(4, TAG, "[cleanUp] ");
        nativeCleanUp();
    }

    /**
     * Values for the type argument delivered to EventHandler.onPedestrianGuide.
     */
    public class PedestrianEvent {
        static public final int action = 0;
        static public final int speak = 1;
    }

    public interface EventHandler {
        public void onPedestrianGuide(int type, String param);
    }

    private static native void nativeInit();
    private static native void nativeSetHandler(EventHandler handler);
    private static native void nativeEnableVoice(boolean enable);
    private static native void nativeCleanUp();
    private static native boolean nativeIsVoiceEnabled();
}
