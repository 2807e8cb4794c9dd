/*
 * Configures the marker that shows the current location as a map overlay, backed by a native
 * object whose handle each constructor passes to Overlay. Visibility, location type and interval
 * are only kept in Java fields. Icon image, animation, scale, orientation, anchor, display area
 * and position are sent to native calls, each made while holding NativeEnv.SyncObject. When the
 * handle is 0 those calls are skipped, and only a debug log is written. Most setters return this
 * so calls can be chained, and the icon path and anchor are cached so their getters never reach
 * native code.
 */
package com.talrirex.minenavi.map;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.NdsRect;
import com.talrirex.minenavi.util.Tools;

/**
 * 我的位置图层配置类
 *
 */
public class MyLocationStyle extends Overlay{
    /**
     * Prefix for every Logger line written by this class.
     */
    private static final String TAG = "[MyLocationStyle]";

    /**
     * The LOCATION_TYPE_ constants are plain ints from 0 to 8; myLocationType stores any int
     * without checking it against them.
     */
    public static final int LOCATION_TYPE_EXTERNAL = 0;
    /**只定位,不跟随*/
    public static final int LOCATION_TYPE_SHOW = 1;
    /**定位,跟随，地图不可旋转.*/
    public static final int LOCATION_TYPE_LOCATE = 2;
    /** 定位，跟随，地图可以旋转（自动锁车状态）.*/
    public static final int LOCATION_TYPE_FOLLOW = 3;
    /**定位，跟随，转向图标不旋转，地图可旋转.*/
    public static final int LOCATION_TYPE_MAP_ROTATE = 4;
    /**定位，跟随，转向图标和地图同向旋转 */
    public static final int LOCATION_TYPE_LOCATION_ROTATE = 5;
    /**定位，跟随，转向图标和地图同时旋转, 不居中 */
    public static final int LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER = 6;
    /**定位，不锁车，地图可以旋转 */
    public static final int LOCATION_TYPE_FOLLOW_NO_CENTER = 7;
    /**定位，不锁车，地图旋转，地图不居中 */
    public static final int LOCATION_TYPE_MAP_ROTATE_NO_CENTER = 8;

    /**
     * Cached copies of the pivot, written only by anchor() when a native handle exists; they stay
     * 0 until then, and getAnchorU/getAnchorV return these rather than asking the native object.
     */
    private float anchorU;
    private float anchorV;
    /**
     * Starts true and mirrors the last value given to showMyLocation.
     */
    private boolean myLocationVisible = true;
    /**
     * Defaults to LOCATION_TYPE_LOCATION_ROTATE (5); nothing in this class sends it to native
     * code.
     */
    private int type = LOCATION_TYPE_LOCATION_ROTATE;
    /**
     * Defaults to 1000 ms and is only stored here, for getInterval to return.
     */
    private long interval = 1000L;

    /**
     * Changes only when myLocationIcon reaches a live native object, so it holds the path last
     * applied to native code and stays empty if none was.
     */
    private String imageFile = "";

    /**
     * Wraps an existing native handle and, unlike the public constructors, leaves mCreated unset.
     */
    protected MyLocationStyle(long handle){
        super(handle);
    }

    /**
     * 构造我的位置图层配置类
     */
    public MyLocationStyle() {
        // Builds the native marker from a bundled icon path with the flip flag set, then marks the
        // object as created once super has stored the handle.
        super(nativeCreate("res/icons/1408.png",true));
        mCreated = true;
    }

    /**
     * 构造函数
     * @param id 使用内置资源，此时需要保证资源已经被添加
     * @param revert 是否反转图标
     */
    public MyLocationStyle (int id, boolean revert) {
        // The id has to name a resource already registered with the native side before this runs.
        super(nativeCreateWithIconId(id, revert));
        mCreated = true;
    }

    /**
     * 构造函数
     * @param bitmap 使用Android Bitmap对象
     * @param revert 是否垂直反转
     */
    public MyLocationStyle (Bitmap bitmap, boolean revert) {
        super(nativeCreateWithBitmap(bitmap, revert));
        mCreated = true;
    }

    /**
     * 构造函数
     * @param path 使用路径资源，此时需要保证该路径的文件存在
     * @param revert 是否垂直反转
     */
    public MyLocationStyle (String path, boolean revert) {
        super(nativeCreate(path, revert));
        mCreated = true;
    }

    /**
     * 设置是否显示定位小蓝点
     * @param visible 【true】显示定位点;【false】不显示定位点
     */
    public MyLocationStyle showMyLocation(boolean visible) {
        // The flag is stored first and the inherited visibility is then changed, so
        // isMyLocationShowing matches this call.
        myLocationVisible = visible;
        setVisible(visible);
        return this;
    }

