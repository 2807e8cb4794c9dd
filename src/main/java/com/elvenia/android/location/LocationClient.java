/*
 * Location front end for one caller. start pushes the option's host URL, header map and network
 * scan span into CellLocationImpl, registers a ClientListener, then enables network positioning,
 * GPS or both according to the priority bits. Listeners added here live in one list shared with
 * ClientListener, so results reach them without copying. Removing the last listener stops both
 * sources, and after that start works again.
 */
package com.elvenia.android.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 定位客户端：按 LocationClientOption 启动网络（基站/WiFi）定位，需要时同时启动 GPS，结果回调给添加的监听
 */
public final class LocationClient {
	/**
	 * 接收定位模块日志
	 */
	public interface LogListener {
		void onLog(String log);
	}

	private final Context context;
	private final CellLocationImpl cellLocation;
	/**
	 * A copy-on-write list lets callbacks iterate while add and remove run on other threads,
	 * without a ConcurrentModificationException.
	 */
	private final List<LocationListener> listeners = new CopyOnWriteArrayList<LocationListener>();
	private final LocationDispatcher.ClientListener clientListener;
	private LocationClientOption option = new LocationClientOption();
	/**
	 * Stays true after a successful registration, so a later start does not register the
	 * ClientListener again; a null result leaves it false to be retried.
	 */
	private boolean registered = false;
	private boolean started = false;

	public LocationClient(Context context) {
		this.context = context;
		cellLocation = new CellLocationImpl(context);
		clientListener = new LocationDispatcher.ClientListener(context.getPackageName(), listeners);
	}

	/**
	 * @param forbid true 时不回调网络定位结果
	 */
	public void setForbidNetLocBack(boolean forbid) {
		clientListener.forbidNetLocBack = forbid;
	}

	public void setOption(LocationClientOption option) {
		this.option = option;
	}

	public void addListener(LocationListener listener) {
		// Null and duplicate listeners are ignored, so each listener receives a location once.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * 最后一个监听移除后停止定位
	 */
	public void removeListener(LocationListener listener) {
		listeners.remove(listener);
		// Stopping happens only when started is set; removing a listener from a client that was
		// never started only shrinks the list.
		if (listeners.isEmpty() && started) {
			started = false;
			cellLocation.disableLocation();
			GpsLocationManager gps = GpsLocationManager.getInstance(context);
			if (gps.listening) {
				gps.locationManager.removeUpdates(gps);
				gps.listening = false;
			}
		}
	}

	/**
	 * Network positioning runs when the priority has the network bit, GPS when it has the GPS bit
	 * (see LocationClientOption.LocationMode).
	 */
	public void start() {
		if (started) {
			return;
		}
		started = true;
		if (option.getHosturl() != null) {
			cellLocation.addQueryUrl(option.getHosturl());
		}
		cellLocation.addParams(option.getHeaderMap());
		cellLocation.setScanSpan(option.getScanSpanNetWork());
		if (!registered) {
			registered = cellLocation.addListener(clientListener) != null;
		}
		int priority = option.getPriority();
		// Each bit is tested on its own, so a priority with both bits set starts both network and
		// GPS positioning.
		if ((priority & LocationClientOption.LocationMode.NETWORK_ONLY) != 0) {
			cellLocation.enableLocation();
		}
		if ((priority & LocationClientOption.LocationMode.GPS_ONLY) != 0) {
			GpsLocationManager gps = GpsLocationManager.getInstance(context);
			try {
				// A minimum distance of 0 makes GPS updates depend only on the GPS scan span.
				gps.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.getScanSpanGPS(), 0, gps);
				gps.listening = true;
			} catch (SecurityException e) {
				LocationLog.log("LocationClient  no GPS permission: " + e);
			}
		}
	}
}
