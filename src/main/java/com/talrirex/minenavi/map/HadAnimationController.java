/*
 * Forwards animation-controller calls to the native controller that a HadLayer exposes. Before
 * each call it reads the controller handle from the layer and drops the call silently when the
 * handle is 0. resetCalculator needs no layer and always goes to native code. Every native call
 * runs under NativeEnv.SyncObject. The nested classes hold the int values that the listener
 * callbacks use.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.NativeEnv;

class HadAnimationController {

    public interface HadAnimationControllerListener {
        void onNavigationViewTypeSwitched(int viewType);
        void onNavigationMapStateSwitched(int mapState);
    }

    public static class HadNavigationViewType {
        public static final int normal = 0;
        public static final int high = 1;
    }

    public static class HadNavigationMapState {
        public static final int SD = 1;
        public static final int HD = 2;
    }

    /**
     * Registers the listener with the native controller of this layer; it is not stored on the
     * Java side, so a layer with no controller simply does not get it.
     */
    public void addListener(HadLayer hadLayer, HadAnimationControllerListener listener) {
        long animationController = hadLayer.getHadAnimationController();
        if (animationController != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeAddListener(animationController, listener);
            }
        }
    }

    /**
     * Passes both flags to the native controller unchanged.
     */
    public void setIsAd(HadLayer hadLayer, boolean isAd, boolean enter) {
        long animationController = hadLayer.getHadAnimationController();
        if (animationController != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetIsAtAd(animationController, isAd, enter);
            }
        }

    }

    public void resetCalculator() {
        synchronized (NativeEnv.SyncObject) {
            nativeResetCalculator();
        }
    }

    private static native void nativeAddListener(long animationController, HadAnimationControllerListener listener);
    private static native void nativeSetIsAtAd(long animationController, boolean isAd, boolean enter);
    private static native void nativeResetCalculator();
}
