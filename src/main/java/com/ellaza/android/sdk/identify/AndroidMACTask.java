package com.ellaza.android.sdk.identify;

/**
 * 读取 MAC 地址的任务；MAC 首次取得后通过 MACInitedListener 通知
 */
public class AndroidMACTask {
	public interface MACInitedListener {
		/**
		 * @param isMainThread 是否在主线程中取得
		 * @param mac          取得的 MAC 地址
		 */
		void onMacInited(boolean isMainThread, String mac);
	}
}
