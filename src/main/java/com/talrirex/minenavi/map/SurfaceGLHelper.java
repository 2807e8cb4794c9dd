/*
 * Sets up an offscreen EGL rendering environment backed by a pbuffer surface, so GL drawing can
 * run without a window. setupGL gets the default display, initializes it, takes the first matching
 * config, creates a context through SharedGLContext, creates a pbuffer of the requested size and
 * makes the context current on the calling thread. releaseGL undoes these steps in reverse and
 * resets the handles, while onDrawFrameEnd swaps buffers after drawing. mEgl is assigned only in
 * setupGL, so setupGL must run before any other method.
 */
package com.talrirex.minenavi.map;

import android.util.Log;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.SharedGLContext;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * 基于pbuffer离屏Surface的EGL环境辅助类
 */
class SurfaceGLHelper {

    private final static String TAG = "[SurfaceGLHelper]";
    private EGL10 mEgl;
    private EGLDisplay mEglDisplay;
    private EGLConfig mEglConfig;
    private EGLContext mEglContext;
    private EGLSurface mEglSurface;
    private int mSurfaceWidth;
    private int mSurfaceHeight;

    /**
     * Starts with the EGL "no object" sentinels and a 100x100 size, which setupGL replaces with
     * the caller's size.
     */
    public SurfaceGLHelper() {
        mEglDisplay = EGL10.EGL_NO_DISPLAY;
        mEglContext = EGL10.EGL_NO_CONTEXT;
        mEglSurface = EGL10.EGL_NO_SURFACE;

        mSurfaceWidth = 100;
        mSurfaceHeight = 100;
    }

    public void setupGL(int width, int height) {
        Log.d(TAG, "[setupGL] before");

        mSurfaceWidth = width;
        mSurfaceHeight = height;

        mEgl = (EGL10) EGLContext.getEGL();
        mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        checkEglError("eglGetDisplay");
        // On failure, returns early and leaves the context and surface at their sentinels.
        if (mEglDisplay == EGL10.EGL_NO_DISPLAY) { // 获取display失败
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setupGL] no egl display");
            }
            return;
        }

        // eglInitialize fills slot 0 with the major version and slot 1 with the minor version.
        int[] versions = new int[2];
        mEgl.eglInitialize(mEglDisplay, versions);
        checkEglError("eglInitialize");
        Log.d(TAG, "egl version is " + versions[0] + "." + versions[1]);
        Log.d(TAG, "egl version is " + mEgl.eglQueryString(mEglDisplay, EGL10.EGL_VERSION));

        // get egl config
        int[] attrList = new int[]{
                EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RGB_BUFFER,
                EGL10.EGL_DEPTH_SIZE, 24,
                EGL10.EGL_LEVEL, 0,
                EGL10.EGL_RENDERABLE_TYPE, 4,
                EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                EGL10.EGL_NONE //end
        };

        // With a single slot, only the first config that matches the attribute list is kept.
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        mEgl.eglChooseConfig(mEglDisplay, attrList, configs, 1, numConfigs);
        checkEglError("eglChooseConfig");
        mEglConfig = configs[0];

        // get context
        mEglContext = new SharedGLContext().createContext(mEgl, mEglDisplay, mEglConfig);
        checkEglError("createContext");

        // get pbuffer
        int[] surfaceAttib = {
                EGL10.EGL_WIDTH, mSurfaceWidth,
                EGL10.EGL_HEIGHT, mSurfaceHeight,
                EGL10.EGL_NONE //end
        };
        mEglSurface = mEgl.eglCreatePbufferSurface(mEglDisplay, mEglConfig, surfaceAttib);
        checkEglError("eglCreatePbufferSurface");
        // A failed pbuffer is only logged in debug builds, and setup still goes on to make the
        // context current.
        if (mEglSurface == EGL10.EGL_NO_SURFACE) { // 申请pbuffer失败
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setupGL] no egl surface");
            }
        }

        // 激活当前context
        mEgl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext);
        checkEglError("eglMakeCurrent");

        Log.d(TAG, "[setupGL] after");
    }

    /**
     * Unbinds first, so the context and surface are no longer current on this thread when they are
     * destroyed. The display is terminated last.
     */
    public void releaseGL() {
        // 解除当前context的绑定
        mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        // 销毁EGLContext
        mEgl.eglDestroyContext(mEglDisplay, mEglContext);
        // 销毁EGLSurface
        mEgl.eglDestroySurface(mEglDisplay, mEglSurface);
        // terminate
        mEgl.eglTerminate(mEglDisplay);

        // Resets the fields to sentinels so the helper no longer holds handles to the destroyed
        // objects.
        mEglContext = EGL10.EGL_NO_CONTEXT;
        mEglSurface = EGL10.EGL_NO_SURFACE;
        mEglDisplay = EGL10.EGL_NO_DISPLAY;
        mEglConfig = null;
    }

    public void onDrawFrameEnd() {
        // 渲染结束，交换缓冲区
        mEgl.eglSwapBuffers(mEglDisplay, mEglSurface);
        checkEglError("eglSwapBuffers");
    }

    public GL10 getGL() {
        return (GL10) mEglContext.getGL();
    }

    /**
     * eglGetError reports the last error on the current thread. This method only logs it, so
     * callers continue either way.
     */
    public void checkEglError(String prompt) {
        int error = mEgl.eglGetError();
        if (error != EGL10.EGL_SUCCESS) {
            Log.e(TAG, "egl error " + error + " in " + prompt);
        }
    }
}
