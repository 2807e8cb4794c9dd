/*
 * Extends MapView to draw up to three layers on each GL frame, all while holding
 * NativeEnv.SyncObject: the main map, then the Real3d view, then the small map. Separate flags
 * enable each layer. The Real3d view is drawn only when it is enabled, open and flagged as needing
 * display. The Real3d singleton is set up each time the surface is created. Its listener forwards
 * events to the registered handlers and updates the open and display flags, and the view's
 * viewport follows the surface size.
 */
package com.talrirex.minenavi.map;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.talrirex.minenavi.mapdal.NativeEnv;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class NaviMapView extends MapView {
    private boolean mEnableRenderMap = true;
    private boolean mEnableRenderReal3d = true;
    private boolean mIsOpenReal3d;
    /**
     * Set only by a NEEDS_DISPLAY event and cleared by DID_DISAPPEAR; openReal3d does not set it,
     * so an opened view is not drawn until that event arrives.
     */
    private boolean mNeedDisplayReal3d;
    /**
     * Empty until onSurfaceChanged sets it to the whole surface.
     */
    private Rect mReal3dViewport = new Rect();
    /**
     * Handlers are called in the order they were added; adding the same one twice calls it twice,
     * and removal drops one entry.
     */
    private ArrayList<Real3d.Listener> mEventHandlers = new ArrayList<>();

    public NaviMapView(Context context) {
        super(context);
    }

    public NaviMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NaviMapView(Context context, boolean bUseTextureCache, Rect rect) {
        super(context, bUseTextureCache, rect);
    }

    public NaviMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Runs on every surface creation, so init is repeated and the singleton's listener is replaced
     * with one bound to this view.
     */
    private void initReal3d() {
        Real3d.getInstance().init();
        Real3d.getInstance().setListener(new Real3d.Listener() {
            @Override
            public void onReal3dEvent(int event) {
                // During WILL_APPEAR a handler that calls isReal3dViewOpen still sees false,
                // because the flag is set after the loop.
                for (Real3d.Listener h : mEventHandlers) {
                    h.onReal3dEvent(event);
                }
                // react to the Real3d event codes after forwarding them
                switch (event) {
                    case Real3d.Real3dEvent.WILL_APPEAR:
                        // WILL_APPEAR opens the view; DID_DISAPPEAR and NEEDS_DISPLAY clear or set
                        // whether it is drawn, and DID_DISAPPEAR also closes it and asks for a
                        // redraw.
                        mIsOpenReal3d = true;
                        break;
                    case Real3d.Real3dEvent.DID_DISAPPEAR:
                        mNeedDisplayReal3d = false;
                        mIsOpenReal3d = false;
                        onNeedsDisplay();
                        break;
                    case Real3d.Real3dEvent.NEEDS_DISPLAY:
                        mNeedDisplayReal3d = true;
                        break;
                }
            }
        });
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        drawBegin();
        // Layers are drawn in this order, so Real3d sits over the map and the small map over both;
        // the snapshot and drawEnd run after the lock is released.
        synchronized (NativeEnv.SyncObject) {
            if (mMineMap != null && mEnableRenderMap)
                mMineMap.draw();
            if (mEnableRenderReal3d && mIsOpenReal3d && mNeedDisplayReal3d) {
                // The viewport is set again before each draw, so a size change from
                // onSurfaceChanged takes effect on the next frame.
                Real3d.getInstance().setViewport(mReal3dViewport);
                Real3d.getInstance().draw(mReal3dViewport);
            }
            if (mSmallMineMap != null && mSmallMineMapVisiable)
                mSmallMineMap.draw();
        }
        snapshotOnDrawFrame(gl10);
        drawEnd();
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        super.onSurfaceChanged(unused, width, height);
        // Keeps the Real3d viewport at the full surface, from (0,0) to (width,height).
        mReal3dViewport.set(0, 0, width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        super.onSurfaceCreated(unused, config);
        initReal3d();
    }

    public void enableRenderMap(boolean enabled) {
        mEnableRenderMap = enabled;
    }

    public boolean isRenderMapEnabled() {
        return mEnableRenderMap;
    }

    public void enableRenderSmallMap(boolean enabled) {
        // Writes the inherited flag that onDrawFrame checks before drawing the small map.
        mSmallMineMapVisiable = enabled;
    }

    public boolean isRenderSmallMapEnabled() {
        return mSmallMineMapVisiable;
    }

    public void enableRenderReal3d(boolean enabled) {
        mEnableRenderReal3d = enabled;
    }

    public boolean isRenderReal3dEnabled() {
        return mEnableRenderReal3d;
    }

    public void openReal3d() {
        // Also asks for a redraw, but drawing still waits for a NEEDS_DISPLAY event.
        mIsOpenReal3d = true;
        onNeedsDisplay();
    }

    public void closeReal3d() {
        mIsOpenReal3d = false;
        onNeedsDisplay();
    }

    public boolean isReal3dViewOpen() {
        return mIsOpenReal3d;
    }

    public void addReal3dEventHandler(Real3d.Listener handler) {
        mEventHandlers.add(handler);
    }

    public void removeReal3dEventHandler(Real3d.Listener handler) {
        mEventHandlers.remove(handler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the Real3d singleton after the base view has been torn down.
        Real3d.getInstance().cleanup();
    }
}
