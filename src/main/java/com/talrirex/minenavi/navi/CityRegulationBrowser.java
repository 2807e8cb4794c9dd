/*
 * Wraps a native city traffic-regulation object, reached through a handle, so callers can refresh
 * its data, read the city name, count the regulation restrictions, fetch them by index and choose
 * a vehicle filter. The constructor gives native code one internal listener. That listener
 * forwards refresh outcomes to whatever public listener is set when each event arrives, so
 * setListener needs no native registration. release passes both handles to native code and then
 * zeroes them.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

public class CityRegulationBrowser {
    private static final String TAG = "[CityRegulationBrowser]";

    /**
     * Native object handle supplied by the creator; zero after release, which also makes a second
     * release skip native code.
     */
    private long mHandle = 0;
    /**
     * Delegate handle returned by nativeInit; setFilterType and release both need it alongside the
     * main handle.
     */
    private long mDelegateHandle = 0;

    private Listener mListener = null;
    /**
     * Created once per instance and handed to native code, so the native side keeps one stable
     * callback while the public listener behind it can change or be null; with no public listener
     * set, events are dropped.
     */
    private Listener mInternalListener = new Listener() {
        @Override
        public void onRegulationRefreshed() {
            if (null != mListener) {
                mListener.onRegulationRefreshed();
            }
        }

        @Override
        public void onRegulationRefreshFailed() {
            if (null != mListener) {
                mListener.onRegulationRefreshFailed();
            }
        }
    };

    /**
     * Protected, so instances come from this package or subclasses that already own a native
     * handle.
     */
    protected CityRegulationBrowser(long handle) {
        mHandle = handle;
        mDelegateHandle = nativeInit(handle, mInternalListener);
    }

    // Filter type.
    public static class FilterType {
        /**
         * Values meant for setFilterType, which passes them to native code unchanged.
         */
        public static final int localSmallPassengerCar = 1;
        public static final int nonLocalSmallPassengerCar = 2;
        public static final int localTruck = 3;
        public static final int nonLocalTruck = 4;
        public static final int allSmallPassengerCar = 5;
    }

    // Listener interface.
    public interface Listener {
        void onRegulationRefreshed();

        void onRegulationRefreshFailed();
    }

    public void setListener(Listener listener) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[refresh]");
        }
        // Only the reference is swapped; the internal listener reads it again at each event.
        mListener = listener;
    }

    public void refresh() {
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[refresh]");
        }
        // The outcome comes back through onRegulationRefreshed or onRegulationRefreshFailed on the
        // current listener, if one is set.
        nativeRefresh(mHandle);
    }

    public String getCityName() {
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[getCityName]");
        }
        return nativeGetCityName(mHandle);
    }

    public int getRegulationNum() {
        int num = nativeGetRegulationNum(mHandle);
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[getRegulationNum] " + num);
        }
        return num;
    }

    public RegulationRestriction getRegulationRestrictionByIndex(int index) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[getRegulationRetriction] index is " + index);
        }
        // The index is not range-checked here; valid values follow from getRegulationNum.
        return nativeGetRegulationRestrictionByIndex(mHandle, index);
    }

    public void setFilterType(int type) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[setFilterType] type is " + type);
        }
        // Takes a FilterType constant, and sends the delegate handle along with the main handle.
        nativeSetFilterType(mHandle, mDelegateHandle, type);
    }

    protected void release() {
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[release]");
        }
        // The guard makes release run native code once: both handles are zeroed right after.
        if (mHandle != 0) {
            nativeRelease(mHandle, mDelegateHandle);
            mHandle = 0;
            mDelegateHandle = 0;
        }
    }

    private int getAdminCode() {
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[getAdminCode]");
        }
        return nativeGetAdminCode(mHandle);
    }

    private static native long nativeInit(long handle, Listener listener);

    private static native void nativeRefresh(long handle);

    private static native String nativeGetCityName(long handle);

    private static native int nativeGetRegulationNum(long handle);

    private static native RegulationRestriction nativeGetRegulationRestrictionByIndex(long handle,
                                                                                     int index);

    private static native void nativeSetFilterType(long handle, long delegateHandle, int type);

    private static native void nativeRelease(long handle, long delegateHandle);

    private static native int nativeGetAdminCode(long handle);

}
