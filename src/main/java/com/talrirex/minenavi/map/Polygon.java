/*
 * Wraps a native polygon overlay. Each public constructor copies the vertex coordinates into two
 * int arrays, has the native side create the polygon, passes the returned handle to Overlay, and
 * keeps the caller's vertex array for hit testing. Style and border settings go through JNI on
 * that handle while holding NativeEnv.SyncObject. isIn and isInNds test containment in Java alone,
 * using the stored vertices rather than the native object.
 */
package com.talrirex.minenavi.map;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.NdsPoint;

public class Polygon extends Overlay {
	private static final String TAG = "[Polygon]";
	/**
	 * Holds the caller's array itself, not a copy, and is set only by the Point[] constructor. The
	 * native polygon got its own copy of the coordinates at creation, so later edits to these
	 * points change isIn results but not what is drawn.
	 */
	private Point[] mPoints = null;
	private NdsPoint[] mNdsPoints = null;

	/**
	 * bNds is false for Point input and true for NdsPoint input; x and y must have one entry per
	 * vertex.
	 */
	private static native long nativeCreate(int[] x, int[] y, boolean bNds);
	private static native void nativeSetStyle(long id, int style);
	private static native int nativeGetStyle(long id);
	private static native void nativeSetBorderColor(long id, int color);
	private static native int nativeGetBorderColor(long id);
	private static native void nativeSetBorderWidth(long id, float fWidthInPixel);
	private static native float nativeGetBorderWidth(long id);
	private static native void nativeSetBorderStyle(long id, int style);
	private static native int nativeGetBorderStyle(long id);

	/**
	 * Integer style codes; both (3) equals areaOnly | borderOnly.
	 */
	public class Style {
		public final static int areaOnly   = 1;
		public final static int borderOnly = 2;
		public final static int both       = 3;
	};

	private Polygon(long id) {
		super(id);
	}

	public Polygon(Point[] points) {
		// create must be static because Java allows no instance calls before the superclass
		// constructor runs.
		super(Polygon.create(points));
		mPoints = points;
		setLayer(0);
		mCreated = true;
	}

	public Polygon(NdsPoint[] points) {
		super(Polygon.create(points));
		mNdsPoints = points;
		setLayer(0);
		mCreated = true;
	}

	/**
	 * Even-odd ray casting: each edge crossed by a horizontal ray from point toward smaller x
	 * toggles ret, so an odd count means inside, and fewer than three vertices gives false.
	 * Example with square (0,0),(10,0),(10,10),(0,10) and point (5,5): edge (0,10)-(0,0) meets y=5
	 * at x=0, left of 5, so ret becomes true. Edge (10,0)-(10,10) meets it at x=10, which is not
	 * left of 5. Both horizontal edges are skipped, so the result is true.
	 */
	public boolean isIn(Point point) {
		boolean ret = false;

		int size = mPoints.length;
		if (size < 3) {
			return ret;
		}

		int i, j;
		for (i = 0, j = size - 1; i < size; j = i++) {
			// One end must be at or below point.y and the other strictly above. A vertex lying
			// exactly at point.y is then counted for only one of its two edges, and horizontal
			// edges never pass, which keeps the divisor below non-zero.
			if (((mPoints[i].y <= point.y && mPoints[j].y > point.y) ||
					(mPoints[i].y > point.y && mPoints[j].y <= point.y))) {
				// Gives the x where the edge meets the line y = point.y. The cast makes the
				// division floating point; integer division would truncate the fraction to 0 for
				// most edges.
				float value = mPoints[i].x + (float)(point.y - mPoints[i].y) / (mPoints[j].y - mPoints[i].y) * (mPoints[j].x - mPoints[i].x);
				if (value < point.x) {
					ret = !ret;
				}
			}
		}
		return ret;
	}
	
	public boolean isInNds(NdsPoint point) {
		boolean ret = false;

		int size = mNdsPoints.length;
		if (size < 3) {
			return ret;
		}

		int i, j;
		for (i = 0, j = size - 1; i < size; j = i++) {
			if (((mNdsPoints[i].y <= point.y && mNdsPoints[j].y > point.y) ||
					(mNdsPoints[i].y > point.y && mNdsPoints[j].y <= point.y))) {
				float value = mNdsPoints[i].x + (float)(point.y - mNdsPoints[i].y) / (mNdsPoints[j].y - mNdsPoints[i].y) * (mNdsPoints[j].x - mNdsPoints[i].x);
				if (value < point.x) {
					ret = !ret;
				}
			}
		}
		return ret;
	}
	
	public void setStyle(int style) {
		if(MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setStyle] -> style = " + style);
		}

		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetStyle(mHandle, style);
			}
		} else {
			if(MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[setStyle] Native Object is NULL");
			}
		}
	}

	/**
	 * Returns 0 when the handle is zero, which cannot be told apart from a native result of 0.
	 */
	public int getStyle() {
		int ret = 0;

		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				ret = nativeGetStyle(mHandle);
			}
		} else {
			if(MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[getStyle] Native Object is NULL");
			}
		}

		if(MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getStyle] -> style = " + ret);
		}

		return ret;
	}

	public void setBorderColor(int a8r8g8b8) {
		if(MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setBorderColor] -> color = " + a8r8g8b8);
		}

		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetBorderColor(mHandle, a8r8g8b8);	
			}
		} else {
			if(MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[setBorderColor] Native Object is NULL");
			}
		}
	}

	public int getBorderColor() {
		int ret = 0;

		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				ret = nativeGetBorderColor(mHandle);
			}
		} else {
			if(MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[getBorderColor] Native Object is NULL");
			}
		}

		if(MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getBorderColor] -> color = " + ret);
		}

		return ret;
	}

	public void setBorderWidth(float fWidthInPixel) {
		if(MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setBorderWidth] -> widthInPixel = " + fWidthInPixel);
		}

		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetBorderWidth(mHandle, fWidthInPixel);	
			}
		} else {
			if(MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[setBorderWidth] Native Object is NULL");
			}
		}
	}

	public float getBorderWidth() {
		float ret = 0;

		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				ret = nativeGetBorderWidth(mHandle);
			}
		} else {
			if(MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[getBorderWidth] Native Object is NULL");
			}
		}

		if(MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getBorderWidth] -> widthInPixel = " + ret);
		}

		return ret;
	}

	public void setBorderStyle(int style) {
		if(MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setBorderStyle] -> style = " + style);
		}

		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetBorderStyle(mHandle, style);
			}
		} else {
			if(MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[setBorderStyle] Native Object is NULL");
			}
		}
	}

	public int getBorderStyle() {
		int ret = 0;

		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				ret = nativeGetBorderStyle(mHandle);
			}
		} else {
			if(MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[getBorderStyle] Native Object is NULL");
			}
		}

		if(MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getBorderStyle] -> style = " + ret);
		}

		return ret;
	}

	/**
	 * Splits the vertices into parallel x and y arrays for JNI. A null array or null element
	 * throws NullPointerException before any native call.
	 */
	private static long create(Point[] points) {
		int[] x = new int[points.length];
		int[] y = new int[points.length];
		for (int i = 0; i < points.length; ++i) {
			x[i] = points[i].x;
			y[i] = points[i].y;
		}
		return Polygon.nativeCreate(x, y, false);
	}
	
	private static long create(NdsPoint[] points) {
		int[] x = new int[points.length];
		int[] y = new int[points.length];
		for (int i = 0; i < points.length; ++i) {
			x[i] = points[i].x;
			y[i] = points[i].y;
		}
		return Polygon.nativeCreate(x, y, true);
	}
}
