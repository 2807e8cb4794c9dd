/*
 * Base class for map overlays backed by a native object that is addressed through a long handle.
 * Each native accessor first checks that the handle is nonzero and calls the matching static
 * native method while holding NativeEnv.SyncObject. When the handle is 0 it logs and returns 0,
 * null or nothing. hitTest and getBoundingBox each share one native call with their Nds variant,
 * switched by a boolean flag. release() and finalize() destroy the native object only when it is
 * marked created, then zero the handle so later calls take the fallback path.
 */
package com.talrirex.minenavi.map;

import android.graphics.Point;
import android.graphics.Rect;

import com.talrirex.minenavi.mapdal.DataUpdateObjectsManager;
import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.NdsPoint;
import com.talrirex.minenavi.mapdal.NdsRect;
import com.talrirex.minenavi.util.Tools;

public abstract class Overlay extends InfoWindow {

   private final static String TAG = "[Overlay]";

   /**
    * Constants for setLayer and getLayer, naming the base-map layer that the overlay is drawn
    * above.
    */
   public class Layer {
      public static final int aboveBase = 0;    /// 在底图图层之上
      public static final int aboveBuilding = 1;/// 在建筑物图层之上
      public static final int abovePoi = 3;     /// 在Poi图层之上
      public static final int aboveMarker = 4;  /// 在绘制Marker图层之上
   }

   /**
    * Stroke style codes handed to the native side; this class only declares them.
    */
   public class StrokeStyle {
      public static final int none = 0;           /// 不绘制, 即不可见
      public static final int solid = 2;          /// 绘制为实线
      public static final int solidWithButt = 3;  /// 绘制为实线
      public static final int Style_11 = 4;
      public static final int Style_63 = 5;
      public static final int railway = 6;        /// 轨道
      public static final int route = 7;          /// 路径
      public static final int Style_8848 = 8;
      public static final int Style_88 = 9;
      public static final int ff = 10;
      public static final int arrow = 11;         /// 箭头
      public static final int unknown = 12;       /// 无效
   }

   /**
    * Wraps the given handle with mCreated false, so release and finalize zero the handle but do
    * not destroy the native object unless mCreated is later set true.
    */
   Overlay(long handle) {
      mHandle = handle;
      mCreated = false;
   }

   /**
    * 获取Overlay的原生指针
    */
   public long getOverlay() {
      // Returns 0 once release() or finalize() has run.
      return mHandle;
   }

