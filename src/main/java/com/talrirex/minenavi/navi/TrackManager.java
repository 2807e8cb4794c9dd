/*
 * Manages recorded tracks through a native engine behind a lazily created singleton. init must run
 * after NativeEnv is initialized, and it sets a static flag. Every other operation checks that
 * flag first; when it is false, the operation logs a warning in debug builds and returns a neutral
 * value (false, null or ErrorCode.uninitialized) instead of calling native code. cleanup clears
 * the flag, so later calls fall back in the same way until init runs again. Track info comes back
 * from native code with a validity flag, and invalid results are turned into null.
 */
package com.talrirex.minenavi.navi;

import android.graphics.Point;
import android.graphics.Rect;

import com.talrirex.minenavi.mapdal.DateTime;
import com.talrirex.minenavi.mapdal.InitializationException;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;

class TrackManager
{
    private static final String TAG = "[TrackManager]";
    /**
     * Static, so the single instance shares it. Only init and cleanup modify it, and both enforce
     * the main thread on that path; every other method tests it before any native call.
     */
    private static boolean mInited;

    private TrackManager() {
    }

    /**
     * The JVM runs the holder's static initializer once, on first access, so the instance is
     * created lazily and only once.
     */
    public static TrackManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Throws InitializationException when NativeEnv is not ready, before the flag changes; a
     * second call after a successful one only logs a warning and does not call nativeInit again.
     */
    public void init() throws Exception {
        if (!NativeEnv.isInited()) {
            throw new InitializationException("NativeEnv is not initialized, so that TrackManager cann't be initialized!");
        }
        if (!TrackManager.mInited) {
            // The main thread is enforced only on the path that actually calls native code.
            NativeEnv.enforceMainThread();
            nativeInit();
            TrackManager.mInited = true;
        }
        else if (MineNaviConfig.DEBUG) {
            Logger.w(TAG, "TrackManager has been initialized somewhere!");
        }
    }

    public void cleanup() {
        if (TrackManager.mInited) {
            NativeEnv.enforceMainThread();
            // The flag drops before nativeCleanup runs, so once teardown starts, the wrapper
            // methods no longer enter native code.
            TrackManager.mInited = false;
            nativeCleanup();
        }
        else if (MineNaviConfig.DEBUG) {
            Logger.w(TAG, "[cleanup] -> Uninitialized!");
        }
    }

