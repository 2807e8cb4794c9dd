/*
 * Wraps a native halo-circle overlay. The native object is created first and its handle is handed
 * to Overlay. setItems flattens a list of points and colors into parallel arrays for native code,
 * and updateRadius and setMaxRadius pass radius changes on. Once setInvalid sets the handle to 0,
 * each of these calls is skipped.
 */
package com.talrirex.minenavi.map;

import android.graphics.Color;
import android.graphics.Point;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;

import java.util.List;

/**
 * 光环圆点
 */
public class HaloCircleOverlay extends Overlay {
    private static final String TAG = "[HaloCircleOverlay]";

    /**
     * 光环圆点项
     */
    protected static class HaloCircleItem {

        public Point point;
        /**
         * Defaults to opaque black, so an item whose color is never set sends black to native
         * code.
         */
        public int color = Color.argb(255, 0, 0, 0);

    }

    protected HaloCircleOverlay() {
        // nativeCreate runs as the argument to super, the only code Java allows before the
        // superclass constructor.
        super(nativeCreate());

        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[nativeCreate]");
        }
    }

    public void updateRadius() {
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeAddRadius(mHandle);
            }
        }
    }

    public void setMaxRadius(float value) {
        if (mHandle != 0) {
            nativeSetMaxRadius(mHandle, value);
        }
    }

    @Override
    protected void setCreated(boolean bCreated) {
        mCreated = bCreated;
    }

    @Override
    protected void setInvalid() {
        mHandle = 0;
    }

    protected void setItems(List<HaloCircleItem> items) {
        // An empty list returns without calling native code. Each item needs a non-null point,
        // because its x and y are read.
        int count = items.size();
        if (count < 1)
            return;

        int[] pointsX = new int[count];
        int[] pointsY = new int[count];
        int[] colors = new int[count];
        int index = 0;
        // Index i in all three arrays belongs to one item. For example, points (10,20) and (30,40)
        // give pointsX {10,30} and pointsY {20,40}.
        for (HaloCircleItem item : items) {
            pointsX[index] = item.point.x;
            pointsY[index] = item.point.y;
            colors[index] = item.color;
            index++;
        }

        if (mHandle != 0) {
            nativeSetItems(mHandle, pointsX, pointsY, colors);
        }
    }

    private static native long nativeCreate();

    private static native void nativeAddRadius(long handle);

    private static native void nativeSetItems(long handle, int[] pointsX, int[] pointsY, int[] colors);

    private static native void nativeSetMaxRadius(long handle, float value);

    protected volatile boolean mCreated = false;
}
