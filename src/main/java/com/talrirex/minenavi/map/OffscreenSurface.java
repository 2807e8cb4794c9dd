/*
 * Renders a MineMap into an offscreen GL surface on a dedicated thread and copies the current
 * frame into a Bitmap on request. start() spawns RenderThread, which sets up the GL helper,
 * registers this object as a map listener and then polls. onNeedsDisplay raises mNeedRender, and
 * the loop draws a frame and calls the optional Listener, or else sleeps mRenderInterval ms.
 * onPause and onResume park and wake the loop through mLock, and stop() ends and joins it.
 * screenShot() reads the pixels at mViewRect into a lazily created bitmap.
 */
package com.talrirex.minenavi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NdsPoint;

import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

class OffscreenSurface implements MineMap.Listener {

   private final static String TAG = "[OffscreenRenderer]";

   /**
    * Set by onNeedsDisplay and cleared by the render loop just before it draws, so a request that
    * arrives mid-frame produces one more frame.
    */
   private boolean mNeedRender = false;

   private int mWidth;
   private int mHeight;

   /**
    * Milliseconds the loop sleeps when no redraw is pending; the default 30 ms means roughly 33
    * polls per second while idle.
    */
   private int mRenderInterval = 30;

   private MineMap mMineMap;
   private Context mContext;

   /**
    * Viewport in surface pixels, starting as the whole surface; it is also the read origin for
    * screenShot and the viewport re-applied in onResume.
    */
   private Rect mViewRect = new Rect();

   private Thread mRenderThread;

   private Listener mRenderer;
   private SurfaceGLHelper mGlHelper;
   /**
    * Exit flag for the render loop; snapshot also checks it to skip converting pixels once stop()
    * has begun.
    */
   private boolean mNeedStop;

   /**
    * Created on first screenShot and freed by releaseResources; mIntBuffer holds width*height RGBA
    * pixels read back from GL.
    */
   private Bitmap mBitmap;
   private IntBuffer mIntBuffer;

   /**
    * Guards the pause handshake: tryPauseThread waits on it and onResume notifies it.
    */
   private final Object mLock = new Object();
   private boolean mIsPaused = false;

   /**
    * Only records the size and the map; no GL or thread work happens until start(). The map's
    * context is kept so the render thread can build a new MineMap after stop() has dropped the old
    * one.
    */
   public OffscreenSurface(int width, int height, MineMap map) {
      if (MineNaviConfig.DEBUG) {
         Logger.d(TAG, "construct before, render is " + map);
      }

      mWidth = width;
      mHeight = height;
      mViewRect.set(0, 0, width, height);
      mMineMap = map;
      mContext = map.getContext();

      if (MineNaviConfig.DEBUG) {
         Logger.d(TAG, "construct after");
      }
   }

   public MineMap getMineMap() {
      return mMineMap;
   }

