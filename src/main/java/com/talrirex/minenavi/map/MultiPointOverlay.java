/*
 * Wraps a native mass-point layer: the constructor asks the native side for a layer bound to the
 * given map's handle, and each setter forwards one value to that layer. Every native call runs
 * inside NativeEnv.SyncObject so it cannot overlap other native calls made under the same lock. A
 * setter that finds a zero handle, for example after release(), returns without doing anything and
 * logs only when MineNaviConfig.DEBUG is on.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.NcObject;

/**
 * 海量点图层，与 HeatMapLayer 同样由数据源驱动；句柄为 0 时调用只在调试时记录日志
 */
public class MultiPointOverlay extends NcObject {
    private static final String TAG = "[MultiPointOverlay]";

    public MultiPointOverlay(MineMap map) {
        synchronized (NativeEnv.SyncObject) {
            // map must be non-null; if the native side returns 0, every setter below becomes a
            // no-op.
            mHandle = nativeCreate(map.getMineMapHandle());
        }
    }

    public void setStyleSheetFile(String styleSheetFile) {
        if (mHandle == 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setStyleSheetFile] Native Object is NULL");
            }
            return;
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetStyleSheetFile(mHandle, styleSheetFile);
        }
    }

    public void setDataSource(ClusterLayerDataSource dataSource) {
        if (mHandle == 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setDataSource] Native Object is NULL");
            }
            return;
        }
        synchronized (NativeEnv.SyncObject) {
            // dataSource must be non-null because its handle is read here; only that handle
            // crosses to the native layer.
            nativeSetDataSource(mHandle, dataSource.getHandle());
        }
    }

    public void setVisible(boolean visible) {
        if (mHandle == 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setVisible] Native Object is NULL");
            }
            return;
        }
        synchronized (NativeEnv.SyncObject) {
            // Visibility is expressed as enabling or disabling the native layer.
            nativeEnableLayer(mHandle, visible);
        }
    }

    private static native long nativeCreate(long mapHandle);

    private static native void nativeSetStyleSheetFile(long handle, String styleSheetFile);

    private static native void nativeSetDataSource(long handle, long dataSourceHandle);

    private static native void nativeEnableLayer(long handle, boolean enable);
}
