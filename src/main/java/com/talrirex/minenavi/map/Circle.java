/*
 * Wraps one native circle overlay by handle and exposes its fill/border style, border color and
 * width, radius, center and border style. Every accessor follows the same pattern: check that the
 * base handle is nonzero, then call the static native method while holding NativeEnv.SyncObject.
 * Otherwise it logs in debug builds and falls back to a default. Radius and center come in two
 * forms, android Point values and NdsPoint values, told apart by the ndsFlag passed to native.
 * Only the style is cached on the Java side.
 */
package com.talrirex.minenavi.map;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.NdsPoint;
import com.talrirex.minenavi.util.MineNaviUtil;

public class Circle extends Overlay {
    private static final String TAG = "[Circle]";
    /**
     * Java-side copy of the style. getStyle reads only this, and setStyle compares against it to
     * skip redundant native calls.
     */
    private int mStyle;

    /**
     * Style values; both is numerically the OR of areaOnly and borderOnly (1 | 2 = 3).
     */
    public class Style {
        public static final int areaOnly = 1;
        public static final int borderOnly = 2;
        public static final int both = 3;
    }

    /**
     * Takes the Point's x and y and the radius as given, with ndsFlag false, then puts the overlay
     * on layer 0 and marks it created. The cached style starts as both without any native call, so
     * a later setStyle(both) is skipped.
     */
    public Circle(Point center, float radius) {
        super(nativeCreate(center.x, center.y, radius, false));
        super.setLayer(0);
        super.mCreated = true;
        mStyle = Style.both;
    }

    /**
     * Unlike setRadiusNds, this constructor runs the radius through MineNaviUtil.len2NdsLen before
     * passing it with ndsFlag true.
     */
    public Circle(NdsPoint center, float radius) {
        super(nativeCreate(center.x, center.y, MineNaviUtil.len2NdsLen(radius), true));
        super.setLayer(0);
        super.mCreated = true;
        mStyle = Style.both;
    }

