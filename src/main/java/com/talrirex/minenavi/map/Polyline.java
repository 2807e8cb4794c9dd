/*
 * Wraps a native polyline overlay. Each public constructor first builds the native object, either
 * from Point or NdsPoint vertices copied into x and y arrays or from an existing segment-info
 * handle. It then passes the returned handle to Overlay and marks it created. Stroke style,
 * outline color and width are forwarded through JNI on that handle under NativeEnv.SyncObject.
 * With a zero handle, setters only log and getters return 0.
 */
package com.talrirex.minenavi.map;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.NdsPoint;

public class Polyline extends Overlay {
	private static final String TAG = "[Polyline]";
	
	/**
	 * bSpline comes straight from the constructor. bNDS is false for Point input and true for
	 * NdsPoint input, so the native side reads the same int arrays in the matching coordinate
	 * kind.
	 */
	private static native long nativeCreate(int[] xList, int[] yList, boolean bSpline, boolean bNDS);
	/**
	 * Builds from a native handle the caller already holds instead of from vertex arrays.
	 */
	private static native long nativeCreateWithSegmentInfo(long segmentInfoHandle, boolean bSpline);
	private native static void nativeSetStrokeStyle(long polyline, int style);
	private native static int nativeGetStrokeStyle(long polyline);
	private native static void nativeSetOutlineColor(long polyline, int color);
	private native static int nativeGetOutlineColor(long polyline);
	private native static void nativeSetWidth(long polyline, float width);
	private native static float nativeGetWidth(long polyline);

	/**
	 * Wraps an existing native handle without calling setLayer or setting mCreated, unlike the
	 * public constructors.
	 */
	protected Polyline(long id) {
		super(id);
	}

	/**
	 * The vertices are only copied to native; this object keeps no reference to the array.
	 */
	public Polyline(Point[] points, boolean bSplineOption) {
		super(Polyline.create(points, bSplineOption));
		setLayer(0);
		mCreated = true;
	}

	public Polyline(NdsPoint[] points, boolean bSplineOption) {
		super(Polyline.create(points, bSplineOption));
		setLayer(0);
		mCreated = true;
	}
	
	public Polyline(long segmentInfoHandle, boolean bSpline) {
		// The create helpers are static because they run inside super(...), before any instance
		// method may be called.
		super(Polyline.create(segmentInfoHandle, bSpline));   
		setLayer(0);
		mCreated = true;
	}

	public void setStrokeStyle(int style) {
		if(MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setStrokeStyle] -> style = " + style);
		}

		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				Polyline.nativeSetStrokeStyle(mHandle, style);
			}
		} else {
			if(MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[setStrokeStyle] Native Object is NULL");
			}
		}
	}

	/**
	 * Returns 0 on a zero handle, which is indistinguishable from a native style of 0.
	 */
	public int getStrokeStyle() {
		int ret = 0;

		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				ret = Polyline.nativeGetStrokeStyle(mHandle);
			}
		} else {
			if(MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[getStrokeStyle] Native Object is NULL");
			}
		}

		if(MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getStrokeStyle] -> style = " + ret);
		}

		return ret;
	}

	public void setOutlineColor(int a8r8g8b8) {
		if(MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setOutlineColor] -> color = " + a8r8g8b8);
		}

		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				Polyline.nativeSetOutlineColor(mHandle, a8r8g8b8);
			}
		} else {
			if(MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[setOutlineColor] Native Object is NULL");
			}
		}
	}

	public int getOutlineColor() {
		int ret = 0;

		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				ret = Polyline.nativeGetOutlineColor(mHandle);
			}
		} else {
			if(MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[getOutlineColor] Native Object is NULL");
			}
		}

		if(MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getOutlineColor] -> color = " + ret);
		}

		return ret;
	}

	public void setWidth(float width) {
		if(MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setWidth] -> width = " + width);
		}

		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				Polyline.nativeSetWidth(mHandle, width);
			}
		} else {
			if(MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[setWidth] Native Object is NULL");
			}
		}
	}

	public float getWidth() {
		float ret = 0;

		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				ret = Polyline.nativeGetWidth(mHandle);
			}
		} else {
			if(MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[getWidth] Native Object is NULL");
			}
		}

		if(MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getWidth] -> width = " + ret);
		}

		return ret;
	}

	/**
	 * Copies into parallel arrays of equal length for JNI. A null array or element throws before
	 * the native call.
	 */
	private static long create(Point[] points, boolean bSplineOption) {
		int[] x = new int[points.length];
		int[] y = new int[points.length];

		for (int i = 0; i < points.length; ++i) {
			x[i] = points[i].x;
			y[i] = points[i].y;
		}

		return Polyline.nativeCreate(x, y, bSplineOption, false);
	}

	private static long create(NdsPoint[] points, boolean bSplineOption) {
		int[] x = new int[points.length];
		int[] y = new int[points.length];

		for (int i = 0; i < points.length; ++i) {
			x[i] = points[i].x;
			y[i] = points[i].y;
		}

		return Polyline.nativeCreate(x, y, bSplineOption, true);
	}
	
	private static long create(long segmentInfoHandle, boolean bSplineOption) {
		return Polyline.nativeCreateWithSegmentInfo(segmentInfoHandle, bSplineOption);
	}	
}
