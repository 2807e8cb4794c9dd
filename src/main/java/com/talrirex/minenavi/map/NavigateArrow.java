/*
 * Wraps a native arrow overlay built either from an ArrowInfo's native data or from screen points
 * split into separate x and y arrays. Width, border, height and colour setters forward to native
 * calls, and the getters read width and height back. These calls are skipped when the handle is 0,
 * and getters then return 0. Width, border toggle and height calls hold NativeEnv.SyncObject; the
 * border colour, side colour and border width setters call native code without it.
 */
package com.talrirex.minenavi.map;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.navi.ArrowInfo;

public class NavigateArrow extends Overlay {
	
	private static final String TAG = "[NavigateArrow]";
	protected NavigateArrow(ArrowInfo info){
		// getPoints() is passed as the native arrow-info handle and getPointNumber() as its point
		// count.
		super(nativeCreate(info.getPoints(), info.getPointNumber()));
		this.mCreated = true;
	}
	
	protected NavigateArrow(Point[] points) {
        // Same as the two-argument form with triangle set to false.
        super(create(points, false));
        this.mCreated = true;
    }

	protected NavigateArrow(Point[] points, boolean triangle) {
        super(create(points, triangle));
        this.mCreated = true;
    }

    /**
     * Splits the points into parallel arrays: (10,20),(30,40) gives x {10,30} and y {20,40}. An
     * empty array yields empty arrays, while a null array or null element throws before any native
     * call.
     */
    private static long create(Point[] points, boolean triangle)
    {
        int vertex[] = new int[points.length];
        int vertey[] = new int[points.length];
        for (int i = 0; i < points.length; i++)
        {
            vertex[i] = points[i].x;
            vertey[i] = points[i].y;
        }
        return nativeCreateWithPoints(vertex, vertey, triangle);
    }



	/**
	 * 设置线宽
	 * @param width 线宽
	 */
	public void setWidth(float width) {
		if (MineNaviConfig.DEBUG) {
			Logger.i(2, TAG, "[setWidth]" + " -> "+"width = "+width);
		}
		// With no native handle the width is not applied, and only a debug log records it.
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetWidth(mHandle, width);
			}
		} else if(MineNaviConfig.DEBUG){
			 Logger.e(TAG, "[setWidth] Native Object is NULL");
		}
	}
	
	/**
	 * 获取线宽
	 * @return 线宽
	 */
	public float getWidth() {
		// Returns 0 when there is no native handle.
		float width = 0;
		if(mHandle!=0){
			synchronized (NativeEnv.SyncObject) {
				width = nativeGetWidth(mHandle);
			}
		}else if(MineNaviConfig.DEBUG){
			Logger.e(TAG, "[getWidth] Native Object is NULL");
		}
		if (MineNaviConfig.DEBUG) {
			Logger.i(2, TAG, "[getWidth]" + " -> "+"width = "+width);
		}
		return width;
	}


	/**
	 * Switches the arrow's border on or off through native code, under the shared lock.
	 */
	public void enableBorder(boolean enableBorder) {
		if (MineNaviConfig.DEBUG) {
			Logger.i(2, TAG, "[enableBorder]" + " -> " + "enableBorder = " + enableBorder);
		}
		if (mHandle!=0){
			synchronized (NativeEnv.SyncObject){
				nativeEnableBorder(mHandle, enableBorder);
			}
		}else if(MineNaviConfig.DEBUG){
			Logger.e(TAG, "[enableBorder] Native Object is NULL");
		}
	}

	/**
	 * 设置三维道路高度
	 * @param height 高度
	 */
	public void setHeight(float height) {
		if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setHeight]" + " height: " + height);
        }
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetHeight(mHandle, height);
			}
		} else if(MineNaviConfig.DEBUG){
			 Logger.e(TAG, "[setHeight] Native Object is NULL");
		}
	}
	/**
	 * 返回当前三维道路的高度
	 * @return float 当前三维道路的高度
	 */
	public float getHeight(){
		if (MineNaviConfig.DEBUG) {
			Logger.i(2, TAG, "[getHeight]");
		}
		// The long literal 0l widens to 0.0f, which is returned when there is no native handle.
		float height = 0l;
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				height = nativeGetHeight(mHandle);
			}
		} else if(MineNaviConfig.DEBUG){
			Logger.e(TAG, "[getHeight] Native Object is NULL");
		}
		return height;
		
	}
	/**
	 * 设置3D道路边框的颜色
	 * @param color 色值
	 */
	public void setBorderColor(int color){
		if (MineNaviConfig.DEBUG) {
			Logger.i(2, TAG, "[setBorderColor]" + " -> " + "borderColor = " + color);
		}
		if (mHandle != 0) {
			// Unlike setWidth, this call is made without holding NativeEnv.SyncObject.
			nativeSetBorderColor(mHandle, color);
		} else if (MineNaviConfig.DEBUG) {
			Logger.e(TAG, "[setBorderColor] Native Object is NULL");
		}
	}
	/**
	 * 设置3D道路侧边的颜色
	 * @param color 色值
	 */
	public void setSideColor(int color){
		if (MineNaviConfig.DEBUG) {
			Logger.i(2, TAG, "[setSideColor]" + " -> " + "sideColor = " + color);
		}
		if (mHandle != 0) {
			// Also made without the shared lock.
			nativeSetSideFaceColor(mHandle, color);
		} else if (MineNaviConfig.DEBUG) {
			Logger.e(TAG, "[setSideColor] Native Object is NULL");
		}
	}
	/**
	 * 设置3D道路边框的宽度
	 * @param width 宽度
	 */
	public void setBorderWidth(float width){
		if (MineNaviConfig.DEBUG) {
			Logger.i(2, TAG, "[setBorderWidth]" + " -> " + "borderWidth = " + width);
		}
		if (mHandle != 0) {
			// Also made without the shared lock.
			nativeSetBorderWidth(mHandle, width);
		} else if (MineNaviConfig.DEBUG) {
			Logger.e(TAG, "[setBorderWidth] Native Object is NULL");
		}
	}
	
	
	/**
	 * The create bindings return the handle passed to Overlay; every other binding takes that
	 * handle first.
	 */
	private static native long nativeCreate(long nds_arrow_info_handle, int point_number);
	private static native long nativeCreateWithPoints(int[] x, int[] y, boolean isTriangle);
	private static native void nativeSetWidth(long handle, float width);
	private static native float nativeGetWidth(long handle);
	private static native void nativeEnableBorder(long handle, boolean enable_border);
	private static native void nativeSetHeight(long handle, float height);
	private static native float nativeGetHeight(long handle);
	private static native void nativeSetBorderColor(long mHandle, int color);
	private static native void nativeSetSideFaceColor(long mHandle, int sideColor);
	private static native void nativeSetBorderWidth(long mHandle, float width);


}
