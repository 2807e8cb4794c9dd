/*
 * Wraps a native mask drawer that uses a texture as its mask. The constructor creates the native
 * object for the given drawing method, binds the texture's native handle to it and remembers the
 * method. setRect then passes a rectangle's four edges to native code, but only while the handle
 * is nonzero.
 */
package com.talrirex.minenavi.map;

import android.graphics.Rect;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

/**
 * 使用纹理作为mask的绘制器。
 **/

public class MaskDrawer {
    private final static String TAG = "[MaskDrawer]";
    private long mHandle = 0;  //native对象句柄。

    /**
     * Holds the Texture whose handle was given to native code, keeping that Java object reachable
     * for as long as the drawer is.
     */
    private Texture mTexture = null;

    private int mMethod=0;      //mask的绘制方法，取值见Method。

    public class Method {
        public static final int none = 0;
        public static final int stencil = 1;
        public static final int fbo = 2;
        public static final int clear = 3;
    }

    public MaskDrawer(Texture t,int method) {
        mHandle = nativeCreate(method);
        mTexture = t;
        nativeSetMaskWithTexture(mHandle, t.getHandle());
        mMethod=method;
    }

    public int getMethod() {
        return mMethod;
    }

    private static native long nativeCreate(int method);

    private static native void nativeSetMaskWithTexture(long handle, long maskTexHandle);

    /**
     * 设置mask的矩形区域。
     **/
    private static native void nativeSetRect(long handle, int left, int top, int right, int bottom);

    public void setRect(Rect rect) {
        if(mHandle != 0) {
            if(MineNaviConfig.DEBUG)Logger.i(2, TAG, "[setRect] -> rect = " + rect);
            nativeSetRect(mHandle, rect.left, rect.top, rect.right, rect.bottom);
        } else {
            if(MineNaviConfig.DEBUG)Logger.i(2, TAG, "[setRect] -> mHandle is 0L");
        }
    }

    public long getHandle() {
        return mHandle;
    }
}
