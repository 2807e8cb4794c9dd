/*
 * Wraps a native result handle supplied through setHandle. getHadTrips asks native code for the
 * trips behind it and returns null while the handle is 0.
 */
package com.talrirex.minenavi.map;

/**
 * 高精路测数据
 */
class HadProbeResult {
    private long mHandle = 0;

    public HadProbeResult(){

    }

    public void setHandle(long handle){
        mHandle = handle;
    }

    /**
     * 获取全部高精行程
     * @return
     */
    public HadTrip[] getHadTrips(){
        if(mHandle != 0){
            return nativeGetHadTrips(mHandle);
        }
        return null;
    }

    private native static HadTrip[] nativeGetHadTrips(long handle);

}
