/*
 * Wraps a native HAD map layer attached to a MineMap. The constructor allocates the layer from the
 * map's native handle and applies the SDK-wide data preference. After that, the methods forward
 * display switches, display level, style selection and render-data-type toggles to native code,
 * each under NativeEnv.SyncObject. Most methods skip the native call while mHandle is 0 and return
 * false, 0 or 0.0f instead. HadRenderDataType lists the integer codes that enableHadRenderDataType
 * and hadRenderDataTypeEnabled take.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.SDKInitializer;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;

class HadLayer {

    private final static String TAG =  "[HadLayer]";

    private long mHandle = 0;

    public HadLayer(MineMap map) {

        // Allocation and preference setup share one synchronized block, so no other native call
        // holding the lock can run between them. setDataPreference re-enters the same monitor,
        // which Java allows. Only preferences 0 and 1 are forwarded; any other value sends
        // nothing. If nativeAlloc returns 0, setDataPreference does nothing.
        synchronized (NativeEnv.SyncObject) {
            mHandle = nativeAlloc(map.getMineMapHandle());
            if(SDKInitializer.getDataPreference() == 0){
                setDataPreference(0);
            }else if(SDKInitializer.getDataPreference() == 1){
                setDataPreference(1);
            }

        }

    }

    /**
     * ids go to native code unchecked, and null is not filtered here.
     */
    public void setPreloadIds(int[] ids) {
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativePreloadIds(mHandle, ids);
            }
        }
    }

    public void enableHadLayer(boolean enable) {
        if (mHandle != 0) {
            // Logging runs only when MineNaviConfig.DEBUG is set, and it happens outside the lock,
            // so it never holds up other native callers.
            if(MineNaviConfig.DEBUG) Logger.i(TAG, "[enableHadLayer]" + " enable = " + enable);
            synchronized (NativeEnv.SyncObject) {
                nativeEnableHadLayer(mHandle, enable);
            }
        }
    }

    public boolean isHadLayerEnable() {
        if (mHandle != 0) {
            if(MineNaviConfig.DEBUG) Logger.i(TAG, "[isHadLayerEnable] ");
            synchronized (NativeEnv.SyncObject) {
                return nativeIsHadLayerEnable(mHandle);
            }
        }

        return false;
    }

    public void enableHadLinkShow(boolean enable) {

        if (mHandle != 0) {
            if(MineNaviConfig.DEBUG) Logger.i(TAG, "[enableHadLinkShow]" + " enable = " + enable);
            synchronized (NativeEnv.SyncObject) {
                nativeEnableHadLinkShow(mHandle, enable);
            }
        }

    }

    public void enableHadLaneShow(boolean enable) {

        if (mHandle != 0) {
            if(MineNaviConfig.DEBUG) Logger.i(TAG, "[enableHadLaneShow]" + " enable = " + enable);
            synchronized (NativeEnv.SyncObject) {
                nativeEnableHadLaneShow(mHandle, enable);
            }
        }

    }

    public void enableHadLaneBoundaryShow(boolean enable) {

        if (mHandle != 0) {
            if(MineNaviConfig.DEBUG) Logger.i(TAG, "[enableHadLaneBoundaryShow]" + " enable = " + enable);
            synchronized (NativeEnv.SyncObject) {
                nativeEnableHadLaneBoundaryShow(mHandle, enable);
            }
        }

    }

    public void enableHadObjectShow(boolean enable) {

        if (mHandle != 0) {
            if(MineNaviConfig.DEBUG) Logger.i(TAG, "[enableHadObjectShow]" + " enable = " + enable);
            synchronized (NativeEnv.SyncObject) {
                nativeEnableHadObjectShow(mHandle, enable);
            }
        }
    }

    /**
     * The level is forwarded unchecked; no range is enforced on the Java side.
     */
    public void setMinDisplayLevel(float minDisplayLevel) {

        if (mHandle != 0) {
            if(MineNaviConfig.DEBUG) Logger.i(TAG, "[setMinDisplayLevel]" + " minDisplayLevel = " + minDisplayLevel);
            synchronized (NativeEnv.SyncObject) {
                nativeSetMinDisplayLevel(mHandle, minDisplayLevel);
            }
        }

    }


    /**
     * Returns 0.0f when there is no native layer, which a caller cannot tell apart from a real
     * base height of 0.
     */
    public float getCurrentBaseHeight() {

        if (mHandle != 0) {
            if(MineNaviConfig.DEBUG) Logger.i(TAG, "[getCurrentBaseHeight]");
            synchronized (NativeEnv.SyncObject) {
                return nativeCurrentBaseHeight(mHandle);
            }
        }
        return 0.0f;
    }

    public void setDataPreference(int preference) {

        if (mHandle != 0) {
            if(MineNaviConfig.DEBUG) Logger.i(TAG, "[setDataPreference]");
            synchronized (NativeEnv.SyncObject) {
                nativeSetDataPreference(mHandle, preference);
            }
        }
    }

    /**
     * The controller comes back as a raw native pointer in a long, or 0 without a handle. It is
     * only meaningful to code that passes it back into native methods.
     */
    public long getHadAnimationController() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG)
            Logger.i(TAG, "[setDataPreference]");
            synchronized (NativeEnv.SyncObject) {
                return nativeGetHadAnimationController(mHandle);
            }
        }
        return 0;
    }

    public float getDisplayMinZoom(){
        synchronized (NativeEnv.SyncObject) {
            return nativeGetHadLayerDisplayMinZoom(mHandle);
        }
    }

    /**
     * Enable or disable a HAD render data type.
     * @param type  The render data type, see HadRenderDataType.
     * @param enabled
     */
    public void enableHadRenderDataType(int type, boolean enabled) {
        if(mHandle != 0) {
            if(MineNaviConfig.DEBUG) Logger.i(TAG, "[enableHadRenderDataType]" + " type = " + type +" enable = " + enabled);
            synchronized (NativeEnv.SyncObject) {
                nativeEnableHadRenderDataType(mHandle, type, enabled);
            }
        }
    }

    /**
     * type takes a HadRenderDataType code, for example HadRenderDataType.crosswalk, which is 6.
     * Without a handle the answer is false, whatever the code.
     */
    public boolean hadRenderDataTypeEnabled(int type) {
        if (mHandle != 0) {
            if(MineNaviConfig.DEBUG) Logger.i(TAG, "[hadRenderDataTypeEnabled]" + " type = " + type);
            synchronized (NativeEnv.SyncObject) {
                return nativeHadRenderDataTypeEnabled(mHandle, type);
            }
        }
        return false;
    }

    /**
     * The style string is passed as given. The result is whatever native code reports, or false
     * without a handle.
     */
    public boolean selectStyleClass(String style) {
        if (mHandle != 0) {
            if(MineNaviConfig.DEBUG) Logger.i(TAG, "[selectStyleClass]" + " style = " + style);
            synchronized (NativeEnv.SyncObject) {
                return nativeSelectStyleClass(mHandle, style);
            }
        }
        return false;
    }

    /**
     * The path goes through a static native call that takes no handle, so it is not tied to this
     * layer instance. The handle check only decides whether it is sent at all.
     */
    public void setHadOfflineFilePath(String path){

        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetHadOfflineFilePath(path);
            }
        }

    }

    /**
     * Runs under the shared lock; the handle is zeroed before the native release.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        synchronized (NativeEnv.SyncObject) {
            // Because the check and the zeroing happen inside the lock, a second release attempt
            // finds 0 and frees nothing.
            if(mHandle != 0){
                long ht = mHandle;
                mHandle = 0;
                nativeRelease(ht);
            }
        }
    }



    /**
     * nativeAlloc takes the MineMap's native handle. Every other method takes the handle it
     * returned.
     */
    private static native long nativeAlloc(long mapHandle);

    private static native void nativeRelease(long handle);

    private static native void nativePreloadIds(long handle, int[] ids);

    private static native void nativeEnableHadLayer(long handle, boolean enable);

    private static native void nativeEnableHadLinkShow(long handle, boolean enable);

    private static native void nativeEnableHadLaneShow(long handle, boolean enable);

    private static native void nativeEnableHadLaneBoundaryShow(long handle, boolean enable);

    private static native void nativeEnableHadObjectShow(long handle, boolean enable);

    private static native boolean nativeIsHadLayerEnable(long handle);

    private static native void nativeSetMinDisplayLevel(long handle, float minDisplayLevel);

    private static native float nativeCurrentBaseHeight(long handle);

    private static native void nativeSetDataPreference(long handle, int preference);

    private static native long nativeGetHadAnimationController(long handle);

    private static native float nativeGetHadLayerDisplayMinZoom(long handle);

    private static native void nativeEnableHadRenderDataType(long handle, int type, boolean enabled);

    private static native boolean nativeHadRenderDataTypeEnabled(long handle, int type);

    private static native boolean nativeSelectStyleClass(long handle, String style);

    private static native void nativeSetHadOfflineFilePath(String path);


    /**
     * The codes are not contiguous: 1, 4, 10, 12, 13 and 15 have no named constant. max is 17, one
     * above shadow, so a loop from 0 to below max also visits those unnamed codes.
     */
    public static class HadRenderDataType {

        public final static int roadFace = 0;

        public final static int filledArea = 2;

        public final static int arrows = 3;

        public final static int stoppingLocation = 5;

        public final static int crosswalk = 6;

        public final static int guardrail = 7;

        public final static int medianStrip = 8;

        public final static int marking = 9;

        public final static int pier = 11;

        public final static int text = 14;

        public final static int shadow = 16;

        public final static int max = 17;

    }

}
