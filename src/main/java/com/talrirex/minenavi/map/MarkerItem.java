/*
 * Wraps one native marker object, reached through the handle mHandle, behind a Java API whose
 * setters return this so that calls can be chained. The constructor creates the native object.
 * Every later native call runs while holding the lock NativeEnv.SyncObject, and every accessor
 * first checks that the handle is nonzero. After release() sets the handle to 0, setters do
 * nothing and getters return null or 0. finalize() calls release() again, and the zero check makes
 * that second call only log an error.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.NdsPoint;
import com.talrirex.minenavi.util.Tools;

public class MarkerItem {
    private static final String TAG = "[MarkerItem]";

    /**
     * Handle of the native marker. 0 means there is no native object, either because creation
     * returned 0 or because release() has already run.
     */
    protected long mHandle = 0;


    private static native long nativeCreate(double x, double y, String text);
    private static native void nativeSetInfo(long handle, String buffer);
    private static native void nativeSetIcon(long handle, String buffer);
    private static native void nativeSetIconHeading(long handle, float heading);
    private static native void nativeRelease(long handle);

    /**
     * Returns the position as an NdsPoint; getPosition converts it to a LatLng with
     * Tools.ndsPointToLatLng.
     */
    private static native NdsPoint nativeGetPoint(long handle);
    private static native String nativeGetText(long handle);
    private static native String nativeGetIcon(long handle);
    private static native String nativeGetInfo(long handle);
    private static native float nativeGetIconHeading(long handle);


    /**
     * Longitude is passed as x and latitude as y, which is the order nativeCreate takes them in.
     */
    public MarkerItem(LatLng position, String text) {
        mHandle = nativeCreate(position.longitude, position.latitude, text);
    }

    /**
     * Returns this even when no native object exists, so a chain of calls keeps going and the
     * missing object shows only in the debug log.
     */
    public MarkerItem icon(String iconName) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[icon] -> iconName = " + iconName);
            }
            synchronized (NativeEnv.SyncObject) {
                nativeSetIcon(mHandle, iconName);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[icon] -> Native Object is NULL!");
            }
        }
        return this;
    }


    public String getIcon() {
        // Stays null when there is no native object, so a null result can mean either no handle or
        // a null value from native code.
        String iconName = null;
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                iconName = nativeGetIcon(mHandle);
            }
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[getIcon] -> iconName = " + iconName);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getIcon] -> Native Object is NULL!");
            }
        }
        return iconName;
    }


    public MarkerItem info(String info) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[info] -> info = " + info);
            }
            synchronized (NativeEnv.SyncObject) {
                nativeSetInfo(mHandle, info);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[info] -> Native Object is NULL!");
            }
        }
        return this;
    }


    public String getInfo() {
        String info = null;
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                info = nativeGetInfo(mHandle);
            }
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[getInfo] -> info = " + info);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getInfo] -> Native Object is NULL!");
            }
        }
        return info;
    }


    /**
     * Follows the same pattern as icon(): it is skipped with no handle and returns this either
     * way.
     */
    public MarkerItem iconHeading(float heading) {
        if (mHandle != 0) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[iconHeading] -> heading = " + heading);
        }
            synchronized (NativeEnv.SyncObject) {
                nativeSetIconHeading(mHandle, heading);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[iconHeading] -> Native Object is NULL!");
            }
        }
        return this;
    }


    public float getIconHeading() {
        // The default of 0 is returned when there is no handle, so it cannot be told apart from a
        // real heading of 0.
        float heading = 0;
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                heading = nativeGetIconHeading(mHandle);
            }
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[getIconHeading] -> heading = " + heading);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getIconHeading] -> Native Object is NULL!");
            }
        }
        return heading;
    }


    /**
     * Only the native read is done under the lock. The debug log and the conversion to LatLng run
     * after the lock is released. The method returns null when there is no handle.
     */
    public LatLng getPosition() {
        if (mHandle != 0) {
            NdsPoint point;
            synchronized (NativeEnv.SyncObject) {
                point = nativeGetPoint(mHandle);
            }
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[getPoint] -> point.x = " + point.x + ", point.y = " + point.y);
            }
            return Tools.ndsPointToLatLng(point);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getPoint] -> Native Object is NULL!");
            }
        }
        return null;
    }


    public String getText() {
        String text = null;
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                text = nativeGetText(mHandle);
            }
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[getText] -> text = " + text);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getText] -> Native Object is NULL!");
            }
        }
        return text;
    }


    /**
     * Returns 0 after release(). MarkerLayer uses this value as the key in its click map and as
     * the handle it passes to native code.
     */
    public long getHandle() {
        return mHandle;
    }


    /**
     * The check and the zeroing happen under the lock, so two concurrent release() calls cannot
     * both see a nonzero handle and free the same native object twice. The field is cleared before
     * nativeRelease runs.
     */
    public void release() {
        synchronized (NativeEnv.SyncObject) {
            if (mHandle != 0) {
                long handle = mHandle;
                mHandle = 0;
                nativeRelease(handle);
            } else {
                if (MineNaviConfig.DEBUG) {
                    Logger.e(TAG, "[release] handle is NULL!");
                }
            }
        }
    }


    /**
     * Frees the native object when the Java object is collected without an earlier release(). If
     * release() already ran, this call only logs.
     */
    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }
}
