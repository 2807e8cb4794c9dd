/*
 * Process-wide singleton for driving readings kept in native code: counts of quick accelerations,
 * hard braking and idling plus trip figures. The holder class builds it on the first getInstance
 * call. At that point it registers one forwarding listener with native code, which passes each
 * event to every listener added with addListener. Reads, resets and debug updates go to native
 * code while mInited is true. cleanup clears that flag, tears down the native state and drops the
 * listener list, after which those calls only log in debug builds.
 */
package com.talrirex.minenavi.navi;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.ArrayList;

class Dashboard {
    private static final String TAG = "[Dashboard]";

    /**
     * Listeners registered by callers; the forwarding listener walks this list on each native
     * event.
     */
    private ArrayList<OnListener> mListenerList;
    private OnListener mOnListener;
    /**
     * Set true in the constructor and cleared by cleanup; gates the native calls made by the
     * public methods.
     */
    private boolean mInited;

    // All listener types.
    public class Event {
        /**
         * Type values for the first argument of onDashboardOnEvent.
         */
        public static final int quickAccerlationBegin = 0;
        public static final int quickAccerlationEnd = 1;
        public static final int hardBrakingBegin = 2;
        public static final int hardBrakingEnd = 3;
        public static final int idleBegin = 4;
        public static final int idleEnd = 5;
    }

    // Listener interface.
    public interface OnListener {
        void onDashboardOnEvent(int type, Object object);
    }

    // Dashboard data.
    public static class Result {
        // Times of quick start/pick up.
        public int countOfQuickAcceleration;

        // Times of pause.
        public int countOfHardBraking;

        // Times of idle.
        public int countOfIdleSpeed;

        /**
         * Parameter names differ from the field names: quickStart fills the acceleration count,
         * nPause the braking count and nIdle the idle count.
         */
        public Result(int quickStart, int nPause, int nIdle) {
            countOfQuickAcceleration = quickStart;
            countOfHardBraking = nPause;
            countOfIdleSpeed = nIdle;
        }
    }

    /**
     * Holder idiom: the JVM creates the instance on first access to this class under
     * class-initialisation locking, so getInstance needs no synchronisation.
     */
    private static class Singleton {
        public static Dashboard instance = new Dashboard();
    }

    public static class DashboardReadings {
        // Times of quick start/pick up.
        public int countOfQuickAcceleration;

        // Times of pause.
        public int countOfHardBraking;

        // Times of idle.
        public int countOfIdleSpeed;

        public float tripLength;

        public int tripTime;

        public int tripSpeed;

        public float topSpeed;

        public DashboardReadings(int countOfQuickAcceleration, int countOfHardBraking, int countOfIdleSpeed, float tripLength, int tripTime, int tripSpeed, float topSpeed) {
            this.countOfQuickAcceleration = countOfQuickAcceleration;
            this.countOfHardBraking = countOfHardBraking;
            this.countOfIdleSpeed = countOfIdleSpeed;
            this.tripLength = tripLength;
            this.tripTime = tripTime;
            this.tripSpeed = tripSpeed;
            this.topSpeed = topSpeed;
        }

        @Override
        public String toString() {
            return "DashboardReadings{" +
                    "countOfQuickAcceleration=" + countOfQuickAcceleration +
                    ", countOfHardBraking=" + countOfHardBraking +
                    ", countOfIdleSpeed=" + countOfIdleSpeed +
                    ", tripLength=" + tripLength +
                    ", tripTime=" + tripTime +
                    ", tripSpeed=" + tripSpeed +
                    ", topSpeed=" + topSpeed +
                    '}';
        }
    }

    private Dashboard() {
        mListenerList = new ArrayList<>();
        mInited = true;
        // Single bridge listener; native code holds only this one, so adding or removing callers
        // never touches native registration.
        mOnListener = new OnListener() {
            public void onDashboardOnEvent(int type, Object object) {
                for (OnListener listener : mListenerList) {
                    listener.onDashboardOnEvent(type, object);
                }
            }
        };

        // Registration happens inside the constructor, so native code can send events as soon as
        // the singleton exists.
        nativeSetListener(mOnListener);
    }

    public static Dashboard getInstance() {
        return Singleton.instance;
    }

    // Debug update of the readings.
    public void updateForDebug(int countOfQuickAcceleration, int countOfHardBraking, Point distanceInfo) {
        if (mInited) {
            // The Point is split into its x and y fields, which become the last two native
            // arguments; a null point throws NullPointerException here.
            nativeUpdateForDebug(countOfQuickAcceleration, countOfHardBraking, distanceInfo.x, distanceInfo.y);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[reset] uninitialized!");
            }
        }
    }

    public void reset() {
        if (mInited) {
            nativeReset();
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[reset] uninitialized!");
            }
        }
    }

    // Obtain dashboard information.
    public DashboardReadings getDashboardReadings() {
        if (mInited) {
            // After cleanup this path is skipped and the method returns null without calling
            // native code.
            return nativeGetReadings();
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getDashboardReadings] uninitialized!");
            }
        }
        return null;
    }

    public void addListener(OnListener onListener) {
        // Duplicates are allowed, and each added copy gets the event; removeListener drops only
        // the first matching occurrence.
        mListenerList.add(onListener);
    }

    public void removeListener(OnListener onListener) {
        mListenerList.remove(onListener);
    }

    public void cleanup() {
        if (mInited) {
            // The flag is cleared before native teardown, so a second cleanup only logs.
            mInited = false;
            nativeCleanup();
            mListenerList = null;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[cleanup] uninitialized!");
            }
        }
    }


    private static native void nativeUpdateForDebug(int countOfQuickAcceleration, int countOfHardBraking, int in, int out);

    private static native void nativeReset();

    private static native DashboardReadings nativeGetReadings();

    private static native void nativeSetListener(OnListener pListener);

    private static native void nativeCleanup();

}