    /**
     * 返回当前是否显示定位小蓝点
     * @return 是否显示定位小蓝点
     */
    public boolean isMyLocationShowing () {
        // MyLocationStyle.this is the same object as this here.
        return MyLocationStyle.this.myLocationVisible;
    }

    /**
     * 设置定位模式
     * @param type 定位类型
     */
    public MyLocationStyle myLocationType(int type) {
        // Stored as given; the map behaviour for each value is decided outside this class.
        this.type = type;
        return this;
    }

    /**
     * 返回当前的定位模式
     * @return 定位类型
     */
    public int getMyLocationType () {
        return MyLocationStyle.this.type;
    }

    /**
     * 设置定位连续定位时间间隔
     * @param interval 定位时间间隔，单位为毫秒
     * @return 本对象指针
     */
    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    /**
     * 自定义定位小蓝点图标
     */
    public MyLocationStyle myLocationIcon(String imageFile){
        if(MineNaviConfig.DEBUG){
            Logger.i(2, TAG,"[setImage]" + " -> " + "imageFile path = " + imageFile);
        }
        // With no native handle nothing changes, neither the cached path nor the image, and the
        // call still returns this.
        if (mHandle != 0) {
            // NaviMapView.onDrawFrame draws while holding the same lock, so the path and the
            // native image change between frames, not during one.
            synchronized (NativeEnv.SyncObject) {
                this.imageFile = imageFile;
                nativeSetImage(mHandle, imageFile);
            }
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[setImage] Native Object is NULL");
        }
        return this;
    }

    /**
     * 获取当前定位小蓝点图标的路径
     * @return 自定义定位小蓝点图标的路径,如果没有自定义定位小蓝点图标，则为空.
     */
    public String getMyLocationIcon () {
        return MyLocationStyle.this.imageFile;
    }

    /**
     * 获取连续定位时的时间间隔
     * @return 定位时间间隔，单位为毫秒
     */
    public long getInterval () {
        return MyLocationStyle.this.interval;
    }

