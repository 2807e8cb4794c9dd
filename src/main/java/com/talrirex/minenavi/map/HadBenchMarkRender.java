/*
 * Drives a native benchmark renderer as a GLSurfaceView.Renderer. The native renderer is allocated
 * on the first surface size change and sized to the surface. Each later size change only moves its
 * viewport, and the new screen size is also passed to NativeEnv and the native side. Every frame
 * first runs one native reset if mNeedReset is set, then renders, all while holding
 * NativeEnv.SyncObject. Map listener callbacks are accepted and ignored.
 */
package com.talrirex.minenavi.map;

import android.content.Context;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.View;

import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.NdsPoint;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * OpenGL渲染View
 */
class HadBenchMarkRender extends View implements GLSurfaceView.Renderer, MineMap.Listener {

    private static final String TAG = "[Benchmark]";

    /** @name Rendering command. */
    private static final int IDLE = 1;
    private static final int REFRESH = 0;
    private static final int NATIVE_CONDITION_LOCK = 2;
    private static final int PAUSE_GL_SURFACE_VIEW = 3;
    private static final int RESUME_GL_SURFACE_VIEW = 4;
    private static final int RESIZE_WINDOW = 5;

    /** @name Private Fields. **/
    private long mBenchmarkRender = 0;
    private static boolean mEnableRecreateGLContext = true;
    /**
     * Starts true and is set true again on allocation, so the first frame after the renderer is
     * created always resets it before drawing.
     */
    private boolean mNeedReset = true;
    private static final long ONDRAWFRAME_TIMEOUT = 100L;

    public HadBenchMarkRender(Context context) {
        super(context);
        init(context);
    }

    public HadBenchMarkRender(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public HadBenchMarkRender(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context);
    }

    private void init(Context context) {
        // Notice: Must do this API! Or will never call draw() method.
        setWillNotDraw(false);

        return;
    }

    public void createRender(int x, int y, int w, int h) {
        // Checks the handle again inside the lock so that two callers cannot both allocate a
        // native renderer.
        if (this.mBenchmarkRender == 0) {
            synchronized (NativeEnv.SyncObject) {
                if (this.mBenchmarkRender == 0) {
                    this.mBenchmarkRender = nativeAlloc(x, y, w, h);
                    this.mNeedReset = true;
                }
            }
        } else {
            // Once the renderer exists, later calls only move its viewport to the new rectangle.
            nativeSetViewPort(this.mBenchmarkRender, x, y, w, h);
        }
        return;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        return;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
        // The viewport always starts at 0,0 and covers the whole surface.
        createRender(0, 0, w, h);
        NativeEnv.resizeScreen(w, h);
        nativeSetScreenHeight(h);

        return;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        synchronized (NativeEnv.SyncObject) {
            if (this.mBenchmarkRender != 0) {
                // The reset happens at most once per request: it clears the flag, so later frames
                // only render until setNeedReset(true) is called again.
                if (this.mNeedReset) {
                    nativeReset(this.mBenchmarkRender);
                    this.mNeedReset = false;
                }
                nativeRender(this.mBenchmarkRender);
            }
        }
        return;
    }

    /**
     * Asks for a native reset before the next frame that draws.
     */
    public void setNeedReset(boolean needReset) {
        this.mNeedReset = needReset;
    }

    private static native long nativeAlloc(int x, int y, int w, int h);
    private static native void nativeSetViewPort(long handle, int x, int y, int w, int h);
    private static native void nativeRender(long handle);
    private static native void nativeReset(long handle);
    private static native void nativeSetScreenHeight(int h);

    /**
     * All MineMap.Listener callbacks from here to the end of the class are no-ops, so map events
     * have no effect on the benchmark rendering.
     */
    @Override
    public void onUserRasterDataUpdated(int rasterLayerType) {

    }

    @Override
    public void onOnlineDataVersionChecked(boolean updateIsFinished) {
        return;
    }

    @Override
    public void onPoiSelected(String id, Point pos) {
        return;
    }

    @Override
    public void onPoiSelectedNds(String id, NdsPoint pos) {
        return;
    }

    @Override
    public void onPoiDeselected(String id, Point pos) {
        return;
    }

    @Override
    public void onPoiDeselectedNds(String id, NdsPoint pos) {
        return;
    }

    @Override
    public void onOverlaySelected(Overlay overlay, Point pos) {
        return;
    }

    @Override
    public void onOverlaySelectedNds(Overlay overlay, NdsPoint pos) {
        return;
    }

    @Override
    public void onOverlayDeselected(Overlay overlay) {
        return;
    }

    @Override
    public void onMarkerSelected(Marker marker) {
        return;
    }

    @Override
    public void onMarkerDeselected(Marker marker) {
        return;
    }

    @Override
    public void onTrafficEventIconClicked(int iconId, TrafficEventInfo trafficEventInfo) {
        return;
    }

    @Override
    public void onRouteExplorerLayerClicked(int layerIndex) {
        return;
    }

    @Override
    public void onGestureAnimationEvent(boolean isStart) {
        return;
    }

    @Override
    public void onCameraChanged(int cameraStatus) {
        return;
    }

    @Override
    public void onCameraAnimationEnded() {
        return;
    }

    @Override
    public void onNeedsDisplay() {
        return;
    }

    @Override
    public void onTileLoadingFinished() {
        return;
    }

    @Override
    public void onPoiClicked(MapPoiDetail mapPoiDetail) {
        return;
    }

    @Override
    public void onOverlayClicked(Overlay overlay) {
        return;
    }

    @Override
    public void onMarkerClicked(Marker marker, int count) {
        return;
    }

    @Override
    public void onGridTypesLoaded(int[] typeArray) {
        return;
    }

    @Override
    public void onGridTypesReadyForDraw(int[] typeArray) {
        return;
    }

    @Override
    public void onMrWillBeginNewFrame() {
        return;
    }
}
