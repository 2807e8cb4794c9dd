/*
 * Wraps a native map animator created against a MineMap's native handle, and lets callers set
 * camera properties such as center, zoom, heading, elevation, field of view and view shift. Each
 * setter sends its value to native code while holding the lock NativeEnv.SyncObject, and returns
 * this so calls can chain. A chain ends with beginAnimation (run the block as an animation) or
 * commitAnimation (apply it directly). Start and stop events come back through one relay listener
 * handed to native code at creation, and the relay fans them out to the listeners added here. The
 * map must be initialised before construction, and release must come last, because it zeroes the
 * handle and turns every later call into a logged no-op.
 */
package com.talrirex.minenavi.map;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.NdsPoint;
import com.talrirex.minenavi.mapdal.NdsRect;

import java.util.ArrayList;

/**
 * 用来决定和执行地图动画的类<br>
 * 可在一个动画Block中，改变多个属性。<br>
 * <br>
 * <b>for example:</b><br>
 * do something to change map's model matrix<br>
 * mapAnimator.setDuration(1).setWorldCenter(centerPoint).setZoomStep(2).beginAnimation();<br>
 * or<br>
 * mapAnimator.setZoomLevel(12).commitAnimation();
 *
 * @see MineMap
 * @see Listener
 */
public class MapAnimator {

    /**
     * Native animator handle returned by nativeCreate. Every method checks it first. Zero means
     * either creation gave no handle or release has run, and in that case calls return defaults
     * (this, 0 or false) instead of passing a dead handle to native code.
     */
    private long mHandle = 0;

    private static final String TAG = "[MapAnimator]";
    /**
     * Listeners notified by the relay below, in the order they were added. A listener added twice
     * is called twice per event, and ArrayList.remove takes out only its first occurrence.
     */
    ArrayList<Listener> mArrayList=new ArrayList<>();
    /**
     * The only listener native code ever holds. It reads mArrayList at each event, so addListener
     * and removeListener take effect without any native call. A null entry in the list would throw
     * NullPointerException when the relay reaches it.
     */
    Listener mListener = new Listener() {
        @Override
        public void mapAnimatorDidStartAnimation() {
            for(Listener listener:mArrayList) {
                listener.mapAnimatorDidStartAnimation();
            }
        }

        @Override
        public void mapAnimatorDidStopAnimation() {
            for(Listener listener:mArrayList) {
                listener.mapAnimatorDidStopAnimation();
            }
        }
    };
    /**
     * 构造函数 注意这里需要map先初始化
     * @param mineMap 地图对象
     */
    public MapAnimator(MineMap mineMap) {
        if (MineNaviConfig.DEBUG) Logger.d(TAG, "[init] MapAnimator constructor");
        // Creation holds the same lock as the other native calls. mineMap must already have its
        // native handle, and a null mineMap throws before any native call is made.
        synchronized(NativeEnv.SyncObject) {
            mHandle = nativeCreate(mineMap.getMineMapHandle(), mListener);
        }
    }

    public void addListener(Listener listener){
        this.mArrayList.add(listener);
    }
    public void removeListener(Listener listener){
        this.mArrayList.remove(listener);
    }
    /**
     * 设置动画时长
     * @param duration 时长
     * @return this
     */
    public MapAnimator setDuration(float duration) {
        // Every setter in this class has this shape. With a live handle, the value goes unchanged
        // to native code under the shared lock; without one, only a debug error is logged. Either
        // way this is returned, so chains like the class example keep working after release.
        if(mHandle != 0) {
            if(MineNaviConfig.DEBUG) Logger.d(TAG, "[setDuration] duration is " + duration);
            synchronized(NativeEnv.SyncObject) {
                nativeSetDuration(mHandle, duration);
            }
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[MapAnimator] Handle is null");
        }
        return this;
    }

    /**
     * 获取动画时长
     * @return the duration
     */
    public float getDuration() {
        // Returning from inside the synchronized block releases the lock on return. With no handle
        // the result is 0, so a zero here can also mean there is no animator.
        if(mHandle != 0) {
            if(MineNaviConfig.DEBUG) Logger.d(TAG, "[getDuration]");
            synchronized(NativeEnv.SyncObject) {
                return nativeGetDuration(mHandle);
            }
        }
        if(MineNaviConfig.DEBUG) Logger.e(TAG, "[MapAnimator] Handle is null");
        return 0;
    }

    /**
     * 设置缩放等级变化步阶
     *
     * @param aStep 步阶
     * @return this
     */
    public MapAnimator setZoomStep(float aStep) {
        // The value is not range-checked here. In the class example it is set in the same block as
        // setWorldCenter, so both changes are applied together by beginAnimation.
        if(mHandle != 0) {
            if(MineNaviConfig.DEBUG) Logger.d(TAG, "[setZoomStep] step is " + aStep);
            synchronized(NativeEnv.SyncObject) {
                nativeSetZoomStep(mHandle, aStep);
            }
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[MapAnimator] Handle is null");
        }
        return this;
    }

