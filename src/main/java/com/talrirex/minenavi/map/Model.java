/*
 * Wraps a native 3D model placed on the map. A native factory builds it from a model path, and its
 * handle is passed to the Overlay base class constructor. Every setter and getter follows the same
 * pattern: it writes a debug log when MineNaviConfig.DEBUG is on, checks that mHandle is nonzero,
 * and calls the matching native function while holding NativeEnv.SyncObject. When the handle is
 * zero, the setters do nothing beyond a debug log and the getters return 0.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;

/**
 * 模型对象，支持添加3D模型显示到指定的位置。
 */
public class Model extends Overlay {
    private static final String TAG = "[Model]";
    
    /**
     * 设置模型缩放级别（地图级别）.设置该值以后，模型将根据比例因子在不同的缩放级别上保持相同的视觉大小，即在不同的缩放级别上不会缩放。
     * 直到传入0停止保持不变的缩放
     * @param scale_decide_zoom 缩放级别值，传入0 停止保持视觉上的不变
     */
    public void setKeepScaleSize(float scale_decide_zoom) {
        
        // The debug log comes before the handle check, so the requested value is logged even when
        // the call is then dropped.
        if(MineNaviConfig.DEBUG)Logger.i(2, TAG, "[setKeepScaleSize] -> size = " + scale_decide_zoom);
        
        if (mHandle != 0) {
            // Native calls hold the shared NativeEnv.SyncObject lock, so they never run at the
            // same time as other code that takes the same lock.
            synchronized (NativeEnv.SyncObject) {
                nativeSetKeepScaleSize(mHandle, scale_decide_zoom);
            }
        } else {
            if(MineNaviConfig.DEBUG)Logger.e(TAG, "[setKeepScaleSize] Native object is NULL");
        }
    }

    /**
     * 获取模型保持视觉大小的缩放级别
     * @return 缩放级别值
     */
    public float getKeepScaleSize() {
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                // Returning from inside the synchronized block releases the lock as the method
                // exits.
                return nativeGetKeepScaleSize(mHandle);
            }
        } else {
            if(MineNaviConfig.DEBUG)Logger.e(TAG, "[setKeepScaleSize] Native object is NULL");
            return 0;
        }
    }
    
    /**
     * 设置模型的朝向角度。
     * @param heading 模型角度
     */
    public void setHeading(float heading) {
        if(MineNaviConfig.DEBUG)Logger.i(2, TAG, "[setHeading] -> heading = " + heading);
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetHeading(mHandle, heading);
            }
        } else {
            if(MineNaviConfig.DEBUG)Logger.e(TAG, "[setHeading] Native object is NULL");
        }
    }
    
    /**
     * 获取模型的朝向角度。
     * @return 模型的朝向角度。
     */
    public float getHeading() {
        // Starts at 0, so both the zero-handle path and the debug log below see 0 when no native
        // value was read.
        float heading = 0;
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
               heading = nativeGetHeading(mHandle);
            }
        } else {
            if(MineNaviConfig.DEBUG)Logger.e(TAG, "[getHeading] Native object is NULL");
        }
        if(MineNaviConfig.DEBUG)Logger.i(2, TAG, "[getHeading] -> heading = " + heading);
        return heading;
    }
    
    /**
     * 设置模型的缩放因子
     * @param scaleFactor 缩放因子
     */
    public void setScaleFactor(float scaleFactor) {
        if(MineNaviConfig.DEBUG)Logger.i(2, TAG, "[setScaleFactor] -> scaleFactor = " + scaleFactor);
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetScaleFactor(mHandle, scaleFactor);
            }
        } else {
            if(MineNaviConfig.DEBUG)Logger.e(TAG, "[setScaleFactor] Native object is NULL");
        }
    }
    
    /**
     * 获取模型的缩放因子。
     * @return 模型的缩放因子
     */
    public float getScaleFactor() {
        // Same as getHeading: 0 stays the result when the handle is zero.
        float scaleFactor = 0;
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
               scaleFactor = nativeGetScaleFactor(mHandle);
            }
        } else {
            if(MineNaviConfig.DEBUG)Logger.e(TAG, "[getScaleFactor] Native object is NULL");
        }
        if(MineNaviConfig.DEBUG)Logger.i(2, TAG, "[getScaleFactor] -> scaleFactor = " + scaleFactor);
        return scaleFactor;
    }
    
    /**
     * 设置模型的高度
     * @param setHeight 模型高度
     */
    public void setHeight(float setHeight) {
        if(MineNaviConfig.DEBUG)Logger.i(2, TAG, "[setHeight] -> setHeight = " + setHeight);
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
               nativeSetHeight(mHandle, setHeight);
            }
        } else {
            if(MineNaviConfig.DEBUG)Logger.e(TAG, "[setHeight] Native object is NULL");
        }
    }

    /**
     * Passes all twelve values to native code unchanged and in this order. Nothing is checked or
     * kept on the Java side, so the getters cannot read them back.
     */
    public void setDirectionalLight(float x, float y, float z, float r, float g, float b, float amb,
            float dif, float spec, float constant, float linear, float quad) {
        
        if(MineNaviConfig.DEBUG)Logger.i(2, TAG, "[setDirectionalLight] -> = ");
        
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
               nativeDirectionalLight(mHandle,x, y, z, r, g, b, amb, dif, spec, constant, linear, quad);
            }
        } else {
            if(MineNaviConfig.DEBUG)Logger.e(TAG, "[setDirectionalLight] Native object is NULL");
        }
    }
    /**
     * 构造函数，请勿直接使用。
     * @param modelPath 模型路径
     * @hide
     */
    protected Model(String modelPath) {
        // nativeCreate is static, so it can run inside the super(...) argument before this object
        // exists, and its handle goes straight to Overlay.
        super(nativeCreate(modelPath));
        // Records that this instance created its own native object.
        mCreated = true;
    }

    /**
     * Wraps an existing native handle without creating one, and leaves mCreated at whatever the
     * base class sets.
     */
    private Model(long nativeHandle) {
        super(nativeHandle);
    }

    private static native long nativeCreate(String mModeluri);
    private static native void nativeSetKeepScaleSize(long mHandle, float scale_decide_zoom);
    private static native float nativeGetKeepScaleSize(long mHandle);
    private static native long nativeSetKeepScaleSize(long mHandle);
    private static native void nativeSetHeading(long handle,float heading);
    private static native float nativeGetHeading(long handle);

    private static native void nativeSetScaleFactor(long handle,float scaleFactor);
    private static native float nativeGetScaleFactor(long handle);
    private static native void nativeSetHeight(long handle,float height);

    private static native void nativeDirectionalLight(long handle,float x, float y, float z,
            float r, float g, float b, float amb, float dif, float spec, float constant,
            float linear, float quad);

}
