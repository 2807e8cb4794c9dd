/*
 * Wraps a Mapbox MapboxMap so callers can use this package's camera, geometry and overlay types
 * instead of the SDK's. Callers add listeners to per-event lists, and one dispatcher object per
 * event is registered with the SDK to pass each event to every listener in its list. Each addLayer
 * overload checks IDs through getSourceId, creates or reuses a style source, and inserts one or
 * more style layers at an anchor before returning a wrapper; removeLayer(FunctionLayer) takes the
 * same objects back out. When a style loads, default images are added first, then the hidden car,
 * ring and direction marker layers that the protected car methods later move and show. A nested
 * TrafficShow runs a Handler loop that rebuilds traffic vector sources on a timer and switches
 * traffic layer visibility and road colors.
 */
package com.talrirex.minemap.map;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.util.Pair;

import com.mapbox.android.gestures.MoveGestureDetector;
import com.mapbox.android.gestures.RotateGestureDetector;
import com.mapbox.android.gestures.ShoveGestureDetector;
import com.mapbox.android.gestures.StandardScaleGestureDetector;
import com.mapbox.common.Resource;
import com.mapbox.core.utils.TextUtils;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.maps.CameraBounds;
import com.mapbox.maps.CameraBoundsOptions;
import com.mapbox.maps.CameraState;
import com.mapbox.maps.Image;
import com.mapbox.maps.MapboxMap;
import com.mapbox.maps.NorthOrientation;
import com.mapbox.maps.QueriedFeature;
import com.mapbox.maps.RenderedQueryGeometry;
import com.mapbox.maps.RenderedQueryOptions;
import com.mapbox.maps.ScreenBox;
import com.mapbox.maps.ScreenCoordinate;
import com.mapbox.maps.StyleObjectInfo;
import com.mapbox.maps.extension.style.StyleExtensionImpl;
import com.mapbox.maps.extension.style.atmosphere.generated.Atmosphere;
import com.mapbox.maps.extension.style.atmosphere.generated.AtmosphereUtils;
import com.mapbox.maps.extension.style.expressions.generated.Expression;
import com.mapbox.maps.extension.style.image.ImageUtils;
import com.mapbox.maps.extension.style.layers.Layer;
import com.mapbox.maps.extension.style.layers.LayerUtils;
import com.mapbox.maps.extension.style.layers.generated.CircleLayer;
import com.mapbox.maps.extension.style.layers.generated.FillExtrusionLayer;
import com.mapbox.maps.extension.style.layers.generated.LineLayer;
import com.mapbox.maps.extension.style.layers.generated.RasterLayer;
import com.mapbox.maps.extension.style.layers.generated.SymbolLayer;
import com.mapbox.maps.extension.style.layers.properties.generated.ProjectionName;
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility;
import com.mapbox.maps.extension.style.projection.generated.StyleProjectionUtils;
import com.mapbox.maps.extension.style.sources.Source;
import com.mapbox.maps.extension.style.sources.SourceUtils;
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource;
import com.mapbox.maps.extension.style.sources.generated.RasterDemSource;
import com.mapbox.maps.extension.style.sources.generated.RasterSource;
import com.mapbox.maps.extension.style.sources.generated.VectorSource;
import com.mapbox.maps.extension.style.terrain.generated.TerrainDslReceiver;
import com.mapbox.maps.extension.style.terrain.generated.TerrainKt;
import com.mapbox.maps.extension.style.terrain.generated.TerrainUtils;
import com.mapbox.maps.plugin.animation.CameraAnimationsUtils;
import com.mapbox.maps.plugin.animation.MapAnimationOptions;
import com.mapbox.maps.plugin.gestures.GesturesUtils;
import com.mapbox.turf.TurfConstants;
import com.mapbox.turf.TurfMeasurement;
import com.talrirex.minemap.base.FunctionLayer;
import com.talrirex.minemap.base.FunctionOptions;
import com.talrirex.minemap.camera.CameraOptions;
import com.talrirex.minemap.geometry.EdgeInsets;
import com.talrirex.minemap.geometry.LatLng;
import com.talrirex.minemap.geometry.LatLngBounds;
import com.talrirex.minemap.geometry.Projection;
import com.talrirex.minemap.overlay.AnimatedMarkerLayer;
import com.talrirex.minemap.overlay.AnimatedMarkerLayerOptions;
import com.talrirex.minemap.overlay.BuildingLayer;
import com.talrirex.minemap.overlay.BuildingLayerOptions;
import com.talrirex.minemap.overlay.Circle;
import com.talrirex.minemap.overlay.CircleManager;
import com.talrirex.minemap.overlay.CircleOptions;
import com.talrirex.minemap.overlay.ClusterLayer;
import com.talrirex.minemap.overlay.ClusterLayerOptions;
import com.talrirex.minemap.overlay.FillLayer;
import com.talrirex.minemap.overlay.FillLayerOptions;
import com.talrirex.minemap.overlay.HeatmapLayer;
import com.talrirex.minemap.overlay.HeatmapLayerOptions;
import com.talrirex.minemap.overlay.HistogramLayer;
import com.talrirex.minemap.overlay.HistogramLayerOptions;
import com.talrirex.minemap.overlay.ImageLayer;
import com.talrirex.minemap.overlay.ImageLayerOptions;
import com.talrirex.minemap.overlay.IndoorLayer;
import com.talrirex.minemap.overlay.IndoorLayerOptions;
import com.talrirex.minemap.overlay.Marker;
import com.talrirex.minemap.overlay.MarkerLayer;
import com.talrirex.minemap.overlay.MarkerLayerOptions;
import com.talrirex.minemap.overlay.MarkerManager;
import com.talrirex.minemap.overlay.MarkerOptions;
import com.talrirex.minemap.overlay.MultiPointLayer;
import com.talrirex.minemap.overlay.MultiPointLayerOptions;
import com.talrirex.minemap.overlay.NavigationLayer;
import com.talrirex.minemap.overlay.NavigationLayerOptions;
import com.talrirex.minemap.overlay.OverLayer;
import com.talrirex.minemap.overlay.OverlayFeature;
import com.talrirex.minemap.overlay.PolygonManager;
import com.talrirex.minemap.overlay.PolygonOptions;
import com.talrirex.minemap.overlay.Polyline;
import com.talrirex.minemap.overlay.PolylineLayer;
import com.talrirex.minemap.overlay.PolylineLayerOptions;
import com.talrirex.minemap.overlay.PolylineManager;
import com.talrirex.minemap.overlay.PolylineOptions;
import com.talrirex.minemap.overlay.RasterDemOptions;
import com.talrirex.minemap.overlay.RippleCircleLayer;
import com.talrirex.minemap.overlay.RippleCircleLayerOptions;
import com.talrirex.minemap.overlay.SkyLayer;
import com.talrirex.minemap.overlay.SkyLayerOptions;
import com.talrirex.minemap.utils.BitmapUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * MineMap对象为地图实例，提供相机控制、样式与图层管理、覆盖物以及地图事件监听等接口。
 */
public class MineMap {
    /**
     * The wrapped SDK map. Camera, style and query calls in this class go to it, and most style
     * work returns early while its getStyle() is null, which means no style has loaded yet.
     */
    private MapboxMap impl = null;

    /**
     * Used to look up the default icon drawables. addDefaultLayers and updateDirectionLayer also
     * cast it to Activity to read display density, so it must be an Activity whenever those
     * methods run.
     */
    private Context context;
    /**
     * Names passed through addImage and addImages, kept so that removeImagesAll can find them
     * later. The default icons from addDefaultImages go through addImage too, so they are recorded
     * here. Adding the same name twice records it twice.
     */
    private List<String> imageIds = new ArrayList<>();

    /**
     * Copy-on-write lists let a listener add or remove listeners while a dispatcher is looping.
     * Each loop walks a snapshot, so no ConcurrentModificationException is thrown, and the change
     * applies from the next event.
     */
    private List<OnMapClickListener> onMapClickListeners = new CopyOnWriteArrayList<>();
    private List<OnMapLongClickListener> onMapLongClickListeners = new CopyOnWriteArrayList<>();
    private List<OnFlingListener> onFlingListeners = new CopyOnWriteArrayList<>();
    private List<OnMoveListener> onMoveListeners = new CopyOnWriteArrayList<>();
    private List<OnRotateListener> onRotateListeners = new CopyOnWriteArrayList<>();
    private List<OnScaleListener> onScaleListeners = new CopyOnWriteArrayList<>();
    private List<OnShoveListener> onShoveListeners = new CopyOnWriteArrayList<>();

    private List<OnCameraChangeListener> onCameraChangeListeners = new CopyOnWriteArrayList<>();
    private List<OnMapIdleListener> onMapIdleListeners = new CopyOnWriteArrayList<>();
    private List<OnMapLoadErrorListener> onMapLoadErrorListeners = new CopyOnWriteArrayList<>();
    private List<OnMapLoadedListener> onMapLoadedListeners = new CopyOnWriteArrayList<>();
    private List<OnRenderFrameStartedListener> onRenderFrameStartedListeners = new CopyOnWriteArrayList<>();
    private List<OnRenderFrameFinishedListener> onRenderFrameFinishedListeners = new CopyOnWriteArrayList<>();

    private List<OnInfoWindowClickListener> onInfoWindowClickListenerList = new CopyOnWriteArrayList<>();

    // 以下为注册到Mapbox地图上的监听器，负责分发给MineMap的监听器
    private final com.mapbox.maps.plugin.delegates.listeners.OnCameraChangeListener onCameraChangeListenerImpl = data -> {
        // The add method registers this dispatcher with the SDK, and the remove method unregisters
        // it once its list is empty, so both sides must use this same final instance. The SDK's
        // camera event data is dropped, which means listeners learn only that the camera changed,
        // not the new values.
        if (!onCameraChangeListeners.isEmpty()) {
            for (OnCameraChangeListener listener : onCameraChangeListeners) {
                listener.onCameraChanged();
            }
        }
    };

    /**
     * Same shape as the camera dispatcher. The SDK's idle event data is discarded, and each
     * listener gets an argument-free call.
     */
    private final com.mapbox.maps.plugin.delegates.listeners.OnMapIdleListener onMapIdleListenerImpl = data -> {
        if (!onMapIdleListeners.isEmpty()) {
            for (OnMapIdleListener listener : onMapIdleListeners) {
                listener.onMapIdle();
            }
        }
    };

    /**
     * Converts the SDK load-error event into this package's MapLoadingErrorEventData. A new object
     * is built inside the loop for each listener, so one listener changing its copy does not
     * affect the next listener.
     */
    private final com.mapbox.maps.plugin.delegates.listeners.OnMapLoadErrorListener onMapLoadErrorListenerImpl = data -> {
        if (!onMapLoadErrorListeners.isEmpty()) {
            for (OnMapLoadErrorListener listener : onMapLoadErrorListeners) {
                com.mapbox.maps.extension.observable.model.MapLoadErrorType mapboxType = data.getType();
                MapLoadErrorType errorType = null;
                // Only the five SDK error kinds listed here have local counterparts. Any other
                // kind leaves errorType null, so listeners must accept a null type.
                if (mapboxType.equals(com.mapbox.maps.extension.observable.model.MapLoadErrorType.STYLE)) {
                    errorType = MapLoadErrorType.STYLE;
                } else if (mapboxType.equals(com.mapbox.maps.extension.observable.model.MapLoadErrorType.SPRITE)) {
                    errorType = MapLoadErrorType.SPRITE;
                } else if (mapboxType.equals(com.mapbox.maps.extension.observable.model.MapLoadErrorType.SOURCE)) {
                    errorType = MapLoadErrorType.SOURCE;
                } else if (mapboxType.equals(com.mapbox.maps.extension.observable.model.MapLoadErrorType.TILE)) {
                    errorType = MapLoadErrorType.TILE;
                } else if (mapboxType.equals(com.mapbox.maps.extension.observable.model.MapLoadErrorType.GLYPHS)) {
                    errorType = MapLoadErrorType.GLYPHS;
                }

                // The begin and end values, the message and the source ID are copied as the SDK
                // reports them. Any of them may be null for kinds that do not set them.
                com.mapbox.maps.extension.observable.model.TileID mapboxTileId = data.getTileId();
                MapLoadingErrorEventData errorData = new MapLoadingErrorEventData();
                errorData.begin = data.getBegin();
                errorData.end = data.getEnd();
                errorData.type = errorType;
                errorData.message = data.getMessage();
                errorData.sourceId = data.getSourceId();
                // When the SDK sends no tile ID, tileId stays null rather than the conversion
                // failing. When one is sent, its zoom, x and y are copied into the local TileID.
                if (mapboxTileId != null) {
                    errorData.tileId = new TileID(mapboxTileId.getZoom(), mapboxTileId.getX(), mapboxTileId.getY());
                }
                listener.onMapLoadError(errorData);
            }
        }
    };

    /**
     * Passes the SDK's map-loaded event to every caller listener with no arguments.
     */
    private final com.mapbox.maps.plugin.delegates.listeners.OnMapLoadedListener onMapLoadedListenerImpl = data -> {
        if (!onMapLoadedListeners.isEmpty()) {
            for (OnMapLoadedListener listener : onMapLoadedListeners) {
                listener.onMapLoaded();
            }
        }
    };

    /**
     * Frame-start and frame-finish events come once per rendered frame. Listeners on these two
     * lists run very often and should stay brief.
     */
    private final com.mapbox.maps.plugin.delegates.listeners.OnRenderFrameStartedListener onRenderFrameStartedListenerImpl = data -> {
        if (!onRenderFrameStartedListeners.isEmpty()) {
            for (OnRenderFrameStartedListener listener : onRenderFrameStartedListeners) {
                listener.onRenderFrameStarted();
            }
        }
    };

    private final com.mapbox.maps.plugin.delegates.listeners.OnRenderFrameFinishedListener onRenderFrameFinishedListenerImpl = data -> {
        if (!onRenderFrameFinishedListeners.isEmpty()) {
            for (OnRenderFrameFinishedListener listener : onRenderFrameFinishedListeners) {
                listener.onRenderFrameFinished();
            }
        }
    };

    /**
     * The tapped position arrives as a GeoJSON Point and is wrapped in this package's LatLng, a
     * new one for each listener. The boolean each caller listener returns is ignored.
     */
    private final com.mapbox.maps.plugin.gestures.OnMapClickListener onMapClickListenerImpl = point -> {
        if (!onMapClickListeners.isEmpty()) {
            for (OnMapClickListener listener : onMapClickListeners) {
                listener.onMapClick(new LatLng(point));
            }
        }
        // Returning false tells the gesture plugin that this dispatcher did not consume the click,
        // so other click listeners registered with the plugin still receive it.
        return false;
    };

    private final com.mapbox.maps.plugin.gestures.OnMapLongClickListener onMapLongClickListenerImpl = point -> {
        if (!onMapLongClickListeners.isEmpty()) {
            for (OnMapLongClickListener listener : onMapLongClickListeners) {
                listener.onMapLongClick(new LatLng(point));
            }
        }
        // As with clicks, the long-click is never reported as consumed, whatever the caller
        // listeners return.
        return false;
    };

    /**
     * A fling carries no data to callers; each listener is simply told that one happened.
     */
    private final com.mapbox.maps.plugin.gestures.OnFlingListener onFlingListenerImpl = () -> {
        if (!onFlingListeners.isEmpty()) {
            for (OnFlingListener listener : onFlingListeners) {
                listener.onFling();
            }
        }
    };

    /**
     * Adapts the SDK's three move phases to the argument-free OnMoveListener. The detector is not
     * passed on, so listeners cannot read the gesture's distance or focus point.
     */
    private final com.mapbox.maps.plugin.gestures.OnMoveListener onMoveListenerImpl = new com.mapbox.maps.plugin.gestures.OnMoveListener() {
        @Override
        public void onMoveBegin(MoveGestureDetector detector) {
            if (!onMoveListeners.isEmpty()) {
                for (OnMoveListener listener : onMoveListeners) {
                    listener.onMoveBegin();
                }
            }
        }

        @Override
        public boolean onMove(MoveGestureDetector detector) {
            if (!onMoveListeners.isEmpty()) {
                for (OnMoveListener listener : onMoveListeners) {
                    listener.onMove();
                }
            }
            // Returning false leaves the plugin's own move handling in effect, so the map still
            // pans while listeners are notified.
            return false;
        }

        @Override
        public void onMoveEnd(MoveGestureDetector detector) {
            if (!onMoveListeners.isEmpty()) {
                for (OnMoveListener listener : onMoveListeners) {
                    listener.onMoveEnd();
                }
            }
        }
    };

    /**
     * Rotation phases are passed on without the detector, so listeners cannot see the angle
     * change.
     */
    private final com.mapbox.maps.plugin.gestures.OnRotateListener onRotateListenerImpl = new com.mapbox.maps.plugin.gestures.OnRotateListener() {
        @Override
        public void onRotateBegin(RotateGestureDetector detector) {
            if (!onRotateListeners.isEmpty()) {
                for (OnRotateListener listener : onRotateListeners) {
                    listener.onRotateBegin();
                }
            }
        }

        @Override
        public void onRotate(RotateGestureDetector detector) {
            if (!onRotateListeners.isEmpty()) {
                for (OnRotateListener listener : onRotateListeners) {
                    listener.onRotate();
                }
            }
        }

        @Override
        public void onRotateEnd(RotateGestureDetector detector) {
            if (!onRotateListeners.isEmpty()) {
                for (OnRotateListener listener : onRotateListeners) {
                    listener.onRotateEnd();
                }
            }
        }
    };

    /**
     * Besides caller listeners, this dispatcher also drives the internal onScaleListener that the
     * style-load callbacks add. That listener keeps the compass direction icons placed correctly
     * during a pinch zoom.
     */
    private final com.mapbox.maps.plugin.gestures.OnScaleListener onScaleListenerImpl = new com.mapbox.maps.plugin.gestures.OnScaleListener() {
        @Override
        public void onScaleBegin(StandardScaleGestureDetector detector) {
            if (!onScaleListeners.isEmpty()) {
                for (OnScaleListener listener : onScaleListeners) {
                    listener.onScaleBegin();
                }
            }
        }

        @Override
        public void onScale(StandardScaleGestureDetector detector) {
            if (!onScaleListeners.isEmpty()) {
                for (OnScaleListener listener : onScaleListeners) {
                    listener.onScale();
                }
            }
        }

        @Override
        public void onScaleEnd(StandardScaleGestureDetector detector) {
            if (!onScaleListeners.isEmpty()) {
                for (OnScaleListener listener : onScaleListeners) {
                    listener.onScaleEnd();
                }
            }
        }
    };

    /**
     * Shove (two-finger tilt) phases are passed on without detector data.
     */
    private final com.mapbox.maps.plugin.gestures.OnShoveListener onShoveListenerImpl = new com.mapbox.maps.plugin.gestures.OnShoveListener() {
        @Override
        public void onShoveBegin(ShoveGestureDetector detector) {
            if (!onShoveListeners.isEmpty()) {
                for (OnShoveListener listener : onShoveListeners) {
                    listener.onShoveBegin();
                }
            }
        }

        @Override
        public void onShove(ShoveGestureDetector detector) {
            if (!onShoveListeners.isEmpty()) {
                for (OnShoveListener listener : onShoveListeners) {
                    listener.onShove();
                }
            }
        }

        @Override
        public void onShoveEnd(ShoveGestureDetector detector) {
            if (!onShoveListeners.isEmpty()) {
                for (OnShoveListener listener : onShoveListeners) {
                    listener.onShoveEnd();
                }
            }
        }
    };

    /**
     * Created by the first addMarker call and set back to null by removeMarkers. The marker and
     * info-window listener methods call it directly, so a marker must have been added before they
     * are used.
     */
    protected MarkerManager markerManager;
    /**
     * Each overlay manager is created by its first add call and released by the matching plural
     * remove method. The click-listener methods for polylines, polygons and circles call their
     * manager directly, so the manager must exist first.
     */
    private PolylineManager polylineManager;
    private PolygonManager polygonManager;
    private CircleManager circleManager;

    /**
     * Owns the traffic refresh loop. It is built in the constructor, so the null checks in the
     * traffic setters and lifecycle methods only matter if it is never set.
     */
    private TrafficShow trafficControl = null;

    /**
     * Only FREE mode draws car position, rotation and compass changes. setCarMode hides the car,
     * ring and direction layers in FIXED mode.
     */
    @NonNull
    private CarMode carMode = CarMode.FREE;
    @NonNull
    private DirectionType directionType = DirectionType.FREE;
    /**
     * Degrees applied as iconRotate to the car marker. It is kept so that position and image
     * changes redraw the car at the same heading.
     */
    private float carRotation = 0;
    /**
     * Null until setCarPosition is first called. setCarRotate, setCarImage, updateRingLayer and
     * updateDirectionLayer all return early while it is null.
     */
    private LatLng carPosition;
    /**
     * Custom icon names. A null or empty name makes the drawing code fall back to the matching
     * minemap_*_default_icon image added by addDefaultImages.
     */
    private String carName;
    private String ringName;
    private String northName;
    private String southName;
    private String westName;
    private String eastName;
    /**
     * These two flags only record the caller's choice. What is actually visible also depends on
     * carMode, which setCarMode and setCarNaviCompassEnabled combine with them.
     */
    private boolean carEnabled = false;
    private boolean naviCompassEnabled = false;
    /**
     * Created by addDefaultLayers after a style loads and null before that. The protected car
     * methods dereference them, so they need a loaded style.
     */
    private MarkerLayer carLayer;
    private MarkerLayer ringLayer;
    private MarkerLayer directionLayer;

