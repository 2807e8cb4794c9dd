/*
 * Drives a native air-line overlay through the handle held by the base Overlay. The constructor
 * creates the native object, and each later call is forwarded to a static native method only while
 * that handle is nonzero. setItems first sets the min and max heights and then passes the whole
 * item list as one array. After setInvalid zeroes the handle, every guarded call does nothing.
 */
package com.talrirex.minenavi.map;

import android.graphics.Color;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;

import java.util.List;

/**
 * AirLine overlay for mine navi navigation
 */
public class AirLineOverlay extends Overlay {
    private static final String TAG = "[AirLineOverlay]";
    protected volatile boolean mCreated = false;

    /**
     * One segment, passed to native as an element of the item array. start and end are int arrays,
     * and color defaults to opaque black.
     */
    protected static class AirLineItem {
        public int[] start;
        public int[] end;
        public int color = Color.argb(255, 0, 0, 0);
    }

    protected AirLineOverlay() {
        super(nativeCreate());
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[nativeCreate]");
        }
    }

    public void moveSegIndex(){
        if (mHandle != 0){
            synchronized (NativeEnv.SyncObject) {
                nativeMoveSegIndex(mHandle);
            }
        }
    }

    public void setWidth(float width){
        if (mHandle != 0){
            nativeSetWidth(mHandle, width);
        }
    }

    /**
     * A null list throws at toArray. An empty list passes a zero-length array.
     */
    protected void setItems(List<AirLineItem> items) {
        setMinHeight(3000);
        setMaxHeight(5000);
        Object[] itemsArr = (Object[])items.toArray();
        if (mHandle != 0) {
            nativeSetItems(mHandle, itemsArr);
        }
    }

    protected void setCreated(boolean created) {
        this.mCreated = created;
    }

    protected void setInvalid() {
        super.mHandle = 0;
    }

    private void setMaxHeight(float maxHeight){
        if (mHandle != 0){
            nativeSetMaxHeight(mHandle,maxHeight);
        }
    }

    private void setMinHeight(float minHeight){
        if (mHandle != 0){
            nativeSetMinHeight(mHandle,minHeight);
        }
    }

    private static native void nativeMoveSegIndex(long handle);

    private static native void nativeSetItems(long handle, Object[] items);

    private static native long nativeCreate();

    private static native void nativeSetWidth(long handle, float width);

    private static native void nativeSetMaxHeight(long handle, float maxHeight);

    private static native void nativeSetMinHeight(long handle, float minHeight);
}
