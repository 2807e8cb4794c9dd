/*
 * Owns a native fetcher, allocated at construction, which holds a base URL and runs
 * EnrouteCityRequest objects through their native handles. Each method checks the handle first
 * and, when it is zero, only logs in debug builds. release clears the field before freeing the
 * native object, and finalize calls release. An explicit release followed by garbage collection
 * therefore frees the native object once.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

class EnrouteCityFetcher {
    private static final String TAG = "[EnrouteCityFetcher]";

    private long mHandle = 0;

    public EnrouteCityFetcher() {
        mHandle = nativeAlloc();
    }

    public void setBaseUrl(String baseUrl) {
        if (mHandle != 0) {
            nativeSetBaseUrl(mHandle, baseUrl);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setBaseUrl] Uninitialized!");
            }
        }
    }

    public String getBaseUrl() {
        if (mHandle != 0) {
            return nativeGetBaseUrl(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getBaseUrl] Uninitialized!");
            }
        }

        return null;
    }

    public void startRequest(EnrouteCityRequest enrouteCityRequest) {
        if (mHandle != 0) {
            // Sends the request's raw handle, which is 0 if that request was already released;
            // this class does not check it.
            nativeStartRequest(mHandle, enrouteCityRequest.getRequestHandle());
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[startRequest] Uninitialized!");
            }
        }
    }

    public void release() {
        if (mHandle != 0) {
            // The handle is copied and the field zeroed before the native call, so a later
            // release, including the one from finalize, sees zero and skips native code.
            long release = mHandle;
            mHandle = 0;
            nativeRelease(release);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[release] Uninitialized!");
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }


    private static native long nativeAlloc();

    private static native void nativeStartRequest(long fetcher, long request);

    private static native String nativeGetBaseUrl(long fetcher);

    private static native void nativeSetBaseUrl(long fetcher, String baseURL);

    private static native void nativeRelease(long fetcher);

}