   public void start() {
      // A second start() while a thread exists is ignored until stop() clears mRenderThread.
      if (mRenderThread == null) {
         if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[start] before");
         }
         mNeedStop = false;
         mRenderThread = new RenderThread();
         mRenderThread.start();
         if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[start] after");
         }
      }
   }

   public void stop() {
      if (mRenderThread != null) {
         if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[stop] before");
         }
         mNeedStop = true;
         // must be stop listener first!
         mMineMap.removeListener(this);
         try {
            // Interrupting breaks the thread out of its sleep or pause wait, and join waits for
            // onSurfaceDestroyed and releaseGL to finish before the map and the bitmap are
            // dropped.
            mRenderThread.interrupt();
            mRenderThread.join();
         } catch (InterruptedException e) {
            e.printStackTrace();
         }
         mRenderThread = null;
         // Cleared so that a later start() makes the render thread create a fresh MineMap from
         // mContext.
         mMineMap = null;
         // Recycles the bitmap and drops the reference, so a later screenShot allocates a new one.
         releaseResources();
         if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[stop] after");
         }
      }
   }

   public void setRenderInterval(int interval) {
      mRenderInterval = interval;
   }

   public void setListener(Listener renderer) {
      mRenderer = renderer;
   }

   /**
    * Calls the map directly, so mMineMap must be set, which it is not after stop(). The rect is
    * cached for snapshot reads and for re-applying in onResume.
    */
   public void setViewport(Rect rect) {
      mMineMap.setViewport(rect);
      mViewRect.set(rect);
   }

   private void drawFrame() {
      // Reads the field once, so a concurrent stop() nulling it cannot land between the null check
      // and draw().
      MineMap map = mMineMap;
      if (map != null) {
         map.draw();
      }
   }

   /**
    * Allocates on first use; for example, 800x480 gives a bitmap and a buffer of 384000 ints. If
    * the GL helper does not exist yet, the bitmap is returned without a read, holding an earlier
    * frame or fresh unfilled pixels.
    */
   public Bitmap screenShot() {
      if (mBitmap == null) {
         mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
         mIntBuffer = IntBuffer.allocate(mWidth * mHeight);
      }
      if (mGlHelper != null) {
         long startTime = System.currentTimeMillis();
         snapshot(mGlHelper.getGL(), mViewRect, mBitmap, mIntBuffer);
         if (MineNaviConfig.DEBUG) {
            Logger.d(TAG,
                    "[screenShot] cost time is " + (System.currentTimeMillis() - startTime) + " ms");
         }
      }
      return mBitmap;
   }

   public void onPause() {
      // Only raises the flag; the render thread parks at its next tryPauseThread call, so a frame
      // already in progress finishes first.
      mIsPaused = true;
   }

   /**
    * Blocks the render thread once while paused. onResume's notifyAll or the interrupt from stop()
    * wakes it, and the loop exits at its next check if mNeedStop is set.
    */
   private void tryPauseThread() {
      synchronized (mLock) {
         if (mIsPaused) {
            try {
               mLock.wait();
            } catch (InterruptedException e) {
               e.printStackTrace();
            }
         }
      }
   }

   public void onResume() {
      // Re-applies the cached viewport and clears the flag under the same lock, so the woken
      // thread draws with that viewport.
      synchronized (mLock) {
         MineMap map = mMineMap;
         if (map != null) {
            map.setViewport(mViewRect);
         }
         mIsPaused = false;
         mLock.notifyAll();
      }
   }

   private void releaseResources() {
      if (mBitmap != null) {
         mBitmap.recycle();
         mBitmap = null;
         // The buffer is dropped together with the bitmap because both are sized to the surface
         // and are allocated together.
         mIntBuffer = null;
      }
   }

   /**
    * Reads bitmap-sized RGBA pixels from the rect's left/top corner into pixelArray, then converts
    * them into bmp with MapView.convertPixelToBitmap. It returns true only when that conversion
    * ran; a null GL, a stop in progress or any exception gives false.
    */
   private boolean snapshot(final GL10 gl, final Rect rectangle, final Bitmap bmp, IntBuffer pixelArray) {
      boolean pass = false;
      try {
         if (gl instanceof GL10) {

            long start = 0;

            int bitmapWidth = bmp.getWidth();
            int bitmapHeight = bmp.getHeight();
            // Rewinds the buffer so that each read fills it from the start, because screenShot
            // reuses the same buffer.
            pixelArray.position(0);
            if (MineNaviConfig.DEBUG) {
               start = System.currentTimeMillis();
            }
            gl.glReadPixels(rectangle.left, rectangle.top, bitmapWidth, bitmapHeight, GL10.GL_RGBA,
                    GL10.GL_UNSIGNED_BYTE, pixelArray);
            if (MineNaviConfig.DEBUG) {
               Logger.d(TAG, "glReadPixels: " + (System.currentTimeMillis() - start) + "(ms)");
            }

            // Skips conversion once stop() has begun, because releaseResources recycles the bitmap
            // after the join.
            if (mNeedStop) {
               return pass;
            }

            MapView.convertPixelToBitmap(pixelArray, bmp);
            pass = true;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      return pass;
   }

   /**
    * Called on the render thread: onSurfaceCreated and then onSurfaceChanged once after GL setup,
    * onDrawFrame after each map draw, and onSurfaceDestroyed once before GL is released.
    */
   public interface Listener {

      void onSurfaceCreated(GL10 gl10);

      void onSurfaceChanged(GL10 gl10, int width, int height);

      void onSurfaceDestroyed();

      void onDrawFrame(GL10 gl10);
   }

   private class RenderThread extends Thread {
      @Override
      public void run() {
         // GL is set up before the map is created or attached, so the context exists by the first
         // draw.
         mGlHelper = new SurfaceGLHelper();
         mGlHelper.setupGL(mWidth, mHeight);

         // Happens after a stop()/start() cycle, because stop() nulls the map; a failed
         // construction is only printed.
         if (mMineMap == null) {
            try {
               mMineMap = new MineMap(mContext, OffscreenSurface.this);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
         mMineMap.addListener(OffscreenSurface.this);
         mMineMap.setViewport(mViewRect);

         // 执行回调
         if (mRenderer != null) {
            mRenderer.onSurfaceCreated(mGlHelper.getGL());
            mRenderer.onSurfaceChanged(mGlHelper.getGL(), mWidth, mHeight);
         }

         // Each pass parks if paused, draws if a redraw was requested, and otherwise sleeps; the
         // sleep is skipped when a new request arrived during the draw.
         while (!mNeedStop) {

            tryPauseThread();

            if (mNeedRender) {
               // Cleared before drawing, so an onNeedsDisplay call during the draw schedules
               // another frame instead of being lost.
               mNeedRender = false;

               drawFrame();
               // 执行回调
               if (mRenderer != null) {
                  mRenderer.onDrawFrame(mGlHelper.getGL());
               }
               mGlHelper.onDrawFrameEnd();
            }

            if (!mNeedRender && !mNeedStop) {
               try {
                  Thread.sleep(mRenderInterval);
               } catch (InterruptedException e) {
                  e.printStackTrace();
               }
            }
         }
         // 执行回调
         if (mRenderer != null) {
            // The listener is told before releaseGL, so it can still use the GL context to free
            // its own objects.
            mRenderer.onSurfaceDestroyed();
         }
         mGlHelper.releaseGL();
      }
   }

   /**
    * 需要重新渲染
    */
   @Override
   public void onNeedsDisplay() {
      // The render loop picks this up within one sleep interval.
      mNeedRender = true;
   }

   /**
    * All the remaining MineMap.Listener callbacks are empty; offscreen rendering reacts only to
    * onNeedsDisplay.
    */
   @Override
   public void onPoiClicked(MapPoiDetail mapPoiDetail) {

   }

   @Override
   public void onOverlaySelected(Overlay overlay, Point point) {

   }

   @Override
   public void onOverlayDeselected(Overlay overlay) {

   }

   @Override
   public void onOverlaySelectedNds(Overlay overlay, NdsPoint ndsPoint) {

   }

   @Override
   public void onOverlayClicked(Overlay overlay) {

   }

   @Override
   public void onPoiSelected(String poiId, Point point) {

   }

   @Override
   public void onPoiDeselected(String poiId, Point point) {

   }

   @Override
   public void onRouteExplorerLayerClicked(int layer) {

   }

   @Override
   public void onTileLoadingFinished() {

   }

   @Override
   public void onUserRasterDataUpdated(int result) {

   }

   @Override
   public void onTrafficEventIconClicked(int result, TrafficEventInfo trafficEventInfo) {

   }


   @Override
   public void onPoiSelectedNds(String poiId, NdsPoint ndsPoint) {

   }

   @Override
   public void onPoiDeselectedNds(String poiId, NdsPoint ndsPoint) {

   }

   @Override
   public void onOnlineDataVersionChecked(boolean result) {

   }

   @Override
   public void onCameraChanged(int status) {

   }

   /**
    * 相机动画结束
    */
   @Override
   public void onCameraAnimationEnded() {

   }

   @Override
   public void onGestureAnimationEvent(boolean isFinished) {

   }

   @Override
   public void onMarkerSelected(Marker marker) {

   }

   @Override
   public void onMarkerDeselected(Marker marker) {

   }

   @Override
   public void onMarkerClicked(Marker marker, int result) {

   }

   /**
    * 接收网格类型文件已经加载完成事件
    * @param gridTypes 需要加载的网格类型
    */
   @Override
   public void onGridTypesLoaded(int[] gridTypes) {

   }

   /**
    * 可以渲染网格
    * @param gridTypes 有数据的网格类型
    */
   @Override
   public void onGridTypesReadyForDraw(int[] gridTypes) {

   }

   @Override
   public void onMrWillBeginNewFrame() {

   }
}
