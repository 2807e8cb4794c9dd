/*
 * Wraps a native heat-map layer bound to a MineMap. The constructor creates it from the map's
 * handle. Each setter then forwards one setting to native code: data source, URL prefix, data
 * preference, style sheet or visibility. Every setter first checks the handle, and if it is 0 it
 * returns, logging only when MineNaviConfig.DEBUG is on. Otherwise it makes the native call while
 * holding NativeEnv.SyncObject, the same lock HaloCircleOverlay.updateRadius takes.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.SDKInitializer;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.NcObject;

public class HeatMapLayer extends NcObject {
    private static final String TAG = "[SuperclusterLayer]";


    public HeatMapLayer(MineMap Map) {
        synchronized (NativeEnv.SyncObject) {
            // Creation and the first setting happen under one hold of the lock. setDataPreference
            // takes the same lock again, which works because Java monitors are reentrant. If
            // nativeCreate returns 0, setDataPreference only logs and returns.
            mHandle = nativeCreate(Map.getMineMapHandle());
            //根据SDK的数据偏好设置数据使用策略
            if (SDKInitializer.getDataPreference() == 0) {
                setDataPreference(0);
            } else if (SDKInitializer.getDataPreference() == 1) {
                setDataPreference(1);
            }

        }
    }


    public void setDataSource(ClusterLayerDataSource dataSource) {
        if (mHandle == 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setDataSourceByPoint] Native Object is NULL");
            }

            return;
        }

        synchronized (NativeEnv.SyncObject) {
            // dataSource must be non-null, because its getHandle is called to pass the native data
            // source along.
            nativeSetDataSource(mHandle, dataSource.getHandle());
        }
    }

    /**
     * 设置底图url prefix
     *
     * @param urlPrefix
     */
    public void setUrlPrefix(String urlPrefix) {
        if (mHandle == 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setUrlPrefix] Native Object is NULL");
            }

            return;
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetUrlPrefix(mHandle, urlPrefix);
        }
    }

    /**
     * 设置数据开关, static or dynamic
     *
     * @param dataPreference static or dynamic
     */
    public void setDataPreference(int dataPreference) {
        if (mHandle == 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setDataPreference] Native Object is NULL");
            }

            return;
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetDataPreference(mHandle, dataPreference);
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

    public void setVisible(boolean enable) {
        if (mHandle == 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[enableLayer] Native Object is NULL");
            }

            return;
        }
        synchronized (NativeEnv.SyncObject) {
            nativeEnableLayer(mHandle, enable);
        }
    }


    //-------------native method------------------------
    private static native long nativeCreate(long mapHandle);

    private static native void nativeSetDataSource(long handle, long datasourceHandle);

    private static native void nativeSetUrlPrefix(long handle, String urlPrefix);

    private static native void nativeSetDataPreference(long handle, int dataPreference);

    private static native void nativeSetStyleSheetFile(long handle, String styleSheetFile);

    private static native void nativeEnableLayer(long handle, boolean enable);

}
