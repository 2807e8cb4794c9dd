/*
 * Wraps a native request that finds the cities along a RouteBase, and relays its events to Java
 * listeners. The constructor gives native code one fixed bridge listener. The bridge walks a
 * copy-on-write list, so listeners can be added or removed from any thread, even during delivery,
 * without breaking the walk. Getters and the state-level setter reach native code only while the
 * handle is non-zero. EnrouteCityFetcher.startRequest reads the handle to run the request, and
 * release or finalize frees it once.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

class EnrouteCityRequest {
    private static final String TAG = "[EnrouteCityRequest]";
    public interface EnrouteCityRequestEventListener {
        void onEnrouteCityRequestEvent(int event, Object data);
    }

    /**
     * Depth codes for setExpectedStateLevel, from country at 0 to district at 3.
     */
    public static class StateLevel {
        public static final int country = 0;
        public static final int province = 1;
        public static final int city = 2;
        public static final int district = 3;
    }

    /**
     * Codes delivered as the event argument to listeners; the data object is passed alongside
     * unchanged.
     */
    public static class Event {
        public static final int none = 0;
        public static final int queryStarted = 1;
        public static final int queryCancelled = 2;
        public static final int queryFailed = 3;
        public static final int succeeded = 4;
    }

    private long mHandle = 0;

    /**
     * Package-visible; it is walked on every event.
     */
    List<EnrouteCityRequestEventListener> mListeners = new CopyOnWriteArrayList<>();

    /**
     * Field initialisers run before the constructor body, so this bridge already exists when it is
     * passed to nativeAlloc.
     */
    EnrouteCityRequestEventListener mEnrouteCityRequestEventListener = new EnrouteCityRequestEventListener(){

        @Override
        public void onEnrouteCityRequestEvent(int event, Object data) {
            // Iteration runs over a snapshot, so a listener removed during delivery still gets the
            // current event.
            for (EnrouteCityRequestEventListener listener : mListeners) {
                listener.onEnrouteCityRequestEvent(event, data);
            }
        }
    };

    public EnrouteCityRequest(RouteBase routeBase) {
        // routeBase must not be null; its native handle is read here.
        mHandle = nativeAlloc(routeBase.getRouteBase(), mEnrouteCityRequestEventListener);
    }

    public String getFromCity() {
        if (mHandle != 0) {
            return nativeGetFromCity(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getFromCity] Uninitialized!");
            }
        }

        return null;
    }

    public String getToCity() {
        if (mHandle != 0) {
            return nativeGetToCity(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getToCity] Uninitialized!");
            }
        }

        return null;
    }

    public void setExpectedStateLevel(int expectedStateLevel) {
        if (mHandle != 0) {
            nativeSetExpectedStateLevel(mHandle, expectedStateLevel);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setExpectedStateLevel] Uninitialized!");
            }
        }
    }

    public int getExpectedStateLevel() {
        if (mHandle != 0) {
            return nativeGetExpectedStateLevel(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getExpectedStateLevel] Uninitialized!");
            }
        }

        // Without a handle this returns 0, the same value as StateLevel.country.
        return 0;
    }

    public void release() {
        if (mHandle != 0) {
            // The handle is copied and the field zeroed before the native free, so a repeat call
            // from finalize only logs.
            long release = mHandle;
            mHandle = 0;
            nativeRelease(release);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[release] Uninitialized!");
            }
        }
    }

    public void addListener(EnrouteCityRequestEventListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(EnrouteCityRequestEventListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Raw handle used by EnrouteCityFetcher.startRequest; 0 after release.
     */
    protected long getRequestHandle() {
        return mHandle;
    }

    @Override
    protected void finalize() throws Throwable {
        // Covers callers that never call release; after an explicit release this only logs in
        // debug builds.
        release();
        super.finalize();
    }


    private static native long nativeAlloc(long routeBase, EnrouteCityRequestEventListener listener);

    private static native String nativeGetFromCity(long key);

    private static native String nativeGetToCity(long key);

    private static native int nativeGetExpectedStateLevel(long key);

    private static native void nativeSetExpectedStateLevel(long key, int expectedStateLevel);

    private static native void nativeRelease(long key);

}
