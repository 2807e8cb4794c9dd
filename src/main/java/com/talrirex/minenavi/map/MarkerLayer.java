/*
 * Wraps a native marker layer that is created on a MineMap, and configures its icons, zoom range,
 * icon rotation, text colors, collision and preferred direction. It passes MarkerItem handles to
 * native code one at a time or as a whole list. Native code reports a click through
 * InternalListener with the clicked item's handle. mItemsContainer maps that handle back to its
 * MarkerItem, and each registered Listener is then called with it. release() sets the listener
 * list and the map to null, so addListener and removeListener must be called before it.
 */
package com.talrirex.minenavi.map;

import android.graphics.Bitmap;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MarkerLayer {
	private static final String TAG = "[MarkerLayer]";

	/**
	 * Handle of the native layer. 0 means there is no layer, and every setter and getter then only
	 * logs.
	 */
	private long mHandle = 0;

	// Maps native item handles to their Java objects, used to resolve click callbacks
	private HashMap<Long,MarkerItem> mItemsContainer = new HashMap<Long,MarkerItem>();

	/**
	 * Values for setPreferredDirection. MarkerLayerOptions defaults to 0x04, which is right.
	 */
	public class Direction {
		public static final int unknown = 0x00;
		public static final int up = 0x01;
		public static final int down = 0x02;
		public static final int left = 0x03;
		public static final int right = 0x04;

	}

	/**
	 * Native code keeps the given listener and calls its onMarkerClicked with the handle of a
	 * clicked item.
	 */
	private static native long nativeAlloc(long mapHandle, MarkerLayer.InternalListener internalListener);
	private static native void nativeAddIconWithBitmap(long handle, String iconName, Bitmap iconBitmap);
	private static native void nativeAddIconWithFile(long handle, String iconName, String iconFilePath);
	private static native void nativeSetZoomLevelRange(long handle, float low, float high);
	private static native Vector2DF nativeGetZoomLevelRange(long handle);
	private static native void nativeEnableIconRotatingWithMap(long handle, boolean isIconRotatingWithMap);
	private static native boolean nativeIsIconRotatingWithMap(long handle);
	private static native void nativeSetTextColor(long handle, int rgbaColor);
	private static native int nativeGetTextColor(long handle);
	private static native void nativeSetTextOutColor(long handle, int rgbaColor);
	private static native int nativeGetTextOutColor(long handle);
	private static native void nativeEnableCollision(long handle, boolean isCollision);
	private static native boolean nativeIsCollision(long handle);
	private static native int nativeGetPreferredDirection(long handle);
	private static native void nativeSetPreferredDirection(long handle, int preferredDirection);
	private static native void nativeAddMarkerItem(long handle, long markerItemHandle);
	private static native void nativeSetMarkerItems(long handle, long[] markerItemHandles);
	private static native void nativeRelease(long handle);


	/**
	 * ArrayList allows duplicates, so a listener added twice is called twice for each click.
	 */
	public void addListener(Listener listener) {
		mListeners.add(listener);
	}

	/**
	 * Removes only the first occurrence of the listener.
	 */
	public void removeListener(Listener listener) {
		mListeners.remove(listener);
	}

	private interface InternalListener {
		void onMarkerClicked(long markerClicked);
	}

	private ArrayList<Listener> mListeners = new ArrayList<>();

	public interface Listener {
		void onMarkerClicked(MarkerItem item);
	}

	/**
	 * Clicks are resolved against the map filled by setMarkerItems and addMarkerItem; a handle
	 * that is not found only logs an error.
	 */
	private InternalListener mInternalListener = new InternalListener() {
		@Override
		public void onMarkerClicked(long markerClicked) {
			// The long handle is boxed to a Long key. It matches only items that were put in the
			// map by addMarkerItem or by the latest setMarkerItems with a non-null list.
			MarkerItem item = mItemsContainer.get(markerClicked);
			if (item != null) {
				for (Listener listener : mListeners) {
					listener.onMarkerClicked(item);
				}
			} else {
				if (MineNaviConfig.DEBUG) {
					Logger.e(TAG, "[onMarkerClicked] marker item not found!");
				}
			}
		}
	};

	/**
	 * Field initializers run before this body, so mInternalListener and the map already exist when
	 * the listener is handed to nativeAlloc.
	 */
	public MarkerLayer(MineMap map) {
		mHandle = nativeAlloc(map.getMineMapHandle(), mInternalListener);
	}

	/**
	 * iconBitmap must be non-null when DEBUG is on, because the log line calls toString on it
	 * before the native call.
	 */
	public void addIconWithBitmap(String iconName, Bitmap iconBitmap) {
		if (mHandle != 0) {
			if (MineNaviConfig.DEBUG) {
				Logger.i(2, TAG, "[addIconWithBitmap] -> iconName = " + iconName + ", bitmap = " + iconBitmap.toString());
			}
			synchronized (NativeEnv.SyncObject) {
				nativeAddIconWithBitmap(mHandle, iconName, iconBitmap);
			}
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[addIconWithBitmap] -> Native Object is NULL!");
			}
		}
	}

	public void addIconWithFile(String iconName, String iconFilePath) {
		if (mHandle != 0) {
			if (MineNaviConfig.DEBUG) {
				Logger.i(2, TAG, "[addIconWithFile] -> iconName = " + iconName + ", iconFilePath = " + iconFilePath);
			}
			synchronized (NativeEnv.SyncObject) {
				nativeAddIconWithFile(mHandle, iconName, iconFilePath);
			}
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[addIconWithFile] -> Native Object is NULL!");
			}
		}
	}

	/**
	 * range.getX() is passed as the low bound and range.getY() as the high bound. For example,
	 * (10, 18) sends low=10 and high=18. range must be non-null, because it is read even when
	 * DEBUG is off.
	 */
	public void setZoomLevelRange(Vector2DF range) {
		if (mHandle != 0) {
			if (MineNaviConfig.DEBUG) {
				Logger.i(2, TAG, "[setZoomLevelRange] -> range.x = " + range.getX() + ", range.y = " + range.getY());
			}
			synchronized (NativeEnv.SyncObject) {
				nativeSetZoomLevelRange(mHandle, range.getX(), range.getY());
			}
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[setZoomLevelRange] -> Native Object is NULL!");
			}
		}
	}

	/**
	 * Returns null when there is no handle, and otherwise returns whatever object native code
	 * gives back.
	 */
	public Vector2DF getZoomLevelRange() {
		if (mHandle != 0) {
			Vector2DF range = null;
			synchronized (NativeEnv.SyncObject) {
				range = nativeGetZoomLevelRange(mHandle);
			}
			if (MineNaviConfig.DEBUG) {
				Logger.i(2, TAG, "[getZoomLevelRange] -> range.x = " + range.getX() + ", range.y = " + range.getY());
			}
			return range;
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[getZoomLevelRange] -> Native Object is NULL!");
			}
		}
		return null;
	}

	public void enableIconRotatingWithMap(boolean isIconRotatingWithMap) {
		if (mHandle != 0) {
			if (MineNaviConfig.DEBUG) {
				Logger.i(2, TAG, "[enableIconRotatingWithMap] -> enable = " + isIconRotatingWithMap);
			}
			synchronized (NativeEnv.SyncObject) {
				nativeEnableIconRotatingWithMap(mHandle, isIconRotatingWithMap);
			}
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[enableIconRotatingWithMap] -> Native Object is NULL!");
			}
		}
	}

	public boolean isIconRotatingWithMap() {
		boolean isIconRotatingWithMap = false;
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				isIconRotatingWithMap = nativeIsIconRotatingWithMap(mHandle);
			}
			if (MineNaviConfig.DEBUG) {
				Logger.i(2, TAG, "[isIconRotatingWithMap] -> isIconRotatingWithMap = " + isIconRotatingWithMap);
			}
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[isIconRotatingWithMap] -> Native Object is NULL!");
			}
		}
		return isIconRotatingWithMap;
	}

	/**
	 * The int is passed to native code unchanged. The native parameter is named as an RGBA color.
	 */
	public void setTextColor(int textColor) {
		if (mHandle != 0) {
			if (MineNaviConfig.DEBUG) {
				Logger.i(2, TAG, "[setTextColor] -> textColor = " + textColor);
			}
			synchronized (NativeEnv.SyncObject) {
				nativeSetTextColor(mHandle, textColor);
			}
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[setTextColor] -> Native Object is NULL!");
			}
		}
	}

	/**
	 * Returns 0 when there is no handle.
	 */
	public int getTextColor() {
		int textColor = 0;
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				textColor = nativeGetTextColor(mHandle);
			}
			if (MineNaviConfig.DEBUG) {
				Logger.i(2, TAG, "[getTextColor] -> textColor = " + textColor);
			}
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[getTextColor] -> Native Object is NULL!");
			}
		}
		return textColor;
	}

	public void setTextOutColor(int textOutlineColor) {
		if (mHandle != 0) {
			if (MineNaviConfig.DEBUG) {
				Logger.i(2, TAG, "[setTextOutColor] -> textOutlineColor = " + textOutlineColor);
			}
			synchronized (NativeEnv.SyncObject) {
				nativeSetTextOutColor(mHandle, textOutlineColor);
			}
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[setTextOutColor] -> Native Object is NULL!");
			}
		}
	}

	public int getTextOutColor() {
		int textOutColor = 0;
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				textOutColor = nativeGetTextOutColor(mHandle);
			}
			if (MineNaviConfig.DEBUG) {
				Logger.i(2, TAG, "[getTextOutColor] -> textOutColor = " + textOutColor);
			}
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[getTextOutColor] -> Native Object is NULL!");
			}
		}
		return textOutColor;
	}

	public void enableCollision(boolean isCollision) {
		if (mHandle != 0) {
			if (MineNaviConfig.DEBUG) {
				Logger.i(2, TAG, "[enableCollision] -> enable = " + isCollision);
			}
			synchronized (NativeEnv.SyncObject) {
				nativeEnableCollision(mHandle, isCollision);
			}
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[enableCollision] -> Native Object is NULL!");
			}
		}
	}

	public boolean isCollision() {
		boolean isCollision = false;
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				isCollision = nativeIsCollision(mHandle);
			}
			if (MineNaviConfig.DEBUG) {
				Logger.i(2, TAG, "[isCollision] -> isCollision = " + isCollision);
			}
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[isCollision] -> Native Object is NULL!");
			}
		}
		return isCollision;
	}

	/**
	 * The value is not checked, so anything other than the Direction constants goes straight to
	 * native code.
	 */
	public void setPreferredDirection(int direction) {
		if (mHandle != 0) {
			if (MineNaviConfig.DEBUG) {
				Logger.i(2, TAG, "[setPreferredDirection] -> direction = " + direction);
			}
			synchronized (NativeEnv.SyncObject) {
				nativeSetPreferredDirection(mHandle, direction);
			}
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[setPreferredDirection] -> Native Object is NULL!");
			}
		}
	}

	public int getPreferredDirection() {
		int direction = 0;
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				direction = nativeGetPreferredDirection(mHandle);
			}
			if (MineNaviConfig.DEBUG) {
				Logger.i(2, TAG, "[getPreferredDirection] -> direction = " + direction);
			}
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[getPreferredDirection] -> Native Object is NULL!");
			}
		}
		return direction;
	}

	/**
	 * A null item is ignored. The item is also put in the click map, so clicks on it are
	 * reported.
	 */
	public void addMarkerItem(MarkerItem item) {
		// The item is put in the click map before the native add. An item with the same handle
		// replaces the earlier map entry. Unlike setMarkerItems, this keeps the entries already in
		// the map.
		if (mHandle != 0) {
			if (MineNaviConfig.DEBUG) {
				Logger.i(2, TAG, "[addMarkerItem] -> item = " + (item != null ? String.valueOf(item.getHandle()) : "null"));
			}

			if (item != null) {
				mItemsContainer.put(item.getHandle(), item);
				synchronized (NativeEnv.SyncObject) {
					nativeAddMarkerItem(mHandle, item.getHandle());
				}
			}
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[addMarkerItem] -> Native Object is NULL!");
			}
		}
	}

	/**
	 * Replaces the layer's whole item set. buildItemHash clears the click map first, so items
	 * added earlier through addMarkerItem stop resolving clicks. Handles are copied in list order,
	 * so three items give a long array of length 3. Every element must be non-null, because each
	 * one is dereferenced. A null list sends null to native code and leaves the click map as it
	 * was.
	 */
	public void setMarkerItems(List<MarkerItem> items) {
		if (mHandle != 0) {
			if (MineNaviConfig.DEBUG) {
				Logger.i(2, TAG, "[setMarkerItems]");
			}
			if (items != null) {
				buildItemHash(items);
				long[] itemHandles = new long[items.size()];
				for (int i = 0; i < items.size(); i++) {
					itemHandles[i] = items.get(i).getHandle();
				}
				synchronized (NativeEnv.SyncObject) {
					nativeSetMarkerItems(mHandle, itemHandles);
				}
			} else {
				synchronized (NativeEnv.SyncObject) {
					nativeSetMarkerItems(mHandle, null);
				}
			}
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[setMarkerItems] -> Native Object is NULL!");
			}
		}
	}

	/**
	 * When a handle appears twice, the later item overwrites the earlier one in the map.
	 */
	private void buildItemHash(List<MarkerItem> items) {
		mItemsContainer.clear();
		if (items == null) {
			return;
		}
		for (MarkerItem item : items) {
			mItemsContainer.put(item.getHandle(), item);
		}
	}

	/**
	 * The handle is zeroed before nativeRelease, so a second call, including the one from
	 * finalize(), only logs. Marker items are not released here; each MarkerItem frees its own
	 * native object through its own release().
	 */
	public void release() {
		if (mHandle != 0) {
			long handle = mHandle;
			mHandle = 0;
			nativeRelease(handle);
			mListeners = null;
			mItemsContainer = null;
			mInternalListener = null;
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[release] handle is NULL!");
			}
		}
	}

	/**
	 * Frees the native layer if release() was never called.
	 */
	@Override
	protected void finalize() throws Throwable {
		release();
		super.finalize();
	}
}