    // 地形夸张系数
    private Double exaggeration;

    /**
     * Passed to the terrain builder, which calls it when the terrain is built. It reads the
     * exaggeration field at that moment, so setTerrain assigns the field first. A null
     * exaggeration would fail here when unboxed.
     */
    private Function1<TerrainDslReceiver, Unit> terrainCallback = new Function1<TerrainDslReceiver, Unit>() {
        @Override
        public Unit invoke(TerrainDslReceiver receiver) {
            receiver.exaggeration(exaggeration.doubleValue());
            return null;
        }
    };


    /**
     * Stores the SDK map and context. No style work is done here because a style has not loaded
     * yet.
     */
    public MineMap(MapboxMap impl, Context context) {
        this.impl = impl;
        this.context = context;

        // TrafficShow does not touch the style when it is built. Showing traffic does, though:
        // initRoadColor and setTrafficEnabled read style layers without a null check, so traffic
        // should be enabled only after a style has loaded.
        trafficControl = new TrafficShow(context, this, null);
    }

    /**
     * @return the MapboxMap
     */
    public MapboxMap getImpl() {
        return impl;
    }

    public Context getContext() {
        return context;
    }

    /**
     * <p>
     * If you are using a MapView in your layout, make sure you call this method from a lifecycle callback. Not doing so might lead to unexpected
     * side-effects.
     * </p>
     */
    public void onResume() {
        // Restores the traffic and event display saved by the last onPause. TrafficShow.onResume
        // does nothing while no style is loaded.
        if (trafficControl != null) {
            trafficControl.onResume();
        }
    }

    /**
     * <p>
     * If you are using a MapView in your layout, make sure you call this method from a lifecycle callback. Not doing so might lead to unexpected
     * side-effects.
     * </p>
     */
    public void onPause() {
        // Saves the current traffic and event flags and switches both displays off, which stops
        // their Handler loops until onResume.
        if (trafficControl != null) {
            trafficControl.onPause();
        }
    }

    /**
     * 通过URL加载Style
     */
    public void loadStyle(String styleUrl, OnStyleLoadedListener onStyleLoadedListener) {
        // An empty JSON string together with a URL makes the builder load by URI. loadStyleJson
        // passes the values the other way round.
        StyleExtensionImpl.Builder extension = new StyleExtensionImpl.Builder(styleUrl, "");
        impl.loadStyle(extension.build(), style -> {
            // Order matters here. Images are added before layers because addDefaultLayers reads
            // the ring and compass icon heights through getImage. The scale listener is attached
            // last so that it only runs once the car and compass layers exist.
            addDefaultImages();
            addDefaultLayers();
            addOnScaleListener(onScaleListener);
            onStyleLoadedListener.onStyleLoaded(style.getStyleURI());
        });
    }

    /**
     * 通过JSON加载Style
     */
    public void loadStyleJson(String styleJson, OnStyleLoadedListener onStyleLoadedListener) {
        // Same sequence as loadStyle, but the callback receives the style JSON instead of the URI.
        StyleExtensionImpl.Builder extension = new StyleExtensionImpl.Builder("", styleJson);
        impl.loadStyle(extension.build(), style -> {
            addDefaultImages();
            addDefaultLayers();
            addOnScaleListener(onScaleListener);
            onStyleLoadedListener.onStyleLoaded(style.getStyleJSON());
        });
    }

    /**
     * 获取当前Style，回调中返回Style的JSON
     */
    public void getStyle(OnStyleLoadedListener onStyleLoadedListener) {
        // getStyle waits for the current style before running the callback. Both default helpers
        // check for existing IDs first, so calling this again does not add duplicate images or
        // layers.
        impl.getStyle(style -> {
            addDefaultImages();
            addDefaultLayers();
            addOnScaleListener(onScaleListener);
            onStyleLoadedListener.onStyleLoaded(style.getStyleJSON());
        });
    }

    /**
     * 设置相机，调节地图视图。
     *
     * @param camera CameraOptions对象
     */
    public void setCamera(CameraOptions camera) {
        // Passes the wrapped SDK options straight through. Camera fields left unset keep their
        // current values.
        impl.setCamera(camera.getImpl());
    }

    /**
     * 获取当前相机位置
     *
     * @return CameraOptions对象
     */
    public CameraOptions getCamera() {
        // Builds options from the live camera state. Only center, bearing, pitch and zoom are
        // copied; padding and anchor are not.
        CameraState cameraState = impl.getCameraState();
        CameraOptions cameraOptions = new CameraOptions.Builder().
                center(new LatLng(cameraState.getCenter())).
                bearing(cameraState.getBearing()).
                pitch(cameraState.getPitch()).
                zoom(cameraState.getZoom()).build();
        return cameraOptions;
    }

    /**
     * 使地图从当前位置缓动到某个相机的位置。
     *
     * @param cameraOption CameraOptions对象
     * @param durationMs   动画持续时间
     */
    public final void easeCamera(CameraOptions cameraOption, int durationMs) {
        // easeTo interpolates the camera values directly over durationMs. The animateCamera
        // overload below uses flyTo instead, which zooms out and back in along the path.
        MapAnimationOptions mapAnimationOptions = new MapAnimationOptions.Builder().
                duration(durationMs).
                build();
        CameraAnimationsUtils.easeTo(impl, cameraOption.getImpl(), mapAnimationOptions);
    }

    /**
     * 使地图从当前位置缓动到某个相机的位置。
     *
     * @param cameraOption CameraOptions对象
     * @param durationMs   动画持续时间
     * @param easingInterpolator    插值器对象
     */
    public final void easeCamera(CameraOptions cameraOption, int durationMs, TimeInterpolator easingInterpolator) {
        // The interpolator replaces the default easing curve for this one animation only.
        MapAnimationOptions mapAnimationOptions = new MapAnimationOptions.Builder().
                duration(durationMs).
                interpolator(easingInterpolator).
                build();
        CameraAnimationsUtils.easeTo(impl, cameraOption.getImpl(), mapAnimationOptions);
    }

    /**
     * 动画
     *
     * @param cameraOption CameraOptions对象
     * @param durationMs   动画持续时间
     */
    public final void animateCamera(CameraOptions cameraOption, int durationMs) {
        // flyTo takes an arcing path suited to long jumps. durationMs sets the total time of the
        // flight.
        MapAnimationOptions mapAnimationOptions = new MapAnimationOptions.Builder().
                duration(durationMs).
                build();

        CameraAnimationsUtils.flyTo(impl, cameraOption.getImpl(), mapAnimationOptions);
    }

    /**
     * 地图视图缓动到可完全显示边框的范围。
     *
     * @param latLngBounds LatLngBounds 经纬度范围
     * @param padding      EdgeInsets 四边的边距
     * @param bearing      Double地图方向
     * @param pitch        Double地图镜像
     * @param durationMs   Int 动画时间
     */
    public void animateCamera(LatLngBounds latLngBounds, EdgeInsets padding, Double bearing, Double pitch, int durationMs) {
        // Despite the name, this eases to its target rather than flying there.
        MapAnimationOptions mapAnimationOptions = new MapAnimationOptions.Builder().
                duration(durationMs).
                build();
        // cameraForCoordinateBounds computes the center and zoom that fit the bounds inside the
        // padding at the given bearing and pitch. That camera is then passed to easeTo.
        CameraAnimationsUtils.easeTo(impl, impl.cameraForCoordinateBounds(latLngBounds.getImpl(), padding.getImpl(), bearing, pitch), mapAnimationOptions);
    }

    /**
     * 使得相机放大一层级。
     */
    public void zoomIn() {
        // Copies the current center, bearing and pitch so that only zoom changes. For example,
        // zoom 12.4 becomes 13.4 over a fixed 300 ms flight.
        CameraState cameraState = impl.getCameraState();
        com.mapbox.maps.CameraOptions cameraOptions =
                new com.mapbox.maps.CameraOptions.Builder().
                        center(cameraState.getCenter()).
                        bearing(cameraState.getBearing()).
                        pitch(cameraState.getPitch()).
                        zoom(cameraState.getZoom() + 1).
                        build();

        MapAnimationOptions mapAnimationOptions = new MapAnimationOptions.Builder().
                duration(300).
                build();

        CameraAnimationsUtils.flyTo(impl, cameraOptions, mapAnimationOptions);
    }

    /**
     * 使得相机缩小一层级。
     */
    public void zoomOut() {
        // Mirror of zoomIn: zoom 12.4 becomes 11.4 over 300 ms.
        CameraState cameraState = impl.getCameraState();
        com.mapbox.maps.CameraOptions cameraOptions =
                new com.mapbox.maps.CameraOptions.Builder().
                        center(cameraState.getCenter()).
                        bearing(cameraState.getBearing()).
                        pitch(cameraState.getPitch()).
                        zoom(cameraState.getZoom() - 1).
                        build();

        MapAnimationOptions mapAnimationOptions = new MapAnimationOptions.Builder().
                duration(300).
                build();

        CameraAnimationsUtils.flyTo(impl, cameraOptions, mapAnimationOptions);
    }

    /**
     * 使地图视图旋转角度等于0。
     */
    public void resetNorth() {
        // Sets the map's north-orientation option to UPWARDS through the SDK rather than building
        // a camera with bearing 0.
        impl.setNorthOrientation(NorthOrientation.UPWARDS);
    }

    /**
     * 设置地图视图中心点。
     *
     * @param latLng LatLng对象
     */
    public void setCenter(LatLng latLng) {
        // Each single-value setter rebuilds full camera options from the current state so only one
        // field changes. Point.fromLngLat takes longitude first, which is GeoJSON coordinate
        // order, the reverse of LatLng's field order.
        CameraState cameraState = impl.getCameraState();
        impl.setCamera(new com.mapbox.maps.CameraOptions.Builder().
                center(Point.fromLngLat(latLng.longitude, latLng.latitude)).
                bearing(cameraState.getBearing()).
                pitch(cameraState.getPitch()).
                zoom(cameraState.getZoom()).
                build());
    }

    /**
     * 获取地图视图的中心点
     *
     * @return LatLng对象
     */
    public LatLng getCenter() {
        CameraState cameraState = impl.getCameraState();
        return new LatLng(cameraState.getCenter());
    }

    /**
     * 设置地图的缩放等级。
     *
     * @param zoom Double
     */
    public void setZoom(double zoom) {
        // Sets zoom immediately with no animation; center, bearing and pitch are copied from the
        // current state.
        CameraState cameraState = impl.getCameraState();
        impl.setCamera(new com.mapbox.maps.CameraOptions.Builder().
                center(cameraState.getCenter()).
                bearing(cameraState.getBearing()).
                pitch(cameraState.getPitch()).
                zoom(zoom).
                build());
    }

    /**
     * 获取地图的缩放等级。
     *
     * @return Double
     */
    public double getZoom() {
        return impl.getCameraState().getZoom();
    }

    /**
     * 设置地图的镜像度（3D角度）。
     *
     * @param pitch Double
     */
    public void setPitch(double pitch) {
        // Sets pitch immediately with no animation. The compass code also calls this with 0
        // whenever it redraws in FREE mode.
        CameraState cameraState = impl.getCameraState();
        impl.setCamera(new com.mapbox.maps.CameraOptions.Builder().
                center(cameraState.getCenter()).
                bearing(cameraState.getBearing()).
                pitch(pitch).
                zoom(cameraState.getZoom()).
                build());
    }

    /**
     * 获取地图当前镜像度。
     *
     * @return Double
     */
    public double getPitch() {
        CameraState cameraState = impl.getCameraState();
        return cameraState.getPitch();
    }

    /**
     * 设置当前地图视图的旋转角度。
     *
     * @param bearing Double
     */
    public void setBearing(double bearing) {
        // Sets bearing immediately with no animation, keeping the other camera values.
        CameraState cameraState = impl.getCameraState();
        impl.setCamera(new com.mapbox.maps.CameraOptions.Builder().
                center(cameraState.getCenter()).
                bearing(bearing).
                pitch(cameraState.getPitch()).
                zoom(cameraState.getZoom()).
                build());
    }

    /**
     * 获取当前地图视图的旋转角度。
     *
     * @return Double
     */
    public double getBearing() {
        CameraState cameraState = impl.getCameraState();
        return cameraState.getBearing();
    }

    /**
     * 用于改变地图可视范围最小缩放级别。
     *
     * @param minZoom Double
     */
    public void setMinZoomPreference(double minZoom) {
        // The SDK bounds are replaced as a whole, so each limit setter copies the other four
        // values from the current bounds and swaps in one new value.
        CameraBounds cameraBounds = impl.getBounds();
        impl.setBounds(new CameraBoundsOptions.Builder().
                bounds(cameraBounds.getBounds()).
                maxZoom(cameraBounds.getMaxZoom()).
                minZoom(minZoom).
                maxPitch(cameraBounds.getMaxPitch()).
                minPitch(cameraBounds.getMinPitch()).
                build());
    }

    /**
     * 获取地图支持的最小缩放级别。
     *
     * @return Double
     */
    public double getMinZoomLevel() {
        // Reads the configured zoom limit, not the current zoom.
        CameraBounds cameraBounds = impl.getBounds();
        return cameraBounds.getMinZoom();
    }

    /**
     * 用于改变地图可视范围的最大缩放级别。
     *
     * @param maxZoom Double
     */
    public void setMaxZoomPreference(double maxZoom) {
        CameraBounds cameraBounds = impl.getBounds();
        impl.setBounds(new CameraBoundsOptions.Builder().
                bounds(cameraBounds.getBounds()).
                maxZoom(maxZoom).
                minZoom(cameraBounds.getMinZoom()).
                maxPitch(cameraBounds.getMaxPitch()).
                minPitch(cameraBounds.getMinPitch()).
                build());
    }

    /**
     * 获取地图支持的最大缩放级别。
     *
     * @return Double
     */
    public double getMaxZoomLevel() {
        CameraBounds cameraBounds = impl.getBounds();
        return cameraBounds.getMaxZoom();
    }

    /**
     * 设置镜向最小值
     *
     * @param minPitch Double
     */
    public void setMinPitchPreference(double minPitch) {
        CameraBounds cameraBounds = impl.getBounds();
        impl.setBounds(new CameraBoundsOptions.Builder().
                bounds(cameraBounds.getBounds()).
                maxZoom(cameraBounds.getMaxZoom()).
                minZoom(cameraBounds.getMinZoom()).
                maxPitch(cameraBounds.getMaxPitch()).
                minPitch(minPitch).
                build());
    }

    /**
     * 获取镜向最小值
     *
     * @return Double
     */
    public double getMinPitch() {
        CameraBounds cameraBounds = impl.getBounds();
        return cameraBounds.getMinPitch();
    }

    /**
     * 设置镜向最大值
     *
     * @param maxPitch Double
     */
    public void setMaxPitchPreference(double maxPitch) {
        CameraBounds cameraBounds = impl.getBounds();
        impl.setBounds(new CameraBoundsOptions.Builder().
                bounds(cameraBounds.getBounds()).
                maxZoom(cameraBounds.getMaxZoom()).
                minZoom(cameraBounds.getMinZoom()).
                maxPitch(maxPitch).
                minPitch(cameraBounds.getMinPitch()).
                build());
    }

    /**
     * 获取镜向最大值
     *
     * @return Double
     */
    public double getMaxPitch() {
        CameraBounds cameraBounds = impl.getBounds();
        return cameraBounds.getMaxPitch();
    }

    /**
     * 设置地图边界
     *
     * @param latLngBounds LatLngBounds对象
     */
    public void setLatLngBounds(LatLngBounds latLngBounds) {
        // Replaces only the geographic restriction and keeps the zoom and pitch limits as they
        // are.
        CameraBounds cameraBounds = impl.getBounds();
        impl.setBounds(new CameraBoundsOptions.Builder().
                bounds(latLngBounds.getImpl()).
                maxZoom(cameraBounds.getMaxZoom()).
                minZoom(cameraBounds.getMinZoom()).
                maxPitch(cameraBounds.getMaxPitch()).
                minPitch(cameraBounds.getMinPitch()).
                build());
    }

    /**
     * 获取地图边界
     *
     * @return LatLngBounds对象
     */
    public LatLngBounds getLatLngBounds() {
        // Returns the configured bounds restriction, not the area currently visible on screen.
        return new LatLngBounds(impl.getBounds().getBounds());
    }

    /**
     * 设置相机边界
     *
     * @param cameraBounds CameraBoundsOptions对象
     */
    public void setCameraBounds(com.talrirex.minemap.camera.CameraBoundsOptions cameraBounds) {
        // Unlike the single-value setters, this replaces all five limits at once from the caller's
        // options.
        impl.setBounds(new CameraBoundsOptions.Builder().
                bounds(cameraBounds.getBounds().getImpl()).
                maxZoom(cameraBounds.getMaxZoom()).
                minZoom(cameraBounds.getMinZoom()).
                maxPitch(cameraBounds.getMaxPitch()).
                minPitch(cameraBounds.getMinPitch()).
                build());
    }

    /**
     * 获取地图相机边界
     * @return CameraBounds对象
     */
    public com.talrirex.minemap.camera.CameraBounds getCameraBounds() {
        // Wraps the SDK's bounds object in this package's type; no values are changed.
        return new com.talrirex.minemap.camera.CameraBounds(impl.getBounds());
    }

    /**
     * 添加Image
     *
     * @param name image名字
     * @param bitmap Image内容
     */
    public void addImage(String name, Bitmap bitmap) {
        // Without a loaded style the image is neither added nor recorded, so images must be added
        // after the style-load callback.
        if (impl.getStyle() == null) {
            return;
        }

        // The name is recorded before the image is added, so removeImagesAll can find it later.
        imageIds.add(name);
        ImageUtils.addImage(impl.getStyle(), styleObjects -> {
            styleObjects.addImage(name, bitmap);
        });
    }

    /**
     * 将屏幕坐标转换为地理经纬度坐标。
     *
     * @param screenLocation 一个屏幕坐标
     * @return 坐标所代表的地理经纬度
     */
    public LatLng fromScreenLocation(PointF screenLocation) {
        // A null point gives null rather than a coordinate.
        if (screenLocation == null) {
            return null;
        }

        // Screen coordinates are pixels measured from the map view's top-left corner.
        ScreenCoordinate screenCoordinate = new ScreenCoordinate(screenLocation.x, screenLocation.y);
        Point point = impl.coordinateForPixel(screenCoordinate);
        return new LatLng(point);
    }

    /**
     * 将地理经纬度坐标转换为屏幕坐标。
     *
     * @param latLng 地理经纬度坐标
     * @return 坐标转换后的屏幕坐标
     */
    public PointF toScreenLocation(LatLng latLng) {
        if (latLng == null) {
            return null;
        }

        // pixelForCoordinate answers in map-view pixels as doubles, which are narrowed to float
        // for PointF.
        ScreenCoordinate screenCoordinate = impl.pixelForCoordinate(Point.fromLngLat(latLng.longitude, latLng.latitude));
        return new PointF((float)screenCoordinate.getX(), (float)screenCoordinate.getY());
    }

    /**
     * 两点之间的距离。
     *
     * @param startPoint 起点
     * @param endPoint 终点
     * @return double 距离，单位：m
     */
    public double distanceWithStartPoint(LatLng startPoint, LatLng endPoint) {
        // Turf computes great-circle distance on a sphere. For example, two points one degree of
        // latitude apart come out at roughly 111 km, returned here in metres.
        return TurfMeasurement.distance(Point.fromLngLat(startPoint.longitude, startPoint.latitude),
                Point.fromLngLat(endPoint.longitude, endPoint.latitude), "meters");
    }

    /**
     * 计算多边形的面积。
     * @param coordinates 多边形各环的坐标
     * @return double 面积，单位平方米
     */
    public double polygonAreaWithCoordinates(@NonNull List<List<LatLng>> coordinates) {
        // Each inner list is one ring: the first is the outer boundary and any further rings are
        // holes, as in GeoJSON polygons. Turf subtracts the hole areas and returns square metres.
        List<List<Point>> transCoordinates = new ArrayList<>();
        for (List<LatLng> latLngs : coordinates) {
            List<Point> points = new ArrayList<>();
            for (LatLng latLng : latLngs) {
                points.add(Point.fromLngLat(latLng.longitude, latLng.latitude));
            }
            transCoordinates.add(points);
        }
        return TurfMeasurement.area(Polygon.fromLngLats(transCoordinates));
    }

    /**
     * 获取指定纬度的每像素米数
     *
     * @param latitude 指定的纬度
     * @param zoom 层级
     *
     * @return 指定参数内的每像素米数
     */
    public double getMetersPerPixelAtLatitude(double latitude, double zoom) {
        // Zoom is passed explicitly here, so the result does not depend on the camera. Each zoom
        // step halves the value; for example, 10 m per pixel at zoom 14 becomes 5 at zoom 15.
        return impl.getMetersPerPixelAtLatitude(latitude, zoom);
    }

