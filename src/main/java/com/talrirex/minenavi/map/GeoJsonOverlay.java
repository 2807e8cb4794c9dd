/*
 * Wraps a native map overlay built from GeoJSON text, or from an existing native handle, and
 * passes styling calls through to it. The styling calls set the style class, load a style sheet
 * and set an alpha factor. Each one first checks the inherited mHandle, then calls native code
 * while holding the NativeEnv.SyncObject lock. With a zero handle each call does nothing beyond a
 * DEBUG log, and loadStyleSheet returns false.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;

class GeoJsonOverlay extends Overlay {

    private static final String TAG = "GeoJsonOverlay";

    private static native void nativeSetStyleClass(long handle, String styleClass);
    private static native boolean nativeLoadStyleSheet(long handle, String style);
    private static native void nativeSetAlphaFactor(long handle, float alphaFactor);
    private static native long nativeCreateWithContent(String geoJsonContent);

    public GeoJsonOverlay(String geoJsonContent){
        // Native code parses the GeoJSON and returns the handle that the Overlay superclass keeps.
        super(nativeCreateWithContent(geoJsonContent));
        this.mCreated = true;
    }

    /**
     * Adopts a native overlay handle that was created elsewhere instead of building one from text.
     */
    public GeoJsonOverlay(long geoJsonOverlay) {
        super(geoJsonOverlay);
        this.mCreated = true;
    }

    public void setStyleClass(String styleClass) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[setStyleClass] -> styleClass = " + styleClass);
            }
            synchronized (NativeEnv.SyncObject) {
                nativeSetStyleClass(mHandle, styleClass);
            }
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[setStyleClass] -> Native object is NULL!");
        }
    }

    /**
     * Returns the native result of loading the style sheet, or false when there is no native
     * object; the lock is released when the native call returns.
     */
    public boolean loadStyleSheet(String styleSheet) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[loadStyleSheet] -> styleSheet = " + styleSheet);
            }
            synchronized (NativeEnv.SyncObject) {
                return nativeLoadStyleSheet(mHandle, styleSheet);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[loadStyleSheet] -> Native object is NULL!");
            }
            return false;
        }
    }

    /**
     * Passes the alpha factor on unchanged; no range check is made here.
     */
    public void setAlphaFactor(float alphaFactor) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[setAlphaFactor] -> alphaFactor = " + alphaFactor);
            }
            synchronized (NativeEnv.SyncObject) {
                nativeSetAlphaFactor(mHandle, alphaFactor);
            }
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[setAlphaFactor] -> Native object is NULL!");
        }
    }
}
