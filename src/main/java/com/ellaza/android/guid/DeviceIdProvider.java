package com.ellaza.android.guid;

import android.content.Context;

/**
 * <p>说明: 调用方指定的设备唯一ID；指定后 GUID 由它生成</p>
 */
public class DeviceIdProvider {
	/**
	 * Static, so one value serves the whole process. It stays null until set.
	 */
	private static String uniqueID;

	public static void setUniqueID(String id) {
		uniqueID = id;
	}

	/**
	 * @return 调用方设置的唯一ID，未设置时为 null
	 */
	public static String getUniqueID(Context context, int deviceType) {
		return uniqueID;
	}
}
