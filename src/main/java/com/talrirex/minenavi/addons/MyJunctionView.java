/*
 * Shows the junction enlargement that ExpandView3 draws, in a GL surface of its own, and redraws
 * it only when asked. On attach it initialises ExpandView3 and registers a handler that turns each
 * refresh event into requestRender. On detach it removes every handler it recorded and cleans
 * ExpandView3 up. On the GL thread, onSurfaceChanged passes the whole surface rectangle to
 * ExpandView3 as its viewport, and onDrawFrame renders into that same rectangle. Surface creation
 * is only forwarded to an optional listener.
 */
package com.talrirex.minenavi.addons;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;

import com.talrirex.minenavi.mapdal.SharedGLContext;
import com.talrirex.minenavi.navi.ExpandView3;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 路口放大图视图：按需绘制 ExpandView3，底层请求刷新时重绘
 */
public class MyJunctionView extends GLSurfaceView implements GLSurfaceView.Renderer {
    private Rect mArea = new Rect();
    private OnJunctionViewListener mListener;
    private final List<ExpandView3.EventHandler> mHandlers = new ArrayList<>();

    public MyJunctionView(Context context) {
        super(context);
        // The EGL context factory, client version and config are set before setRenderer, because
        // GLSurfaceView fixes them once the renderer is set. setRenderMode comes after setRenderer
        // because it needs the renderer. The 8-bit alpha config and the TRANSLUCENT holder format
        // give the surface an alpha channel.
        setEGLContextFactory(new SharedGLContext());
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setRenderer(this);
        // In RENDERMODE_WHEN_DIRTY, new frames follow requestRender calls, which here come from
        // the refresh handler registered in onAttachedToWindow.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /**
     * ExpandView3 holds its handlers statically, so this view takes ExpandView3 and registers
     * them only while it is in a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ExpandView3.init();
        addEventHandler(new ExpandView3.EventHandler() {
            @Override
            public void onExpandViewEvent(int eventCode) {
                if (eventCode == ExpandView3.Event.refresh) {
                    requestRender();
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // The GL thread has stopped once super returns, so no handler is added meanwhile.
        super.onDetachedFromWindow();
        // Each handler added through addEventHandler is removed from ExpandView3's static list,
        // the refresh handler included; clearing mHandlers afterwards means the next attach starts
        // from an empty record.
        for (ExpandView3.EventHandler handler : mHandlers) {
            Access.removeHandler(handler);
        }
        mHandlers.clear();
        ExpandView3.cleanup();
    }

    /**
     * The listener is read on the GL thread in onSurfaceCreated, so it only receives that call if
     * it is set before the surface is created.
     */
    public void setOnJunctionViewListener(OnJunctionViewListener listener) {
        mListener = listener;
    }

    public void addEventHandler(ExpandView3.EventHandler handler) {
        mHandlers.add(handler);
        Access.addHandler(handler);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if (mListener != null) {
            mListener.onSurfaceCreated(gl, config);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The area always starts at 0,0 and spans the surface; for example, 480 by 320 gives
        // Rect(0, 0, 480, 320). onDrawFrame reuses this same Rect.
        mArea.set(0, 0, width, height);
        Access.viewport(mArea);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        Access.draw(mArea);
    }

    public interface OnJunctionViewListener {
        void onSurfaceCreated(GL10 gl, EGLConfig config);
    }

    /**
     * ExpandView3 keeps its drawing and event calls for subclasses.
     */
    private static class Access extends ExpandView3 {
        static void addHandler(ExpandView3.EventHandler handler) {
            ExpandView3.addEventHandler(handler);
        }

        static void removeHandler(ExpandView3.EventHandler handler) {
            ExpandView3.removeEventHandler(handler);
        }

        static void viewport(Rect rect) {
            ExpandView3.setViewport(rect);
        }

        static void draw(Rect rect) {
            ExpandView3.render(rect);
        }
    }
}
