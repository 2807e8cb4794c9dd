/*
 * Static front for the native guidance voice queue: text is enqueued, forced to play, stopped or
 * queried, and the guidance mode and start voice pattern are set. Each method logs its argument
 * when debug is on and then calls its native counterpart.
 */
package com.talrirex.minenavi.tts;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

public class NaviSpeaker {
	private static final String TAG = "[NaviSpeaker]";

	/**
	 * Integer values for setGuidanceMode; the class is not static, but its compile-time constants
	 * are still read as NaviSpeaker.GuidanceMode.standard without an instance.
	 */
	public class GuidanceMode {
		// 标准模式。
		public static final int standard = 0;

		// 简洁模式。
		public static final int concise = 1;
	}

	public static void enqueue(String str) {
		// The debug flag gates only the log line; the native call below runs either way.
		if (MineNaviConfig.DEBUG) {
			Logger.i(4, TAG, "[enqueue] -> str = " + str);
		}
		nativeEnqueue(str);
	}

	public static void forcePlay() {

		if (MineNaviConfig.DEBUG) {
			Logger.i(4, TAG, "[forcePlay]");
		}
		nativeForcePlay();
	}

	public static void stop() {
		if (MineNaviConfig.DEBUG) {
			Logger.i(4, TAG, "[stop]");
		}
		nativeStop();
	}

	public static void stopPlaying() {
		if (MineNaviConfig.DEBUG) {
			Logger.i(4, TAG, "[stopPlay]");
		}
		nativeStopPlay();
	}

	public static boolean isPlaying() {
		// The native call comes first so that the logged value is exactly the one returned.
		boolean ret = nativeIsPlaying();
		if (MineNaviConfig.DEBUG) {
			Logger.i(4, TAG, "[isPlaying] -> " + ret);
		}
		return ret;
	}

	public static void setGuidanceMode(int mode) {
		if (MineNaviConfig.DEBUG) {
			Logger.d(4, TAG, "[setGuidanceMode] -> mode = " + mode);
		}
		nativeSetGuidanceMode(mode);
	}

	public static void setStartVoice(String pattern) {
		if (MineNaviConfig.DEBUG) {
			Logger.d(4, TAG, "[setStartVoice] pattern = " + pattern);
		}
		nativeSetStartVoice(pattern);
	}

	private static native void nativeEnqueue(String str);
	private static native void nativeForcePlay();
	private static native void nativeStop();
	private static native void nativeStopPlay();
	private static native boolean nativeIsPlaying();
	private static native void nativeSetGuidanceMode(int mode);
	private static native void nativeSetStartVoice(String pattern);
}