    /**
     * 获取相机缩放等级变化步阶
     *
     * @return the zoomStep
     */
    public float getZoomStep() {
        // Like getDuration, this gives 0 once the handle is gone.
        if(mHandle != 0) {
            if(MineNaviConfig.DEBUG) Logger.d(TAG, "[getZoomStep]");
            synchronized(NativeEnv.SyncObject) {
                return nativeGetZoomStep(mHandle);
            }
        }
        if(MineNaviConfig.DEBUG) Logger.e(TAG, "[MapAnimator] Handle is null");
        return 0;
    }

    /**
     * 开始动画动作 （会执行动画 Block中的步骤）
     *
     * @return this
     */
    public MapAnimator beginAnimation() {
        // Call this after the setters of a block. Registered listeners learn about start and stop
        // only through callbacks native code makes on mListener, not from this method.
        if(mHandle != 0) {
            if(MineNaviConfig.DEBUG) Logger.d(TAG, "[beginAnimation]");
            synchronized(NativeEnv.SyncObject) {
                nativeBeginAnimation(mHandle);
            }
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[MapAnimator] Handle is null");
        }
        return this;
    }

    /**
     * 直接提交更新不执行动画
     *
     * @return this
     */
    public MapAnimator commitAnimation() {
        // The alternative ending for a block. The class example uses
        // setZoomLevel(12).commitAnimation() to apply the zoom directly.
        if(mHandle != 0) {
            if(MineNaviConfig.DEBUG) Logger.d(TAG, "[commitAnimation]");
            synchronized(NativeEnv.SyncObject) {
                nativeCommitAnimation(mHandle);
            }
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[MapAnimator] Handle is null");
        }
        return this;
    }

    /**
     * 停止当前动画
     *
     * @return this
     */
    public MapAnimator stopAnimation() {
        // Unlike the other native calls, this one does not take NativeEnv.SyncObject, so it does
        // not wait for a thread that holds that lock.
        if(mHandle != 0) {
            if(MineNaviConfig.DEBUG) Logger.d(TAG, "[stopAnimation]");
            nativeStopAnimation(mHandle);
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[MapAnimator] Handle is null");
        }
        return this;
    }

    /**
     * 查询当前是否在动画中
     *
     * @return false 标识不在动画中
     */
    public boolean isInAnimation() {
        // false is returned both when no animation runs and when the handle has been released.
        if(mHandle != 0) {
            if(MineNaviConfig.DEBUG) Logger.d(TAG, "[isInAnimation]");
            synchronized(NativeEnv.SyncObject) {
                return nativeIsInAnimation(mHandle);
            }
        }
        if(MineNaviConfig.DEBUG) Logger.e(TAG, "[MapAnimator] Handle is null");
        return false;
    }

    /**
     * 设置屏幕中心点对应世界坐标
     *
     * @param center 中心点，会转换为NDS坐标
     * @return this
     */
    public MapAnimator setWorldCenter(Point center) {
        // The Android Point is converted to NDS coordinates through NdsPoint before the lock is
        // taken. Only the integer x and y are passed on.
        if(mHandle != 0) {
            if(MineNaviConfig.DEBUG) Logger.d(TAG, "[setWorldCenter] center is " + center.toString());
            NdsPoint ndsPoint = new NdsPoint(center);
            synchronized(NativeEnv.SyncObject) {
                nativeSetWorldCenter(mHandle, ndsPoint.x, ndsPoint.y);
            }
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[MapAnimator] Handle is null");
        }
        return this;
    }

    /**
     * 设置屏幕中心点对应世界坐标 单位NDS坐标系
     *
     * @param center 中心点
     * @return this
     */
    public MapAnimator setWorldCenterNds(NdsPoint center) {
        // Shares nativeSetWorldCenter with setWorldCenter but skips conversion, so the center must
        // already be in NDS units.
        if(mHandle != 0) {
            if(MineNaviConfig.DEBUG) Logger.d(TAG, "[setWorldCenterNds] center is " + center.toString());
            synchronized(NativeEnv.SyncObject) {
                nativeSetWorldCenter(mHandle, center.x, center.y);
            }
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[MapAnimator] Handle is null");
        }
        return this;
    }

