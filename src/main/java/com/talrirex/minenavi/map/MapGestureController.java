/*
 * Wraps a native gesture recognizer that is bound to a MineMap's native handle. The constructor
 * creates the native object, and the setters and getters then forward tap delay, long-press
 * duration and the rotation, elevation and click-drag switches to it. The onTouch methods stream
 * raw touch input into it, and a Listener passed to setListener is handed to the native side.
 * Every native call is made while holding NativeEnv.SyncObject and only when mHandle is nonzero;
 * otherwise the call just logs in debug builds and getters return 0 or false. After release() sets
 * mHandle to 0, every method behaves that way.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;

final class MapGestureController {
    private final static String TAG = "[MapGestureController]";
    /**
     * Address of the native controller, set once by the constructor and zeroed by release; each
     * public method tests it before calling native code, so 0 means "do nothing".
     */
    private long mHandle;

    public MapGestureController(MineMap mineMap) {
        // Zeroed first so that mHandle stays 0 if nativeCreate throws; nothing else ever gives it
        // a nonzero value, so a 0 result leaves the whole controller inert.
        mHandle = 0;

        synchronized (NativeEnv.SyncObject){
            // The native controller is created against the map's own native handle, under the same
            // lock used for every later call on it.
            mHandle = nativeCreate(mineMap.getMineMapHandle());
        }
    }

    /**
     * 设置手势监听
     * @param listener 手势监听
     */
    public void setListener(Listener listener) {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[setListener]");
        }

        // The listener is not kept in any Java field, so only the native side holds it; with no
        // handle it is dropped without a warning, unlike the other methods.
        if (0 != mHandle) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetListener(mHandle, listener);
            }
        }
    }

    /**
     * 设置点击延迟时间
     *
     * @param iDelay 延迟时间，ms
     */
    public void setTapDelay(int iDelay) {
        // The delay in milliseconds is passed as is, with no range check on this side, so zero or
        // negative values reach native code unchanged.
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[setTapDelay] delay is " + iDelay);
            }
            synchronized (NativeEnv.SyncObject) {
                nativeSetTapDelay(mHandle, iDelay);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[setTapDelay] MapGestureController Handle = NULL");
            }
        }

    }

    /**
     * 获取点击延迟
     */
    public int getTapDelay() {
        // Starts at 0, so without a handle the result is 0, which callers cannot tell apart from a
        // real zero delay returned by native code.
        int tapDelay = 0;
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[getTapDelay]");
            }
            synchronized (NativeEnv.SyncObject) {
                tapDelay = nativeGetTapDelay(mHandle);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[getTapDelay] MapGestureController Handle = NULL");
            }
        }
        return tapDelay;
    }

    /**
     * 设置长按事件触发时间
     *
     * @param iDelay 延迟时间，ms
     */
    public void setLongPressDuration(int iDelay) {
        // Same pattern as setTapDelay: the duration in milliseconds is forwarded unchecked, and
        // only when a native controller exists.
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[setLongPressDuration] duration is" + iDelay);
            }
            synchronized (NativeEnv.SyncObject) {
                nativeSetLongPressDuration(mHandle, iDelay);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[setLongPressDuration] MapGestureController Handle = NULL");
            }
        }
    }

    /**
     * 获取长按等待时间
     * @return 长按延迟
     */
    public int getLongPressDuration() {
        // Defaults to 0, the value returned when the handle is gone.
        int iDuration = 0;
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[getLongPressDuration]");
            }
            synchronized (NativeEnv.SyncObject) {
                iDuration = nativeGetLongPressDuration(mHandle);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[getLongPressDuration] MapGestureController Handle = NULL");
            }
        }
        return iDuration;
    }

    /**
     * 按下
     *
     * @param iTouchId 指头编号
     * @param fX       x坐标等同MotionEvent中的xy
     * @param fY       y坐标
     */
    public void onTouchDown(int iTouchId, float fX, float fY, long timestamp) {
        // The finger id lets the native side pair this down with the later moves and the up for
        // the same finger, so a multi-touch stream must use one stable id per finger; the
        // timestamp is passed through untouched.
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[touchDown] touchId = " + iTouchId + ", pointX = " + fX + ", pointY = " + fY + ", timestamp = " + timestamp);
            }
            synchronized (NativeEnv.SyncObject) {
                nativeTouchDown(mHandle, iTouchId, fX, fY, timestamp);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[touchDown] MapGestureController Handle = NULL");
            }
        }
    }

    /**
     * 移动
     *
     * @param iTouchId 指头编号
     * @param fX       x坐标等同MotionEvent中的xy
     * @param fY       y坐标
     */
    public void onTouchMove(int iTouchId, float fX, float fY, long timestamp) {
        // Moves for a finger are forwarded with the same id given to onTouchDown.
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[touchMoved] touchId = " + iTouchId + ", pointX = " + fX + ", pointY = " + fY + ", timestamp = " + timestamp);
            }
            synchronized (NativeEnv.SyncObject) {
                nativeTouchMoved(mHandle, iTouchId, fX, fY, timestamp);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[touchMoved] MapGestureController Handle = NULL");
            }
        }
    }

    /**
     * 抬起
     *
     * @param iTouchId 指头编号
     * @param fX       x坐标等同MotionEvent中的xy
     * @param fY       y坐标
     */
    public void onTouchUp(int iTouchId, float fX, float fY, long timestamp) {
        // Closes the sequence for this finger id; the point and timestamp of the lift are sent
        // along with it.
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[touchUp] touchId = " + iTouchId + ", pointX = " + fX + ", pointY = " + fY + ", timestamp = " + timestamp);
            }
            synchronized (NativeEnv.SyncObject) {
                nativeTouchUp(mHandle, iTouchId, fX, fY, timestamp);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[touchUp] MapGestureController Handle = NULL");
            }
        }
    }

    /**
     * 触摸打断事件
     */
    public void onTouchCancelled() {
        // Only the handle is passed, with no finger id or point, so the cancel is not tied to a
        // single finger.
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[touchCancelled]");
            }
            synchronized (NativeEnv.SyncObject) {
                nativeTouchCancelled(mHandle);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[touchCancelled] MapGestureController Handle = NULL");
            }
        }
    }

    /**
     * 关闭惯性动画
     */
    public void stopInertiaAnimation() {
        // Takes only the handle and forwards the stop request.
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[stopInertiaAnimation]");
            }
            synchronized (NativeEnv.SyncObject) {
                nativeStopInertiaAnimation(mHandle);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[stopInertiaAnimation] MapGestureController Handle = NULL");
            }
        }
    }

    /**
     * 设置是否支持旋转
     *
     * @param enable true(支持旋转) false(不支持旋转)
     */
    public void enableRotation(boolean enable) {
        // Logs only when the handle is missing; the enabled path writes no debug message, unlike
        // enableElevation and enableClickDrag.
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeEnableRotation(mHandle, enable);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[enableRotation] MapGestureController Handle = NULL");
            }
        }
    }


    public void enableElevation(boolean enbale) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[enableElevation] enable is " + enbale);
            }
            synchronized (NativeEnv.SyncObject) {
                nativeEnableElevation(mHandle, enbale);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[enableElevation] MapGestureController Handle = NULL");
            }
        }
    }

    public void enableClickDrag(boolean enbale) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[enableClickDrag] enable is " + enbale);
            }
            synchronized (NativeEnv.SyncObject) {
                nativeEnableClickDrag(mHandle, enbale);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[enableClickDrag] MapGestureController Handle = NULL");
            }
        }
    }

    /**
     * 查询是否支持旋转
     *
     * @return true(支持旋转),false(不支持旋转)
     */
    public boolean isRotationEnabled() {
        // Defaults to false, so after release rotation is reported as disabled whatever was last
        // set.
        boolean bEnabled = false;
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                bEnabled = nativeIsRotationEnabled(mHandle);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[isRotationEnabled] MapGestureController Handle = NULL");
            }
        }
        return bEnabled;
    }

    public boolean isElevationEnabled() {
        // Defaults to false when there is no handle, as in isRotationEnabled.
        boolean isElevation = false;
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[isElevationEnabled]");
            }
            synchronized (NativeEnv.SyncObject) {
                isElevation = nativeIsElevationEnabled(mHandle);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[isElevationEnabled] MapGestureController Handle = NULL");
            }
        }
        return isElevation;
    }

    /**
     * 查询是否启用快速缩放
     *
     * @return true(启用快速缩放) false(不启用快速缩放)
     */
    public boolean isClickDragEnabled() {
        // Returns false without a handle; otherwise it returns the flag held by the native
        // controller, set through enableClickDrag.
        boolean isClickDrag = false;
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[isClickDragEnabled]");
            }
            synchronized (NativeEnv.SyncObject) {
                isClickDrag = nativeIsClickDragEnabled(mHandle);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[isClickDragEnabled] MapGestureController Handle = NULL");
            }
        }
        return isClickDrag;
    }

    /**
     * 释放手势控制
     */
    public void release(){
        // A second call finds mHandle already 0 and only logs, so calling release more than once
        // never destroys the native object twice.
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[release]");
            }
            // The field is cleared before destroying so later calls on this object see 0 rather
            // than a freed pointer.
            // Like every other native call this one is made while holding NativeEnv.SyncObject.
            synchronized (NativeEnv.SyncObject) {
                long handle = mHandle;
                mHandle = 0;
                nativeDestroy(handle);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[release] MapGestureController Handle = NULL");
            }
        }
    }

    /**
     * Instance native method that receives the map's native handle and returns the new
     * controller's address; the rest of the class treats 0 as "no controller".
     */
    private native long nativeCreate(long handle);

    /**
     * Static natives like this one need only the handle value, which release copies out before
     * zeroing the field.
     */
    private static native void nativeDestroy(long handle);

    private native void nativeSetTapDelay(long handle, int iDelay);

    private native int nativeGetTapDelay(long handle);

    private native void nativeSetLongPressDuration(long handle, int iDelay);

    private native int nativeGetLongPressDuration(long handle);

    private native void nativeStopInertiaAnimation(long handle);

    private native void nativeTouchDown(long handle, int iTouchId, float fX, float fY, long timestamp);

    private native void nativeTouchMoved(long handle, int iTouchId, float fX, float fY, long timestamp);

    private native void nativeTouchUp(long handle, int iTouchId, float fX, float fY, long timestamp);

    private native void nativeTouchCancelled(long handle);

    private static native void nativeEnableRotation(long handle, boolean bEnable);

    private static native boolean nativeIsRotationEnabled(long handle);

    private static native void nativeEnableElevation(long handle, boolean bEnable);

    private static native boolean nativeIsElevationEnabled(long handle);

    private static native void nativeEnableClickDrag(long handle, boolean bEnable);

    private static native boolean nativeIsClickDragEnabled(long handle);

    private static native void nativeSetListener(long handle, Listener listener);

    /**
     * Implementations are passed to nativeSetListener; tap, double-tap and long-press callbacks
     * get one point, the two-finger tap gets both fingers' points, and the last method takes no
     * arguments.
     */
    public interface Listener {
        boolean mapGestureControllerOnTap(float fPointX, float fPointY);

        boolean mapGestureControllerOnDoubleTap(float fPointX, float fPointY);

        boolean mapGestureControllerOnLongPress(float fPointX, float fPointY);

        boolean mapGestureControllerOnDoubleFingerTap(float fPointX0, float fPointY0, float fPointX1, float fPointY1);

        void mapGestureControllerRequestStoppingExternalAnimations();
    }

}
