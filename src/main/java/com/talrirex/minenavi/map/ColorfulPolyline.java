/*
 * Builds a map polyline whose segments are coloured by indices into a palette of colours, backed
 * by a native object. Each constructor first splits the input points into parallel x and y int
 * arrays. It then asks the native side for a handle, passing whether the coordinates are NdsPoint
 * values, and hands that handle to the Polyline superclass. Later palette reads and writes go
 * through the inherited mHandle. Every native call holds the NativeEnv.SyncObject lock.
 */
package com.talrirex.minenavi.map;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.NdsPoint;

public class ColorfulPolyline extends Polyline {
    private static final String TAG = "[ColorfulPolyline]";

    /**
     * Creates the native line from Point coordinates; create runs before super, so it is static
     * and works only on its arguments.
     */
    public ColorfulPolyline(Point[] pts, ColorfulPolylineOptions opt, boolean showArrow) {
        super(create(pts, opt, showArrow));
        // The constructor sets the inherited mCreated flag only after super has taken the handle
        // returned by create.
        mCreated = true;
    }

    public ColorfulPolyline(NdsPoint[] ndsPts, ColorfulPolylineOptions opt, boolean showArrow) {
        super(create(ndsPts, opt, showArrow));
        mCreated = true;
    }

    /**
     * Replaces the palette that the segment colour indices point into; with no native handle it
     * does nothing beyond a DEBUG error log.
     */
    public void setPallette(int[] pallette) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setPallette] -> pallette size is "
                    + pallette.length);
        }

        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetPallette(mHandle, pallette);
            }
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[setPallette] Native Object is NULL");
        }

    }

    /**
     * Returns the native object's current palette, or null when there is no native handle.
     */
    public int[] getPallette() {
        int[] pallette = null;

        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                pallette = nativeGetPallette(mHandle);
            }
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[getPallette] Native Object is NULL");
        }

        if (MineNaviConfig.DEBUG && pallette != null) {
            Logger.i(2, TAG, "[getPallette] -> pallette size is "
                    + pallette.length);
        }

        return pallette;
    }

    /**
     * Copies each point's x and y into two arrays of the same length; an empty pts array yields
     * two empty arrays, and opt must be non-null because its fields are read directly.
     */
    private static long create(Point[] pts, ColorfulPolylineOptions opt, boolean showArrow) {
        int size = pts.length;
        int[] xs = new int[size];
        int[] ys = new int[size];
        for (int i = 0; i < size; ++i) {
            xs[i] = (int) pts[i].x;
            ys[i] = (int) pts[i].y;
        }

        synchronized (NativeEnv.SyncObject) {
            return nativeCreate(
                    xs,
                    ys,
                    opt.segColorIndices,
                    opt.pallette,
                    opt.mergeMode,
                    showArrow,
                    false
            );
        }
    }

    /**
     * Same path as the Point overload, but it reads NdsPoint coordinates and tells native code so
     * through the trailing true.
     */
    private static long create(NdsPoint[] ndsPts, ColorfulPolylineOptions opt, boolean showArrow) {
        int size = ndsPts.length;
        int[] xs = new int[size];
        int[] ys = new int[size];
        for (int i = 0; i < size; ++i) {
            xs[i] = ndsPts[i].x;
            ys[i] = ndsPts[i].y;
        }

        synchronized (NativeEnv.SyncObject) {
            return nativeCreate(
                    xs,
                    ys,
                    opt.segColorIndices,
                    opt.pallette,
                    opt.mergeMode,
                    showArrow,
                    true
            );
        }
    }

    private static native long nativeCreate(int[] xs, int[] ys, byte[] segColorIndices, int[] pallette, int mergeMode, boolean enableArrow, boolean isNdsPoints);
    private static native void nativeSetPallette(long handle, int[] pallette);
    private static native int[] nativeGetPallette(long handle);

}