    /**
     * 设置相机缩放等级
     *
     * @param zoomLevel the zoomLevel to set
     */
    public MapAnimator setZoomLevel(float zoomLevel) {
        // Forwarded as given, with no clamping here. A fractional value such as 12.5f reaches
        // native code unchanged.
        if(mHandle != 0) {
            if(MineNaviConfig.DEBUG) Logger.d(TAG, "[setZoomLevel] zoomLevel is " + zoomLevel);
            synchronized(NativeEnv.SyncObject) {
                nativeSetZoomLevel(mHandle, zoomLevel);
            }
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[MapAnimator] Handle is null");
        }
        return this;
    }

    /**
     * 相机高度
     *
     * @param elevation the elevation to set
     */

    public MapAnimator setElevation(float elevation) {
        // Forwarded without range checking.
        if(mHandle != 0) {
            if(MineNaviConfig.DEBUG) Logger.d(TAG, "[setElevation] elevation is " + elevation);
            synchronized(NativeEnv.SyncObject) {
                nativeSetElevation(mHandle, elevation);
            }
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[MapAnimator] Handle is null");
        }
        return this;
    }

    /**
     * 相机旋转角度
     *
     * @param heading the heading to set
     */
    public MapAnimator setHeading(float heading) {
        // No normalisation here: a heading of 370 reaches native code as 370, not 10.
        if(mHandle != 0) {
            if(MineNaviConfig.DEBUG) Logger.d(TAG, "[setHeading] heading is " + heading);
            synchronized(NativeEnv.SyncObject) {
                nativeSetHeading(mHandle, heading);
            }
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[MapAnimator] Handle is null");
        }
        return this;
    }

    /**
     * 平移画面 可以实现上下左右平移。
     *
     * @param ratioRightToCenter 水平方向偏移比例
     * @param ratioBelowCenter 垂直方向偏移比例
     */
    public MapAnimator setViewShift(float ratioRightToCenter, float ratioBelowCenter) {
        // Both ratios always go in one native call, so changing one axis still sends a value for
        // the other.
        if(mHandle != 0) {
            if(MineNaviConfig.DEBUG)
                Logger.d(TAG, "[setViewShift] ratioRightToCenter is " + ratioRightToCenter + "ratioBelowCenter is " + ratioBelowCenter);
            synchronized(NativeEnv.SyncObject) {
                nativeSetViewShift(mHandle, ratioRightToCenter, ratioBelowCenter);
            }
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[MapAnimator] Handle is null");
        }
        return this;
    }

    /**
     * 相机垂直可视角
     *
     * @param fovY 垂直可视角
     */
    public MapAnimator setFovY(float fovY) {
        // Forwarded without range checking.
        if(mHandle != 0) {
            if(MineNaviConfig.DEBUG) Logger.d(TAG, "[setFovY] fovY is " + fovY);
            synchronized(NativeEnv.SyncObject) {
                nativeSetFovY(mHandle, fovY);
            }
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[MapAnimator] Handle is null");
        }
        return this;
    }

    /**
     * 根据指定面积 计算中心点坐标和合适的缩放等级.
     * @param area 世界坐标区域，会转换为NDS坐标
     * @return this
     */
    public MapAnimator fitWorldArea(Rect area) {
        // Here the Rect is converted to NDS coordinates inside the lock, unlike in setWorldCenter.
        // The converted left, top, right and bottom are passed in that order.
        if(mHandle != 0) {
            if(MineNaviConfig.DEBUG) Logger.d(TAG, "[fitWorldArea] area is " + area.toShortString());
            synchronized(NativeEnv.SyncObject) {
                NdsRect ndsArea = new NdsRect().convertFromRect(area);
                nativeFitWorldArea(mHandle, ndsArea.left, ndsArea.top, ndsArea.right, ndsArea.bottom);
            }
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[MapAnimator] Handle is null");
        }
        return this;
    }

    /**
     * 根据指定面积 计算中心点坐标和合适的缩放等级，使其显示在指定屏幕区域内.
     *
     * @param area 世界坐标区域，会转换为NDS坐标
     * @param screenArea 目标屏幕区域，以左上角和宽高传给底层
     */
    public MapAnimator fitWorldAreaToRect(Rect area, Rect screenArea) {
        // The world area is converted to NDS, but the screen area is sent raw as origin plus size.
        // For example, screenArea (100, 200, 500, 800) becomes left 100, top 200, width 400,
        // height 600.
        if(mHandle != 0) {
            if(MineNaviConfig.DEBUG) Logger.d(TAG, "[fitWorldAreaToRect] -> area is " + area.toShortString() + ", fitToRect is " + screenArea.toShortString());
            synchronized(NativeEnv.SyncObject) {
                NdsRect ndsArea = new NdsRect().convertFromRect(area);
                nativeFitWorldAreaToScreenArea(mHandle, ndsArea.left, ndsArea.top, ndsArea.right, ndsArea.bottom, screenArea.left, screenArea.top, screenArea.right - screenArea.left, screenArea.bottom - screenArea.top);
            }
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[MapAnimator] Handle is null");
        }
        return this;
    }

