/*
 * Supplies device facts to the GUID code. getCheckKey builds its value through getSid, joining
 * brand, model, board, hardware and the ANDROID_ID with "|" and hashing the result with Md5Util.
 */
package com.ellaza.android.guid;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * <p>说明: 设备信息</p>
 */
public class AndroidUtils {

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * 设备标识（ANDROID_ID），取不到时为空串
	 */
	public static String getSid(Context context) {
		String sid = null;
		try {
			sid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			if (FileLogger.isEnabled()) FileLogger.error("AndroidUtils", "getSid err:", e);
		}
		// A null from the settings lookup and a caught exception both end here as "", so callers
		// never get null.
		return sid == null ? "" : sid;
	}

	/**
	 * 本机硬件信息摘要，用来发现从别的设备拷贝来的GUID
	 */
	public static String getCheckKey(Context context) {
		// When getSid yields "", the digest is still formed from the four build fields followed by
		// a trailing "|".
		return Md5Util.md5(Build.BRAND + "|" + Build.MODEL + "|" + Build.BOARD + "|" + Build.HARDWARE + "|" + getSid(context));
	}
}