    /**
     * Gives no result to check; before init nothing is deleted and only a warning is logged.
     */
    public void deleteAllTracks() {
        if (TrackManager.mInited) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[deleteAllTracks]");
            }
            nativeDeleteAllTracks();
        }
        else if (MineNaviConfig.DEBUG) {
            Logger.w(TAG, "[deleteAllTracks] -> Uninitialized!");
        }
    }

    /**
     * Returns the native result, or false when uninitialized, so false alone does not tell a
     * failed delete from a manager that was never set up.
     */
    public boolean deleteTrack(final String fileName) {
        if (TrackManager.mInited) {
            final boolean deleted = nativeDeleteTrack(fileName);
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[deleteTrack] -> file: " + fileName + ", delete " + deleted);
            }
            return deleted;
        }
        if (MineNaviConfig.DEBUG) {
            Logger.w(TAG, "[deleteTrack] -> Uninitialized!");
        }
        return false;
    }

    /**
     * false means either that nothing is recording or that the manager is uninitialized.
     */
    public boolean isRecording() {
        if (TrackManager.mInited) {
            final boolean recording = nativeIsRecording();
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[isRecording] -> " + recording);
            }
            return recording;
        }
        if (MineNaviConfig.DEBUG) {
            Logger.w(TAG, "[isRecording] -> Uninitialized!");
        }
        return false;
    }

    public void stop() {
        if (TrackManager.mInited) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[stop]");
            }
            nativeStop();
        }
        else if (MineNaviConfig.DEBUG) {
            Logger.w(TAG, "[stop] -> Uninitialized!");
        }
    }

    public String getCurrentTrackName() {
        if (TrackManager.mInited) {
            // The match ignores case, so NULL or Null also become Java null.
            String trackName = nativeGetCurrentTrackName();
            // the native side reports "no current track" as the text "null"
            if (trackName.equalsIgnoreCase("null")) {
                trackName = null;
            }
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[getCurrentTrackName] -> " + trackName);
            }
            return trackName;
        }
        if (MineNaviConfig.DEBUG) {
            Logger.w(TAG, "[getCurrentTrackName] -> Uninitialized!");
        }
        return null;
    }

    /**
     * On success this returns the native result, read as an ErrorCode value. Before init it
     * returns ErrorCode.uninitialized.
     */
    public int newTrack() {
        if (TrackManager.mInited) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[newTrack]");
            }
            return nativeNewTrack();
        }
        if (MineNaviConfig.DEBUG) {
            Logger.w(TAG, "[newTrack] -> Uninitialized!");
        }
        // 999 sits well apart from the codes 0 to 3 in ErrorCode, so it cannot be mistaken for one
        // of them.
        return ErrorCode.uninitialized;
    }

    /**
     * Returns null rather than an empty array when uninitialized; the debug log reads
     * tracks.length, so native code must return an array here.
     */
    public String[] getAllTracks() {
        if (TrackManager.mInited) {
            final String[] tracks = nativeGetAllTracks();
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[getAllTracks] -> tracks size is " + tracks.length);
            }
            return tracks;
        }
        if (MineNaviConfig.DEBUG) {
            Logger.w(TAG, "[getAllTracks] -> Uninitialized!");
        }
        return null;
    }

    /**
     * When uninitialized, the folder is dropped, not kept for later, so it has to be set after
     * init.
     */
    public void setBaseFolder(final String baseFolder) {
        if (TrackManager.mInited) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[setBaseFolder] -> baseFolder = " + baseFolder);
            }
            nativeSetBaseFolder(baseFolder);
        }
        else if (MineNaviConfig.DEBUG) {
            Logger.w(TAG, "[setBaseFolder] -> Uninitialized!");
        }
    }

    public TrackInfo getTrackInfo(final String fileName) {
        if (TrackManager.mInited) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[getTrackInfo] -> filename = " + fileName);
            }
            final TrackInfo info = nativeGetTrackInfo(fileName);
            TrackInfo trackInfo = null;
            // mValid is read without a null check, so native code must return an object; invalid
            // results become null, which means null covers both a failed lookup and an
            // uninitialized manager.
            if (info.mValid) {
                trackInfo = info;
            }
            return trackInfo;
        }
        if (MineNaviConfig.DEBUG) {
            Logger.w(TAG, "[getTrackInfo] -> Uninitialized!");
        }
        return null;
    }

    private static native void nativeInit();

    private static native void nativeCleanup();

    private static native void nativeDeleteAllTracks();

    private static native boolean nativeDeleteTrack(final String fileName);

    private static native boolean nativeIsRecording();

    private static native void nativeStop();

    private static native String nativeGetCurrentTrackName();

    private static native int nativeNewTrack();

    private static native String[] nativeGetAllTracks();

    private static native void nativeSetBaseFolder(final String baseFolder);

    private static native TrackInfo nativeGetTrackInfo(final String fileName);

    /**
     * Codes 0 to 3 describe the results of newTrack; newTrack returns uninitialized itself when
     * called before init.
     */
    public static class ErrorCode
    {
        public static final int succ = 0;
        public static final int noGpsSignal = 1;
        public static final int archiveIsFull = 2;
        public static final int ioError = 3;
        public static final int uninitialized = 999;
    }

    private static class SingletonHolder
    {
        public static final TrackManager instance;

        static {
            instance = new TrackManager();
        }
    }

    /**
     * Summary of one stored track; positions and the bounding box are Android graphics objects
     * built from raw integer coordinates, and each time is a DateTime built from six short values.
     */
    public static class TrackInfo
    {
        protected boolean mValid;
        public DateTime startTime;
        public DateTime endTime;
        public Point startPos;
        public Point endPos;
        public Rect boundingBox;
        public int length;
        public float maxSpeed;

        /**
         * When the valid flag is false, every other field stays null or 0.
         */
        private TrackInfo(final boolean mValid, final int startX, final int startY, final int endX, final int endY, final int boxLeft, final int boxTop, final int boxRight, final int boxBottom, final int length, final float maxSpeed, final short startYear, final short startMonth, final short startDay, final short startHour, final short startMinute, final short startSecond, final short endYear, final short endMonth, final short endDay, final short endHour, final short endMinute, final short endSecond) {
            this.mValid = mValid;
            if (mValid) {
                this.startTime = new DateTime(startYear, startMonth, startDay, startHour, startMinute, startSecond);
                this.endTime = new DateTime(endYear, endMonth, endDay, endHour, endMinute, endSecond);
                this.startPos = new Point(startX, startY);
                this.endPos = new Point(endX, endY);
                // Rect takes left, top, right and bottom in that order, which matches the order of
                // the parameters here.
                this.boundingBox = new Rect(boxLeft, boxTop, boxRight, boxBottom);
                this.length = length;
                this.maxSpeed = maxSpeed;
            }
        }

        /**
         * mValid is left out of the text, so an invalid info prints only null and 0 values.
         */
        public String toString() {
            return "TrackInfo [startTime=" + this.startTime + ", endTime=" + this.endTime + ", startPos=" + this.startPos + ", endPos=" + this.endPos + ", boundingBox=" + this.boundingBox + ", length=" + this.length + ", maxSpeed=" + this.maxSpeed + "]";
        }
    }
}
