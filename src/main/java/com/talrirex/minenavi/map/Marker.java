/*
 * Map marker backed by a native object whose address sits in mHandle. The constructors build that
 * object from a numeric icon resource id, an image file path, or a Bitmap, together with a
 * position, z-level and anchor. The setters and getters forward to native code while holding
 * NativeEnv.SyncObject, and when the handle is 0 they do nothing and return 0 or an empty string.
 * mCreated decides whether freeNativeMemory, also run from finalize, destroys the native object or
 * only drops the reference. The class also keeps a MarkerOptions and a draggable flag that exist
 * only on the Java side.
 */
package com.talrirex.minenavi.map;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;

import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.NdsPoint;
import com.talrirex.minenavi.util.Tools;

/**
 * 地图标记物
 **/
public class Marker extends InfoWindow {

    private static final String TAG = "[Marker]";

    /**
     * Draggability is held only in Java; no native call reads or writes it.
     */
    private boolean isDraggable = false;

    /**
     * Set by the options constructor or setMarkerOptions; the other constructors leave it null, so
     * getOptions may return null.
     */
    protected MarkerOptions options;

    /**
     * 创建Marker
     * @param zlevel Marker Z 轴Zlevel
     * @param point Marker 点位置
     * @param rid Marker 引用数资源ID
     * @param vPos Marker 关联点位置
     *
     */
    public Marker(int zlevel, Point point, int rid, Vector2DF vPos) {
        // Plain screen-style Point coordinates, marked with isNds false, unlike the other creating
        // constructors, which pass NDS coordinates.
        mHandle = nativeCreate(zlevel, point.x, point.y, rid, vPos.getX(), vPos.getY(), false);
        // Marks the native object as owned by this instance, so freeNativeMemory will destroy it.
        mCreated = true;
    }

    public Marker(int zlevel, NdsPoint ndsPoint, int rid, Vector2DF vPos) {
        mHandle = nativeCreate(zlevel, ndsPoint.x, ndsPoint.y, rid, vPos.getX(), vPos.getY(), true);
        mCreated = true;
    }

    public Marker(int zlevel, NdsPoint ndsPoint, String bmpFileUrl, Vector2DF vPos) {
        // Creates the marker from an image file path instead of a resource id; the position is
        // always NDS here.
        mHandle = Marker.nativeCreateWithFile(zlevel, ndsPoint.x, ndsPoint.y, bmpFileUrl, vPos.getX(), vPos.getY());
        mCreated = true;
    }

    protected Marker(MarkerOptions mOptions) {
        // The LatLng position is converted to NDS coordinates before any native call, and every
        // creation branch below passes them.
        NdsPoint ndsPoint = Tools.latLngToNdsPoint(mOptions.position);
        int rid = mOptions.iconId;
        int zlevel = mOptions.zLevel;
        Vector2DF vPos = new Vector2DF(mOptions.anchorU, mOptions.anchorV);
        String fileName = mOptions.fileName;
        Bitmap bitmap = mOptions.bitmap;

        // Icon sources are chosen in a fixed order: a Bitmap wins, then a non-null, non-empty file
        // name, and only then the resource id. Options holding both a bitmap and a file therefore
        // use the bitmap.
        if (null != bitmap) {
            mHandle = nativeCreateWithBitmap(zlevel, ndsPoint.x, ndsPoint.y, bitmap, vPos.getX(), vPos.getY());
        } else if (!TextUtils.isEmpty(fileName)) {
            mHandle = nativeCreateWithFile(zlevel, ndsPoint.x, ndsPoint.y, fileName, vPos.getX(), vPos.getY());
        } else {
            mHandle = nativeCreate(zlevel, ndsPoint.x, ndsPoint.y, rid, vPos.getX(), vPos.getY(), true);
        }
        mCreated = true;
        // The options are kept after creation, but later native changes such as setIcon or
        // setZLevel do not update them.
        this.options = mOptions;
    }

    /**
     * 通过指针构建 Java 对象的构造函数
     * @param handle 指针地址
     *
     */
    Marker(long handle) {
        // Wraps an existing native object without owning it; mCreated is false, so
        // freeNativeMemory and finalize clear the handle but never call nativeDestroy on it.
        mHandle = handle;
        mCreated = false;
    }

    public MarkerOptions getOptions() {
        return this.options;
    }

    public void setMarkerOptions(MarkerOptions options) {
        this.options = options;
    }

    /**
     * 返回Marker对象是否是可拖拽状态。
     */
    public boolean isDraggable() {
        return this.isDraggable;
    }

