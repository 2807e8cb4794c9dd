/*
 * Wraps a native texture object held as a long handle. The two constructors create it either blank
 * at a given size or from a resource file. The getters forward to native code and return 0 when
 * there is no handle, and release frees the native object once. finalize calls release when the
 * object is collected.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

public class Texture {

    private final static String TAG = "[Texture]";
    /**
     * A value of 0 means there is no native object, and every accessor checks for it.
     */
    private long mHandle = 0;

    public Texture(int width, int height) {
        mHandle = nativeCreate(width, height);
    }

    public Texture(String resFilePath) {
        mHandle = nativeCreateWithFile(resFilePath);
    }

    protected long getHandle() {
        return mHandle;
    }

    /**
     * 获取该纹理的id
     *
     * @return 返回纹理ID
     */
    public int getTextureId() {
        int texId = 0;
        if (mHandle != 0) {
            texId = nativeGetTextureId(mHandle);

            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[getTextureId] id is " + texId);
            }
        }
        return texId;
    }

    /**
     * 获取该纹理填充之后的宽度
     *
     * @return 返回填充之后的宽度
     */
    public int getWidthAfterPadded() {
        if (mHandle != 0) {
            return nativeGetWidthAfterPadded(mHandle);
        }
        return 0;
    }

    /**
     * 获取该纹理填充之后的高度
     *
     * @return 返回填充之后的高度
     */
    public int getHeightAfterPadded() {
        if (mHandle != 0) {
            return nativeGetHeightAfterPadded(mHandle);
        }
        return 0;
    }

    /**
     * Setting the handle to 0 after freeing makes later release or finalize calls do nothing, so
     * the native object is never freed twice.
     */
    protected void release() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[release] handle is " + mHandle);
            }
            nativeRelease(mHandle);

            mHandle = 0;
        }
    }

    /**
     * Acts as a fallback that frees the native texture if release was never called.
     */
    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }

    private native static long nativeCreate(int width, int height);

    private native static long nativeCreateWithFile(String resFullPath);

    private native static void nativeRelease(long handle);

    private native static int nativeGetTextureId(long handle);

    private native static int nativeGetWidthAfterPadded(long handle);

    private native static int nativeGetHeightAfterPadded(long handle);
}
