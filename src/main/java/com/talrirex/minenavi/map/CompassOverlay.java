/*
 * Compass drawn as an overlay. The constructor creates the native object from an image path and a
 * pixel size and hands its handle to Overlay. setScaleFactor forwards a scale to it under the
 * engine lock.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.NativeEnv;

/**
 * 导航中跟随车辆的指北针覆盖物；位置用 Overlay 的 setPosition/setPositionNds 设置
 */
public class CompassOverlay extends Overlay {

    /**
     * @param iconPath 指北针图片所在路径
     * @param size     图片尺寸（像素）
     */
    public CompassOverlay(String iconPath, float size) {
        super(nativeCreate(iconPath, size));
        mCreated = true;
    }

    public void setScaleFactor(float scaleFactor) {
        // Ignored while the handle is 0.
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetScaleFactor(mHandle, scaleFactor);
            }
        }
    }

    private static native long nativeCreate(String iconPath, float size);

    private static native void nativeSetScaleFactor(long handle, float scaleFactor);
}
