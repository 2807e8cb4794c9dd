/*
 * Passes HAD navigation events from native code to Java listeners. The constructor allocates a
 * native notifier with an inner callback. Each event arrives as an int code plus an Object
 * payload, both handed unchanged to every Listener. enable and setUseOnlineRouteResult configure
 * the native side, and locatedInHadArea queries it. getHadProbeResult wraps a native result handle
 * in a HadProbeResult.
 */
package com.talrirex.minenavi.map;

import java.util.ArrayList;
import java.util.List;

/**
 * HAD导航消息通知管理
 */
class HadNaviNotifier {

    private long mHandle = 0;

    private List<Listener> mListeners = new ArrayList<>();

    public HadNaviNotifier() {
        if(mHandle == 0) {
            mHandle = nativeAlloc(mInnerListener);
        }
    }

    public void enable(boolean enable){
        if(mHandle != 0) {
            nativeEnable(mHandle, enable);
        }
    }

    public void setUseOnlineRouteResult(boolean useOnlineRouteResult){
        if(mHandle != 0) {
            nativeSetUseOnlineRouteResult(mHandle, useOnlineRouteResult);
        }
    }

    /**
     * 车位是否在高精区域内
     * @return
     */
    public boolean locatedInHadArea(){
        // Without a handle the answer is false, the same as being outside the area.
        if(mHandle != 0) {
            return nativeLocatedInHadArea(mHandle);
        }
        return false;
    }

    public void addListener(Listener listener){
        // The equals-based check keeps each listener registered once, so every event reaches it a
        // single time.
        if(!mListeners.contains(listener)){
            mListeners.add(listener);
        }
    }

    public void removeListener(Listener listener){
        mListeners.remove(listener);
    }

    public HadProbeResult getHadProbeResult(){
        // Always returns a new object. With no handle, or when native code returns 0, its handle
        // stays 0 and getHadTrips then returns null.
        HadProbeResult hadProbeResult = new HadProbeResult();
        if(mHandle != 0) {
            hadProbeResult.setHandle(nativeGetHadProbeResult(mHandle));
        }
        return hadProbeResult;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if(mHandle != 0){
            long ht = mHandle;
            mHandle = 0;
            nativeRelease(ht);
        }
    }

    public interface InnerListener{
        void hadNaviEventReceived(int event, Object obj);
    }

    private InnerListener mInnerListener = new InnerListener() {
        @Override
        public void hadNaviEventReceived(int event, Object obj) {
            // Listeners are called in registration order with the same event code and payload
            // object.
            for(Listener l : mListeners) {
                l.hadNaviEventReceived(event, obj);
            }
        }
    };

    private static native long nativeAlloc(InnerListener l);

    private static native void nativeRelease(long handle);

    private static native void nativeEnable(long handle, boolean enable);

    private static native void nativeSetUseOnlineRouteResult(long handle, boolean useOnlineRouteResult);

    private static native boolean nativeLocatedInHadArea(long handle);

    private static native long nativeGetHadProbeResult(long handle);

    public interface Listener {
        public void hadNaviEventReceived(int event, Object obj);
    }

    public static class HadNaviEvent {
        public final static int none = 0;
        public final static int naviStart = 1;
        public final static int naviEnd = 2;
        public final static int enterHadArea = 3;
        public final static int leaveHadArea = 4;
        public final static int progressUpdated = 5;
        public final static int newRouteTaken = 6;
    }

}
