/*
 * Exposes the GPS subsystem through one lazily created instance that forwards calls to GPSManager
 * and to native methods. init must run after NativeEnv is initialized: it sets up GPSManager,
 * chooses the positioning implementation and optional log playback, starts the native side and
 * then sets a static initialized flag. Most other methods check that flag, and when it is clear
 * they return false, null or SwitchChoice.none and log only in debug builds. Location and
 * satellite data pushed in by the caller reach GPSManager only while log playback is off, and
 * native code reports events back through a registered GPSEventHandler.
 */
package com.talrirex.minenavi.location;

import com.talrirex.minenavi.mapdal.InitializationException;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;

import java.util.ArrayList;

/**
 * <p>
 * 车辆位置跟踪器。用于接收当前车辆位置的定位信息，包括经度、纬度、车辆的航向等。
 * 
 * 要监听车辆位置变化，可以通过调用 {@link GpsTracker#registerGpsTrackerListener( GPSEventHandler, Object)}
 * 方法添加监听器。当需要停止车辆位置监听时，需要调用 {@link GpsTracker#unregisterGpsTrackerListener()}
 * 方法移除通过方法添加的监听器。
 * </p>
 * 
 * */
public final class GpsTracker {
	/**
	 * 获取<code>GpsTracker</code>实例.
	 * @return GpsTracker实例
	 * */
	public static GpsTracker getInstance() {
		// The holder class is loaded on the first call, so the instance is created lazily, and JVM
		// class initialization makes that creation happen only once.
		return SingletonHolder.instance;
	}

