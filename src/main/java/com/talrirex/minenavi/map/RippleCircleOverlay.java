/*
 * Drives a native ripple-circle overlay that is created in the constructor, with its handle passed
 * to the Overlay base. setItems flattens the items into parallel x, y and color arrays for native.
 * updateRadius and setMaxRadius adjust the ripple radius. Native calls are skipped once mHandle is
 * 0, which is what setInvalid sets.
 */
package com.talrirex.minenavi.map;

import android.graphics.Color;
import android.graphics.Point;
import android.util.Log;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;

import java.util.List;

/**
 * Ripple circle overlay on MineMap.
 */
public class RippleCircleOverlay extends Overlay {
    private static final String TAG = "[RippleCircleOverlay]";

    protected static class RippleCircleItem {
        public Point point;
        /**
         * Defaults to opaque black.
         */
        public int color = Color.argb(255, 0, 0, 0);
    }

    protected RippleCircleOverlay() {
        super(nativeCreate());
        if (MineNaviConfig.DEBUG) { Logger.i(Log.VERBOSE, TAG, "[nativeCreate]"); }
    }

    public void updateRadius() {
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeAddRadius(mHandle);
            }
        }

    }

    public void setMaxRadius(float r) {
        if (mHandle != 0) {
            nativeSetMaxRadius(mHandle, r);
        }
    }

    /**
     * Written through setCreated. It is volatile, so a write on one thread is visible to reads on
     * others.
     */
    protected volatile boolean mCreated = false;

    @Override
    protected void setCreated(boolean flag) {
        mCreated = flag;
    }

    @Override
    protected void setInvalid() {
        mHandle = 0;
    }

    /**
     * An empty list returns before any native call, which leaves the native items unchanged. Index
     * i in xs, ys and colors always describes the same item, in list iteration order.
     */
    protected void setItems(List<RippleCircleItem> items) {
        int size = items.size();
        if (size < 1) {
            return;
        }

        int[] xs = new int[size];
        int[] ys = new int[size];
        int[] colors = new int[size];
        int iItem = 0;
        for (RippleCircleItem item : items) {
            xs[iItem] = item.point.x;
            ys[iItem] = item.point.y;
            colors[iItem] = item.color;
            iItem++;
        }

        if (mHandle != 0) {
            nativeSetItems(mHandle, xs, ys, colors);
        }
    }

    private static native long nativeCreate();
    private static native void nativeSetItems(long handle, int[] xs, int[] ys, int[] colors);
    private static native void nativeAddRadius(long handle);
    private static native void nativeSetMaxRadius(long handle, float r);
}
