/*
 * Wraps a native map info window (a callout bubble) that is identified by the long handle mHandle,
 * and forwards every property read and write to static JNI functions. Each public accessor first
 * checks that the handle is non-zero. It then makes the native call inside a block synchronized on
 * NativeEnv.SyncObject, and logs when MineNaviConfig.DEBUG is set. With a zero handle, setters do
 * nothing, and getters return null, false or -1 instead. Nothing in this class sets mHandle to a
 * non-zero value; setInvalid returns it to zero, so later calls take the fallback path.
 */
package com.talrirex.minenavi.map;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.NdsPoint;
import com.talrirex.minenavi.util.Tools;

/**
 * 矢量信息窗口类；
 * <br> 此类是一个抽象类，若要创建一个信息窗口，请使用其子类
 */
public abstract class InfoWindow {

    /**
     * Log tag passed to every Logger call in this class.
     */
    private static final String TAG = "[Mark]";


    /**
     * Native object handle. Zero means there is no usable native object. It is volatile so that a
     * thread calling an accessor sees a handle written or cleared by setInvalid on another thread.
     */
    protected volatile long mHandle = 0;

    /**
     * Creation flag, written only through setCreated; the accessors here test mHandle, not this
     * flag.
     */
    protected volatile boolean mCreated = false;


    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        // Every accessor uses this guard: the native call runs only with a non-zero handle, and
        // otherwise only an error is logged when debugging.
        if (0 != mHandle) {

            if (MineNaviConfig.DEBUG) {
                Logger.d(2, TAG, "[setTitle] -> title = "
                        + title);
            }

            // Every native call in this class is made while holding NativeEnv.SyncObject, which
            // serializes it with any other code that locks the same shared object.
            synchronized (NativeEnv.SyncObject) {
                nativeSetTitle(mHandle, title);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setTitle] -> Native Object is NULL!");
            }
        }
    }


    /**
     * 获取标题
     */
    public String getTitle() {
        if (0 != mHandle) {

            // Stays null only if the native call yields null; the value is assigned inside the
            // lock and returned after it is released.
            String title = null;

            synchronized (NativeEnv.SyncObject) {
                title = nativeGetTitle(mHandle);
            }

            if (MineNaviConfig.DEBUG) {
                Logger.d(2, TAG, "[getTitle] -> title = "
                        + title);
            }

            return title;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getTitle] -> Native Object is NULL!");
            }

            return null;
        }
    }


    /**
     * 设置标题下方的文字，即副标题
     *
     * @param snippet
     */
    public void setSnippet(String snippet) {
        // Snippet is stored natively as the subtitle, so it pairs with getSnippet and with the
        // subtitle fields of CalloutStyle.
        if (0 != mHandle) {

            if (MineNaviConfig.DEBUG) {
                Logger.d(2, TAG, "[setSnippet] -> snippet = "
                        + snippet);
            }

            synchronized (NativeEnv.SyncObject) {
                nativeSetSubtitle(mHandle, snippet);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setSnippet] -> Native Object is NULL!");
            }
        }
    }


    /**
     * 获取标题下方的文字，即副标题
     */
    public String getSnippet() {
        if (0 != mHandle) {

            String snippet = null;

            synchronized (NativeEnv.SyncObject) {
                snippet = nativeGetSubtitle(mHandle);
            }

            if (MineNaviConfig.DEBUG) {
                Logger.d(2, TAG, "[getSnippet] -> snippet = "
                        + snippet);
            }

            return snippet;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getSnippet] -> Native Object is NULL!");
            }

            return null;
        }
    }


    /**
     * 设置地图图层区域坐标，将根据此坐标去计算信息窗口在地图上所显示的位置
     *
     * @param point 图层区域坐标
     */
    public void setPosition(Point point) {
        if (0 != mHandle) {

            if (MineNaviConfig.DEBUG) {
                // point must be non-null, since it is dereferenced here when debugging and for its
                // x and y below.
                Logger.d(2, TAG, "[setPosition] -> point = "
                        + point.toString());
            }

            synchronized (NativeEnv.SyncObject) {
                // The false flag tells the native side that x and y are map-layer coordinates, not
                // NDS coordinates.
                nativeSetPosition(mHandle, point.x, point.y, false);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setPosition] -> Native Object is NULL!");
            }
        }

    }


    /**
     * 设置经纬度，将根据此坐标去计算信息窗口在地图上所显示的位置
     *
     * @param latLng 经纬度坐标
     */
    public void setPosition(LatLng latLng) {
        if (0 != mHandle) {

            // The LatLng is first converted to a map-layer Point, so this overload ends in the
            // same native call as setPosition(Point), with the NDS flag false.
            Point point = Tools.latLngToPoint(latLng);

            if (MineNaviConfig.DEBUG) {
                Logger.d(2, TAG, "[setPosition] -> point = "
                        + point.toString());
            }

            synchronized (NativeEnv.SyncObject) {
                nativeSetPosition(mHandle, point.x, point.y, false);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setPosition] -> Native Object is NULL!");
            }
        }

    }


    /**
     * 获取显示的经纬度坐标
     *
     * @return 经纬度坐标
     */
    public LatLng getPosition() {
        Point point = null;

        if (0 != mHandle) {
            synchronized (NativeEnv.SyncObject) {
                // With the flag false the native side returns an Object that this cast treats as a
                // map-layer Point; the caller gets it back as a LatLng through
                // Tools.pointToLatLng.
                point = (Point) nativeGetPosition(mHandle, false);
            }

            if (MineNaviConfig.DEBUG) {
                Logger.d(2, TAG, "[getPosition] -> point = "
                        + point.toString());
            }

            // The conversion runs outside the lock because it uses only the copied Point, not the
            // handle.
            return Tools.pointToLatLng(point);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getPosition] -> Native Object is NULL!");
            }

            return null;
        }

    }


    /**
     * 设置Nds坐标，将根据此坐标去计算信息窗口在地图上所显示的位置
     *
     * @param ndsPoint
     */
    public void setPositionNds(NdsPoint ndsPoint) {
        if (0 != mHandle) {

            if (MineNaviConfig.DEBUG) {
                Logger.d(2, TAG,
                        "[setPositionNds] -> ndsPoint = " + ndsPoint.toString());
            }

            synchronized (NativeEnv.SyncObject) {
                // The true flag marks ndsPoint.x and ndsPoint.y as NDS coordinates; ndsPoint must
                // be non-null.
                nativeSetPosition(mHandle, ndsPoint.x, ndsPoint.y, true);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setPositionNds] -> Native Object is NULL!");
            }
        }

    }


    /**
     * 设置Nds坐标，不加同步锁
     *
     * @param ndsPoint
     */
    public void setPositionNotSync(NdsPoint ndsPoint) {
        // Makes the same native call as setPositionNds, but without testing mHandle and without
        // taking NativeEnv.SyncObject. The caller must therefore supply a live handle and keep
        // native access serialized itself, for example by already holding the lock.
        nativeSetPosition(mHandle, ndsPoint.x, ndsPoint.y, true);
    }


    /**
     * 获取显示的Nds坐标
     *
     * @return NDS坐标
     */
    public NdsPoint getPositionNds() {
        NdsPoint point = null;

        if (0 != mHandle) {
            synchronized (NativeEnv.SyncObject) {
                // Passing true selects the NDS form of the position, so the returned Object is
                // cast to NdsPoint.
                point = (NdsPoint) nativeGetPosition(mHandle, true);
            }

            if (MineNaviConfig.DEBUG) {
                Logger.d(2, TAG,
                        "[getPositionNds] -> point = " + point.toString());
            }

            return point;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getPositionNds] -> Native Object is NULL!");
            }

            return null;
        }
    }


    /**
     * 设置信息窗口是否可被点击
     *
     * @param clickable
     */
    public void setClickable(boolean clickable) {
        if (0 != mHandle) {

            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[setClickable] -> clickable = " + clickable);
            }

            synchronized (NativeEnv.SyncObject) {
                // Click handling itself is done on the native side; this call only stores the flag
                // there.
                nativeSetClickable(mHandle, clickable);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setClickable] -> Native Object is NULL!");
            }

        }
    }


    /**
     * 获取信息窗口是否可被点击
     *
     * @return TRUE/FALSE
     */
    public boolean isClickable() {
        if (0 != mHandle) {

            boolean clickable = false;

            synchronized (NativeEnv.SyncObject) {
                clickable = nativeIsClickable(mHandle);
            }

            if (MineNaviConfig.DEBUG) {
                Logger.d(2, TAG,
                        "[isClickable] -> clickable = " + clickable);
            }

            return clickable;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[isClickable] -> Native Object is NULL!");
            }

            return false;
        }
    }


    /**
     * 设置信息窗口是否隐藏
     *
     * @param hidden
     */
    public void setHidden(boolean hidden) {

        if (0 != mHandle) {

            if (MineNaviConfig.DEBUG) {
                Logger.d(2, TAG,
                        "[setHidden] -> hidden = " + hidden);
            }

            synchronized (NativeEnv.SyncObject) {
                // Hidden and visible share this one native flag; setVisible writes it inverted.
                nativeSetHidden(mHandle, hidden);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setHidden] -> Native Object is NULL!");
            }
        }
    }


    /**
     * 返回信息窗口是否隐藏
     *
     * @return TRUE/FALSE
     */
    public boolean isHidden() {

        if (0 != mHandle) {

            boolean hidden = false;

            synchronized (NativeEnv.SyncObject) {
                hidden = nativeIsHidden(mHandle);
            }

            if (MineNaviConfig.DEBUG) {
                Logger.d(2, TAG,
                        "[isHidden] -> hidden = " + hidden);
            }

            return hidden;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[isHidden] -> Native Object is NULL!");
            }

            return false;
        }
    }


    /**
     * 设置信息窗口的显示状态
     *
     * @param visible TRUE/FALSE
     */
    public void setVisible(boolean visible) {
        // Visibility is stored only as the hidden flag, so visible true becomes hidden false. For
        // example, setVisible(false) has the same effect as setHidden(true).
        boolean hidden = !visible;
        if (0 != mHandle) {

            if (MineNaviConfig.DEBUG) {
                Logger.d(2, TAG, "[setVisible] -> visible = "
                        + visible);
            }

            synchronized (NativeEnv.SyncObject) {
                nativeSetHidden(mHandle, hidden);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setVisible] -> Native Object is NULL!");
            }
        }
    }


    /**
     * 获取信息窗口的显示状态；
     *
     * @return TRUE/FALSE
     */
    public boolean isVisible() {

        if (0 != mHandle) {
            boolean visible = false;
            boolean hidden = false;

            synchronized (NativeEnv.SyncObject) {
                hidden = nativeIsHidden(mHandle);
            }

            // Derived from the hidden flag read inside the lock. With a zero handle the method
            // returns false, just as isHidden does, so both report false in that case.
            visible = !hidden;

            if (MineNaviConfig.DEBUG) {
                Logger.d(2, TAG, "[isVisible] -> visible = "
                        + visible);
            }

            return visible;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[isVisible] -> Native Object is NULL!");
            }

            return false;
        }
    }


    /**
     * 设置对象的Tag值
     *
     * @param tag
     */
    public void setTag(int tag) {
        if (0 != mHandle) {

            if (MineNaviConfig.DEBUG) {
                Logger.d(2, TAG, "[setTag] -> tag = " + tag);
            }

            synchronized (NativeEnv.SyncObject) {
                // The tag is an int kept on the native object, not in a Java field.
                nativeSetTag(mHandle, tag);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setTag] -> Native Object is NULL!");
            }
        }
    }


    /**
     * 获取对象的Tag值
     *
     * @return tag，无效对象返回-1
     */
    public int getTag() {
        if (0 != mHandle) {

            int tag = 0;

            synchronized (NativeEnv.SyncObject) {
                tag = nativeGetTag(mHandle);
            }

            if (MineNaviConfig.DEBUG) {
                Logger.d(2, TAG, "[getTag] -> tag = " + tag);
            }

            return tag;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getTag] -> Native Object is NULL!");
            }

            // -1 means there is no native object. A tag that was itself set to -1 reads back the
            // same, so callers cannot tell the two cases apart from this value.
            return -1;
        }
    }


    /**
     * 返回InfoWindow是否被选中。
     * <br> 如果当前InfoWindow被选中，则返回true,否则返回false；
     *
     * @return selected
     */
    public boolean isSelected() {
        if (0 != mHandle) {

            boolean selected = false;

            synchronized (NativeEnv.SyncObject) {
                // Selection state lives only on the native object; this class reads it but never
                // writes it.
                selected = nativeIsSelected(mHandle);
            }

            if (MineNaviConfig.DEBUG) {
                Logger.d(2, TAG, "[isSelected] -> selected = "
                        + selected);
            }

            return selected;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setSelected] -> Native Object is NULL!");
            }

            return false;
        }
    }


    /**
     * 设置地图标注响应弹出气泡框开关
     *
     * @param enable
     */
    public void setInfoWindowEnable(boolean enable) {
        if (0 != mHandle) {

            if (MineNaviConfig.DEBUG) {
                Logger.d(2, TAG,
                        "[setInfoWindowEnable] -> enabled = " + enable);
            }

            synchronized (NativeEnv.SyncObject) {
                // Enabling or disabling the pop-up bubble maps to the native show-callout switch.
                nativeShowCallout(mHandle, enable);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setInfoWindowEnable] -> Native Object is NULL!");
            }
        }
    }


    /**
     * 设置弹出框样式
     * <p>
     * 此接口可以用来设置弹出框的各种样式，包括标题字号、颜色，描述字号、颜色，详细按钮图标等
     *
     * @param calloutStyle 样式
     */
    public void setCalloutStyle(CalloutStyle calloutStyle) {
        if (0 != mHandle) {

            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[setCalloutStyle]");
            }

            synchronized (NativeEnv.SyncObject) {
                // The style is flattened into separate arguments in a fixed order: the two text
                // sizes, the normal colours, the highlighted colours, the two icons, then the
                // anchor x and y. calloutStyle and its anchor must be non-null.
                nativeSetCalloutStyle(mHandle, calloutStyle.titleSize,
                        calloutStyle.subtitleSize,
                        calloutStyle.titleColor,
                        calloutStyle.subtitleColor,
                        calloutStyle.titleColorHighlighted,
                        calloutStyle.subtitleColorHighlighted,
                        calloutStyle.leftIcon, calloutStyle.rightIcon,
                        calloutStyle.anchor.getX(),
                        calloutStyle.anchor.getY());
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setCalloutStyle] -> Native Object is NULL!");
            }
        }
    }


    /**
     * 获取弹出框样式
     * <p>
     * 此接口可以用来获取弹出框的各种样式，包括标题字号、颜色，描述字号、颜色，详细按钮图标等
     *
     * @return 样式
     */
    public CalloutStyle getCalloutStyle() {
        if (0 != mHandle) {

            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[getCalloutStyle]");
            }

            synchronized (NativeEnv.SyncObject) {
                // Returning from inside the synchronized block still releases the lock. The style
                // object is built by the native side rather than by a Java constructor here.
                return nativeGetCalloutStyle(mHandle);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getCalloutStyle] -> Native Object is NULL!");
            }

            return null;
        }
    }


    /**
     * Lets subclasses record whether the native object was created. It has no effect on the handle
     * checks used by the accessors.
     */
    protected void setCreated(boolean created) {
        mCreated = created;
    }


    /**
     * Clearing the handle makes every later guarded accessor skip its native call and return its
     * fallback. setPositionNotSync is the exception, because it does not check the handle.
     */
    protected void setInvalid() {
        mHandle = 0;
    }


    /********************************* JNI函数声明层 ***********************************/
    private static native void nativeSetTitle(long handle, String title);


    /**
     * Each native function is static and receives the handle explicitly, so the Java object itself
     * carries no native state beyond mHandle.
     */
    private static native String nativeGetTitle(long handle);


    private static native void nativeSetSubtitle(long handle, String snippet);


    private static native String nativeGetSubtitle(long handle);


    /**
     * isNDS selects how x and y are read: false means map-layer coordinates, true means NDS
     * coordinates.
     */
    private static native void nativeSetPosition(long handle, int x, int y,
                                                 boolean isNDS);


    /**
     * The runtime type of the result depends on nds, and callers cast it to match: Point for
     * false, NdsPoint for true.
     */
    private static native Object nativeGetPosition(long handle, boolean nds);


    private static native void nativeSetClickable(long handle,
                                                  boolean isClickable);


    private static native boolean nativeIsClickable(long handle);


    private static native void nativeSetHidden(long handle, boolean isHidden);


    private static native boolean nativeIsHidden(long handle);


    private static native void nativeSetTag(long handle, int tag);


    private static native int nativeGetTag(long handle);


    private static native boolean nativeIsSelected(long handle);


    private static native void nativeShowCallout(long handle, boolean enabled);


    /**
     * The order of these parameters must match the native signature exactly; setCalloutStyle
     * passes the CalloutStyle fields in this order.
     */
    private static native void nativeSetCalloutStyle(long handle, int titleSize, int subtitleSize,
                                                     int titleColor, int subtitleColor, int titleColorHighlighted,
                                                     int subtitleColorHighlighted, int leftIcon, int rightIcon,
                                                     float anchorX, float anchorY);


    /**
     * Returns a whole CalloutStyle built natively, the reverse of the flattened arguments of
     * nativeSetCalloutStyle.
     */
    private static native CalloutStyle nativeGetCalloutStyle(long handle);

}