	/**
	 * 初始化<code>GpsTracker</code>实例
	 * @param locationManager LocationManager对象，用于控制并读取GPS模块的信息
	 * @param isUseJNaviCoreImp 是否使用定位策略，否则采用系统定位策略.
	 * @param isEnableGpsDebugMode GPS调试模式是否启用<br/>
	 *                             <code>true</code>则启用回放log数据；<br/>
	 *                             <code>false</code>则关闭回放log数据模式，采用外来定位设置。<br/>
	 * */
	public void init(android.location.LocationManager locationManager, boolean isUseJNaviCoreImp, boolean isEnableGpsDebugMode)
			throws Exception {
		// Throws InitializationException before touching GPSManager, so nothing is set up when
		// NativeEnv is not ready.
		if (!NativeEnv.isInited()) {
			throw new InitializationException("NativeEnv is not initialized, so that GpsTracker cann't be initialized!");
		}

		if (MineNaviConfig.DEBUG) {
			Logger.i(1, TAG, "[init] -> begin");
		}

		// A repeated call is ignored apart from a debug log, so the settings from the first
		// successful init stay in force.
		if (!mInited) {
			// 初始化GPSManager
			GPSManager.init(locationManager);

			// Stored so that isGpsProviderEnabled can tell whether GPSManager or the caller is
			// responsible for the provider state.
			mUseMineNaviImp = isUseJNaviCoreImp;
			GPSManager.useJNaviCoreImp(isUseJNaviCoreImp);

			// Playback can only be switched on here; a false argument leaves GPSManager's current
			// playback setting as it is.
			if (isEnableGpsDebugMode) {
				GPSManager.useGpsLog(true);
			}

			// 初始化Native
			nativeInit(isEnableGpsDebugMode);

			mInited = true;
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[init] -> Has been initialized somewhere!");
			}
		}
		if (MineNaviConfig.DEBUG) {
			Logger.i(1, TAG, "[init] -> end");
		}
	}
	
	/**
	 * 反初始化<code>GpsTracker</code>实例
	 * */
	public void cleanup() {
		if (mInited) {
			if (MineNaviConfig.DEBUG) {
				Logger.i(1, TAG, "[cleanup] -> begin");
			}

			// The flag is cleared first, so gated methods called during teardown already treat the
			// tracker as uninitialized. Teardown then stops the native side first and GPSManager
			// second, the reverse of the order in init.
			mInited = false;

			// Native反始化
			nativeCleanup();

			// GPSManager反初始化
			GPSManager.cleanup();

			if (MineNaviConfig.DEBUG) {
				Logger.i(1, TAG, "[cleanup] -> end");
			}
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[cleanup] -> Uninitialized!");
			}
		}
	}

	/**
	 * 开始保存原始gps数据
	 * @param filename 文件名
	 * @return 启动保存是否成功<br/> 
	 * 		   <code>true</code>则启动log文件保存成功<br/>
	 * 		   <code>false</code>则启动log文件保存错误<br/>
	 * */
	public boolean startLogging(String filename) {
		boolean isOk = false;

		if (mInited) {
			// Returns false both when the tracker is uninitialized and when the native call
			// reports failure, so the result alone does not tell the two cases apart.
			isOk = nativeStartLogging(filename);
			if (MineNaviConfig.DEBUG) {
				Logger.i(1, TAG, "[startLogging] -> filename: " + filename + ", start " + isOk);
			}
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[stringLogging] -> Uninitialized!");
			}
		}

		return isOk;
	}
	
	/**
	 * 停止保存原始gps数据
	 * @return 方法调用是否成功<br/> 
	 * 		   <code>true</code>则log文件保存停止成功<br/>
	 * 		   <code>false</code>则log文件保存未启动或错误<br/>
	 * */
	public boolean stopLogging() {
		boolean isOk = false;

		if (mInited) {
			isOk = nativeStopLogging();
			if (MineNaviConfig.DEBUG) {
				Logger.i(1, TAG, "[startLogging] -> stop " + isOk);
			}
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[stopLogging] -> Uninitialized!");
			}
		}

		return isOk;
	}

	/**
	 * Passes the choice straight to native code and returns its result, or false before init. Each
	 * non-zero value in SwitchChoice is a distinct bit: 1, 2, 4 and 8.
	 */
	public boolean setSwitchChoice(int switchChoice) {
		boolean isOk = false;
		if(mInited) {
			isOk = nativeSetSwitchChoice(switchChoice);
			if(MineNaviConfig.DEBUG) {
				Logger.i(1, TAG, "[setSwitchChoice] -> set to " + switchChoice );
			}
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[setSwitchChoice] -> Uninitialized!");
			}
		}
		return isOk;
	}
	
	public int getSwitchChoice() {
		// SwitchChoice.none (0) is the answer whenever the tracker is not initialized.
		int ret = SwitchChoice.none;
		if(mInited) {
			ret = nativeGetSwtichChoice();			
			if(MineNaviConfig.DEBUG) {
				Logger.i(1, TAG, "[getSwitchChoice] -> current choice is " + ret);
			}
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[setSwitchChoice] -> Uninitialized!");
			}
		}
		
		return ret;
	}
	
	/**
	 * 注册GPS信息接收事件
	 * @param gpsEventHandler GPSEventHandler的实例,接收GPS信息变化的消息
	 * @param argv 参数
	 * */
	public void registerGpsTrackerListener(GPSEventHandler gpsEventHandler, Object argv) {
		// Before init the handler is not registered at all, and only a debug log records this; the
		// caller gets no error.
		if (mInited) {
			if (MineNaviConfig.DEBUG) {
				Logger.i(1, TAG, "[registerGpsTrackerListener]");
			}
			// 注册Native监听器
			nativeRegisterGpsTrackerListener(gpsEventHandler, argv);
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[registerGpsTrackerListener] -> Uninitialized!");
			}
		}
	}
	
	/**
	 * 取消GPS信息接收事件
	 * */
	public void unregisterGpsTrackerListener() {
		// Takes no handler argument, so it removes whatever registration the native side holds.
		if (mInited) {
			if (MineNaviConfig.DEBUG) {
				Logger.i(1, TAG, "[unregisterGpsTrackerListener]");
			}
			// 移除监听器
			nativeUnregisterGpsTrackerListener();
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[unregisterGpsTrackerListener] -> Uninitialized!");
			}
		}
	}
	
	/**
	 * 判断GPS是已打开
	 * @return GPS是否打开<br/>
	 * 		   <code>true</code>则GPS是打开状态<br/>
	 * 		   <code>flase</code>则GPS是关闭状态<br/>
	 * */
	public boolean isGpsProviderEnabled() {
		boolean enable = false;

		// Answers only when the built-in positioning implementation was chosen at init. With the
		// system strategy it returns false and logs a warning, so the caller must check the
		// provider state itself.
		if (mInited && mUseMineNaviImp) {
			enable = GPSManager.isEnabled();
			if (MineNaviConfig.DEBUG) {
				Logger.i(1, TAG, "[isGpsProviderEnabled] -> enable = " + enable);
			}
		} else {
			if (MineNaviConfig.DEBUG) {
				if (!mInited) {
					Logger.e(TAG, "[isGpsProviderEnabled] -> Uninitialized!");
				} else {
					Logger.w(TAG, "[isGpsProviderEnabled] -> You need judge the GPS state by yourself!");
				}
			}
		}

		return enable;
	}

	/**
	 * 放入GPS信息
	 * @param loc 位置信息
	 * */
	public void putLocation(MineLocation loc) {
		if (mInited) {
			if (MineNaviConfig.DEBUG) {
				Logger.i(1, TAG, "[onLocationChanged]");
			}

			// While log playback is active, live fixes are dropped so that they are not mixed with
			// the replayed data.
			if (!GPSManager.isUsingGpsLog()) {
				GPSManager.updateGPSInfo(loc);
			}
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[onLocationChanged] -> Uninitialized!");
			}
		}
	}

	/**
	 * 放入GPS卫星信息
	 * @param iterable 卫星信息集合
	 * */
	public void putSatelliteStatus(Iterable<android.location.GpsSatellite> iterable) {
		if (mInited) {
			if (MineNaviConfig.DEBUG) {
				Logger.i(1, TAG, "[onSatelliteStatusChanged]");
			}

			// Uses the same playback check as putLocation: satellite updates are ignored while a
			// log is being replayed.
			if (!GPSManager.isUsingGpsLog()) {
				GPSManager.updateSatelliteStatus(iterable);
			}
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[onSatelliteStatusChanged] -> Uninitialized!");
			}
		}
	}
	
	/**
	 * 放入GPS卫星信息
	 * @param satelliteList 卫星信息列表
	 * */
	public void putSatelliteStatus(ArrayList<GpsSatellite> satelliteList) {
		// Accepts this package's GpsSatellite list instead of the platform's GpsSatellite objects;
		// apart from the element type, it follows the same path as the other overload.
		if (mInited) {
			if (MineNaviConfig.DEBUG) {
				Logger.i(1, TAG, "[onSatelliteStatusChanged]");
			}

			if (!GPSManager.isUsingGpsLog()) {
				GPSManager.updateSatelliteStatus(satelliteList);
			}
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[onSatelliteStatusChanged] -> Uninitialized!");
			}
		}
	}

	/**
	 * 设置是否使用GPS
	 * @param enable 是否使用GPS<br/>
	 * 		  <code>true</code>为打开GPS<br/>
	 * 		  <code>false</code>为关闭GPS<br/>
	 * */
	public void enableGps(boolean enable) {
		if (mInited) {
			if (MineNaviConfig.DEBUG) {
				Logger.i(1, TAG, "[enableGps] -> enable = " + enable);
			}
			// true opens the GPS and false closes it through GPSManager. isGpsEnabled later reads
			// this open state, whereas isGpsProviderEnabled reads the provider setting.
			if (enable) {
				GPSManager.open();
			} else {
				GPSManager.close();
			}
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[enableGps] -> Uninitialized!");
			}
		}
	}

	/**
	 * 用于GPS是否正在使用中
	 * @return GPS是否使用<br/>
	 * 		   <code>true</code>GPS正在使用中<br/>
	 * 		   <code>false</code>GPS未被使用<br/>
	 * */
	public boolean isGpsEnabled() {
		boolean enable = false;

		if (mInited) {
			enable = GPSManager.isOpened();
			if (MineNaviConfig.DEBUG) {
				Logger.i(1, TAG, "[isGpsEnabled] -> enable = " + enable);
			}
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[isGpsEnabled] -> Uninitialized!");
			}
		}
		return enable;
	}

	/**
	 * 设置是否启用零速点过滤策略
	 * @param enable 设置是否启用零速点过滤策略<br/>
	 * 		  <code>true</code>启用零速点过滤策略<br/>
	 * 		  <code>false</code>不启用零速点过滤策略<br/>
	 * */
	public void enableSpeedZeroPolicy(boolean enable) {
		if (mInited) {
			if (MineNaviConfig.DEBUG) {
				Logger.i(1, TAG, "[enableSpeedZeroPolicy] -> enable = " + enable);
			}
			GPSManager.enableSpeedZeroPolicy(enable);
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[enableSpeedZeroPolicy] -> Uninitialized!");
			}
		}
	}
	/**
	 * 判断是否启用零速点过滤策略
	 * @return 是否启用零速点过滤策略<br/>
	 * 		   <code>true</code>启用零速点过滤策略<br/>
	 * 		   <code>false</code>不启用零速点过滤策略<br/>
	 * */
	public boolean isSpeedZeroPolicyEnabled() {
		boolean enable = false;

		if (mInited) {
			enable = GPSManager.isSpeedZeroPolicyEnabled();
			if (MineNaviConfig.DEBUG) {
				Logger.i(1, TAG, "[isSpeedZeroPolicyEnabled] -> enable = " + enable);
			}
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[isSpeedZeroPolicyEnabled] -> Uninitialized!");
			}
		}

		return enable;
	}

	/**
	 * 设置GPS信号丢失的时长
	 * @param delay 	GPS信息丢失的延迟时间<br/>
	 * */
	public void setSignalLostDelay(int delay) {
		if (mInited) {
			if (MineNaviConfig.DEBUG) {
				Logger.i(1, TAG, "[setSignalLostDelay] -> delay = " + delay);
			}
			// The delay is passed on unchecked; GPSManager decides its unit and valid range.
			GPSManager.setSignalLostDelay(delay);
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[setSignalLostDelay] -> Uninitialized!");
			}
		}
	}

	/**
	 * 设置定位精度是否使用经验精度
	 * @param useExpAccuracy 设置是否使用经验精度的状态<br/>
	 * 		  <code>true</code>使用经验精度<br/>
	 * 		  <code>false</code>gps精度<br/>
	 * */
	public void useExperienceAccuracy(boolean useExpAccuracy) {
		if (mInited) {
			if (MineNaviConfig.DEBUG) {
				Logger.i(1, TAG, "[useExperienceAccuracy] -> use = " + useExpAccuracy);
			}
			GPSManager.useExperienceAccuracy(useExpAccuracy);
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[useExperienceAccuracy] -> Uninitialized!");
			}
		}
	}

	/**
	 * 判断是否是使用经验精度
	 * @return 是否使用经验精度 <br/>
	 * 		   <code>true</code>使用经验精度<br/>
	 * 		   <code>false</code>gps精度<br/>
	 * */
	public boolean isUsingExperienceAccuracy() {
		boolean use = false;
		if (mInited) {
			use = GPSManager.isUsingExperienceAccuracy();
			if (MineNaviConfig.DEBUG) {
				Logger.i(1, TAG, "[isUsingExperienceAccuracy] -> use = " + use);
			}
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[isUsingExperienceAccuracy] -> Uninitialized!");
			}
		}
		return use;
	}

	/**
	 * 获取当前 GPS 信息
	 * @return GPS信息 <code>GpsInfo</code>
	 * */
	public GpsInfo getGpsInfo() {
		// Returns the fix held by the native tracker, or null before init, so callers must handle
		// null.
		if (mInited) {
			if (MineNaviConfig.DEBUG) {
				Logger.i(1, TAG, "[getGpsInfo]");
			}
			return nativeGetGpsInfo();
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[getGpsInfo] -> Uninitialized!");
			}
		}

		return null;
	}

	/**
	 * 获取 GPS 原始信息
	 * @return GPS信息 <code>GpsInfo</code>
	 * */
	public GpsInfo getOriginalGpsInfo() {
		if (mInited) {
			if (MineNaviConfig.DEBUG) {
				Logger.i(1, TAG, "[getOriginalGpsInfo]");
			}
			// Reads nativeGetOriginalGpsInfo instead of nativeGetGpsInfo; before init it also
			// returns null.
			return nativeGetOriginalGpsInfo();
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[getOriginalGpsInfo] -> Uninitialized!");
			}
		}

		return null;
	}
	
	/**
	 * 设置是否启用gps调试模式
	 * @param enable gps调试模式是否启用<br/>
	 *                             <code>true</code>则启用回放log数据；<br/>
	 *                             <code>false</code>则关闭回放log数据模式，采用外来定位设置。<br/>
	 * */
	public void enableGpsDebugMode(boolean enable) {

		// Unlike most methods here, this does not check mInited, so it changes GPSManager's
		// playback setting even before init or after cleanup.
		GPSManager.useGpsLog(enable);
	}

	/**
	 * 返回是否启用gps调试模式
	 * @return gps调试模式是否启用<br/>
	 *                             <code>true</code>则启用回放log数据；<br/>
	 *                             <code>false</code>则关闭回放log数据模式，采用外来定位设置。<br/>
	 * */
	public boolean isEnableGpsDebugMode() {

		// Also ungated, so it reports GPSManager's playback flag whether or not the tracker is
		// initialized.
		return GPSManager.isUsingGpsLog();
	}

	/**
	 * 设置gps是否启用速度校正
	 * @param enableCorrectSpeed gps是否启用速度校正<br/>
	 *                             <code>true</code>则启用速度校正；<br/>
	 *                             <code>false</code>则不启用速度校正<br/>
	 * */	
	public void enableCorrectGpsSpeed(boolean enableCorrectSpeed) {

		// Also ungated; the setting goes straight to GPSManager whatever the initialization state.
		GPSManager.enableCorrectSpeed(enableCorrectSpeed);
	}
	
	/**
	 * Private, so the holder's instance is the only one.
	 */
	private GpsTracker() {
	
	}

	private static final String TAG = "[GpsTracker]";
	
	/** 初始化标识 */
	private static boolean mInited = false;
	
	/** 是否使用JNaviCore GPS功能 */
	private static boolean mUseMineNaviImp;
	
	/**
	 * <p>
	 * 车辆位置监听器，用于监听当前车辆的位置信息
	 * </p>
	 */
	public interface GPSEventHandler {
		/**
		 * 此方法将在定位信息发生变化时被触发
		 * 
		 * @param gpsEvent
		 *            当前GPS模块接收的GPS事件类型
		 * @param object 扩展参数
		 */
		void onGPSEvent(int gpsEvent, Object object);
	}

	/**
     * GPS事件类型
     */
    public class GPSEvent {
        /**
         * The codes are not consecutive: 3, 4 and 7 to 12 have no constant here.
         */
        public static final int connected               = 0; // 连上GPS
        public static final int disconnected            = 1; // GPS断开
        public static final int infoupdated             = 2; // 更新GPS
        public static final int switchBegin             = 5; // 进分流开始事件
        public static final int switchEnd               = 6; // 进分流结束事件
        public static final int connectedForDisplay     = 13; // 对外供连上GPS
        public static final int disconnectedForDisplay  = 14; // 对外供GPS断开

    }

	/**
     * 分流选择
     */
    public class SwitchChoice {
        /**
         * 0 means no choice; every other value is a single bit.
         */
        public static final int none = 0;
        public static final int toMainRoad = 1;
        public static final int toSideRoad = 1 << 1;
        public static final int toUpBridge = 1 << 2;
        public static final int toDownBridge = 1 << 3;
    }

	// Native Methods

	/** Native层初始化 */
	private static native void nativeInit(boolean debug);

	/** Native层反初始化 */
	private static native void nativeCleanup();

	/** Native层开始Log */
	private static native boolean nativeStartLogging(String filename);

	/** Native层停止Log */
	private static native boolean nativeStopLogging();

	/**
	 * setSwitchChoice returns this native result unchanged.
	 */
	private static native boolean nativeSetSwitchChoice(int choice);

	private static native int nativeGetSwtichChoice();

	/** Native层注册监听器 */
	private static native void nativeRegisterGpsTrackerListener(GPSEventHandler handler, Object argv);

	/** Native层移除监听器 */
	private static native void nativeUnregisterGpsTrackerListener();

	/** Native层获取 GpsInfo */
	private static native GpsInfo nativeGetGpsInfo();

	/** Native层获取原始 GpsInfo */
	private static native GpsInfo nativeGetOriginalGpsInfo();

	/**
	 * The single instance is created when this class is first loaded, which happens inside
	 * getInstance.
	 */
	private static class SingletonHolder {
		public static final GpsTracker instance = new GpsTracker();
	}
}
