/*
 * Wraps a native cluster layer whose handle the constructor creates from a map's native handle.
 * Each setter passes its argument to the matching static native function while holding the global
 * NativeEnv.SyncObject lock. When the handle is zero, the setter skips the call and logs an error
 * in debug builds.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.SDKInitializer;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.NcObject;

public class SuperclusterLayer extends NcObject {

    private static final String TAG = "[SuperclusterLayer]";

    /**
     * Creates the native layer under the lock. It passes on the SDK data preference when that is 0
     * or 1 and sends nothing for any other value.
     */
    public SuperclusterLayer(MineMap map) {
        synchronized (NativeEnv.SyncObject) {
            mHandle = nativeCreate(map.getMineMapHandle());
            if (SDKInitializer.getDataPreference() == 0) {
                this.setDataPreference(0);
            } else if (SDKInitializer.getDataPreference() == 1) {
                this.setDataPreference(1);
            }
        }
    }

    /**
     * 设置图层数据源
     *
     * @param source-数据源
     */
    public void setDataSource(ClusterLayerDataSource source) {

        // A null source throws NullPointerException here when the handle is non-zero.
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetDataSource(mHandle, source.getHandle());
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setDataSourceByPoint] Native Object is NULL");
            }
        }
    }

    public void setUrlPrefix(String urlPrefix) {
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetUrlPrefix(mHandle, urlPrefix);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setUrlPrefix] Native Object is NULL");
            }
        }
    }

    public void setDataPreference(int pref) {
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetDataPreference(mHandle, pref);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setDataPreference] Native Object is NULL");
            }
        }
    }

    public void setStyleSheetFile(String styles) {
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetStyleSheetFile(mHandle, styles);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setStyleSheetFile] Native Object is NULL");
            }
        }
    }

    /**
     * Passes the flag to the native enable-layer call.
     */
    public void setVisible(boolean enable) {
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeEnableLayer(mHandle, enable);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[enableLayer] Native Object is NULL");
            }
        }
    }

    /**
     * Every native call in this class receives this layer's handle, as returned by nativeCreate,
     * as its first argument.
     */
    private static native long nativeCreate(long mapHandle);

    private static native void nativeSetDataSource(long mapHandle, long source);

    private static native void nativeSetUrlPrefix(long mapHandle, String url);

    private static native void nativeSetDataPreference(long mapHandle, int preference);

    private static native void nativeSetStyleSheetFile(long mapHandle, String styles);

    private static native void nativeEnableLayer(long mapHandle, boolean enable);
}