    /**
     * 获取指定纬度的每像素米数
     *
     * @param latitude 指定的纬度
     *
     * @return 指定参数内的每像素米数
     */
    public double getMetersPerPixelAtLatitude(double latitude) {
        // With no zoom argument, the map's current zoom is used. This is why the compass icon
        // spacing has to be recomputed when the user zooms.
        return impl.getMetersPerPixelAtLatitude(latitude);
    }

    /**
     * 触发地图进行重绘。
     */
    public void triggerRepaint() {
        impl.triggerRepaint();
    }

    /**
     * 获取当前启用的调试信息
     */
    public List<MapDebugOptions> getDebug() {
        // Returns null, not an empty list, when the SDK reports no list. SDK options with no
        // counterpart in the local enum are skipped, so the result can be shorter than the SDK's
        // list.
        List<com.mapbox.maps.MapDebugOptions> debugOptions = impl.getDebug();
        List<MapDebugOptions> mapDebugOptions = null;
        if (debugOptions != null) {
            mapDebugOptions = new ArrayList<>();
            for (int i = 0; i < debugOptions.size(); i++) {
                if (debugOptions.get(i).equals(com.mapbox.maps.MapDebugOptions.TILE_BORDERS)) {
                    mapDebugOptions.add(MapDebugOptions.TILE_BORDERS);
                } else if(debugOptions.get(i).equals(com.mapbox.maps.MapDebugOptions.PARSE_STATUS)) {
                    mapDebugOptions.add(MapDebugOptions.PARSE_STATUS);
                } else if (debugOptions.get(i).equals(com.mapbox.maps.MapDebugOptions.TIMESTAMPS)) {
                    mapDebugOptions.add(MapDebugOptions.TIMESTAMPS);
                } else if (debugOptions.get(i).equals(com.mapbox.maps.MapDebugOptions.COLLISION)) {
                    mapDebugOptions.add(MapDebugOptions.COLLISION);
                }else if (debugOptions.get(i).equals(com.mapbox.maps.MapDebugOptions.OVERDRAW)) {
                    mapDebugOptions.add(MapDebugOptions.OVERDRAW);
                }else if (debugOptions.get(i).equals(com.mapbox.maps.MapDebugOptions.STENCIL_CLIP)) {
                    mapDebugOptions.add(MapDebugOptions.STENCIL_CLIP);
                }else if (debugOptions.get(i).equals(com.mapbox.maps.MapDebugOptions.DEPTH_BUFFER)) {
                    mapDebugOptions.add(MapDebugOptions.DEPTH_BUFFER);
                } else if (debugOptions.get(i).equals(com.mapbox.maps.MapDebugOptions.RENDER_CACHE)) {
                    mapDebugOptions.add(MapDebugOptions.RENDER_CACHE);
                } else if (debugOptions.get(i).equals(com.mapbox.maps.MapDebugOptions.MODEL_BOUNDS)) {
                    mapDebugOptions.add(MapDebugOptions.MODEL_BOUNDS);
                } else if (debugOptions.get(i).equals(com.mapbox.maps.MapDebugOptions.TERRAIN_WIREFRAME)) {
                    mapDebugOptions.add(MapDebugOptions.TERRAIN_WIREFRAME);
                }
            }
        }

        return mapDebugOptions;
    }

    /**
     * 设置/取消显示调试信息。
     * @param options MapDebugOptions数组，表示需要显示或不显示的调试信息
     * @param enable true 为显示，false 为不显示。
     */
    public void setDebug(List<MapDebugOptions> options, boolean enable) {
        // A null list is ignored. An empty list still reaches the SDK, as a change to no options.
        if (options == null) {
            return;
        }

        List<com.mapbox.maps.MapDebugOptions>  mapDebugOptions = new ArrayList<>();

        for (MapDebugOptions mapOptions : options) {
            // Each local enum value maps to the SDK value with the same name. The switch has no
            // default branch, so a value with no case adds nothing.
            switch (mapOptions) {
                case TILE_BORDERS:
                    mapDebugOptions.add(com.mapbox.maps.MapDebugOptions.TILE_BORDERS);
                    break;
                case PARSE_STATUS:
                    mapDebugOptions.add(com.mapbox.maps.MapDebugOptions.PARSE_STATUS);
                    break;
                case TIMESTAMPS:
                    mapDebugOptions.add(com.mapbox.maps.MapDebugOptions.TIMESTAMPS);
                    break;
                case COLLISION:
                    mapDebugOptions.add(com.mapbox.maps.MapDebugOptions.COLLISION);
                    break;
                case OVERDRAW:
                    mapDebugOptions.add(com.mapbox.maps.MapDebugOptions.OVERDRAW);
                    break;
                case STENCIL_CLIP:
                    mapDebugOptions.add(com.mapbox.maps.MapDebugOptions.STENCIL_CLIP);
                    break;
                case DEPTH_BUFFER:
                    mapDebugOptions.add(com.mapbox.maps.MapDebugOptions.DEPTH_BUFFER);
                    break;
                case RENDER_CACHE:
                    mapDebugOptions.add(com.mapbox.maps.MapDebugOptions.RENDER_CACHE);
                    break;
                case MODEL_BOUNDS:
                    mapDebugOptions.add(com.mapbox.maps.MapDebugOptions.MODEL_BOUNDS);
                    break;
                case TERRAIN_WIREFRAME:
                    mapDebugOptions.add(com.mapbox.maps.MapDebugOptions.TERRAIN_WIREFRAME);
                    break;
            }
        }

        // enable applies only to the listed options; other debug options keep their current state.
        impl.setDebug(mapDebugOptions, enable);
    }

    /**
     * 显示/关闭实时路况。
     *
     * @param enable Boolean类型，true表示显示。
     */
    public void setTrafficShow(boolean enable) {
        // Showing traffic also starts TrafficShow's refresh loop. Hiding it stops the rescheduling
        // after one last refresh.
        if (trafficControl != null) {
            trafficControl.showTraffic(enable);
        }
    }

    /**
     * 设置实时路况的数据类型。
     * @param style 路况数据类型
     */
    public void setTrafficType(short style) {
        // The type selects which source group setTrafficEnabled shows: 1 the road-code group, 2
        // Tpeg, 4 yLinkRtic and 5 Ertic.
        if (trafficControl != null) {
            trafficControl.setTrafficType(style);
            // Visibility is re-applied only while traffic is shown. While traffic is hidden, the
            // new type is only stored and takes effect on the next show.
            if (trafficControl.isShowTraffic == true) {
                setTrafficEnabled(trafficControl.isShowTraffic);
            }
        }
    }

    /**
     * 设置实时路况的刷新间隔。
     * @param millisecond int类型，刷新间隔，单位为秒，默认为1分钟。
     */

    public void setTrafficRote(int millisecond) {
        // TrafficShow multiplies the argument by 1000, so 30 gives a 30000 ms refresh interval.
        // The interval is used from the next scheduled refresh.
        if (trafficControl != null) {
            trafficControl.setTrafficRote(millisecond);
        }
    }

    /**
     * 设置显示/关闭交通事件数据。
     *
     * @param enable Boolean类型，true表示显示。
     */
    public void setTrafficEventShow(boolean enable) {
        // Hiding events also stops their refresh loop after one more pass. Events use their own
        // message code, so the traffic loop is unaffected.
        if (trafficControl != null) {
            trafficControl.showTrafficEvent(enable);
        }
    }

    /**
     * 设置交通事件数据的刷新间隔，单位为秒，默认为5分钟。
     */
    public void setTrafficEventRote(int millisecond) {
        // Same conversion as for traffic: 300 gives 300000 ms between event refreshes.
        if (trafficControl != null) {
            trafficControl.setTrafficEventRote(millisecond);
        }
    }

    /**
     * 添加Images
     *
     * @param images  Map, Image名字为Key, Image内容为Value
     */
    public void addImages(HashMap<String, Bitmap> images) {
        // Each entry is recorded in imageIds and added to the style. Nothing is added or recorded
        // when no style is loaded.
        if (impl.getStyle() == null) {
            return;
        }

        for (Map.Entry<String, Bitmap> image: images.entrySet()) {
            imageIds.add(image.getKey());
            ImageUtils.addImage(impl.getStyle(), styleObjects -> {
                styleObjects.addImage(image.getKey(), image.getValue());
            });
        }
    }

    /**
     * 根据Image ID移除Images
     *
     * @param imageIds Image ID
     */
    public void removeImages(List<String> imageIds) {
        // Null or empty input, or no loaded style, makes this a no-op. Removed names stay in
        // imageIds.
        if (impl.getStyle() == null || imageIds == null || imageIds.size() <= 0) {
            return;
        }

        for (String imageId: imageIds) {
            impl.getStyle().removeStyleImage(imageId);
        }
    }

    /**
     * 根据Image ID移除Image
     *
     * @param imageId Image ID
     */
    public void removeImage(String imageId) {
        if (impl.getStyle() == null ) {
            return;
        }

        impl.getStyle().removeStyleImage(imageId);
    }

    /**
     * 移除该Map添加过的所有Images
     */
    public void removeImagesAll() {
        // Removes every recorded name. This includes the default cluster, car and compass icons,
        // so the car and compass layers lose their images. The imageIds list itself is not
        // cleared.
        if (impl.getStyle() == null || imageIds == null || imageIds.size() <= 0) {
            return;
        }

        for (String imageId: imageIds) {
            impl.getStyle().removeStyleImage(imageId);
        }
    }

    /**
     * 获取Image
     *
     * @param imageId Image ID
     */
    public Bitmap getImage(String imageId) {
        if (impl.getStyle() == null ) {
            return null;
        }

        // A style image is raw RGBA bytes, and BitmapUtils rebuilds a Bitmap from its width,
        // height and data. The car and compass setters use a null result here to decide whether a
        // name still needs adding.
        Image image = impl.getStyle().getStyleImage(imageId);
        if (image != null) {
            return BitmapUtils.getBitmapFromRgba(image.getWidth(), image.getHeight(), image.getData());
        }

        return null;
    }

    /**
     * 检测sourceId是否存在
     * @param sourceId
     * @return
     */
    public boolean checkSourceId(String sourceId) {
        // False whenever no style is loaded, because getSource then returns null.
        if (getSource(sourceId) != null) {
            return true;
        }

        return false;
    }

    /**
     * 检测layerId是否存在
     * @param layerId
     * @return
     */
    public boolean checkLayerId(String layerId) {
        if (getLayer(layerId) != null) {
            return true;
        }

        return false;
    }

    /**
     * 根据Id返回Layer.
     * @param layerId 要返回的Layer的Id
     * @return 返回得到的Layer对象
     */
    public OverLayer getOverLayer(String layerId) {
        if (impl.getStyle() == null) {
            return null;
        }

        // Builds a new OverLayer on every call, so two calls give two wrapper objects for the same
        // style layer.
        Layer layer = LayerUtils.getLayer(impl.getStyle(), layerId);
        if (layer == null) {
            return null;
        }

        OverLayer overLayer = new OverLayer(layer);
        return overLayer;
    }

    /**
     * 返回全部的所有的Layer.
     * @return 所有的Layer
     */
    public List<OverLayer> getOverLayers() {
        // Always returns a list, which is empty when no style is loaded.
        List<OverLayer> overLayers = new ArrayList<>();
        List<Layer> layers = getLayers();
        if (layers == null) {
            return overLayers;
        }
        for (Layer layer : layers) {
            overLayers.add(new OverLayer(layer));
        }
        return overLayers;
    }

    /**
     * 移除Layer
     *
     * @param functionLayer
     */
    public void removeLayer(FunctionLayer functionLayer) {
        // Teardown mirrors the matching addLayer overload: first the main layer, then the
        // companion layers that overload created, then the sources, then the options and
        // animations.
        if (functionLayer == null || functionLayer.getOptions() == null) {
            return;
        }

        // Every removal is guarded by an existence check, so calling this twice, or for a layer
        // the style no longer has, skips the missing parts.
        if (getLayer(functionLayer.getOptions().getID()) != null) {
            removeLayer(functionLayer.getOptions().getID());
        }

        // Only a clustered layer has a second layer to remove. A non-clustered ClusterLayer was
        // built with just one.
        if (functionLayer instanceof ClusterLayer) {
            ClusterLayerOptions clusterLayerOptions = (ClusterLayerOptions) ((ClusterLayer) functionLayer).getOptions();
            if (clusterLayerOptions.getIsCluster() == true && getLayer(clusterLayerOptions.getClusterLayerId()) != null) {
                removeLayer(clusterLayerOptions.getClusterLayerId());
            }
        } else if (functionLayer instanceof NavigationLayer) {
            ((NavigationLayer) functionLayer).cancelAnimator();
            // The arrow and bottom layer IDs come from the options;
            // addLayer(NavigationLayerOptions) built those two layers alongside the main one.
            NavigationLayerOptions naviLayerOptions = (NavigationLayerOptions) ((NavigationLayer) functionLayer).getOptions();
            if (getLayer(naviLayerOptions.getArrowId()) != null) {
                removeLayer(naviLayerOptions.getArrowId());
            }

            if (getLayer(naviLayerOptions.getBottomId()) != null) {
                removeLayer(naviLayerOptions.getBottomId());
            }
        } else if (functionLayer instanceof RippleCircleLayer) {
            // The two extra ripple circle layers share the main source, so only their layers are
            // removed here.
            RippleCircleLayerOptions rippleCircleLayerOptions = (RippleCircleLayerOptions) ((RippleCircleLayer) functionLayer).getOptions();
            if (getLayer(rippleCircleLayerOptions.getSecondLayerId()) != null) {
                removeLayer(rippleCircleLayerOptions.getSecondLayerId());
            }

            if (getLayer(rippleCircleLayerOptions.getThirdLayerId()) != null) {
                removeLayer(rippleCircleLayerOptions.getThirdLayerId());
            }
        } else if (functionLayer instanceof FillLayer) {
            // The stroke LineLayer shares the fill's source. Only the stroke layer is removed
            // here; the source is removed further down.
            FillLayerOptions fillLayerOptions = (FillLayerOptions) ((FillLayer) functionLayer).getOptions();
            if (getLayer(fillLayerOptions.getStrokeId()) != null) {
                removeLayer(fillLayerOptions.getStrokeId());
            }
        }

        // 外部数据源只删除Layer，不删除数据源
        if (functionLayer.getOptions().isExternalSource() == false) {
            // Sources are removed only after every layer that uses them, because a style will not
            // remove a source that still has layers.
            if (getSource(functionLayer.getOptions().getSourceId()) != null) {
                removeSource(functionLayer.getOptions().getSourceId());
            }

            // Navigation layers also own separate arrow and bottom sources, created whenever the
            // source was not external.
            if (functionLayer instanceof NavigationLayer) {
                NavigationLayerOptions naviLayerOptions = (NavigationLayerOptions) ((NavigationLayer) functionLayer).getOptions();
                if (getSource(naviLayerOptions.getArrowSourceId()) != null) {
                    removeSource(naviLayerOptions.getArrowSourceId());
                }

                if (getSource(naviLayerOptions.getBottomSourceId()) != null) {
                    removeSource(naviLayerOptions.getBottomSourceId());
                }
            }
        }

        // Options are cleared only after every style object is gone, because every ID used above
        // is read from them.
        functionLayer.getOptions().clear();

        if (functionLayer instanceof AnimatedMarkerLayer) {
            ((AnimatedMarkerLayer) functionLayer).cancelAnimators();
        } else if (functionLayer instanceof RippleCircleLayer) {
            ((RippleCircleLayer) functionLayer).cancelAnimators();
        }
    }

    /**
     * 添加markerLayer
     *
     * @param options Marker参数(如标记布局ID、渲染图片的ID、颜色、动画效果、图片旋转角度等)
     * @return An markerLayer that can be further modified
     */
    @Nullable
    public MarkerLayer addLayer(MarkerLayerOptions options) {
        String layerId = options.getID();
        // getSourceId returns null if the layer ID is already in use, if an external source is
        // missing, or if a non-external source ID is already taken. In any of these cases this
        // method returns null without changing the style.
        String sourceId = getSourceId(options);
        if (sourceId == null) {
            return null;
        }

        Source source = null;
        // 外部数据源只添加Layer，不添加数据源
        if (options.isExternalSource()) {
            // An external source is looked up, not created, so it must already be in the style.
            // getSourceId has already checked that it exists.
            source = getSource(sourceId);
        } else if(options.isTileSource()) {
            // Tile-backed options get a vector source built from their tile URL templates. A
            // prefetchZoomDelta of 1 also fetches tiles one zoom level lower, to show while the
            // full-detail tiles load.
            source = new VectorSource.Builder(sourceId).prefetchZoomDelta(1).
                    tiles(options.getTiles()).
                    build();
            addSource(source);
        } else {
            // Otherwise the source is an empty GeoJSON source. It is handed to the MarkerLayer
            // wrapper, which is how data later reaches it.
            source = new GeoJsonSource.Builder(sourceId).prefetchZoomDelta(1).
                    build();
            addSource(source);
        }

        SymbolLayer layer = new SymbolLayer(layerId, sourceId);

        // sourceLayer matters only for vector sources, where it picks the named layer inside each
        // tile.
        if (options.getSourceLayer() != null) {
            layer.sourceLayer(options.getSourceLayer());
        }

        // The layer renders only within this zoom range, taken from the options.
        layer.minZoom(options.getMinZoom());
        layer.maxZoom(options.getMaxZoom());

        String belowLayerID = options.getBelowLayerID();
        String aboveLayerID = options.getAboveLayerID();

        // Placement rule used by every overload: a below anchor wins when both anchors are given.
        // An anchor ID that is not in the style is ignored, and the layer goes on top instead.
        if (belowLayerID != null && getLayer(belowLayerID) != null) {
            addLayerBelow(layer, belowLayerID);
        } else if (aboveLayerID != null && getLayer(aboveLayerID) != null){
            addLayerAbove(layer, aboveLayerID);
        } else {
            addLayer(layer);
        }

        // The wrapper keeps the layer, the source and the options so that later calls can update
        // this layer's data and style.
        MarkerLayer markerLayer = new MarkerLayer(this, layer, source, options);

        return markerLayer;
    }

    /**
     * 添加PolylineLayer
     *
     * @param options 折线图层参数
     * @return An polylineLayer that can be further modified
     */
    @Nullable
    public PolylineLayer addLayer(PolylineLayerOptions options) {
        // Same flow as the marker overload, except that neither source sets prefetchZoomDelta.
        String layerId = options.getID();
        String sourceId = getSourceId(options);
        if (sourceId == null) {
            return null;
        }

        Source source = null;
        // 外部数据源只添加Layer，不添加数据源
        if (options.isExternalSource()) {
            source = getSource(sourceId);
        } else if(options.isTileSource()) {
            source = new VectorSource.Builder(sourceId).
                    tiles(options.getTiles()).
                    build();
            addSource(source);
        } else {
            source = new GeoJsonSource.Builder(sourceId).
                    build();
            addSource(source);
        }

        LineLayer layer = new LineLayer(layerId, sourceId);

        if (options.getSourceLayer() != null) {
            layer.sourceLayer(options.getSourceLayer());
        }

        layer.minZoom(options.getMinZoom());
        layer.maxZoom(options.getMaxZoom());

        String belowLayerID = options.getBelowLayerID();
        String aboveLayerID = options.getAboveLayerID();

        if (belowLayerID != null && getLayer(belowLayerID) != null) {
            addLayerBelow(layer, belowLayerID);
        } else if (aboveLayerID != null && getLayer(aboveLayerID) != null){
            addLayerAbove(layer, aboveLayerID);
        } else {
            addLayer(layer);
        }

        PolylineLayer polylineLayer = new PolylineLayer(this, layer, source, options);

        return polylineLayer;
    }

    /**
     * 添加FillLayer
     *
     * @param options 填充图层参数
     * @return An fillLayer that can be further modified
     */
    @Nullable
    public FillLayer addLayer(FillLayerOptions options) {
        // Builds a fill layer and a stroke LineLayer over one source, so that a polygon gets both
        // an interior and an outline.
        String fillLayerId = options.getID();
        String lineLayerId = options.getStrokeId();
        String sourceId = getSourceId(options);
        if (sourceId == null) {
            return null;
        }

        Source source = null;
        // 外部数据源只添加Layer，不添加数据源
        if (options.isExternalSource()) {
            source = getSource(sourceId);
        } else if(options.isTileSource()) {
            source = new VectorSource.Builder(sourceId).
                    tiles(options.getTiles()).
                    build();
            addSource(source);
        } else {
            source = new GeoJsonSource.Builder(sourceId).
                    build();
            addSource(source);
        }

        com.mapbox.maps.extension.style.layers.generated.FillLayer fillLayer = new com.mapbox.maps.extension.style.layers.generated.FillLayer(fillLayerId, sourceId);
        if (options.getSourceLayer() != null) {
            fillLayer.sourceLayer(options.getSourceLayer());
        }
        fillLayer.minZoom(options.getMinZoom());
        fillLayer.maxZoom(options.getMaxZoom());

        String fillBelowLayerID = options.getBelowLayerID();
        String fillAboveLayerID = options.getAboveLayerID();

        if (fillBelowLayerID != null && getLayer(fillBelowLayerID) != null) {
            addLayerBelow(fillLayer, fillBelowLayerID);
        } else if (fillAboveLayerID != null && getLayer(fillAboveLayerID) != null){
            addLayerAbove(fillLayer, fillAboveLayerID);
        } else {
            addLayer(fillLayer);
        }

        // Both layers use the same anchor. Below anchor X, fill then line each go just under X,
        // giving fill, line, X from bottom to top. Above X, each goes just over X, giving X, line,
        // fill. With no anchor, the line goes on top of the fill.
        LineLayer lineLayer = new LineLayer(lineLayerId, sourceId);
        if (options.getSourceLayer() != null) {
            lineLayer.sourceLayer(options.getSourceLayer());
        }

        lineLayer.minZoom(options.getMinZoom());
        lineLayer.maxZoom(options.getMaxZoom());

        String lineBelowLayerID = options.getBelowLayerID();
        String lineAboveLayerID = options.getAboveLayerID();

        if (lineBelowLayerID != null && getLayer(lineBelowLayerID) != null) {
            addLayerBelow(lineLayer, lineBelowLayerID);
        } else if (lineAboveLayerID != null && getLayer(lineAboveLayerID) != null){
            addLayerAbove(lineLayer, lineAboveLayerID);
        } else {
            addLayer(lineLayer);
        }

        FillLayer fillLayerResult = new FillLayer(this, fillLayer, lineLayer, source, options);

        return fillLayerResult;
    }

