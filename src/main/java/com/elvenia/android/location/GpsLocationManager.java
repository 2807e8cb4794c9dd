/*
 * Process-wide singleton that receives GPS status and location callbacks and keeps three
 * package-visible flags. LocationClient starts and stops GPS updates by using locationManager and
 * setting listening directly. Each GPS location is forwarded to every listener in
 * LocationService's map, and a listener that throws does not stop the rest.
 */
package com.elvenia.android.location;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * GPS 状态与位置，进程内单例；GPS 位置回调给 LocationService 的各监听
 */
public final class GpsLocationManager implements GpsStatus.Listener, LocationListener {
	private static GpsLocationManager instance;

	private final Context context;
	LocationManager locationManager;
	/**
	 * 是否已请求 GPS 位置更新
	 */
	boolean listening = false;
	/**
	 * GPS 是否已定位（首次定位后为 true，GPS 停止后为 false）
	 */
	boolean hasFix = false;
	/**
	 * 是否收到过 GPS 位置
	 */
	boolean hasLocation = false;

	private GpsLocationManager(Context context) {
		this.context = context;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static synchronized GpsLocationManager getInstance(Context context) {
		if (instance == null) {
			// The application context is kept where one exists, so this long-lived singleton does
			// not hold on to the caller's context.
			instance = new GpsLocationManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		return instance;
	}

	@Override
	public void onGpsStatusChanged(int event) {
		if (event == GpsStatus.GPS_EVENT_FIRST_FIX) {
			hasFix = true;
		} else if (event == GpsStatus.GPS_EVENT_STOPPED) {
			hasFix = false;
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		hasLocation = true;
		// Listeners come from LocationService's shared map, not from the LocationClient that
		// started GPS.
		for (LocationListener listener : LocationService.getInstance(context).listeners.values()) {
			try {
				listener.onLocationChanged(location);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
		// hasFix is cleared, but hasLocation stays true once any location has arrived.
		hasFix = false;
	}
}
