/*
 * Adapts one LocationClient's listener list to the location service's single-listener callbacks.
 * ClientListener passes each callback to every target in list order. It drops locations whose
 * provider is "cell" while forbidNetLocBack is set.
 */
package com.elvenia.android.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import java.util.List;

/**
 * 把定位服务的回调分发给 LocationClient 的监听
 */
final class LocationDispatcher {

	/**
	 * 一个 LocationClient 在定位服务中的监听；forbidNetLocBack 为 true 时不回调网络定位结果
	 */
	static class ClientListener implements LocationListener {
		final String name;
		private final List<LocationListener> targets;
		/**
		 * volatile because setForbidNetLocBack runs on the caller's thread while callbacks read
		 * the flag on another thread.
		 */
		volatile boolean forbidNetLocBack;

		ClientListener(String name, List<LocationListener> targets) {
			this.name = name;
			this.targets = targets;
		}

		@Override
		public void onLocationChanged(Location location) {
			// "cell" is the provider LocationService gives its network results, so GPS locations
			// still pass while the flag is set.
			if (forbidNetLocBack && "cell".equals(location.getProvider())) {
				return;
			}
			for (LocationListener l : targets) {
				// An exception thrown by one target is not caught here, so later targets do not
				// receive that location.
				l.onLocationChanged(location);
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			for (LocationListener l : targets) {
				l.onStatusChanged(provider, status, extras);
			}
		}

		@Override
		public void onProviderEnabled(String provider) {
			for (LocationListener l : targets) {
				l.onProviderEnabled(provider);
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
			for (LocationListener l : targets) {
				l.onProviderDisabled(provider);
			}
		}
	}
}