    /**
     * 添加BuildingLayer
     *
     * @param options
     * @return
     */
    public BuildingLayer addLayer(BuildingLayerOptions options) {
        // Same flow, using a FillExtrusionLayer, which draws polygons as raised 3D shapes.
        String fillLayerId = options.getID();
        String sourceId = getSourceId(options);
        if (sourceId == null) {
            return null;
        }

        Source source = null;
        // 外部数据源只添加Layer，不添加数据源
        if (options.isExternalSource()) {
            source = getSource(sourceId);
        } else if(options.isTileSource()) {
            source = new VectorSource.Builder(sourceId).
                    tiles(options.getTiles()).
                    build();
            addSource(source);
        } else {
            source = new GeoJsonSource.Builder(sourceId).
                    build();
            addSource(source);
        }

        FillExtrusionLayer fillExtrusionLayer = new FillExtrusionLayer(fillLayerId, sourceId);
        if (options.getSourceLayer() != null) {
            fillExtrusionLayer.sourceLayer(options.getSourceLayer());
        }
        fillExtrusionLayer.minZoom(options.getMinZoom());
        fillExtrusionLayer.maxZoom(options.getMaxZoom());

        String fillBelowLayerID = options.getBelowLayerID();
        String fillAboveLayerID = options.getAboveLayerID();

        if (fillBelowLayerID != null && getLayer(fillBelowLayerID) != null) {
            addLayerBelow(fillExtrusionLayer, fillBelowLayerID);
        } else if (fillAboveLayerID != null && getLayer(fillAboveLayerID) != null){
            addLayerAbove(fillExtrusionLayer, fillAboveLayerID);
        } else {
            addLayer(fillExtrusionLayer);
        }

        BuildingLayer buildingLayer = new BuildingLayer(this, fillExtrusionLayer, source, options);

        return buildingLayer;
    }

    /**
     * 添加SkyLayer
     *
     * @param options
     * @return
     */
    public SkyLayer addLayer(SkyLayerOptions options) {
        // A sky layer has no source, so getSourceId is not called and no ID check runs before the
        // layer is added.
        String layerId = options.getID();

        com.mapbox.maps.extension.style.layers.generated.SkyLayer skyLayer = new com.mapbox.maps.extension.style.layers.generated.SkyLayer(layerId);
        skyLayer.minZoom(options.getMinZoom());
        skyLayer.maxZoom(options.getMaxZoom());

        String belowLayerID = options.getBelowLayerID();
        String aboveLayerID = options.getAboveLayerID();

        if (belowLayerID != null && getLayer(belowLayerID) != null) {
            addLayerBelow(skyLayer, belowLayerID);
        } else if (aboveLayerID != null && getLayer(aboveLayerID) != null){
            addLayerAbove(skyLayer, aboveLayerID);
        } else {
            addLayer(skyLayer);
        }

        SkyLayer overSkyLayer = new SkyLayer(this, skyLayer, options);

        return overSkyLayer;
    }

    /**
     * 添加NavigationLayer
     *
     * @param options
     * @return
     */
    public NavigationLayer addLayer(NavigationLayerOptions options) {
        // Creates three line layers and, unless the source is external, three GeoJSON sources:
        // main, arrow and bottom.
        String mainLayerId = options.getID();
        String mainSourceId = getSourceId(options);

        String arrowLayerId = options.getArrowId();
        String arrowSourceId = options.getArrowSourceId();

        String bottomLayerId = options.getBottomId();
        String bottomSourceId = options.getBottomSourceId();

        if (mainSourceId == null) {
            return null;
        }

        // getSourceId has already checked the main layer ID. The arrow and bottom IDs are checked
        // here, so that none of the three collides with an existing layer.
        if (checkLayerId(arrowLayerId) || checkLayerId(bottomLayerId)) {
            return null;
        }

        Source mainSource;
        GeoJsonSource arrowSource, bottomSource;
        // 外部数据源只添加Layer，不添加数据源
        if (options.isExternalSource()) {
            // With an external source only the main source is used. The arrow and bottom sources
            // are passed to the wrapper as null.
            mainSource = getSource(mainSourceId);
            arrowSource = null;
            bottomSource = null;
        } else {
            GeoJsonSource.Builder mainSourceBuilder = new GeoJsonSource.Builder(mainSourceId);
            // lineMetrics must be on for gradient lines, because line-gradient expressions read
            // line-progress, which the source computes only when lineMetrics is set.
            if(options.getGradientEnabled()) {
                mainSourceBuilder.lineMetrics(true);
            }
            mainSource = mainSourceBuilder.build();
            addSource(mainSource);

            arrowSource = new GeoJsonSource.Builder(arrowSourceId).
                    build();
            addSource(arrowSource);

            bottomSource = new GeoJsonSource.Builder(bottomSourceId).
                    build();
            addSource(bottomSource);
        }

        // The layers are added in the order bottom, main, arrow. Below an anchor or on top, each
        // new layer lands above the one before it; with an above anchor, main and arrow are placed
        // above the layer added before them. This gives bottom under main under arrow.
        LineLayer bottomLineLayer = new LineLayer(bottomLayerId, bottomSourceId);
        if (options.getSourceLayer() != null) {
            bottomLineLayer.sourceLayer(options.getSourceLayer());
        }
        bottomLineLayer.minZoom(options.getMinZoom());
        bottomLineLayer.maxZoom(options.getMaxZoom());

        String bottomBelowLayerID = options.getBelowLayerID();
        String bottomAboveLayerID = options.getAboveLayerID();

        if (bottomBelowLayerID != null && getLayer(bottomBelowLayerID) != null) {
            addLayerBelow(bottomLineLayer, bottomBelowLayerID);
        } else if (bottomAboveLayerID != null && getLayer(bottomAboveLayerID) != null){
            addLayerAbove(bottomLineLayer, bottomAboveLayerID);
        } else {
            addLayer(bottomLineLayer);
        }

        LineLayer mainLineLayer = new LineLayer(mainLayerId, mainSourceId);
        if (options.getSourceLayer() != null) {
            mainLineLayer.sourceLayer(options.getSourceLayer());
        }
        mainLineLayer.minZoom(options.getMinZoom());
        mainLineLayer.maxZoom(options.getMaxZoom());

        String mainBelowLayerID = options.getBelowLayerID();
        String mainAboveLayerID = options.getAboveLayerID();

        if (mainBelowLayerID != null && getLayer(mainBelowLayerID) != null) {
            addLayerBelow(mainLineLayer, mainBelowLayerID);
        } else if (mainAboveLayerID != null && getLayer(mainAboveLayerID) != null){
            addLayerAbove(mainLineLayer, bottomLayerId);
        } else {
            addLayer(mainLineLayer);
        }

        LineLayer arrowLineLayer = new LineLayer(arrowLayerId, arrowSourceId);
        if (options.getSourceLayer() != null) {
            arrowLineLayer.sourceLayer(options.getSourceLayer());
        }
        arrowLineLayer.minZoom(options.getMinZoom());
        arrowLineLayer.maxZoom(options.getMaxZoom());

        if (mainBelowLayerID != null && getLayer(mainBelowLayerID) != null) {
            addLayerBelow(arrowLineLayer, mainBelowLayerID);
        } else if (mainAboveLayerID != null && getLayer(mainAboveLayerID) != null){
            addLayerAbove(arrowLineLayer, mainLayerId);
        } else {
            addLayer(arrowLineLayer);
        }

        NavigationLayer navigationLayer = new NavigationLayer(this, mainLineLayer, arrowLineLayer, bottomLineLayer,
                mainSource, arrowSource, bottomSource, options);
        // The animation starts straight away, once all three layers are in the style.
        navigationLayer.animate();

        return navigationLayer;
    }

    /**
     * 添加ClusterLayer
     *
     * @param options
     * @return
     */
    public ClusterLayer addLayer(ClusterLayerOptions options) {
        // With clustering on, the source groups nearby points, and two symbol layers share it: one
        // keyed by layerId and a second keyed by clusterLayerId.
        String layerId = options.getID();
        String sourceId = getSourceId(options);
        String secondLayerId = options.getClusterLayerId();

        if (sourceId == null) {
            return null;
        }

        // The second ID is checked only when clustering is on, because only then is a second layer
        // created.
        if (options.getIsCluster() == true) {
            if (checkLayerId(secondLayerId)) {
                return null;
            }
        }

        Source source = null;
        // 外部数据源只添加Layer，不添加数据源
        if (options.isExternalSource()) {
            source = getSource(sourceId);
        } else {
            // clusterMaxZoom is the highest zoom at which points are still grouped. clusterRadius
            // is the grouping radius in screen pixels.
            source = new GeoJsonSource.Builder(sourceId).
                        cluster(options.getIsCluster()).
                        clusterMaxZoom(options.getClusterMaxZoom()).
                        clusterRadius(options.getClusterRadius()).
                        build();
            addSource(source);
        }
        SymbolLayer firstLayer = new SymbolLayer(layerId, sourceId);
        if (options.getSourceLayer() != null) {
            firstLayer.sourceLayer(options.getSourceLayer());
        }
        firstLayer.minZoom(options.getMinZoom());
        firstLayer.maxZoom(options.getMaxZoom());

        String firstBelowLayerID = options.getBelowLayerID();
        String firstAboveLayerID = options.getAboveLayerID();

        if (firstBelowLayerID != null && getLayer(firstBelowLayerID) != null) {
            addLayerBelow(firstLayer, firstBelowLayerID);
        } else if (firstAboveLayerID != null && getLayer(firstAboveLayerID) != null){
            addLayerAbove(firstLayer, firstAboveLayerID);
        } else {
            addLayer(firstLayer);
        }
        // Without clustering the second layer is not created, and the wrapper receives null for
        // it.
        if (options.getIsCluster() == false) {
            ClusterLayer clusterLayer = new ClusterLayer(this, firstLayer, null, source, options);

            return clusterLayer;
        }

        SymbolLayer secondLayer = new SymbolLayer(secondLayerId, sourceId);
        if (options.getSourceLayer() != null) {
            secondLayer.sourceLayer(options.getSourceLayer());
        }
        secondLayer.minZoom(options.getMinZoom());
        secondLayer.maxZoom(options.getMaxZoom());

        String secondBelowLayerID = options.getBelowLayerID();
        String secondAboveLayerID = options.getAboveLayerID();

        if (secondBelowLayerID != null && getLayer(secondBelowLayerID) != null) {
            addLayerBelow(secondLayer, secondBelowLayerID);
        } else if (secondAboveLayerID != null && getLayer(secondAboveLayerID) != null){
            addLayerAbove(secondLayer, secondAboveLayerID);
        } else {
            addLayer(secondLayer);
        }

        ClusterLayer clusterLayer = new ClusterLayer(this, firstLayer, secondLayer, source, options);

        return clusterLayer;
    }

    /**
     * 添加HeatmapLayer
     *
     * @param options
     * @return
     */
    public HeatmapLayer addLayer(HeatmapLayerOptions options) {
        // Same source and placement flow as the marker overload, with a heatmap layer that blends
        // point density into a color ramp.
        String layerId = options.getID();
        String sourceId = getSourceId(options);
        if (sourceId == null) {
            return null;
        }

        Source source = null;
        // 外部数据源只添加Layer，不添加数据源
        if (options.isExternalSource()) {
            source = getSource(sourceId);
        } else if(options.isTileSource()) {
            source = new VectorSource.Builder(sourceId).
                    tiles(options.getTiles()).
                    build();
            addSource(source);
        } else {
            source = new GeoJsonSource.Builder(sourceId).
                    build();
            addSource(source);
        }

        com.mapbox.maps.extension.style.layers.generated.HeatmapLayer layer = new com.mapbox.maps.extension.style.layers.generated.HeatmapLayer(layerId, sourceId);
        if (options.getSourceLayer() != null) {
            layer.sourceLayer(options.getSourceLayer());
        }
        layer.minZoom(options.getMinZoom());
        layer.maxZoom(options.getMaxZoom());

        String belowLayerID = options.getBelowLayerID();
        String aboveLayerID = options.getAboveLayerID();

        if (belowLayerID != null && getLayer(belowLayerID) != null) {
            addLayerBelow(layer, belowLayerID);
        } else if (aboveLayerID != null && getLayer(aboveLayerID) != null){
            addLayerAbove(layer, aboveLayerID);
        } else {
            addLayer(layer);
        }

        HeatmapLayer heatmapLayer = new HeatmapLayer(this, layer, source, options);

        return heatmapLayer;
    }

    /**
     * 添加AnimatedMarkerLayer
     * @param options
     * @return
     */
    public AnimatedMarkerLayer addLayer(AnimatedMarkerLayerOptions options) {
        // Always uses a GeoJSON source unless the source is external; tile options are not
        // considered here.
        String layerId = options.getID();
        String sourceId = getSourceId(options);
        if (sourceId == null) {
            return null;
        }

        Source source = null;
        // 外部数据源只添加Layer，不添加数据源
        if (options.isExternalSource()) {
            source = getSource(sourceId);
        } else{
            source = new GeoJsonSource.Builder(sourceId).
                    build();
            addSource(source);
        }

        SymbolLayer layer = new SymbolLayer(layerId, sourceId);

        if (options.getSourceLayer() != null) {
            layer.sourceLayer(options.getSourceLayer());
        }

        layer.minZoom(options.getMinZoom());
        layer.maxZoom(options.getMaxZoom());

        String belowLayerID = options.getBelowLayerID();
        String aboveLayerID = options.getAboveLayerID();

        if (belowLayerID != null && getLayer(belowLayerID) != null) {
            addLayerBelow(layer, belowLayerID);
        } else if (aboveLayerID != null && getLayer(aboveLayerID) != null){
            addLayerAbove(layer, aboveLayerID);
        } else {
            addLayer(layer);
        }

        AnimatedMarkerLayer animatedMarkerLayer = new AnimatedMarkerLayer(this, layer, source, options);

        return animatedMarkerLayer;
    }

    /**
     * 添加MultiPointLayer
     * @param options
     * @return
     */
    public MultiPointLayer addLayer(MultiPointLayerOptions options) {
        // A CircleLayer draws each point as a circle. The source is vector, GeoJSON or external,
        // as in the marker overload.
        String layerId = options.getID();
        String sourceId = getSourceId(options);
        if (sourceId == null) {
            return null;
        }

        Source source = null;
        // 外部数据源只添加Layer，不添加数据源
        if (options.isExternalSource()) {
            source = getSource(sourceId);
        } else if (options.isTileSource()) {
            source = new VectorSource.Builder(sourceId).
                    tiles(options.getTiles()).
                    build();
            addSource(source);
        } else {
            source = new GeoJsonSource.Builder(sourceId).
                    build();
            addSource(source);
        }

        // The circle appearance is left to the returned wrapper; only the zoom range and placement
        // are set here.
        CircleLayer layer = new CircleLayer(layerId, sourceId);
        if (options.getSourceLayer() != null) {
            layer.sourceLayer(options.getSourceLayer());
        }
        layer.minZoom(options.getMinZoom());
        layer.maxZoom(options.getMaxZoom());

        String belowLayerID = options.getBelowLayerID();
        String aboveLayerID = options.getAboveLayerID();

        if (belowLayerID != null && getLayer(belowLayerID) != null) {
            addLayerBelow(layer, belowLayerID);
        } else if (aboveLayerID != null && getLayer(aboveLayerID) != null){
            addLayerAbove(layer, aboveLayerID);
        } else {
            addLayer(layer);
        }

        MultiPointLayer multiPointLayer = new MultiPointLayer(this, layer, source, options);

        return multiPointLayer;
    }

    /**
     * 添加ripple layer.
     * @param options
     * @return
     */
    public RippleCircleLayer addLayer(RippleCircleLayerOptions options) {
        // Three circle layers share one source. The wrapper animates them as soon as it is built.
        String mainLayerId = options.getID();
        String mainSourceId = getSourceId(options);
        String secondLayerId = options.getSecondLayerId();
        String thirdLayerId = options.getThirdLayerId();
        if (mainSourceId == null) {
            return null;
        }

        // The main layer ID is checked inside getSourceId; the two extra IDs are checked here.
        if (checkLayerId(secondLayerId) || checkLayerId(thirdLayerId)) {
            return null;
        }

        Source mainSource = null;
        // 外部数据源只添加Layer，不添加数据源
        if (options.isExternalSource()) {
            mainSource = getSource(mainSourceId);
        } else {
            mainSource = new GeoJsonSource.Builder(mainSourceId).
                    build();
            addSource(mainSource);
        }

        CircleLayer mainLayer = new CircleLayer(mainLayerId, mainSourceId);
        if (options.getSourceLayer() != null) {
            mainLayer.sourceLayer(options.getSourceLayer());
        }
        mainLayer.minZoom(options.getMinZoom());
        mainLayer.maxZoom(options.getMaxZoom());

        String belowLayerID = options.getBelowLayerID();
        String aboveLayerID = options.getAboveLayerID();

        if (belowLayerID != null && getLayer(belowLayerID) != null) {
            addLayerBelow(mainLayer, belowLayerID);
        } else if (aboveLayerID != null && getLayer(aboveLayerID) != null){
            addLayerAbove(mainLayer, aboveLayerID);
        } else {
            addLayer(mainLayer);
        }

        CircleLayer secondLayer = new CircleLayer(secondLayerId, mainSourceId);
        if (options.getSourceLayer() != null) {
            secondLayer.sourceLayer(options.getSourceLayer());
        }
        secondLayer.minZoom(options.getMinZoom());
        secondLayer.maxZoom(options.getMaxZoom());

        String secondBelowLayerID = options.getBelowLayerID();
        String secondAboveLayerID = options.getAboveLayerID();

        if (secondBelowLayerID != null && getLayer(secondBelowLayerID) != null) {
            addLayerBelow(secondLayer, secondBelowLayerID);
        } else if (secondAboveLayerID != null && getLayer(secondAboveLayerID) != null){
            addLayerAbove(secondLayer, secondAboveLayerID);
        } else {
            addLayer(secondLayer);
        }

        CircleLayer thirdLayer = new CircleLayer(thirdLayerId, mainSourceId);
        if (options.getSourceLayer() != null) {
            thirdLayer.sourceLayer(options.getSourceLayer());
        }
        thirdLayer.minZoom(options.getMinZoom());
        thirdLayer.maxZoom(options.getMaxZoom());

        // The third layer reuses the second layer's anchor values, which hold the same option
        // values. Below X the order becomes main, second, third, X from bottom to top; above X it
        // becomes X, third, second, main.
        if (secondBelowLayerID != null && getLayer(secondBelowLayerID) != null) {
            addLayerBelow(thirdLayer, secondBelowLayerID);
        } else if (secondAboveLayerID != null && getLayer(secondAboveLayerID) != null){
            addLayerAbove(thirdLayer, secondAboveLayerID);
        } else {
            addLayer(thirdLayer);
        }

        RippleCircleLayer rippleCircleLayer = new RippleCircleLayer(this, mainLayer, secondLayer, thirdLayer,
                mainSource, options);
        rippleCircleLayer.animate();

        return rippleCircleLayer;
    }

    /**
     * 添加ImageLayer
     *
     * @param options
     * @return
     */
    public ImageLayer addLayer(ImageLayerOptions options) {
        // Raster layer fed by a raster source built from tile URL templates.
        String layerId = options.getID();
        String sourceId = getSourceId(options);
        if (sourceId == null) {
            return null;
        }

        Source source = null;
        // 外部数据源只添加Layer，不添加数据源
        if (options.isExternalSource()) {
            source = getSource(sourceId);
        } else{
            // tileSize is the size in pixels at which each tile is displayed.
            source = new RasterSource.Builder(sourceId).
                    tiles(options.getTiles()).
                    tileSize(options.getTileSize()).
                    build();
            addSource(source);
        }

        RasterLayer layer = new RasterLayer(layerId, sourceId);

        if (options.getSourceLayer() != null) {
            layer.sourceLayer(options.getSourceLayer());
        }

        layer.minZoom(options.getMinZoom());
        layer.maxZoom(options.getMaxZoom());

        String belowLayerID = options.getBelowLayerID();
        String aboveLayerID = options.getAboveLayerID();

        if (belowLayerID != null && getLayer(belowLayerID) != null) {
            addLayerBelow(layer, belowLayerID);
        } else if (aboveLayerID != null && getLayer(aboveLayerID) != null){
            addLayerAbove(layer, aboveLayerID);
        } else {
            addLayer(layer);
        }

        ImageLayer imageLayer = new ImageLayer(this, layer, source, options);

        return imageLayer;
    }

