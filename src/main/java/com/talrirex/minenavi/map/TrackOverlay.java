/*
 * Deprecated overlay that controls the outline color and pixel width of a drawn track through a
 * native object whose handle is kept by the Overlay base class. Each accessor first checks that
 * the handle is non-zero, then makes its native call inside a synchronized block on
 * NativeEnv.SyncObject. This serializes the call with other code that uses the same lock. Getters
 * return 0 when there is no native object, and debug builds log every value.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;

@Deprecated
class TrackOverlay extends Overlay {

    private final static String TAG = "[TrackOverlay]";

    /**
     * Wraps a handle that already exists, without setting mCreated.
     */
    private TrackOverlay(long handle) {
        super(handle);
    }

    /**
     * 创建一个轨迹layer
     *
     * @param name Overlay名字
     */
    public TrackOverlay(String name) {
        // Creates a new native track layer and sets the inherited mCreated flag, which the
        // handle-wrapping constructor leaves unset.
        super(TrackOverlay.nativeCreate(name));
        mCreated = true;
    }

    /**
     * 设置轨迹轮廓线的颜色
     *
     * @param color 轮廓线的颜色, 传递的是一个颜色的16进制的表示，例子如下:0xffff0000表示不透明的红色
     */
    public void setOutlineColor(int color) {
        // The color is logged in decimal, so for example 0xffff0000 appears as -65536.
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setOutlineColor] -> color = " + color);
        }
        if (mHandle != 0) {
            // Holds the shared native lock so this call cannot interleave with other native calls
            // that use NativeEnv.SyncObject.
            synchronized (NativeEnv.SyncObject) {
                nativeSetOutlineColor(mHandle, color);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setOutlineColor] Native Object is NULL");
            }
        }
    }

    /**
     * 获取轨迹轮廓线的颜色
     *
     * @return 颜色的16进制表示，本地对象为空时返回0
     */
    public int getOutlineColor() {
        int color = 0;
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                color = nativeGetOutlineColor(mHandle);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getOutlineColor] Native Object is NULL");
            }
        }

        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getOutlineColor] -> color = " + color);
        }
        return color;
    }

    /**
     * 设置行驶路线轨迹的宽度，单位像素
     *
     * @param width 路线轨迹的宽度，单位像素
     */
    public void setWidth(float width) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setWidth] -> width = " + width);
        }
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetWidth(mHandle, width);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setWidth] Native Object is NULL");
            }
        }
    }

    /**
     * 获取行驶路线轨迹的宽度，单位像素
     *
     * @return 路线轨迹的宽度，单位像素，本地对象为空时返回0
     */
    public float getWidth() {
        // Stays 0.0f when the handle is 0, so callers cannot tell a missing native object from a
        // real zero width.
        float width = 0.0f;
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                width = nativeGetWidth(mHandle);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getWidth] Native Object is NULL");
            }
        }

        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getWidth] -> width = " + width);
        }
        return width;
    }

    private native static long nativeCreate(String name);

    private native static void nativeSetOutlineColor(long handle, int color);

    private native static int nativeGetOutlineColor(long handle);

    private native static void nativeSetWidth(long handle, float width);

    private native static float nativeGetWidth(long handle);
}
