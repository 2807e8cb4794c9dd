/*
 * Wraps the Mapbox map view so that callers receive a MineMap wrapper instead of the raw map. Each
 * constructor creates the UiSettings and MapSettings helpers, resolves a static data directory,
 * and requests the map asynchronously; the ready callback builds the MineMap and passes it to any
 * listener registered by then. When the static offline flag is set, registering a listener first
 * reads license.json from the data directory, Base64-decodes it, parses it as JSON and lets its
 * AuthType choose checks on device id, SD card serial, expiry date, or device plus date. Car
 * setters forward to MineMap and, in FIXED car mode, mirror icon and navigation-compass state onto
 * UiSettings. The data path, the licence text and the SD card path are static, so all instances
 * share them.
 */
package com.talrirex.minemap.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.mapbox.common.AccountManager;
import com.mapbox.core.utils.TextUtils;
import com.mapbox.maps.MapboxMap;
import com.talrirex.minemap.geometry.LatLng;
import com.talrirex.minemap.overlay.Marker;
import com.talrirex.minemap.overlay.MarkerManager;
import com.talrirex.minemap.utils.Base64Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapView extends com.mapbox.maps.MapView {
    /**
     * Static and shared by every instance: each constructor overwrites it, and readFile builds the
     * license.json path from whatever value was stored last.
     */
    private static String dataPath;
    private MineMap mineMap;
    private Context context;
    private UiSettings uiSettings;
    private MapSettings mapSettings;
    /**
     * Defaults to false, in which case addOnMapReadyListener registers the callback directly and
     * reads no licence.
     */
    private static boolean mIsOffLineAuth;
    /**
     * Set only by the two-argument addOnMapReadyListener, so the one-argument overload reports to
     * whichever auth listener an earlier call stored.
     */
    private MapView.OnAuthListener onAuthListener;
    private MapView.OnMapReadyListener onMapReadyListener = null;
    /**
     * Handed to getMapAsync by every constructor; once the map has loaded it creates the MineMap
     * and notifies the listener if one is already registered, and a listener registered later is
     * called directly by addOnMapReadyListener because mineMap is then non-null.
     */
    private Function1<MapboxMap, Unit> onMapReadyListenerImpl = new Function1<MapboxMap, Unit>() {
        public Unit invoke(MapboxMap it) {
            MapView.this.mineMap = new MineMap(it, MapView.this.context);
            if (MapView.this.onMapReadyListener != null) {
                MapView.this.onMapReadyListener.onMapReady(MapView.this.mineMap);
            }

            // Kotlin's Function1 expects a Unit result; returning null from Java is accepted by
            // the caller.
            return null;
        }
    };
    /**
     * Decoded licence JSON text, written by readFile and read again by GetLocalKey.getList during
     * the same check.
     */
    private static String mOfflineLicense = "";
    /**
     * Cached sysfs directory of the SD card block device; an empty value means none has been found
     * yet, so the lookup runs again on the next call.
     */
    private static String sdcardDevicePath = "";
    /**
     * Guards the lazy fill of the static dataPath in getResourcesCachePath.
     */
    private static Lock resourcesCachePathLoaderLock = new ReentrantLock();

    /**
     * All four constructors share the same sequence: helpers first, then the data path, and
     * getMapAsync last so the helpers exist before the map-ready callback can fire.
     */
    public MapView(Context context) {
        super(context);
        this.context = context;
        uiSettings = new UiSettings(this);
        mapSettings = new MapSettings(this);
        // The account manager's path wins; only an empty result falls back to the app's own
        // storage directory.
        dataPath = AccountManager.getDataPath();
        if (TextUtils.isEmpty(dataPath)) {
            dataPath = this.getResourcesCachePath(this.context);
        }
        this.getMapAsync(onMapReadyListenerImpl);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        uiSettings = new UiSettings(this);
        mapSettings = new MapSettings(this);
        dataPath = AccountManager.getDataPath();
        if (TextUtils.isEmpty(dataPath)) {
            dataPath = this.getResourcesCachePath(this.context);
        }
        this.getMapAsync(onMapReadyListenerImpl);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        uiSettings = new UiSettings(this);
        mapSettings = new MapSettings(this);
        dataPath = AccountManager.getDataPath();
        if (TextUtils.isEmpty(dataPath)) {
            dataPath = this.getResourcesCachePath(this.context);
        }
        this.getMapAsync(onMapReadyListenerImpl);
    }

    /**
     * Unwraps the wrapper options into the underlying Mapbox init options before the shared setup
     * runs.
     */
    public MapView(Context context, MapInitOptions mapInitOptions) {
        super(context, mapInitOptions.getImpl());
        this.context = context;
        uiSettings = new UiSettings(this);
        mapSettings = new MapSettings(this);
        dataPath = AccountManager.getDataPath();
        if (TextUtils.isEmpty(dataPath)) {
            dataPath = this.getResourcesCachePath(this.context);
        }
        this.getMapAsync(onMapReadyListenerImpl);
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    public void onLowMemory() {
        super.onLowMemory();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Forwards only to MineMap, not to the superclass; before the map is ready mineMap is null and
     * the call does nothing.
     */
    public void onResume() {
        if (mineMap != null) {
            mineMap.onResume();
        }
    }

    public void onPause() {
        if (mineMap != null) {
            mineMap.onPause();
        }
    }

    /**
     * Returns null until the map-ready callback has run.
     */
    public MineMap getMap() {
        return mineMap;
    }

    /**
     * The null checks below test the parameter, which shadows the field of the same name, so a
     * null argument registers nothing. Offline mode reloads the licence on every call, branches on
     * AuthType, and on success calls onAuthSuccess before storing the listener and, if the map is
     * ready, calling it at once. Any AuthType other than 0 to 4 matches no case, so neither the
     * auth listener nor the ready listener is called.
     */
    public final void addOnMapReadyListener(MapView.OnMapReadyListener onMapReadyListener) {
        if (mIsOffLineAuth) {
            // Refreshes the static licence text from disk, so a licence file replaced at runtime
            // is seen on the next registration.
            readFile();
            if (isStringValid(mOfflineLicense)) {
                try {
                    JSONObject jsonObject = new JSONObject(mOfflineLicense);
                    // AuthType is stored as a string in the JSON and converted to an int here.
                    int type = Integer.parseInt(jsonObject.getString("AuthType"));
                    String time;
                    boolean phoneResult;
                    int sdResult;
                    switch (type) {
                        // Type 0 needs no further check and always succeeds.
                        case 0:
                            if (onAuthListener != null)
                                onAuthListener.onAuthSuccess();
                            if (onMapReadyListener != null) {
                                this.onMapReadyListener = onMapReadyListener;
                                if (mineMap != null) {
                                    onMapReadyListener.onMapReady(mineMap);
                                }
                            }
                            break;
                        // Type 1 succeeds only when the stored or computed device id appears in
                        // the licence's device_key array.
                        case 1:
                            phoneResult = new GetLocalKey().comparisonPhone();
                            if (phoneResult) {
                                if (onAuthListener != null) {
                                    onAuthListener.onAuthSuccess();
                                }
                                if (onMapReadyListener != null) {
                                    this.onMapReadyListener = onMapReadyListener;
                                    if (mineMap != null) {
                                        onMapReadyListener.onMapReady(mineMap);
                                    }
                                }
                            } else {
                                if (onAuthListener != null) {
                                    onAuthListener.onAuthFailed("离线授权验证设备ID失败");
                                }
                            }
                            break;
                        // comparisonSD returns 0 for a matching serial, -1 for no match or an
                        // empty list, and -2 when no serial could be read.
                        case 2:
                            sdResult = new GetLocalKey().comparisonSD();
                            if (sdResult == 0) {
                                if (onAuthListener != null)
                                    onAuthListener.onAuthSuccess();
                                if (onMapReadyListener != null) {
                                    this.onMapReadyListener = onMapReadyListener;
                                    if (mineMap != null) {
                                        onMapReadyListener.onMapReady(mineMap);
                                    }
                                }
                            } else if (sdResult == -1) {
                                if (onAuthListener != null)
                                    onAuthListener.onAuthFailed("不支持的SD授权码，离线授权失败");
                            } else if (sdResult == -2) {
                                if (onAuthListener != null)
                                    onAuthListener.onAuthFailed("获取不到SD卡信息，离线授权失败");
                            }
                            break;
                        // Type 3 compares today with the licence's "time" field in yyyy-MM-dd
                        // form.
                        case 3:
                            time = jsonObject.getString("time");
                            boolean timeResult = new GetLocalKey().comparisonTime(time);
                            if (timeResult) {
                                if (onAuthListener != null)
                                    onAuthListener.onAuthSuccess();
                                if (onMapReadyListener != null) {
                                    this.onMapReadyListener = onMapReadyListener;
                                    if (mineMap != null) {
                                        onMapReadyListener.onMapReady(mineMap);
                                    }
                                }
                            } else {
                                if (onAuthListener != null) {
                                    onAuthListener.onAuthFailed("授权日期截止");
                                }
                            }
                            break;
                        // Type 4 checks the device first; the date is checked only after the
                        // device matches, so a foreign device reports the device-id message even
                        // when the date has passed.
                        case 4:
                            time = jsonObject.getString("time");
                            phoneResult = new GetLocalKey().comparisonPhone();
                            if (phoneResult) {
                                timeResult = new GetLocalKey().comparisonTime(time);
                                if (timeResult) {
                                    if (onAuthListener != null)
                                        onAuthListener.onAuthSuccess();
                                    if (onMapReadyListener != null) {
                                        this.onMapReadyListener = onMapReadyListener;
                                        if (mineMap != null) {
                                            onMapReadyListener.onMapReady(mineMap);
                                        }
                                    }
                                } else {
                                    if (onAuthListener != null) {
                                        onAuthListener.onAuthFailed("授权日期截止");
                                    }
                                }
                            } else {
                                if (onAuthListener != null) {
                                    onAuthListener.onAuthFailed("离线授权验证设备ID失败");
                                }
                            }
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (onAuthListener != null) {
                        onAuthListener.onAuthFailed("离线授权文件解析错误");
                    }
                }
            } else {
                if (onAuthListener != null) {
                    onAuthListener.onAuthFailed("离线授权文件解析错误");
                }
            }
        } else {
            if (onMapReadyListener != null) {
                this.onMapReadyListener = onMapReadyListener;
                if (mineMap != null) {
                    onMapReadyListener.onMapReady(mineMap);
                }
            }
        }

    }

    /**
     * Same checks as the one-argument overload, but the auth listener is stored first, so later
     * one-argument calls report to it as well.
     */
    public final void addOnMapReadyListener(MapView.OnMapReadyListener callback, OnAuthListener onAuthListener) {
        if (mIsOffLineAuth) {
            this.onAuthListener = onAuthListener;
            readFile();
            if (isStringValid(mOfflineLicense)) {
                try {
                    JSONObject jsonObject = new JSONObject(mOfflineLicense);
                    int type = Integer.parseInt(jsonObject.getString("AuthType"));
                    String time;
                    boolean phoneResult;
                    int sdResult;
                    switch (type) {
                        case 0:
                            if (onAuthListener != null)
                                onAuthListener.onAuthSuccess();
                            if (callback != null) {
                                this.onMapReadyListener = callback;
                                if (mineMap != null) {
                                    callback.onMapReady(mineMap);
                                }
                            }
                            break;
                        case 1:
                            phoneResult = new GetLocalKey().comparisonPhone();
                            if (phoneResult) {
                                if (onAuthListener != null) {
                                    onAuthListener.onAuthSuccess();
                                }
                                if (callback != null) {
                                    this.onMapReadyListener = callback;
                                    if (mineMap != null) {
                                        callback.onMapReady(mineMap);
                                    }
                                }
                            } else {
                                if (onAuthListener != null) {
                                    onAuthListener.onAuthFailed("离线授权验证设备ID失败");
                                }
                            }
                            break;
                        case 2:
                            sdResult = new GetLocalKey().comparisonSD();
                            if (sdResult == 0) {
                                if (onAuthListener != null)
                                    onAuthListener.onAuthSuccess();
                                if (callback != null) {
                                    this.onMapReadyListener = callback;
                                    if (mineMap != null) {
                                        callback.onMapReady(mineMap);
                                    }
                                }
                            } else if (sdResult == -1) {
                                if (onAuthListener != null)
                                    onAuthListener.onAuthFailed("不支持的SD授权码，离线授权失败");
                            } else if (sdResult == -2) {
                                if (onAuthListener != null)
                                    onAuthListener.onAuthFailed("获取不到SD卡信息，离线授权失败");
                            }
                            break;
                        case 3:
                            time = jsonObject.getString("time");
                            boolean timeResult = new GetLocalKey().comparisonTime(time);
                            if (timeResult) {
                                if (onAuthListener != null)
                                    onAuthListener.onAuthSuccess();
                                if (callback != null) {
                                    this.onMapReadyListener = callback;
                                    if (mineMap != null) {
                                        callback.onMapReady(mineMap);
                                    }
                                }
                            } else {
                                if (onAuthListener != null) {
                                    onAuthListener.onAuthFailed("授权日期截止");
                                }
                            }
                            break;
                        case 4:
                            time = jsonObject.getString("time");
                            phoneResult = new GetLocalKey().comparisonPhone();
                            if (phoneResult) {
                                timeResult = new GetLocalKey().comparisonTime(time);
                                if (timeResult) {
                                    if (onAuthListener != null)
                                        onAuthListener.onAuthSuccess();
                                    if (callback != null) {
                                        this.onMapReadyListener = callback;
                                        if (mineMap != null) {
                                            callback.onMapReady(mineMap);
                                        }
                                    }
                                } else {
                                    if (onAuthListener != null) {
                                        onAuthListener.onAuthFailed("授权日期截止");
                                    }
                                }
                            } else {
                                if (onAuthListener != null) {
                                    onAuthListener.onAuthFailed("离线授权验证设备ID失败");
                                }
                            }
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (onAuthListener != null) {
                        onAuthListener.onAuthFailed("离线授权文件解析错误");
                    }
                }
            } else {
                if (onAuthListener != null) {
                    onAuthListener.onAuthFailed("离线授权文件解析错误");
                }
            }
        } else {
            if (callback != null) {
                this.onMapReadyListener = callback;
                if (mineMap != null) {
                    callback.onMapReady(mineMap);
                }
            }
        }

    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public MapSettings getMapSettings() {
        return mapSettings;
    }

    /**
     * Delegates to the Mapbox snapshot call; OnSnapshotReadyCallback extends the Mapbox callback
     * type, so it can be passed through as is.
     */
    public void getSnapshot(MapView.OnSnapshotReadyCallback callback) {
        this.snapshot(callback);
    }

    /**
     * getLeft and the other bounds are in the parent's coordinates, so the rectangle gives the
     * view's placement within its parent rather than starting at 0,0.
     */
    public RectF getViewport() {
        return new RectF(this.getLeft(), this.getTop(), this.getRight(), this.getBottom());
    }

    /**
     * Like every car method below, this dereferences mineMap, so it may only run after the
     * map-ready callback has created it. The overlay icon follows the flag only in FIXED mode.
     */
    public void setCarEnabled(boolean carEnabled) {
        mineMap.setCarEnabled(carEnabled);
        if (mineMap.getCarMode() == CarMode.FIXED) {
            uiSettings.setIconEnabled(carEnabled);
        }
    }

    public boolean isCarEnabled() {
        return mineMap.isCarEnabled();
    }

    /**
     * The overlay icon and navigation compass are toggled using the mode that is current before
     * the switch: if the car was in FIXED mode they are hidden, otherwise shown. Each toggle
     * happens only when its feature is enabled and the mode really changes.
     */
    public void setCarMode(CarMode carMode) {
        if (mineMap.isCarEnabled() && carMode != mineMap.getCarMode()) {
            if (mineMap.getCarMode() == CarMode.FIXED) {
                uiSettings.setIconEnabled(false);
            } else {
                uiSettings.setIconEnabled(true);
            }
        }
        if (mineMap.isCarNaviCompassEnabled() && carMode != mineMap.getCarMode()) {
            if (mineMap.getCarMode() == CarMode.FIXED) {
                uiSettings.setNaviCompassEnabled(false);
            } else {
                uiSettings.setNaviCompassEnabled(true);
            }
        }
        // Applied last because the checks above must read the old mode.
        mineMap.setCarMode(carMode);
    }

    public CarMode getCarMode() {
        return mineMap.getCarMode();
    }

    /**
     * In FIXED mode, NORTH resets the bearing and locks rotation gestures so the map stays
     * north-up, HEAD zeroes the icon rotation and allows rotation, and any other type only allows
     * rotation. In other modes only MineMap is updated.
     */
    public void setCarDirectionType(DirectionType carDirectionType) {
        mineMap.setCarDirectionType(carDirectionType);
        if (mineMap.getCarMode() == CarMode.FIXED) {
            if (carDirectionType == DirectionType.NORTH) {
                mineMap.resetNorth();
                mapSettings.setGesturesRotateEnabled(false);
            } else if (carDirectionType == DirectionType.HEAD) {
                uiSettings.setIconRotation(0.0F);
                mapSettings.setGesturesRotateEnabled(true);
            } else {
                mapSettings.setGesturesRotateEnabled(true);
            }
        }
    }

    public DirectionType getCarDirectionType() {
        return mineMap.getCarDirectionType();
    }

    /**
     * The overlay icon is turned only for FIXED plus NORTH, where the map stays north-up and the
     * icon itself must show the heading; for example a value of 90 turns the icon a quarter turn.
     */
    public void setCarRotate(double carRotate) {
        mineMap.setCarRotate(carRotate);
        if (mineMap.getCarMode() == CarMode.FIXED && mineMap.getCarDirectionType() == DirectionType.NORTH) {
            uiSettings.setIconRotation((float) carRotate);
        }
    }

    public float getCarRotation() {
        return mineMap.getCarRotation();
    }

    public void setCarImage(String id, Drawable drawable) {
        mineMap.setCarImage(id, drawable);
        uiSettings.setIconImage(drawable);
    }

    /**
     * In FIXED mode the coordinate is projected to screen pixels through MineMap, and the icon and
     * compass are both moved to that point.
     */
    public void setCarPosition(LatLng carPosition) {
        mineMap.setCarPosition(carPosition);
        if (mineMap.getCarMode() == CarMode.FIXED) {
            uiSettings.setIconPosition(mineMap.toScreenLocation(carPosition));
            uiSettings.setNaviCompassPosition(mineMap.toScreenLocation(carPosition));
        }
    }

    public LatLng getCarPosition() {
        return mineMap.getCarPosition();
    }

    /**
     * The margin setters act only in FIXED mode and do not store the value elsewhere, so a call
     * made in another mode has no effect; the compass follows only when it is enabled.
     */
    public void setCarMarginLeft(int carMarginLeft) {
        if (mineMap.getCarMode() == CarMode.FIXED) {
            uiSettings.setIconMarginLeft(carMarginLeft);
            if (this.isCarNaviCompassEnabled()) {
                uiSettings.setNaviCompassMarginLeft(carMarginLeft);
            }
        }
    }

    public void setCarMarginTop(int carMarginTop) {
        if (mineMap.getCarMode() == CarMode.FIXED) {
            uiSettings.setIconMarginTop(carMarginTop);
            if (this.isCarNaviCompassEnabled()) {
                uiSettings.setNaviCompassMarginTop(carMarginTop);
            }
        }
    }

    public void setCarMarginRight(int carMarginRight) {
        if (mineMap.getCarMode() == CarMode.FIXED) {
            uiSettings.setIconMarginRight(carMarginRight);
            if (this.isCarNaviCompassEnabled()) {
                uiSettings.setNaviCompassMarginRight(carMarginRight);
            }
        }
    }

    public void setCarMarginBottom(int carMarginBottom) {
        if (mineMap.getCarMode() == CarMode.FIXED) {
            uiSettings.setIconMarginBottom(carMarginBottom);
            if (this.isCarNaviCompassEnabled()) {
                uiSettings.setNaviCompassMarginBottom(carMarginBottom);
            }
        }
    }

    /**
     * Same rule as the margin setters: FIXED mode only, compass included only when enabled.
     */
    public void setCarGravity(int carGravity) {
        if (mineMap.getCarMode() == CarMode.FIXED) {
            uiSettings.setIconGravity(carGravity);
            if (this.isCarNaviCompassEnabled()) {
                uiSettings.setNaviCompassGravity(carGravity);
            }
        }
    }

    /**
     * MineMap always stores the flag; the on-screen compass is toggled only in FIXED mode.
     */
    public void setCarNaviCompassEnabled(boolean naviCompassEnabled) {
        mineMap.setCarNaviCompassEnabled(naviCompassEnabled);
        if (mineMap.getCarMode() == CarMode.FIXED) {
            uiSettings.setNaviCompassEnabled(naviCompassEnabled);
        }
    }

    public boolean isCarNaviCompassEnabled() {
        return mineMap.isCarNaviCompassEnabled();
    }

    /**
     * Each compass image setter registers the drawable with MineMap under the id and also sets it
     * on the overlay compass, regardless of mode.
     */
    public void setCarNaviCompassRingImage(String id, Drawable drawable) {
        mineMap.setCarNaviCompassRingImage(id, drawable);
        uiSettings.setNaviCompassRingImage(drawable);
    }

    public void setCarNaviCompassNorthImage(String id, Drawable drawable) {
        mineMap.setCarNaviCompassNorthImage(id, drawable);
        uiSettings.setNaviCompassNorthImage(drawable);
    }

    public void setCarNaviCompassSouthImage(String id, Drawable drawable) {
        mineMap.setCarNaviCompassSouthImage(id, drawable);
        uiSettings.setNaviCompassSouthImage(drawable);
    }

    public void setCarNaviCompassWestImage(String id, Drawable drawable) {
        mineMap.setCarNaviCompassWestImage(id, drawable);
        uiSettings.setNaviCompassWestImage(drawable);
    }

    public void setCarNaviCompassEastImage(String id, Drawable drawable) {
        mineMap.setCarNaviCompassEastImage(id, drawable);
        uiSettings.setNaviCompassEastImage(drawable);
    }

    /**
     * Creates the marker manager on first use, so an adapter can be set before any marker has been
     * added.
     */
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        if (mineMap.markerManager == null) {
            mineMap.markerManager = new MarkerManager(this, mineMap.getImpl());
        }
        mineMap.markerManager.setInfoWindowAdapter(adapter);
    }

    /**
     * Called with the MineMap wrapper once both the map has loaded and a listener is registered,
     * whichever happens last.
     */
    public interface OnMapReadyListener {
        void onMapReady(MineMap mineMap);
    }

    /**
     * onAuthFailed receives one of the fixed messages passed in addOnMapReadyListener.
     */
    public interface OnAuthListener {
        void onAuthSuccess();
        void onAuthFailed(String error);
    }

    public interface OnSnapshotReadyCallback extends com.mapbox.maps.MapView.OnSnapshotReady {
        @Override
        void onSnapshotReady(Bitmap bitmap);
    }

    /**
     * Returns the view shown as the info window for the given marker.
     */
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);
    }

    /**
     * Locked check-then-set: if another instance filled dataPath while this thread waited, that
     * value is reused instead of being computed again.
     */
    private String getResourcesCachePath(Context context) {
        MapView.resourcesCachePathLoaderLock.lock();

        String ex;
        try {
            if (TextUtils.isEmpty(dataPath)) {
                dataPath = this.getCachePath(context);
            }

            ex = dataPath;
        } finally {
            MapView.resourcesCachePathLoaderLock.unlock();
        }

        return ex;
    }

    /**
     * Prefers the app's external files directory when storage is mounted; getExternalFilesDir can
     * return null, and the resulting NullPointerException is swallowed so the internal files
     * directory is used instead.
     */
    private String getCachePath(Context context) {
        String cachePath = null;
        if (this.isExternalStorageReadable()) {
            try {
                cachePath = context.getExternalFilesDir(null).getAbsolutePath();
            } catch (NullPointerException e) {
            }
        }

        if (cachePath == null) {
            cachePath = context.getFilesDir().getAbsolutePath();
        }

        return cachePath;
    }

    private boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        // These strings are the values of Environment.MEDIA_MOUNTED and MEDIA_MOUNTED_READ_ONLY,
        // so read-only storage also counts as readable.
        return "mounted".equals(state) || "mounted_ro".equals(state);
    }

    /**
     * Reads license.json from dataPath and stores its decoded text in mOfflineLicense. dataPath
     * must already be set, which every constructor does.
     */
    private static void readFile() {

        StringBuilder data = new StringBuilder();
        File file;
        // Backslashes are turned into slashes only for the trailing-separator test, so the join
        // adds a slash only when dataPath lacks one.
        if (dataPath.replaceAll("\\\\", "/").endsWith("/")) {
            file = new File(dataPath + "license.json");
        } else {
            file = new File(dataPath + "/license.json");
        }

        String result = "";
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            String line;
            StringBuffer stringBuffer = new StringBuffer();
            // Each line is trimmed and joined with no separator, so Base64 text wrapped over
            // several lines becomes one continuous string.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(line.trim());
            }
            result = stringBuffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
            data.delete(0, data.length());
            // A missing or unreadable file leaves an empty string to decode.
            result = "";
        } finally {
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // If decoding throws, mOfflineLicense keeps its previous value, as it is static and
            // not reset here.
            mOfflineLicense = Base64Utils.decodeWord(result);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Every check creates a fresh instance, so result always starts as false and the preferences
     * handle is reopened on first use.
     */
    private class GetLocalKey {
        private boolean result = false;
        private SharedPreferences mSharedPreferences;

        public GetLocalKey() {
        }

        /**
         * Picks the key array by AuthType: 1 and 4 use device_key, 2 uses SD_key. Any other type
         * leaves an empty field name, getJSONArray throws, and null is returned; an empty array
         * also gives null, so callers must check for null.
         */
        public List<String> getList() {
            int authType = 0;
            List<String> keyList = null;
            try {
                JSONObject jsonObject = new JSONObject(mOfflineLicense);
                authType = Integer.parseInt(jsonObject.getString("AuthType"));
                JSONArray jsonArray;
                String authField = "";
                switch (authType) {
                    case 1:
                        authField = "device_key";
                        break;
                    case 2:
                        authField = "SD_key";
                        break;
                    case 4:
                        authField = "device_key";
                        break;
                }
                jsonArray = jsonObject.getJSONArray(authField);
                if (jsonArray.length() > 0) {
                    keyList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Elements are cast to String, so a numeric entry in the array throws
                        // ClassCastException, which is not a JSONException and is not caught here.
                        keyList.add((String) jsonArray.get(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return keyList;
        }

        /**
         * The expiry string is parsed as midnight at the start of that day in the default time
         * zone, and the check passes while now is at or before it. For expiry day D, any time
         * during D is later than D 00:00, so the check already fails on D itself.
         */
        private boolean comparisonTime(String time) {
            Date date = new Date();
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date1 = null;
            try {
                date1 = format.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return date.compareTo(date1) <= 0;
        }

        private boolean comparisonPhone() {
            try {
                String imeiString = null;

                // The device id is cached in the "config" preferences, so it is computed once and
                // reused on later checks.
                imeiString = getString(context, "minemap_sdk_device_id", "");

                if (TextUtils.isEmpty(imeiString)) {
                    imeiString = getPhoneID(context);
                    putString(context, "minemap_sdk_device_id", imeiString);
                }
                // An empty device id passes the check without consulting the licence list.
                if (TextUtils.isEmpty(imeiString)) return true;

                List<String> deviceList = getList();

                if (deviceList != null && deviceList.size() > 0) {
                    for (String key : deviceList) {
                        if (imeiString.equals(key)) {
                            result = true;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Returns -2 when no serial can be read. Otherwise each non-matching entry sets -1 and a
         * match sets 0 and stops: for entries [a, b] and serial b, a gives -1, then b gives 0. A
         * null or empty list gives -1.
         */
        private int comparisonSD() {
            int result = 0;
            //获取本机SD卡授权码
            String sdStr = "";
            sdStr = getSdcardSerial();
            if (sdStr.isEmpty()) {
                result = -2;
            } else {
                List<String> sdList = getList();
                if (sdList != null && sdList.size() > 0) {
                    for (String SD : sdList) {
                        if (sdStr.equals(SD)) {
                            result = 0;
                            break;
                        }
                        result = -1;
                    }
                } else {
                    result = -1;
                }
            }
            return result;
        }

        /**
         * Opens the private "config" preferences on first use; apply writes asynchronously, so the
         * value is in memory at once but may not yet be on disk.
         */
        private void putString(Context context, String key, String value) {
            if (mSharedPreferences == null) {
                mSharedPreferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
            }
            mSharedPreferences.edit().putString(key, value).apply();
        }

        private String getString(Context context, String key, String value) {
            if (mSharedPreferences == null) {
                mSharedPreferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
            }
            return mSharedPreferences.getString(key, value);
        }
    }

    /**
     * Rejects null, blank text and the literal word "null", each checked after trimming.
     */
    private static boolean isStringValid(String text) {
        return text != null && !text.trim().equals("") && !text.trim().equals("null");
    }

    /**
     * Builds the id from the Android ID followed by the hardware serial, skipping an empty or
     * "unknown" serial. From API level 28 the serial comes from Build.getSerial, which needs
     * READ_PHONE_STATE; without that permission the legacy Build.SERIAL is returned on its own.
     * From API level 26 on, a collected id is discarded and the pseudo id is returned instead.
     */
    private static String getPhoneID(Context activity) {
        String imeistring;
        String phoneId;
        StringBuffer stringBuffer = new StringBuffer();
        try {
            String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(androidId)) {
                stringBuffer.append(androidId);
            }
            phoneId = Build.SERIAL;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (ActivityCompat.checkSelfPermission(activity, "android.permission.READ_PHONE_STATE")
                        != PackageManager.PERMISSION_GRANTED) {
                    return phoneId;
                }
                phoneId = Build.getSerial();
            }

            if (!TextUtils.isEmpty(phoneId) && !phoneId.equals("unknown")) {
                stringBuffer.append(phoneId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            imeistring = getPseudoUniqueID();
        } else {
            imeistring = stringBuffer.toString();
        }

        return imeistring;
    }

    /**
     * A fixed "350" prefix followed by twelve digits, each the last digit of one Build string's
     * length, giving 15 characters. For example a 12-character MODEL contributes 2 and a
     * 7-character BOARD contributes 7. Devices with equal string lengths produce the same id.
     */
    private static String getPseudoUniqueID() {
        String devIdShort = "350" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 +
                Build.HOST.length() % 10 + Build.ID.length() % 10 +
                Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 +
                Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 +
                Build.TYPE.length() % 10 + Build.USER.length() % 10;

        return devIdShort;
    }

    /**
     * Reads the first line of the "serial" file in the SD card's sysfs device directory; any
     * failure, including a missing file or an empty first line, yields an empty string.
     */
    private static String getSdcardSerial() {
        String result = "";
        String serstr = getSdcardDevicePath() + "serial";
        try {
            FileReader fre;
            fre = new FileReader(serstr);
            result = new BufferedReader(fre).readLine().trim();
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Because an empty path also means no card was found, the sysfs probe is repeated on each call
     * until one is found.
     */
    private static String getSdcardDevicePath() {
        if (sdcardDevicePath.isEmpty()) initSdcardDevicePath();
        return sdcardDevicePath;
    }

    /**
     * Probes mmcblk0 to mmcblk2 in order and keeps the last one whose type file reads "sd" in any
     * letter case. If mmcblk0 reads "MMC" and mmcblk1 reads "SD", the path ends at mmcblk1. A
     * block device that does not exist simply throws and is skipped.
     */
    private static void initSdcardDevicePath() {
        boolean accessible = false;
        String pathtmp = "";
        try {
            FileReader fre;
            fre = new FileReader("/sys/block/mmcblk0/device/type");
            accessible = new BufferedReader(fre).readLine().toLowerCase().contentEquals("sd");
            if (accessible) {
                pathtmp = "/sys/block/mmcblk0/device/";
            }
        } catch (Exception e) {

        }

        try {
            FileReader fre;
            fre = new FileReader("/sys/block/mmcblk1/device/type");
            accessible = new BufferedReader(fre).readLine().toLowerCase().contentEquals("sd");
            if (accessible) {
                pathtmp = "/sys/block/mmcblk1/device/";
            }
        } catch (Exception e) {

        }

        try {
            FileReader fre;
            fre = new FileReader("/sys/block/mmcblk2/device/type");
            accessible = new BufferedReader(fre).readLine().toLowerCase().contentEquals("sd");
            if (accessible) {
                pathtmp = "/sys/block/mmcblk2/device/";
            }
        } catch (Exception e) {

        }
        // Stays empty when no probed device is an SD card.
        sdcardDevicePath = pathtmp;
    }
}
