/*
 * Holds the shared state used by CellLocationImpl and GpsLocationManager: named listeners, request
 * params, query URLs and the last results. A HandlerThread's handler runs locate whenever it
 * receives message 1. Each round queues the next one scanSpan later, and a round that finds the
 * service disabled records the stop time and does not reschedule, which ends the chain.
 * setScanSpan can cut a pending wait short by replacing the queued message.
 */
package com.elvenia.android.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络（基站/WiFi）定位服务，进程内单例。
 * 工作线程每个扫描间隔做一轮定位：取系统网络定位的最新位置，以 provider "cell" 回调给各监听。
 * 由 CellLocationImpl 启停。
 */
public final class LocationService {
	/**
	 * 停止后缓存的位置、基站和WiFi数据的有效期（毫秒）
	 */
	public static final long CACHE_EXPIRE_TIME = 30000L;
	/**
	 * 网络定位的最小扫描间隔（毫秒）
	 */
	public static final long UPDATE_INTERVAL_TIME = 3000L;
	/**
	 * 默认回调数据类型
	 */
	public static final int DEFAULT_RESULT_TYPE = 2;

	private static LocationService instance;

	Context context;
	boolean enabled = false;
	boolean sleeping = false;
	/**
	 * Last round's outcome, a LocationType value; -1 before the first round.
	 */
	int requestState = -1;
	long lastStopTime = 0L;
	Location lastLocation;
	Object lastCellData;
	Object lastWifiData;
	long scanSpan = UPDATE_INTERVAL_TIME;
	Map<String, LocationListener> listeners = new ConcurrentHashMap<String, LocationListener>();
	Map<String, String> params = new HashMap<String, String>();
	List<String> queryUrls = new CopyOnWriteArrayList<String>();
	LocationThread thread;

	private LocationService(Context context) {
		// The application context is kept where one exists, so this process-wide singleton does
		// not hold an Activity.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized LocationService getInstance(Context context) {
		if (instance == null) {
			instance = new LocationService(context);
		}
		return instance;
	}

	/**
	 * @param span    扫描间隔，小于 UPDATE_INTERVAL_TIME 时取 UPDATE_INTERVAL_TIME
	 * @param restart 是否立即按新间隔开始下一轮
	 */
	void setScanSpan(long span, boolean restart) {
		// Clamped example: 1000 becomes 3000, while 10000 stays 10000.
		scanSpan = Math.max(UPDATE_INTERVAL_TIME, span);
		// Before the looper is ready the handler is still null, so only the value changes, and the
		// first round then uses the new span.
		if (restart && enabled && thread != null && thread.handler != null) {
			// The queued message is removed before sending a new one, so only one chain of rounds
			// exists; otherwise two chains would each reschedule and double the callbacks.
			thread.handler.removeMessages(1);
			thread.handler.sendEmptyMessage(1);
		}
	}

	/**
	 * One round: while enabled and awake, report the system network position; the next round is
	 * queued scanSpan later. A disabled service stops the rounds and records when.
	 */
	private void locate() {
		if (!enabled) {
			lastStopTime = SystemClock.elapsedRealtime();
			return;
		}
		// While sleeping or with no listeners, the lookup is skipped but the round still
		// reschedules below, so rounds continue until the service is disabled.
		if (!sleeping && !listeners.isEmpty()) {
			Location network = null;
			try {
				LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
				network = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			} catch (Exception e) {
				LocationLog.log("LocationService  network location err: " + e);
			}
			if (network == null) {
				// A null last-known network position leaves lastLocation unchanged and sends no
				// callback.
				requestState = LocationType.NETWORK_ERROR;
			} else {
				requestState = LocationType.NETWORK_LOCATION_CHANGED;
				// Works on a copy so the system's Location is not modified, and gives it provider
				// "cell", which ClientListener filters on.
				Location location = new Location(network);
				location.setProvider("cell");
				lastLocation = location;
				for (LocationListener listener : listeners.values()) {
					try {
						listener.onLocationChanged(location);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		thread.handler.sendEmptyMessageDelayed(1, scanSpan);
	}

	/**
	 * 定位工作线程，消息 1 表示做一轮定位；启动后立即做第一轮
	 */
	class LocationThread extends HandlerThread {
		Handler handler;

		LocationThread(String name) {
			super(name);
		}

		@Override
		protected void onLooperPrepared() {
			handler = new Handler(Looper.myLooper()) {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 1) {
						locate();
					}
				}
			};
			// Runs the first round as soon as the looper exists, without waiting for scanSpan.
			handler.sendEmptyMessage(1);
		}
	}
}