    /**
     * 设置Marker对象为可拖拽状态
     * draggable:true 可拖拽；false 不可拖拽。
     */
    public void setDraggable(boolean draggable) {
        this.isDraggable = draggable;
    }


    /**
     * 设置标记物图标
     * @param rid Marker 引用数资源ID
     *
     */
    public void setIcon(int rid, Vector2DF vPos) {
        // The anchor vPos gives the point within the icon that sits on the marker position; its x
        // and y are sent as the U and V ratios.
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG,
                        "[setIcon] -> iconId = " + rid + ", vpos is " + vPos.toString());
            }
            synchronized (NativeEnv.SyncObject) {
                nativeSetIcon(mHandle, rid, vPos.getX(), vPos.getY());
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setIcon] -> Native Object is NULL!");
            }
        }

    }

    /**
     * 设置标记物图标
     * @param bmpFileUrl 标记物图标地址
     *
     */
    public void setIconWithFile(String bmpFileUrl, Vector2DF vPos) {
        // Same as setIcon, but the icon comes from an image file path.
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG,
                        "[setIconWithFile] -> fileName = " + bmpFileUrl + ", vpos is " + vPos.toString());
            }
            synchronized (NativeEnv.SyncObject) {
                nativeSetIconWithFile(mHandle, bmpFileUrl, vPos.getX(), vPos.getY());
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setIconWithFile] -> Native Object is NULL!");
            }
        }

    }

    /**
     * 通过 Bitmap 设置 Marker 图标
     *
     * @param bitmap 图标
     * @param vPos   Marker 关联点位置
     */
    public void setIconWithBitmap(Bitmap bitmap, Vector2DF vPos) {
        // vPos and the bitmap are passed straight to native code.
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG,
                        "[setIconWithBitmap] -> setIconWithBitmap = " + bitmap.toString()
                                + ", vpos is " + vPos.toString());
            }
            synchronized (NativeEnv.SyncObject) {
                nativeSetIconWithBitmap(mHandle, bitmap, vPos.getX(), vPos.getY());
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setIconWithBitmap] -> Native Object is NULL!");
            }
        }
    }

    /**
     * 设置Marker在地图上的Zlevel值,Zlevel 的值越大在地图上越接近视角的顶层。<br>
     * 当两个MapObject重合时，Zlevel 值大的在上方。
     *
     * @param zLevel Marker 在地图上的Zlevel值
     */
    public void setZLevel(int zLevel) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[setZLevel] -> zLevel = " + zLevel);
            }
            synchronized (NativeEnv.SyncObject) {
                nativeSetZLevel(mHandle, zLevel);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setZLevel] -> Native Object is NULL!");
            }
        }
    }

    /**
     * 获取Marker在地图上的Zlevel值
     */
    public int getZLevel() {
        // Returns 0 when there is no handle, which cannot be told apart from a real z-level of 0.
        if (0 != mHandle) {
            int naviZLevel;
            synchronized (NativeEnv.SyncObject) {
                naviZLevel = nativeGetZLevel(mHandle);
            }
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG,
                        "[getZLevel] -> zLevel = " + naviZLevel);
            }
            return naviZLevel;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getZLevel] -> Native Object is NULL!");
            }
        }

        return 0;
    }

    /*
     * 设置文字标题
     * @param title 文字内容
     * @param size 文字大小
     * @param color 文字色值
     * @param vpos 位置信息
     */
    public void setTitle(String title, int size, int color, Vector2DF vPos) {
        // Text, size, colour and the vPos offset ratios go to native code in one call; no debug
        // log is written on this path.
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetIconText(mHandle, title, size, color, vPos.getX(), vPos.getY());
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setTitle] -> Native Object is NULL!");
            }
        }

    }

    /**
     * 获取Marker自定义图标标记上的文字
     */
    @Override
    public String getTitle() {
        // Returns an empty string without a handle; with a handle, whatever nativeGetIconText
        // returns is passed through unchanged.
        if (0 != mHandle) {
            String strTitle;
            synchronized (NativeEnv.SyncObject) {
                strTitle = nativeGetIconText(mHandle);
            }
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG,
                        "[getTitle] -> title = " + strTitle);
            }
            return strTitle;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getTitle] -> Native Object is NULL!");
            }
        }
        return "";
    }

    /*
     * 设置文字大小
     * @param size 文字大小
     */
    public void setSize(int size) {
        // Changes only the text size, leaving the text, colour and offset set by setTitle
        // unchanged.
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[setSize] -> size = " + size);
            }
            synchronized (NativeEnv.SyncObject) {
                nativeSetIconTextSize(mHandle, size);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setSize] -> Native Object is NULL!");
            }
        }
    }

    /**
     * 获取点击位置落在Marker的分类。<br>
     * 此接口判断点击的区域落在标记物的哪一部分
     *
     * @param clickArea 点击区域
     * @return Marker.Area 中的取值
     */
    public int hitTest(Rect clickArea) {
        // 0 equals Area.none, so a marker with no handle reports that the click hit nothing.
        int hitArtOfIcon = 0;
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[hitTest] -> clickArea is " + clickArea.toString());
            }

            synchronized (NativeEnv.SyncObject) {
                // The rectangle is passed as its left, top, right and bottom edges; the result is
                // one of the Area values, for example 1 for the icon.
                hitArtOfIcon = nativeHitTest(mHandle,
                        clickArea.left,
                        clickArea.top,
                        clickArea.right,
                        clickArea.bottom);

            }
            return hitArtOfIcon;

        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setIconTextSize] -> Native Object is NULL!");
            }
            return 0;
        }
    }

    /*
     * 设置选中状态
     * @param selected [true] 选中 [false] 取消选中
     */
    public void setSelected(boolean selected) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[setSelected] -> selected = " + selected);
            }
            synchronized (NativeEnv.SyncObject) {
                // Selection state lives on the native object only; there is no Java field for it.
                nativeSetSelected(mHandle, selected);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setSelected] -> Native Object is NULL!");
            }
        }
    }

    /**
     * 设置是否自动根据标记层级自适应大小
     * enable true(根据标记层级自适应大小) false(不自动根据标记层级自适应大小)
     */
    public void enableAutoScale(boolean enable) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[enableAutoScale] -> enable = " + enable);
            }
            synchronized (NativeEnv.SyncObject) {
                // With auto-scaling on, the native side resizes the marker according to the
                // current map scale.
                nativeEnableAutoScale(mHandle, enable);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[enableAutoScale] -> Native Object is NULL!");
            }
        }
    }


    /**
     * 设置Marker对象的位置
     *
     * @param latLng 需要设置的位置坐标
     */
    @Override
    public void setPosition(LatLng latLng) {
        // The LatLng is converted with Tools.latLngToPoint before going to the superclass, whereas
        // the options constructor uses latLngToNdsPoint.
        super.setPosition(Tools.latLngToPoint(latLng));
    }

    /**
     * 设置Marker对象是否可点击。
     *
     * @param clickable [true] 可点击 [false] 不可点击
     */
    @Override
    public void setClickable(boolean clickable) {
        // Delegates unchanged to the superclass.
        super.setClickable(clickable);
    }

    /**
     * 获取Marker对象是否可点击
     */
    @Override
    public boolean isClickable() {
        return super.isClickable();
    }

    public void freeNativeMemory() {
        // Calling this twice is harmless: the first call zeroes mHandle, so the second does
        // nothing. Unlike the other native calls, nativeDestroy here is made without taking
        // NativeEnv.SyncObject.
        if (0 != mHandle) {
            // Only objects this instance created are destroyed; a handle-wrapping marker just
            // forgets its address.
            if (mCreated) {
                if (MineNaviConfig.DEBUG) {
                    Logger.i(2, TAG, "[freeNativeMemory]");
                }
                nativeDestroy(mHandle);
                this.mCreated = false;
            }
            mHandle = 0;
        }
    }

    /**
     * Runs during garbage collection so an owned native object is freed even without an explicit
     * call; super.finalize runs in finally even if freeing throws.
     */
    @Override
    protected void finalize() throws Throwable {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[finalize]");
        }
        try {
            freeNativeMemory();
        } finally {
            super.finalize();
        }
    }

    /**
     * Package-private access to the raw handle, which is 0 after freeNativeMemory.
     */
    long getMarker() {
        return mHandle;
    }

    /**
     * Values returned by hitTest, e.g. 1 means the icon and 2 to 4 the left, middle and right
     * buttons.
     */
    public class Area {
        public static final int none = 0;
        public static final int icon = 1;
        public static final int leftButton = 2;
        public static final int middleButton = 3;
        public static final int rightButton = 4;
    }

    /**
     * 创建Marker 的 Native 层对象
     *
     * @param isNds 坐标是否为 Nds 坐标
     */
    private static native long nativeCreate(
            int zlevel,
            int nX,
            int nY,
            int rid,
            float fAnchorU,
            float fAnchorV,
            boolean isNds);

    /**
     * 创建Marker 的 Native 层对象
     *
     * @param strBmpFileUrl 图标文件地址
     */
    private static native long nativeCreateWithFile(
            int zlevel,
            int nX,
            int nY,
            String strBmpFileUrl,
            float fAnchorU,
            float fAnchorV);

    /**
     * 创建 Marker 的 Native 层对象
     *
     * @param zlevel   Z 轴Zlevel
     * @param lX       Nds 坐标 X
     * @param lY       Nds 坐标 Y
     * @param bitmap   Marker 图标
     * @param fAnchorU 标记物在图标上的位置(浮点数,水平偏移比例, 0.0~1.0)
     * @param fAnchorV 标记物在图标上的位置(浮点数,垂直偏移比例, 0.0~1.0)
     */
    private static native long nativeCreateWithBitmap(int zlevel,
                                                     int lX,
                                                     int lY,
                                                     Bitmap bitmap,
                                                     float fAnchorU,
                                                     float fAnchorV);

    /**
     * 设置Marker在地图上的Zlevel值
     */
    private static native void nativeSetZLevel(long handle, int zLevel);

    /**
     * 获取Marker在地图上的Zlevel值
     */
    private static native int nativeGetZLevel(long handle);

    /**
     * 设置标记物自定义图标
     * @param handle 句柄
     * @param rid Marker 引用ID
     * @param fAnchorU 标记物在图标上的位置(浮点数,水平偏移比例,0.0~1.0)
     * @param fAnchorV 标记物在图标上的位置(浮点数,垂直偏移比例,0.0~1.0)
     *
     */
    private static native void nativeSetIcon(long handle, int rid, float fAnchorU, float fAnchorV);

    /**
     * @brief 设置标记物自定义图标
     *
     * @param handle    Marker 的指针句柄
     * @param bmpFilePtr Marker 引用图片路径
     * @param fAnchorU    标记物在图标上的位置(浮点数,水平偏移比例,0.0~1.0)
     * @param fAnchorV    标记物在图标上的位置(浮点数,垂直偏移比例,0.0~1.0)
     */
    private static native void nativeSetIconWithFile(long handle, String bmpFilePtr, float fAnchorU, float fAnchorV);

    /**
     * 通过 Bitmap 设置 Marker 图标
     *
     * @param handle     Marker 的指针句柄
     * @param bitmap     图标
     * @param fAnchorU 标记物在图标上的位置(浮点数,水平偏移比例,0.0~1.0)
     * @param fAnchorV 标记物在图标上的位置(浮点数,垂直偏移比例,0.0~1.0)
     */
    private static native void nativeSetIconWithBitmap(long handle,
                                                      Bitmap bitmap,
                                                      float fAnchorU,
                                                      float fAnchorV);

    /*
     * 设置文字标题
     * @param handle marker句柄
     * @param title 文字内容
     * @param size 文字大小
     * @param color 文字色值
     * @param u 位置信息水平偏移比例,0.0~1.0
     * @param v 位置信息垂直偏移比例,0.0~1.0
     */
    private static native void nativeSetIconText(long handle,
                                                String title,
                                                int size,
                                                int color,
                                                float u,
                                                float v);

    /*
     * 获取文字内容
     * @param handle marker句柄
     */
    private static native String nativeGetIconText(long handle);


    /*
     * 设置文字大小
     * @param handle marker句柄
     * @param size 文字大小
     */
    private static native void nativeSetIconTextSize(long handle, int size);

    /**
     * 判断点击区域落在 Marker 的哪一部分
     *
     * @param handle Marker 的指针句柄
     * @return Marker.Area 中的取值
     */
    private native static int nativeHitTest(long handle, int nX1, int nY1, int nX2, int nY2);

    /**
     * 设置选中状态
     * @param handle 句柄
     * @param selected [true] 选中 [false] 取消选中
     */
    private static native void nativeSetSelected(long handle, boolean selected);

    /**
     * 自动根据当前地图scale调整MapObj大小
     * @param handle 句柄
     * @param bAutoScale [true] 需要自动根据scale调整 [false] 不会自动根据scale调整
     */
    private static native void nativeEnableAutoScale(long handle, boolean bAutoScale);

    /**
     * 销毁native对象信息
     * @param handle 句柄
     */
    private static native void nativeDestroy(long handle);
}