    /**
     * 使用动画式的显示图标。
     * @param frames 动画的帧数
     * @param flashParttern 播放模式，可取值以下值：
     *         clamp 不循环播放，播放一次后停留在最后一帧
     *         repeat 循环播放 重播(波浪)
     *         mirror 循环播放 镜像-重播(砰,  游泳)
     *         bi 循环播放 双向(套圈)
     *         rbi 循环播放 反向双向
     * @return 本对象指针
     */
    public MyLocationStyle animated(int frames, String flashParttern) {
        if(MineNaviConfig.DEBUG){
            Logger.i(2, TAG,"[markAsAnimated]" + " -> " + "subimageNumber = " + frames + " flashPattern = " + flashParttern);
        }
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                // Frame count and pattern name are passed straight through; the Javadoc lists the
                // pattern names.
                nativeMarkAsAnimated(mHandle, frames, flashParttern);
            }
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[markAsAnimated] Native Object is NULL");
        }
        return this;
    }

    /**
     * 设置图标的显示比例
     * @param scale 比例系数.大于1时为放大，小于1时为缩小.
     * @return 本对象指针
     */
    public MyLocationStyle scaleFactor(float scale) {
        if(MineNaviConfig.DEBUG){
            Logger.i(2, TAG,"[setScaleFactor]" + " -> " + "scale = " + scale);
        }
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetScaleFactor(mHandle, scale);
            }
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[setScaleFactor] Native Object is NULL");
        }
        return this;
    }

    /**
     * 图标的显示比例
     * @return 比例系数.大于1时为放大，小于1时为缩小.
     */
    public float getScaleFactor () {
        // Stays 0 when there is no native handle, which a caller cannot tell apart from a native
        // scale of 0.
        float scale = 0;

        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                scale = nativeGetScaleFactor(mHandle);
            }
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[getScaleFactor] Native Object is NULL");
        }

        if(MineNaviConfig.DEBUG){
            Logger.i(2, TAG,"[getScaleFactor]" + " -> " + "scale = " + scale);
        }

        return scale;
    }

    /**
     * 设置图标的位置.
     * @param position 位置
     */
    @Override
    public void setPosition(LatLng position) {
        if(MineNaviConfig.DEBUG){
            Logger.i(2, TAG,"[setPosition]" + " -> " + position.toString());
        }
        if (this.mHandle != 0) {
            // Converts the LatLng to integer map coordinates before taking the lock, so only the
            // native call runs inside it.
            Point point = Tools.latLngToPoint(position);
            synchronized (NativeEnv.SyncObject) {
                nativeSetPosition(this.mHandle, point.x, point.y);
            }
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[setPosition] Native Object is NULL");
        }
    }

    /**
     * 设置图标的位置.
     * @param point 位置
     */
    @Override
    public void setPosition(Point point) {
        if(MineNaviConfig.DEBUG){
            Logger.i(2, TAG,"[setPosition]" + " -> " + point.toString());
        }
        // The Point is used as-is, so it must already be in the coordinate space that
        // Tools.latLngToPoint produces.
        if (this.mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetPosition(this.mHandle, point.x, point.y);
            }
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[setPosition] Native Object is NULL");
        }
    }

    /**
     * 获取图标的位置
     * @return 图标的位置
     */
    @Override
    public LatLng getPosition() {
        Point point = null;

        // With a live handle the method returns from inside this branch, so the log and return
        // below are reached only when the handle is 0, and then print and return null.
        if (this.mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                point = nativeGetPosition(this.mHandle);
            }

            // The native Point is converted back to LatLng after the lock is released.
            return Tools.pointToLatLng(point);
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[getPosition] Native Object is NULL");
        }

        if(MineNaviConfig.DEBUG){
            Logger.i(2, TAG,"[getPosition]" + " -> " + point);
        }

        return null;
    }

    /**
     * 图标的点与显示位置的旋转角度.
     * @param angle 角度
     * @return 本对象指针
     */
    public MyLocationStyle orientAngle(float angle) {
        if(MineNaviConfig.DEBUG){
            Logger.i(2, TAG,"[setOrientAngle]" + " -> " + "oriAngle = " + angle);
        }
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetOrientAngle(mHandle, angle);
            }
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[setOrientAngle] Native Object is NULL");
        }

        return this;
    }

    /**
     * 获取图标的点与显示位置的旋转角度.
     * @return 角度
     */
    public float getOrientAngle() {
        // Returns 0 when there is no native handle.
        float oriAngle = 0;

        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                oriAngle = nativeGetOrientAngle(mHandle);
            }
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[getOrientAngle] Native Object is NULL");
        }

        if(MineNaviConfig.DEBUG){
            Logger.i(2, TAG,"[getOrientAngle]" + " -> " + "oriAngle = " + oriAngle);
        }

        return oriAngle;
    }

    /**
     * 设置图标的锚点
     * @param u  锚点X轴坐标系数,值为【0（left），1（right）】.
     * @param v  锚点Y轴坐标系数,值为【0（top），1（bottom）】.
     * @return 本对象指针
     */
    public MyLocationStyle anchor(float u, float v) {
        // Example: anchor(0.5f, 1f) puts the pivot at the bottom centre of the icon; with no
        // handle the cached values keep their earlier values.
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                if(MineNaviConfig.DEBUG){
                    Logger.i(2, TAG, "[anchor]" + " U = " + u + "，V = " + v);
                }
                anchorU = u;
                anchorV = v;
                nativeSetPivot(mHandle, u, v);
            }
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[anchor] Native Object is NULL");
        }
        return this;
    }

    public float getAnchorU () {
        return anchorU;
    }

    public float getAnchorV () {
        return anchorV;
    }

    /**
     * 设置显示范围
     * @param displayArea 显示范围（平面坐标系，单位为像素）.
     * @return 本对象指针
     */
    public MyLocationStyle displayArea(NdsRect displayArea) {
        // displayArea must not be null, since its fields are read for the native call (and for the
        // log when DEBUG is on).
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                if(MineNaviConfig.DEBUG){
                    Logger.i(2, TAG, "[setDisplayArea]" + " " +
                            "displayArea = " + displayArea.toString());
                }
                // left, top, right and bottom go to the native parameters named ldx, ldy, urx and
                // ury, in that order.
                nativeSetDisplayArea(mHandle, displayArea.left, displayArea.top, displayArea.right, displayArea.bottom);
            }
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[setDisplayArea] Native Object is NULL");
        }
        return this;
    }

    /* for JNI call. */
    private static native long nativeCreate (String path, boolean fHorzRev);

    /**
     * Like nativeCreate above, each create binding returns the handle that is passed to Overlay;
     * every other binding takes that handle as its first argument.
     */
    private static native long nativeCreateWithIconId (int id, boolean fHorzRev);

    private static native long nativeCreateWithBitmap (Bitmap btimap, boolean fHorzRev);

    private static native void nativeMarkAsAnimated (long handle, int subImageNumber,
                                                     String flashParttern);

    private static native void nativeSetImage(long handle, String imageFile);

    private static native void nativeSetDisplayArea(long handle, int ldx, int ldy, int urx, int ury);

    private static native void nativeSetOrientAngle(long handle, float oriAngle);

    private static native void nativeSetScaleFactor(long handle, float scaleFactor);

    private static native void nativeSetPivot(long handle, float u, float v);

    private static native float nativeGetOrientAngle(long handle);

    private static native float nativeGetScaleFactor(long handle);

    private static native void nativeSetPosition(long handle, int x, int y);

    /**
     * Returns an Android Point, which getPosition converts to LatLng.
     */
    private static native Point nativeGetPosition(long handle);
}
