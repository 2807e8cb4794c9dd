/*
 * Hosts the map engine in a GLSurfaceView that draws only on request. Handled touches, camera
 * changes, tile loads and engine repaint requests all end in requestRender. The first nonzero size
 * creates the main MineMap, an optional small MineMap with its own viewport, and the gesture
 * controller; later sizes only update the viewport. Touches are filtered here by pointer and
 * passed to MapGestureController, whose tap callbacks come back to this class as world points.
 * Drawing holds NativeEnv.SyncObject, and screenshots pass between the caller and the GL thread
 * through mSnapshotLock.
 */
package com.talrirex.minenavi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.talrirex.minenavi.mapdal.InitializationException;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.NdsPoint;
import com.talrirex.minenavi.mapdal.SharedGLContext;

import java.nio.IntBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 地图视图：持有一个 MineMap（可选一个小地图），在 GL 线程按需绘制。
 * MineMap 在视图第一次得到尺寸时于主线程创建并设置视口，随即通知 OnMapReadyListener；
 * 触摸事件交给 MapGestureController，单击经回调转为世界坐标交给 OnMapClickListener。
 */
public class MapView extends GLSurfaceView implements GLSurfaceView.Renderer, MineMap.Listener,
        MapGestureController.Listener {
    private static final String TAG = "[MapView]";

    /**
     * Null until the first nonzero size and again after onDestroy, so getMap returns null during
     * those times.
     */
    protected MineMap mMineMap;
    protected MineMap mSmallMineMap;
    /**
     * The small map is drawn only while this is true. Because the flag alone shows nothing until
     * the next frame, setSmallViewVisible also requests one.
     */
    protected boolean mSmallMineMapVisiable;

    /**
     * Viewport of the small map; when null, onSizeChanged creates no small map.
     */
    private Rect mSmallMapRect;
    private MapGestureController mMapGestureController;
    private UiSettings mUiSettings;
    /**
     * Set once the map exists, so listeners added later are called at once; onDestroy resets it.
     */
    private boolean mMapReady;
    private ArrayList<OnMapReadyListener> mMapReadyListeners = new ArrayList<>();
    /**
     * 只保留一个点击监听，传入 null 即取消
     */
    private OnMapClickListener mOnMapClickListener;

    private boolean mDoubleOperationEnabled = true;
    /**
     * Pointer that began the gesture. With double operation off, it is the only pointer passed on
     * for moves and ups.
     */
    private int mFirstPointerId;
    /**
     * Start point of the gesture and whether it has moved past mTouchSlop. They are used only to
     * fire onScrollStarted and onScrollFinished once per gesture.
     */
    private float mDownX;
    private float mDownY;
    private boolean mScrolling;
    private int mTouchSlop;

    /**
     * Set on the GL thread once a surface exists. Until then, screenShot returns a blank bitmap
     * without waiting.
     */
    private boolean mSurfaceReady;
    /**
     * Guards the snapshot hand-off: screenShot sets mSnapshotRequested and waits, then the GL
     * thread fills mSnapshot and notifies.
     */
    private final Object mSnapshotLock = new Object();
    private boolean mSnapshotRequested;
    private Bitmap mSnapshot;

    public MapView(Context context) {
        this(context, (AttributeSet) null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(false, null);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        // GLSurfaceView offers no constructor taking defStyle.
        super(context, attrs);
        init(false, null);
    }

    /**
     * @param bUseTextureCache 暂停时保留 GL 上下文，纹理不必重新加载
     * @param rect             小地图的视口；为 null 时没有小地图
     */
    public MapView(Context context, boolean bUseTextureCache, Rect rect) {
        super(context);
        init(bUseTextureCache, rect);
    }

    /**
     * The context factory, client version and config chooser must be set before setRenderer,
     * because GLSurfaceView rejects them afterwards. The render mode can only be set after it.
     */
    private void init(boolean useTextureCache, Rect smallMapRect) {
        mSmallMapRect = smallMapRect;
        mUiSettings = new UiSettings(this);
        // Distance in pixels a finger must move from its down point before the gesture counts as a
        // scroll.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        setEGLContextFactory(new SharedGLContext());
        setEGLContextClientVersion(2);
        // stencil bits are kept for the mask drawer
        setEGLConfigChooser(8, 8, 8, 8, 16, 8);
        // A translucent format lets views behind the map show through wherever the frame's alpha
        // is below full.
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setPreserveEGLContextOnPause(useTextureCache);
        setRenderer(this);
        // Frames are drawn only after requestRender, so every path that changes what is shown must
        // call it.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /**
     * The map is created the first time the view has a size, on the main thread, so it does not
     * wait for a GL surface; listeners registered before then are told once it exists.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size, such as a view not yet laid out, is ignored, so no map is created with an
        // empty viewport.
        if (w <= 0 || h <= 0) {
            return;
        }
        if (mMineMap == null) {
            // If initialization throws, nothing further runs for this size: no viewport, no
            // gesture controller and no ready callbacks.
            try {
                mMineMap = new MineMap(getContext(), this);
                if (mSmallMapRect != null) {
                    mSmallMineMap = new MineMap(getContext(), this, true);
                    mSmallMineMap.setViewport(mSmallMapRect);
                }
            } catch (InitializationException e) {
                if (MineNaviConfig.DEBUG) {
                    Logger.e(TAG, "[onSizeChanged] " + e.getMessage());
                }
                return;
            }
            mMapGestureController = new MapGestureController(mMineMap);
            mMapGestureController.setListener(this);
        }
        // Runs on every nonzero size. For example, rotating to 1920x1080 gives Rect(0, 0, 1920,
        // 1080).
        mMineMap.setViewport(new Rect(0, 0, w, h));
        if (!mMapReady) {
            mMapReady = true;
            // Loops over a copy, so a listener that adds another listener does not break the loop.
            // The added listener is called at once by addMapRenderCallback, because mMapReady is
            // already true.
            for (OnMapReadyListener l : new ArrayList<>(mMapReadyListeners)) {
                l.onMapReady(mMineMap);
            }
        }
        requestRender();
    }

    /**
     * 地图可用时回调；地图已可用时立即回调
     */
    public void addMapRenderCallback(OnMapReadyListener listener) {
        // Listeners stay in the list, but the list is only walked when the map first becomes
        // ready, so each listener is told once per map creation.
        mMapReadyListeners.add(listener);
        if (mMapReady) {
            listener.onMapReady(mMineMap);
        }
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    public MineMap getMap() {
        return mMineMap;
    }

    public MineMap getSmallMineMap() {
        return mSmallMineMap;
    }

    public void setSmallViewVisible(boolean visible) {
        mSmallMineMapVisiable = visible;
        requestRender();
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    MapGestureController getMapGestureController() {
        return mMapGestureController;
    }

    /**
     * 是否允许双指操作；关闭时只把第一根手指交给手势控制
     */
    public void enableDoubleOperation(boolean enabled) {
        mDoubleOperationEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before the map exists there is no controller, so touches get the default view handling
        // and no frame is requested.
        if (mMapGestureController == null) {
            return super.onTouchEvent(event);
        }
        // index and id refer to the pointer that changed and matter for the down and up cases;
        // ACTION_MOVE walks every pointer.
        int index = event.getActionIndex();
        int id = event.getPointerId(index);
        long time = event.getEventTime();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture begins: remember the first finger and its start point, and clear
                // the scroll state left from the last gesture.
                mFirstPointerId = id;
                mDownX = event.getX();
                mDownY = event.getY();
                mScrolling = false;
                mMapGestureController.onTouchDown(id, event.getX(), event.getY(), time);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (mDoubleOperationEnabled) {
                    // With double operation off, extra fingers are never reported down, and the
                    // move and up filters below drop them too, so the controller sees a one-finger
                    // gesture.
                    mMapGestureController.onTouchDown(id, event.getX(index), event.getY(index), time);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getPointerCount(); i++) {
                    int pointerId = event.getPointerId(i);
                    if (mDoubleOperationEnabled || pointerId == mFirstPointerId) {
                        mMapGestureController.onTouchMove(pointerId, event.getX(i), event.getY(i), time);
                    }
                }
                // Measured from the start point using getX() and getY(), which read pointer index
                // 0. For example, with a 24 px slop, a move from (0, 0) to (20, 18) is about 26.9
                // px and starts the scroll.
                if (!mScrolling && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > mTouchSlop) {
                    mScrolling = true;
                    onScrollStarted();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Uses the same filter as the moves, so the controller gets an up for the fingers
                // whose moves it was given.
                if (mDoubleOperationEnabled || id == mFirstPointerId) {
                    mMapGestureController.onTouchUp(id, event.getX(index), event.getY(index), time);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDoubleOperationEnabled || id == mFirstPointerId) {
                    mMapGestureController.onTouchUp(id, event.getX(), event.getY(), time);
                }
                if (mScrolling) {
                    mScrolling = false;
                    // Ends the scroll once, with true meaning the user caused it. A tap that never
                    // passed the slop reports neither start nor finish.
                    onScrollFinished(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel is passed on regardless of the double operation setting.
                mMapGestureController.onTouchCancelled();
                if (mScrolling) {
                    mScrolling = false;
                    onScrollFinished(true);
                }
                break;
        }
        // Every handled event requests a frame, since the controller may have moved the camera.
        requestRender();
        // Consumes every event so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Hooks for subclasses, called from onTouchEvent on the main thread; they are empty here.
     */
    public void onScrollStarted() {
    }

    public void onScrollFinished(boolean bByUser) {
    }

    /**
     * @param point 双击处的世界坐标
     */
    public void onDoubleClick(Point point) {
    }

    //------------------------------- MapGestureController.Listener -------------------------------

    @Override
    public boolean mapGestureControllerOnTap(float fPointX, float fPointY) {
        // Without a click listener the tap is reported as not handled. Otherwise the screen point
        // is first turned into world coordinates.
        if (mOnMapClickListener == null) {
            return false;
        }
        mOnMapClickListener.onMapClick(mMineMap.screen2World(new PointF(fPointX, fPointY)));
        return true;
    }

    /**
     * 返回 true 时手势控制不再按双击放大地图
     */
    @Override
    public boolean mapGestureControllerOnDoubleTap(float fPointX, float fPointY) {
        // onDoubleClick runs on every double tap; the return value only decides the zoom. With
        // double-tap gestures enabled this returns false and zooming proceeds.
        onDoubleClick(mMineMap.screen2World(new PointF(fPointX, fPointY)));
        return !mUiSettings.isDoubleTapGesturesEnabled();
    }

    @Override
    public boolean mapGestureControllerOnLongPress(float fPointX, float fPointY) {
        // Long presses and two-finger taps are always reported as not handled here.
        return false;
    }

    @Override
    public boolean mapGestureControllerOnDoubleFingerTap(float fPointX0, float fPointY0, float fPointX1, float fPointY1) {
        return false;
    }

    @Override
    public void mapGestureControllerRequestStoppingExternalAnimations() {
        mMineMap.cancelAnimations();
    }

    //------------------------------------ GLSurfaceView.Renderer ------------------------------------

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // a new GL context: the engine reloads its GL resources into it
        NativeEnv.recreateGlContext();
        // Lets screenShot wait for a real frame instead of returning a blank bitmap.
        mSurfaceReady = true;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Passes the GL surface size to the engine; the map viewport itself is set in
        // onSizeChanged.
        NativeEnv.resizeScreen(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Runs on the GL thread: clear, draw both maps under the engine lock, copy any pending
        // snapshot, then call drawEnd. The snapshot is taken after both maps are drawn and before
        // drawEnd.
        drawBegin();
        synchronized (NativeEnv.SyncObject) {
            if (mMineMap != null) {
                mMineMap.draw();
            }
            // The small map is drawn after the main map, and only while it is visible.
            if (mSmallMineMap != null && mSmallMineMapVisiable) {
                mSmallMineMap.draw();
            }
        }
        snapshotOnDrawFrame(gl);
        drawEnd();
    }

    protected void drawBegin() {
        // Clears all three buffers the EGL config asked for (8-bit color channels, 16-bit depth
        // and 8-bit stencil), so nothing from the last frame carries into this one.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_STENCIL_BUFFER_BIT);
    }

    protected void drawEnd() {
        if (mMineMap != null) {
            // Does nothing before the map exists.
            mMineMap.rendererSystemPresent();
        }
    }

    /**
     * Copies the frame just drawn into the screenshot bitmap when screenShot is waiting for one.
     */
    protected void snapshotOnDrawFrame(GL10 gl) {
        synchronized (mSnapshotLock) {
            if (!mSnapshotRequested) {
                return;
            }
            // Reads a region the size of the bitmap, which screenShot sizes to the view.
            int w = mSnapshot.getWidth();
            int h = mSnapshot.getHeight();
            // One int per pixel; for example, 1080 x 1920 gives 2,073,600 ints, about 8.3 MB.
            IntBuffer pixels = IntBuffer.allocate(w * h);
            gl.glReadPixels(0, 0, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);
            convertPixelToBitmap(pixels, mSnapshot);
            // Clearing the request and notifying under the lock wakes the waiting screenShot, and
            // the cleared flag stops later frames from copying again.
            mSnapshotRequested = false;
            mSnapshotLock.notifyAll();
        }
    }

    /**
     * 截图：等待下一帧（最多 1 秒）；还没有 GL 表面时返回视图大小的空白图
     */
    public Bitmap screenShot() {
        // At least 1x1, because createBitmap rejects a zero width or height; a view not yet laid
        // out gives a 1x1 bitmap.
        int w = Math.max(getWidth(), 1);
        int h = Math.max(getHeight(), 1);
        synchronized (mSnapshotLock) {
            // The bitmap is reused while the size stays the same. The caller therefore gets the
            // same object each time, and a later screenshot overwrites it.
            if (mSnapshot == null || mSnapshot.getWidth() != w || mSnapshot.getHeight() != h) {
                mSnapshot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            }
            if (mSurfaceReady) {
                mSnapshotRequested = true;
                // wait releases mSnapshotLock so the GL thread can enter snapshotOnDrawFrame. This
                // only works when the caller is not the GL thread itself.
                requestRender();
                try {
                    // Returns after a notify, after 1000 ms, or spuriously. If no frame came in
                    // time, the bitmap keeps its earlier contents.
                    mSnapshotLock.wait(1000);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the caller can still see it.
                    Thread.currentThread().interrupt();
                }
                // Cleared here as well, so a frame arriving after a timeout does not write into
                // the bitmap the caller already holds.
                mSnapshotRequested = false;
            }
            return mSnapshot;
        }
    }

    /**
     * GL 读出的 RGBA 像素（自下而上）转为位图（自上而下，ARGB）
     */
    public static void convertPixelToBitmap(IntBuffer pixels, Bitmap bmp) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int[] argb = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // the bytes R, G, B, A read as a little-endian int give 0xAABBGGRR
                int p = pixels.get(y * w + x);
                // Row y counted from the bottom goes to row h - 1 - y; with h = 3, row 0 becomes
                // row 2. For example, p = 0xFF332211 (R 11, G 22, B 33) gives 0xFF002200 |
                // 0x00110000 | 0x33 = 0xFF112233. The mask on the right shift removes any sign
                // bits.
                argb[(h - 1 - y) * w + x] = (p & 0xff00ff00) | ((p << 16) & 0x00ff0000) | ((p >> 16) & 0xff);
            }
        }
        // Writes all rows with stride w, starting at (0, 0).
        bmp.setPixels(argb, 0, w, 0, 0, w, h);
    }

    //------------------------------------------ lifecycle ------------------------------------------

    @Override
    public void onResume() {
        super.onResume();
        // On resume the GL thread restarts first and then the map goes to the foreground; onPause
        // uses the reverse order.
        if (mMineMap != null) {
            mMineMap.switchToForeground();
        }
    }

    @Override
    public void onPause() {
        if (mMineMap != null) {
            mMineMap.switchToBackground();
        }
        super.onPause();
    }

    /**
     * Views have no framework onDestroy, so the owner must call this. It releases the controller
     * and both maps and clears mMapReady, so a later nonzero size builds a new map and calls the
     * ready listeners again.
     */
    public void onDestroy() {
        if (mMapGestureController != null) {
            mMapGestureController.release();
            mMapGestureController = null;
        }
        if (mSmallMineMap != null) {
            mSmallMineMap.clearAll();
            mSmallMineMap = null;
        }
        if (mMineMap != null) {
            mMineMap.clearAll();
            mMineMap = null;
        }
        mMapReady = false;
    }

    //-------------------------------------- MineMap.Listener --------------------------------------

    @Override
    public void onMrWillBeginNewFrame() {
    }

    @Override
    public void onNeedsDisplay() {
        // The engine asks for a repaint, and in when-dirty mode this is how its own changes reach
        // the screen.
        requestRender();
    }

    @Override
    public void onMarkerClicked(Marker marker, int mode) {
    }

    @Override
    public void onMarkerSelected(Marker marker) {
    }

    @Override
    public void onMarkerDeselected(Marker marker) {
    }

    @Override
    public void onOverlayClicked(Overlay overlay) {
    }

    @Override
    public void onOverlaySelected(Overlay overlay, Point posNds) {
    }

    @Override
    public void onOverlayDeselected(Overlay overlay) {
    }

    @Override
    public void onOverlaySelectedNds(Overlay overlay, NdsPoint posNds) {
    }

    @Override
    public void onPoiSelected(String uid, Point posNds) {
    }

    @Override
    public void onPoiDeselected(String uid, Point posNds) {
    }

    @Override
    public void onPoiSelectedNds(String uid, NdsPoint posNds) {
    }

    @Override
    public void onPoiDeselectedNds(String uid, NdsPoint posNds) {
    }

    @Override
    public void onPoiClicked(MapPoiDetail poiDetail) {
    }

    @Override
    public void onRouteExplorerLayerClicked(int index) {
    }

    @Override
    public void onCameraChanged(int what) {
        // Camera changes and finished tile loads also request a frame; the other engine callbacks
        // are empty hooks for subclasses.
        requestRender();
    }

    @Override
    public void onCameraAnimationEnded() {
    }

    @Override
    public void onGestureAnimationEvent(boolean animationBegin) {
    }

    @Override
    public void onTileLoadingFinished() {
        requestRender();
    }

    @Override
    public void onGridTypesLoaded(int[] gridIds) {
    }

    @Override
    public void onGridTypesReadyForDraw(int[] grids) {
    }

    @Override
    public void onOnlineDataVersionChecked(boolean updated) {
    }

    @Override
    public void onUserRasterDataUpdated(int state) {
    }

    @Override
    public void onTrafficEventIconClicked(int type, TrafficEventInfo trafficEventInfo) {
    }

    public interface OnMapReadyListener {
        void onMapReady(MineMap mineMap);
    }

    public interface OnMapClickListener {
        /**
         * @param point 点击处的世界坐标
         */
        void onMapClick(Point point);
    }
}
