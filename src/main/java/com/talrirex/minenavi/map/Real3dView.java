/*
 * A GLSurfaceView that acts as its own renderer and draws the Real3d scene on demand. init sets up
 * a shared EGL context, OpenGL ES 2.0, an RGBA8888 surface with a 16-bit depth buffer,
 * translucency and render-when-dirty mode, then subscribes to Real3d events. Each event is passed
 * to the handlers registered through addEventHandler, and a NEEDS_DISPLAY event also schedules a
 * frame. onSurfaceChanged stores the surface size, which onDrawFrame uses on the GL thread to set
 * the viewport and draw under NativeEnv.SyncObject.
 */
package com.talrirex.minenavi.map;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.SharedGLContext;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class Real3dView extends GLSurfaceView implements GLSurfaceView.Renderer {

    private static final String TAG = "[Real3dView]";
    /**
     * Holds the full surface rectangle. It is written in onSurfaceChanged and read in onDrawFrame,
     * both on the GL thread, and stays empty until the first size change.
     */
    private Rect mArea = new Rect();
    /**
     * Handlers are called in the order they were added. Adding the same listener twice calls it
     * twice, and remove takes out only the first match.
     */
    private ArrayList<Real3d.Listener> mEventHandlers = new ArrayList<>();

    private static final int MESSAGE_SET_VISIBILITY = 1;
    /*  handler to handle reentry when setVisibility */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // If the native loop or timer pump is still active when the message runs, a new
            // message with the same visibility is posted, so the change is retried on later passes
            // of the main looper until neither is active.
            if (msg.what == MESSAGE_SET_VISIBILITY) {
                if (NativeEnv.isInRunMessageLoop() || NativeEnv.isInTimerPump()) {
                    Message m = new Message();
                    m.what = MESSAGE_SET_VISIBILITY;
                    m.obj = msg.obj;
                    mHandler.sendMessage(m);
                } else {
                    // Goes straight to the superclass method, so the re-entrancy check in the
                    // overridden setVisibility is not repeated.
                    setVisibilityOfParent((int) msg.obj);
                }
            }
        }
    };

    public Real3dView(Context context) {
        super(context);
        init();
    }

    public Real3dView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Real3dView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        init();
    }

    private void init() {
        setEGLContextFactory(new SharedGLContext());
        setEGLContextClientVersion(2);         //set OpenGL ES 2.0
        // The media-overlay Z order is only requested on API level 28 and below.
        if (Build.VERSION.SDK_INT <= 28) {
            setZOrderMediaOverlay(true);
        }
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);   //setEGLConfigChooser the format of the surface, the orders of parameters are (R, G, B, A, Depth, Stencil)
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setRenderer(this);                     //set the renderer to this
        // In this mode a frame is drawn only after requestRender or a surface event, so redraws
        // here depend on NEEDS_DISPLAY events.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        Real3d.getInstance().init();
        Real3d.getInstance().setListener(new Real3d.Listener() {
            @Override
            public void onReal3dEvent(int realType) {
                for (Real3d.Listener listener : mEventHandlers) {
                    listener.onReal3dEvent(realType);
                }
                // NEEDS_DISPLAY triggers a redraw; other types only reach the registered handlers.
                if (realType == Real3d.Real3dEvent.NEEDS_DISPLAY) {
                    Real3dView.this.requestRender();
                }
            }
        });
    }

    /**
     * Called when the surface is created or recreated.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[onSurfaceCreated]");
        }
    }

    /**
     * Called when the surface changed size.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[onSurfaceChanged] width = " + width + ", height = " + height);
        }

        mArea.set(0, 0, width, height);
    }

    /**
     * Called for drawing the current frame.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[onDrawFrame]");
        }

        // Locks the same object that other classes hold around native calls, so setting the
        // viewport and drawing do not interleave with those calls.
        synchronized (NativeEnv.SyncObject) {
            Real3d.getInstance().setViewport(mArea);
            Real3d.getInstance().draw(mArea);
        }
    }

    public void addEventHandler(Real3d.Listener listener) {
        mEventHandlers.add(listener);
    }


    public void removeEventHandler(Real3d.Listener listener) {
        mEventHandlers.remove(listener);
    }

    /**
     * Not called by the view framework itself. The owner must call it to run Real3d cleanup.
     */
    public void onDestory() {
        Real3d.getInstance().cleanup();
    }

    private void setVisibilityOfParent(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    public void setVisibility(int v) {
        // defer when called re-entrantly from the native message loop or timer pump
        if (NativeEnv.isInRunMessageLoop() || NativeEnv.isInTimerPump()) {
            // The int visibility is boxed into obj and unboxed by the cast in handleMessage.
            Message m = mHandler.obtainMessage();
            m.what = MESSAGE_SET_VISIBILITY;
            m.obj = v;
            mHandler.sendMessage(m);
        } else {
            super.setVisibility(v);
        }
    }

    public void setMaskDrawerTexturePathAndMethod(String texturePath, int method) {
        Real3d.getInstance().setMaskDrawerTexturePathAndMethod(texturePath, method);
    }
}
