/*
 * Base for objects backed by a native handle; release() frees the native object once under
 * NativeEnv.SyncObject and then zeroes the handle, so a second call does nothing.
 */
package com.talrirex.minenavi.mapdal;

/**
 * 持有底层对象句柄的基类；句柄为 0 表示没有底层对象
 */
public class NcObject {
    protected long mHandle = 0;

    public long getHandle() {
        return mHandle;
    }

    /**
     * 释放底层对象，之后句柄为 0
     */
    public void release() {
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeRelease(mHandle);
            }
            mHandle = 0;
        }
    }

    private static native void nativeRelease(long handle);
}