    /**
     * Takes no arguments. Whatever step native code applies is not passed from here.
     */
    public MapAnimator setZoomIn() {
        if(mHandle != 0) {
            if(MineNaviConfig.DEBUG) Logger.d(TAG, "[setZoomIn]");
            synchronized(NativeEnv.SyncObject) {
                nativeZoomIn(mHandle);
            }
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[MapAnimator] Handle is null");
        }
        return this;
    }

    /**
     * The counterpart of setZoomIn, with the same lock and handle rules.
     */
    public MapAnimator setZoomOut() {
        if(mHandle != 0) {
            if(MineNaviConfig.DEBUG) Logger.d(TAG, "[setZoomOut]");
            synchronized(NativeEnv.SyncObject) {
                nativeZoomOut(mHandle);
            }
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[MapAnimator] Handle is null");
        }
        return this;
    }

    /**
     * The PointF's float x and y are passed straight to native code.
     */
    public MapAnimator setZoomInAtScreenPos(PointF screenPos) {
        if(mHandle != 0) {
            if(MineNaviConfig.DEBUG) Logger.d(TAG, "[setZoomInAtScreenPos] screenPos is " + screenPos.toString());
            synchronized(NativeEnv.SyncObject) {
                nativeZoomInAtScreenPos(mHandle, screenPos.x, screenPos.y);
            }
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[MapAnimator] Handle is null");
        }
        return this;
    }

    /**
     * Takes an integer Point, whose coordinates widen to float for the native call. For example,
     * (120, 45) becomes 120.0f and 45.0f.
     */
    public MapAnimator setZoomOutAtScreenPos(Point screenPos) {
        if(mHandle != 0) {
            if(MineNaviConfig.DEBUG) Logger.d(TAG, "[setZoomOutAtScreenPos] screenPos is " + screenPos.toString());
            synchronized(NativeEnv.SyncObject) {
                nativeZoomOutAtScreenPos(mHandle, screenPos.x, screenPos.y);
            }
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[MapAnimator] Handle is null");
        }
        return this;
    }

    /**
     * 动画状态监听器
     */
    public interface Listener {
        /**
         * 动画开始状态
         */
        void mapAnimatorDidStartAnimation();
        /**
         * 动画结束状态
         */
        void mapAnimatorDidStopAnimation();
    }

    /**
     * The handle is copied and the field zeroed before nativeRelease, so any call made after this
     * point sees 0 and does nothing. A second release only logs a warning. The listener list is
     * left as it is.
     */
    public void release() {
        if(mHandle != 0) {
            if(MineNaviConfig.DEBUG) Logger.i(TAG, "[release]");
            long handle = mHandle;
            mHandle = 0;
            nativeRelease(handle);
        } else {
            if(MineNaviConfig.DEBUG) Logger.w(TAG, "[release] MapAnimator Handle = NULL");
        }
    }

    /**
     * Binds the animator to the map handle and keeps the relay listener. The returned handle is
     * stored in mHandle, where 0 is treated as having no animator.
     */
    private static native long nativeCreate(long mapHandle, Listener listener);
    private static native void nativeSetDuration(long handle, float duration);
    private static native float nativeGetDuration(long handle);
    private static native void nativeSetZoomStep(long handle, float steep);
    private static native float nativeGetZoomStep(long handle);
    private static native void nativeBeginAnimation(long handle);
    private static native void nativeCommitAnimation(long handle);
    private static native void nativeStopAnimation(long handle);
    private static native boolean nativeIsInAnimation(long handle);
    private static native void nativeSetWorldCenter(long handle, int x, int y);

    private static native void nativeSetZoomLevel(long handle, float zoomLevel);
    private static native void nativeSetElevation(long handle, float elevation);
    private static native void nativeSetHeading(long handle, float heading);
    private static native void nativeSetViewShift(long handle, float ratioRightToCenter, float ratioBelowCenter);
    private static native void nativeSetFovY(long handle, float fovy);

    private static native void nativeFitWorldArea(long handle, int left, int top, int right, int bottom);
    /**
     * The last four arguments are the screen rectangle's left, top, width and height, as computed
     * in fitWorldAreaToRect.
     */
    private static native void nativeFitWorldAreaToScreenArea(long handle, int left, int top, int right, int bottom, int outLeft, int outTop, int width, int height);

    private static native void nativeZoomIn(long handle);

    private static native void nativeZoomOut(long handle);

    private static native void nativeZoomInAtScreenPos(long handle, float x, float y);

    private static native void nativeZoomOutAtScreenPos(long handle, float x, float y);

    /**
     * Called only from release, with the handle copied before the field was cleared.
     */
    private static native void nativeRelease(long handle);
}
