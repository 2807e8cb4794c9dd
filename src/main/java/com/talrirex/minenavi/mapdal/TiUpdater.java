/*
 * Thin singleton facade over a native Ti updater. The instance is created on the first
 * getInstance, and its constructor calls nativeCreate once before any other method can run. Each
 * method forwards straight to a static native call and logs only in debug builds. Listeners are
 * identified by the native handle from TiListener.getPointer, not by the Java object.
 */
package com.talrirex.minenavi.mapdal;


public class TiUpdater {
    private static final String TAG = "[TiUpdater]";

    public static TiUpdater getInstance(){
        return SingletonHolder.instance;
    }

    private TiUpdater(){
        if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[nativeCreate] started");
        }

        nativeCreate();
    }

    public void addListener(TiListener listener){
        if (MineNaviConfig.DEBUG){
            Logger.e(TAG, "[nativeAddListener] listener "+listener);
        }
        // A null listener throws NullPointerException here; one listener object always yields the
        // same handle, so removeListener passes exactly what addListener passed.
        nativeAddListener(listener.getPointer());
    }

    public void removeListener(TiListener listener){
        if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[nativeRemoveListener] listener " + listener);
        }
        // Passes the handle fixed when the listener was constructed.
        nativeRemoveListener(listener.getPointer());
    }

    public void setUrlHost(String urlBase){
        if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[setUrlBase] urlBase is "+urlBase);
        }
        nativeSetUrlHost(urlBase);
    }

    public long getTimestamp(){
        // Returns the native value unchanged.
        long time = nativeGetTimestamp();
        if (MineNaviConfig.DEBUG){
            Logger.e(TAG, "[getTimestamp] timestamp is "+time);
        }
        return time;
    }

    public long getCityUpdateTime(int cityCode){
        long time = nativeGetCityUpdateTime(cityCode);
        if (MineNaviConfig.DEBUG){
            Logger.e(TAG, "[getTimestamp] timestamp is "+time);
        }
        return time;
    }

    public String getDebugInfo(){
        String info = nativeGetDebugInfo();
        if (MineNaviConfig.DEBUG){
            Logger.e(TAG, "[getTimestamp] timestamp is "+info);
        }
        return info;
    }

    public void enableUpdate(boolean enable){
        if (MineNaviConfig.DEBUG){
            Logger.e(TAG, "[enableUpdate] enableUpdate is "+ enable);
        }
        // Only forwards the flag; any effect on updating happens in native code.
        nativeEnableUpdate(enable);
    }

    private static class SingletonHolder{
        public static final TiUpdater instance = new TiUpdater();
    }


    private static native void nativeCreate();

    private static native void nativeSetUrlHost(String urlBase);

    private static native long nativeGetTimestamp();

    private static native long nativeGetCityUpdateTime(int cityCode);

    private static native String nativeGetDebugInfo();

    private static native void nativeEnableUpdate(boolean enable);

    private static native void nativeAddListener(long pointer);

    private static native void nativeRemoveListener(long pointer);


}
