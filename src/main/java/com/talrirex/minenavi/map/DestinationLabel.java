/*
 * Wraps one native destination label bound to a map. The constructor gets a handle from the engine
 * using the map's handle, and each setter passes one value to it. Every setter does nothing while
 * the handle is 0. Otherwise it runs under NativeEnv.SyncObject, the lock MapView holds while
 * drawing, so a change is not applied in the middle of a frame.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.navi.RouteBase;

/**
 * 线路终点标签：显示目的地名称及预计到达时间；setRouteBase(null) 移除标签
 */
public class DestinationLabel {
    /**
     * Stays 0 if native creation returns 0; every setter then does nothing.
     */
    private long mHandle;

    public DestinationLabel(MineMap map) {
        synchronized (NativeEnv.SyncObject) {
            mHandle = nativeCreate(map.getMineMapHandle());
        }
    }

    public void setRouteBase(RouteBase routeBase) {
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                // A null route becomes handle 0 rather than a call on a null object, so clearing
                // needs no separate method.
                nativeSetRouteBase(mHandle, routeBase == null ? 0 : routeBase.getRouteBase());
            }
        }
    }

    /**
     * Sizes and line heights are passed through unchanged, with no range checks here.
     */
    public void setArrivalTextSize(int size) {
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetArrivalTextSize(mHandle, size);
            }
        }
    }

    public void setPlaceNameTextSize(int size) {
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetPlaceNameTextSize(mHandle, size);
            }
        }
    }

    public void setArrivalLineHeight(float lineHeight) {
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetArrivalLineHeight(mHandle, lineHeight);
            }
        }
    }

    public void setPlaceNameLineHeight(float lineHeight) {
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetPlaceNameLineHeight(mHandle, lineHeight);
            }
        }
    }

    public void setShowArrivalTime(boolean show) {
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetShowArrivalTime(mHandle, show);
            }
        }
    }

    private static native long nativeCreate(long mapHandle);

    private static native void nativeSetRouteBase(long handle, long routeBase);

    private static native void nativeSetArrivalTextSize(long handle, int size);

    private static native void nativeSetPlaceNameTextSize(long handle, int size);

    private static native void nativeSetArrivalLineHeight(long handle, float lineHeight);

    private static native void nativeSetPlaceNameLineHeight(long handle, float lineHeight);

    private static native void nativeSetShowArrivalTime(long handle, boolean show);
}
