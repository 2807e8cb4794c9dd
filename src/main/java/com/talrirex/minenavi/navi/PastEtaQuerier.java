/*
 * Wraps a native past-ETA querier. The constructor creates the native object and registers an
 * inner listener, which passes each success or failure on to every added Listener. Day count,
 * interval and base URL are written and read through the handle; startRequest then passes a
 * route's native pointer, and cancelRequest stops the request. Every method checks the handle
 * first, so after release or a failed create, setters and requests do nothing and getters return 0
 * or null. release frees the native object once, and finalize calls it as a fallback.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.ArrayList;

class PastEtaQuerier {
    private static final String TAG = "[PastEtaQuerier]";
    private long mHandle = 0;
    /**
     * This listener reads mListeners only when it is called. The callback is registered in the
     * constructor body, which runs after all field initializers, so by then the list declared
     * below already exists.
     */
    private Listener mInnerListener = new Listener() {
        @Override
        public void onPastEtaQuerySucceeded(long timeStamp, int[] etas) {
            for (Listener l : mListeners) {
                l.onPastEtaQuerySucceeded(timeStamp, etas);
            }
        }

        @Override
        public void onPastEtaQueryFailed(int statusCode, String statusMsg) {
            for (Listener l : mListeners) {
                l.onPastEtaQueryFailed(statusCode, statusMsg);
            }
        }
    };
    /**
     * There is no removal method, so added listeners stay for the object's lifetime, and one added
     * twice is notified twice per result.
     */
    private ArrayList<Listener> mListeners = new ArrayList<>();

    public PastEtaQuerier() {
        if (MineNaviConfig.DEBUG)
            Logger.d(TAG, this + "[init] PastEtaQuerier constructor");
        // A zero handle means creation failed; the callback is then never registered, and every
        // later call takes the null-handle branch.
        mHandle = nativeCreate();
        if (mHandle != 0) {
            nativeSetCallback(mHandle, mInnerListener);
        }
    }

    public void addListener(Listener l) {
        mListeners.add(l);
    }

    public void setDayCount(int days) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) Logger.d(TAG, "[setDayCount] count is " + days);
            nativeSetDayCount(mHandle, days);
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[setDayCount] Handle is null");
        }
    }

    public int getDayCount() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) Logger.d(TAG, "[getDayCount]");
            return nativeGetDayCount(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[getDayCount] Handle is null");
        }
        // Also returned when no handle exists, so a zero result alone does not tell callers
        // whether the native side actually holds zero.
        return 0;
    }

    public void setInterval(int interval) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) Logger.d(TAG, "[setInterval] interval is " + interval);
            nativeSetInterval(mHandle, interval);
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[setInterval] Handle is null");
        }
    }

    public int getInterval() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) Logger.d(TAG, "[getInterval]");
            return nativeGetInterval(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[getInterval] Handle is null");
        }
        return 0;
    }

    public void setBaseUrl(String url) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) Logger.d(TAG, "[setBaseUrl] interval is " + url);
            nativeSetBaseUrl(mHandle, url);
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[setBaseUrl] Handle is null");
        }
    }

    public String getBaseUrl() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) Logger.d(TAG, "[getBaseUrl]");
            return nativeGetBaseUrl(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[getBaseUrl] Handle is null");
        }
        return null;
    }

    public void startRequest(RouteBase routeBase) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) Logger.d(TAG, "[startRequest]");
            // routeBase must not be null when a handle exists, because its native pointer is read
            // here before the native call.
            nativeStartRequest(mHandle, routeBase.getRouteBase());
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[startRequest] Handle is null");
        }
    }

    public void cancelRequest() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) Logger.d(TAG, "[cancelRequest]");
            nativeCancelRequest(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[cancelRequest] Handle is null");
        }
    }

    public interface Listener {
        void onPastEtaQuerySucceeded(long timeStamp, int[] eta);
        void onPastEtaQueryFailed(int errorCode, String detailMsg);
    }

    public static class StatusCode {
        /**
         * Succ is not final, unlike the other codes, so it cannot serve as a switch case label.
         * Codes run 1 to 7 and 101 to 104.
         */
        static public int Succ = 0;
        static public final int paramFormatError = 1;
        static public final int intervalNotSupported = 2;
        static public final int countNotSupported = 3;
        static public final int postDataFormatError = 4;
        static public final int routingDataNotSupported = 5;
        static public final int routeLengthLimitExceeded = 6;
        static public final int internalError = 7;
        static public final int trasportationTypeNotSupported = 101;
        static public final int generalError = 102;
        static public final int noResponse = 103;
        static public final int responseDataError = 104;
    }

    public void release() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) Logger.i(TAG, "[release] -> handle = " + mHandle);
            // Zeroing the field before nativeRelease means a repeated call, such as the one from
            // finalize, skips the native free.
            long temp = mHandle;
            mHandle = 0;
            nativeRelease(temp);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // release runs before super.finalize, so the native object is freed first.
        release();
        super.finalize();
    }

    private static native long nativeCreate();
    private static native void nativeRelease(long ptr);
    private static native void nativeSetCallback(long handle, Listener callback);
    private static native void nativeSetDayCount(long handle, int dayCount);
    private static native int nativeGetDayCount(long handle);
    private static native void nativeSetInterval(long handle, int interval);
    private static native int nativeGetInterval(long handle);
    private static native void nativeSetBaseUrl(long handle, String baseUrl);
    private static native String nativeGetBaseUrl(long handle);
    private static native void nativeStartRequest(long handle, long routeBase);
    private static native void nativeCancelRequest(long handle);

}
