/*
 * Wraps one native map renderer, held as the handle mMineMap, behind a Java API for camera,
 * layers, markers, overlays and drawing; most calls forward to a static native method while
 * holding the process-wide NativeEnv.SyncObject lock. Native events arrive through
 * InternalListener carrying raw handles, are mapped back to Marker and Overlay objects via
 * handle-keyed registries, and fan out to the public Listener list. Markers and overlays join
 * those registries in addMarker, addOverlay and the add* builders, and leave through remove,
 * detach or clearAll, which also destroys the native map. setMyLocationStyle starts a location and
 * orientation-sensor path that moves the location marker and the camera through MapAnimator.
 */
package com.talrirex.minenavi.map;

import static com.talrirex.minenavi.mapdal.MineNaviConfig.DEBUG;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.talrirex.minenavi.SDKInitializer;
import com.talrirex.minenavi.location.MineLocation;
import com.talrirex.minenavi.location.MineLocationListener;
import com.talrirex.minenavi.location.MineLocationManager;
import com.talrirex.minenavi.location.MineLocationOptions;
import com.talrirex.minenavi.mapdal.CoordType;
import com.talrirex.minenavi.mapdal.DataUpdateObjectsManager;
import com.talrirex.minenavi.mapdal.InitializationException;
import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.NdsPoint;
import com.talrirex.minenavi.mapdal.NdsRect;
import com.talrirex.minenavi.mapdal.Range;
import com.talrirex.minenavi.navi.RouteBase;
import com.talrirex.minenavi.util.MineNaviUtil;
import com.talrirex.minenavi.util.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The native map is created once in the constructor and destroyed in clearAll; clearAll then sets
 * mMineMap back to 0, so a second clearAll (for example from finalize after an explicit call) does
 * nothing.
 */
public class MineMap {
    private static final String TAG = "[MineMap]";
    /**
     * Native map handle returned by nativeCreate and passed as the first argument to almost every
     * native call; copyMapState, moveMarkers and moveOverlays also read this field on another
     * instance, so that instance must still hold a live handle.
     */
    private long mMineMap = 0;
    /**
     * Registry from native overlay handle to the Java Overlay, used to turn handles from callbacks
     * and hit tests back into objects; addOverlay and insertOverlayAtIndex add entries only for a
     * nonzero handle that is not yet present.
     */
    private ConcurrentHashMap<Long, Overlay> mInternalOverlays = null;
    /**
     * Registry from native marker handle to Marker, filled by addMarker and emptied by
     * removeMarker, detachMarker, removeAllMarkers and clearAll; callbacks for handles missing
     * here are dropped.
     */
    private ConcurrentHashMap<Long, Marker> mInternalMarkers = null;
    /**
     * Points overlays registered by handle in addPointsOverlay; they are also registered in
     * mInternalOverlays through addOverlay, so both maps hold the same object.
     */
    private ConcurrentHashMap<Long, PointsOverlay> mInternalPointsOverlays = null;
    /**
     * Callback object handed to nativeCreate; it is the only path by which native events reach the
     * public listeners.
     */
    private InternalListener mInternalListener = null;
    private OnMarkerDragListener mOnMarkerDragListener = null;
    /**
     * Public listeners in order of addition; the constructor's listener is first, and ArrayList
     * allows the same listener twice, in which case it is notified twice per event.
     */
    private ArrayList<Listener> mListeners = new ArrayList<>();
    /**
     * Read by draw on every frame: when true, draw uses one of the two mask paths instead of the
     * plain native draw.
     */
    private boolean mEnableMaskDraw = false;
    /**
     * When set and masking is on, draw passes this drawer's handle and method to nativeMaskDraw;
     * when null, the flat mMaskColor is used instead.
     */
    private MaskDrawer mMaskDrawer = null;
    private int mMaskColor = 0x80000000;
    /**
     * Created at the end of the constructor, after the native handle exists; its durations are in
     * seconds, as commitAnimations divides milliseconds by 1000 before handing them over.
     */
    private MapAnimator mMapAnimator = null;
    private Context mContext;

    /**
     * True until the first location fix is applied; setMyLocationStyle acts only while it is true,
     * and removing a MyLocationStyle overlay sets it back so a new style can be installed.
     */
    private boolean mFirstLocate = true;

    // 定位需要的sensor，用于获取手机朝向
    private SensorManager mSensorManager;
    private Sensor mOrientationSensor;
    /**
     * Guards initSensor and unRegisterSensorEventListener so the sensor listener is registered at
     * most once and unregistered only if registered.
     */
    private boolean mSensorInited = false;

    /**
     * Wall-clock milliseconds of the last applied fix; 0 means no fix has been applied yet, which
     * lets the first fix through regardless of the interval.
     */
    private long mLastTimestamp;
    /**
     * Location style installed by setMyLocationStyle; the location listener does nothing while
     * this is null or not showing.
     */
    private MyLocationStyle mStyle;

    /**
     * Volatile so the flag written in the points-overlay delegate is visible to whatever thread
     * later reads it through isPressOnPointsOverlay; the caller resets it with
     * setPressOnPointsOverlay.
     */
    private volatile boolean mIsPressOnPointsOverlay = false;
    /**
     * Set by the delegate to true when the selected points-overlay item lies 50 or more away from
     * the last single-click point, and false when it is closer.
     */
    private volatile boolean mClickOnPointsOverlaySpace = false;
    /**
     * Last single-click position supplied through setSingleClickMapPoint; the delegate measures
     * the distance of a selected item from it.
     */
    private volatile Point mSingleClickMapPoint;

    /**
     * Static, so every MineMap instance shares one satellite source; each constructor resets it to
     * 0, which also changes what onCameraChanged of already existing maps sees.
     */
    private static int mSatelliteImageSource;
    /**
     * Query object reused by every satellite footprint query; it is created lazily or supplied
     * through setSiweiEathQuery, and its polygon and imageType are overwritten before each run.
     */
    private SiweiEathQuery mSiweiEathQuery;
    /**
     * False while a footprint query is in flight; onCameraChanged starts a new query only when
     * this is true, so camera moves never stack concurrent queries.
     */
    private boolean mSiweiQueryComplete = true;

    // 手机朝向信息
    private float mlatestMagneticFieldAngle;

    /**
     * Static result list shared by all instances: replaced wholesale when a query succeeds and
     * read by the static queryTileData to choose tile data.
     */
    private static List<SiweiEathItem> mSiweiEathItemList = new ArrayList<>();

    /**
     * Delegate installed on every points overlay by addPointsOverlay; it records that a press
     * landed on a points overlay and whether the chosen item is near the last single click.
     */
    private PointsOverlayDelegate mPointsOverlayDelegate = new PointsOverlayDelegate() {

        @Override
        public void pointsOverlayOnItemSelected(long overlayId, int xNds, int yNds, String text) {
            // Set before the distance test, so any item selection counts as a press on a points
            // overlay whatever the distance.
            mIsPressOnPointsOverlay = true;
            NdsPoint point = new NdsPoint(xNds, yNds);

            // The item's NdsPoint is converted to a Point so it is compared with
            // mSingleClickMapPoint in the same coordinate form.
            Point tmpPoint = point.toPoint();
            float dis = (float) MineNaviUtil.distanceF(mSingleClickMapPoint, tmpPoint);
            // Items closer than 50 count as a click on the item itself; farther ones mark the
            // click as landing on empty space of the overlay.
            if(dis < 50){
                mClickOnPointsOverlaySpace = false;
                for (Listener l : mListeners) {
                    PointsOverlay overlay = mInternalPointsOverlays.get(overlayId);
                }
            } else {
                mClickOnPointsOverlaySpace = true;
            }
        }
    };

