/*
 * Owns one native route-point collector per instance, allocated in the constructor and freed by
 * cleanup. The setters tune forward and backward fetch distances and smoothing, and each forwards
 * its value to native code only while the handle is non-zero, otherwise logging in debug builds.
 * Collected data comes back from native code as RoutePointCollectorInfo through the inner handler,
 * which relays it to every handler added with addEventHandler. init is private and called only
 * from the constructor, so after cleanup a new collector must be constructed.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.ArrayList;

class RoutePointCollector {
	private final static String TAG = "[RoutePointCollector]";
	
	public static interface EventHandler {
		void onDataUpdated(RoutePointCollectorInfo _info);
	}
	
	/**
	 * Native handle; it is 0 until nativeAlloc returns and again after cleanup, and every setter
	 * checks it before calling native code.
	 */
	private long mRoutePointCollector = 0;
	private EventHandler mInnerEventHandler = new EventHandler() { // 将native回调转发给所有已注册的处理器
		@Override
		public void onDataUpdated(RoutePointCollectorInfo _info) {
			
			for (EventHandler handler: mEventHandlers) {
				handler.onDataUpdated(_info);
			}
			
		}
	};
	private ArrayList<EventHandler> mEventHandlers = new ArrayList<EventHandler>();
	
	/**
	 * Field initialisers run before this body, so the forwarding handler passed to nativeAlloc is
	 * non-null and the handler list already exists when native callbacks can start.
	 */
	public RoutePointCollector() {		
		init();		
	}
	
	private void init() {
		mRoutePointCollector = nativeAlloc(mInnerEventHandler);
	}
	
	/**
	 * Frees the native object; the handle is reset, so a second call only logs.
	 */
	public void cleanup() {
		if (0 != mRoutePointCollector) {
			nativeFree(mRoutePointCollector);
			mRoutePointCollector = 0;
		}else{
			if (MineNaviConfig.DEBUG) Logger.w(TAG, "[cleanup] -> RoutePointCollector Native Object is NULL!");
		}
	}

	/**
	 * 设置前向收集距离
	 */
	public void setFetchDistanceForward(float _distance) {
		if (0 != mRoutePointCollector) {
			if (MineNaviConfig.DEBUG) Logger.i(TAG, "[setFetchDistanceForward] fetchDistanceForward = " + _distance);
			// Distances, intervals and intensities are passed through as given; the Java side
			// checks neither range nor sign.
			nativeSetFetchDistanceForward(mRoutePointCollector, _distance);
		}else{
			if (MineNaviConfig.DEBUG) Logger.w(TAG, "[setFetchDistanceForward] -> RoutePointCollector Native Object is NULL!");
		}
	}
	
	/**
	 * 设置后向收集距离
	 */
	public void setFetchDistanceBackward(float _distance) {
		if (0 != mRoutePointCollector) {
			if (MineNaviConfig.DEBUG) Logger.i(TAG, "[setFetchDistanceBackward] fetchDistanceBackward = " + _distance);
			nativeSetFetchDistanceBackward(mRoutePointCollector, _distance);
		}else{
			if (MineNaviConfig.DEBUG) Logger.w(TAG, "[setFetchDistanceBackward] -> RoutePointCollector Native Object is NULL!");
		}
	}
	
	/**
	 * 是否开启平滑化
	 */
	public void enableSmoothing(boolean _enable) {
		if (0 != mRoutePointCollector) {
			if (MineNaviConfig.DEBUG) Logger.i(TAG, "[enableSmoothing] enable = " + _enable);
			nativeEnableSmoothing(mRoutePointCollector, _enable);
		}else{
			if (MineNaviConfig.DEBUG) Logger.w(TAG, "[enableSmoothing] -> RoutePointCollector Native Object is NULL!");
		}
	}
	
	/**
	 * 设置平滑化间隔
	 */
	public void setSmoothInterval(float _intervalInMeters) {
		if (0 != mRoutePointCollector) {
			if (MineNaviConfig.DEBUG) Logger.i(TAG, "[setSmoothInterval] intervalInMeter = " + _intervalInMeters);
			nativeSetSmoothInterval(mRoutePointCollector, _intervalInMeters);
		}else{
			if (MineNaviConfig.DEBUG) Logger.w(TAG, "[setSmoothInterval] -> RoutePointCollector Native Object is NULL!");
		}
	}
	
	/**
	 * 设置路口平滑系数
	 */
	public void setJunctionSmoothIntensity(float _intervalInMeters) {
		if (0 != mRoutePointCollector) {
			if (MineNaviConfig.DEBUG) Logger.i(TAG, "[setJunctionSmoothIntensity] intervalInMeter = " + _intervalInMeters);
			nativeSetJunctionSmoothIntensity(mRoutePointCollector, _intervalInMeters);
		}else{
			if (MineNaviConfig.DEBUG) Logger.w(TAG, "[setJunctionSmoothIntensity] -> RoutePointCollector Native Object is NULL!");
		}
	}
	
	/**
	 * Duplicates are kept, and handlers stay registered through cleanup, because cleanup only
	 * frees the native object and leaves this list untouched.
	 */
	public void addEventHandler(EventHandler _handler) {
		mEventHandlers.add(_handler);
	}
	
	public void removeEventHandler(EventHandler _handler) {
		mEventHandlers.remove(_handler);
	}
	
	private native static long nativeAlloc(EventHandler _listener);
	
	private native static void nativeFree(long _collector);
	
	private native static void nativeSetFetchDistanceForward(long _collector, float _distance);
	
	private native static void nativeSetFetchDistanceBackward(long _collector, float _distance);
	
	private native static void nativeEnableSmoothing(long _collector, boolean _enable);
	
	private native static void nativeSetSmoothInterval(long _collector, float _intervalInMeters);
	
	private native static void nativeSetJunctionSmoothIntensity(long _collector, float _intensity);
}
