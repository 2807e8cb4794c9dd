/*
 * Trip summary that may be backed by a native object, referenced through a long handle. The String
 * constructor asks native code to build that object from a source string and passes this record
 * along. The constructor that takes only fields leaves the handle at 0; toJson and the setters
 * then just log an error. release zeroes the handle before freeing it, so a second call, including
 * the one from finalize, does nothing. set copies summary values and derives the plain point list.
 */
package com.talrirex.minenavi.navi;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.Arrays;

class TripRecord
{
    private static final String TAG = "[TripRecord]";
    /**
     * 0 means there is no native object; every native call is guarded by a check for a non-zero
     * handle.
     */
    private long mHandle;
    public long startTime;
    public long endTime;
    public String startName;
    public String endName;
    public Point startPosition;
    public Point endPosition;
    public int overspeedCount;
    public int maxOverspeedRatio;
    public TripTrackPoint[] trackPoint;
    public int tripLength;
    public float topSpeed;
    public float averageSpeed;
    public Point[] points;

    /**
     * Private, and no Java code in this class calls it; it wraps an existing handle without
     * creating one, so release will free that native object.
     */
    private TripRecord(final long mHandle) {
        this.mHandle = 0L;
        this.mHandle = mHandle;
    }

    public TripRecord(final String source) {
        this.mHandle = 0L;
        // If nativeCreate returns 0, the record behaves like the field-only form: toJson returns
        // null and the setters change nothing.
        this.mHandle = nativeCreate(this, source);
    }

    /**
     * Leaves mHandle at 0, and only constructors assign a handle, so this record has no native
     * object and toJson returns null.
     */
    public TripRecord(final String startName, final String endName, final Point startPosition, final Point endPosition, final long startTime, final long endTime) {
        this.mHandle = 0L;
        this.startName = startName;
        this.endName = endName;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String toJson(final boolean pretty) {
        if (this.mHandle != 0L) {
            return nativeToJson(this.mHandle, pretty);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[toJson] handle is null");
        }
        return null;
    }

    /**
     * Updates the native object first and mirrors the name in the Java field only when a handle
     * exists; without one, the field keeps its old value.
     */
    public void setStartName(final String startName) {
        if (this.mHandle != 0L) {
            nativeSetStartName(this.mHandle, startName);
            this.startName = startName;
        }
        else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[setStartName] handle is null");
        }
    }

    public void setEndName(final String endName) {
        if (this.mHandle != 0L) {
            nativeSetEndName(this.mHandle, endName);
            this.endName = endName;
        }
        else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[setEndName] handle is null");
        }
    }

    public void release() {
        if (this.mHandle != 0L) {
            // Copying and zeroing the handle before the native free makes a repeated call see 0
            // and skip, so the native object is freed at most once through this record.
            final long mHandle = this.mHandle;
            this.mHandle = 0L;
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[release] handle is " + mHandle);
            }
            nativeRelease(mHandle);
        }
    }

    /**
     * trackPoint and each of its entries must be non-null. points gets one entry per track point,
     * in order, that refers to the same Point object; for example, three track points give a
     * three-element array.
     */
    protected void set(final long startTime, final long endTime, final String startName, final String endName, final Point startPosition, final Point endPosition, final int overspeedCount, final int maxOverspeedRatio, final TripTrackPoint[] trackPoint, final int tripLength, final float topSpeed, final float averageSpeed) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.startName = startName;
        this.endName = endName;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.overspeedCount = overspeedCount;
        this.maxOverspeedRatio = maxOverspeedRatio;
        this.trackPoint = trackPoint;
        this.tripLength = tripLength;
        this.topSpeed = topSpeed;
        this.averageSpeed = averageSpeed;
        this.points = new Point[trackPoint.length];
        for (int i = 0; i < trackPoint.length; ++i) {
            this.points[i] = trackPoint[i].point;
        }
    }

    @Override
    public String toString() {
        // Arrays.toString prints null for a null array, so this works before set has filled
        // trackPoint and points.
        return "TripRecord{mHandle=" + this.mHandle + ", startTime=" + this.startTime + ", endTime=" + this.endTime + ", startName='" + this.startName + '\'' + ", endName='" + this.endName + '\'' + ", startPosition=" + this.startPosition + ", endPosition=" + this.endPosition + ", overspeedCount=" + this.overspeedCount + ", maxOverspeedRatio=" + this.maxOverspeedRatio + ", trackPoint=" + Arrays.toString((Object[])this.trackPoint) + ", tripLength=" + this.tripLength + ", topSpeed=" + this.topSpeed + ", averageSpeed=" + this.averageSpeed + ", points=" + Arrays.toString((Object[])this.points) + '}';
    }

    /**
     * Frees the native object if release was not called; after an explicit release, the handle is
     * 0 and this does nothing.
     */
    @Override
    protected void finalize() throws Throwable {
        this.release();
        super.finalize();
    }

    private static native long nativeCreate(final TripRecord record, final String source);

    private static native String nativeToJson(final long handle, final boolean pretty);

    private static native void nativeRelease(final long handle);

    private static native void nativeSetStartName(final long handle, final String startName);

    private static native void nativeSetEndName(final long handle, final String endName);
}
