package com.elvenia.android.location;

/**
 * 定位模块值类型相关的静态类
 * 定位模块值类型相关的静态类
 */
public final class LocationType {
	/**
	 * gps状态 gps状态
	 */
	public static final int GPS_OUT_OF_SERVICE = 0;

	/**
	 * gps状态 gps状态
	 */
	public static final int GPS_TEMPORARILY_UNAVAILABLE = 1;

	/**
	 * gps状态 gps状态
	 */
	public static final int GPS_AVAILABLE = 2;

	/**
	 * 网络状态 网络状态
	 */
	public static final int NETWORK_AVAILABLE = 3;

	/**
	 * 网络状态 网络状态
	 */
	public static final int NETWORK_INIT_NETWORK_REF_FAIL = 4;

	/**
	 * 网络状态 网络状态
	 */
	public static final int NETWORK_ERROR = 5;

	/**
	 * 网络状态 网络状态
	 */
	public static final int NETWORK_SERVER_ERROR = 6;
	/**
	 * 网络状态 网络状态
	 */
	public static final int NETWORK_LOCATION_CHANGED = 7;

	/** 首次请求未知类型 */
	public static final int FIRST_REQUEST_UNKNOWN = 1000;

	/** 首次请求失败 */
	public static final int FIRST_REQUEST_FAILURE = 1001;

	/** 首次请求成功 */
	public static final int FIRST_REQUEST_SUCCESS = 1002;
}
