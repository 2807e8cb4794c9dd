/*
 * Supplies GLSurfaceView with EGL contexts that can share GL objects through one base context.
 * When sharing is on, the first createContext builds a base context, and every call then returns a
 * new context that shares with it and increments a counter. destroyContext decrements the counter
 * and destroys the base when the counter reaches zero. All state is static, so every factory
 * instance and surface shares the same base, and create and destroy serialize on mSyncObject.
 */
package com.talrirex.minenavi.mapdal;

import android.opengl.GLSurfaceView;

import java.lang.reflect.Field;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class SharedGLContext implements GLSurfaceView.EGLContextFactory {
    private static final String TAG = "[SharedGLContext]";
    /**
     * Attribute key paired with the version from NativeEnv.getGLVersion in the context attribute
     * list.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    private static EGLContext mGlContext = null;
    /**
     * Number of live contexts created while sharing was on; the base itself is not counted.
     */
    private static int mGlContextCounter;
    private static boolean mEnableSharedContext = true;

    private static Object mSyncObject = new Object();

    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
        synchronized (mSyncObject){
            // EGL attribute lists are key/value pairs terminated by EGL_NONE.
            int[] attrib_list = {EGL_CONTEXT_CLIENT_VERSION, NativeEnv.getGLVersion(),
                                EGL10.EGL_NONE };
            if (!mEnableSharedContext) {
                // With sharing off, the context is independent and the counter is left untouched.
                return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attrib_list);
            } else {
                if (mGlContext == null) {
                    mGlContext = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attrib_list);
                }
                if (MineNaviConfig.DEBUG){
                    Logger.d(TAG, "[createContext] display is "+display);
                    Logger.d(TAG, "[createContext] config is "+config);
                }
                mGlContextCounter++;

                // The base is never handed out: with two surfaces there are three contexts and the
                // counter is 2.
                return egl.eglCreateContext(display, config, mGlContext, attrib_list);
            }
        }
    }

    public static EGLContext getSharedContext(){
        return mGlContext;
    }

    public static void setSharedContext(EGLContext context){
        mGlContext = context;
    }

    public static void enableSharedContext(boolean isEnable) {
        mEnableSharedContext = isEnable;
    }

    /**
     * Reads the base context's private mEGLContext field by reflection; it holds either a Long or
     * an Integer, and an Integer is widened to long. Returns 0 when there is no base or when
     * reflection fails.
     */
    public static long getSharedContextHandle() {
        long ret = 0;

        if (mGlContext != null) {
            try {
                Field f = mGlContext.getClass().getDeclaredField("mEGLContext");
                f.setAccessible(true);
                Object v = f.get(mGlContext);
                if (v instanceof Long) {
                    ret = (Long)v;
                } else {
                    ret = (Integer)v;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display,
                               EGLContext context) {
        if (MineNaviConfig.DEBUG){
            Logger.d(TAG, "[destroyContext] display is " + display);
            Logger.d(TAG, "[destroyContext] context is " + context);
        }

        if (!egl.eglDestroyContext(display, context)) {
            Logger.e(TAG, "[destroyContext] shit happened!");
        }

        synchronized (mSyncObject) {
        // Example: the counter going from 2 to 1 keeps the base; going from 1 to 0 destroys it and
        // clears the reference, so the next createContext builds a new one.
        if (mEnableSharedContext) {
            mGlContextCounter -= 1;
            if (mGlContextCounter == 0) {
                Logger.d(TAG, "[destroyContext] release shared context.");

                if (!egl.eglDestroyContext(display, mGlContext)) {
                    Logger.e(TAG, "[destroyContext] base context shit happened!");
                }
                mGlContext = null;
            }
        }
        }
    }

}
