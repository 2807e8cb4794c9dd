package com.ellaza.android.sdk.identify;

/**
 * Reading the MAC address for the identify id.
 */
public class AndroidMACTask {

	/**
	 * Told once per process when the MAC has been read, from the cache or from the device.
	 */
	public interface MACInitedListener {
		/**
		 * By the contract above, expect one call per process. mac holds the value that was read.
		 */
		void onMacInited(boolean isMainThread, String mac);
	}
}
