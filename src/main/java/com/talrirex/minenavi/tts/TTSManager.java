/*
 * Static manager that connects the native voice engine to an audio player. init registers an
 * internal event handler with native code, which calls back to speak text, play sound files or
 * force a stop, and each callback goes to a caller-set TTSPlayerListener or, if none is set, to
 * the shared TTSPlayer. A Handler created in init swaps in a pending listener before it calls
 * nativeCallback, so a new player takes effect only between messages. PCM stream callbacks are
 * relayed to a caller listener, and onFinish parks its thread on mTTSObject until notifyTTSThread
 * clears the flag. Most calls only log until init has run.
 */
package com.talrirex.minenavi.tts;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;

/**
 * TTS 管理器。<br>当初始化成功后才能使用。
 *
 */
public final class TTSManager {
	private static final String TAG = "[TTSManger]";

	/**
	 * Used only as the what code of the message sent to mHandler; handleMessage does not read it.
	 */
	private static final int TTS_SUCCESS = 0;

	/**
	 * Integer codes for playback results, where 0 means no error.
	 */
	public class ErrorType {
		// 无错误。
		public static final int none 		= 0;

		// 请求播报的文件不存在。
		public static final int fileError 	= 1;

		// 正在播报。
		public static final int isPlaying 	= 2;

		// 没有初始化 NativeEnv。
		public static final int initError 	= 3;

		// 其它错误。
		public static final int otherError 	= 4;
	}

	/**
	 * Values that setFocusLossStrategy forwards to TTSPlayer; this class does not interpret them.
	 */
	public static class FocusLossStrategy {
		public static final int stopVoice 		= 0;
		public static final int weakerVoice 		= 1;
	}

	/**
	 * Values that setSoundPlayingStrategy forwards to TTSPlayer unchanged.
	 */
	public static class SoundPlayingStrategy {
		// 使用默认设置。
		public static final int normal 			= 1;

		// 蓝牙设备连接时使用扬声器播放。
		public static final int useSpeakerWhenBluetoothConnected = 2;
	}

	/**
	 * 仅供内部使用
	 */
	private static TTSPlayerListener mPlayerListener = null;

	/**
	 * 被赋值时，不马上给 mPlayerListener 赋值。
	 * 避免正在播放的语音使用新设置的播放器进行播放。
	 */
	private static TTSPlayerListener mAttemptPlayerListener = null;

	/**
	 * Told of each text just before it is played; setTTSTextChangeListener ignores calls made
	 * before init.
	 */
	private static TTSTextChangeListener mTextChangeListener = null;

	/**
	 * TTS数据回调接口
	 */
	private static TTSStreamDataChangeListener mTTSStreamDataChangeListener = null;
	/**
	 * Monitor shared by the wait in onFinish and by notifyTTSThread; it guards mIsBlockTTSThread.
	 */
	public static Object mTTSObject = new Object();
	/**
	 * True while a stream-finish callback is parked waiting; it is set and cleared only while
	 * holding mTTSObject.
	 */
	private static boolean mIsBlockTTSThread = false;

	/**
	 * 在播放语音之前的等待延时。默认为0。
	 */
	private static long mDelayedDurationBeforePlayTTS = 0;

	/**
	 * 播放完语音后的等待延时。默认为0。
	 */
	private static long mDelayedDurationAfterPlayTTS = 0;

	/**
	 * Set to a default role in init and replaced by setRole and resetRole; getRole returns null
	 * before init.
	 */
	private static TTSRoleDescription mTtsRoleDescription = null;

	/**
	 * Handed to nativeInit; its four callbacks mirror TTSPlayerListener, so either a caller
	 * listener or the built-in TTSPlayer can serve them.
	 */
	private interface InternalEventHandler {
		void onPlayTTSText(String str);
		void onPlaySound(String filePath);
		int onPlaySoundInBackground(String filePath);
		void onForceStop();
	}

	public interface TTSTextChangeListener {
        /**
		 * 返回变化后的文本内容
		 * @param str 变化后的文本
         */
		void onTTSTextChange(String str);
	}