    /**
     * The cache is updated only after the native call and only for a nonzero handle. With no
     * handle, getStyle keeps returning the old value.
     */
    public void setStyle(int style) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setStyle] -> style = " + style);
        }
        if (super.mHandle != 0) {
            if (style != mStyle) {
                synchronized (NativeEnv.SyncObject) {
                    nativeSetStyle(super.mHandle, style);
                }
                mStyle = style;
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setStyle] Native Object is NULL");
            }
        }
    }

    public int getStyle() {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getStyle] -> style = " + mStyle);
        }
        return mStyle;
    }

    /**
     * Sent on every call with no Java-side cache, so getBorderColor always asks native.
     */
    public void setBorderColor(int color) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setBorderColor] -> color = " + color);
        }
        if (super.mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetBorderColor(super.mHandle, color);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setBorderColor] Native Object is NULL");
            }
        }
    }

    /**
     * Returns 0 when there is no handle; as a color int, this reads the same as fully transparent
     * black.
     */
    public int getBorderColor() {
        int color = 0;
        if (super.mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                color = nativeGetBorderColor(super.mHandle);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getBorderColor] Native Object is NULL");
            }
        }

        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getBorderColor] -> color = " + color);
        }
        return color;
    }

    /**
     * Not cached in Java. getBorderWidth reads the width back from native and returns 0 when there
     * is no handle.
     */
    public void setBorderWidth(float widthInPixel) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setBorderWidth] -> widthInPixel = " + widthInPixel);
        }
        if (super.mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetBorderWidth(super.mHandle, widthInPixel);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setBorderWidth] Native Object is NULL");
            }
        }
    }

    public float getBorderWidth() {
        float width = 0;
        if (super.mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                width = nativeGetBorderWidth(super.mHandle);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getBorderWidth] Native Object is NULL");
            }
        }

        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getBorderWidth] -> width = " + width);
        }
        return width;
    }

    /**
     * Passes the value through unchanged with ndsFlag false. getRadius reads it back in the same
     * form and returns 0 when there is no handle.
     */
    public void setRadius(float radius) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setRadius] -> radius = " + radius);
        }
        if (super.mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetRadius(mHandle, radius, false);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setRadius] Native Object is NULL");
            }
        }
    }

    public float getRadius() {
        float radius = 0;
        if (super.mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                radius = nativeGetRadius(mHandle, false);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getRadius] Native Object is NULL");
            }
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getRadius] -> radius = " + radius);
        }
        return radius;
    }

    /**
     * Passes ndsRadius to native unchanged, with ndsFlag true, so the caller supplies an already
     * converted length.
     */
    public void setRadiusNds(float ndsRadius) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setRadiusNds] -> ndsRadius = " + ndsRadius);
        }
        if (super.mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetRadius(mHandle, ndsRadius, true);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setRadiusNds] Native Object is NULL");
            }
        }
    }

    public float getRadiusNds() {
        float radius = 0;
        if (super.mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                radius = nativeGetRadius(mHandle, true);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getRadiusNds] Native Object is NULL");
            }
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getRadiusNds] -> radius = " + radius);
        }
        return radius;
    }

    /**
     * A null center throws on center.x, and in debug builds it throws earlier, on toString.
     */
    public void setCenter(Point center) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setCenter] -> center is " + center.toString());
        }
        if (super.mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetCenter(mHandle, center.x, center.y, false);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setCenter] Native Object is NULL");
            }
        }
    }

    /**
     * The native result is cast to Point because ndsFlag is false, while getCenterNds casts to
     * NdsPoint with the flag true. Each flag must stay paired with its cast, or a
     * ClassCastException follows. Returns null when there is no handle.
     */
    public Point getCenter() {
        Point center = null;
        if (super.mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                center = (Point) nativeGetCenter(mHandle, false);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getCenter] Native Object is NULL");
            }
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getCenter] -> center is " + center);
        }
        return center;
    }

    /**
     * Same null rule as setCenter; x and y are sent with ndsFlag true.
     */
    public void setCenterNds(NdsPoint center) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setCenterNds] -> center is " + center.toString());
        }
        if (super.mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetCenter(mHandle, center.x, center.y, true);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setCenterNds] Native Object is NULL");
            }
        }
    }

    public NdsPoint getCenterNds() {
        NdsPoint center = null;
        if (super.mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                center = (NdsPoint) nativeGetCenter(mHandle, true);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getCenterNds] Native Object is NULL");
            }
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getCenterNds] -> center is " + center);
        }
        return center;
    }

    public void setBorderStyle(int style) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setBorderStyle] -> style = " + style);
        }
        if (super.mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetBorderStyle(super.mHandle, style);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setBorderStyle] Native Object is NULL");
            }
        }
    }

    /**
     * With no handle this returns 12 rather than 0, unlike the other getters.
     */
    public int getBorderStyle() {
        int style = 0;
        if (super.mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                style = nativeGetBorderStyle(super.mHandle);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getBorderStyle] Native Object is NULL");
            }
            style = 12;
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setBorderStyle] -> style = " + style);
        }
        return style;
    }

    /**
     * Wraps an existing handle without setting the layer or the created flag, and leaves the
     * cached style at 0.
     */
    private Circle(long handle) {
        super(handle);
    }

    /**
     * Its result goes straight to the base constructor. The other native methods receive that
     * handle, read from super.mHandle, as their first argument.
     */
    private static native long nativeCreate(int x, int y, float radius, boolean ndsFlag);

    private static native void nativeSetStyle(long handle, int style);

    private static native void nativeSetBorderColor(long handle, int color);

    private static native int nativeGetBorderColor(long handle);

    private static native void nativeSetBorderWidth(long handle, float widthInPx);

    private static native float nativeGetBorderWidth(long handle);

    private static native void nativeSetRadius(long handle, float radius, boolean ndsFlag);

    private static native float nativeGetRadius(long handle, boolean ndsFlag);

    private static native void nativeSetCenter(long handle, int x, int y, boolean ndsFlag);

    private static native Object nativeGetCenter(long handle, boolean ndsFlag);

    private static native void nativeSetBorderStyle(long handle, int style);

    private static native int nativeGetBorderStyle(long handle);

}