    /**
     * 添加HistogramLayer
     *
     * @param options
     * @return
     */
    public HistogramLayer addLayer(HistogramLayerOptions options) {
        // Extruded polygons drawn from a GeoJSON source unless the source is external.
        String layerId = options.getID();
        String sourceId = getSourceId(options);
        if (sourceId == null) {
            return null;
        }

        Source source = null;
        // 外部数据源只添加Layer，不添加数据源
        if (options.isExternalSource()) {
            source = getSource(sourceId);
        } else{
            source = new GeoJsonSource.Builder(sourceId).
                    build();
            addSource(source);
        }

        FillExtrusionLayer layer = new FillExtrusionLayer(layerId, sourceId);

        if (options.getSourceLayer() != null) {
            layer.sourceLayer(options.getSourceLayer());
        }

        layer.minZoom(options.getMinZoom());
        layer.maxZoom(options.getMaxZoom());

        String belowLayerID = options.getBelowLayerID();
        String aboveLayerID = options.getAboveLayerID();

        if (belowLayerID != null && getLayer(belowLayerID) != null) {
            addLayerBelow(layer, belowLayerID);
        } else if (aboveLayerID != null && getLayer(aboveLayerID) != null){
            addLayerAbove(layer, aboveLayerID);
        } else {
            addLayer(layer);
        }

        HistogramLayer histogramLayer = new HistogramLayer(this, layer, source, options);

        return histogramLayer;
    }

    /**
     * 添加IndoorLayer
     * @param options
     * @return
     */
    public IndoorLayer addLayer(IndoorLayerOptions options) {
        // No ID check and no style change happen here. IndoorLayer receives this map and the
        // options and does its own setup.
        IndoorLayer indoorLayer = new IndoorLayer(this, options);
        return indoorLayer;
    }

    /**
     * 添加Marker图标
     *
     * @param options Marker图标参数(如坐标、图标、图标旋转角度等)
     * @return Marker图层
     */
    @Nullable
    public Marker addMarker(@NonNull MarkerOptions options) {
        // The first marker creates the manager using that marker's map view. Later markers reuse
        // the same manager, whatever view they carry.
        if (markerManager == null) {
            markerManager = new MarkerManager(options.getMapView(), impl);
        }
        Marker marker = markerManager.addMarker(new Marker(options));

        // 是否弹出InfoWindow
        if (options.getMapView() != null) {
            // A marker whose options carry a map view is selected straight away, through the
            // one-argument selectMarker, not the two-argument call that selectMarker(Marker) below
            // uses.
            markerManager.selectMarker(marker);
        }
        return marker;
    }

    /**
     * 选中Marker点
     */
    public void selectMarker(@NonNull Marker marker) {
        // Calls made before any marker exists do nothing, because there is no manager yet.
        if (markerManager != null) {
            markerManager.selectMarker(marker, true);
        }
    }

    /**
     * 将选中的Marker点全部取消选中
     */
    public void deselectMarkers() {
        if (markerManager != null) {
            markerManager.deselectMarkers();
        }
    }

    /**
     * 取消选中指定Marker点
     */
    public void deselectMarker(@NonNull Marker marker) {
        if (markerManager != null) {
            markerManager.deselectMarker(marker);
        }
    }

    /**
     * 移除Marker点
     */
    public void removeMarker(@NonNull Marker marker) {
        if (markerManager != null) {
            markerManager.removeMarker(marker);
        }
    }

    /**
     * 移除Markers内存空间
     */
    public void removeMarkers() {
        // destroy releases every marker at once. The next addMarker creates a fresh manager.
        if (markerManager != null) {
            markerManager.destroy();
            markerManager = null;
        }
    }

    /**
     * 通过经纬度、半径构建圆形图层，然后添加当前Mapview中显示。
     *
     * @param options 圆形参数(如经纬度、半径、颜色、大小等)
     * @return 圆形图层Circle
     */
    @Nullable
    public Circle addCircle(@NonNull CircleOptions options) {
        // Created on the first circle using that circle's map view, and reused for later circles.
        if (circleManager == null) {
            circleManager = new CircleManager(options.getMapView());
        }

        Circle circle = circleManager.addCircle(new Circle(options));

        return circle;
    }

    /**
     * 移除圆形
     *
     * @param circle 圆形图层Circle
     */
    public void removeCircle(Circle circle) {
        if (circleManager != null) {
            circleManager.removeCircle(circle);
        }
    }

    /**
     * 移除圆形内存空间
     */
    public void removeCircles() {
        // Drops every circle; the next addCircle builds a new manager.
        if (circleManager != null) {
            circleManager.destroy();
            circleManager = null;
        }
    }

    /**
     * 添加多边形
     *
     * @param options 多边形参数(如边框、线色等)
     * @return 多边形图层Polygon
     */
    @Nullable
    public com.talrirex.minemap.overlay.Polygon addPolygon(@NonNull PolygonOptions options) {
        // Same lazy creation as circles, keyed on the first polygon's map view.
        if (polygonManager == null) {
            polygonManager = new PolygonManager(options.getMapView());
        }

        com.talrirex.minemap.overlay.Polygon polygon = polygonManager.addPolygon(new com.talrirex.minemap.overlay.Polygon(options));

        return polygon;
    }

    /**
     * 移除Polygon
     *
     * @param polygon 多边形图层Polygon
     */
    public void removePolygon(com.talrirex.minemap.overlay.Polygon polygon) {
        if (polygonManager != null) {
            polygonManager.removePolygon(polygon);
        }
    }

    /**
     * 移除PolygonManager内存空间
     */
    public void removePolygons() {
        if (polygonManager != null) {
            polygonManager.destroy();
            polygonManager = null;
        }
    }

    /**
     * 添加折线
     *
     * @param options 折线参数(如坐标、折点的大小等)
     * @return 折线图层Polyline
     */
    @Nullable
    public Polyline addPolyline(@NonNull PolylineOptions options) {
        // Same lazy creation, keyed on the first polyline's map view.
        if (polylineManager == null) {
            polylineManager = new PolylineManager(options.getMapView());
        }
        Polyline polyline = polylineManager.addPolyline(new Polyline(options));

        return polyline;
    }

    /**
     * 移除Polyline
     *
     * @param polyline 折线图层Polyline
     */
    public void removePolyline(Polyline polyline) {
        if (polylineManager != null) {
            polylineManager.removePolyline(polyline);
        }
    }

    /**
     * 移除PolylineManager内存空间
     */
    public void removePolylines() {
        if (polylineManager != null) {
            polylineManager.destroy();
            polylineManager = null;
        }
    }

    /**
     * 显示3D地形效果
     * @param demOptions
     */
    public void setTerrain(RasterDemOptions demOptions) {
        // Returns without a change when no style is loaded, or when getSourceId rejects the IDs.
        if (impl.getStyle() == null) {
            return;
        }

        String demLayerId = demOptions.getID();
        String demSourceId = getSourceId(demOptions);
        if (demSourceId == null) {
            return;
        }

        // An external DEM source is used as it is, and only its ID is needed for the terrain
        // below.
        if (demOptions.isExternalSource()) {
            Source source = getSource(demSourceId);
        } else {
            RasterDemSource.Builder demSourceBuilder = new RasterDemSource.Builder(demSourceId).
                    tileSize(demOptions.getTileSize());
            // A URL, when set, is used instead of tile templates.
            if (!TextUtils.isEmpty(demOptions.getUrl())) {
                demSourceBuilder.url(demOptions.getUrl());
            } else {
                demSourceBuilder.tiles(demOptions.getTiles());
            }

            addSource(demSourceBuilder.build());
        }

        // This must be assigned before the terrain is built, because terrainCallback reads the
        // field at that point.
        exaggeration = demOptions.getExaggeration();
        // The terrain refers to the DEM source by ID, so the source must already be in the style.
        TerrainUtils.setTerrain(impl.getStyle(), TerrainKt.terrain(demSourceId, terrainCallback));
    }

    /**
     * 显示3D大气圈效果
     */
    public void setAtmosphere() {
        if (impl.getStyle() == null) {
            return;
        }

        // Uses a default Atmosphere with no properties set.
        AtmosphereUtils.setAtmosphere(impl.getStyle(), new Atmosphere());
    }

    /**
     * 设置投影，目前支持墨卡托投影和3D球体投影
     * @param projection
     */
    public void setProjection(Projection projection) {
        if (impl.getStyle() == null) {
            return;
        }

        // Only "mercator" and "globe" are matched. Any other name leaves the projection as it was.
        switch (projection.getProjectName()) {
            case "mercator":
                StyleProjectionUtils.setProjection(impl.getStyle(), new com.mapbox.maps.extension.style.projection.generated.Projection(
                        ProjectionName.MERCATOR));
                break;
            case "globe":
                StyleProjectionUtils.setProjection(impl.getStyle(), new com.mapbox.maps.extension.style.projection.generated.Projection(
                        ProjectionName.GLOBE));
                break;
        }
    }

    /**
     * 添加地图单击事件监听器。
     *
     * @param listener OnMapClickListener
     */
    public void addOnMapClickListener(@NonNull OnMapClickListener listener) {
        // Each add call stores the caller's listener and registers the shared dispatcher with the
        // gesture plugin. The dispatcher stays registered until the list becomes empty again.
        onMapClickListeners.add(listener);
        GesturesUtils.addOnMapClickListener(impl, onMapClickListenerImpl);
    }

    /**
     * 移除地图单击事件监听器。
     *
     * @param listener OnMapClickListener
     */
    public void removeOnMapClickListener(@NonNull OnMapClickListener listener) {
        // Removing a listener that was never added leaves the list unchanged. The dispatcher is
        // then unregistered only if the list was already empty.
        onMapClickListeners.remove(listener);
        if (onMapClickListeners.isEmpty()) {
            // Last listener that is remove, remove Mapbox listener
            GesturesUtils.removeOnMapClickListener(impl, onMapClickListenerImpl);
        }
    }

    /**
     * 监听地图长按事件
     *
     * @param listener OnMapLongClickListener
     */
    public void addOnMapLongClickListener(@NonNull OnMapLongClickListener listener) {
        // Same add pattern as for clicks, using the long-click dispatcher.
        onMapLongClickListeners.add(listener);
        GesturesUtils.addOnMapLongClickListener(impl, onMapLongClickListenerImpl);
    }

    /**
     * 移除监听地图长按
     *
     * @param listener OnMapLongClickListener
     */
    public void removeOnMapLongClickListener(@NonNull OnMapLongClickListener listener) {
        onMapLongClickListeners.remove(listener);
        if (onMapLongClickListeners.isEmpty()) {
            // Last listener that is remove, remove Mapbox listener
            GesturesUtils.removeOnMapLongClickListener(impl, onMapLongClickListenerImpl);
        }
    }

    /**
     * 监听地图滑动事件
     *
     * @param listener OnFlingListener
     */
    public void addOnFlingListener(@NonNull OnFlingListener listener) {
        // Same add pattern, using the fling dispatcher.
        onFlingListeners.add(listener);
        GesturesUtils.addOnFlingListener(impl, onFlingListenerImpl);
    }

    /**
     * 移除地图滑动事件
     *
     * @param listener OnFlingListener
     */
    public void removeOnFlingListener(@NonNull OnFlingListener listener) {
        onFlingListeners.remove(listener);
        if (onFlingListeners.isEmpty()) {
            // Last listener that is remove, remove Mapbox listener
            GesturesUtils.removeOnFlingListener(impl, onFlingListenerImpl);
        }
    }

    /**
     * 监听地图移动事件
     *
     * @param listener OnMoveListener
     */
    public void addOnMoveListener(@NonNull OnMoveListener listener) {
        // One dispatcher covers all three move phases, so removing the last listener stops all
        // three.
        onMoveListeners.add(listener);
        GesturesUtils.addOnMoveListener(impl, onMoveListenerImpl);
    }

    /**
     * 移除监听地图移动事件
     *
     * @param listener OnMoveListener
     */
    public void removeOnMoveListener(@NonNull OnMoveListener listener) {
        onMoveListeners.remove(listener);
        if (onMoveListeners.isEmpty()) {
            // Last listener that is remove, remove Mapbox listener
            GesturesUtils.removeOnMoveListener(impl, onMoveListenerImpl);
        }
    }

    /**
     * 监听地图旋转事件
     *
     * @param listener OnRotateListener
     */
    public void addOnRotateListener(@NonNull OnRotateListener listener) {
        // Same pattern, using the rotate dispatcher.
        onRotateListeners.add(listener);
        GesturesUtils.addOnRotateListener(impl, onRotateListenerImpl);
    }

    /**
     * 移除监听地图旋转事件
     *
     * @param listener OnRotateListener
     */
    public void removeOnRotateListener(@NonNull OnRotateListener listener) {
        onRotateListeners.remove(listener);
        if (onRotateListeners.isEmpty()) {
            // Last listener that is remove, remove Mapbox listener
            GesturesUtils.removeOnRotateListener(impl, onRotateListenerImpl);
        }
    }

    /**
     * 监听地图缩放事件
     *
     * @param listener OnScaleListener
     */
    public void addOnScaleListener(@NonNull OnScaleListener listener) {
        // loadStyle and getStyle also add the internal onScaleListener through this method. After
        // a style loads, the list is therefore not empty, and removing every caller listener
        // leaves the dispatcher registered.
        onScaleListeners.add(listener);
        GesturesUtils.addOnScaleListener(impl, onScaleListenerImpl);
    }

    /**
     * 移除地图缩放事件
     *
     * @param listener OnScaleListener
     */
    public void removeOnScaleListener(@NonNull OnScaleListener listener) {
        onScaleListeners.remove(listener);
        if (onScaleListeners.isEmpty()) {
            // Last listener that is remove, remove Mapbox listener
            GesturesUtils.removeOnScaleListener(impl, onScaleListenerImpl);
        }
    }

    /**
     * 监听地图倾斜（Shove）事件
     *
     * @param listener OnShoveListener
     */
    public void addOnShoveListener(@NonNull OnShoveListener listener) {
        // Same pattern, using the shove dispatcher.
        onShoveListeners.add(listener);
        GesturesUtils.addOnShoveListener(impl, onShoveListenerImpl);
    }

    /**
     * 移除地图倾斜（Shove）事件
     *
     * @param listener OnShoveListener
     */
    public void removeOnShoveListener(@NonNull OnShoveListener listener) {
        onShoveListeners.remove(listener);
        if (onShoveListeners.isEmpty()) {
            // Last listener that is remove, remove Mapbox listener
            GesturesUtils.removeOnShoveListener(impl, onShoveListenerImpl);
        }
    }

    /**
     * 添加监听器监听被点击的Marker
     *
     * @param listener
     */
    public void addOnMarkerClickListener(OnMarkerClickListener listener) {
        // Goes to markerManager, which exists only after addMarker. The info-window listener
        // methods below need it in the same way.
        markerManager.addOnMarkerClickListener(listener);
    }

    /**
     * 移除Marker点击监听器
     *
     * @param listener OnMarkerClickListener
     */
    public void removeOnMarkerClickListener(OnMarkerClickListener listener) {
        markerManager.removeOnMarkerClickListener(listener);
    }