	public interface TTSPlayerListener {

		/**
		 * 合成语音播报
		 * @param text 播报文本内容
		 */
		void onPlayTTSText(String text);

		/**
		 * 文件播报
		 * @param filePath 文件路径
		 */
		void onPlaySound(String filePath);

		/**
		 * 后台播放文件
		 * @param filePath 文件路径
		 * @return 播放结果
		 */
		@SuppressWarnings("unused")
		int onPlaySoundInBackground(String filePath);

		/**
		 * 立即停止播放
		 */
		void onForceStop();
	}

	/**
	 * PCM 数据改变监听
	 */
	public interface TTSStreamDataChangeListener {

		/**
		 * 回调 PCM 开始
		 */
		void onStart();

		/**
		 * 回调 PCM 数据
		 * @param data PCM数据
		 */
		void onNewData(byte[] data);

		/**
		 * 回调 PCM 结束
		 */
		void onFinish();

	}

	/**
	 * Except in onForceStop, each callback first checks the native force-stop flag and then uses
	 * mPlayerListener if it is set, else TTSPlayer.
	 */
	private static InternalEventHandler mInternalEventHandler	= new InternalEventHandler() {
		@Override
		public void onPlayTTSText(String str) {
			// The sleep runs on the thread that delivered the callback and holds it up; an
			// interrupt only ends the wait early, and playback still goes ahead.
			if (mDelayedDurationBeforePlayTTS > 0) {
				try {
					Thread.sleep(mDelayedDurationBeforePlayTTS);
				} catch (InterruptedException e) {
					if (MineNaviConfig.DEBUG) {
						e.printStackTrace();
					}
				}
			}

			// Checked after the pre-delay, so a stop requested during that wait still skips the
			// text.
			if (isForceStop()) {
				if (MineNaviConfig.DEBUG) {
					Logger.d(1, "[onPlayTTSText] force stop");
				}
				return;
			}

			// The text listener hears the text before playback starts, even when a caller player
			// is in use.
			if (mTextChangeListener != null) {
				mTextChangeListener.onTTSTextChange(str);
			}

			if (mPlayerListener != null) {
				mPlayerListener.onPlayTTSText(str);
			} else {
				TTSPlayer.getInstance().playTTSText(str);
			}

			// The after-delay begins once the player call returns; whether the audio has finished
			// by then depends on the player.
			if (mDelayedDurationAfterPlayTTS > 0) {
				try {
					Thread.sleep(mDelayedDurationAfterPlayTTS);
				} catch (InterruptedException e) {
					if (MineNaviConfig.DEBUG) {
						e.printStackTrace();
					}
				}
			}
		}

		@Override
		public void onPlaySound(String filePath) {
			if (isForceStop()) {
				if (MineNaviConfig.DEBUG) {
					Logger.d(1, "[onPlaySound] force stop");
				}
				return;
			}
			if (mPlayerListener != null) {
				mPlayerListener.onPlaySound(filePath);
			} else {
				TTSPlayer.getInstance().playSound(filePath);
			}
		}

		@Override
		public int onPlaySoundInBackground(String filePath) {
			if (isForceStop()) {
				if (MineNaviConfig.DEBUG) {
					Logger.d(1, "[onPlaySoundInBackground] force stop");
				}
				// Returns 0 without playing, which equals ErrorType.none.
				return 0;
			}
			if (mPlayerListener != null) {
				return mPlayerListener.onPlaySoundInBackground(filePath);
			} else {
				return TTSPlayer.getInstance().playSoundInBackground(filePath);
			}
		}

		// Not gated by the force-stop flag, since this call is the stop itself.
		@Override
		public void onForceStop() {
			if (mPlayerListener != null) {
				mPlayerListener.onForceStop();
			} else {
				TTSPlayer.getInstance().forceStop();
			}
		}
	};

