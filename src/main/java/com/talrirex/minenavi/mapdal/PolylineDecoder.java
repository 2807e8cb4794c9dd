/*
 * Wraps a native decoder identified by the handle mHandle, which the constructor creates and
 * release or finalization frees. Each public method first checks the handle. After release, decode
 * calls do nothing and getters return null, with logging only when MineNaviConfig.DEBUG is on.
 * decodeCString and getPoints both act on the same handle's native state.
 */
package com.talrirex.minenavi.mapdal;

import android.graphics.Point;

class PolylineDecoder {
    private static final String TAG = "PolylineDecoder";
    private long mHandle = 0;

    public PolylineDecoder() {
        mHandle = this.nativeCreate();
    }

    public Point decodeSinglePoint(String str) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[decodeSinglePoint] -> str  = " + str);
            }
            return this.nativeDecodeSinglePoint(mHandle, str);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[decodeSinglePoint] handle is null ");
            }
            return null;
        }
    }

    public void decodeCString(String str) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[decodeCString] -> str  = " + str);
            }
            this.decodeCString(mHandle, str);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[decodeCString] handle is null ");
            }
        }
    }

    public Point[] getPoints() {
        if (mHandle != 0) {
            return this.nativeGetPoints(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[getPoints] handle is null ");
            }
            return null;
        }
    }

    public void release() {
        if (mHandle != 0) {
            long handle = mHandle;
            // Clearing the field before the native call means a second release, including the one
            // from finalize, sees 0 and does not free the handle again.
            mHandle = 0;
            this.nativeRelease(handle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[release] handle is null ");
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        release();
    }

    private native long nativeCreate();

    private native void nativeRelease(long handle);

    private native void decodeCString(long handle, String str);

    private native Point nativeDecodeSinglePoint(long handle, String str);

    private native Point[] nativeGetPoints(long handle);
}