    /**
     * Applies location fixes to the installed MyLocationStyle and, depending on its location type,
     * moves, zooms or rotates the camera; it is registered with MineLocationManager by
     * initLocation.
     */
    private MineLocationListener mLocationListener = new MineLocationListener() {

        @Override
        public void onLocationChanged(MineLocation location) {
            // Fixes are ignored entirely, including the timestamp, while no style is installed or
            // the style is hidden.
            if (mStyle != null && mStyle.isMyLocationShowing()) {
                // Throttles by mStyle.getInterval() in milliseconds: with an interval of 1000,
                // fixes at 0 ms and 1000 ms are applied while one at 400 ms is skipped.
                if (mLastTimestamp == 0
                        || System.currentTimeMillis() - mLastTimestamp >= mStyle.getInterval()) {
                    // Degrees are scaled by 100000 and truncated to int: longitude 116.25 and
                    // latitude 39.5 become x = 11625000 and y = 3950000.
                    Point point = new Point((int) (location.getLongitude() * 100000.0),
                            (int) (location.getLatitude() * 100000.0));
                    // gps/network fixes are converted when the SDK works in GCJ02
                    if (SDKInitializer.getCoordType().equals(CoordType.GCJ02)
                            && (location.getProvider().contains("gps") || location.getProvider().contains("network"))) {
                        // The converted coordinates are written back into the same Point, so every
                        // case below uses the converted value.
                        Point encrypted = MineNaviUtil.encryptPoint(point);
                        point.set(encrypted.x, encrypted.y);
                    }
                    // The location type picks how the fix affects the view; all types except the
                    // default update the marker position, while only some move the camera.
                    switch (mStyle.getMyLocationType()) {
                        case MyLocationStyle.LOCATION_TYPE_SHOW:
                            // SHOW sets the marker position on the first fix only; later fixes
                            // leave both marker and camera unchanged.
                            if (mFirstLocate) {
                                mStyle.setPosition(point);
                            }
                            break;
                        case MyLocationStyle.LOCATION_TYPE_LOCATE:
                            // LOCATE positions the marker on the first fix, jumps to zoom level 0
                            // and animates the center and zoom level 14 over 6 seconds; later
                            // fixes do nothing.
                            if (mFirstLocate) {
                                mStyle.setPosition(point);
                                setZoomLevel(0.0f);
                                mMapAnimator.beginAnimation().setDuration(6.0f).setWorldCenter(point)
                                        .setZoomLevel(14.0f).commitAnimation();
                            }
                            break;
                        case MyLocationStyle.LOCATION_TYPE_FOLLOW:
                            // FOLLOW moves the marker on every applied fix and keeps the camera
                            // centered on it.
                            mStyle.setPosition(point);
                            if (mFirstLocate) {
                                // First fix: jump to zoom 0 and fly in to zoom 14 over 6 seconds,
                                // the same intro LOCATE uses.
                                setZoomLevel(0.0f);
                                mMapAnimator.beginAnimation().setDuration(6.0f).setWorldCenter(point)
                                        .setZoomLevel(14.0f).commitAnimation();
                            } else if (mMapAnimator.isInAnimation()) {
                                mMapAnimator.setWorldCenter(point);
                            } else {
                                // With no animation running, the camera pans to the fix in a 0.5
                                // second animation.
                                mMapAnimator.beginAnimation().setWorldCenter(point).setDuration(0.5f)
                                        .commitAnimation();
                            }
                            break;
                        // MAP_ROTATE follows like FOLLOW and additionally turns the map heading to
                        // the latest sensor angle on each applied fix.
                        case MyLocationStyle.LOCATION_TYPE_MAP_ROTATE:
                            mStyle.setPosition(point);
                            if (mFirstLocate) {
                                setZoomLevel(0.0f);
                                mMapAnimator.beginAnimation().setDuration(6.0f).setWorldCenter(point)
                                        .setZoomLevel(14.0f).commitAnimation();
                            } else if (mMapAnimator.isInAnimation()) {
                                mMapAnimator.setWorldCenter(point);
                            } else {
                                mMapAnimator.beginAnimation().setWorldCenter(point).setDuration(0.5f)
                                        .commitAnimation();
                            }
                            // The map heading is set after the center animation is started, using
                            // the angle recorded by the orientation sensor listener.
                            setHeading(mlatestMagneticFieldAngle);
                            break;
                        // LOCATION_ROTATE follows like FOLLOW but rotates the location marker to
                        // the sensor angle instead of the map.
                        case MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE:
                            mStyle.setPosition(point);
                            mStyle.orientAngle(mlatestMagneticFieldAngle);
                            if (mFirstLocate) {
                                setZoomLevel(0.0f);
                                mMapAnimator.beginAnimation().setDuration(6.0f).setWorldCenter(point)
                                        .setZoomLevel(14.0f).commitAnimation();
                            } else if (mMapAnimator.isInAnimation()) {
                                mMapAnimator.setWorldCenter(point);
                            } else {
                                mMapAnimator.beginAnimation().setWorldCenter(point).setDuration(0.5f)
                                        .commitAnimation();
                            }
                            break;
                        // The NO_CENTER variants update only the marker (and its rotation or the
                        // map heading); the camera center is left to the user.
                        case MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER:
                            mStyle.setPosition(point);
                            mStyle.orientAngle(mlatestMagneticFieldAngle);
                            break;
                        case MyLocationStyle.LOCATION_TYPE_FOLLOW_NO_CENTER:
                            mStyle.setPosition(point);
                            break;
                        case MyLocationStyle.LOCATION_TYPE_MAP_ROTATE_NO_CENTER:
                            mStyle.setPosition(point);
                            setHeading(mlatestMagneticFieldAngle);
                            break;
                        default:
                            break;
                    }
                    // Cleared after any applied fix, including the default case, so the zoom-in
                    // intro runs at most once per installed style.
                    mFirstLocate = false;
                    // The timestamp is refreshed only when a fix is applied, so skipped fixes do
                    // not push the next applied fix further out.
                    mLastTimestamp = System.currentTimeMillis();
                }
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onSimLocationChanged(MineLocation location) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * Records the device azimuth so the location listener can rotate the map or the marker on the
     * next applied fix.
     */
    private SensorEventListener sensorEventListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
                // Stores values[0] of the orientation sensor negated; only the latest reading is
                // kept and it is used only when a fix is applied.
                mlatestMagneticFieldAngle = -event.values[0];
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public void setOnMarkerDragListener(OnMarkerDragListener onMarkerDragListener) {
        mOnMarkerDragListener = onMarkerDragListener;
    }

    public OnMarkerDragListener getOnMarkerDragListener() {
        return mOnMarkerDragListener;
    }

    /**
     * Cases passed to getZoomLevelOf, which asks the native side for the zoom level belonging to
     * each case.
     */
    public static class LevelCase {
        public static final int maxIndoor = 0;
        public static final int maxMap = 1;
        public static final int maxCountryMap = 2;
        public static final int maxWorldMap = 3;
        public static final int highest = 4;
    }

    private class SatellitePicProvider {
        public static final int Default = 1;
        public static final int Bing = 2;
    }

    /**
     * Bit flags, each a distinct power of two, so several settings can be combined with OR:
     * worldCenter | zoomLevel gives 1 | 128 = 129.
     */
    public class CameraSetting {
        public static final int worldCenter = 1;
        public static final int scale = 1 << 1;
        public static final int heading = 1 << 2;
        public static final int elevation = 1 << 3;
        public static final int viewport = 1 << 4;
        public static final int viewShift = 1 << 5;
        public static final int DpiFactor = 1 << 6;
        public static final int zoomLevel = 1 << 7;
    }

    /**
     * Bit flags with one power of two per type, plus none as 0 and all as -1, which has every bit
     * set and so matches every flag.
     */
    private class PoiType {
        public static final int none = 0;
        public static final int railwayStation = 1;
        public static final int airport = 1 << 1;
        public static final int dock = 1 << 2;
        public static final int subwayStation = 1 << 3;
        public static final int community = 1 << 4;
        public static final int school = 1 << 5;
        public static final int hospital = 1 << 6;
        public static final int park = 1 << 7;
        public static final int hotel = 1 << 8;
        public static final int seeingSite = 1 << 9;
        public static final int toilet = 1 << 10;
        public static final int gasStation = 1 << 11;
        public static final int parkingLot = 1 << 12;
        public static final int trafficLight = 1 << 13;
        public static final int chinaPost = 1 << 16;
        public static final int bank = 1 << 15;
        public static final int McDonald = 1 << 17;
        public static final int KFC = 1 << 18;
        public static final int subwayExit = 1 << 19;
        public static final int others = 1 << 20;
        public static final int all = -1;
    }

    /**
     * Values for the urlType argument of setDataUrlPrefix, selecting which data source a URL
     * prefix applies to.
     */
    public class UrlType {
        public static final int basicMap = 0;
        public static final int tmcRoadShape = 1;
        public static final int model3d = 2;
        public static final int panorama = 3;
        public static final int tmcTraffic = 4;
        public static final int tmcProvinceList = 5;
        public static final int satellite = 6;
        public static final int userRaster = 7;
    }

    private static class MapLayerType {
        public static final int BASIC = 0;
        public static final int TMC = 1;
        public static final int SATELLITE = 2;
        public static final int SATELLITE_BING = 3;
        public static final int USER_RASTER = 4;
        public static final int MCM = 5;
    }

    public class TextSizeLevel {
        public static final int text10 = 10;
        public static final int text12 = 12;
        public static final int text14 = 14;
        public static final int text16 = 16;
        public static final int text18 = 18;
        public static final int text20 = 20;
    }

    private static class URasterState {
        public static final int none = 0;
        public static final int onlyOtherZoom = 1;
        public static final int bothSame = 2;
        public static final int bothDifferent = 3;
    }

    private class Animation {
        public static final int linear = 0;
        public static final int flyOver = 1;
    }

    private static class RenderMode {
        public static final int map = 0;
        public static final int navi = 1;
    }

    private static class RenderConfig {
        public static final int maxCustomIconSize = 1;
        public static final int textTextureSize = 4;
        public static final int keepCurPoiInRefreshingDraw = 3;
        public static final int orderAnnotDynamically = 2;
        public static final int enableMarkerDrop = 7;
        public static final int markerDropInterval = 5;
        public static final int markerDropFrameNum = 6;
        public static final int forceRefreshPoiTime = 9;
    }

    private static class MapHeadingType {
        public static final int none = 0;
        public static final int north = 1;
        public static final int carHeading2D = 2;
        public static final int carHeading3D = 3;
    }

    private class TouchUpType {
        public static final int others = 0;
        public static final int singleClicked = 1;
        public static final int doubleClicked = 2;
    }

    private static class FocusedObjType {
        public static final int none = 0;
        public static final int annoatation = 1;
        public static final int overLay = 2;
        public static final int poi = 3;
    }

    /**
     * Values for setSatelliteImageType; siweiEarthDaily and siweiEarthInlaid additionally start a
     * viewport footprint query there and on later camera changes.
     */
    public static class SatelliteImageSource {
        public static final int bing = 0;
        public static final int google = 1;
        public static final int googleTerrain = 2;
        public static final int greatWallMotor = 3;
        public static final int xinjiang = 4;
        public static final int navinfo = 5;
        public static final int siweiEarthDaily = 6;
        public static final int siweiEarthInlaid =7;
        public static final int baseSatellite =9;
        public static final int satellite =8;
        public static final int max = 100;
    }

    public static class TrafficEventSource {
        public static final int trafficAdministrativeDepartment = 1;
        public static final int trafficPolicePlatform = 2;
        public static final int bigDataMiningPlatform = 3;
        public static final int trafficRadio = 4;
        public static final int fieldDataAcquisition = 5;
        public static final int other = 6;
    }

    /**
     * Creates a map that is not a magnifier.
     */
    public MineMap(Context context, Listener listener) throws InitializationException {
        this(context, listener, false);
    }

    /**
     * Fails with InitializationException before touching anything when NativeEnv has not been
     * initialized, since every native call below depends on it.
     */
    public MineMap(Context context, Listener listener, boolean isMagnifier) throws InitializationException {
        if (!NativeEnv.isInited()) {
            throw new InitializationException("NativeEnv is not initialized, so that MineMap cann't be initialized!");
        }
        this.mContext = context;
        // Registries are created before nativeCreate so callbacks arriving during or after
        // creation find them.
        mInternalOverlays = new ConcurrentHashMap<>(4);
        mInternalMarkers = new ConcurrentHashMap<>(4);
        mInternalPointsOverlays = new ConcurrentHashMap<>(4);
        mListeners.add(listener);
        // Native code calls back with raw handles and NDS integers; each method either looks the
        // handle up in a registry or wraps the coordinates, then forwards to every listener in
        // mListeners.
        mInternalListener = new InternalListener() {
            public void onNeedsDisplay() {
                for (Listener l : mListeners) {
                    l.onNeedsDisplay();
                }
            }

            public void onMrWillBeginNewFrame() {
                for (Listener l : mListeners) {
                    l.onMrWillBeginNewFrame();
                }
            }

            // A handle missing from mInternalMarkers (for example a marker already removed or
            // detached) is dropped without notifying listeners; only DEBUG builds log it.
            public void onMarkerClicked(long marker, int mode) {
                Marker internalMarker = mInternalMarkers.get(marker);
                if (internalMarker != null) {
                    for (Listener l : mListeners) {
                        l.onMarkerClicked(internalMarker, mode);
                    }
                } else {
                    if (DEBUG) {
                        Logger.e(TAG, "[onMarkerClicked] -> Marker is null " + marker);
                    }
                }
            }

            public void onMarkerSelected(long marker) {
                Marker internalMarker = mInternalMarkers.get(marker);
                if (internalMarker != null) {
                    for (Listener l : mListeners) {
                        l.onMarkerSelected(internalMarker);
                    }
                } else {
                    if (DEBUG) {
                        Logger.e(TAG, "[onMarkerSelected] -> Marker is null");
                    }
                }
            }

            public void onMarkerDeselected(long marker) {
                Marker internalMarker = mInternalMarkers.get(marker);
                if (internalMarker != null) {
                    for (Listener l : mListeners) {
                        l.onMarkerDeselected(internalMarker);
                    }
                } else {
                    if (DEBUG) {
                        Logger.e(TAG, "[onMarkerDeselected] -> Marker is null");
                    }
                }
            }

            // The same native coordinates are delivered as a Point here and as an NdsPoint by
            // onOverlaySelectedNds; both require the overlay to be registered.
            public void onOverlaySelected(long overlay, int xNds, int yNds) {
                Overlay internalOverlay = mInternalOverlays.get(overlay);
                if (internalOverlay != null) {
                    for (Listener l : mListeners) {
                        l.onOverlaySelected(internalOverlay, new Point(xNds, yNds));
                    }
                } else {
                    if (DEBUG) {
                        Logger.e(TAG, "[onOverlaySelected] -> Overlay is null");
                    }
                }
            }

            public void onOverlayDeselected(long overlay) {
                Overlay internalOverlay = mInternalOverlays.get(overlay);
                if (internalOverlay != null) {
                    for (Listener l : mListeners) {
                        l.onOverlayDeselected(internalOverlay);
                    }
                } else {
                    if (DEBUG) {
                        Logger.e(TAG, "[onOverlayDeselected] -> Overlay is null");
                    }
                }
            }

            public void onOverlaySelectedNds(long overlay, int xNds, int yNds) {
                Overlay internalOverlay = mInternalOverlays.get(overlay);
                if (internalOverlay != null) {
                    for (Listener l : mListeners) {
                        l.onOverlaySelectedNds(internalOverlay, new NdsPoint(xNds, yNds));
                    }
                } else {
                    if (DEBUG) {
                        Logger.e(TAG, "[onOverlaySelectedNds] -> Overlay is null");
                    }
                }
            }

            // POI events have no registry: the uid and coordinates are passed straight to
            // listeners.
            public void onPoiSelected(String uid, int xNds, int yNds) {
                for (Listener l : mListeners) {
                    l.onPoiSelected(uid, new Point(xNds, yNds));
                }
            }

            public void onPoiDeselected(String uid, int xNds, int yNds) {
                for (Listener l : mListeners) {
                    l.onPoiDeselected(uid, new Point(xNds, yNds));
                }
            }

            public void onPoiSelectedNds(String uid, int xNds, int yNds) {
                for (Listener l : mListeners) {
                    l.onPoiSelectedNds(uid, new NdsPoint(xNds, yNds));
                }
            }

            public void onPoiDeselectedNds(String uid, int xNds, int yNds) {
                for (Listener l : mListeners) {
                    l.onPoiDeselectedNds(uid, new NdsPoint(xNds, yNds));
                }
            }

            @Override
            public void onPoiClicked(String uid, int xNds, int yNds) {
                for (Listener l : mListeners) {
                    // Click coordinates are wrapped into a MapPoiDetail with the same x and y
                    // passed twice; listeners receive the detail rather than the raw uid.
                    l.onPoiClicked(new MapPoiDetail(1, uid, xNds, yNds, xNds, yNds));
                }
            }

            @Override
            public void onCameraChanged(int what) {

                // For the two siwei sources, a camera change starts a footprint query of the
                // visible area unless one is already running; other sources skip straight to
                // notifying listeners.
                if ((mSatelliteImageSource == MineMap.SatelliteImageSource.siweiEarthDaily
                        || mSatelliteImageSource == MineMap.SatelliteImageSource.siweiEarthInlaid)
                        && mSiweiQueryComplete) {
                    // Cleared before the query starts and set back when the query returns,
                    // whatever its result.
                    mSiweiQueryComplete = false;
                    // The four viewport corners are converted to world points and then to LatLng;
                    // the first corner is added again at the end to close the ring, giving five
                    // entries.
                    Rect rec = getViewport();
                    List<LatLng> polygon = new ArrayList<>();
                    polygon.add(Tools.pointToLatLng(screen2World(new PointF(rec.left, rec.top))));
                    polygon.add(Tools.pointToLatLng(screen2World(new PointF(rec.right, rec.top))));
                    polygon.add(Tools.pointToLatLng(screen2World(new PointF(rec.right, rec.bottom))));
                    polygon.add(Tools.pointToLatLng(screen2World(new PointF(rec.left, rec.bottom))));
                    polygon.add(Tools.pointToLatLng(screen2World(new PointF(rec.left, rec.top))));

                    // Lazily created unless setSiweiEathQuery already supplied one; the same
                    // object is reused for every query.
                    if (mSiweiEathQuery == null) {
                        mSiweiEathQuery = new SiweiEathQuery();
                    }

                    // The query image type follows the current static source, 101 for daily and
                    // 102 for inlaid.
                    if (mSatelliteImageSource == MineMap.SatelliteImageSource.siweiEarthDaily) {
                        mSiweiEathQuery.imageType = 101;
                    } else if (mSatelliteImageSource == MineMap.SatelliteImageSource.siweiEarthInlaid) {
                        mSiweiEathQuery.imageType = 102;
                    }
                    mSiweiEathQuery.setPolygon(polygon);

                    SiweiEathQueryAsyncTask siweiEathQueryTask = new SiweiEathQueryAsyncTask();
                    siweiEathQueryTask.setOnSiweiEathQueryListener(new OnSiweiEathQueryListener() {

                        @Override
                        public void onSiweiEathQueryed(List<SiweiEathItem> result, int errCode) {
                            // Only errCode 0 replaces the shared result list; on failure the
                            // previous items stay in place, but the completion flag is still set
                            // so later camera changes can query again.
                            if (errCode == 0) {
                                mSiweiEathItemList.clear();
                                mSiweiEathItemList.addAll(result);
                            }
                            mSiweiQueryComplete = true;
                        }
                    });
                    siweiEathQueryTask.execute(mSiweiEathQuery);
                }

                // Listeners are notified immediately, without waiting for the query result.
                for (Listener l : mListeners) {
                    l.onCameraChanged(what);
                }
            }

            @Override
            public void onCameraAnimationEnded() {
                for (Listener l : mListeners) {
                    l.onCameraAnimationEnded();
                }
            }

            @Override
            public void onGestureAnimationEvent(boolean animationBegin) {
                for (Listener l : mListeners) {
                    l.onGestureAnimationEvent(animationBegin);
                }
            }

            @Override
            public void onTileLoadingFinished() {
                for (Listener l : mListeners) {
                    l.onTileLoadingFinished();
                }
            }

            @Override
            public void onGridTypesLoaded(int[] gridTypes) {
                for (Listener l : mListeners) {
                    l.onGridTypesLoaded(gridTypes);
                }
            }

            @Override
            public void onGridTypesReadyForDraw(int[] gridTypes) {
                for (Listener l : mListeners) {
                    l.onGridTypesReadyForDraw(gridTypes);
                }
            }

            @Override
            public void onOnlineDataVersionChecked(boolean updated) {
                for (Listener l : mListeners) {
                    l.onOnlineDataVersionChecked(updated);
                }
            }

            @Override
            public void onUserRasterDataUpdated(int state) {
                for (Listener l : mListeners) {
                    l.onUserRasterDataUpdated(state);
                }
            }

            @Override
            public void onTrafficEventIconClicked(int type, TrafficEventInfo info) {
                for (Listener l : mListeners) {
                    l.onTrafficEventIconClicked(type, info);
                }
            }
        };

        // Creation happens under the global native lock like every other native call.
        synchronized (NativeEnv.SyncObject) {
            mMineMap = nativeCreate(mInternalListener, isMagnifier);
        }
        // Only the preferences 0 and 1 are forwarded; any other value leaves the native map's own
        // default in place.
        if (SDKInitializer.getDataPreference() == 0) {
            this.setDataPreference(0);
        } else if (SDKInitializer.getDataPreference() == 1) {
            this.setDataPreference(1);
        }
        mMapAnimator = new MapAnimator(this);
        // Resets the static source shared with other instances, so a newly created map never
        // starts with a siwei source.
        mSatelliteImageSource = 0;
    }

    /**
     * Takes effect on the next draw call; no redraw is requested here.
     */
    public void enableMaskDraw(boolean enable) {
        if (DEBUG) {
            Logger.d(TAG, "enableMaskDraw " + enable);
        }
        mEnableMaskDraw = enable;
    }

    public void setMaskDrawer(MaskDrawer maskDrawer) {
        if (DEBUG) {
            Logger.d(TAG, "setStencilWriter");
        }
        mMaskDrawer = maskDrawer;
    }

    /**
     * Used only when masking is enabled and no MaskDrawer is set.
     */
    public void setMaskColor(int color) {
        this.mMaskColor = color;
    }

    /**
     * NativeEnv.enforceMainThread is called first, so this setter has a main-thread precondition
     * that the other setters here do not check.
     */
    public void setDataUrlPrefix(int urlType, String urlPrefix) {
        NativeEnv.enforceMainThread();
        if (DEBUG) {
            Logger.i(2, TAG, "[setDataUrlPrefix] -> urlType = " + urlType + ", value = " + urlPrefix);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetDataUrlPrefix(mMineMap, urlType, urlPrefix);
        }
    }

    /**
     * The native call takes no map handle, so the URL is not tied to this instance.
     */
    public void setSatelliteUrl(String urlPrefix) {
        synchronized (NativeEnv.SyncObject) {
            this.nativeSetSatelliteUrl(urlPrefix);
        }
        if (DEBUG) {
            Logger.i(2, TAG, "[setSatelliteUrl] -> url= " + urlPrefix);
        }
    }

    /**
     * Base and non-base satellite layers are separate native switches; enabling one does not
     * change the other.
     */
    public void enableBaseSatelliteLayer(boolean enable) {
        synchronized (NativeEnv.SyncObject) {
            this.nativeEnableBaseSatelliteLayer(mMineMap, enable);
        }
        if (DEBUG) {
            Logger.i(2, TAG, "[enableSatelliteLayer] -> enable= " + enable);
        }
    }

    public void enableSatelliteLayer(boolean enable) {
        synchronized (NativeEnv.SyncObject) {
            this.nativeEnableSatelliteLayer(mMineMap, enable);
        }
        if (DEBUG) {
            Logger.i(2, TAG, "[enableSatelliteLayer] -> enable= " + enable);
        }
    }

    public boolean isBaseSatelliteLayerEnabled() {
        boolean nret = false;
        synchronized (NativeEnv.SyncObject) {
            nret = this.nativeIsBaseSatelliteLayerEnabled(mMineMap);
        }
        if (DEBUG) {
            Logger.i(2, TAG, "[isSatelliteLayerEnabled] -> " + nret);
        }
        return nret;
    }

    public boolean isSatelliteLayerEnabled() {
        boolean nret = false;
        synchronized (NativeEnv.SyncObject) {
            nret = this.nativeIsSatelliteLayerEnabled(mMineMap);
        }
        if (DEBUG) {
            Logger.i(2, TAG, "[isSatelliteLayerEnabled] -> " + nret);
        }
        return nret;
    }

    /**
     * 开启某一图层wmts
     * @param enable 是否呈现图层效果
     */
    public void enableWmts(boolean enable) {
        // Switches the WMTS layer on the native side; isWmtsEnabled reads the state back.
        synchronized (NativeEnv.SyncObject) {
            this.nativeEnableWmts(mMineMap, enable);
        }
        if (DEBUG) {
            Logger.i(2, TAG, "[enableWmts] -> enable= " + enable);
        }
    }

    /**
     * 查询当前后台传入的wmts数据是否被开启
     * @return wmts是否被开启
     */
    public boolean isWmtsEnabled() {
        boolean ret = false;
        synchronized (NativeEnv.SyncObject) {
            ret = this.nativeIsWmtsEnabled(mMineMap);
        }
        if (DEBUG) {
            Logger.i(2, TAG, "[isWmtsEnabled] -> " + ret);
        }
        return ret;
    }

    /**
     * Parses a GeoJSON geometry string into NDS ring arrays for nativeSatelliteShowRange. A
     * MultiPolygon yields one outer ring per polygon with all holes pooled; any other type string
     * is read as a single Polygon.
     */
    public void setSatelliteShowRange(String showRangeJson) {
        JSONArray jsPolygons = null;
        try {
            JSONObject jsObj = new JSONObject(showRangeJson);
            // The type must be present, or getString throws and the catch below abandons the call.
            if (jsObj.getString("type").equals("MultiPolygon")) {
                jsPolygons = jsObj.getJSONArray("coordinates");
                Object[] mXs = null;
                Object[] mYs = null;
                Object[] xsToHoles = null;
                Object[] ysToHoles = null;

                // An empty coordinates array leaves all four arrays null, and the native call then
                // receives nulls for both outlines and holes.
                if (jsPolygons != null && jsPolygons.length() > 0) {
                    mXs = new Object[jsPolygons.length()];
                    mYs = new Object[jsPolygons.length()];
                    List<int[]> holeXs = new ArrayList<>();
                    List<int[]> holeYs = new ArrayList<>();
                    // Within each polygon, ring 0 becomes that polygon's outline at the same index
                    // in mXs and mYs, and every later ring is appended to the shared hole lists
                    // regardless of which polygon it came from.
                    for (int i = 0; i < jsPolygons.length(); i++) {
                        JSONArray jsRings = jsPolygons.getJSONArray(i);
                        int[] ringPosX = null;
                        int[] ringPosY = null;
                        // A polygon with no rings leaves its outline slot null in mXs and mYs.
                        if (jsRings != null && jsRings.length() > 0) {
                            for (int j = 0; j < jsRings.length(); j++) {
                                JSONArray jsRing = jsRings.getJSONArray(j);
                                ringPosX = new int[jsRing.length()];
                                ringPosY = new int[jsRing.length()];
                                for (int k = 0; k < jsRing.length(); k++) {
                                    JSONArray jsPnt = jsRing.getJSONArray(k);
                                    // The first and second numbers of each position are passed to
                                    // NdsPoint's double constructor, and the resulting integer x
                                    // and y fill the ring arrays.
                                    NdsPoint posPnt = new NdsPoint(jsPnt.getDouble(0), jsPnt.getDouble(1));
                                    ringPosX[k] = posPnt.x;
                                    ringPosY[k] = posPnt.y;
                                }

                                if (j == 0) {
                                    mXs[i] = ringPosX;
                                    mYs[i] = ringPosY;
                                } else {
                                    holeXs.add(ringPosX);
                                    holeYs.add(ringPosY);
                                }
                            }
                        }
                    }

                    // Hole arrays stay null when no polygon has inner rings.
                    if (holeXs.size() > 0 && holeYs.size() > 0) {
                        xsToHoles = holeXs.toArray();
                        ysToHoles = holeYs.toArray();
                    }
                }

                synchronized (NativeEnv.SyncObject) {
                    this.nativeSatelliteShowRange(mMineMap, mXs, mYs, xsToHoles, ysToHoles);
                }
            } else {
                // Non-MultiPolygon input is treated as one polygon: a single outline slot, with
                // rings after the first becoming holes.
                jsPolygons = jsObj.getJSONArray("coordinates");
                Object[] mXs = null;
                Object[] mYs = null;
                Object[] xsToHoles = null;
                Object[] ysToHoles = null;
                if (jsPolygons != null && jsPolygons.length() > 0) {
                    mXs = new Object[1];
                    mYs = new Object[1];
                    List<int[]> holeXs = new ArrayList<int[]>();
                    List<int[]> holeYs = new ArrayList<int[]>();
                    for (int j = 0; j < jsPolygons.length(); j++) {
                        JSONArray jsRing = jsPolygons.getJSONArray(j);
                        // The last position of each ring is dropped, since GeoJSON repeats the
                        // first position to close a ring: a square written with 5 positions
                        // becomes 4 vertices.
                        int[] ringPosX = new int[jsRing.length() - 1];
                        int[] ringPosY = new int[jsRing.length() - 1];
                        for (int k = 0; k < jsRing.length() - 1; k++) {
                            JSONArray jsPnt = jsRing.getJSONArray(k);
                            NdsPoint posPnt = new NdsPoint(jsPnt.getDouble(0), jsPnt.getDouble(1));
                            ringPosX[k] = posPnt.x;
                            ringPosY[k] = posPnt.y;
                        }

                        if (j == 0) {
                            mXs[j] = ringPosX;
                            mYs[j] = ringPosY;
                        } else {
                            holeXs.add(ringPosX);
                            holeYs.add(ringPosY);
                        }
                    }

                    if (holeXs.size() > 0 && holeYs.size() > 0) {
                        xsToHoles = holeXs.toArray();
                        ysToHoles = holeYs.toArray();
                    }
                }

                synchronized (NativeEnv.SyncObject) {
                    this.nativeSatelliteShowRange(mMineMap, mXs, mYs, xsToHoles, ysToHoles);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same native target as the JSON overload, but taking NDS points directly; each ring's x and y
     * values are split into parallel int arrays.
     */
    public void setSatelliteShowRange(NdsPoint[][] polygons, NdsPoint[][] polygonsToHoles) {
        Object[] mXs = null;
        Object[] mYs = null;
        if (polygons != null) {
            mXs = new Object[polygons.length];
            mYs = new Object[polygons.length];

            for (int i = 0; i < polygons.length; i++) {
                NdsPoint[] pnts = polygons[i];
                if (pnts == null) {
                    // a missing ring drops the whole range
                    mXs = null;
                    mYs = null;
                    break;
                }

                int[] ringPosX = new int[pnts.length];
                int[] ringPosY = new int[pnts.length];
                for (int j = 0; j < pnts.length; j++) {
                    ringPosX[j] = pnts[j].x;
                    ringPosY[j] = pnts[j].y;
                }
                mXs[i] = ringPosX;
                mYs[i] = ringPosY;
            }
        }

        Object[] mXsToHoles = null;
        Object[] mYsToHoles = null;
        if (polygonsToHoles != null) {
            mXsToHoles = new Object[polygonsToHoles.length];
            mYsToHoles = new Object[polygonsToHoles.length];

            for (int i = 0; i < polygonsToHoles.length; i++) {
                NdsPoint[] pnts = polygonsToHoles[i];
                // A null hole ring discards all holes but keeps the outlines already collected.
                if (pnts == null) {
                    mXsToHoles = null;
                    mYsToHoles = null;
                    break;
                }

                int[] ringPosX = new int[pnts.length];
                int[] ringPosY = new int[pnts.length];

                for (int j = 0; j < pnts.length; j++) {
                    ringPosX[j] = pnts[j].x;
                    ringPosY[j] = pnts[j].y;
                }
                mXsToHoles[i] = ringPosX;
                mYsToHoles[i] = ringPosY;
            }
        }
        synchronized (NativeEnv.SyncObject) {
            this.nativeSatelliteShowRange(mMineMap, mXs, mYs, mXsToHoles, mYsToHoles);
        }
    }

    /**
     * The base and non-base satellite layers each have their own data preference; this one affects
     * only the base layer.
     */
    public void setBaseSatelliteDataPreference(int mode) {
        if (DEBUG) {
            Logger.i(MineMap.TAG, "[setSatelliteDataPreference] -> mode = " + mode);
        }
        synchronized (NativeEnv.SyncObject) {
            this.nativeSetBaseSatelliteDataPreference(mMineMap, mode);
        }
    }

    public void setSatelliteDataPreference(int mode) {
        if (DEBUG) {
            Logger.i(MineMap.TAG, "[setSatelliteDataPreference] -> mode = " + mode);
        }
        synchronized (NativeEnv.SyncObject) {
            this.nativeSetSatelliteDataPreference(mMineMap, mode);
        }
    }

    /**
     * Applies only to the base satellite layer; enableSatelliteCacheLv4 is the matching switch for
     * the other layer.
     */
    public void enableBaseSatelliteCacheLv4(boolean enable) {
        if (DEBUG) {
            Logger.i(MineMap.TAG, "[enableSatelliteCacheLv4] -> enable = " + enable);
        }
        synchronized (NativeEnv.SyncObject) {
            this.nativeEnableBaseSatelliteCacheLv4(mMineMap, enable);
        }
    }

    public void enableSatelliteCacheLv4(boolean enable) {
        if (DEBUG) {
            Logger.i(MineMap.TAG, "[enableSatelliteCacheLv4] -> enable = " + enable);
        }
        synchronized (NativeEnv.SyncObject) {
            this.nativeEnableSatelliteCacheLv4(mMineMap, enable);
        }
    }

    /**
     * Stores the source in the static field, starts a footprint query for the two siwei sources,
     * and then tells the native map the source and whether coordinates are GCJ02.
     */
    public void setSatelliteImageType(int imageSource, CoordType coordType) {
        // Stored before the query is built so the imageType below and later camera changes see the
        // new source.
        mSatelliteImageSource = imageSource;

        if (imageSource == MineMap.SatelliteImageSource.siweiEarthDaily
                || imageSource == MineMap.SatelliteImageSource.siweiEarthInlaid) {
            // Blocks camera-triggered queries until this query returns.
            mSiweiQueryComplete = false;
            // Builds the same closed five-point viewport ring as onCameraChanged.
            Rect rec = getViewport();
            List<LatLng> polygon = new ArrayList<>();
            polygon.add(Tools.pointToLatLng(screen2World(new PointF(rec.left, rec.top))));
            polygon.add(Tools.pointToLatLng(screen2World(new PointF(rec.right, rec.top))));
            polygon.add(Tools.pointToLatLng(screen2World(new PointF(rec.right, rec.bottom))));
            polygon.add(Tools.pointToLatLng(screen2World(new PointF(rec.left, rec.bottom))));
            polygon.add(Tools.pointToLatLng(screen2World(new PointF(rec.left, rec.top))));

            if (mSiweiEathQuery == null) {
                mSiweiEathQuery = new SiweiEathQuery();
            }

            if (mSatelliteImageSource == MineMap.SatelliteImageSource.siweiEarthDaily) {
                mSiweiEathQuery.imageType = 101;
            } else if (mSatelliteImageSource == MineMap.SatelliteImageSource.siweiEarthInlaid) {
                mSiweiEathQuery.imageType = 102;
            }
            mSiweiEathQuery.setPolygon(polygon);

            SiweiEathQueryAsyncTask siweiEathQueryTask = new SiweiEathQueryAsyncTask();
            siweiEathQueryTask.setOnSiweiEathQueryListener(new OnSiweiEathQueryListener() {

                @Override
                public void onSiweiEathQueryed(List<SiweiEathItem> result, int errCode) {
                    if (errCode == 0) {
                        mSiweiEathItemList.clear();
                        mSiweiEathItemList.addAll(result);
                    }
                    mSiweiQueryComplete = true;
                }
            });
            siweiEathQueryTask.execute(mSiweiEathQuery);
        }

        synchronized (NativeEnv.SyncObject) {
            // Only CoordType.GCJ02 maps to 1; any other value, including null, is sent as 0.
            this.nativeSetSatelliteImageType(mMineMap, imageSource, (coordType == CoordType.GCJ02 ? 1 : 0));
        }
        if (DEBUG) {
            Logger.i(2, MineMap.TAG, "[setSatelliteImageType]");
        }
    }

    /**
     * The supplied object is reused for later queries, and its polygon and imageType are
     * overwritten each time.
     */
    public void setSiweiEathQuery(SiweiEathQuery query) {
        this.mSiweiEathQuery = query;
    }

    public void enableTrafficEventLayer(boolean enable) {
        synchronized (NativeEnv.SyncObject) {
            this.nativeEnableTrafficEventLayer(mMineMap, enable);
        }
        if (DEBUG) {
            Logger.i(2, TAG, "[enableTrafficEventLayer] -> enable= " + enable);
        }
    }

    /**
     * Turns a single traffic-event source on or off by type, independently of
     * enableTrafficEventLayer.
     */
    public void setTrafficEventLayerSource(int type, boolean enable) {
        synchronized (NativeEnv.SyncObject) {
            this.nativeSetTrafficEventLayerSource(mMineMap, type, enable);
        }
        if (DEBUG) {
            Logger.i(2, TAG, "[setTrafficEventLayerSource] -> enable= " + enable);
        }
    }

    public boolean isTrafficEventLayerEnable() {
        boolean ret;
        synchronized (NativeEnv.SyncObject) {
            ret = this.nativeIsTrafficEventLayerEnable(mMineMap);
        }
        if (DEBUG) {
            Logger.i(2, TAG, "[isTrafficEventLayerEnable] -> " + ret);
        }
        return ret;
    }

    /**
     * Static native call with no map handle, so it is not tied to this instance.
     */
    public void rendererSystemPresent() {
        synchronized (NativeEnv.SyncObject) {
            this.nativeRendererSystemPresent();
        }
        if (DEBUG) {
            Logger.i(2, TAG, "[rendererSystemPresent] -> ");
        }
    }

    /**
     * Draws one frame under the global lock; the whole draw, including the mask choice, is
     * serialized with every other native call.
     */
    public void draw() {
        synchronized (NativeEnv.SyncObject) {
            long start = 0;
            if (DEBUG) {
                start = System.currentTimeMillis();
            }
            // Three paths: masked by the drawer's handle and method, masked by a flat color when
            // no drawer is set, or the plain draw when masking is off.
            if (mEnableMaskDraw) {
                if (mMaskDrawer != null) {
                    nativeMaskDraw(mMineMap, mMaskDrawer.getHandle(), mMaskDrawer.getMethod());
                } else {
                    nativeMaskDrawWithColor(mMineMap, mMaskColor);
                }
            } else {
                nativeDraw(mMineMap);
            }
            // In DEBUG builds only frames taking 100 ms or more are logged.
            if (DEBUG) {
                long delta = System.currentTimeMillis() - start;
                if (delta >= 100) {
                    Logger.d(TAG, "[draw] cost time is " + delta + " ms");
                }
            }
        }
    }

    public void setRenderTarget(Texture texture) {
        synchronized (NativeEnv.SyncObject) {
            // A null texture clears the render target by passing null and handle 0.
            if (texture != null) {
                nativeSetRenderTarget(mMineMap, texture, texture.getHandle());
            } else {
                nativeSetRenderTarget(mMineMap, null, 0);
            }
        }
    }

    /**
     * Forwards the app's background state to the native map; switchToForeground is the
     * counterpart.
     */
    public void switchToBackground() {
        if (DEBUG) {
            Logger.d(TAG, "before switchToBackground");
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSwitchToBackground(mMineMap);
        }
        if (DEBUG) {
            Logger.d(TAG, "after switchToBackground");
        }
    }

    public void switchToForeground() {
        if (DEBUG) {
            Logger.d(TAG, "before switchToForeground");
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSwitchToForeground(mMineMap);
        }
        if (DEBUG) {
            Logger.d(TAG, "after switchToForeground");
        }
    }

    /**
     * Returns the native result directly; the return inside the synchronized block still releases
     * the lock on exit.
     */
    public boolean loadStyleSheet(String filePath) {
        if (DEBUG) {
            Logger.i(TAG, "[loadStyleSheet] -> filePath = " + filePath);
        }
        synchronized (NativeEnv.SyncObject) {
            return nativeLoadStyleSheet(mMineMap, filePath);
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Returns whether the native map accepted the style class name.
     */
    public boolean setStyleClass(String styleClassName) {
        if (DEBUG) {
            Logger.i(TAG, "[setStyleClass] -> styleClass = " + styleClassName);
        }
        synchronized (NativeEnv.SyncObject) {
            return nativeSetStyleClass(mMineMap, styleClassName);
        }
    }

    public String getStyleClass() {
        String ssc = null;
        synchronized (NativeEnv.SyncObject) {
            ssc = nativeGetStyleClass(mMineMap);
        }
        if (DEBUG) {
            Logger.i(2, TAG, "[getStyleClass] -> styleClass = " + ssc);
        }
        return ssc;
    }

    /**
     * Shorthand for setViewport(viewport, true).
     */
    public void setViewport(Rect viewport) {
        if (DEBUG) {
            Logger.i(TAG, "[setViewport] -> viewport is " + viewport.toShortString());
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetViewport(mMineMap, viewport.left, viewport.top, viewport.right, viewport.bottom, true);
        }
    }

    /**
     * viewport must be non-null; its four edges are passed as separate ints.
     */
    public void setViewport(Rect viewport, boolean immediately) {
        if (DEBUG) {
            Logger.i(TAG, "[setViewport] -> viewport is " + viewport.toShortString() + ", reset = " + immediately);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetViewport(mMineMap, viewport.left, viewport.top, viewport.right, viewport.bottom, immediately);
        }
    }

    /**
     * Uses a separate native entry from setViewport and takes no immediately flag.
     */
    public void setViewportPurely(Rect viewport) {
        if (DEBUG) {
            Logger.i(TAG, "[setViewportPurely] -> viewport is " + viewport.toShortString());
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetViewportPurely(mMineMap, viewport.left, viewport.top, viewport.right, viewport.bottom);
        }
    }

    /**
     * Returns the Rect object built by the native side.
     */
    public Rect getViewport() {
        Rect viewport = null;
        synchronized (NativeEnv.SyncObject) {
            viewport = nativeGetViewport(mMineMap);
        }
        if (DEBUG) {
            Logger.i(TAG, "[getViewport] -> viewport is " + viewport.toShortString());
        }
        return viewport;
    }

    /**
     * Pans by a relative offset, while panTo moves to an absolute position; both pass the int
     * coordinates on as floats.
     */
    public void pan(Point offset) {
        if (DEBUG) {
            Logger.i(2, TAG, "[pan] -> offset is " + offset.toString());
        }
        synchronized (NativeEnv.SyncObject) {
            nativePan(mMineMap, offset.x, offset.y);
        }
    }

    public void panTo(Point posNds) {
        if (DEBUG) {
            Logger.i(2, TAG, "[panTo] -> position is " + posNds.toString());
        }
        synchronized (NativeEnv.SyncObject) {
            nativePanTo(mMineMap, posNds.x, posNds.y);
        }
    }

    public void setDpiFactor(float factor) {
        if (DEBUG) {
            Logger.i(TAG, "[setDpiFactor] -> factor = " + factor);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetDpiFactor(mMineMap, factor);
        }
    }

    public float getDpiFactor() {
        float dpi = 0.0f;
        synchronized (NativeEnv.SyncObject) {
            dpi = nativeGetDpiFactor(mMineMap);
        }
        if (DEBUG) {
            Logger.i(TAG, "[getDpiFactor] -> factor = " + dpi);
        }
        return dpi;
    }

    /**
     * Convenience wrappers that build a Point or NdsPoint and center the map on it.
     */
    public void setPointToCenter(int x, int y) {
        setWorldCenter(new Point(x, y));
    }

    public void setNdsPointToCenter(int x, int y) {
        setWorldCenterNds(new NdsPoint(x, y));
    }

    /**
     * Passes nds = false, so the coordinates are read as Point units; setWorldCenterNds passes
     * true for NDS units.
     */
    protected void setWorldCenter(Point position) {
        if (DEBUG) {
            Logger.i(2, TAG, "[setWorldCenter] -> center is " + position.toString());
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetCenter(mMineMap, position.x, position.y, false);
        }
    }

    public Point getWorldCenter() {
        Point position = null;
        synchronized (NativeEnv.SyncObject) {
            // The native side returns an Object whose type follows the nds flag, so the cast must
            // match: false gives a Point, true an NdsPoint.
            position = (Point)nativeGetCenter(mMineMap, false);
        }
        if (DEBUG) {
            Logger.i(2, TAG, "[getWorldCenter] -> center is " + position.toString());
        }
        return position;
    }

    public void setWorldCenterNds(NdsPoint position) {
        if (DEBUG) {
            Logger.i(2, TAG, "[setWorldCenterNds] -> center is " + position.toString());
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetCenter(mMineMap, position.x, position.y, true);
        }
    }

    /**
     * Unlike its neighbours, this calls both natives without taking NativeEnv.SyncObject, so the
     * two calls are not serialized with other map calls unless the caller holds that lock.
     */
    public void setWorldCenterNdsAndHeadingNotSync(NdsPoint position, float heading) {
        nativeSetCenter(mMineMap, position.x, position.y, true);
        nativeSetHeading(mMineMap, heading);
    }

    public NdsPoint getWorldCenterNds() {
        NdsPoint position = null;
        synchronized (NativeEnv.SyncObject) {
            position = (NdsPoint) nativeGetCenter(mMineMap, true);
        }
        if (DEBUG) {
            Logger.i(2, TAG, "[getWorldCenterNds] -> center is " + position.toString());
        }
        return position;
    }

    /**
     * The area's four edges are forwarded to the native side; getBoundArea reads back a Rect.
     */
    public void setBoundArea(Rect area) {
        if (DEBUG) {
            Logger.i(2, TAG, "[setBoundArea] -> area is "  + area);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetBoundArea(mMineMap, area.left, area.top, area.right, area.bottom);
        }
    }

    public Rect getBoundArea() {
        synchronized (NativeEnv.SyncObject) {
            return nativeGetBoundArea(mMineMap);
        }
    }

    /**
     * Scale and zoom level are two views of the same camera value; zoomLevel2Scale and
     * scale2ZoomLevel convert between them.
     */
    public void setScale(float scale) {
        if (DEBUG) {
            Logger.i(2, TAG, "[setScale] -> scale = " + scale);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetScale(mMineMap, scale);
        }
    }

    public float getScale() {
        float scale = 0.0f;
        synchronized (NativeEnv.SyncObject) {
            scale = nativeGetScale(mMineMap);
        }
        if (DEBUG) {
            Logger.i(2, TAG, "[getScale] -> scale = " + scale);
        }
        return scale;
    }

    public float getZoomLevel() {
        float level = 0.0f;
        synchronized (NativeEnv.SyncObject) {
            level = nativeGetZoomLevel(mMineMap);
        }
        if (DEBUG) {
            Logger.i(2, TAG, "[getZoomLevel] -> zoomlevel = " + level);
        }
        return level;
    }

    public void setZoomLevel(float level) {
        if (DEBUG) {
            Logger.i(2, TAG, "[setZoomLevel] -> zoomlevel = " + level);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetZoomLevel(mMineMap, level);
        }
    }

    /**
     * zoomIn and zoomOut change the zoom level by zoomStep on the native side.
     */
    public void zoomIn(float zoomStep) {
        if (DEBUG) {
            Logger.i(2, TAG, "[zoomIn] -> zoomlevel = " + zoomStep);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeZoomIn(mMineMap, zoomStep);
        }
    }

    public void zoomOut(float zoomStep) {
        if (DEBUG) {
            Logger.i(2, TAG, "[zoomOut] -> zoomlevel = " + zoomStep);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeZoomOut(mMineMap, zoomStep);
        }
    }

    /**
     * Static and needs no map instance, but still takes the global lock; levelCase takes a
     * LevelCase value.
     */
    public static float getZoomLevelOf(int levelCase) {
        if (DEBUG) {
            Logger.i(2, TAG, "[getZoomLevelOf] -> levelCase is " + levelCase);
        }
        synchronized (NativeEnv.SyncObject) {
            return nativeGetZoomLevelOf(levelCase);
        }
    }

    public static float zoomLevel2Scale(float zoomLevel) {
        if (DEBUG) {
            Logger.i(2, TAG, "[zoomLevel2Scale] -> zoomLevel is " + zoomLevel);
        }
        synchronized (NativeEnv.SyncObject) {
            return nativeZoomLevel2Scale(zoomLevel);
        }
    }

    public static float scale2ZoomLevel(float scale) {
        if (DEBUG) {
            Logger.i(2, TAG, "[scale2ZoomLevel] -> scale is " + scale);
        }
        synchronized (NativeEnv.SyncObject) {
            return nativeScale2ZoomLevel(scale);
        }
    }

    /**
     * Read-modify-write of the range: with a range of (3, 20), setMinZoomLevel(5) sets (5, 20);
     * the two calls each take the lock separately, so they are not one atomic step.
     */
    public void setMinZoomLevel(float level) {
        Vector2DF range = getZoomLevelRange();
        setZoomLevelRange(new Vector2DF(level, range.y));
    }

    public void setMaxZoomLevel(float level) {
        Vector2DF range = getZoomLevelRange();
        setZoomLevelRange(new Vector2DF(range.x, level));
    }

    public float getMinZoomLevel() {
        return getZoomLevelRange().x;
    }

    public float getMaxZoomLevel() {
        return getZoomLevelRange().y;
    }

    /**
     * range.getX() is sent as the minimum and range.getY() as the maximum.
     */
    public void setZoomLevelRange(Vector2DF range) {
        if (DEBUG) {
            Logger.i(TAG, "[setZoomLevelRange] -> range is " + range.toString());
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetZoomLevelRange(mMineMap, range.getX(), range.getY());
        }
    }

    public Vector2DF getZoomLevelRange() {
        Vector2DF range = null;
        synchronized (NativeEnv.SyncObject) {
            range = nativeGetZoomLevelRange(mMineMap);
        }
        if (DEBUG) {
            Logger.i(TAG, "[getZoomLevelRange] -> range is " + range.toString());
        }
        return range;
    }

    /**
     * Sets the zoom level while keeping the given point as the reference, unlike setZoomLevel
     * which uses only the level.
     */
    public void setZoomLevelAtPoint(float level, Point pos) {
        if (DEBUG) {
            Logger.i(2, TAG, "[setZoomLevelFixedTo] -> level = " + level + ", pos is " + pos.toString());
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetZoomLevelAtPoint(mMineMap, level, pos.x, pos.y);
        }
    }

    /**
     * Native switch for drawing POIs; there is no matching getter in this class.
     */
    public void setIsCanDrawPois(boolean isCanDrawPois) {
        if (DEBUG) {
            Logger.i(2, TAG, "[setIsCanDrawPois] -> isCanDrawPois = " + isCanDrawPois);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetIsCanDrawPois(mMineMap, isCanDrawPois);
        }
    }

    public float getElevation() {
        float elevation = 0.0f;
        synchronized (NativeEnv.SyncObject) {
            elevation = nativeGetElevation(mMineMap);
        }
        if (DEBUG) {
            Logger.i(2, TAG, "[getElevation] -> elevation = " + elevation);
        }
        return elevation;
    }

    public void setElevation(float elevation) {
        if (DEBUG) {
            Logger.i(2, TAG, "[setElevation] -> elevation = " + elevation);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetElevation(mMineMap, elevation);
        }
    }

    public float getHeading() {
        float rad = 0.0f;
        synchronized (NativeEnv.SyncObject) {
            rad = nativeGetHeading(mMineMap);
        }
        if (DEBUG) {
            Logger.i(2, TAG, "[getHeading] -> heading = " + rad);
        }
        return rad;
    }

    /**
     * The value is passed unchanged to the native heading; the location listener passes the
     * negated sensor azimuth here.
     */
    public void setHeading(float rad) {
        if (DEBUG) {
            Logger.i(2, TAG, "[setHeading] -> heaindg = " + rad);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetHeading(mMineMap, rad);
        }
    }

    /**
     * Asks the native map for the minimum elevation allowed at a given zoom level.
     */
    public float zoomLevel2MinElevation(float zoomLevel) {
        float elevationMin = 0.0f;
        synchronized (NativeEnv.SyncObject) {
            elevationMin = nativeZoomLevel2MinElevation(mMineMap, zoomLevel);
        }
        if (DEBUG) {
            Logger.i(2, TAG, "[zoomLevel2MinElevation] -> elevation = " + elevationMin);
        }
        return elevationMin;
    }

    /**
     * Fits the camera to a world area; the ToRect variants also give a target screen rect.
     */
    public void fitWorldArea(Rect boundArea) {
        if (DEBUG) {
            Logger.d(TAG, "[fitWorldArea] -> area is " + boundArea.toShortString());
        }
        synchronized (NativeEnv.SyncObject) {
            nativeFitWorldArea(mMineMap, boundArea.left, boundArea.top, boundArea.right, boundArea.bottom);
        }
    }

    /**
     * Same native call as fitWorldAreaToRect, with nds = true so the area is read as NDS
     * coordinates.
     */
    public void fitWorldAreaToRectNds(Rect boundArea, Rect rect) {
        if (DEBUG) {
            Logger.i(TAG, "[fitWorldAreaToRectNds] -> area is " + boundArea.toShortString() + ", fitToRect is " + rect.toShortString());
        }
        synchronized (NativeEnv.SyncObject) {
            nativeFitWorldAreaToRect(mMineMap, boundArea.left, boundArea.top, boundArea.right, boundArea.bottom, rect.left,
                                     rect.top, rect.right, rect.bottom, true);
        }
    }

    public void fitWorldAreaToRect(Rect boundArea, Rect rect) {
        if (DEBUG) {
            Logger.i(TAG, "[fitWorldAreaToRect] -> area is " + boundArea.toShortString() + ", fitToRect is " + rect.toShortString());
        }
        synchronized (NativeEnv.SyncObject) {
            nativeFitWorldAreaToRect(mMineMap, boundArea.left, boundArea.top, boundArea.right, boundArea.bottom, rect.left,
                                     rect.top, rect.right, rect.bottom, false);
        }
    }

    /**
     * The ratio is forwarded as is; setViewShiftXY sets separate x and y shifts.
     */
    public void setViewShift(float ratioBelowCenter) {
        if (DEBUG) {
            Logger.i(TAG, "[setViewShift] -> ratioBelowCenter = " + ratioBelowCenter);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetViewShift(mMineMap, ratioBelowCenter);
        }
    }

    public float getViewShift() {
        float ratioBelowCenter = 0.0f;
        synchronized (NativeEnv.SyncObject) {
            ratioBelowCenter = nativeGetViewShift(mMineMap);
        }
        if (DEBUG) {
            Logger.i(2, TAG, "[getViewShift] -> viewShift = " + ratioBelowCenter);
        }
        return ratioBelowCenter;
    }

    public void setViewShiftXY(float x, float y) {
        if (DEBUG) {
            Logger.i(TAG, "[setViewShiftXY] -> x = " + x + ", y = " + y);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetViewShiftXY(mMineMap, x, y);
        }
    }

    public Vector2DF getViewShiftXY() {
        Vector2DF shiftXY = null;
        synchronized (NativeEnv.SyncObject) {
            shiftXY = nativeGetViewShiftXY(mMineMap);
        }
        if (DEBUG) {
            Logger.i(2, TAG, "[getViewShiftXY] -> viewShift is " + shiftXY.toString());
        }
        return shiftXY;
    }

    public Rect getWorldRect() {
        Rect rect = null;
        synchronized (NativeEnv.SyncObject) {
            // The native side returns a Rect for nds = false and an NdsRect for nds = true, so
            // each getter casts to the type it asked for.
            rect = (Rect)nativeGetWorldRect(mMineMap, false);
        }
        if (DEBUG) {
            Logger.i(TAG, "[getWorldRect] -> rect is " + rect.toShortString());
        }
        return rect;
    }

    public NdsRect getWorldRectNds() {
        NdsRect rect = null;
        synchronized (NativeEnv.SyncObject) {
            rect = (NdsRect)nativeGetWorldRect(mMineMap, true);
        }
        if (DEBUG) {
            Logger.i(TAG, "[getWorldRectNds] -> rect is " + rect.toShortString());
        }
        return rect;
    }

    public MapState getMapState() {
        MapState state = null;
        synchronized (NativeEnv.SyncObject) {
            state = nativeGetMapState(mMineMap);
        }
        if (DEBUG) {
            Logger.i(2, TAG, "[getMapState] -> state is " + state.toString());
        }
        return state;
    }

    public MapStateNds getMapStateNds() {
        MapStateNds state = null;
        synchronized (NativeEnv.SyncObject) {
            state = nativeGetMapStateNds(mMineMap);
        }
        if (DEBUG) {
            Logger.i(2, TAG, "[getMapStateNds] -> state is " + state.toString());
        }
        return state;
    }

    /**
     * state.worldCenter and state.viewport must be non-null; all fields are unpacked into one
     * native call so the map changes in a single step.
     */
    public void setMapState(MapState state) {
        if (DEBUG) {
            Logger.i(2, TAG, "[setMapState] -> state is " + state.toString());
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetMapState(mMineMap, state.worldCenter.x, state.worldCenter.y, state.heading, state.zoomLevel,
                              state.elevation, state.viewport.left, state.viewport.top, state.viewport.right,
                              state.viewport.bottom, state.viewShift);
        }
    }

    public void setMapStateNds(MapStateNds state) {
        if (DEBUG) {
            Logger.i(2, TAG, "[setMapStateNds] -> state is " + state.toString());
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetMapStateNds(mMineMap, state.worldCenter.x, state.worldCenter.y, state.heading, state.zoomLevel,
                                 state.elevation, state.viewport.left, state.viewport.top, state.viewport.right,
                                 state.viewport.bottom, state.viewShift);
        }
    }

    /**
     * Copies the camera state from this map's native handle to the other's; other must not have
     * been cleared.
     */
    public void copyMapState(MineMap other) {
        synchronized (NativeEnv.SyncObject) {
            nativeCopyMapState(mMineMap, other.mMineMap);
        }
    }

    /**
     * Opens a MapAnimator transaction; camera setters on the animator after this are applied by
     * commitAnimations.
     */
    public void beginAnimations() {
        if (DEBUG) {
            Logger.i(2, TAG, "[beginAnimations]");
        }
        mMapAnimator.beginAnimation();
    }

    /**
     * Converts milliseconds to the animator's seconds: a duration of 300 becomes 0.3.
     */
    public void commitAnimations(int duration, int type) {
        if (DEBUG) {
            Logger.i(2, TAG, "[commitAnimations] -> duration = " + duration + ", type = " + type);
        }
        mMapAnimator.setDuration((float)duration / 1000.0f);
        mMapAnimator.commitAnimation();
    }

    /**
     * Stops the animator, which clearAll also does before destroying the native map.
     */
    public void cancelAnimations() {
        if (DEBUG) {
            Logger.i(2, TAG, "[cancelAnimations]");
        }
        mMapAnimator.stopAnimation();
    }

    public boolean isInAnimation() {
        return mMapAnimator.isInAnimation();
    }

    public MapAnimator getMapAnimator() {
        return mMapAnimator;
    }

    /**
     * Converts a screen point to a world Point; screen2WorldNds does the same with an NdsPoint
     * result.
     */
    public Point screen2World(PointF screenPt) {
        Point pt = null;
        synchronized (NativeEnv.SyncObject) {
            pt = (Point)nativeScreen2World(mMineMap, screenPt.x, screenPt.y, false);
        }
        if (DEBUG) {
            Logger.i(2, TAG, "[screen2World] -> world position is " + pt.toString());
        }
        return pt;
    }

    public PointF world2screen(Point pt) {
        PointF ret = null;
        synchronized (NativeEnv.SyncObject) {
            ret = nativeWorld2screen(mMineMap, pt.x, pt.y, false);
        }
        if (DEBUG) {
            Logger.i(2, TAG, "[world2screen] -> screen position X = " + ret.x + ", Y = " + ret.y);
        }
        return ret;
    }

    public PointF world2screenNds(NdsPoint pt) {
        PointF ret = null;
        synchronized (NativeEnv.SyncObject) {
            ret = nativeWorld2screen(mMineMap, pt.x, pt.y, true);
        }
        if (DEBUG) {
            Logger.i(2, TAG, "[world2screenNds] -> screen position X = " + ret.x + ", Y = " + ret.y);
        }
        return ret;
    }

    public NdsPoint screen2WorldNds(PointF screenPt) {
        NdsPoint pt = null;
        synchronized (NativeEnv.SyncObject) {
            pt = (NdsPoint) nativeScreen2World(mMineMap, screenPt.x, screenPt.y, true);
        }
        if (DEBUG) {
            Logger.i(2, TAG, "[screen2WorldNds] -> world position is " + pt.toString());
        }
        return pt;
    }

    /**
     * Converts a length between world units and screen pixels; the Nds variants pass true so
     * lengths are in NDS units.
     */
    public float unitWorld2Screen(float length) {
        float pixels = 0.0f;
        synchronized (NativeEnv.SyncObject) {
            pixels = nativeUnitWorld2Screen(mMineMap, length, false);
        }
        if (DEBUG) {
            Logger.i(2, TAG, "[unitWorld2Screen] -> world unit = " + length + ", screen Unit = " + pixels);
        }
        return pixels;
    }

    public float unitScreen2World(float pixels) {
        float length = 0.0f;
        synchronized (NativeEnv.SyncObject) {
            length = nativeUnitScreen2World(mMineMap, pixels, false);
        }
        if (DEBUG) {
            Logger.i(2, TAG, "[unitScreen2World] -> world unit = " + length + ", screen Unit = " + pixels);
        }
        return length;
    }

    public float unitWorld2ScreenNds(float length) {
        float pixels = 0.0f;
        synchronized (NativeEnv.SyncObject) {
            pixels = nativeUnitWorld2Screen(mMineMap, length, true);
        }
        if (DEBUG) {
            Logger.i(2, TAG, "[unitWorld2ScreenNds] -> world unit = " + length + ", screen Unit = " + pixels);
        }
        return pixels;
    }

    public float unitScreen2WorldNds(float pixels) {
        float length = 0.0f;
        synchronized (NativeEnv.SyncObject) {
            length = nativeUnitScreen2World(mMineMap, pixels, true);
        }
        if (DEBUG) {
            Logger.i(2, TAG, "[unitScreen2WorldNds] -> world unit = " + length + ", screen Unit = " + pixels);
        }
        return length;
    }

    /**
     * Meters in, pixels out, both as ints, at the current camera state.
     */
    public int meter2Pixel(int meter) {
        int pixel = 0;
        synchronized (NativeEnv.SyncObject) {
            pixel = nativeMeter2Pixel(mMineMap, meter);
        }
        if (DEBUG) {
            Logger.i(2, TAG, "[meter2Pixel] -> pixel = " + pixel);
        }
        return pixel;
    }

    public float getTraditionalMapScale() {
        float scale = 0.0f;
        synchronized (NativeEnv.SyncObject) {
            scale = nativeGetTraditionalMapScale(mMineMap);
        }
        if (DEBUG) {
            Logger.i(2, TAG, "[getTraditionalMapScale] -> scale = " + scale);
        }
        return scale;
    }

    public float getTraditionalMapScaleOf(float zoomLevel) {
        float scale = 0.0f;
        synchronized (NativeEnv.SyncObject) {
            scale = nativeGetTraditionalMapScaleOf(mMineMap, zoomLevel);
        }
        if (DEBUG) {
            Logger.i(2, TAG, "[getTraditionalMapScaleOf] -> zoomLevel = " + zoomLevel + ", scale = " + scale);
        }
        return scale;
    }

    /**
     * Asks whether a Point or Rect lies in the current view; the Nds variants pass nds = true.
     */
    public boolean isPointVisible(Point pt) {
        boolean visible = false;
        synchronized (NativeEnv.SyncObject) {
            visible = nativeIsPointVisible(mMineMap, pt.x, pt.y, false);
        }
        if (DEBUG) {
            Logger.i(2, TAG, "[isPointVisible] -> point " + pt.toString() + " visible is " + visible);
        }
        return visible;
    }

    public boolean isRectVisible(Rect rect) {
        boolean visible = false;
        synchronized (NativeEnv.SyncObject) {
            visible = nativeIsRectVisible(mMineMap, rect.left, rect.top, rect.right, rect.bottom, false);
        }
        if (DEBUG) {
            Logger.i(2, TAG, "[isRectVisible] -> rect " + rect.toShortString() + " visible is " + visible);
        }
        return visible;
    }

    public boolean isPointVisibleNds(NdsPoint pt) {
        boolean visible = false;
        synchronized (NativeEnv.SyncObject) {
            visible = nativeIsPointVisible(mMineMap, pt.x, pt.y, true);
        }
        if (DEBUG) {
            Logger.i(2, TAG, "[isPointVisibleNds] -> point " + pt.toString() + " visible is " + visible);
        }
        return visible;
    }

    public boolean isRectVisibleNds(NdsRect rect) {
        boolean visible = false;
        synchronized (NativeEnv.SyncObject) {
            visible = nativeIsRectVisible(mMineMap, rect.left, rect.top, rect.right, rect.bottom, true);
        }
        if (DEBUG) {
            Logger.i(2, TAG, "[isRectVisibleNds] -> rect " + rect.toShortString() + " visible is " + visible);
        }
        return visible;
    }

    /**
     * Builds a Marker from the options, registers it by handle and attaches it natively, then
     * copies title, snippet, callout style, visibility, position and behaviour flags from options.
     */
    public Marker addMarker(MarkerOptions options) {
        Marker annoatation = new Marker(options);
        if (DEBUG) {
            Logger.i(TAG, "[addMarker] -> marker is " + annoatation + ", handle is "
                      + annoatation.getMarker());
        }
        // A zero handle means the Marker failed to create natively; nothing is registered and null
        // is returned.
        if (annoatation.getMarker() != 0) {
            // A handle already registered is not attached again, but the properties below are
            // still applied and the marker is returned.
            if (mInternalMarkers.get(annoatation.getMarker()) == null) {
                mInternalMarkers.put(annoatation.getMarker(), annoatation);
                // Created is false while the map holds the marker; detachMarker sets it back to
                // true.
                annoatation.setCreated(false);
                synchronized (NativeEnv.SyncObject) {
                    nativeAddAnnotation(mMineMap, annoatation, annoatation.getMarker());
                }
            } else {
                if (DEBUG) {
                    Logger.i(TAG, "[addMarker] -> Marker has exist");
                }
            }
            annoatation.setTitle(options.title);
            annoatation.setSnippet(options.snippet);
            annoatation.setTag(options.tag);

            CalloutStyle style = annoatation.getCalloutStyle();
            style.titleColor = options.titleColor;
            style.subtitleColor = options.snippetColor;
            style.titleSize = options.titleSize;
            style.subtitleSize = options.snippetSize;
            // Zero in the highlighted colors and icons means not set, so the callout style keeps
            // its existing value.
            if (options.titleColorHighlighted != 0) {
                style.titleColorHighlighted = options.titleColorHighlighted;
            }
            if (options.subtitleColorHighlighted != 0) {
                style.subtitleColorHighlighted = options.subtitleColorHighlighted;
            }
            if (options.leftIcon != 0) {
                style.leftIcon = options.leftIcon;
            }
            if (options.rightIcon != 0) {
                style.rightIcon = options.rightIcon;
            }

            // The callout anchor comes from the options' x and y offsets.
            style.anchor = new Vector2DF(options.offsetX, options.offsetY);
            annoatation.setCalloutStyle(style);

            annoatation.setVisible(options.visible);
            // LatLng is converted to a Point before being applied.
            annoatation.setPosition(Tools.latLngToPoint(options.position));

            annoatation.enableAutoScale(options.enableAutoScale);
            annoatation.setInfoWindowEnable(options.infoWindowEnable);
            annoatation.setClickable(options.clickable);

        } else {
            if (DEBUG) {
                Logger.e(TAG, "[addMarker] -> Marker handle is NULL");
            }
            return null;
        }
        return annoatation;
    }

    /**
     * Converts each LatLng to a Point, builds the polyline, chooses a stroke style, copies
     * appearance fields and registers it with addOverlay.
     */
    public Polyline addPolyline(PolylineOptions options) {
        List<LatLng> latlngItemList = options.points;
        Point[] pointList = new Point[latlngItemList.size()];
        for(int i = 0; i < latlngItemList.size(); i++){
            pointList[i] = Tools.latLngToPoint(latlngItemList.get(i));
        }

        Polyline polyline = new Polyline(pointList, options.isClosed);
        // Solid lines use style 3 for butt caps and 2 otherwise; dotted lines use 5 for square
        // dots and 4 for circles; any other dotted type leaves the polyline's own style.
        if (!options.isDottedLine) {
            if (options.lineCapType == PolylineOptions.LineCapType.LineCapButt) {
                polyline.setStrokeStyle(3);
            } else {
                polyline.setStrokeStyle(2);
            }
        } else {
            if (options.type == PolylineOptions.DOTTEDLINE_TYPE_SQUARE) {
                polyline.setStrokeStyle(5);
            } else if (options.type == PolylineOptions.DOTTEDLINE_TYPE_CIRCLE) {
                polyline.setStrokeStyle(4);
            }
        }

        polyline.setWidth(options.width);
        polyline.setZLevel(options.zLevel);
        polyline.setColor(options.color);
        polyline.setOutlineColor(options.outlineColor);
        polyline.setVisible(options.isVisible);
        addOverlay(polyline);
        return polyline;
    }

    public ColorfulPolyline addColorfulPolyline (ColorfulPolylineOptions options){
        List<LatLng> latlngItemList = options.points;
        Point[] pointList = new Point[latlngItemList.size()];
        for(int i = 0; i < latlngItemList.size(); i++){
            pointList[i] = Tools.latLngToPoint(latlngItemList.get(i));
        }
        
        // The options go to the constructor as well, and unlike addPolyline there is no setColor
        // call here.
        ColorfulPolyline polyline = new ColorfulPolyline(pointList, options, options.isClosed);
        if (!options.isDottedLine) {
            if (options.lineCapType == PolylineOptions.LineCapType.LineCapButt) {
                polyline.setStrokeStyle(3);
            } else {
                polyline.setStrokeStyle(2);
            }
        } else {
            if (options.type == PolylineOptions.DOTTEDLINE_TYPE_SQUARE) {
                polyline.setStrokeStyle(5);
            } else if (options.type == PolylineOptions.DOTTEDLINE_TYPE_CIRCLE) {
                polyline.setStrokeStyle(4);
            }
        }

        polyline.setWidth(options.width);
        polyline.setZLevel(options.zLevel);
        polyline.setOutlineColor(options.outlineColor);
        polyline.setVisible(options.isVisible);
        addOverlay(polyline);
        return polyline;
    }
    
    /**
     * The fill style is set to 3 for every polygon; border style 2 is used for round joins and 3
     * otherwise, with the same dotted mapping as polylines.
     */
    public Polygon addPolygon(PolygonOptions options) {
        List<LatLng> latlngItemList = options.points;
        Point[] pointList = new Point[latlngItemList.size()];
        for(int i = 0; i < latlngItemList.size(); i++){
            pointList[i] = Tools.latLngToPoint(latlngItemList.get(i));
        }
        Polygon polygon = new Polygon(pointList);

        polygon.setStyle(3);
        if(!options.isDottedLine){
            if(options.lineJoinType == MineMapParam.LineJoinType.LineJoinRound){
                polygon.setBorderStyle(2);
            } else {
                polygon.setBorderStyle(3);
            }
        } else {
            if(options.type == PolylineOptions.DOTTEDLINE_TYPE_SQUARE){
                polygon.setBorderStyle(5);
            } else if (options.type == PolylineOptions.DOTTEDLINE_TYPE_CIRCLE) {
                polygon.setBorderStyle(4);
            }
        }
        polygon.setBorderWidth(options.strokeWidth);
        polygon.setBorderColor(options.strokeColor);
        polygon.setColor(options.fillColor);
        polygon.setVisible(options.isVisible);
        polygon.setZLevel(options.zLevel);
        addOverlay(polygon);
        return polygon;
    }

    /**
     * Border style is 3 for the default dotted type, 5 for square, and 4 for any other value.
     */
    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(Tools.latLngToPoint(options.center), options.radius);
        circle.setBorderColor(options.strokeColor);

        if(options.strokeDottedLineType == MineMapParam.DOTTEDLINE_TYPE_DEFAULT)
            circle.setBorderStyle(3);
        else if(options.strokeDottedLineType == MineMapParam.DOTTEDLINE_TYPE_SQUARE)
            circle.setBorderStyle(5);
        else
            circle.setBorderStyle(4);

        circle.setBorderWidth(options.strokeWidth);
        circle.setStyle(3);
        circle.setColor(options.fillColor);
        circle.setVisible(options.isVisible);
        circle.setZLevel(options.zLevel);
        addOverlay(circle);
        return circle;
    }

    /**
     * Marker layers are built from the options but not passed to addOverlay, so they do not enter
     * mInternalOverlays; file icons are added before bitmap icons.
     */
    public MarkerLayer addMarkerLayer(MarkerLayerOptions options) {
        MarkerLayer layer = new MarkerLayer(this);
        if (options.iconFileMap.size() > 0) {
            for (Map.Entry<String, String> entry : options.iconFileMap.entrySet()) {
                layer.addIconWithFile(entry.getKey(), entry.getValue());
            }
        }
        if (options.iconBitmapMap.size() > 0) {
            for (Map.Entry<String, Bitmap> entry : options.iconBitmapMap.entrySet()) {
                layer.addIconWithBitmap(entry.getKey(), entry.getValue());
            }
        }
        // The zoom range is set only when the options supply one.
        if (null != options.range) {
            layer.setZoomLevelRange(options.range);
        }
        layer.enableIconRotatingWithMap(options.isIconRotatingWithMap);
        layer.setTextColor(options.textColor);
        layer.setTextOutColor(options.textOutColor);
        layer.enableCollision(options.isCollision);
        layer.setPreferredDirection(options.direction);
        layer.setMarkerItems(options.items);
        return layer;
    }

    /**
     * Each item's LatLng becomes a Point center carrying the item's color; the overlay is
     * registered with addOverlay.
     */
    public RippleCircleOverlay addRippleCircleOverlay(HaloRippleCircleOptions options) {
        RippleCircleOverlay rippleCircleOverlay = new RippleCircleOverlay();
        List<RippleCircleOverlay.RippleCircleItem> items = new ArrayList<>();
        for (HaloRippleCircleOptions.HaloRippleCircleItem item : options.getItems()) {
            RippleCircleOverlay.RippleCircleItem rippleCircleItem = new RippleCircleOverlay.RippleCircleItem();
        
            Point centerPoint = Tools.latLngToPoint(item.latLng);
            rippleCircleItem.point = centerPoint;
            rippleCircleItem.color = item.getColor();
            items.add(rippleCircleItem);
        }
        rippleCircleOverlay.setItems(items);
        rippleCircleOverlay.setMaxRadius(options.getMaxRadius());

        addOverlay(rippleCircleOverlay);
        return rippleCircleOverlay;
    }

    public HaloCircleOverlay addHaloCircleOverlay(HaloRippleCircleOptions options) {
        HaloCircleOverlay haloCircleOverlay = new HaloCircleOverlay();
        List<HaloCircleOverlay.HaloCircleItem> items = new ArrayList<>();
        for (HaloRippleCircleOptions.HaloRippleCircleItem item : options.getItems()) {

            HaloCircleOverlay.HaloCircleItem haloCircleItem = new HaloCircleOverlay.HaloCircleItem();
            Point centerPoint = Tools.latLngToPoint(item.latLng);
            haloCircleItem.point = centerPoint;
            haloCircleItem.color = item.getColor();
            items.add(haloCircleItem);
        }
        haloCircleOverlay.setItems(items);
        haloCircleOverlay.setMaxRadius(options.getMaxRadius());

        addOverlay(haloCircleOverlay);
        return haloCircleOverlay;
    }

    /**
     * Each item's start and end LatLng become int pairs {x, y}; the AirLine builder below does the
     * same for a different overlay type.
     */
    public ODLineOverlay addODLineOverlay(ODAirLineOptions options) {
        ODLineOverlay odLineOverlay = new ODLineOverlay();
        List<ODLineOverlay.ODLineItem> odLineItemList = new ArrayList<>();

        for (ODAirLineOptions.ODAirLineItem item : options.getItems()) {
            ODLineOverlay.ODLineItem odLineItem = new ODLineOverlay.ODLineItem();
            Point startPoint = Tools.latLngToPoint(item.getStartPoint());
            odLineItem.start = new int[] {startPoint.x, startPoint.y};
            Point endPoint = Tools.latLngToPoint(item.getEndPoint());
            odLineItem.end = new int[] {endPoint.x, endPoint.y};
            odLineItem.color = item.getColor();
            odLineItemList.add(odLineItem);
        }
        odLineOverlay.setItems(odLineItemList);
        odLineOverlay.setWidth(options.getWidth());
        addOverlay(odLineOverlay);

        return odLineOverlay;
    }

    public AirLineOverlay addAirLineOverlay(ODAirLineOptions options) {
        AirLineOverlay airLineOverlay = new AirLineOverlay();
        List<AirLineOverlay.AirLineItem> airLineItemList = new ArrayList<>();

        for (ODAirLineOptions.ODAirLineItem item : options.getItems()) {
            AirLineOverlay.AirLineItem airLineItem = new AirLineOverlay.AirLineItem();
            Point startPoint = Tools.latLngToPoint(item.getStartPoint());
            airLineItem.start = new int[] {startPoint.x, startPoint.y};
            Point endPoint = Tools.latLngToPoint(item.getEndPoint());
            airLineItem.end = new int[] {endPoint.x, endPoint.y};
            airLineItem.color = item.getColor();
            airLineItemList.add(airLineItem);
        }
        airLineOverlay.setWidth(options.getWidth());
        airLineOverlay.setItems(airLineItemList);
        addOverlay(airLineOverlay);
        return airLineOverlay;
    }

    /**
     * The model is configured from the options and registered with addOverlay.
     */
    public Model addModel(ModelOptions options) {
        Model model = new Model(options.getObjFile());
        model.setPosition(options.getPosition());
        model.setHeading(options.getHeading());
        model.setLayer(options.getLayer());
        model.setVisible(options.isVisible);
        model.setScaleFactor(options.getScaleFactor());
        model.setKeepScaleSize(options.getKeepScaleSize());
        addOverlay(model);
        return model;
    }

    /**
     * Returns null without creating anything when the options carry no RouteBase.
     */
    public Route addRoute(RouteOptions options) {
        RouteBase routeBase = options.getRouteBase();
        if (routeBase == null) {
            return null;
        }
        Route route = new Route(routeBase);

        route.setTitle(options.getTitle());
        route.selectStyleClass(options.getStyleClass());
        route.setColorType(options.getColorType());
        route.setVisible(options.isVisible());
        Range[] range = options.getRange();
        // Restriction ranges are set only for a non-empty array.
        if (null != range && range.length > 0) {
            route.setRestrictionRanges(range);
        }
        addOverlay(route);
        return route;
    }

    /**
     * Arrow geometry comes from the options' arrow info; appearance fields follow, then addOverlay
     * registers it.
     */
    public NavigateArrow addNavigateArrow(NavigateArrowOptions options) {
        NavigateArrow navigateArrowOverlay = new NavigateArrow(options.getArrowInfo());
        navigateArrowOverlay.setZLevel(options.getZLevel());
        navigateArrowOverlay.enableBorder(options.isEnableBorder());
        navigateArrowOverlay.setLayer(options.getLayer());
        navigateArrowOverlay.setWidth(options.width);
        navigateArrowOverlay.setHeight(options.getHeight());
        navigateArrowOverlay.setColor(options.getTopColor());
        navigateArrowOverlay.setBorderWidth(options.getBorderWidth());
        navigateArrowOverlay.setBorderColor(options.getBorderColor());
        navigateArrowOverlay.setSideColor(options.getSideColor());

        addOverlay(navigateArrowOverlay);
        return navigateArrowOverlay;
    }

    /**
     * Each point becomes a ClusterElement with a third argument of 1; the cluster options take min
     * zoom, max zoom and radius. The overlay is not passed to addOverlay.
     */
    public MultiPointOverlay addMultiPointOverlay(MultiPointOverlayOptions options) {
        List<MultiPointOverlayOptions.MultiPointItem> items = options.getItems();
        ClusterElement[] points = new ClusterElement[items.size()];
        for (int i = 0; i < items.size(); i++) {
            Point point = Tools.latLngToPoint(items.get(i).getLatLng());
            points[i] = new ClusterElement(point.x, point.y, 1);
        }
        SuperclusterOptions superclusterOptions = new SuperclusterOptions(
                options.getMinZoom(),
                options.getMaxZoom(),
                options.getRadius());
        MultiPointOverlay multiPointOverlay = new MultiPointOverlay(this);
        multiPointOverlay.setStyleSheetFile(options.getStyleSheetFile());
        ClusterLayerDataSource clusterLayerDataSource = new ClusterLayerDataSource(
                multiPointOverlay.getHandle(),
                points,
                superclusterOptions);
        multiPointOverlay.setDataSource(clusterLayerDataSource);
        multiPointOverlay.setVisible(options.isVisible);
        return multiPointOverlay;
    }

    /**
     * Built like addMultiPointOverlay, with the same clustering inputs, for a HeatMapLayer.
     */
    public HeatMapLayer addHeatMapLayer(HeatMapLayerOptions options) {
        List<HeatMapLayerOptions.HeatMapItem> items = options.getItems();
        ClusterElement[] points = new ClusterElement[items.size()];
        for (int i = 0; i < items.size(); i++) {
            Point point = Tools.latLngToPoint(items.get(i).getLatLng());
            points[i] = new ClusterElement(point.x, point.y, 1);
        }
        SuperclusterOptions superclusterOptions = new SuperclusterOptions(
                options.getMinZoom(),
                options.getMaxZoom(),
                options.getRadius());
        HeatMapLayer heatMapLayer = new HeatMapLayer(this);
        heatMapLayer.setStyleSheetFile(options.getStyleSheetFile());
        ClusterLayerDataSource clusterLayerDataSource = new ClusterLayerDataSource(
                heatMapLayer.getHandle(),
                points,
                superclusterOptions);
        heatMapLayer.setDataSource(clusterLayerDataSource);
        heatMapLayer.setVisible(options.isVisible);
        return heatMapLayer;
    }

    /**
     * The options object itself supplies the cluster settings, and a style sheet is set only for a
     * non-empty file name.
     */
    public SuperclusterLayer addSuperclusterLayer(SuperclusterOptions options) {
        List<SuperclusterOptions.SuperclusterItem> items = options.getItems();
        ClusterElement[] points = new ClusterElement[items.size()];
        for (int i = 0; i < items.size(); i++) {
            Point point = Tools.latLngToPoint(items.get(i).getLatLng());
            points[i] = new ClusterElement(point.x, point.y, 1);
        }
        SuperclusterLayer superclusterLayer = new SuperclusterLayer(this);
        if (!TextUtils.isEmpty(options.styleSheetFile)) {
            superclusterLayer.setStyleSheetFile(options.styleSheetFile);
        }
        ClusterLayerDataSource clusterLayerDataSource = new ClusterLayerDataSource(
                superclusterLayer.getHandle(),
                points,
                options
        );
        superclusterLayer.setDataSource(clusterLayerDataSource);
        superclusterLayer.setVisible(options.isVisible);
        return superclusterLayer;
    }
    
    /**
     * 自定义定位主题。
     *
     * @param style 定位主题
     */
    public void setMyLocationStyle(MyLocationStyle style) {
        // Acts only while no fix has been applied for the current style; once a style has been
        // located, further calls are ignored until removeMyLocationStyle or removeOverlay resets
        // mFirstLocate.
        if (mFirstLocate) {
            mStyle = style;

            addOverlay(style);

            // The orientation sensor is registered even for type 0, where location updates are not
            // started.
            initSensor();
            if (style.getMyLocationType() != 0) {
                // Location starts only if either fine or coarse location permission is granted;
                // without both, the style is added but never moves.
                boolean hasFinePermission = (mContext.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION")
                                == PackageManager.PERMISSION_GRANTED);
                boolean hasCoarsePermission = (mContext.checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION")
                        == PackageManager.PERMISSION_GRANTED);

                if (hasFinePermission || hasCoarsePermission) {
                    initLocation();
                }
            }
        }
    }

    /**
     * Goes through removeOverlay, which also stops location and the sensor for a MyLocationStyle.
     */
    public void removeMyLocationStyle() {
        removeOverlay(mStyle);
    }

    /**
     * Invalidates the marker even when it was not registered, but calls the native remove only for
     * a registered handle, so a second call on the same marker makes no native call.
     */
    public void removeMarker(Marker annoatation) {
        long handle = annoatation.getMarker();
        if (DEBUG) {
            Logger.i(TAG, "[removeMarker] -> marker is " + annoatation + ", handle is " + handle);
        }
        if (handle != 0) {
            Marker internalAnnoatation = mInternalMarkers.remove(handle);
            annoatation.setInvalid();
            if (internalAnnoatation != null) {
                synchronized (NativeEnv.SyncObject) {
                    nativeRemoveAnnotation(mMineMap, annoatation, handle);
                }
            } else {
                if (DEBUG) {
                    Logger.e(TAG, "[removeMarker] -> Marker has removed");
                }
            }
        } else {
            if (DEBUG) {
                Logger.e(TAG, "[removeMarker] -> Marker has removed");
            }
        }
    }

    /**
     * Each registered marker is invalidated and removed natively while the lock is held, then the
     * registry is emptied.
     */
    public void removeAllMarkers() {
        if (DEBUG) {
            Logger.d(TAG, "[removeAllMarkers] -> before");
        }
        synchronized (NativeEnv.SyncObject) {
            for (Map.Entry<Long, Marker> entry : mInternalMarkers.entrySet()) {
                Marker annoatation = entry.getValue();
                annoatation.setInvalid();
                nativeRemoveAnnotation(mMineMap, annoatation, entry.getKey().longValue());
            }
            mInternalMarkers.clear();
        }
        if (DEBUG) {
            Logger.d(TAG, "[removeAllMarkers] -> after");
        }
    }

    /**
     * Detaches without invalidating: the marker leaves the registry and the native map, and
     * setCreated(true) marks it as no longer held by the map even if it was not registered.
     */
    public void detachMarker(Marker annoatation) {
        long handle = annoatation.getMarker();
        if (DEBUG) {
            Logger.i(TAG, "[detachMarker] -> marker is " + annoatation + ", handle is " + handle);
        }
        if (handle != 0) {
            Marker internalAnnoatation = mInternalMarkers.remove(handle);
            if (internalAnnoatation != null) {
                synchronized (NativeEnv.SyncObject) {
                    nativeDetachAnnotation(mMineMap, handle);
                }
            } else {
                if (DEBUG) {
                    Logger.e(TAG, "[detachMarker] -> Marker has removed or returned");
                }
            }
            annoatation.setCreated(true);
        } else {
            if (DEBUG) {
                Logger.e(TAG, "[detachMarker] -> Marker has removed");
            }
        }
    }

    public void moveMarkers(MineMap other) {
        synchronized (NativeEnv.SyncObject) {
            nativeMoveAnnotations(mMineMap, other.mMineMap);
        }
    }

    public void moveOverlays(MineMap other) {
        synchronized (NativeEnv.SyncObject) {
            nativeMoveOverlays(mMineMap, other.mMineMap);
        }
    }

    /**
     * Selects by handle without checking the registry.
     */
    public void selectMarker(Marker marker) {
        if (DEBUG) {
            Logger.i(2, TAG, "[selectMarker] -> marker is " + marker.getMarker());
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSelectAnnotation(mMineMap, marker.getMarker());
        }
    }

    /**
     * Registers the overlay by handle and attaches it natively; a zero handle or an already
     * registered handle is skipped, logged only in DEBUG builds.
     */
    public void addOverlay(Overlay overlay) {
        if (DEBUG) {
            Logger.i(TAG, "[addOverlay] -> overlay is " + overlay + ", handle is " + overlay.getOverlay());
        }
        if (overlay.getOverlay() != 0) {
            if (mInternalOverlays.get(overlay.getOverlay()) == null) {
                mInternalOverlays.put(overlay.getOverlay(), overlay);
                // Marks the overlay as held by the map; detachOverlay sets it back to true.
                overlay.setCreated(false);
                synchronized (NativeEnv.SyncObject) {
                    nativeAddOverlay(mMineMap, overlay, overlay.getOverlay());
                }
            } else {
                if (DEBUG) {
                    Logger.e(TAG, "[addOverlay] -> Overlay has exist");
                }
            }
        } else {
            if (DEBUG) {
                Logger.e(TAG, "[addOverlay] -> Overlay handle is NULL");
            }
        }
    }

    /**
     * Same registration rules as addOverlay, with the native side placing the overlay at the given
     * index.
     */
    public void insertOverlayAtIndex(Overlay overlay, int index) {
        if (DEBUG) {
            Logger.i(2, TAG, "[insertOverlayAtIndex] overlay is " + overlay.getOverlay() + ", index = " + index);
        }
        if (overlay.getOverlay() != 0) {
            if (mInternalOverlays.get(overlay.getOverlay()) == null) {
                mInternalOverlays.put(overlay.getOverlay(), overlay);
                overlay.setCreated(false);
                synchronized (NativeEnv.SyncObject) {
                    nativeInsertOverlayAtIndex(mMineMap, overlay, overlay.getOverlay(), index);
                }
            } else {
                if (DEBUG) {
                    Logger.e(TAG, "[insertOverlayAtIndex] -> Overlay has exist");
                }
            }
        } else {
            if (DEBUG) {
                Logger.e(TAG, "[insertOverlayAtIndex] -> Overlay handle is NULL");
            }
        }
    }

    public void removeOverlay(Overlay overlay) {
        // A MyLocationStyle also stops the shared MineLocationManager, unregisters the sensor and
        // resets mFirstLocate, so setMyLocationStyle can install a style again.
        if (overlay instanceof MyLocationStyle) {
            MineLocationManager.getInstance().stop();
            unRegisterSensorEventListener();
            mFirstLocate = true;
        }

        long handle = overlay.getOverlay();
        if (DEBUG) {
            Logger.i(TAG, "[removeOverlay] -> overlay is " + overlay + ", handle is " + handle);
        }
        // The overlay is invalidated whenever its handle is nonzero; the native remove runs only
        // if it was still registered.
        if (handle != 0) {
            Overlay internalOverlay = mInternalOverlays.remove(handle);
            overlay.setInvalid();
            if (internalOverlay != null) {
                if (DEBUG) {
                    DataUpdateObjectsManager.unlockForReading(internalOverlay);
                }
                synchronized (NativeEnv.SyncObject) {
                    nativeRemoveOverlay(mMineMap, overlay, handle);
                }
            } else {
                if (DEBUG) {
                    Logger.e(TAG, "[removeOverlay] -> Overlay has removed!");
                }
            }
        } else {
            if (DEBUG) {
                Logger.e(TAG, "[removeOverlay] -> Overlay has removed!");
            }
        }
    }

    /**
     * Invalidates and removes each registered overlay under the lock, then empties the registry.
     */
    public void removeAllOverlays() {
        if (DEBUG) {
            Logger.d(TAG, "[removeAllOverlays] -> before");
        }
        synchronized (NativeEnv.SyncObject) {
            for (Map.Entry<Long, Overlay> entry : mInternalOverlays.entrySet()) {
                Overlay overlay = entry.getValue();
                overlay.setInvalid();
                nativeRemoveOverlay(mMineMap, overlay, entry.getKey().longValue());
            }
            mInternalOverlays.clear();
        }
        if (DEBUG) {
            Logger.d(TAG, "[removeAllOverlays] -> after");
        }
    }

    /**
     * Unlike removeOverlay, the overlay is not invalidated, and it is marked created again only
     * when it was actually registered.
     */
    public void detachOverlay(Overlay overlay) {
        long handle = overlay.getOverlay();
        if (DEBUG) {
            Logger.i(TAG, "[detachOverlay] -> overlay is " + overlay + ", handle is " + handle);
        }
        if (handle != 0) {
            Overlay internalOverlay = mInternalOverlays.remove(handle);
            if (internalOverlay != null) {
                if (DEBUG) {
                    DataUpdateObjectsManager.unlockForReading(internalOverlay);
                }
                synchronized (NativeEnv.SyncObject) {
                    nativeDetachOverlay(mMineMap, handle);
                }
                overlay.setCreated(true);
            } else {
                if (DEBUG) {
                    Logger.e(TAG, "[detachOverlay] -> Overlay has removed or returned!");
                }
            }
        } else {
            if (DEBUG) {
                Logger.e(TAG, "[detachOverlay] -> Overlay has removed!");
            }
        }
    }

    /**
     * Reordering calls pass the handle straight to native code without checking that the overlay
     * is registered.
     */
    public void bringOverlayToTop(Overlay overlay) {
        if (DEBUG) {
            Logger.i(TAG, "[bringOverlayToTop] -> overlay is " + overlay + ", handle is " + overlay.getOverlay());
        }
        synchronized (NativeEnv.SyncObject) {
            nativeBringOverlayToTop(mMineMap, overlay.getOverlay());
        }
    }

    public void sendOverlayToBack(Overlay overlay) {
        if (DEBUG) {
            Logger.i(TAG, "[sendOverlayToBack] -> overlay is " + overlay + ", handle is " + overlay.getOverlay());
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSendOverlayToBack(mMineMap, overlay.getOverlay());
        }
    }

    public void exchangeOverlayIndices(Overlay overlayL, Overlay overlayR) {
        if (DEBUG) {
            Logger.i(2, TAG, "[exchangeOverlayIndices] -> overlayL is " + overlayL.getOverlay() + "overlayR is " + overlayR.getOverlay());
        }
        synchronized (NativeEnv.SyncObject) {
            nativeExchangeOverlayIndices(mMineMap, overlayL.getOverlay(), overlayR.getOverlay());
        }
    }

    /**
     * Native reload of map data; clearCache and compactCache below are separate native cache
     * operations.
     */
    public void reload() {
        if (DEBUG) {
            Logger.d(TAG, "[reload] before");
        }
        synchronized (NativeEnv.SyncObject) {
            nativeReload(mMineMap);
        }
        if (DEBUG) {
            Logger.d(TAG, "[reload] after");
        }
    }

    public void clearCache() {
        if (DEBUG) {
            Logger.d(TAG, "[clearCache]");
        }
        synchronized (NativeEnv.SyncObject) {
            nativeClearCache(mMineMap);
        }
    }

    public void compactCache() {
        if (DEBUG) {
            Logger.d(TAG, "[compactCache]");
        }
        synchronized (NativeEnv.SyncObject) {
            nativeCompactCache(mMineMap);
        }
    }

    public void enableBasicMap(boolean isEnable) {
        if (DEBUG) {
            Logger.i(TAG, "[enableBasicMap] " + isEnable);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeEnableBasicMap(mMineMap, isEnable);
        }
    }

    public boolean isBasicMapEnabled() {
        boolean ret = false;
        synchronized (NativeEnv.SyncObject) {
            ret = nativeIsBasicMapEnabled(mMineMap);
        }
        if (DEBUG) {
            Logger.i(2, TAG, "[isBasicMapEnabled] -> enable = " + ret);
        }
        return ret;
    }

    /**
     * Switches the TMC layer; setTmcRefreshInterval sets how often it refreshes.
     */
    public void enableTmc(boolean enable) {
        if (DEBUG) {
            Logger.i(TAG, "[enableTmc] -> enable = " + enable);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeEnableTmc(mMineMap, enable);
        }
    }

    public boolean isTmcEnabled() {
        boolean ret = false;
        synchronized (NativeEnv.SyncObject) {
            ret = nativeIsTmcEnabled(mMineMap);
        }
        if (DEBUG) {
            Logger.i(2, TAG, "[isTmcEnabled] -> enable = " + ret);
        }
        return ret;
    }

    public void setLanguage(int language) {
        synchronized (NativeEnv.SyncObject) {
            nativeSetLanguage(mMineMap, language);
        }
    }

    public int getLanguage() {
        synchronized (NativeEnv.SyncObject) {
            return nativeGetLanguage(mMineMap);
        }
    }

    /**
     * Listeners added here receive every event after the constructor's listener.
     */
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    /**
     * Removes the first equal entry only; a listener added twice stays registered once.
     */
    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    public int getTmcRefreshInterval() {
        int interval = 0;
        synchronized (NativeEnv.SyncObject) {
            interval = nativeGetTmcRefreshInterval(mMineMap);
        }
        if (DEBUG) {
            Logger.i(2, TAG, "[getTmcRefreshInterval] -> interval = " + interval);
        }
        return interval;
    }

    public void setTmcRefreshInterval(int interval) {
        if (DEBUG) {
            Logger.i(TAG, "[setTmcRefreshInterval] -> interval = " + interval);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetTmcRefreshInterval(mMineMap, interval);
        }
    }

    /**
     * Also called by the constructor with the SDK-wide preference when that is 0 or 1.
     */
    public void setDataPreference(int value) {
        if (DEBUG) {
            Logger.i(TAG, "[setDataPreference] -> mode = " + value);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetDataPreference(mMineMap, value);
        }
    }

    public int getDataPreference() {
        int value = 0;
        synchronized (NativeEnv.SyncObject) {
            value = nativeGetDataPreference(mMineMap);
        }
        if (DEBUG) {
            Logger.i(TAG, "[getDataPreference] -> mode = " + value);
        }
        return value;
    }

    public void enableBuilding(boolean enable) {
        if (DEBUG) {
            Logger.i(TAG, "[enableBuilding] -> enable = " + enable);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeEnableBuilding(mMineMap, enable);
        }
    }

    public boolean isBuildingEnabled() {
        boolean ret = false;
        synchronized (NativeEnv.SyncObject) {
            ret = nativeIsBuildingEnabled(mMineMap);
        }
        if (DEBUG) {
            Logger.i(2, TAG, "[isBuildingEnabled] -> enable = " + ret);
        }
        return ret;
    }

    /**
     * Sets two zoom levels at once; getHighestBuildingZoom returns a single value.
     */
    public void setHighestBuildingZoom(float level, float levelHighlighted) {
        if (DEBUG) {
            Logger.i(2, TAG, "[setHighestBuildingZoom] -> zoomLevel = " + level + "landmarkZoomLevel =" + levelHighlighted);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetHighestBuildingZoom(mMineMap, level, levelHighlighted);
        }
    }

    public float getHighestBuildingZoom() {
        float quality = 0.0f;
        synchronized (NativeEnv.SyncObject) {
            quality = nativeGetHighestBuildingZoom(mMineMap);
        }
        if (DEBUG) {
            Logger.i(2, TAG, "[getHighestBuildingZoom] -> quality = " + quality);
        }
        return quality;
    }

    /**
     * Returns a FpsCounter object built by the native side.
     */
    public FpsCounter getFpsCounter() {
        synchronized (NativeEnv.SyncObject) {
            return nativeGetFpsCounter(mMineMap);
        }
    }

    public void setSkyFactor(float ratio) {
        if (DEBUG) {
            Logger.i(2, TAG, "[setSkyFactor] -> RatioFactor = " + ratio);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetSkyFactor(mMineMap, ratio);
        }
    }

    public float getSkyFactor() {
        float ratio = 0.0f;
        synchronized (NativeEnv.SyncObject) {
            ratio = nativeGetSkyFactor(mMineMap);
        }
        if (DEBUG) {
            Logger.i(2, TAG, "[getSkyFactor] -> RatioFactor = " + ratio);
        }
        return ratio;
    }

    public int getSkyBottomPosition() {
        int position = 0;
        synchronized (NativeEnv.SyncObject) {
            position = nativeGetSkyBottomPosition(mMineMap);
        }
        if (DEBUG) {
            Logger.i(2, TAG, "[getSkyBottomPosition] -> SkyBottomPosition = " + position);
        }
        return position;
    }

    public void enableBackground(boolean enable) {
        if (DEBUG) {
            Logger.i(TAG, "[enableBackground] -> enable = " + enable);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeEnableBackground(mMineMap, enable);
        }
    }

    public boolean isBackgroundEnabled() {
        boolean ret = false;
        synchronized (NativeEnv.SyncObject) {
            ret = nativeIsBackgroundEnabled(mMineMap);
        }
        if (DEBUG) {
            Logger.i(2, TAG, "[isBackgroundEnabled] -> enable = " + ret);
        }
        return ret;
    }

    /**
     * Registers an icon from a file path and returns its id; the id is what unregisterCustomIcon
     * takes.
     */
    public static int registerCustomIcon(String filePath) {
        if (DEBUG) {
            Logger.i(2, MineMap.TAG, "[RegisterCustomIconWithFile] called");
        }
        synchronized (NativeEnv.SyncObject) {
            return nativeRegisterCustomIconWithFile(filePath);
        }
    }

    public static int registerCustomIcon(Bitmap bitmap) {
        if (DEBUG) {
            Logger.i(2, MineMap.TAG, "[RegisterCustomIconWithBuffer] called");
        }
        synchronized (NativeEnv.SyncObject) {
            return nativeRegisterCustomIconWithBuffer(bitmap);
        }
    }

    public static void unregisterCustomIcon(int iconId) {
        if (DEBUG) {
            Logger.i(2, MineMap.TAG,"[unRegisterCustomIcons] called");
        }
        synchronized (NativeEnv.SyncObject) {
            nativeUnregisterCustomIcon(iconId);
        }
    }

    /**
     * Raw native handle, 0 after clearAll.
     */
    public long getMineMapHandle() {
        return mMineMap;
    }

    public float getAutomaticZoomLevelForMineMap(float heightTopPadding) {
        if (DEBUG) {
            Logger.i(2, TAG, "[getAutomaticZoomLevelForMineMap] topPaddingRatio = " + heightTopPadding);
        }
        synchronized (NativeEnv.SyncObject) {
            return nativeGetAutomaticZoomLevelForMapRenderer(mMineMap, heightTopPadding);
        }
    }

    /**
     * Enables or disables all five en-route sublayers; the nested synchronized calls re-enter the
     * same lock, so other threads see all five changes together.
     */
    public void enableEnrouteSignLayer(boolean enable) {
        if (DEBUG) {
            Logger.i(TAG, "[enableEnrouteSignLayer] enable = " + enable);
        }
        synchronized (NativeEnv.SyncObject) {
            this.enableEnrouteCameraLayer(enable);
            this.enableEnrouteCongestionLayer(enable);
            this.enableEnrouteTrafficEventLayer(enable);
            this.enableEnrouteTrafficLightLayer(enable);
            this.enableEnrouteHighwayGuideLayer(enable);
        }
    }

    public void enableEnrouteTrafficLightLayer(boolean enable) {
        if (DEBUG) {
            Logger.d(TAG, "[enableTrafficLightLayer] enable = " + enable);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeEnableEnrouteTrafficLightLayer(mMineMap, enable);
        }
    }

    public void enableEnrouteHighwayGuideLayer(boolean enable) {
        if (DEBUG) {
            Logger.d(TAG, "[enableEnrouteHighwayGuideLayer] enable = " + enable);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeEnableEnrouteHighwayGuideLayer(mMineMap, enable);
        }
    }

    public void enableEnrouteCameraLayer(boolean enable) {
        if (DEBUG) {
            Logger.d(TAG, "[enableCameraLayer] enable = " + enable);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeEnableEnrouteCameraLayer(mMineMap, enable);
        }
    }

    public void enableEnrouteCongestionLayer(boolean enable) {
        if (DEBUG) {
            Logger.d(TAG, "[enableCongestionLayer] enable = " + enable);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeEnableEnrouteCongestionLayer(mMineMap, enable);
        }
    }

    public void enableEnrouteTrafficEventLayer(boolean enable) {
        if (DEBUG) {
            Logger.d(TAG, "[enableTrafficEventLayer] enable = " + enable);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeEnableEnrouteTrafficEventLayer(mMineMap, enable);
        }
    }

    public void setFovy(float fovy) {
        if (DEBUG) {
            Logger.i(TAG, "[setFovy] fovy = " + fovy);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetFovy(mMineMap, fovy);
        }
    }

    public float getFovy() {
        if (DEBUG) {
            Logger.i(TAG, "[getFovy]  ");
        }
        float fovy = 0;
        synchronized (NativeEnv.SyncObject) {
            fovy = nativeGetFovy(mMineMap);
        }
        return fovy;
    }

    public void setMarkerIconFolderPrefix(String iconFolderName) {
        synchronized (NativeEnv.SyncObject) {
            if (DEBUG) {
                Logger.d(TAG, "[setMarkerIconFolderPrefix] folderPrefix = " + iconFolderName);
            }
            nativeSetAnnotationIconFolderPrefix(mMineMap, iconFolderName);
        }
    }

    /**
     * Width and height are computed inclusively: left 0 and right 99 give a width of 100.
     */
    public void setLayerDisplayArea(Rect rect) {
        synchronized (NativeEnv.SyncObject) {
            if (DEBUG) {
                Logger.d(TAG, "[setLayerDisplayArea] rect is " + rect.toString());
            }
            nativeSetLayerDisplayArea(mMineMap, rect.left, rect.top, Math.abs(rect.right - rect.left + 1), Math.abs(rect.bottom - rect.top + 1));
        }
    }

    public void enableDebug(boolean isEnable) {
        if (DEBUG) {
            Logger.i(TAG, "[enableDebug] isEnable = " + isEnable);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeEnableDebugInfo(mMineMap, isEnable);
        }
    }

    public String getCenterTiInfo() {
        if (DEBUG) {
            Logger.i(TAG, "[getCenterTiInfo]");
        }
        synchronized (NativeEnv.SyncObject) {
            return nativeGetCenterTiInfo(mMineMap);
        }
    }

    /**
     * Finalization calls clearAll so an unreleased map still has its native side destroyed;
     * super.finalize runs even if clearAll throws.
     */
    @Override
    protected void finalize () throws Throwable {
        if (DEBUG) {
            Logger.i(MineMap.TAG, "[finalize]");
        }
        try {
            clearAll();
        } finally {
            super.finalize();
        }
    }

    /**
     * Returns the POI detail at the given point from the native side.
     */
    protected MapPoiDetail hitTestPoi(Point posNds) {
        if (DEBUG) {
            Logger.i(TAG, "[hitTestPoi] -> screenPoint = " + posNds.toString());
        }
        synchronized (NativeEnv.SyncObject) {
            return nativeHitTestPoi(mMineMap, posNds.x, posNds.y);
        }
    }

    protected boolean isPressOnPointsOverlay() {
        return this.mIsPressOnPointsOverlay;
    }

    protected void setPressOnPointsOverlay(boolean isPressOnPointsOverlay) {
        mIsPressOnPointsOverlay = isPressOnPointsOverlay;
    }

    /**
     * Stored for the points-overlay delegate, which compares selected items against this point.
     */
    protected void setSingleClickMapPoint(Point posNds) {
        mSingleClickMapPoint = posNds;
    }

    protected boolean isClickOnPointsOverlaySpace() {
        return this.mClickOnPointsOverlaySpace;
    }

    protected void setClickOnPointsOverlaySpace(boolean clickOnPointsOverlaySpace) {
        mClickOnPointsOverlaySpace = clickOnPointsOverlaySpace;
    }

    /**
     * Cancels animations, invalidates every registered overlay and marker without native remove
     * calls, destroys the native map, and zeroes the handle so repeated calls do nothing.
     */
    protected void clearAll() {
        if (mMineMap != 0) {
            this.cancelAnimations();

            for (Map.Entry<Long, Overlay> entry : mInternalOverlays.entrySet()) {
                Overlay overlay = entry.getValue();
                overlay.setInvalid();
            }
            mInternalOverlays.clear();

            for (Map.Entry<Long, Marker> entry : mInternalMarkers.entrySet()) {
                Marker annoatation = entry.getValue();
                annoatation.setInvalid();
            }
            mInternalMarkers.clear();

            if (DEBUG) {
                Logger.i(MineMap.TAG, "Before - nativeDestroy");
            }
            synchronized (NativeEnv.SyncObject) {
                nativeDestroy(mMineMap);
            }
            if (DEBUG) {
                Logger.i(MineMap.TAG, "After - nativeDestroy");
            }
            mMineMap = 0;
        }
    }

    /**
     * Converts native hit handles to Markers; an entry is null when a handle is not in the
     * registry.
     */
    protected Marker[] hitTestMarkers(Point posNds) {
        long[] handleItems = null;
        synchronized (NativeEnv.SyncObject) {
            handleItems = nativeHitTestAnnotations(mMineMap, posNds.x, posNds.y);
        }
        Marker[] markerItems = new Marker[handleItems.length];
        for (int i = 0; i < handleItems.length; i++) {
            Marker annoatation = mInternalMarkers.get(handleItems[i]);
            markerItems[i] = annoatation;
        }
        return markerItems;
    }

    /**
     * Returns null when nothing is hit or the hit handle is not registered.
     */
    protected Overlay hitTestOverlay(Point posNds) {
        long handle = 0;
        synchronized (NativeEnv.SyncObject) {
            handle = nativeHitTestOverlay(mMineMap, posNds.x, posNds.y);
        }
        return mInternalOverlays.get(handle);
    }

    protected int hitTestRouteExplorerLayer(PointF PosNds) {
        if (DEBUG) {
            Logger.i(TAG, "[hitTestRouteExplorerLayer] clickScreenPoint = "
                          + PosNds.toString());
        }

        // -1 is the value meaning no route was hit.
        int index = -1; // no route select

        synchronized (NativeEnv.SyncObject) {
            index = nativeHitTestRouteExplorerLayer(mMineMap, PosNds.x, PosNds.y);
        }

        return index;
    }

    private void setHighlightedLandmark(long landmarkHandle) {
        synchronized (NativeEnv.SyncObject) {
            nativeSetHighlightedLandmark(mMineMap, landmarkHandle);
        }
        if (DEBUG) {
            Logger.i(2, TAG, "[setHighlightedLandmark] -> " + landmarkHandle);
        }
    }

    /**
     * Registers the orientation sensor at normal delay once; later calls return early until the
     * listener is unregistered.
     */
    private void initSensor() {
        if (mSensorInited) {
            return;
        }
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        mOrientationSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        mSensorManager.registerListener(sensorEventListener, mOrientationSensor, SensorManager.SENSOR_DELAY_NORMAL);
        mSensorInited = true;
    }

    private void unRegisterSensorEventListener() {
        if (mSensorInited) {
            mSensorManager.unregisterListener(sensorEventListener);
            mSensorInited = false;
        }
    }

    /**
     * Uses the shared MineLocationManager singleton, initialized with 5 in simulated-location
     * mode, then registers this map's listener and starts it with default options.
     */
    private void initLocation() {
        if (SDKInitializer.isUseSimLocation()) {
            MineLocationManager.getInstance().init(mContext, 5);
        } else {
            MineLocationManager.getInstance().init(mContext);
        }
        MineLocationManager.getInstance().addListener(mLocationListener);
        MineLocationOptions locationOptions = new MineLocationOptions();
        MineLocationManager.getInstance().start(locationOptions);
    }

    /**
     * Runs the transaction under the global lock so it is serialized with drawing and other native
     * calls.
     */
    private void commitDrawTransaction(DrawTransaction transaction, Object param) {
        if (DEBUG) {
            Logger.i(2, TAG, "[commitDrawTransaction] called");
        }
        synchronized (NativeEnv.SyncObject) {
            transaction.doTransaction(this, param);
        }
    }

    private void commitDrawTransaction(DrawTransaction transaction) {
        if (DEBUG) {
            Logger.i(2, TAG, "[commitDrawTransaction] called");
        }
        synchronized (NativeEnv.SyncObject) {
            transaction.doTransaction(this, null);
        }
    }

    /**
     * Public events; DEBUG builds log when a marker or overlay event names an unregistered handle,
     * and those events never reach these methods.
     */
    public interface Listener {
        void onMrWillBeginNewFrame();
        void onNeedsDisplay();
        void onMarkerClicked(Marker marker, int mode);
        void onMarkerSelected(Marker marker);
        void onMarkerDeselected(Marker marker);
        void onOverlayClicked(Overlay overlay);
        void onOverlaySelected(Overlay overlay, Point posNds);
        void onOverlayDeselected(Overlay overlay);
        void onOverlaySelectedNds(Overlay overlay, NdsPoint posNds);
        void onPoiSelected(String uid, Point posNds);
        void onPoiDeselected(String uid, Point posNds);
        void onPoiSelectedNds(String uid, NdsPoint posNds);
        void onPoiDeselectedNds(String uid, NdsPoint posNds);
        void onPoiClicked(MapPoiDetail poiDetail);
        void onRouteExplorerLayerClicked(int index);
        void onCameraChanged(int what);
        void onCameraAnimationEnded();
        void onGestureAnimationEvent(boolean animationBegin);
        void onTileLoadingFinished();
        void onGridTypesLoaded(int[] gridIds);
        void onGridTypesReadyForDraw(int[] grids);
        void onOnlineDataVersionChecked(boolean updated);
        void onUserRasterDataUpdated(int state);
        void onTrafficEventIconClicked(int gesturePoint, TrafficEventInfo trafficEventInfo);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragDrag(Marker marker);
        void onMarkerDragEnd(Marker marker);
        void onMarkerDragStart(Marker marker);
    }

    /**
     * Native-facing callbacks: markers and overlays come as raw handles and positions as NDS
     * integers, and mInternalListener translates them.
     */
    private interface InternalListener {
        void onMrWillBeginNewFrame();
        void onNeedsDisplay();
        void onMarkerClicked(long marker, int mode);
        void onMarkerSelected(long marker);
        void onMarkerDeselected(long marker);
        void onOverlaySelected(long overlay, int xNds, int yNds);
        void onOverlayDeselected(long overlay);
        void onOverlaySelectedNds(long overlay, int xNds, int yNds);
        void onPoiSelected(String uid, int x, int y);
        void onPoiDeselected(String uid, int x, int y);
        void onPoiSelectedNds(String uid, int x, int y);
        void onPoiDeselectedNds(String uid, int x, int y);
        @Deprecated
        void onPoiClicked(String uid, int x, int y);
        void onCameraChanged(int what);
        void onCameraAnimationEnded();
        void onGestureAnimationEvent(boolean animationBegin);
        void onTileLoadingFinished();
        void onGridTypesLoaded(int[] gridIds);
        void onGridTypesReadyForDraw(int[] grids);
        void onOnlineDataVersionChecked(boolean updated);
        void onUserRasterDataUpdated(int state);
        void onTrafficEventIconClicked(int type, TrafficEventInfo trafficEventInfo);
    }

    /**
     * Frame-rate snapshot returned by getFpsCounter.
     */
    public static class FpsCounter {
        public float averageFps;
        public float lastFrameFps;
        public int lastRenderTime;

        public FpsCounter(float averageFps, float lastFrameFps, int lastRenderTime) {
            this.averageFps = averageFps;
            this.lastFrameFps = lastFrameFps;
            this.lastRenderTime = lastRenderTime;
        }

        @Override
        public String toString() {
            return "FpsCounter [averageFps=" + averageFps + ", lastFrameFps="
                    + lastFrameFps + ", lastRenderTime=" + lastRenderTime + "]";
        }

    }

    /**
     * Equality and hashCode use only areaName, bounds and floorCount, so two areas differing only
     * in zoom or floor range count as equal.
     */
    private static class URasterArea {
        public Rect bounds;
        public Vector2D zoomLevelRange;
        public Vector2D floorRange;
        public int floorCount;
        public String areaName;
        public String[] floorNames;

        private URasterArea(int left, int top, int right, int bottom, int minZoomLevel,
                int maxZoomLevel, int minFloor, int maxFloor, int floorCount,
                String areaName, String floorNames) {
            this.bounds = new Rect(left, top, right, bottom);
            this.zoomLevelRange = new Vector2D(minZoomLevel, maxZoomLevel);
            this.floorRange = new Vector2D(minFloor, maxFloor);
            this.floorCount = floorCount;
            this.areaName = areaName;
            // Floor names arrive as one semicolon-separated string: "B1;F1;F2" gives three names,
            // and trailing empty parts are dropped by String.split.
            this.floorNames = floorNames.split(";");
        }

        @Override
        public String toString() {
            return "URasterArea [bounds=" + bounds + ", zoomLevelRange=" + zoomLevelRange
                    + ", floorRange=" + floorRange + ", floorCount=" + floorCount
                    + ", areaName=" + areaName + "]";
        }

        @Override
        public int hashCode() {
            // Combines the same three fields equals compares, with null fields contributing 0.
            final int prime = 31;
            int result = 1;
            result = prime * result + ((areaName == null) ? 0 : areaName.hashCode());
            result = prime * result + ((bounds == null) ? 0 : bounds.hashCode());
            result = prime * result + floorCount;
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            URasterArea other = (URasterArea) obj;
            if (areaName == null) {
                if (other.areaName != null)
                    return false;
            } else if (!areaName.equals(other.areaName))
                return false;
            if (bounds == null) {
                if (other.bounds != null)
                    return false;
            } else if (!bounds.equals(other.bounds))
                return false;
            if (floorCount != other.floorCount)
                return false;
            return true;
        }
    }

    private static class URasterData {
        public int state;
        public URasterArea[] areas;

        private URasterData(int state, URasterArea[] areas) {
            this.state = state;
            this.areas = areas;
        }
    }

    /**
     * Callback from a points overlay when an item is selected; MineMap installs its own
     * implementation on each overlay.
     */
    protected interface PointsOverlayDelegate {
        public void pointsOverlayOnItemSelected(long overlay, int xNds, int yNds, String text);
    }

    /**
     * Work that must run while NativeEnv.SyncObject is held; commitDrawTransaction supplies the
     * lock.
     */
    private interface DrawTransaction {
        void doTransaction(MineMap mrMap, Object param);
    }

    private void monitorDataReadiness() {
        if (DEBUG) {
            Logger.d(TAG, "[monitorDataReadiness]");
        }
        synchronized (NativeEnv.SyncObject) {
            nativeMonitorDataReadiness(mMineMap);
        }
    }

    /**
     * Calls the native read directly without taking the lock.
     */
    private static void glReadPixels(int xNds, int yNds, int width, int height, int format, int type) {
        nativeGlReadPixels(xNds, yNds, width, height, format, type);
    }

    private static void restoreStates() {
        if (DEBUG) {
            Logger.d(TAG, "[restoreStates] before");
        }
        synchronized (NativeEnv.SyncObject) {
            nativeRestoreStates();
        }
        if (DEBUG) {
            Logger.d(TAG, "[restoreStates] after");
        }
    }

    private static void resetBindings() {
        if (DEBUG) {
            Logger.d(TAG, "[resetBindings] before");
        }
        synchronized (NativeEnv.SyncObject) {
            nativeResetBindings();
        }
        if (DEBUG) {
            Logger.d(TAG, "[resetBindings] after");
        }
    }

    private void enableHadData(boolean enable) {
        if (DEBUG) {
            Logger.i(TAG, "[enableHadData] isEnable = " + enable);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeEnableHadData(mMineMap, enable);
        }
    }

    /**
     * Keeps Java references to the routes whose handles are given to the native explorer layer.
     */
    private Route[] mExplorerRoutes;
    private void setRouteExplorerLayer(Route[] routes) {
        if (DEBUG) {
            Logger.i(TAG, "[setRouteExplorerLayer]");
        }
        synchronized (NativeEnv.SyncObject) {
            mExplorerRoutes = routes;
            // A null array becomes an empty handle array, which clears the native layer instead of
            // failing.
            long[] routeHandles = new long[mExplorerRoutes != null ? mExplorerRoutes.length : 0];
            for (int i = 0; i < routeHandles.length; i++) {
                routeHandles[i] = mExplorerRoutes[i].mHandle;
            }
            nativeSetRouteExplorerLayer(mMineMap, routeHandles);
        }
    }

    private void enableTdr(boolean enable) {
        if (DEBUG) {
            Logger.i(TAG, "[enableTdr] enable = " + enable);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeEnableTdr(mMineMap, enable);
        }
    }

    private boolean isTdrEnabled() {
        boolean enable;
        synchronized (NativeEnv.SyncObject) {
            enable = nativeIsTdrEnabled(mMineMap);
        }
        if (DEBUG) {
            Logger.i(TAG, "[isTdrEnabled] enable = " + enable);
        }
        return enable;
    }

    /**
     * Integer, two-integer and boolean config setters each forward a type id and value to the
     * native map.
     */
    private void setConfigInt(int type, int value) {
        if (DEBUG) {
            Logger.d(TAG, "[setConfigInt] configType = " + type + ", value = " + value);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetConfigInt(mMineMap, type, value);
        }
    }

    private void setConfigInt(int type, int value1, int value2) {
        if (DEBUG) {
            Logger.d(TAG,
                    "[setConfigInt] configType = " + type + ", value1 = " + value1 + ", value2 = " + value2);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetConfigInt2(mMineMap, type, value1, value2);
        }
    }

    private void setConfigBoolean(int type, boolean value) {
        if (DEBUG) {
            Logger.d(TAG, "[setConfigBoolean] configType = " + type + ", value " + value);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetConfigBoolean(mMineMap, type, value);
        }
    }

    /**
     * Builds a points overlay from items, registers it in both the points registry and
     * mInternalOverlays, and sets its points, tag and flags; returns null for no items or a zero
     * handle.
     */
    private PointsOverlay addPointsOverlay(PointsOverlayOptions options) {
        List<PointsOverlayOptions.PointsOverlayItem> itemList = options.getItems();
        if (itemList == null || itemList.size() == 0)
            return null;

        Point[] pointList = new Point[itemList.size()];
        String[] textList = new String[itemList.size()];
        int[] iconIds = new int[itemList.size()];

        for (int i = 0; i < itemList.size(); i++) {
            PointsOverlayOptions.PointsOverlayItem item = itemList.get(i);
            pointList[i] = Tools.latLngToPoint(item.getLatLng());
            textList[i] = item.getText();
            iconIds[i] = item.getIconId();
        }

        PointsOverlay pointsOverlay = new PointsOverlay(options.textSizeLevel, options.checkCollision,
                options.textColor, options.textOutlineColor, options.minZoom, options.maxZoom);
        if (pointsOverlay.getOverlay() != 0) {
            // A duplicate handle returns the overlay without setting its delegate, points or
            // flags.
            if (mInternalPointsOverlays.get(pointsOverlay.getOverlay()) == null) {
                mInternalPointsOverlays.put(pointsOverlay.getOverlay(), pointsOverlay);
                // The delegate is set before addOverlay so selections are reported as soon as the
                // overlay is attached.
                pointsOverlay.setDelegate(mPointsOverlayDelegate);
                addOverlay(pointsOverlay);
                pointsOverlay.setPoints(pointList, textList, iconIds);
                pointsOverlay.setTag(options.tag);
                pointsOverlay.setClickable(options.clickable);
                pointsOverlay.setVisible(options.isVisible);
            } else {
                if (DEBUG) {
                    Logger.i(TAG, "[addPointsOverlay] -> PointsOverlay has exist");
                }
            }
        } else {
            if (DEBUG) {
                Logger.e(TAG, "[addPointsOverlay] -> PointsOverlay handle is NULL");
            }
            return null;
        }

        return pointsOverlay;
    }

    /**
     * Picks tile data for a tile from the shared siwei result list and passes its data id and
     * version to the native side.
     */
    private static void queryTileData(int tileRectX1Nds, int tileRectY1Nds, int tileRectX2Nds, int tileRectY2Nds) {

        if (DEBUG) {
            Logger.d(TAG, "[queryTileData] left = " + tileRectX1Nds + ", top = " + tileRectY1Nds
                    + ", right = " + tileRectX2Nds + ", bottom = " + tileRectY2Nds);
        }

        // With no results, 0 and 0 are sent as the tile data.
        if (mSiweiEathItemList == null || mSiweiEathItemList.size() <= 0) {

            synchronized (NativeEnv.SyncObject) {
                nativeSetTileData(0, 0);
            }

        } else {
            // index starts at 0, so when no item overlaps the tile, the first item is used.
            double maxSquare = 0; // 最大面积
            int index = 0;
            for (int i = 0; i < mSiweiEathItemList.size(); i++) {

                SiweiEathItem item = mSiweiEathItemList.get(i);

                int rect_minx = item.rect_minx;
                int rect_miny = item.rect_miny;
                int rect_maxx = item.rect_maxx;
                int rect_maxy = item.rect_maxy;

                double square = 0; // 面积

                // An item counts only when its rectangle overlaps the tile rectangle under this
                // test; non-overlapping items keep square 0.
                if (rect_minx <= tileRectY2Nds && rect_maxx >= tileRectY1Nds && rect_miny <= tileRectX2Nds
                        && rect_maxy >= tileRectX2Nds - (tileRectY2Nds - tileRectY1Nds)) { // 漫游矩阵与参数矩阵相交

                    int width = Math.min(rect_maxx, tileRectY2Nds) - Math.max(rect_minx, tileRectY1Nds);
                    int height = Math.min(rect_maxy, tileRectX2Nds) - Math.max(rect_miny, tileRectX2Nds - (tileRectY2Nds - tileRectY1Nds));

                    square = (double) width * height;
                }

                // A strict comparison means ties keep the earlier item.
                if (square > maxSquare) {

                    index = i;
                    maxSquare = square;
                }
            }

            // The chosen item is read outside the lock, and only the native call is synchronized.
            SiweiEathItem siweiEathItem = mSiweiEathItemList.get(index);
            synchronized (NativeEnv.SyncObject) {
                nativeSetTileData(siweiEathItem.dataId, siweiEathItem.dataVersion);
            }
        }
    }

    /**
     * Native interface: instance-level functions take the map handle first, and functions with an
     * nds flag read or return NDS coordinates when it is true and Point coordinates when it is
     * false.
     */
    private static native long nativeCreate(InternalListener listener, boolean isMagnifier);
    private static native void nativeDestroy(long handle);
    private static native void nativeSetWindowHeight(int windowHeight);
    private static native void nativeRendererSystemPresent();
    private static native void nativeDraw(long handle);
    private static native void nativeMaskDraw(long handle, long texture, int layer);
    private static native void nativeMaskDrawWithColor(long handle, int color);
    private static native void nativeMonitorDataReadiness(long handle);
    private static native void nativeGlReadPixels(int x, int y, int width, int height, int format, int type);
    private static native void nativeSetRenderTarget(long handle, Texture texture, long textureHadle);
    private static native void nativeSwitchToBackground(long handle);
    private static native void nativeSwitchToForeground(long handle);
    private static native boolean nativeLoadStyleSheet(long handle, String styleFile);
    private static native boolean nativeSetStyleClass(long handle, String styleClass);
    private static native String nativeGetStyleClass(long handle);
    private static native void nativePan(long handle, float x, float y);
    private static native void nativePanTo(long handle, float x, float y);
    private static native void nativeSetDpiFactor(long handle, float ratio);
    private static native float nativeGetDpiFactor(long handle);
    private static native void nativeSetCenter(long handle, int x, int y, boolean nds);
    private static native Object nativeGetCenter(long handle, boolean nds);
    private static native void nativeSetScale(long handle, float scale);
    private static native float nativeGetScale(long handle);
    private static native void nativeSetViewport(long handle, int left, int top, int right, int bottom, boolean immediately);
    private static native void nativeSetViewportPurely(long handle, int left, int top, int right, int bottom);
    private static native Rect nativeGetViewport(long handle);
    private static native void nativeSetBoundArea(long handle, int left, int top, int right, int bottom);
    private static native Rect nativeGetBoundArea(long handle);
    private static native void nativeSetZoomLevel(long handle, float level);
    private static native float nativeGetZoomLevel(long handle);
    private static native float nativeGetZoomLevelOf(int type);
    private static native float nativeZoomLevel2Scale(float zoomLevel);
    private static native float nativeScale2ZoomLevel(float scale);
    private static native void nativeZoomIn(long handle, float zoomStep);
    private static native void nativeZoomOut(long handle, float zoomStep);
    private static native void nativeSetZoomLevelRange(long handle, float min, float max);
    private static native Vector2DF nativeGetZoomLevelRange(long handle);
    private static native void nativeSetZoomLevelAtPoint(long handle, float level, int x, int y);
    private static native void nativeSetIsCanDrawPois(long handle, boolean isCanDrawPois);
    private static native void nativeSetElevation(long handle, float elevation);
    private static native float nativeGetElevation(long handle);
    private static native float nativeGetHeading(long handle);
    private static native void nativeSetHeading(long handle, float rad);
    private static native float nativeZoomLevel2MinElevation(long handle, float zoomLevel);
    private static native void nativeFitWorldArea(long handle, int left, int top, int right, int bottom);
    private static native void nativeFitWorldAreaToRect(long handle, int left, int top, int right, int bottom, int fitToRectLeft, int fitToRectTop, int fitToRectRight,
                                                        int fitToRectBottom, boolean nds);
    private static native void nativeSetViewShift(long handle, float ratioBelowCenter);
    private static native float nativeGetViewShift(long handle);
    private static native void nativeSetViewShiftXY(long handle, float x, float y);
    private static native Vector2DF nativeGetViewShiftXY(long handle);
    private static native Object nativeGetWorldRect(long handle, boolean nds);
    private static native MapState nativeGetMapState(long handle);
    private static native MapStateNds nativeGetMapStateNds(long handle);
    private static native void nativeSetMapState(long handle, int x, int y, float heading, float zoomLevel,
                                                 float elevation, int left, int top, int right, int bottom, float viewShift);
    private static native void nativeSetMapStateNds(long handle, int x, int y, float heading, float zoomLevel, float elevation,
                                                    int left, int top, int right, int bottom, float viewShift);
    private static native void nativeCopyMapState(long handle, long from);
    private static native Object nativeScreen2World(long handle, float x, float y, boolean nds);
    private static native PointF nativeWorld2screen(long handle, int x, int y, boolean nds);
    private static native float nativeUnitWorld2Screen(long handle, float length, boolean nds);
    private static native float nativeUnitScreen2World(long handle, float pixels, boolean nds);
    private static native int nativeMeter2Pixel(long handle, int meter);
    private static native float nativeGetTraditionalMapScale(long handle);
    private static native float nativeGetTraditionalMapScaleOf(long handle, float zoomLevel);
    private static native boolean nativeIsPointVisible(long handle, int x, int y, boolean nds);
    private static native boolean nativeIsRectVisible(long handle, int left, int top, int right, int bottom, boolean nds);
    private static native void nativeAddAnnotation(long handle, com.talrirex.minenavi.map.Marker annotation, long annotationHandle);
    private static native void nativeRemoveAnnotation(long handle, com.talrirex.minenavi.map.Marker annotation, long annotationHandle);
    private static native void nativeDetachAnnotation(long handle, long annotationHandle);
    private static native void nativeMoveAnnotations(long handle, long other);
    private static native void nativeSelectAnnotation(long handle, long annotationHandle);
    private static native long[] nativeHitTestAnnotations(long handle, int x, int y);
    private static native void nativeSetAnnotationIconFolderPrefix(long handle, String prefix);
    private static native void nativeAddOverlay(long handle, com.talrirex.minenavi.map.Overlay overlay, long overlayHandle);
    private static native void nativeInsertOverlayAtIndex(long handle, com.talrirex.minenavi.map.Overlay overlay, long overlayHandle, int index);
    private static native void nativeRemoveOverlay(long handle, com.talrirex.minenavi.map.Overlay overlay, long overlayHandle);
    private static native void nativeDetachOverlay(long handle, long overlayHandle);
    private static native void nativeBringOverlayToTop(long handle, long overlayHandle);
    private static native void nativeSendOverlayToBack(long handle, long overlayHandle);
    private static native void nativeMoveOverlays(long handle, long other);
    private static native void nativeSetHighlightedLandmark(long handle, long landmarkHandle);
    private static native void nativeExchangeOverlayIndices(long handle, long overlayL, long overlayR);
    private static native void nativeSetLayerDisplayArea(long handle, int x, int y, int width, int height);
    private static native void nativeEnableBasicMap(long handle, boolean enable);
    private static native boolean nativeIsBasicMapEnabled(long handle);
    private static native boolean nativeIsBuildingEnabled(long handle);
    private static native boolean nativeIsBaseSatelliteLayerEnabled(long handle);
    private static native boolean nativeIsSatelliteLayerEnabled(long handle);
    private static native boolean nativeIsHeatMapLayerEnable(long handle);
    private static native boolean nativeIsWmtsEnabled(long handle);
    private static native boolean nativeIsBackgroundEnabled(long handle);
    private static native void nativeEnableTmc(long handle, boolean enable);
    private static native boolean nativeIsTmcEnabled(long handle);
    private static native void nativeSetLanguage(long handle, int language);
    private static native int nativeGetLanguage(long handle);
    private static native void nativeSetTmcRefreshInterval(long handle, int interval);
    private static native int nativeGetTmcRefreshInterval(long handle);
    private static native void nativeSetDataPreference(long handle, int mode);
    private static native int nativeGetDataPreference(long handle);
    private static native void nativeSetSatelliteImageType(long handle, int type, int gcj02);
    private static native void nativeEnableWmts(long handle, boolean on);
    private static native void nativeEnableBuilding(long handle, boolean enable);
    private static native void nativeSetHighestBuildingZoom(long handle, float zoomLevel, float landmarkZoomLevel);
    private static native float nativeGetHighestBuildingZoom(long handle);
    private static native FpsCounter nativeGetFpsCounter(long handle);
    private static native void nativeSetSkyFactor(long handle, float ratio);
    private static native float nativeGetSkyFactor(long handle);
    private static native int nativeGetSkyBottomPosition(long handle);
    private static native void nativeEnableBackground(long handle, boolean enable);
    private static native int nativeRegisterCustomIconWithFile(String path);
    private static native int nativeRegisterCustomIconWithBuffer(Bitmap bitmap);
    private static native void nativeUnregisterCustomIcon(int iconId);
    private static native long nativeHitTestOverlay(long handle, int x, int y);
    private static native void nativeReload(long handle);
    private static native void nativeClearCache(long handle);
    private static native void nativeCompactCache(long handle);
    private static native void nativeMakeCurrentRenderThread();
    private static native void nativeRestoreStates();
    private static native void nativeResetBindings();
    private static native float nativeGetAutomaticZoomLevelForMapRenderer(long handle, float heightTopPadding);
    private static native void nativeEnableHadData(long handle, boolean isEnable);
    private static native void nativeSetRouteExplorerLayer(long handle, long[] routes);
    private static native int nativeHitTestRouteExplorerLayer(long handle, float x, float y);
    private static native void nativeEnableTdr(long handle, boolean enable);
    private static native boolean nativeIsTdrEnabled(long handle);
    private static native void nativeSetConfigInt(long handle, int type, int value);
    private static native void nativeSetConfigInt2(long handle, int type, int value1, int value2);
    private static native void nativeSetConfigBoolean(long handle, int type, boolean value);
    private static native void nativeSetDataUrlPrefix(long handle, int type, String prefix);
    private static native void nativeSetSatelliteUrl(String prefix);
    private static native void nativeEnableSatelliteLayer(long handle, boolean enable);
    private static native void nativeEnableBaseSatelliteLayer(long handle, boolean enable);
    private static native void nativeEnableTrafficEventLayer(long handle, boolean enable);
    private static native boolean nativeIsTrafficEventLayerEnable(long handle);
    private static native void nativeSetTrafficEventLayerSource(long handle, int type, boolean enable);
    private static native void nativeSetSatelliteDataPreference(long handle, int mode);
    private static native void nativeSetBaseSatelliteDataPreference(long handle, int mode);
    private static native void nativeEnableSatelliteCacheLv4(long handle, boolean enable);
    private static native void nativeEnableBaseSatelliteCacheLv4(long handle, boolean enable);
    /**
     * Outlines and holes arrive as parallel arrays of int arrays, one x and one y array per ring;
     * any of the four may be null.
     */
    private static native void nativeSatelliteShowRange(long handle, Object[] xs, Object[] ys, Object[] xHoles, Object[] yHoles);

    private static native MapPoiDetail nativeHitTestPoi(long handle, int xNds, int yNds);

    private static native void nativeEnableEnrouteCameraLayer(long handle, boolean enable);
    private static native void nativeEnableEnrouteCongestionLayer(long handle, boolean enable);
    private static native void nativeEnableEnrouteTrafficEventLayer(long handle, boolean enable);
    private static native void nativeEnableEnrouteHighwayGuideLayer(long handle, boolean enable);
    private static native void nativeEnableEnrouteTrafficLightLayer(long handle, boolean enable);
    private static native void nativeSetFovy(long handle, float fovy);
    private static native float nativeGetFovy(long handle);
    private static native void nativeEnableDebugInfo(long handle, boolean enable);
    private static native String nativeGetCenterTiInfo(long handle);

    /**
     * Static and without a map handle, so the tile data choice is not tied to one instance.
     */
    private static native void nativeSetTileData(int dataId, int dataVersion);
}