   /**
    * 设置颜色
    */
   public void setColor(int argb) {
      if (mHandle != 0) {
         if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setColor] -> color = " + argb);
         }
         synchronized (NativeEnv.SyncObject) {
            nativeSetColor(mHandle, argb);
         }
      } else {
         // Unlike most accessors here, this error is logged even when MineNaviConfig.DEBUG is off.
         Logger.e(TAG, "[setColor] -> Native Object is null!");
      }
   }

   /**
    * 获取颜色
    *
    * @return argb color.
    */
   public int getColor() {
      if (mHandle != 0) {
         int color;
         synchronized (NativeEnv.SyncObject) {
            color = nativeGetColor(mHandle);
         }
         if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getColor] -> color = " + color);
         }
         return color;
      } else {
         if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[getColor] -> Native Object is null!");
         }
         // 0 is also a valid ARGB value, so callers cannot tell this result from a fully
         // transparent black overlay.
         return 0;
      }
   }

   /**
    * 获取layer, 意义参考setLayer(int layer).
    *
    * @return layer
    */
   public int getLayer() {
      if (mHandle != 0) {
         int layer;
         synchronized (NativeEnv.SyncObject) {
            layer = nativeGetLayer(mHandle);
         }
         if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getLayer] -> layer = " + layer);
         }
         return layer;
      } else {
         if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[getLayer] -> Native Object is null!");
         }
         return 0;
      }
   }

   /**
    * 设置layer
    *
    * @param layer
    */
   public void setLayer(int layer) {
      if (mHandle != 0) {
         if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setLayer] -> layer = " + layer);
         }
         synchronized (NativeEnv.SyncObject) {
            nativeSetLayer(mHandle, layer);
         }
      } else {
         if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[setLayer] -> Native Object is null!");
         }
      }
   }

   /**
    * 获取Overlay的索引
    *
    * @return index
    */
   public int getIndex() {
      if (mHandle != 0) {
         int index;
         synchronized (NativeEnv.SyncObject) {
            index = nativeGetIndex(mHandle);
         }
         if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getIndex] -> index = " + index);
         }
         return index;
      } else {
         if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[getIndex] -> Native Object is null!");
         }
         return 0;
      }
   }

   /**
    * 检测指定屏幕坐标点是否击中对象
    *
    * @param clickPoint   要测试的屏幕坐标
    * @param grabbedPoint 实际grab到对象上点的屏幕坐标
    * @return int
    */
   public int hitTest(Point clickPoint, Point grabbedPoint) {
      // The native call writes the grabbed position into grabbedPoint in screen coordinates (flag
      // false); 0 is also returned when there is no handle.
      if (mHandle != 0) {
         if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG,
               "[hitTest] -> clickPoint is " + clickPoint.toString() + ", grabbedPoint is " + grabbedPoint.toString());
         }
         synchronized (NativeEnv.SyncObject) {
            return nativeHitTest(mHandle, clickPoint.x, clickPoint.y, grabbedPoint, false);
         }
      } else {
         if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[hitTest] -> Native Object is null!");
         }
         return 0;
      }
   }

   /**
    * 检测屏幕坐标点是否击中对象, 击中点以NDS坐标返回, 具体参考::hitTest()
    *
    * @param clickPoint   要测试的屏幕坐标
    * @param grabbedPoint 实际grab到对象上点的NDS坐标
    * @return int
    */
   public int hitTestNds(Point clickPoint, NdsPoint grabbedPoint) {
      if (mHandle != 0) {
         if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG,
               "[hitTestNds] -> clickPoint is " + clickPoint.toString() + ", grabbedPoint is " + grabbedPoint.toString());
         }
         synchronized (NativeEnv.SyncObject) {
            // Same native call as hitTest, with the flag true so that an NdsPoint is filled
            // instead of a Point.
            return nativeHitTest(mHandle, clickPoint.x, clickPoint.y, grabbedPoint, true);
         }
      } else {
         if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[hitTestNds] -> Native Object is null!");
         }
         return 0;
      }
   }

   /**
    * 设置为选中状态, 影响哪些属性根据具体Overlay的实现而定.
    */
   public void setSelected(boolean selected) {
      if (mHandle != 0) {
         if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setSelected] -> selected = " + selected);
         }
         synchronized (NativeEnv.SyncObject) {
            nativeSetSelected(mHandle, selected);
         }
      } else {
         if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[setSelected] -> Native Object is NULL!");
         }
      }
   }

   /**
    * 获取Overlay的bounding box.
    */
   public Rect getBoundingBox() {
      if (mHandle != 0) {
         Rect box;
         synchronized (NativeEnv.SyncObject) {
            // The native result is cast by flag: false must yield a Rect and true an NdsRect, as
            // in getBoundingBoxNds.
            box = (Rect) nativeGetBoundingBox(mHandle, false);
         }
         if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getBoundingBox] -> box is " + box.toShortString());
         }
         return box;
      } else {
         if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[getBoundingBox] -> Native Object is null!");
         }
         // Null rather than an empty rect, so callers must check before use.
         return null;
      }
   }

   /**
    * 获取Overlay的bounding box, NDS坐标.
    */
   public NdsRect getBoundingBoxNds() {
      if (mHandle != 0) {
         NdsRect box;
         synchronized (NativeEnv.SyncObject) {
            box = (NdsRect) nativeGetBoundingBox(mHandle, true);
         }
         if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getBoundingBoxNds] -> box is " + box.toShortString());
         }
         return box;
      } else {
         if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[getBoundingBoxNds] -> Native Object is null!");
         }
         return null;
      }
   }

   /**
    * 设置zlevel
    *
    * @param zLevel
    */
   public void setZLevel(int zLevel) {
      if (mHandle != 0) {
         if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setZLevel] -> zlevel = " + zLevel);
         }
         synchronized (NativeEnv.SyncObject) {
            nativeSetZLevel(mHandle, zLevel);
         }
      } else {
         if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[setZlevel] -> Native Object is NULL!");
         }
      }
   }

   /**
    * 获取zlevel
    */
   public int getZLevel() {
      if (mHandle != 0) {
         int zlevel;
         synchronized (NativeEnv.SyncObject) {
            zlevel = nativeGetZLevel(mHandle);
         }
         if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getZLevel] -> zlevel = " + zlevel);
         }
         return zlevel;
      } else {
         if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[getZlevel] -> Native Object is NULL!");
         }
         return 0;
      }
   }

   /*
    * Native Method: Overlay
    */
   private static native void nativeSetColor(long handle, int argb);

   private static native int nativeGetColor(long handle);

   private static native void nativeSetLayer(long handle, int layer);

   private static native int nativeGetLayer(long handle);

   private static native int nativeGetIndex(long handle);

   /**
    * The flag selects the type of grabbedPoint: false for a screen-space Point and true for an
    * NdsPoint.
    */
   private static native int nativeHitTest(long handle, int x, int y, Object grabbedPoint,
                                           boolean isXY);

   private static native void nativeSetSelected(long handle, boolean selection);

   private static native Object nativeGetBoundingBox(long handle, boolean isXY);

   private static native void nativeSetZLevel(long handle, int zlevel);

   private static native int nativeGetZLevel(long handle);

   private static native void nativeDestroy(long handle);

   private static native void nativeEnableHighlighted(long handle, boolean enable);

   /**
    * Mirrors release(). Because release() zeroes the handle, an overlay released earlier is not
    * destroyed a second time here.
    */
   @Override
   protected void finalize() throws Throwable {
      try {
         if (mHandle != 0) {
            if (mCreated) {
               if (MineNaviConfig.DEBUG) {
                  Logger.i(2, TAG, "[finalize] -> handle = " + mHandle);
               }
               nativeDestroy(mHandle);
               mCreated = false;
            }
            mHandle = 0;
         }
      } finally {
         // Runs even if nativeDestroy throws.
         super.finalize();
      }
   }

   /**
    * A second call does nothing because the handle is already 0; afterwards every native accessor
    * takes its fallback path.
    */
   public void release() {
      if (mHandle != 0) {
         if (mCreated) {
            if (MineNaviConfig.DEBUG) {
               DataUpdateObjectsManager.unlockForReading(this);
               Logger.i(TAG, "[release] -> handle = " + mHandle);
            }
            nativeDestroy(mHandle);
            mCreated = false;
         }
         mHandle = 0;
      }
   }

   public void enableHighlighted(boolean enable) {
      if (mHandle != 0) {
         if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[enableHighlighted] enable = " + enable);
         }
         synchronized (NativeEnv.SyncObject) {
            nativeEnableHighlighted(mHandle, enable);
         }
      } else {
         if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[enableHighlighted] Native Object is NULL!");
         }
      }
   }

   @Override
   public void setTag(int tag) {
      super.setTag(tag);
   }

   @Override
   public int getTag() {
      return super.getTag();
   }

   @Override
   public void setPosition(LatLng position) {
      // Converts with Tools.latLngToPoint and hands the Point to the inherited setPosition(Point)
      // overload.
      Point point = Tools.latLngToPoint(position);
      setPosition(point);
   }

   public void setPositionNds(LatLng position) {
      // Passes longitude as the first NdsPoint argument and latitude as the second.
      NdsPoint point = new NdsPoint(position.longitude, position.latitude);
      setPositionNds(point);
   }

   @Override
   public void setVisible(boolean visible) {
      super.setVisible(visible);
   }
}