	/**
	 * 内部回调自定义 TTSStreamDataChangeListener
	 */
	private static TTSStreamDataChangeListener mInternalTTSStreamDataChangeListener = new TTSStreamDataChangeListener() {
		@Override
		public void onStart() {
			if (mTTSStreamDataChangeListener != null) {
				mTTSStreamDataChangeListener.onStart();
			}
		}

		@Override
		public void onFinish() {
			// The flag is set before the listener runs, so a notifyTTSThread made inside onFinish
			// clears it and the loop below exits at once; if the flag were set afterwards, that
			// notify would be missed and the thread would block. With no listener, nothing blocks.
			if (mTTSStreamDataChangeListener != null) {
				synchronized (mTTSObject) {
					mIsBlockTTSThread = true;
				}
				mTTSStreamDataChangeListener.onFinish();
				synchronized (mTTSObject) {
					// The loop also covers spurious wakeups and interrupts, which are logged
					// before the wait resumes; it is released only by notifyTTSThread, which
					// enableCallbackTTSStream and cleanup also call.
					while (mIsBlockTTSThread) {
						try {
							mTTSObject.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}

		@Override
		public void onNewData(byte[] data) {
			if (mTTSStreamDataChangeListener != null) {
				mTTSStreamDataChangeListener.onNewData(data);
			}
		}
	};

	private static boolean mInited = false;

	private static Handler mHandler;
	/**
	 * Runs once, and a second call only logs; mInited is set last, after the native and player
	 * setup.
	 */
	public static void init(AudioManager audioManager, int nativeContext) {
		if (!mInited) {
			// A no-argument Handler binds to the Looper of the thread calling init, so that thread
			// needs one; a pending listener is promoted before nativeCallback runs.
			mHandler = new Handler() {
				public void handleMessage(Message msg) {
					if (mAttemptPlayerListener != null) {
						mPlayerListener = mAttemptPlayerListener;
						mAttemptPlayerListener = null;
					}
					nativeCallback();
				}
			};

			mTtsRoleDescription = new TTSRoleDescription(1, "默认", null, 0);
			// The native side gets the event handler first; the stream relay is attached only
			// after TTSPlayer.init.
			nativeInit(mInternalEventHandler);
			TTSPlayer.getInstance().init(audioManager, nativeContext);
			// 内部回调
			TTSPlayer.getInstance().setTTSStreamDataChangeListener(mInternalTTSStreamDataChangeListener);
			mInited = true;

		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "TTS has been initialized somewhere!");
			}
		}
	}

	/**
	 * When TTSPlayer reports that playback is complete, the listener applies at once; otherwise it
	 * waits in mAttemptPlayerListener for the next handler message, and only the last of several
	 * such calls is kept.
	 */
	public static void setListener(TTSPlayerListener listener) {
		NativeEnv.enforceMainThread();
		if (TTSPlayer.getInstance().isTTSPlayingCompleted()) {
			mPlayerListener			= listener;
		}
		else {
			mAttemptPlayerListener	= listener;
		}
	}

	public static void setTTSTextChangeListener(TTSTextChangeListener textChangeListener) {
		if (mInited) {
			mTextChangeListener = textChangeListener;
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.d(TAG, "[setTTSTextChangeListener] -> Uninitialized");
			}
		}
	}

	/**
	 * 设置焦点改变监听
	 * @param audioFoucs
	 */
	public static void setOnAudioFocusChangeListener(AudioManager.OnAudioFocusChangeListener audioFoucs){
		TTSPlayer.getInstance().setOnAudioFocusChangeListener(audioFoucs);
	}

	/**
	 * Stored without any init check; it is reached through the relay that init attaches.
	 */
	public static void setTTSPcmDataChangeListener(TTSStreamDataChangeListener ttsPcmDataChangeListener){
		mTTSStreamDataChangeListener = ttsPcmDataChangeListener;
	}

	public static void appendContentToTTSText(String content) {
		if (mInited) {
			TTSPlayer.getInstance().appendContentToTTSText(content);
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[appendContentToTTSText] -> Uninitialized");
			}
		}
	}

	public static void pausePlay() {
		TTSPlayer.getInstance().pausePlay();
	}

	public static void resumePlay() {
		TTSPlayer.getInstance().resumePlay();
	}