    /**
     * 添加InfoWindow被点击监听器
     *
     * @param listener OnInfoWindowClickListener
     */
    public void addOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        markerManager.addOnInfoWindowClickListener(listener);
    }

    /**
     * 取消InfoWindow点击监听器注册
     *
     * @param listener OnInfoWindowClickListener
     */
    public void removeOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        markerManager.removeOnInfoWindowClickListener(listener);
    }

    /**
     * 添加InfoWindow长按监听
     *
     * @param listener
     */
    public void addOnInfoWindowLongClickListener(OnInfoWindowLongClickListener listener) {
        markerManager.addOnInfoWindowLongClickListener(listener);
    }

    /**
     * 取消InfoWindow长按监听
     *
     * @param listener
     */
    public void removeOnInfoWindowLongClickListener(OnInfoWindowLongClickListener listener) {
        markerManager.removeOnInfoWindowLongClickListener(listener);
    }

    /**
     * 添加InfoWindow关闭监听
     *
     * @param listener
     */
    public void addOnInfoWindowCloseListener(OnInfoWindowCloseListener listener) {
        markerManager.addOnInfoWindowCloseListener(listener);
    }

    /**
     * 取消InfoWindow关闭监听
     *
     * @param listener
     */
    public void removeOnInfoWindowCloseListener(OnInfoWindowCloseListener listener) {
        markerManager.removeOnInfoWindowCloseListener(listener);
    }

    /**
     * @param listener
     */
    public void addOnCircleClickListener(OnCircleClickListener listener) {
        // Needs circleManager, which addCircle creates; the polygon and polyline listener methods
        // below likewise need their managers.
        circleManager.addOnCircleClickListener(listener);
    }

    /**
     * @param listener
     */
    public void removeOnCircleClickListener(OnCircleClickListener listener) {
        circleManager.removeOnCircleClickListener(listener);
    }

    /**
     * @param listener
     */
    public void addOnPolygonClickListener(OnPolygonClickListener listener) {
        polygonManager.addOnPolygonClickListener(listener);
    }

    /**
     * @param listener
     */
    public void removeOnPolygonClickListener(OnPolygonClickListener listener) {
        polygonManager.removeOnPolygonClickListener(listener);
    }

    /**
     * @param listener
     */
    public void addOnPolylineClickListener(OnPolylineClickListener listener) {
        polylineManager.addOnPolylineClickListener(listener);
    }

    /**
     * @param listener
     */
    public void removeOnPolylineClickListener(OnPolylineClickListener listener) {
        polylineManager.removeOnPolylineClickListener(listener);
    }

    /**
     * Adds a {@code OnCameraChangeListener} to be notified when the camera changes.
     *
     * @param listener The callback that's invoked on every frame.
     */
    public void addOnCameraChangeListener(@NonNull OnCameraChangeListener listener) {
        // Camera-change listeners are registered on the map itself rather than the gesture plugin,
        // so they also fire for camera changes made in code, such as setCamera and animations.
        onCameraChangeListeners.add(listener);
        impl.addOnCameraChangeListener(onCameraChangeListenerImpl);
    }

    /**
     * Removes a camera change listener.
     *
     * @param listener The listener to be removed.
     */
    public void removeOnCameraChangeListener(@NonNull OnCameraChangeListener listener) {
        // When the last caller listener is removed, the SDK dispatcher is detached.
        onCameraChangeListeners.remove(listener);
        if (onCameraChangeListeners.isEmpty()) {
            impl.removeOnCameraChangeListener(onCameraChangeListenerImpl);
        }
    }

    /**
     * Adds a {@code OnMapIdleListener} to be notified when the map is fully rendered for the current camera position.
     *
     * @param listener The callback that's invoked.
     */
    public void addOnMapIdleListener(@NonNull OnMapIdleListener listener) {
        // Idle fires after rendering settles for the current camera. The dispatcher is attached on
        // add and detached when the list empties.
        onMapIdleListeners.add(listener);
        impl.addOnMapIdleListener(onMapIdleListenerImpl);
    }

    /**
     * Removes a OnMapIdleListener.
     *
     * @param listener The listener to be removed.
     */
    public void removeOnMapIdleListener(@NonNull OnMapIdleListener listener) {
        onMapIdleListeners.remove(listener);
        if (onMapIdleListeners.isEmpty()) {
            impl.removeOnMapIdleListener(onMapIdleListenerImpl);
        }
    }

    /**
     * Adds a {@code OnMapLoadErrorListener} to be notified when the map fails to load.
     *
     * @param listener The callback that's invoked.
     */
    public void addOnMapLoadErrorListener(@NonNull OnMapLoadErrorListener listener) {
        // Same attach and detach pattern; the dispatcher converts each SDK error before passing it
        // on.
        onMapLoadErrorListeners.add(listener);
        impl.addOnMapLoadErrorListener(onMapLoadErrorListenerImpl);
    }

    /**
     * Removes a OnMapLoadErrorListener.
     *
     * @param listener The listener to be removed.
     */
    public void removeOnMapLoadErrorListener(@NonNull OnMapLoadErrorListener listener) {
        onMapLoadErrorListeners.remove(listener);
        if (onMapLoadErrorListeners.isEmpty()) {
            impl.removeOnMapLoadErrorListener(onMapLoadErrorListenerImpl);
        }
    }

    /**
     * Adds a {@code OnMapLoadedListener} to be notified when the map has fully loaded.
     *
     * @param listener The callback that's invoked.
     */
    public void addOnMapLoadedListener(@NonNull OnMapLoadedListener listener) {
        // Same attach and detach pattern for the map-loaded event.
        onMapLoadedListeners.add(listener);
        impl.addOnMapLoadedListener(onMapLoadedListenerImpl);
    }

    /**
     * Removes a OnMapLoadedListener.
     *
     * @param listener The listener to be removed.
     */
    public void removeOnMapLoadedListener(@NonNull OnMapLoadedListener listener) {
        onMapLoadedListeners.remove(listener);
        if (onMapLoadedListeners.isEmpty()) {
            impl.removeOnMapLoadedListener(onMapLoadedListenerImpl);
        }
    }

    /**
     * Adds a {@code OnRenderFrameStartedListener} to be notified when next frame has started rendering.
     *
     * @param listener The callback that's invoked.
     */
    public void addOnRenderFrameStartedListener(@NonNull OnRenderFrameStartedListener listener) {
        // Same attach and detach pattern for frame events, which fire on every frame.
        onRenderFrameStartedListeners.add(listener);
        impl.addOnRenderFrameStartedListener(onRenderFrameStartedListenerImpl);
    }

    /**
     * Removes a OnRenderFrameStartedListener.
     *
     * @param listener The listener to be removed.
     */
    public void removeOnRenderFrameStartedListener(@NonNull OnRenderFrameStartedListener listener) {
        onRenderFrameStartedListeners.remove(listener);
        if (onRenderFrameStartedListeners.isEmpty()) {
            impl.removeOnRenderFrameStartedListener(onRenderFrameStartedListenerImpl);
        }
    }

    /**
     * Adds a {@code OnRenderFrameFinishedListener} to be notified when a frame has finished rendering.
     *
     * @param listener The callback that's invoked.
     */
    public void addOnRenderFrameFinishedListener(@NonNull OnRenderFrameFinishedListener listener) {
        onRenderFrameFinishedListeners.add(listener);
        impl.addOnRenderFrameFinishedListener(onRenderFrameFinishedListenerImpl);
    }

    /**
     * Removes a OnRenderFrameFinishedListener.
     *
     * @param listener The listener to be removed.
     */
    public void removeOnRenderFrameFinishedListener(@NonNull OnRenderFrameFinishedListener listener) {
        onRenderFrameFinishedListeners.remove(listener);
        if (onRenderFrameFinishedListeners.isEmpty()) {
            impl.removeOnRenderFrameFinishedListener(onRenderFrameFinishedListenerImpl);
        }
    }

    /**
     * 查询指定坐标附近的渲染要素。
     * 查询区域为以该坐标对应的屏幕点为中心、边长100像素的正方形区域。
     *
     * @param point    要查询的位置坐标
     * @param layerIds 要查询的图层的ID列表
     *
     */
    public void queryRenderedFeatures(LatLng point, List<String> layerIds, QueryFeaturesCallback queryFeaturesCallback) {
        // Converts the coordinate to a screen point first, so a location that is off screen
        // queries an off-screen box.
        ScreenCoordinate screenCoordinate = impl.pixelForCoordinate(Point.fromLngLat(point.longitude, point.latitude));
        // The box reaches 50 pixels on each side of the point. For example, a point at (200, 300)
        // queries from (150, 250) to (250, 350).
        RenderedQueryGeometry geometry = new RenderedQueryGeometry(new ScreenBox(new ScreenCoordinate(screenCoordinate.getX() - 50, screenCoordinate.getY() - 50),
                new ScreenCoordinate(screenCoordinate.getX() + 50, screenCoordinate.getY() + 50)));
        // Expression.literal(true) is a filter that keeps every feature. layerIds limits the query
        // to those style layers.
        impl.queryRenderedFeatures(geometry, new RenderedQueryOptions(layerIds, Expression.literal(true)), featureExpected -> {
            List<OverlayFeature> overlayFeatures = new ArrayList<>();
            // The result arrives asynchronously. If the query fails, getValue() is null and the
            // callback gets an empty list.
            List<QueriedFeature> queriedFeatureList = featureExpected.getValue();
            if (queriedFeatureList != null && !queriedFeatureList.isEmpty()) {
                for (QueriedFeature queriedFeature : queriedFeatureList) {
                    overlayFeatures.add(new OverlayFeature(queriedFeature.getFeature()));
                }
            }

            queryFeaturesCallback.onQueried(overlayFeatures);
        });
    }

    /**
     * 查询屏幕矩形区域内指定图层上的渲染要素。
     *
     * @param rect 要查询的屏幕矩形，单位为像素
     */
    public void queryRenderedFeatures(Rect rect, List<String> layerIds, QueryFeaturesCallback queryFeaturesCallback) {
        // The Rect's left/top corner becomes the first box corner and its right/bottom corner the
        // second; integer pixels widen to doubles.
        ScreenBox screenBox = new ScreenBox(new ScreenCoordinate(rect.left, rect.top),
                new ScreenCoordinate(rect.right, rect.bottom));
        RenderedQueryGeometry geometry = new RenderedQueryGeometry(screenBox);

        impl.queryRenderedFeatures(geometry, new RenderedQueryOptions(layerIds, Expression.literal(true)), featureExpected -> {
            List<OverlayFeature> overlayFeatures = new ArrayList<>();
            List<QueriedFeature> queriedFeatureList = featureExpected.getValue();
            if (queriedFeatureList != null && !queriedFeatureList.isEmpty()) {
                for (QueriedFeature queriedFeature : queriedFeatureList) {
                    overlayFeatures.add(new OverlayFeature(queriedFeature.getFeature()));
                }
            }

            queryFeaturesCallback.onQueried(overlayFeatures);
        });
    }

    /**
     * 查询屏幕矩形区域内指定图层上的渲染要素。
     *
     * @param rectF 要查询的屏幕矩形，单位为像素
     */
    public void queryRenderedFeatures(RectF rectF, List<String> layerIds, QueryFeaturesCallback queryFeaturesCallback) {
        ScreenBox screenBox = new ScreenBox(new ScreenCoordinate(rectF.left, rectF.top),
                new ScreenCoordinate(rectF.right, rectF.bottom));
        RenderedQueryGeometry geometry = new RenderedQueryGeometry(screenBox);

        impl.queryRenderedFeatures(geometry, new RenderedQueryOptions(layerIds, Expression.literal(true)), featureExpected -> {
            List<OverlayFeature> overlayFeatures = new ArrayList<>();
            List<QueriedFeature> queriedFeatureList = featureExpected.getValue();
            if (queriedFeatureList != null && !queriedFeatureList.isEmpty()) {
                for (QueriedFeature queriedFeature : queriedFeatureList) {
                    overlayFeatures.add(new OverlayFeature(queriedFeature.getFeature()));
                }
            }

            queryFeaturesCallback.onQueried(overlayFeatures);
        });
    }

    /**
     * 获取集群的详细信息
     *
     * @param sourceId
     * @param overlayFeature
     */
    public void queryGeoJsonClusterLeaves(String sourceId, OverlayFeature overlayFeature, QueryFeaturesCallback callback) {
        // The callback is called exactly once on every path: empty when the source is missing, is
        // not GeoJSON, or the feature is not a cluster.
        List<OverlayFeature> overlayFeatures = new ArrayList();
        if (checkSourceId(sourceId) == false) {
            callback.onQueried(overlayFeatures);
            return;
        }

        Source source = getSource(sourceId);
        // Cluster leaves exist only in GeoJSON sources; vector or raster sources give an empty
        // result.
        if (source instanceof GeoJsonSource) {
            // Only cluster features carry point_count. Any other feature gives an empty list.
            if (overlayFeature.hasProperty("point_count")) {
                // The count is read as a string and parsed, then used as the leaf limit with
                // offset 0, so every leaf is requested; point_count 12 asks for 12 leaves. A value
                // that does not parse throws NumberFormatException.
                final int[] pointNum = {Integer.valueOf(overlayFeature.getStringProperty("point_count"))};
                impl.getGeoJsonClusterLeaves(sourceId, overlayFeature.getImpl(), pointNum[0], 0, expected -> {
                    List<Feature> featureCollection = expected.getValue().getFeatureCollection();
                    for (Feature feature : featureCollection) {
                        overlayFeatures.add(new OverlayFeature(feature));
                    }

                    callback.onQueried(overlayFeatures);
                });
            } else {
                callback.onQueried(overlayFeatures);
            }
        } else {
            callback.onQueried(overlayFeatures);
        }
    }

    /**
     * 获取指定位置上地图POI图层的要素集合
     *
     * @param point    要查询的位置坐标
     * @param callback 查询结果回调
     */
    public void getMapPoi(LatLng point, QueryFeaturesCallback callback) {

        // Collects POI symbol layers: those whose source layer is PoiAnnotation, Poi or
        // Annotation, or contains POI anywhere. Layers of other types are skipped.
        List<Layer> layers = getLayers();
        List<String> layerIds = new ArrayList<>();

        if (layers != null && layers.size() != 0) {
            for (Layer layer : layers) {
                if (layer instanceof SymbolLayer) {
                    String sourceLayer = ((SymbolLayer) layer).getSourceLayer();
                    // Source-layer names are compared exactly, so a differently cased name such as
                    // poi does not match the first checks.
                    if (sourceLayer != null && (sourceLayer.equals("PoiAnnotation") || sourceLayer.equals("Poi") ||
                            sourceLayer.equals("Annotation") || -1 != sourceLayer.indexOf("POI"))) {
                        layerIds.add(layer.getLayerId());
                    }
                }
            }

            // With no matching layer the query is skipped and an empty list is returned.
            if (layerIds.size() > 0) {
                String[] ids = new String[layerIds.size()];

                for (int i = 0; i < layerIds.size(); i++) {
                    ids[i] = layerIds.get(i);
                }

                // The layer IDs were copied into an array and wrapped back as a list.
                // toScreenLocation gives the screen point to query around.
                PointF pointF = toScreenLocation(point);
                // The offsets are all zero, so the query box collapses to the single screen point
                // under the coordinate.
                queryRenderedFeatures(new RectF(pointF.x - 0, pointF.y + 0, pointF.x + 0, pointF.y - 0), Arrays.asList(ids), features -> {
                    callback.onQueried(features);
                });
            } else {
                callback.onQueried(new ArrayList<>());
            }

            return;
        }

        callback.onQueried(new ArrayList<>());
    }

    /**
     * 是否启用车标
     *
     * @param enable 是否启用车标
     */
    protected void setCarEnabled(boolean enable) {
        // Visibility changes only in FREE mode. In FIXED mode the flag is stored, and setCarMode
        // applies it on the next mode change.
        carEnabled = enable;

        // carLayer is dereferenced here, so this needs addDefaultLayers to have run after a style
        // load.
        if (carMode == CarMode.FREE) {
            if (carEnabled) {
                carLayer.setVisible("visible");
            } else {
                carLayer.setVisible("none");
            }
        }
    }

    /**
     * 是否启用车标
     *
     * @return 车标是否启用
     */
    protected boolean isCarEnabled() {
        return carEnabled;
    }

    /**
     * 设置车标模式
     *
     * @param carMode 车标模式
     */
    protected void setCarMode(@NonNull CarMode carMode) {
        // Car and compass visibility are both re-applied for the new mode, each only if its own
        // flag is on.
        this.carMode = carMode;

        if (carEnabled) {
            if (this.carMode == CarMode.FIXED) {
                carLayer.setVisible("none");
            } else {
                carLayer.setVisible("visible");
            }
        }

        // Ring and direction layers always switch together, because the direction icons are placed
        // around the ring.
        if (naviCompassEnabled) {
            if (this.carMode == CarMode.FIXED) {
                ringLayer.setVisible("none");
                directionLayer.setVisible("none");
            } else {
                ringLayer.setVisible("visible");
                directionLayer.setVisible("visible");
            }
        }
    }

    /**
     * 获取车标模式
     *
     * @return 车标模式
     */
    @NonNull
    protected CarMode getCarMode() {
        return carMode;
    }

    /**
     * 设置方向类型
     *
     * @param directionType 方向类型
     */
    protected void setCarDirectionType(@NonNull DirectionType directionType) {
        this.directionType = directionType;
    }

    /**
     * 获取方向类型
     *
     * @return 方向类型
     */
    @NonNull
    protected DirectionType getCarDirectionType() {
        return directionType;
    }

    /**
     * 车标旋转到指定角度
     *
     * @param rotate 旋转角度
     */
    protected void setCarRotate(double rotate) {
        // Without a position there is nothing to rotate, and the angle is not stored either.
        if (carPosition == null) {
            return;
        }

        carRotation = (float) rotate;

        // Only FREE mode redraws. In other modes the new angle is kept and used on the next FREE
        // redraw.
        if (getCarMode() == CarMode.FREE) {
            List<MarkerLayerOptions.MarkerItem> markerItems = new ArrayList<>();

            markerItems.add(new MarkerLayerOptions.MarkerItem().
                    icon(TextUtils.isEmpty(carName)? "minemap_car_default_icon": carName).
                    position(carPosition).
                    iconRotate(carRotation));

            carLayer.setAll(markerItems);
            carLayer.update();
        }
    }

    /**
     * 获取车标旋转度数
     *
     * @return 车标旋转度数
     */
    protected float getCarRotation() {
        return carRotation;
    }

    /**
     * 设置车标图标
     *
     * @param carImageUrl 车标图片名称
     * @param carImageDrawable 车标图片，名称对应的图片不存在时添加
     */
    protected void setCarImage(@NonNull String carImageUrl, Drawable carImageDrawable) {
        // Returns before storing the name when no car position is set yet.
        if (carPosition == null) {
            return;
        }

        this.carName = carImageUrl;

        // The drawable is used only when no style image with this name exists yet; otherwise the
        // existing image is reused.
        if (getImage(carImageUrl) == null) {
            addImage(carImageUrl, BitmapUtils.getBitmapFromDrawable(carImageDrawable));
        }

        List<MarkerLayerOptions.MarkerItem> markerItems = new ArrayList<>();

        markerItems.add(new MarkerLayerOptions.MarkerItem().
                icon(TextUtils.isEmpty(carName) ? "minemap_car_default_icon" : carName).
                position(carPosition).
                iconRotate(carRotation));

        carLayer.setAll(markerItems);
        carLayer.update();
    }

    /**
     * 车标定位
     *
     * @param position 车标定位位置
     */
    protected void setCarPosition(@NonNull LatLng position) {
        // The position is always stored, whatever the mode, so getCarPosition reflects the last
        // call.
        carPosition = position;

        // In FREE mode the car, ring and direction icons all move to the new position together.
        if (getCarMode() == CarMode.FREE) {
            List<MarkerLayerOptions.MarkerItem> markerItems = new ArrayList<>();

            markerItems.add(new MarkerLayerOptions.MarkerItem().
                    icon(TextUtils.isEmpty(carName) ? "minemap_car_default_icon" : carName).
                    position(carPosition).
                    iconRotate(carRotation));

            carLayer.setAll(markerItems);
            carLayer.update();
            // The ring and direction updates depend on carPosition, which was just set.
            updateRingLayer();
            updateDirectionLayer();
        }
    }

    /**
     * 获取车标定位位置
     *
     * @return 车标定位位置
     */
    protected LatLng getCarPosition() {
        return carPosition;
    }

    /**
     * 启动/禁用车标方向环
     *
     * @param enable 启动或禁用车标方向环
     */
    protected void setCarNaviCompassEnabled(boolean enable) {
        // Visible only in FREE mode with the compass on; any other combination hides both layers.
        naviCompassEnabled = enable;

        // ringLayer and directionLayer are dereferenced, so this needs a loaded style with the
        // default layers.
        if (carMode == CarMode.FREE && naviCompassEnabled) {
            ringLayer.setVisible("visible");
            directionLayer.setVisible("visible");
        } else {
            ringLayer.setVisible("none");
            directionLayer.setVisible("none");
        }
    }

    /**
     * 提供当前车标方向环的状态
     *
     * @return 当车标方向环是启动状态时，返回true，否则为false
     */
    protected boolean isCarNaviCompassEnabled() {
        return naviCompassEnabled;
    }

    /**
     * 设置导航罗盘环图片
     *
     * @param imageUrl 导航罗盘环图片名称
     */
    protected void setCarNaviCompassRingImage(@NonNull String imageUrl, Drawable drawable) {
        // Stores the name even without a car position; updateRingLayer then returns early until
        // one is set.
        this.ringName = imageUrl;

        // The drawable is used only if the style has no image under this name; the same rule
        // applies to the four direction icon setters below.
        if (getImage(imageUrl) == null) {
            addImage(imageUrl, BitmapUtils.getBitmapFromDrawable(drawable));
        }

        updateRingLayer();
        updateDirectionLayer();
    }

    /**
     * 设置导航罗盘北向图片
     *
     * @param imageUrl 导航罗盘北向图片名称
     */
    protected void setCarNaviCompassNorthImage(@NonNull String imageUrl, Drawable drawable) {
        this.northName = imageUrl;

        if (getImage(imageUrl) == null) {
            addImage(imageUrl, BitmapUtils.getBitmapFromDrawable(drawable));
        }

        updateRingLayer();
        updateDirectionLayer();
    }

    /**
     * 设置导航罗盘南向图片
     *
     * @param imageUrl 导航罗盘南向图片名称
     */
    protected void setCarNaviCompassSouthImage(@NonNull String imageUrl, Drawable drawable) {
        this.southName = imageUrl;

        if (getImage(imageUrl) == null) {
            addImage(imageUrl, BitmapUtils.getBitmapFromDrawable(drawable));
        }

        updateRingLayer();
        updateDirectionLayer();
    }

    /**
     * 设置导航罗盘西向图片
     *
     * @param imageUrl 导航罗盘西向图片名称
     */
    protected void setCarNaviCompassWestImage(@NonNull String imageUrl, Drawable drawable) {
        this.westName = imageUrl;

        if (getImage(imageUrl) == null) {
            addImage(imageUrl, BitmapUtils.getBitmapFromDrawable(drawable));
        }

        updateRingLayer();
        updateDirectionLayer();
    }

    /**
     * 设置导航罗盘东向图片
     *
     * @param imageUrl 导航罗盘东向图片名称
     */
    protected void setCarNaviCompassEastImage(@NonNull String imageUrl, Drawable drawable) {
        this.eastName = imageUrl;

        if (getImage(imageUrl) == null) {
            addImage(imageUrl, BitmapUtils.getBitmapFromDrawable(drawable));
        }

        updateRingLayer();
        updateDirectionLayer();
    }

    /**
     * Adds eight images, each only when missing: three generated cluster icons and five drawables
     * for the car and compass. Checking first means repeated style callbacks skip images that
     * already exist.
     */
    private void addDefaultImages() {
        String defaultImage1 = "minemap_cluster_default_icon1";
        if (getImage(defaultImage1) == null) {
            // BitmapUtils draws each cluster icon from fixed size arguments and one color string.
            Bitmap bitmap1 = BitmapUtils.getRoundedCornerBitmap(120, 120,
                    20, Color.parseColor("#f28cb1"));

            addImage(defaultImage1, bitmap1);
        }

        String defaultImage2 = "minemap_cluster_default_icon2";
        if (getImage(defaultImage2) == null) {
            Bitmap bitmap2 = BitmapUtils.getRoundedCornerBitmap(120, 120,
                    20, Color.parseColor("#f1f075"));
            addImage(defaultImage2, bitmap2);
        }

        String defaultImage3 = "minemap_cluster_default_icon3";
        if (getImage(defaultImage3) == null) {
            Bitmap bitmap3 = BitmapUtils.getRoundedCornerBitmap(120, 120,
                    20, Color.parseColor("#51bbd6"));
            addImage(defaultImage3, bitmap3);
        }

        String defaultCarImage = "minemap_car_default_icon";
        if (getImage(defaultCarImage) == null) {
            // Drawables are found by resource name at run time, so resources with these names must
            // be present in the app.
            Bitmap carBitmap = BitmapUtils.getBitmapFromDrawable(ResourcesCompat.getDrawable(context.getResources(), Resource.getIdByName(context, "drawable", "minemap_car_icon"), null));
            addImage(defaultCarImage, carBitmap);
        }

        String defalutRingImage = "minemap_ring_default_icon";
        if (getImage(defalutRingImage) == null) {
            Bitmap ringBitmap = BitmapUtils.getBitmapFromDrawable(ResourcesCompat.getDrawable(context.getResources(), Resource.getIdByName(context, "drawable", "minemap_ring"), null));
            addImage(defalutRingImage, ringBitmap);
        }

        String defalutNorthImage = "minemap_north_default_icon";
        if (getImage(defalutNorthImage) == null) {
            Bitmap northBitmap = BitmapUtils.getBitmapFromDrawable(ResourcesCompat.getDrawable(context.getResources(), Resource.getIdByName(context, "drawable", "minemap_north"), null));
            addImage(defalutNorthImage, northBitmap);
        }

        String defalutSouthImage = "minemap_south_default_icon";
        if (getImage(defalutSouthImage) == null) {
            Bitmap southBitmap = BitmapUtils.getBitmapFromDrawable(ResourcesCompat.getDrawable(context.getResources(), Resource.getIdByName(context, "drawable", "minemap_south"), null));
            addImage(defalutSouthImage, southBitmap);
        }

        String defalutWestImage = "minemap_west_default_icon";
        if (getImage(defalutWestImage) == null) {
            Bitmap westBitmap = BitmapUtils.getBitmapFromDrawable(ResourcesCompat.getDrawable(context.getResources(), Resource.getIdByName(context, "drawable", "minemap_west"), null));
            addImage(defalutWestImage, westBitmap);
        }

        String defalutEastImage = "minemap_east_default_icon";
        if (getImage(defalutEastImage) == null) {
            Bitmap eastBitmap = BitmapUtils.getBitmapFromDrawable(ResourcesCompat.getDrawable(context.getResources(), Resource.getIdByName(context, "drawable", "minemap_east"), null));
            addImage(defalutEastImage, eastBitmap);
        }
    }

    /**
     * Creates three hidden marker layers at the camera center: car, compass ring, and four
     * direction icons. Each is created only when its ID is absent, so a later style callback keeps
     * the existing wrappers.
     */
    private void addDefaultLayers() {
        String defaultCarLayer = "minemap_car_default_layer";
        // addLayer returns null if getSourceId rejects the IDs. Here the layer ID has just been
        // checked, and the source ID comes from the options.
        if (checkLayerId(defaultCarLayer) == false) {
            MarkerLayerOptions carLayerOptions = new MarkerLayerOptions(defaultCarLayer);
            List<MarkerLayerOptions.MarkerItem> markerItems = new ArrayList<>();
            markerItems.add(new MarkerLayerOptions.MarkerItem().
                    icon("minemap_car_default_icon").
                    position(getCenter()).
                    iconRotate(0));
            carLayerOptions.addAll(markerItems);
            carLayer = addLayer(carLayerOptions);
            carLayer.setVisible("none");
        }

        String defaultRingLayer = "minemap_ring_default_layer";
        if (checkLayerId(defaultRingLayer) == false) {
            // Map pitch and rotation alignment make the ring lie flat on the map and turn with it.
            MarkerLayerOptions ringOptions = new MarkerLayerOptions(defaultRingLayer).
                    iconPitchAlignment("map").
                    iconRotationAlignment("map");
            ringOptions.add(new MarkerLayerOptions.MarkerItem().
                    icon("minemap_ring_default_icon").
                    position(getCenter()));
            ringLayer = addLayer(ringOptions);
            ringLayer.setVisible("none");
        }

        String defaultDirectionLayer = "minemap_direction_default_layer";
        if (checkLayerId(defaultDirectionLayer) == false) {
            // Viewport rotation alignment keeps the N, E, S, W icons upright on screen while they
            // still lie flat on the map plane.
            MarkerLayerOptions directionOptions = new MarkerLayerOptions(defaultDirectionLayer).
                    iconPitchAlignment("map").
                    iconRotationAlignment("viewport");
            List<MarkerLayerOptions.MarkerItem> markerItems = new ArrayList<>();

            // Shifting right by one halves the pixel height and rounds down. For example, 120 >> 1
            // is 60 and 41 >> 1 is 20.
            int ringHeightHalf = getImage("minemap_ring_default_icon").getHeight() >> 1;
            int northHeightHalf = getImage("minemap_north_default_icon").getHeight() >> 1;

            LatLng defaultCenter = getCenter();
            // 以地图中心点为原点，按北、东、南、西的顺序设置默认方向图
            Display defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
            DisplayMetrics defaultDisplayMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(defaultDisplayMetrics);
            // Image heights are in device pixels; dividing by density turns them into
            // density-independent units before they are scaled by metres per pixel.
            float density = defaultDisplayMetrics.density;

            // Offset in metres = metres per pixel × ((ring half − icon half) / density + 0.5). For
            // example, halves of 60 and 20 at density 2 give 40 / 2 + 0.5 = 20.5 units from the
            // center.
            com.mapbox.geojson.Point point = TurfMeasurement.destination(
                    Point.fromLngLat(defaultCenter.longitude, defaultCenter.latitude),
                    getMetersPerPixelAtLatitude(defaultCenter.latitude) * ((float)(ringHeightHalf - northHeightHalf) / density + 0.5f),
                    0,
                    TurfConstants.UNIT_METERS
            );

            int southHeightHalf = getImage("minemap_south_default_icon").getHeight() >> 1;
            // The east, south and west offsets all use the south icon's half-height.
            com.mapbox.geojson.Point point2 = TurfMeasurement.destination(
                    Point.fromLngLat(defaultCenter.longitude, defaultCenter.latitude),
                    getMetersPerPixelAtLatitude(defaultCenter.latitude) * ((float)(ringHeightHalf - southHeightHalf) / density + 0.5f),
                    90,
                    TurfConstants.UNIT_METERS
            );

            // Bearings 0, 90, −180 and −90 place the icons north, east, south and west of the
            // center.
            com.mapbox.geojson.Point point3 = TurfMeasurement.destination(
                    Point.fromLngLat(defaultCenter.longitude, defaultCenter.latitude),
                    getMetersPerPixelAtLatitude(defaultCenter.latitude) * ((float)(ringHeightHalf - southHeightHalf) / density + 0.5f),
                    -180,
                    TurfConstants.UNIT_METERS
            );

            com.mapbox.geojson.Point point4 = TurfMeasurement.destination(
                    Point.fromLngLat(defaultCenter.longitude, defaultCenter.latitude),
                    getMetersPerPixelAtLatitude(defaultCenter.latitude) * ((float)(ringHeightHalf - southHeightHalf) / density + 0.5f),
                    -90,
                    TurfConstants.UNIT_METERS
            );

            LatLng point1Latlng = new LatLng(point);
            LatLng point2Latlng = new LatLng(point2);
            LatLng point3Latlng = new LatLng(point3);
            LatLng point4Latlng = new LatLng(point4);

            // The four items are added in N, E, S, W order; updateDirectionLayer rebuilds them in
            // the same order.
            markerItems.add(new MarkerLayerOptions.MarkerItem().
                    icon("minemap_north_default_icon").
                    position(point1Latlng));

            markerItems.add(new MarkerLayerOptions.MarkerItem().
                    icon("minemap_east_default_icon").
                    position(point2Latlng));

            markerItems.add(new MarkerLayerOptions.MarkerItem().
                    icon("minemap_south_default_icon").
                    position(point3Latlng));

            markerItems.add(new MarkerLayerOptions.MarkerItem().
                    icon("minemap_west_default_icon").
                    position(point4Latlng));

            directionOptions.addAll(markerItems);
            // The layer starts hidden. setCarNaviCompassEnabled and setCarMode show it later.
            directionLayer = addLayer(directionOptions);

            directionLayer.setVisible("none");
        }
    }

    /**
     * The style-load callbacks add this listener. On every phase of a pinch zoom it re-places the
     * direction icons, because their metre offsets depend on metres per pixel, which changes with
     * zoom. It runs only in FREE mode with the compass on.
     */
    private OnScaleListener onScaleListener = new OnScaleListener() {
        @Override
        public void onScaleBegin() {
            if (carMode == CarMode.FREE && isCarNaviCompassEnabled()) {
                updateDirectionLayer();
            }
        }

        @Override
        public void onScale() {
            if (carMode == CarMode.FREE && isCarNaviCompassEnabled()) {
                updateDirectionLayer();
            }
        }

        @Override
        public void onScaleEnd() {
            if (carMode == CarMode.FREE && isCarNaviCompassEnabled()) {
                updateDirectionLayer();
            }
        }
    };

    private void updateRingLayer() {
        if (carPosition == null) {
            return;
        }


        // set replaces the layer's single item with the ring at the car position, using the custom
        // ring name or the default. update then sends the change to the layer.
        ringLayer.set(new MarkerLayerOptions.MarkerItem().
                icon(TextUtils.isEmpty(ringName) ? "minemap_ring_default_icon" : ringName).
                position(carPosition));

        ringLayer.update();
    }

    /**
     * In FREE mode the camera pitch is set to 0 on every call, before the position check. So a
     * call with no car position still flattens the map.
     */
    private void updateDirectionLayer() {
        if (carMode == CarMode.FREE) {
            setPitch(0);
        }

        // Without a car position there is no center to place the icons around.
        if (carPosition == null) {
            return;
        }

        List<MarkerLayerOptions.MarkerItem> markerItems = new ArrayList<>();

        // The spacing always uses the default ring and direction icon sizes, even after custom
        // images are set.
        int ringHeightHalf = getImage("minemap_ring_default_icon").getHeight() >> 1;
        int northHeightHalf = getImage("minemap_north_default_icon").getHeight() >> 1;

        // 以车标位置为原点，按北、东、南、西的顺序设置方向图
        Display defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics defaultDisplayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(defaultDisplayMetrics);
        float density = defaultDisplayMetrics.density;

        // Same offset formula as addDefaultLayers, centered on the car and re-evaluated at the
        // current zoom, so the icons keep their screen spacing as the user zooms.
        com.mapbox.geojson.Point point = TurfMeasurement.destination(
                Point.fromLngLat(carPosition.longitude, carPosition.latitude),
                getMetersPerPixelAtLatitude(carPosition.latitude) * ((float)(ringHeightHalf - northHeightHalf) / density + 0.5f),
                0,
                TurfConstants.UNIT_METERS
        );

        int southHeightHalf = getImage("minemap_south_default_icon").getHeight() >> 1;
        com.mapbox.geojson.Point point2 = TurfMeasurement.destination(
                Point.fromLngLat(carPosition.longitude, carPosition.latitude),
                getMetersPerPixelAtLatitude(carPosition.latitude) * ((float)(ringHeightHalf - southHeightHalf) / density + 0.5f),
                90,
                TurfConstants.UNIT_METERS
        );

        com.mapbox.geojson.Point point3 = TurfMeasurement.destination(
                Point.fromLngLat(carPosition.longitude, carPosition.latitude),
                getMetersPerPixelAtLatitude(carPosition.latitude) * ((float)(ringHeightHalf - southHeightHalf) / density + 0.5f),
                -180,
                TurfConstants.UNIT_METERS
        );

        com.mapbox.geojson.Point point4 = TurfMeasurement.destination(
                Point.fromLngLat(carPosition.longitude, carPosition.latitude),
                getMetersPerPixelAtLatitude(carPosition.latitude) * ((float)(ringHeightHalf - southHeightHalf) / density + 0.5f),
                -90,
                TurfConstants.UNIT_METERS
        );

        LatLng point1Latlng = new LatLng(point);
        LatLng point2Latlng = new LatLng(point2);
        LatLng point3Latlng = new LatLng(point3);
        LatLng point4Latlng = new LatLng(point4);

        // Custom names set through the compass setters replace the defaults; a null or empty name
        // falls back to the default icon.
        markerItems.add(new MarkerLayerOptions.MarkerItem().
                icon(!TextUtils.isEmpty(northName)? northName : "minemap_north_default_icon").
                position(point1Latlng));

        markerItems.add(new MarkerLayerOptions.MarkerItem().
                icon(TextUtils.isEmpty(eastName) ? "minemap_east_default_icon" : eastName).
                position(point2Latlng));

        markerItems.add(new MarkerLayerOptions.MarkerItem().
                icon(!TextUtils.isEmpty(southName)? southName : "minemap_south_default_icon").
                position(point3Latlng));

        markerItems.add(new MarkerLayerOptions.MarkerItem().
                icon(TextUtils.isEmpty(westName) ? "minemap_west_default_icon" : westName).
                position(point4Latlng));

        // setAll replaces all four items at once, and update pushes them to the layer.
        directionLayer.setAll(markerItems);
        directionLayer.update();
    }

    private void addSource(Source source) {
        // Each private style helper below is a no-op, or returns null, when no style is loaded.
        if (impl.getStyle() == null) {
            return;
        }

        SourceUtils.addSource(impl.getStyle(), source);
    }

    private Source getSource(String sourceId) {
        if (impl.getStyle() == null) {
            return null;
        }

        return SourceUtils.getSource(impl.getStyle(), sourceId);
    }

    /**
     * Validates the IDs for every source-backed addLayer overload and setTerrain. It returns the
     * source ID to use, or null to reject the add.
     */
    private String getSourceId(FunctionOptions options) {
        String layerId = options.getID();
        String sourceId = options.getSourceId();

        // A missing layer ID or source ID rejects the add without logging anything.
        if (layerId == null || sourceId == null) {
            return null;
        }

        // 判断当前添加的图层或数据源是否存在
        if (checkLayerId(layerId) == false) {

            // An external source must already exist. A source the add will create must not exist
            // yet, or adding it would clash with the one already in the style.
            if (options.isExternalSource() == true) {

                // 检查所要添加的外部数据源是否存在
                if (checkSourceId(sourceId) == false) {
                    // The exception is thrown and caught at once only to print a stack trace next
                    // to the log line; it never leaves this method.
                    try {
                        throw new Exception();
                    } catch (Exception e) {
                        Log.e("MineMap Error", "sourceID:" + sourceId + "is not exist! Remove it and try again.");
                        e.printStackTrace();
                        return null;
                    }
                }
            } else if (checkSourceId(sourceId) == true) {
                // A non-external add whose source ID is already in the style is rejected here.
                try {
                    throw new Exception();
                } catch (Exception e) {
                    Log.e("MineMap Error", "sourceID:" + sourceId + "is exist! Remove it and try again.");
                    e.printStackTrace();
                    return null;
                }
            }
        } else {
            // A layer ID that is already in the style rejects the add, whether the source is
            // external or not.
            try {
                throw new Exception();
            } catch (Exception e) {
                Log.e("MineMap Error", "layerID:" + layerId + "is exist! Remove it and try again.");
                e.printStackTrace();
            }

            return null;
        }

        // Reached only when the layer ID is free and the source matches the external flag.
        return sourceId;
    }

    private void removeSource(String sourceId) {
        if (impl.getStyle() == null) {
            return;
        }

        impl.getStyle().removeStyleSource(sourceId);
    }

    private Layer getLayer(String layerId) {
        if (impl.getStyle() == null) {
            return null;
        }

        return LayerUtils.getLayer(impl.getStyle(), layerId);
    }

    private List<Layer> getLayers() {
        if (impl.getStyle() == null) {
            return null;
        }

        // Each style layer is fetched through getLayer, so the list follows the style's
        // bottom-to-top order.
        List<Layer> layers = new ArrayList<>();
        List<StyleObjectInfo> styleObjectInfos = impl.getStyle().getStyleLayers();

        if (styleObjectInfos != null && styleObjectInfos.size() > 0) {
            for (StyleObjectInfo styleObjectInfo : styleObjectInfos) {
                layers.add(getLayer(styleObjectInfo.getId()));
            }
        }

        return layers;
    }

    private void addLayer(Layer layer)  {
        if (impl.getStyle() == null) {
            return;
        }

        LayerUtils.addLayer(impl.getStyle(), layer);
    }

    private void addLayerBelow(Layer layer, String belowId) {
        if (impl.getStyle() == null) {
            return;
        }

        LayerUtils.addLayerBelow(impl.getStyle(), layer, belowId);
    }

    private void addLayerAbove(Layer layer, String aboveId) {
        if (impl.getStyle() == null) {
            return;
        }

        LayerUtils.addLayerAbove(impl.getStyle(), layer, aboveId);
    }

    private void removeLayer(String layerId) {
        if (impl.getStyle() == null) {
            return;
        }

        impl.getStyle().removeStyleLayer(layerId);
    }

    /**
     * Holds the traffic display state and a Handler loop. Showing traffic or events posts a
     * message at once; each handled message calls updateLayer to rebuild traffic sources, and the
     * message re-posts itself after the interval while display stays on.
     */
    private class TrafficShow {
        private MineMap mMineMap = null;
        private Context mContext;
        /**
         * Message codes for the two loops. removeMessages uses them to cancel one loop without
         * touching the other.
         */
        private static final int TRFFICFLAG = 93618349;// 交通信息标识
        private static final int TRFFICFLAG_EVENT = 93618350;// 交通事件信息标识
        /**
         * 60 * 1000 = 60000 ms between traffic refreshes by default; events default to 5 * 60 *
         * 1000 = 300000 ms.
         */
        private int mTrafficrote = 60 * 1000;
        private int mTrafficroteEvent = 5 * 60 * 1000;
        /**
         * Public, and read directly by MineMap.setTrafficType and updateLayer.
         */
        public boolean isShowTraffic = false;
        /**
         * Events start as shown, but no event loop runs until showTrafficEvent is called.
         */
        public boolean isShowTrafficEvent = true;
        private TrafficShowChangeLister lister;
        /**
         * Maps layer ID to the original line color of road layers. initRoadColor fills it once,
         * and setTrafficEnabled uses it to restore colors when traffic is hidden.
         */
        private Map<String, String> roadLineColor = null;
        /**
         * Saved by onPause for onResume. Both default to false.
         */
        private boolean isPreTraffic;
        private boolean isPreTrafficEvent;
        /**
         * The selected traffic type. It starts at 1, which shows the road-code source group.
         */
        private int showType = 1;

        /**
         * 交通流量
         *
         * @param context
         */
        public TrafficShow(Context context, MineMap map, TrafficShowChangeLister lister) {
            // Keeps the application context rather than the one passed in, so this object does not
            // hold on to an Activity.
            this.mContext = context.getApplicationContext();
            mMineMap = map;
            this.lister = lister;
            // A no-argument Handler uses the Looper of the thread that creates it, so MineMap must
            // be built on a thread that has one, normally the main thread.
            mHandler = new MyHandler(this);
        }

        /**
         * 设置交通请求间隔，默认1分钟
         *
         * @param second
         */
        public void setTrafficRote(int second) {
            // Converts seconds to milliseconds: 45 becomes 45000.
            mTrafficrote = second * 1000;
        }

        /**
         * 是否显示实时路况
         *
         * @return
         */
        public boolean isShowTraffic() {
            return isShowTraffic;
        }

        /**
         * 显示交通流量
         */
        public void showTraffic(boolean isShow) {
            // Road colors are captured on the first show, before setTrafficEnabled paints the
            // roads white, so the originals can be restored later.
            if (roadLineColor == null) {
                initRoadColor();
            }

            if (isShow) {
                this.isShowTraffic = true;
            } else {
                this.isShowTraffic = false;
            }
            // Visibility changes at once. The message posted below triggers the first refresh
            // immediately.
            mMineMap.setTrafficEnabled(isShowTraffic);
            // 先删除消息
            mHandler.removeMessages(TRFFICFLAG);
            // 再发送消息
            mHandler.sendEmptyMessage(TRFFICFLAG);

            // The instance MineMap builds has a null listener, so these callbacks are skipped
            // there.
            if (lister != null) {
                if (isShowTraffic) {
                    lister.onTmc();
                } else {
                    lister.offTmc();
                }
            }
        }

        /**
         * 设置交通事件请求间隔，默认5分钟
         *
         * @param second
         */
        public void setTrafficEventRote(int second) {
            mTrafficroteEvent = second * 1000;
        }

        /**
         * 是否显示交通事件
         *
         * @return
         */
        public boolean isShowTrafficEvent() {
            return isShowTrafficEvent;
        }

        /**
         * 显示交通事件
         */
        public void showTrafficEvent(boolean isShow) {
            if (isShow) {
                this.isShowTrafficEvent = true;
            } else {
                this.isShowTrafficEvent = false;
            }
            // Event visibility changes at once, and one event refresh is posted straight away.
            mMineMap.setTrafficEventEnabled(isShowTrafficEvent);
            // 先删除消息
            mHandler.removeMessages(TRFFICFLAG_EVENT);
            // 再发送消息
            mHandler.sendEmptyMessage(TRFFICFLAG_EVENT);
        }

        /**
         * Runs once. After the first call the map is non-null, even if no road layer matched.
         */
        public void initRoadColor() {
            if (mMineMap == null) {
                return;
            }

            if (roadLineColor != null) {
                return;
            }

            roadLineColor = new HashMap<>();

            // Reads the style's layers without a style check, so this needs a loaded style.
            List<StyleObjectInfo> styleObjectInfos = mMineMap.getImpl().getStyle().getStyleLayers();

            if (styleObjectInfos != null && styleObjectInfos.size() > 0) {
                for (StyleObjectInfo styleObjectInfo : styleObjectInfos) {
                    Layer layer = getLayer(styleObjectInfo.getId());
                    if (layer instanceof LineLayer) {
                        LineLayer lineLayer = (LineLayer) layer;
                        String sourceLayerId = lineLayer.getSourceLayer();
                        // A road layer is a LineLayer whose source layer is Road or Zlevel, or
                        // ends with one of the three highway suffixes.
                        if (sourceLayerId != null && (sourceLayerId.equals("Road") || sourceLayerId.equals("Zlevel") ||
                                sourceLayerId.endsWith("expressway") ||
                                sourceLayerId.endsWith("natProHighway") ||
                                sourceLayerId.endsWith("prefecturalHighway"))) {

                            String originalLineColor = lineLayer.getLineColor();
                            // A layer with no color, or whose color reads rgba(1, 1, 1, 1), is not
                            // recorded, so setTrafficEnabled never recolors it.
                            if (originalLineColor != null && originalLineColor.equals("rgba(1, 1, 1, 1)") == false) {
                                roadLineColor.put(layer.getLayerId(), originalLineColor);
                            }
                        }
                    }
                }
            }
        }

        public Map<String, String> getRoadLineColor() {
            return roadLineColor;
        }

        public void setTrafficType(int type) {
            this.showType = type;
        }

        public int getTrafficType() {
            return showType;
        }

        // 创建消息处理器对象
        private MyHandler mHandler;

        /**
         * Non-static inner class, so it can read the loop state and intervals of its TrafficShow
         * directly.
         */
        private class MyHandler extends Handler {
            // 持有弱引用，防止内存泄漏
            private WeakReference<TrafficShow> activityWeakReference;

            public MyHandler(MineMap.TrafficShow activity) {
                // Only the TrafficShow is held weakly. A message that arrives after it has been
                // collected is dropped.
                activityWeakReference = new WeakReference<MineMap.TrafficShow>(activity);
            }

            @Override
            public void handleMessage(Message msg) {
                // A null referent means the owning TrafficShow is gone, so the message is ignored.
                TrafficShow activity = activityWeakReference.get();
                if (activity != null) {
                    switch (msg.what) {
                        case TRFFICFLAG:// 交通信息
                            // Each tick rebuilds the traffic sources. While traffic is shown the
                            // message re-posts itself, every 60000 ms by default. Hiding traffic
                            // also posts one message, which still refreshes once and then removes
                            // any pending copy.
                            mMineMap.updateLayer();
                            if (isShowTraffic) {
                                mHandler.sendEmptyMessageDelayed(TRFFICFLAG, mTrafficrote);
                            } else {
                                mHandler.removeMessages(TRFFICFLAG);
                            }
                            break;
                        case TRFFICFLAG_EVENT:// 交通事件
                            // The event loop calls the same updateLayer, so each event tick also
                            // rebuilds any traffic sources that are currently shown.
                            mMineMap.updateLayer();
                            if (isShowTrafficEvent) {
                                mHandler.sendEmptyMessageDelayed(TRFFICFLAG_EVENT, mTrafficroteEvent);
                            } else {
                                mHandler.removeMessages(TRFFICFLAG_EVENT);
                            }
                            break;
                    }
                }
            }
        }

        public void onResume() {
            // Nothing is restored before a style loads. If no onPause came first, both saved flags
            // are false, so both displays are switched off.
            if (mMineMap.getImpl().getStyle() == null) {
                return;
            }

            showTraffic(isPreTraffic);
            showTrafficEvent(isPreTrafficEvent);
        }

        /**
         * Each saved flag follows its own current state. Traffic and events that are on are
         * switched off, stopping their refresh loops, and onResume turns them back on. Without a
         * style nothing is saved.
         */
        public void onPause() {
            if (mMineMap.getImpl().getStyle() == null) {
                return;
            }

            isPreTraffic = isShowTraffic;
            isPreTrafficEvent = isShowTrafficEvent;
            if (isShowTraffic) {
                showTraffic(false);
            }
            if (isShowTrafficEvent) {
                showTrafficEvent(false);
            }
        }
    }

    /**
     * Rebuilds each selected traffic vector source with the same tile URLs and puts every layer
     * that uses it back at its original stack position.
     */
    private void updateLayer() {
        // Source ID groups that mark a line layer as traffic. Each group is tied to one traffic
        // type below.
        String roadCodeSourceIds[] = {"Traffic", "Trafficrtic", "Rticline", "Rticstdline", "Rtic"};
        String tpegSourceIds[] = {"Tpeg"};
        String erticSourceIds[] = {"Ertic"};
        String yLinkRticIds[] = {"yLinkRtic"};

        // Reads style layers without a style check, so a style must be loaded whenever a refresh
        // tick runs.
        List<StyleObjectInfo> styleObjectInfos = impl.getStyle().getStyleLayers();

        if (styleObjectInfos != null && styleObjectInfos.size() > 0) {
            // LinkedHashMap keeps sources in the order they are first seen in the style. Each
            // value lists pairs of layer ID and the ID of the next style layer, used to reinsert
            // that layer.
            Map<String, List<Pair<String, String>>> updateSourceMap = new LinkedHashMap<>();
            for (int i = 0; i < styleObjectInfos.size(); i++) {
                StyleObjectInfo styleObjectInfo = styleObjectInfos.get(i);
                Layer layer = getLayer(styleObjectInfo.getId());
                // Only line layers are considered; symbol layers on the same sources are left in
                // place.
                if (layer instanceof LineLayer) {
                    LineLayer lineLayer = (LineLayer) layer;
                    String sourceId = lineLayer.getSourceId();
                    boolean flag = false;
                    for (int j = 0; j < roadCodeSourceIds.length; j++) {
                        if (sourceId.equals(roadCodeSourceIds[j])) {
                            flag = true;
                            break;
                        }
                    }

                    // Road-code sources are refreshed only while traffic is shown with type 1.
                    // Tpeg needs type 2 and yLinkRtic type 4.
                    if (flag && trafficControl.isShowTraffic &&
                            trafficControl.getTrafficType() == 1) {
                        if (updateSourceMap.containsKey(sourceId)) {
                            List<Pair<String, String>> layerlist = updateSourceMap.get(sourceId);

                            // The topmost style layer has no next layer, so its pair repeats its
                            // own ID, which the restore loop reads as add on top.
                            if (i < styleObjectInfos.size() - 1) {
                                layerlist.add(new Pair<>(styleObjectInfo.getId(), styleObjectInfos.get(i + 1).getId()));
                            } else {
                                layerlist.add(new Pair<>(styleObjectInfo.getId(), styleObjectInfo.getId()));
                            }
                        } else {
                            List<Pair<String, String>> layerlist = new ArrayList<>();

                            if (i < styleObjectInfos.size() - 1) {
                                layerlist.add(new Pair<>(styleObjectInfo.getId(), styleObjectInfos.get(i + 1).getId()));
                            } else {
                                layerlist.add(new Pair<>(styleObjectInfo.getId(), styleObjectInfo.getId()));
                            }

                            updateSourceMap.put(sourceId, layerlist);
                        }
                    }
                    flag = false;
                    for (int j = 0; j < tpegSourceIds.length; j++) {
                        if (sourceId.equals(tpegSourceIds[j])) {
                            flag = true;
                            break;
                        }
                    }
                    if (flag && trafficControl.isShowTraffic &&
                            trafficControl.getTrafficType() == 2) {
                        if (updateSourceMap.containsKey(sourceId)) {
                            List<Pair<String, String>> layerlist = updateSourceMap.get(sourceId);
                            if (i < styleObjectInfos.size() - 1) {
                                layerlist.add(new Pair<>(styleObjectInfo.getId(), styleObjectInfos.get(i + 1).getId()));
                            } else {
                                layerlist.add(new Pair<>(styleObjectInfo.getId(), styleObjectInfo.getId()));
                            }
                        } else {
                            List<Pair<String, String>> layerlist = new ArrayList<>();
                            if (i < styleObjectInfos.size() - 1) {
                                layerlist.add(new Pair<>(styleObjectInfo.getId(), styleObjectInfos.get(i + 1).getId()));
                            } else {
                                layerlist.add(new Pair<>(styleObjectInfo.getId(), styleObjectInfo.getId()));
                            }

                            updateSourceMap.put(sourceId, layerlist);
                        }
                    }
                    flag = false;
                    for (int j = 0; j < yLinkRticIds.length; j++) {
                        if (sourceId.equals(yLinkRticIds[j])) {
                            flag = true;
                            break;
                        }
                    }
                    if (flag && trafficControl.isShowTraffic &&
                            trafficControl.getTrafficType() == 4) {
                        if (updateSourceMap.containsKey(sourceId)) {
                            List<Pair<String, String>> layerlist = updateSourceMap.get(sourceId);
                            if (i < styleObjectInfos.size() - 1) {
                                layerlist.add(new Pair<>(styleObjectInfo.getId(), styleObjectInfos.get(i + 1).getId()));
                            } else {
                                layerlist.add(new Pair<>(styleObjectInfo.getId(), styleObjectInfo.getId()));
                            }
                        } else {
                            List<Pair<String, String>> layerlist = new ArrayList<>();
                            if (i < styleObjectInfos.size() - 1) {
                                layerlist.add(new Pair<>(styleObjectInfo.getId(), styleObjectInfos.get(i + 1).getId()));
                            } else {
                                layerlist.add(new Pair<>(styleObjectInfo.getId(), styleObjectInfo.getId()));
                            }

                            updateSourceMap.put(sourceId, layerlist);
                        }

                    }

                    // 实时事件
                    flag = false;
                    for (int j = 0; j < erticSourceIds.length; j++) {
                        if (sourceId.equals(erticSourceIds[j])) {
                            flag = true;
                            break;
                        }
                    }
                    // Ertic layers are refreshed on every tick of either loop, whether or not
                    // traffic is shown and whatever type is set.
                    if (flag) {
                        if (updateSourceMap.containsKey(sourceId)) {
                            List<Pair<String, String>> layerlist = updateSourceMap.get(sourceId);
                            if (i < styleObjectInfos.size() - 1) {
                                layerlist.add(new Pair<>(styleObjectInfo.getId(), styleObjectInfos.get(i + 1).getId()));
                            } else {
                                layerlist.add(new Pair<>(styleObjectInfo.getId(), styleObjectInfo.getId()));
                            }
                        } else {
                            List<Pair<String, String>> layerlist = new ArrayList<>();
                            if (i < styleObjectInfos.size() - 1) {
                                layerlist.add(new Pair<>(styleObjectInfo.getId(), styleObjectInfos.get(i + 1).getId()));
                            } else {
                                layerlist.add(new Pair<>(styleObjectInfo.getId(), styleObjectInfo.getId()));
                            }

                            updateSourceMap.put(sourceId, layerlist);
                        }

                    }
                }
            }
            // 重建数据源以刷新瓦片，并按原顺序恢复图层
            for (Map.Entry<String, List<Pair<String, String>>> entry : updateSourceMap.entrySet()) {
                // Each collected source must be a vector source, since its tile list is read
                // through this cast and reused for the rebuild.
                Source source = getSource(entry.getKey());
                List<String> tiles = ((VectorSource) source).getTiles();

                List<Pair<Layer, String>> layers = new ArrayList<>();
                for (Pair<String, String> layerPair : entry.getValue()) {
                    Layer layer = getLayer(layerPair.first);
                    layers.add(new Pair<>(layer, layerPair.second));
                    // Every layer using the source is removed before the source itself, because a
                    // style will not remove a source that still has layers.
                    removeLayer(layerPair.first);
                }
                removeSource(entry.getKey());

                source = new VectorSource.Builder(entry.getKey()).tiles(tiles).build();
                addSource(source);

                // Layers are re-added in reverse. With style order A, T1, T2, B and T1 and T2 on
                // this source, the pairs are (T1, T2) and (T2, B). T2 goes back below B first,
                // then T1 below T2, giving A, T1, T2, B again.
                for (int i = layers.size() - 1; i >= 0; i--) {
                    Pair<Layer, String> layerPair = layers.get(i);
                    // Matching IDs mark the layer that was topmost, which is added back on top.
                    if (layerPair.first.getLayerId().equals(layerPair.second) == false) {
                        addLayerBelow(layerPair.first, layerPair.second);
                    } else {
                        addLayer(layerPair.first);
                    }
                }
            }
        }
    }

    /**
     * Sets traffic line layer visibility by source group and selected type, and switches road
     * layers between white and their saved color.
     */
    private void setTrafficEnabled(boolean isShow) {
        String roadCodeSourceIds[] = {"Traffic", "Trafficrtic", "Rticline", "Rticstdline", "Rtic"};
        String tpegSourceIds[] = {"Tpeg"};
        String erticSourceIds[] = {"Ertic"};
        String yLinkRticIds[] = {"yLinkRtic"};

        List<StyleObjectInfo> styleObjectInfos = impl.getStyle().getStyleLayers();

        if (styleObjectInfos != null && styleObjectInfos.size() > 0) {
            for (int i = 0; i < styleObjectInfos.size(); i++) {
                StyleObjectInfo styleObjectInfo = styleObjectInfos.get(i);
                Layer layer = getLayer(styleObjectInfo.getId());
                if (layer instanceof LineLayer) {
                    LineLayer lineLayer = (LineLayer) layer;

                    String sourceId = lineLayer.getSourceId();
                    for (int j = 0; j < roadCodeSourceIds.length; j++) {
                        if (sourceId.equals(roadCodeSourceIds[j])) {
                            // A group is visible only when traffic is shown and the type matches;
                            // otherwise it is hidden. For example, type 2 shown makes Tpeg layers
                            // visible and hides road-code, yLinkRtic and Ertic layers.
                            if (isShow && trafficControl.getTrafficType() == 1) {
                                layer.visibility(Visibility.VISIBLE);
                            } else {
                                layer.visibility(Visibility.NONE);
                            }
                        }
                    }
                    for (int j = 0; j < tpegSourceIds.length; j++) {
                        if (sourceId.equals(tpegSourceIds[j])) {
                            if (isShow && trafficControl.getTrafficType() == 2) {
                                layer.visibility(Visibility.VISIBLE);
                            } else {
                                layer.visibility(Visibility.NONE);
                            }
                        }
                    }
                    for (int j = 0; j < yLinkRticIds.length; j++) {
                        if (sourceId.equals(yLinkRticIds[j])) {
                            if (isShow && trafficControl.getTrafficType() == 4) {
                                layer.visibility(Visibility.VISIBLE);
                            } else {
                                layer.visibility(Visibility.NONE);
                            }
                        }
                    }
                    for (int j = 0; j < erticSourceIds.length; j++) {
                        if (sourceId.equals(erticSourceIds[j])) {
                            // Ertic layers show only with type 5, although updateLayer refreshes
                            // them whatever the type.
                            if (isShow && trafficControl.getTrafficType() == 5) {
                                layer.visibility(Visibility.VISIBLE);
                            } else {
                                layer.visibility(Visibility.NONE);
                            }
                        }
                    }

                    // 开启实时路况时道路线改为白色，关闭时恢复道路的原始颜色。
                    String layerId = layer.getLayerId();
                    // Only layers recorded by initRoadColor have a saved color; others keep
                    // theirs. Before traffic is first shown the map is null, and no color changes.
                    Map<String, String> roadLineColorTemp = trafficControl.getRoadLineColor();
                    if (roadLineColorTemp != null) {
                        String color = roadLineColorTemp.get(layerId);
                        if (TextUtils.isEmpty(color) == false) {
                            if (isShow) {
                                lineLayer.lineColor("#ffffff");
                            } else {
                                lineLayer.lineColor(color);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads style layers without a style check, so events should be toggled only after a style has
     * loaded.
     */
    private void setTrafficEventEnabled(boolean isShow) {
        List<StyleObjectInfo> styleObjectInfos = impl.getStyle().getStyleLayers();

        if (styleObjectInfos != null && styleObjectInfos.size() > 0) {
            for (StyleObjectInfo styleObjectInfo : styleObjectInfos) {
                Layer layer = getLayer(styleObjectInfo.getId());
                if (layer instanceof SymbolLayer) {
                    SymbolLayer symbolLayer = (SymbolLayer) layer;
                    String sourceLayer = symbolLayer.getSourceLayer();
                    // Event layers are symbol layers whose source layer is exactly layerevent.
                    // Calling equals on the literal keeps a null source layer from failing.
                    if ("layerevent".equals(sourceLayer)) {
                        if (isShow) {
                            layer.visibility(Visibility.VISIBLE);
                        } else {
                            layer.visibility(Visibility.NONE);
                        }
                    }
                }
            }
        }
    }



    /**
     * 地图单击事件监听器
     */
    public interface OnMapClickListener {

        /**
         * 地图被点击时会触发
         *
         * @param point 被点击的点的位置
         * @return 是否消费此事件。
         */
        boolean onMapClick(@NonNull LatLng point);
    }

    /**
     * 地图长按事件监听器。
     */
    public interface OnMapLongClickListener {

        /**
         * 地图被长按会调用该方法。
         *
         * @param point 被长按的点的位置
         * @return 是否消费此事件。
         */
        boolean onMapLongClick(@NonNull LatLng point);
    }

    /**
     * 地图滑动事件的监听器
     */
    public interface OnFlingListener {

        /**
         * 地图滑动时回调方法。
         */
        void onFling();
    }

    /**
     * Move事件监听器
     */
    public interface OnMoveListener {
        /**
         * move开始事件后，回调的方法。
         */
        void onMoveBegin();

        /**
         * move结束事后，回调的方法。
         */
        void onMoveEnd();

        /**
         * move中时，不断回调的方法。
         */
        void onMove();
    }

    /**
     * Rotate事件监听器
     */
    public interface OnRotateListener {

        /**
         * Rotate开始事件后，回调的方法。
         */
        void onRotateBegin();

        /**
         * Rotate结束事后，回调的方法。
         */
        void onRotateEnd();

        /**
         * Rotate中时，不断回调的方法。
         */
        void onRotate();
    }

    /**
     * Scale监听器
     */
    public interface OnScaleListener {

        /**
         * Scale开始事件后，回调的方法。
         */
        void onScaleBegin();

        /**
         * Scale结束事后，回调的方法。
         */
        void onScaleEnd();

        /**
         * Scale中时，不断回调的方法。
         */
        void onScale();
    }

    /**
     * Shove事件监听器
     */
    public interface OnShoveListener {
        /**
         * Shove开始事件后，回调的方法。
         */
        void onShoveBegin();

        /**
         * Shove结束事后，回调的方法。
         */
        void onShoveEnd();

        /**
         * Shove中时，不断回调的方法。
         */
        void onShove();
    }

    /**
     * Marker被点击会触发该监听器。
     */
    public interface OnMarkerClickListener {

        /**
         * 地图标记被点击时触发。
         *
         * @param marker 被点击的marker对象
         * @return 是否消费此事件
         */
        boolean onMarkerClick(@NonNull Marker marker);
    }

    /**
     * 点击InfoWindow时调用的监听器。
     */
    public interface OnInfoWindowClickListener {

        /**
         * 当InfoWindow被点击时调用。
         *
         * @param marker 信息窗口所属的地图标记
         */
        void onInfoWindowClick(@NonNull Marker marker);
    }

    /**
     * 长按InfoWindow时调用的监听器。
     */
    public interface OnInfoWindowLongClickListener {

        /**
         * 长按InfoWindow时调用的方法。
         *
         * @param marker 信息窗口所属的地图标记
         */
        void onInfoWindowLongClick(@NonNull Marker marker);
    }

    /**
     * 关闭InfoWindow时调用的监听器。
     */
    public interface OnInfoWindowCloseListener {

        /**
         * 关闭InfoWindow时调用该方法。
         *
         * @param marker 信息窗口所属的地图标记
         */
        void onInfoWindowClose(@NonNull Marker marker);
    }

    /**
     * 查询结果回调
     */
    public interface QueryFeaturesCallback {

        /**
         * 当查询出结果时，返回查询到的特征数据信息
         *
         * @param features 查询到的特征数据信息。若没有查询到特征数据信息，返回一个长度为0的列表。
         */
        void onQueried(List<OverlayFeature> features);
    }

    /**
     * Listener for polyline clicks
     */
    public interface OnPolylineClickListener {

        /**
         * Called when the user clicks on the Polyline.
         *
         * @param polyline The Polyline that was clicked.
         */
        boolean onPolylineClick(@NonNull Polyline polyline);
    }

    /**
     * Listener for fill clicks
     */
    public interface OnPolygonClickListener {

        /**
         * Called when the user clicks on the Polygon.
         *
         * @param polygon The Polygon that was clicked.
         */
        boolean onPolygonClick(@NonNull com.talrirex.minemap.overlay.Polygon polygon);
    }

    /**
     * Listener to be invoked when circle is clicked.
     */
    public interface OnCircleClickListener {

        /**
         * Called when the user clicks on the Circle.
         *
         * @param circle The circle that was clicked.
         */
        boolean onCircleClick(@NonNull Circle circle);
    }

    /**
     * 样式加载完成监听器。
     */
    public interface OnStyleLoadedListener {

        /**
         * OnStyleLoaded
         * <p>
         * 样式加载完成后，会调用该方法。
         * </p>
         *
         * @param style 样式的URI或JSON
         */
        void onStyleLoaded(@NonNull String style);
    }

    /**
     * An interface for listening when the camera changes.
     */
    public interface OnCameraChangeListener {

        /**
         * Called when the camera change.
         */
        void onCameraChanged();
    }

    /**
     *  An interface for listening when the map is finished rendering the frame for the current camera position.
     */
    public interface OnMapIdleListener {

        /**
         * Called when the map is finished rendering the frame for the current camera position.
         */
        void onMapIdle();
    }

    /**
     * An interface for listening when MapView fails to load.
     */
    public interface OnMapLoadErrorListener {

        /**
         * Called when the map encounters an error while loading or updating the MapView.
         *
         * @param errorType The data describing the error that occurred.
         */
        void onMapLoadError(MapLoadingErrorEventData errorType);
    }

    /**
     *  An interface for listening when MapView finished loading.
     */
    public interface OnMapLoadedListener {

        /**
         *  Called when MapView finished loading.
         */
        void onMapLoaded();
    }

    /**
     * An interface for listening when next map frame is beginning to render.
     */
    public interface OnRenderFrameStartedListener {

        /**
         * Called when the map is beginning to render a new map frame.
         */
        void onRenderFrameStarted();
    }

    /**
     *  An interface for listening when a map frame finished rendering.
     */
    public interface OnRenderFrameFinishedListener {

        /**
         *  Called when a map frame finished rendering.
         */
        void onRenderFrameFinished();
    }

    /**
     * 交通信息转换监听器
     */
    public interface TrafficShowChangeLister {
        /**
         * 显示实时路况
         */
        void onTmc();

        /**
         * 隐藏实时路况
         */
        void offTmc();
    }
}
