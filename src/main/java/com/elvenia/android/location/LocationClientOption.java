package com.elvenia.android.location;

import java.util.HashMap;
import java.util.Map;

/**
 * 定位配置类 定位配置类
 */
public final class LocationClientOption {
	/**
	 * 坐标类型 cn
	 */
	public static final String COORTYPE_CN = "cn";

	/**
	 * 坐标类型 wd
	 */
	public static final String COORTYPE_WD = "wd";

	/**
	 * Null until setHostUrl is called; getHosturl returns it unchecked.
	 */
	private String hostUrl;

	/**
	 * Defaults to network-only; setPriority also falls back to this for any unrecognised value.
	 */
	private int priority = LocationMode.NETWORK_ONLY;

	private long scanSpanNetWork = LocationService.UPDATE_INTERVAL_TIME;

	private long scanSpanGPS = 1000L;

	private int resultType = LocationService.DEFAULT_RESULT_TYPE;

	private long gpsExpire = 20000L;

	private Map<String, String> headerMap = new HashMap<String, String>();

	private String coorType = COORTYPE_WD;

	/**
	 * Set by setGpsExpire and never cleared here, so it records only that an expiry was given
	 * explicitly.
	 */
	boolean isExpireSet = false;

	/**
	 * 获取请求头 获取请求头
	 * 
	 * @return 请求头
	 */
	public final Map<String, String> getHeaderMap() {
		return headerMap;
	}

	/**
	 * 设置请求头 设置请求头
	 * 
	 * @param key
	 *            请求头名称
	 * @param value
	 *            请求头值
	 */
	public final void setHeader(final String key, final String value) {
		// Re-creates the map if it is null, so setHeader never throws on a missing map.
		if (headerMap == null) {
			headerMap = new HashMap<String, String>();
		}
		headerMap.put(key, value);
	}

	public final String getHosturl() {
		return hostUrl;
	}

	/**
	 * 设置请求网络接口地址
	 * 
	 * @param hostUrl
	 */
	public final void setHostUrl(String hostUrl) {
		this.hostUrl = hostUrl;
	}

	/**
	 * 获取GPS的坐标类型 获取GPS的坐标类型
	 * 
	 * @return 坐标类型
	 */
	public final String getGPSCoorType() {
		return coorType;
	}

	/**
	 * 设置GPS的坐标类型
	 * 设置GPS的坐标类型
	 * 
	 * @param coorType
	 *            COORTYPE_CN 或 COORTYPE_WD，其他值忽略
	 */
	public final void setGPSCoorType(final String coorType) {
		// A null type keeps the current value; the value is trimmed before the check, so " cn " is
		// accepted as "cn".
		if (coorType == null) {
			return;
		}
		String type = coorType.trim();
		if (COORTYPE_CN.equals(type) || COORTYPE_WD.equals(type)) {
			this.coorType = type;
		}
	}

	/**
	 * 设定回调数据类型
	 * 
	 * @param resultType
	 *            0、1 或 2，其他值按 2 处理
	 */
	public final void setResultType(int resultType) {
		// Values outside 0 to 2 are stored as 2, so -1 or 5 both become 2.
		if (resultType == 0
				|| resultType == 1
				|| resultType == 2) {
			this.resultType = resultType;
		} else {
			this.resultType = 2;
		}
	}

	/**
	 * 获得回调数据类型
	 * 
	 * @return resultType
	 */
	public final int getResultType() {
		return resultType;
	}

	/**
	 * 获得定位方式
	 * 
	 * @return
	 */
	public final int getPriority() {
		return priority;
	}

	/**
	 * 设置网络定位,或者GPS定位及混合定位，不设置则为默认方式
	 * 
	 * @param priority
	 */
	public final void setPriority(final int priority) {
		LocationLog.log("priority set" + priority);
		// Only the five LocationMode constants are kept; any other int silently becomes
		// NETWORK_ONLY.
		if (priority == LocationMode.GPS_ONLY
				|| priority == LocationMode.GPS_FIRST
				|| priority == LocationMode.GPS_FIRST_DELAY
				|| priority == LocationMode.GPS_AND_NETWORK
				|| priority == LocationMode.NETWORK_ONLY) {
			this.priority = priority;
		} else {
			this.priority = LocationMode.NETWORK_ONLY;
		}
	}

	/**
	 * 获取网络定位扫描 获取网络定位扫描
	 * 
	 * @return 扫描间隔
	 */
	public final long getScanSpanNetWork() {
		return scanSpanNetWork;
	}

	/**
	 * 设置网络定位扫描间隔 设置网络定位扫描间隔
	 * 
	 * @param scanSpan
	 *            扫描间隔
	 */
	public final void setScanSpanNetWork(long scanSpan) {
		/**
		 * 若小于最小时间，则自动设置为最小时间
		 */

		scanSpan = Math.max(LocationService.UPDATE_INTERVAL_TIME, scanSpan);
		this.scanSpanNetWork = scanSpan;
	}

	/**
	 * 获取GPS扫描 获取GPS扫描
	 * 
	 * @return 扫描间隔
	 */
	public final long getScanSpanGPS() {
		return scanSpanGPS;
	}

	/**
	 * 设置GPS扫描间隔 设置GPS扫描间隔
	 * 
	 * @param scanSpan
	 *            扫描间隔
	 */
	public final void setScanSpanGPS(long scanSpan) {
		/**
		 * 若小于最小时间，则自动设置为最小时间
		 */

		scanSpan = Math.max(1000L, scanSpan);
		this.scanSpanGPS = scanSpan;
	}

	/**
	 * 获取GPS有效期 获取GPS有效期
	 * 
	 * @return 有效期
	 */
	public final long getGpsExpire() {
		return gpsExpire;
	}

	/**
	 * 设置GPS有效期 默认20s，时间不能小于20s
	 * 
	 * @param gpsExpire
	 *            有效期
	 */
	public final void setGpsExpire(final long gpsExpire) {
		// Values below 20000 ms are raised to 20000, so 5000 gives 20000 and 30000 stays 30000.
		this.gpsExpire = Math.max(20000L, gpsExpire);
		isExpireSet = true;
	}

	/**
	 * 根据GPS扫描间隔调整GPS有效期
	 */
	protected final void adjustGpsExpire() {
		// Gives expiry at least twice the scan span: a span of 10000 ms or less gives 20000, a
		// span of 15000 gives 30000.
		if (scanSpanGPS <= 10000L) {
			gpsExpire = 20000L;
		} else {
			gpsExpire = scanSpanGPS * 2;
		}
	}

	/**
	 * <p>
	 * 定位方式帮助类
	 * </p>
	 *
	 */
	public class LocationMode {
		public final static int GPS_ONLY = 1;
		public final static int GPS_FIRST_DELAY = 273;

		public final static int NETWORK_ONLY = 16;
		
		public final static int GPS_AND_NETWORK = 4369;
		/**
		 * Bitwise OR of 1 and 16 gives 17.
		 */
		public final static int GPS_FIRST = GPS_ONLY | NETWORK_ONLY;
	}
}
