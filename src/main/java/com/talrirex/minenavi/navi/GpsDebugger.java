/*
 * Controls playback of a recorded GPS file through static native calls, so every instance drives
 * the same player; each call takes NativeEnv.SyncObject so it cannot overlap other native work
 * done under that lock.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.NativeEnv;

/**
 * 回放事先录制的 GPS 文件
 */
class GpsDebugger {

    public boolean load(String filename) {
        synchronized (NativeEnv.SyncObject) {
            // The boolean comes straight from the native load.
            return nativeLoad(filename);
        }
    }

    public void pause() {
        synchronized (NativeEnv.SyncObject) {
            nativePause();
        }
    }

    public void stop() {
        synchronized (NativeEnv.SyncObject) {
            nativeStop();
        }
    }

    public void setSpeed(int speed) {
        synchronized (NativeEnv.SyncObject) {
            // speed is passed through without any range check.
            nativeSetSpeed(speed);
        }
    }

    private static native boolean nativeLoad(String filename);

    private static native void nativePause();

    private static native void nativeStop();

    private static native void nativeSetSpeed(int speed);
}
