/*
 * Works out a device identifier: the phone's IMEI when there is one, otherwise the Wi-Fi MAC
 * address normalised to 14 characters. All state is static, and setAppContext must run first,
 * because every read of the telephony service, the Wi-Fi service and the default SharedPreferences
 * goes through the stored context. initMAC loads the MAC either from the preferences cache or from
 * the hardware, and the hardware path may switch Wi-Fi on briefly. The first successful load
 * notifies the registered listener once. Until an IMEI is found or a MAC has been loaded, the
 * identifier getters return null.
 */
package com.ellaza.android.sdk.identify;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class AndroidUtil {

	private static Context mAppContext;
	/**
	 * When false, getIdentifyId and getOriginalIdentifyId return the IMEI even when it is empty,
	 * and isReaderMac returns false.
	 */
	private static boolean ALLOW_MAC = true;

	/**
	 * Target length of a formatted MAC identifier; a 12-character MAC without colons gets two
	 * trailing zeros to reach it.
	 */
	private static int IDENTIFY_LEN = 14;

	private static String mMAC;
	/**
	 * Set once a MAC has come from the cache or the hardware; getMAC, getMACSource and
	 * getOriginalMAC return nothing useful until then.
	 */
	private static boolean mInitMAC;

	private static AndroidMACTask.MACInitedListener mMACInitedListener;
	/**
	 * Keeps onMacInited to at most one call, whichever of the cache path or the hardware path
	 * succeeds first.
	 */
	private static boolean mMacInited;

	/**
	 * True when the current MAC came from SharedPreferences, false after a fresh hardware read.
	 */
	private static boolean mReaderCache;

	/**
	 * A null result means neither an IMEI nor a loaded MAC is available yet.
	 */
	public static String getIdentifyId() {
		if (!isInitCompeleted()) {
			return null;
		}
		// 检测是否需要使用MAC地址
		if (!ALLOW_MAC) {
			return getIMEI();
		}
		// 优先使用IMEI
		if (!isNull(getIMEI())) {
			return getIMEI();
		}
		return getMAC();
	}
	
	/**
	 * Follows the same branches as getIdentifyId, and is true exactly when that method would
	 * return the MAC rather than the IMEI.
	 */
	protected static boolean isReaderMac(){
		if (!isInitCompeleted()) {
			return false;
		}
		// 检测是否需要使用MAC地址
		if (!ALLOW_MAC) {
			return false;
		}
		// 优先使用IMEI
		if (!isNull(getIMEI())) {
			return false;
		}
		return true;
	}
	
	protected static boolean isReaderMACCache(){
		return mReaderCache;
	}
	
	/**
	 * Same choice as getIdentifyId, but the MAC fallback is the colon-free string in its reported
	 * case, not the padded 14-character form.
	 */
	public static String getOriginalIdentifyId() {
		if (!isInitCompeleted()) {
			return null;
		}
		// 检测是否需要使用MAC地址
		if (!ALLOW_MAC) {
			return getIMEI();
		}
		// 优先使用IMEI
		if (!isNull(getIMEI())) {
			return getIMEI();
		}
		return getOriginalMAC();
	}

	private static String mIMEI;
	/**
	 * Set even when the lookup throws, so a failed or empty IMEI is cached and never looked up
	 * again.
	 */
	private static boolean mIntiIMEI;

	/**
	 * Preference key holding every IMEI seen, joined with commas.
	 */
	private static String KEY_IMEIS = "android_imeis";
	private static String KEY_MAC = "android_mac";
	
	/** MAC原始数据，未经过格式化 */
	private static String KEY_ORIGINAL_MAC = "android_original_mac";
	/**
	 * Set as a side effect of tryGetMAC, or loaded from the cache in initMAC; colons are removed
	 * but the case is left as reported.
	 */
	private static String mOriginalMac;
	
	public static String getIMEI() {
		if (mIntiIMEI) {
			return mIMEI;
		}

		// Only the first call reaches the telephony service; any exception it throws leaves mIMEI
		// unchanged, and a found value is added to the stored IMEI history.
		TelephonyManager tm = (TelephonyManager) getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
		try {
			mIMEI = tm.getDeviceId();
			saveImeisInfo(mIMEI);
		} catch (Exception e) {
		}

		mIntiIMEI = true;
		return mIMEI;
	}

	protected static boolean isInitCompeleted() {
		// Calls getIMEI, so the first check also triggers the IMEI lookup.
		return !isNull(getIMEI()) || mInitMAC;
	}

	public static String getMAC() {
		if (mInitMAC) {
			return mMAC;
		}
		return null;
	}
	public static String getMACSource() {
		if (mInitMAC && !isNull(mMAC)) {
			// Drops the two padding zeros that formatIdentify adds to a 12-character MAC, e.g.
			// AABBCCDDEEFF00 gives AABBCCDDEEFF.
			if (mMAC.length() > 12) {
				return mMAC.substring(0, 12);
			}
			return mMAC;
		}
		return "";
	}
	
	public static String getOriginalMAC() {
		if (mInitMAC && !isNull(mOriginalMac)) {
			return mOriginalMac;
		}
		return "";
	}

	/**
	 * 在主线程中尝试获取MAC唯一标识码
	 */
	public static boolean initMACInMainThread() {
		// Checks the preference cache first, then makes a single hardware attempt with no waiting
		// between retries.
		return initMAC(1, true, true);
	}

	/**
	 * 在后台尝试获取MAC唯一标识码
	 */
	protected static boolean initMACdoInBackground() {
		// Skips the cache and polls the hardware up to 100 times, 100 ms apart, so it can block
		// for about ten seconds.
		return initMAC(100, false, false);
	}

	protected static String  getMacFromDeviceInBackground(){
		return getMacFromDevice(100);
	}
	
	/**
	 * A cached MAC returns at once without touching the hardware. Otherwise a successful device
	 * read is saved to preferences together with mOriginalMac, which tryGetMAC has just set.
	 * Returns false when neither source gives a MAC, and mInitMAC is left unchanged.
	 */
	private static boolean initMAC(int tryCount, boolean needSolveCache, boolean isMainThread) {
		if (needSolveCache) {
			String strMAC = readSharedData(getAppContext(), KEY_MAC);
			mOriginalMac = readSharedData(getAppContext(), KEY_ORIGINAL_MAC);
			if (!isNull(strMAC)) {
				mInitMAC = true;
				mMAC = strMAC;	
				mReaderCache=true;
				if (!mMacInited && mMACInitedListener != null) {
					mMacInited = true;
					mMACInitedListener.onMacInited(isMainThread, strMAC);
				}
				return true;
			}
		}
		String newMac = getMacFromDevice(tryCount);
		if (!isNull(newMac)) {
			saveMacInfo(newMac,isMainThread);
			mReaderCache=false;
			return true;
		}
		return false;
	}

	/**
	 * Writes both preference keys so that a later initMAC with the cache enabled can skip the
	 * hardware; mOriginalMac must already hold the value from the same tryGetMAC call.
	 */
	protected static void saveMacInfo(String newMac,boolean isMainThread) {
		mInitMAC = true;
		mMAC = newMac;
		saveSharedData(getAppContext(), KEY_MAC, mMAC);
		saveSharedData(getAppContext(), KEY_ORIGINAL_MAC, mOriginalMac);
		if (!mMacInited && mMACInitedListener != null) {
			mMacInited = true;
			mMACInitedListener.onMacInited(isMainThread, newMac);
		}
	}

	protected static void saveImeisInfo(String newImei) {
		String strValue = readSharedData(getAppContext(), KEY_IMEIS);
		if (isNull(strValue)) {

			saveSharedData(getAppContext(), KEY_IMEIS, newImei);

		} else {
			// Appends only an IMEI not already present, e.g. stored A plus new B becomes A,B.
			if (!strValue.contains(newImei)) {
				strValue += ("," + newImei);
				saveSharedData(getAppContext(), KEY_IMEIS, strValue);
			}
		}
	}

	/**
	 * Returns an empty array when nothing is stored.
	 */
	public static String[] getImeisInfo() {
		String strValue = readSharedData(getAppContext(), KEY_IMEIS);
		if (!isNull(strValue)) {
			return strValue.split(",");
		}
		return new String[] {};
	}

	/**
	 * 获取mac地址，可能因为未开启网络硬件等原因，导致无法获取mac地址，这时会 尝试忽略网络状态，强制获取mac地址. 注意：MAC地址获取是耗时操作，可能会因为硬件原因导致耗时过长，所以强烈建议在后台线程中运行
	 */
	private static String getMacFromDevice(int tryCount) {
		WifiManager wifiManager = (WifiManager) getAppContext().getSystemService(Context.WIFI_SERVICE);
		String mac = tryGetMAC(wifiManager);
		if (!isNull(mac)) {
			return mac;
		}
		// openMac records whether this call switched Wi-Fi on, so Wi-Fi is switched off again only
		// in that case.
		boolean openMac = tryOpenMAC(wifiManager);
		for (int i = 0; i < tryCount; i++) {

			try {
				// The first retry runs straight after enabling Wi-Fi; each later one waits 100 ms.
				if (i != 0) {
					Thread.sleep(100);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			mac = tryGetMAC(wifiManager);
			if (!isNull(mac)) {
				break;
			}
		}
		if (openMac) {
			tryCloseMAC(wifiManager);
		}
		return mac;
	}

	/**
	 * 尝试打开wifi硬件，以获取MAC地址
	 */
	private static boolean tryOpenMAC(WifiManager wifiManager) {
		// 是否需要手动打开wifi
		int wifiState = wifiManager.getWifiState();
		// Returns false when Wi-Fi is already on or turning on, and also when enabling throws, so
		// tryCloseMAC is skipped in both cases.
		if (wifiState == WifiManager.WIFI_STATE_ENABLED || wifiState == WifiManager.WIFI_STATE_ENABLING) {
			// 正在打开 或 已经打开的状态不需要再次设置打开
			return false;
		} else {
			// 缺少 android.permission.CHANGE_WIFI_STATE 权限时会抛出 SecurityException
			try {
				wifiManager.setWifiEnabled(true);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * 尝试关闭wifi硬件
	 */
	private static void tryCloseMAC(WifiManager wifiManager) {
		try {
			wifiManager.setWifiEnabled(false);
		} catch (Exception e) {
		}
	}

	private static String tryGetMAC(WifiManager wifiManager) {
		@SuppressWarnings("static-access")
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if (wifiInfo == null || isNull(wifiInfo.getMacAddress())) {
			return null;
		}
		// Example: aa:bb:cc:dd:ee:ff becomes aabbccddeeff here, then AABBCCDDEEFF00 after
		// uppercasing and formatIdentify.
		mOriginalMac = wifiInfo.getMacAddress().replaceAll(":", "").trim();
		String mac = mOriginalMac.toUpperCase();
		return formatIdentify(mac);
	}

	/**
	 * 规范化唯一标识码，长度必需为IDENTIFY_LEN, 超过的截取，少于的用0补齐
	 */
	private static String formatIdentify(String id) {
		if (isNull(id)) {
			return id;
		}
		id = id.trim();
		int identifyLen = id.length();
		if (identifyLen == IDENTIFY_LEN) {
			return id;
		}
		if (identifyLen > IDENTIFY_LEN) {
			return id.substring(0, IDENTIFY_LEN);
		}
		// Pads with trailing zeros, so an id of 12 characters gets two.
		for (int i = identifyLen; i < IDENTIFY_LEN; i++) {
			id += "0";
		}
		return id;
	}

	/**
	 * 判断当前对象是否为空
	 */
	protected static boolean isNull(String obj) {
		// Treats null, empty, the literal text null and whitespace-only strings alike as missing.
		return TextUtils.isEmpty(obj) || "null".equals(obj) || "".equals(obj.toString().trim());
	}

	public static void setAppContext(Context context) {
		mAppContext = context;
	}

	protected static Context getAppContext() {
		return mAppContext;
	}

	/**
	 * 保存数据
	 */
	protected static void saveSharedData(Context context, String strKey, String strValue) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(strKey, strValue);
		// commit writes synchronously, so the value is stored before the caller continues.
		editor.commit();
	}

	/**
	 * 读取数据
	 */
	protected static String readSharedData(Context context, String strKey) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// A missing key reads as an empty string, which isNull treats as absent.
		return sharedPreferences.getString(strKey, "");
	}

	/*** 将imei格式化为 xxxxxx-xx-xxxxxx 的形式*/
	public static String changeImei(String imei){
		// Null or blank input gives the placeholder " - - " with no digits.
		if(imei ==null||"".equals(imei.trim())){
			return " - - ";
		}
		// Example: 12345 is padded to 1234500000000000000 and formatted as 123450-00-000000;
		// longer input keeps only its first 14 characters.
		if(imei.length()<14){// 不足14位时用0补齐
			imei += "00000000000000";
		}
		imei = imei.substring(0, 6)+"-"+imei.substring(6, 8)+"-"+imei.substring(8, 14);
		
		return imei;
	}
	
	

	/**
	 * The listener fires on the next successful MAC load after registration, and only if no
	 * earlier load has already notified one.
	 */
	public static void setMacInitedListener(AndroidMACTask.MACInitedListener macInitedListener) {
		mMACInitedListener = macInitedListener;
	}
}