	public static boolean isMediaPlaying() {
		return TTSPlayer.getInstance().isMediaPlaying();
	}

	/**
	 * Returns false before init, so callbacks then proceed as if nothing was stopped.
	 */
	public static boolean isForceStop() {
		if (mInited) {
			return nativeIsForceStop();
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[isForceStop] -> Uninitialized");
			}
			return false;
		}
	}

	/**
	 * Same effect as setStreamVolume, since both forward to TTSPlayer.setStreamVolume.
	 */
	public static void setVolume(int level) {
		TTSPlayer.getInstance().setStreamVolume(level);
	}

	public static int getVolume() {
		return TTSPlayer.getInstance().getStreamVolume();
	}

	public static void setStreamVolume(int level) {
		TTSPlayer.getInstance().setStreamVolume(level);
	}

	public static int getStreamVolume() {
		return TTSPlayer.getInstance().getStreamVolume();
	}

	public static void setPlayerVolume(float leftVolume, float rightVolume) {
		TTSPlayer.getInstance().setPlayerVolume(leftVolume, rightVolume);
	}

	/**
	 * The result is written into the array the caller supplies, not returned.
	 */
	public static void getPlayerVolume(float[] volume) {
		TTSPlayer.getInstance().getPlayerVolume(volume);
	}

	public static void setFocusLossStrategy(int strategy) {
		TTSPlayer.getInstance().setFocusLossStrategy(strategy);
	}

	public static void forceAbandonAudioFocus() {
		if (mInited) {
			TTSPlayer.getInstance().abandonAllAudioFocus();
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[forceAbandonAudioFocus] -> Uninitialized");
			}
		}
	}

	/**
	 * Read on each text callback, so a change applies to the next utterance; a value of 0 or less
	 * skips the sleep.
	 */
	public static void setDelayedDurationBeforePlayTTS(long duration) {
		TTSManager.mDelayedDurationBeforePlayTTS = duration;
	}

	public static void setDelayedDurationAfterPlayTTS(long duration) {
		TTSManager.mDelayedDurationAfterPlayTTS = duration;
	}
	
	public static void setDelayedAbandonAudioFocusTime(long duration) {
		TTSPlayer.getInstance().setDelayedAbandonAudioFocusTime(duration);
	}

	public static void enableRequestAudioFocus(boolean isRequest) {
		if (mInited) {
			TTSPlayer.getInstance().enableRequestAudioFocus(isRequest);
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[enableRequestAudioFocus] -> Uninitialized");
			}
		}
	}

	public static void setDurationHint(int durationHint) {
		if (mInited) {
			TTSPlayer.getInstance().setDurationHint(durationHint);
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[setDurationHint] -> Uninitialized");
			}
		}
	}

	/**
	 * Before init this returns an empty array, not null.
	 */
	public static TTSRoleDescription[] enumTTSRoles() {
		if (mInited) {
			return nativeEnumTTSRoles();
		}

		if (MineNaviConfig.DEBUG) {
			Logger.e(TAG, "[enumTTSRoles] -> Uninitialized!");
		}
		return new TTSRoleDescription[0];
	}

	public static TTSRoleDescription getRole() {
		if (mInited) {
			return mTtsRoleDescription;
		}

		if (MineNaviConfig.DEBUG) {
			Logger.e(TAG, "[getRole] -> Uninitialized!");
		}
		return null;
	}

	/**
	 * Native code is told the role's file name first, then the cached role is replaced; role must
	 * not be null, since getFileName is called on it.
	 */
	public static void setRole(TTSRoleDescription role) {
		if (mInited) {
			nativeSetTTSRoleByFileName(role.getFileName());
			synchronized (mTtsRoleDescription) {
				mTtsRoleDescription = role;
			}
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[setRole] -> Uninitialized");
			}
		}
	}

	/**
	 * Passes a null file name to native code and restores a default role equal to the one built in
	 * init.
	 */
	public static void resetRole() {
		if (mInited) {
			nativeSetTTSRoleByFileName(null);
			synchronized (mTtsRoleDescription) {
				mTtsRoleDescription = new TTSRoleDescription(1, "默认", null, 0);
			}
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[resetRole] -> Uninitialized");
			}
		}
	}

	public static void setSoundPlayingStrategy(int strategy) {
		TTSPlayer.getInstance().setSoundPlayingStrategy(strategy);
	}

	public static int getSoundPlayingStrategy() {
		return TTSPlayer.getInstance().getSoundPlayingStrategy();
	}

	/**
	 * Also releases any thread parked in onFinish, so changing this setting does not leave a
	 * stream callback waiting.
	 */
	public static void enableCallbackTTSStream(boolean isEanble){
		TTSPlayer.getInstance().enableCallbackTTSStream(isEanble);
		notifyTTSThread();
	}

	public static boolean isCallbackTTSStreamEnabled(){
		return TTSPlayer.getInstance().isCallbackTTSStreamEnabled();
	}

	/**
	 * Fixed values, not read from the player: 16000 Hz, 16 bits and 1 channel give 16000 × 2 × 1 =
	 * 32000 bytes of PCM per second.
	 */
	public static TTSStreamHeaderInfo getTTSStreamHeaderInfo() {
		return new TTSStreamHeaderInfo(16000, 16, 1);
	}

	/**
	 * 唤醒 TTS 线程
	 */
	public static void notifyTTSThread() {
		// The flag is cleared under the same lock the wait loop holds, so a woken onFinish thread
		// sees false and leaves its loop.
		synchronized (mTTSObject) {
			// Acts only while the flag is set, so extra calls are harmless.
			if (mIsBlockTTSThread) {
				mIsBlockTTSThread = false;
				mTTSObject.notifyAll();
			}
		}
	}

	/**
	 * mInited is cleared first so later callbacks and setters see the uninitialised state; any
	 * parked stream thread is then released before native and player teardown, and init can run
	 * again afterwards.
	 */
	public static void cleanup() {
		if (mInited) {
			mInited = false;
			notifyTTSThread();
			nativeCleanup();
			TTSPlayer.getInstance().cleanup();
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[cleanup] -> Uninitialized!");
			}
		}
	}

	/**
	 * Describes the format of the PCM bytes handed to onNewData, as reported by
	 * getTTSStreamHeaderInfo.
	 */
	public static class TTSStreamHeaderInfo {
		public int sampleRate;
		public int bitsPerSample;
		public int numChannels;

		public TTSStreamHeaderInfo(int sampleRate, int bitsPerSample, int numChannels) {
			this.sampleRate = sampleRate;
			this.bitsPerSample = bitsPerSample;
			this.numChannels = numChannels;
		}
	}

	/****************************************************
	 * Native Functions
	 ****************************************************/
	private static void sendMessageToMainThread() {
		// Posts an empty message to mHandler, whose handleMessage then promotes any pending
		// listener and calls nativeCallback on the Handler's thread.
		if (mInited) {
			if (mHandler != null) {
				mHandler.sendEmptyMessage(TTS_SUCCESS);
			}
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[sendMessageToMainThread] -> Uninitialized!");
			}
		}
	}

	/**
	 * Wakes the built-in TTSPlayer's audio thread only when no caller player is set; with a caller
	 * player it only logs.
	 */
	private static void notifyAudioThread(boolean force) {
		if (mInited) {
			if (mPlayerListener == null) {
				TTSPlayer.getInstance().notifyAudioThread(force);
			} else {
				if (MineNaviConfig.DEBUG) {
					Logger.w(TAG, "Don't use the default player!");
				}
			}
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[notifyAudioThread] -> Uninitialized!");
			}
		}
	}

	private static native void nativeInit(InternalEventHandler handler);
	private static native void nativeCallback();
	private static native void nativePlayTTSText(String str);
	private static native void nativeSetInternalListener(InternalEventHandler listener);
	private static native void nativeCleanup();
	private static native boolean nativeIsForceStop();
	private static native TTSRoleDescription[] nativeEnumTTSRoles();
	private static native void nativeSetTTSRoleByFileName(String fileName);
}
