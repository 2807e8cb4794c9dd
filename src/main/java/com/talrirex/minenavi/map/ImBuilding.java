package com.talrirex.minenavi.map;

import android.graphics.Rect;

import com.talrirex.minenavi.mapdal.BasePoiItem;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NdsRect;

/**
 * 建筑物对象
 */
class ImBuilding {
    /**
     * Building object that either borrows a native handle or allocates its own from a data path.
     */
    private static final String TAG = "ImBuilding";

    /**
     * Wraps an existing handle; the native object stays with its owner, and release only lets go
     * of it here.
     */
    public ImBuilding(long handle) {
        mHandle = handle;
    }

    public ImBuilding(String dataPath) {
        // A new instance always starts with handle 0, so this branch is never taken and the path
        // constructor always allocates.
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[ImBuilding] -> ImBuilding is inited");
            }
        } else {
            mHandle = nativeAllocWithMapDataPath(dataPath);
            mOwnsHandle = true;
        }
    }

    /**
     * 获取建筑物楼层数
     * @return 楼层数
     */
    public int getFloorCount() {
        if (mHandle != 0) {
            return nativeGetFloorCount(mHandle);
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[getFloorCount] -> Native object is NULL!");
        }

        // Returns -1 when there is no native object, so callers can tell this apart from zero
        // floors.
        return -1;
    }

    /**
     * 获取指定楼层的GeoJsonOverlay
     * @param floor 楼层
     * @return 指定楼层的GeoJsonOverlay
     */
    public GeoJsonOverlay getGeoJsonOverlayOfFloor(int floor) {
        if (mHandle != 0) {
            // The returned overlay wraps the native handle as given, including zero if the floor
            // does not exist.
            return new GeoJsonOverlay(nativeGetGeoJsonOverlayOfFloor(mHandle, floor));
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[getGeoJsonOverlayOfFloor] -> Native object is NULL!");
        }

        return null;
    }

    /**
     * 获取建筑物所有楼层名称
     * @return names
     */
    public String[] getNameOfFloor() {
        if (mHandle != 0) {
            return nativeGetNames(mHandle);
        } else {
            Logger.e(TAG, "[getNameOfFloor] -> Native object is NULL!");
        }

        // With no native object this returns one empty name rather than null or an empty array,
        // and logs even in release builds.
        return new String[]{""};
    }

    /**
     * 获取包围盒对象
     * @return 包围盒(Rect)
     */
    public Rect getBoundingBox() {
        if (mHandle != 0) {
            // The native result is cast to NdsRect and converted to an android Rect.
            return ((NdsRect)nativeGetBoundingBox(mHandle)).convertToRect();
        } else {
            Logger.e(TAG, "[getBoundingBox] -> Native object is NULL!");
        }

        return null;
    }

    /**
     * 获取POI对象
     * @return POI对象数组
     */
    public BasePoiItem[] getPoiItemsOfFloor(int floor) {
        if (mHandle != 0) {
            return nativeGetPoiItemsOfFloor(mHandle, floor);
        } else {
            Logger.e(TAG, "[getPoiItemsOfFloor] -> Native object is NULL!");
        }

        return null;
    }

    /**
     * 释放ImBuilding对象
     */
    public void release() {
        if (mHandle != 0) {
            // The handle is cleared before the native free, so a second release just logs and
            // never frees twice. Only a building allocated from a data path is freed.
            long handle = mHandle;
            mHandle = 0;  // clear handle
            if (mOwnsHandle) {
                nativeRelease(handle);
            }
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[release] handle is NULL!");
        }
    }

    //-----------native method------------------
    private static native int nativeGetFloorCount(long handle);
    private static native long nativeGetGeoJsonOverlayOfFloor(long handle, int floor);
    private static native long nativeAllocWithMapDataPath(String dataPath);
    private static native String[] nativeGetNames(long handle);
    private static native Object nativeGetBoundingBox(long handle);
    private static native BasePoiItem[] nativeGetPoiItemsOfFloor(long handle, int floor);
    private native void nativeRelease(long handle);

    //---------data member--------------------
    private long mHandle = 0;
    private boolean mOwnsHandle = false;
}
