/*
 * Controls a native log player. The constructor allocates it, start plays the log file at the
 * given path, and pause, resume, stop, speed and repeat settings act on that playback, while
 * isPlaying, isPaused and speed read state back. Each method other than release runs under
 * NativeEnv.SyncObject and skips native code when mHandle is 0, returning false or 0.0. release
 * can be called directly and finalize calls it again; because mHandle is zeroed first, the second
 * call does nothing.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.NativeEnv;

class HadLogPlayer {

    private long mHandle = 0;

    public HadLogPlayer(){
        synchronized (NativeEnv.SyncObject) {
            mHandle = nativeAlloc();
        }
    }

    /**
     * The path is forwarded unchecked; whether the file exists is left to native code.
     */
    public void start(String path){
        if(mHandle != 0){
            synchronized (NativeEnv.SyncObject) {
                nativeStart(mHandle,path);
            }
        }
    }

    public boolean isPlaying(){
        if(mHandle != 0){
            synchronized (NativeEnv.SyncObject) {
                return nativeIsPlaying(mHandle);
            }
        }
        return false;
    }

    public void stop(){
        if(mHandle != 0){
            synchronized (NativeEnv.SyncObject) {
                nativeStop(mHandle);
            }
        }
    }

    public void pause(){
        if(mHandle != 0){
            synchronized (NativeEnv.SyncObject) {
                nativePause(mHandle);
            }
        }
    }

    public boolean isPaused(){
        if(mHandle != 0){
            synchronized (NativeEnv.SyncObject) {
                return nativeIsPaused(mHandle);
            }
        }
        return false;
    }

    public void resume(){
        if(mHandle != 0){
            synchronized (NativeEnv.SyncObject) {
                nativeResume(mHandle);
            }
        }
    }

    /**
     * The speed is forwarded without range checks. speed() later reads back whatever native code
     * holds, or 0.0 once the handle is 0.
     */
    public void setSpeed(double speed){
        if(mHandle != 0){
            synchronized (NativeEnv.SyncObject) {
                nativeSetSpeed(mHandle,speed);
            }
        }
    }

    public double speed(){
        if(mHandle != 0){
            synchronized (NativeEnv.SyncObject) {
                return nativeSpeed(mHandle);
            }
        }
        return 0.0;
    }

    public void setEnableRepeatPlaying(boolean repeatPlaying){
        if(mHandle != 0){
            synchronized (NativeEnv.SyncObject) {
               nativeEnableRepeatPlaying(mHandle,repeatPlaying);
            }
        }
    }

    /**
     * The handle is copied before being zeroed, so a repeated release, including the one from
     * finalize, frees nothing more and leaves every other method a no-op.
     */
    public void release(){
        if(mHandle != 0){
            long ht = mHandle;
            mHandle = 0;
            nativeRelease(ht);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        release();
    }


    private static native long nativeAlloc();
    private static native void nativeRelease(long handle);
    private static native void nativeStart(long handle, String logFilePath);
    private static native boolean nativeIsPlaying(long handle);
    private static native void nativeStop(long handle);
    private static native void nativePause(long handle);
    private static native boolean nativeIsPaused(long handle);
    private static native void nativeResume(long handle);
    private static native void nativeSetSpeed(long handle,double speed);
    private static native double nativeSpeed(long handle);
    private static native void nativeEnableRepeatPlaying(long handle, boolean enable);
}
