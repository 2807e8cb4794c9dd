/*
 * Keeps one shared presenter that owns the main MineMap and an optional small map, and adds,
 * tracks and removes the overlays drawn on them. init registers a render callback that captures
 * the main map and then notifies the OnMapViewListener, so every add, draw, show and delete call
 * that uses mMineMap needs that callback to have run first. Each overlay is kept in its own field
 * so that the matching delete method can remove it later. The four animated overlays share one
 * Timer that ticks every 100 ms until all of them are deleted. Navigation display runs in this
 * order: drawRoute, drawNavingCar and drawStartAndEndMyLocationStyle set things up, and then
 * repeated showNavingCarPosition calls move the car.
 */
package com.vallavia.swearth.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.vallavia.swearth.R;
import com.vallavia.swearth.widget.MyMapView;
import com.talrirex.minenavi.map.AirLineOverlay;
import com.talrirex.minenavi.map.Circle;
import com.talrirex.minenavi.map.CircleOptions;
import com.talrirex.minenavi.map.ColorfulPolyline;
import com.talrirex.minenavi.map.ColorfulPolylineOptions;
import com.talrirex.minenavi.map.CompassOverlay;
import com.talrirex.minenavi.map.DestinationLabel;
import com.talrirex.minenavi.map.FavoritePoiLayer;
import com.talrirex.minenavi.map.HaloCircleOverlay;
import com.talrirex.minenavi.map.HaloRippleCircleOptions;
import com.talrirex.minenavi.map.HeatMapLayer;
import com.talrirex.minenavi.map.HeatMapLayerOptions;
import com.talrirex.minenavi.map.Marker;
import com.talrirex.minenavi.map.MarkerItem;
import com.talrirex.minenavi.map.MarkerLayer;
import com.talrirex.minenavi.map.MarkerLayerOptions;
import com.talrirex.minenavi.map.MarkerOptions;
import com.talrirex.minenavi.map.MaskDrawer;
import com.talrirex.minenavi.map.MineMap;
import com.talrirex.minenavi.map.Model;
import com.talrirex.minenavi.map.ModelOptions;
import com.talrirex.minenavi.map.MultiPointOverlay;
import com.talrirex.minenavi.map.MultiPointOverlayOptions;
import com.talrirex.minenavi.map.MyLocationStyle;
import com.talrirex.minenavi.map.NavigateArrow;
import com.talrirex.minenavi.map.NavigateArrowOptions;
import com.talrirex.minenavi.map.ODAirLineOptions;
import com.talrirex.minenavi.map.ODLineOverlay;
import com.talrirex.minenavi.map.PoiSearchResultLayer;
import com.talrirex.minenavi.map.Polygon;
import com.talrirex.minenavi.map.Polyline;
import com.talrirex.minenavi.map.PolylineOptions;
import com.talrirex.minenavi.map.RippleCircleOverlay;
import com.talrirex.minenavi.map.Route;
import com.talrirex.minenavi.map.RouteOptions;
import com.talrirex.minenavi.map.SuperclusterLayer;
import com.talrirex.minenavi.map.SuperclusterOptions;
import com.talrirex.minenavi.map.Texture;
import com.talrirex.minenavi.map.Vector2DF;
import com.talrirex.minenavi.mapdal.CoordType;
import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.NcPoiFavoriteItem;
import com.talrirex.minenavi.mapdal.NdsPoint;
import com.talrirex.minenavi.mapdal.PoiItem;
import com.talrirex.minenavi.navi.ArrowInfo;
import com.talrirex.minenavi.navi.RouteBase;
import com.talrirex.minenavi.util.Tools;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MapPresenter {

    private static final String TAG = "MapPresenter";
    /**
     * Longitude (x) and latitude (y) bounds of the box that randomLatLon samples from; x1/y1 are
     * the larger values, and (y1, x1) is also the position used by addMarker and addModel.
     */
    private static double x1 = 123.548782;
    private static double x2 = 123.425203;
    private static double y1 = 41.834347;
    private static double y2 = 41.795828;
    private Context mContext;
    private MyMapView mMapView;
    private MineMap mMineMap;
    private MineMap mSmallMineMap;
    private MaskDrawer mSmallMapViewMaskDrawer;
    private Marker mMarker;
    /**
     * Items created by addMarkerLayer; they are kept across calls and released and cleared only by
     * deleteMarkerLayer.
     */
    private List<MarkerItem> items = new ArrayList<>();
    private MarkerLayer mMarkerLayer;
    private SuperclusterLayer mSuperclusterLayer;
    private Circle mCircle;
    private Model mModel;
    private PoiSearchResultLayer mPoiSearchResultLayer;
    private PoiItem mSelectedPoiItem;
    private AirLineOverlay mAirLineOverlay = null;
    private HaloCircleOverlay mHaloCircleOverlay = null;
    private ODLineOverlay mODLineOverlay = null;
    private RippleCircleOverlay mRippleCircleOverlay = null;
    private Polyline mPolyline;
    private Polygon mPolygon1;
    private Polygon mPolygon2;
    private Polygon mPolygon3;
    private DestinationLabel mDestinationLabel;
    /**
     * Multipliers for the compass scale, indexed by mTextSizeChangedIndex, so any index used must
     * stay in 0..4.
     */
    private float[] mScaleFactorSize = {1.1f, 1.3f, 1.5f, 1.7f, 1.9f};
    private MultiPointOverlay mMultiPointOverlay;
    private HeatMapLayer mHeatMapLayer;
    private MyLocationStyle mMyLocationStyle;
    private FavoritePoiLayer mFavoritePoiLayer;

    private ColorfulPolyline mColorfulPolyline;
    private Route mRoute;
    private Model mMapCar;
    private MyLocationStyle mSmallMapEndPoint;
    private MyLocationStyle mSmallMapStartPoint;
    private MyLocationStyle mSmallMapCar;
    private Route mSmallRoute;
    private CompassOverlay mNaviCompassOverlay;
    /**
     * Created lazily by startTimer and set back to null by stopTimer, because a cancelled
     * java.util.Timer cannot schedule new tasks.
     */
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * Never assigned in this class, so it stays 0 and the compass uses the first multiplier, 1.1.
     */
    private int mTextSizeChangedIndex;
    MineMap.OnMarkerDragListener markerDragListener = new MineMap.OnMarkerDragListener() {
        @Override
        public void onMarkerDragStart(Marker marker) {
            LatLng position = marker.getOptions().getPosition();
        }

        @Override
        public void onMarkerDragEnd(Marker marker) {
            LatLng position = marker.getOptions().getPosition();
        }

        @Override
        public void onMarkerDragDrag(Marker marker) {
            LatLng position = marker.getOptions().getPosition();
        }
    };
    private OnMapViewListener mOnMapViewListener;
    private OnMarkerLayerListener mOnMarkerLayerListener;

    private Marker mPoiMarker;
    private NaviPresenter mNaviPresenter;
    private NavigateArrow mNavigateArrow;

    /**
     * Private so that the only instance is the one built by SingletonHolder.
     */
    private MapPresenter() {
    }

    /**
     * The holder class is initialised on the first call, and the JVM's class-initialisation
     * guarantees give every thread the same instance.
     */
    public static MapPresenter getInstance() {
        return SingletonHolder.instance;
    }

    public void setOnMapViewListener(OnMapViewListener listener) {
        this.mOnMapViewListener = listener;
    }

    public void setOnMarkerLayerListener(OnMarkerLayerListener listener) {
        this.mOnMarkerLayerListener = listener;
    }

    /*
     *OnMarkerLayerListener
     * */
    public interface OnMarkerLayerListener {
        /**
         * Receives the text of the clicked MarkerItem, as forwarded by the listener in
         * addMarkerLayer.
         */
        void onMarkerClicked(String text);
    }

    public interface OnMapViewListener {

        void onMapReady();

        /**
         * Receives 1 when switchLocation sets location type 5 and 0 when it sets type 2.
         */
        void onswitchLocation(int type);
    }

    /**
     * Stores the context and view, then waits for the view's render callback before any map is
     * available; until that callback fires, mMineMap is null.
     */
    public void init(Context context, MyMapView mapView) {
        mContext = context;
        mMapView = mapView;
        mNaviPresenter = NaviPresenter.getInstance();
        // The callback sets the zoom limits to 0..17 before handing control to the listener, so
        // the listener's map calls already see those limits.
        mMapView.addMapRenderCallback(minemap -> {
            mMineMap = minemap;
            mMineMap.setMinZoomLevel(0f);
            mMineMap.setMaxZoomLevel(17f);
            // No null check here, so setOnMapViewListener must be called before the render
            // callback can fire.
            mOnMapViewListener.onMapReady();
        });
    }

    /**
     * Requires mMineMap, so call it after onMapReady. The click listener keeps mSelectedPoiItem in
     * step with the layer's own selection.
     */
    public void initPoiSearchResultLayer() {
        mPoiSearchResultLayer = new PoiSearchResultLayer(mMineMap);
        mPoiSearchResultLayer.addPoiClickListener(new PoiSearchResultLayer.PoiClickedListener() {
            @Override
            public void onPoiClicked(PoiItem poiItem) {
                // Toggle logic: with nothing selected, a click on A selects A. A second click on A
                // (weakEquals true) unselects it and clears the field. A click on B while A is
                // selected unselects A and selects B.
                if (mSelectedPoiItem == null) {
                    mPoiSearchResultLayer.setSelectedPoiItem(poiItem);
                    mSelectedPoiItem = poiItem;
                } else {
                    mPoiSearchResultLayer.unselectPoiItem();
                    if (poiItem.weakEquals(mSelectedPoiItem)) {
                        mSelectedPoiItem = null;
                    } else {
                        mPoiSearchResultLayer.setSelectedPoiItem(poiItem);
                        mSelectedPoiItem = poiItem;
                    }
                }
            }
        });
    }
    /**
     * Safe to call when the view has no small map: it returns early, and later small-map calls
     * check mSmallMineMap again.
     */
    public void initSmallMapView() {
        mSmallMineMap = mMapView.getSmallMineMap();
        if(mSmallMineMap == null){
            return ;
        }
        mSmallMineMap.setMinZoomLevel(0f);
        mSmallMineMap.setMaxZoomLevel(12f);
        // The stencil texture is drawn over the small map's viewport, and enableMaskDraw turns it
        // on.
        Texture mapMaskImg = new Texture("res/small_map_stencil.png");
        mSmallMapViewMaskDrawer = new MaskDrawer(mapMaskImg, 2);
        mSmallMapViewMaskDrawer.setRect(mSmallMineMap.getViewport());
        // Scales the DPI factor relative to 160 dpi with an extra 1.2: at 160 dpi the factor is
        // 1.2, at 480 dpi it is 3.6.
        mSmallMineMap.setDpiFactor((float) (NativeEnv.getDpi() * 1.2 / 160.0));
        mSmallMineMap.setMaskDrawer(mSmallMapViewMaskDrawer);
        mSmallMineMap.enableMaskDraw(true);
        // The small view starts hidden even though it is fully set up.
        mMapView.setSmallViewVisible(false);
    }

    public MineMap getMineMap() {
        return mMineMap;
    }

    public MineMap getSmallMineMap() {
        return mSmallMineMap;
    }

    public void showPoiSearchResultLayer(ArrayList<PoiItem> poiItems) {
        mPoiSearchResultLayer.syncPoiItems(poiItems);
    }
    /**
     * Asks the map for a suggested zoom level using the argument 0.2f.
     */
    public void setAutoZoomLevel(){
        final float level = mMineMap.getAutomaticZoomLevelForMineMap(0.2f);
        // A result of -1.0f means no level was found, and the current zoom is left unchanged.
        if(level != -1.0f) {
            mMineMap.setZoomLevel(level);
        }
    }
    public MaskDrawer getSmallMapViewMaskDrawer() {
        return mSmallMapViewMaskDrawer;
    }
    /**
     * Works only after drawRoute has created mSmallRoute; before that, mSmallRoute is null.
     */
    public Rect getSmallMapViewRouteRect(){
        return mSmallRoute.getBoundingBox();
    }
    //AirLineOverlay创建
    public void addAirLine() {
        // Six lines that all start at the same origin and go to six different destinations, each
        // with its own opaque colour. startTimer then animates them.
        ODAirLineOptions options = new ODAirLineOptions();
        options.addItem(new ODAirLineOptions.ODAirLineItem(
                new LatLng(39.984066, 116.307734),
                new LatLng(38.914590, 121.618622),
                Color.argb(255, 255, 255, 0))
        );

        options.addItem(new ODAirLineOptions.ODAirLineItem(
                new LatLng(39.984066, 116.307734),
                new LatLng(31.405270, 121.489410),
                Color.argb(255, 255, 0, 0))
        );

        options.addItem(new ODAirLineOptions.ODAirLineItem(
                new LatLng(39.984066, 116.307734),
                new LatLng(34.230530, 108.934250),
                Color.argb(255, 255, 0, 255))
        );

        options.addItem(new ODAirLineOptions.ODAirLineItem(
                new LatLng(39.984066, 116.307734),
                new LatLng(30.659840, 104.101940),
                Color.argb(255, 0, 255, 255))
        );

        options.addItem(new ODAirLineOptions.ODAirLineItem(
                new LatLng(39.984066, 116.307734),
                new LatLng(40.807720, 111.622990),
                Color.argb(255, 0, 255, 0))
        );

        options.addItem(new ODAirLineOptions.ODAirLineItem(
                new LatLng(39.984066, 116.307734),
                new LatLng(43.833270, 125.288450),
                Color.argb(255, 0, 0, 255))
        );
        options.width(4f);
        mAirLineOverlay = mMineMap.addAirLineOverlay(options);
        // The overlay field is set before the timer starts, so the first tick (at delay 0) already
        // finds the overlay.
        startTimer();
    }

    /**
     * Two semi-transparent circles (alpha 50) at nearby points. The timer's updateRadius calls
     * animate them up to maxRadius.
     */
    public void addHaloCircle() {
        LatLng latLng1 = new LatLng(39.984066, 116.307734);

        HaloRippleCircleOptions options = new HaloRippleCircleOptions();
        options.add(new HaloRippleCircleOptions.HaloRippleCircleItem(latLng1).color(Color.argb(50, 255, 0, 0)));

        LatLng latLng3 = new LatLng(39.995059, 116.307771);
        options.add(new HaloRippleCircleOptions.HaloRippleCircleItem(latLng3).color(Color.argb(50, 255, 255, 0)));

        // 90 here, against 60 for the ripple overlay, which otherwise uses the same items.
        options.maxRadius(90f);
        mHaloCircleOverlay = mMineMap.addHaloCircleOverlay(options);
        startTimer();
    }

    //ODLineOverlay创建
    public void addODLineOverlay() {
        // Same six origin–destination items and width as addAirLine, but passed to
        // addODLineOverlay. The shared timer advances both kinds through moveSegIndex.
        ODAirLineOptions options = new ODAirLineOptions();
        options.addItem(new ODAirLineOptions.ODAirLineItem(
                new LatLng(39.984066, 116.307734),
                new LatLng(38.914590, 121.618622),
                Color.argb(255, 255, 255, 0))
        );

        options.addItem(new ODAirLineOptions.ODAirLineItem(
                new LatLng(39.984066, 116.307734),
                new LatLng(31.405270, 121.489410),
                Color.argb(255, 255, 0, 0))
        );

        options.addItem(new ODAirLineOptions.ODAirLineItem(
                new LatLng(39.984066, 116.307734),
                new LatLng(34.230530, 108.934250),
                Color.argb(255, 255, 0, 255))
        );

        options.addItem(new ODAirLineOptions.ODAirLineItem(
                new LatLng(39.984066, 116.307734),
                new LatLng(30.659840, 104.101940),
                Color.argb(255, 0, 255, 255))
        );

        options.addItem(new ODAirLineOptions.ODAirLineItem(
                new LatLng(39.984066, 116.307734),
                new LatLng(40.807720, 111.622990),
                Color.argb(255, 0, 255, 0))
        );

        options.addItem(new ODAirLineOptions.ODAirLineItem(
                new LatLng(39.984066, 116.307734),
                new LatLng(43.833270, 125.288450),
                Color.argb(255, 0, 0, 255))
        );
        options.width(4f);
        mODLineOverlay = mMineMap.addODLineOverlay(options);
        startTimer();
    }

    //RippleCircleOverlay创建
    public void addRippleCircle() {
        // Built like addHaloCircle but through addRippleCircleOverlay with a smaller maxRadius.
        // The same timer tick calls updateRadius.
        LatLng latLng1 = new LatLng(39.984066, 116.307734);
        HaloRippleCircleOptions options = new HaloRippleCircleOptions();
        options.add(new HaloRippleCircleOptions.HaloRippleCircleItem(latLng1).color(Color.argb(50, 255, 0, 0)));

        LatLng latLng3 = new LatLng(39.995059, 116.307771);
        options.add(new HaloRippleCircleOptions.HaloRippleCircleItem(latLng3).color(Color.argb(50, 255, 255, 0)));

        options.maxRadius(60f);
        mRippleCircleOverlay = mMineMap.addRippleCircleOverlay(options);
        startTimer();
    }

    /**
     * Cancels the timer and the task and sets both to null, so the next startTimer builds fresh
     * ones. Calling it while overlays remain freezes their animation until startTimer runs again.
     */
    public void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Called by each of the four animated-overlay delete methods after it clears its field. The
     * timer stops only when all four fields are null, so deleting one overlay leaves the others
     * animating.
     */
    private void stopTimerIfIdle() {
        if (mAirLineOverlay == null && mHaloCircleOverlay == null
                && mODLineOverlay == null && mRippleCircleOverlay == null) {
            stopTimer();
        }
    }

    /**
     * Idempotent: repeated calls from the add methods reuse the existing timer and task instead of
     * scheduling a second one.
     */
    public void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        // One task serves all four overlays by reading their fields on every tick, so overlays
        // added later are picked up without rescheduling.
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own background thread, not the UI thread. Each field is
                    // checked for null because delete methods may clear it between ticks.
                    if (mAirLineOverlay != null) {
                        mAirLineOverlay.moveSegIndex();
                    }
                    if (mHaloCircleOverlay != null) {
                        mHaloCircleOverlay.updateRadius();
                    }
                    if (mODLineOverlay != null) {
                        mODLineOverlay.moveSegIndex();
                    }
                    if (mRippleCircleOverlay != null) {
                        mRippleCircleOverlay.updateRadius();
                    }
                }
            };
            // Fixed-delay schedule: first run immediately, then every 100 ms.
            mTimer.schedule(mTimerTask, 0, 100);
        }
    }

    /**
     * Reads the whole asset into one string in the given charset. Any exception is printed and the
     * method returns "", so the builders below then return an empty list.
     */
    public static String readAssetFile(Context context, String fileName, String charsetName) {
        String result = "";
        try {
            InputStream is = context.getAssets().open(fileName);

            // The buffer is sized from available() and filled by one read call.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer, 0, size);

            result = new String(buffer, charsetName);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Parses a header line followed by "int,int" rows, turns each pair into a Point and converts
     * it with Tools.pointToLatLng. A row with fewer than two columns or non-integer text throws
     * and ends the whole build.
     */
    public static List<HeatMapLayerOptions.HeatMapItem> buildHeatmapDataSource(Context context, String fileName) {
        String content = readAssetFile(context, fileName, "UTF-8");
        // Splits on LF with an optional preceding CR, so CRLF input leaves no trailing CR in the
        // second column.
        String[] lines = content.split("\r?\n");
        List<HeatMapLayerOptions.HeatMapItem> list = new ArrayList<>();
        // 第一行为表头，跳过
        for (int i = 1; i < lines.length; ++i) {
            // Only the first two columns are used, so extra columns are ignored.
            String[] columns = lines[i].split(",");
            HeatMapLayerOptions.HeatMapItem item = new HeatMapLayerOptions.HeatMapItem();
            Point pt = new Point(Integer.parseInt(columns[0]), Integer.parseInt(columns[1]));
            LatLng pos = Tools.pointToLatLng(pt);
            item.setLatLng(pos);
            list.add(item);
        }
        return list;
    }

    //HeatMapLayer创建
    public void addHeatmapLayer() {
        // Reads the same asset as addSupercluster and addMultiPointOverlay, so all three layers
        // show the same point set.
        HeatMapLayerOptions options = new HeatMapLayerOptions();
        options.addAll(buildHeatmapDataSource(mContext, "navicore/other/merged1.cases.png"));
        mHeatMapLayer = mMineMap.addHeatMapLayer(options);
    }

    public HeatMapLayer getHeatmapLayer() {
        return mHeatMapLayer;
    }

    /**
     * Shows the location marker with type 2 and makes it clickable. switchLocation later toggles
     * between types 2 and 5.
     */
    public void addMyLocationStyle() {
        mMyLocationStyle = new MyLocationStyle();
        mMyLocationStyle.myLocationType(2);
        mMyLocationStyle.showMyLocation(true);
        mMyLocationStyle.setClickable(true);
        mMineMap.setMyLocationStyle(mMyLocationStyle);
    }

    /**
     * Example: type 2 becomes 5 and is shown, and the listener gets 1. Called again, it becomes 2
     * and is hidden, and the listener gets 0. Any type other than 5 counts as "not 5" and moves to
     * 5.
     */
    public void switchLocation() {
        if (mMyLocationStyle != null) {
            // mOnMapViewListener is used without a null check in every branch.
            if (mMyLocationStyle.getMyLocationType() != 5) {
                mMyLocationStyle.myLocationType(5);
                mMyLocationStyle.showMyLocation(true);
                mOnMapViewListener.onswitchLocation(1);
            }else {
                mMyLocationStyle.myLocationType(2);
                mMyLocationStyle.showMyLocation(false);
                mOnMapViewListener.onswitchLocation(0);
            }


        } else {
            // With no style yet (never added, or deleted by deleteMyLocationStyle), a new type-5
            // style is created and registered before it is shown.
            mMyLocationStyle = new MyLocationStyle();
            mMyLocationStyle.myLocationType(5);
            mMineMap.setMyLocationStyle(mMyLocationStyle);
            mMyLocationStyle.showMyLocation(true);
            mOnMapViewListener.onswitchLocation(1);

        }

    }


    //Marker创建
    public void addMarker() {
        // Places one draggable marker with an info window at (41.834347, 123.548782). Each call
        // replaces mMarker, and deleteMarker removes the marker currently stored.
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.hotel);
        LatLng latLng = new LatLng(41.834347, 123.548782);

        mMarker = mMineMap.addMarker(new MarkerOptions()
                .zLevel(7)
                .position(latLng)
                .bitmap(bitmap)
                .setInfoWindowOffset(0.5f, 0)
                .title("你好")
                .snippet("DefaultMarker")
                .titleColor(Color.argb(255, 255, 0, 255))
                .snippetColor(Color.argb(255, 255, 255, 0))
                .infoWindowEnable(true)
        );
        // Dragging only reports events because markerDragListener is registered on the map on the
        // next line.
        mMarker.setDraggable(true);

        mMineMap.setOnMarkerDragListener(markerDragListener);
    }

    //在范围内随机生成坐标
    public static LatLng randomLatLon() {
        // Math.random() is in [0,1), so the upper bounds are never reached. For example, with 0.5
        // for both draws, lon = 123.425203 + 0.123579*0.5 = 123.4869925 and lat = 41.795828 +
        // 0.038519*0.5 = 41.8150875.
        double lon = x2 + (x1 - x2) * Math.random();
        double lat = y2 + (y1 - y2) * Math.random();
        return new LatLng(lat, lon);
    }

    //MarkerLayer创建
    public void addMarkerLayer() {
        // Appends ten new items to the shared list without clearing it, so a second call without
        // deleteMarkerLayer builds a layer from all twenty.
        for (int i = 0; i < 10; ++i) {
            LatLng latLng = randomLatLon();
            MarkerItem item = new MarkerItem(latLng, "测试" + i)
                    .info("test" + i)
                    .icon("marker")
                    .iconHeading(30f);
            // Each item names icon "marker", which matches the bitmap registered under that name
            // in the options below.
            items.add(item);
        }

        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.hotel);
        // Items are visible for zoom levels 3 to 17, rotate their icons with the map and take part
        // in collision handling.
        MarkerLayerOptions options = new MarkerLayerOptions()
                .zoomlevelRange(new Vector2DF(3f, 17f))
                .iconWithBitmap("marker", bitmap)
                .textColor(Color.RED)
                .textOutColor(Color.BLUE)
                .enableIconRotatingWithMap(true)
                .enableCollision(true)
                .preferredDirection(4);
        options.addAll(items);
        mMarkerLayer = mMineMap.addMarkerLayer(options);
        // Clicks forward only the item's text; mOnMarkerLayerListener must be set first, because
        // it is called without a null check.
        mMarkerLayer.addListener(new MarkerLayer.Listener() {
            @Override
            public void onMarkerClicked(MarkerItem item) {
                String iconname = item.getIcon();
                String iconinfo = item.getInfo();
                String icontext = item.getText();
                float iconheading = item.getIconHeading();
                mOnMarkerLayerListener.onMarkerClicked(icontext);
            }
        });
        int textColor = mMarkerLayer.getTextColor();
        int textOutColor = mMarkerLayer.getTextOutColor();
        Vector2DF range = mMarkerLayer.getZoomLevelRange();
        boolean autoRotate = mMarkerLayer.isIconRotatingWithMap();
        boolean mCollsion = mMarkerLayer.isCollision();
        int direction = mMarkerLayer.getPreferredDirection();

        // items.get(5) always exists because the loop above adds ten items before this line. The
        // camera centres on the sixth item at zoom 10.
        mMineMap.setWorldCenterNds(Tools.latLngToNdsPoint(items.get(5).getPosition()));
        mMineMap.setZoomLevel(10f);
    }

    //drawPoiMarker
    public void addPoiMarker(LatLng latLng) {
        // Uses built-in icon id 1415 and no info window. mPoiMarker keeps only the latest marker,
        // which is what deletePoiMarker removes.
        mPoiMarker = mMineMap.addMarker(new MarkerOptions()
                .zLevel(7)
                .position(latLng)
                .iconId(1415)
                .infoWindowEnable(false)
        );
    }

    public void addPoiPolyline(List<LatLng> points) {
        // Square-dotted magenta line over the given points. It shares mPolyline with both
        // addPolyline methods, so deletePolyline removes whichever of them ran last.
        PolylineOptions options = new PolylineOptions()
                .addAll(points)
                .width(10f)
                .color(Color.argb(255, 255, 0, 255))
                .outlineColor(Color.argb(255, 255, 0, 255))
                .zLevel(3)
                .setDottedLineType(PolylineOptions.DOTTEDLINE_TYPE_SQUARE);
        mPolyline = mMineMap.addPolyline(options);
    }

    //Circle(圆)创建
    public void addCircle() {
        // Circle of radius 1000 with a semi-transparent red fill and a blue stroke, centred near
        // the first halo and ripple point.
        LatLng center = new LatLng(39.984059, 116.307771);
        CircleOptions options = new CircleOptions()
                .center(center)
                .radius(1000)
                .fillColor(Color.argb(50, 255, 0, 0))
                .strokeColor(Color.argb(50, 0, 0, 255))
                .strokeWidth(15);
        mCircle = mMineMap.addCircle(options);
    }

    //辅助构造矩形
    private List<LatLng> createRectangle(LatLng center, double halfWidth, double halfHeight) {
        List<LatLng> latLngs = new ArrayList<>();

        latLngs.add(new LatLng(center.latitude - halfHeight, center.longitude - halfWidth));
        latLngs.add(new LatLng(center.latitude - halfHeight, center.longitude + halfWidth));
        latLngs.add(new LatLng(center.latitude + halfHeight, center.longitude + halfWidth));
        latLngs.add(new LatLng(center.latitude + halfHeight, center.longitude - halfWidth));

        return latLngs;
    }

    //Polyline(线)创建
    public void addPolyline(List<LatLng> points) {
        // Same style as addPoiPolyline but with a solid line, drawn through the caller's points.
        PolylineOptions options = new PolylineOptions()
                .addAll(points)
                .width(10f)
                .color(Color.argb(255, 255, 0, 255))
                .outlineColor(Color.argb(255, 255, 0, 255))
                .zLevel(3);
        mPolyline = mMineMap.addPolyline(options);
    }

    //有色线
    public void addColorfulPolyline() {
        // The same four points as addPolyline(), drawn as a 20-wide line with per-index colours.
        List<LatLng> points = new ArrayList<>();
        points.add(new LatLng(39.999391, 116.135972));
        points.add(new LatLng(39.999391, 116.257694));
        points.add(new LatLng(39.899391, 116.257694));
        points.add(new LatLng(39.899391, 116.357694));

        // Both arrays have four entries, one per point; the last two colours are both blue.
        byte[] colorIndexes = new byte[]{0, 1, 2, 3};
        int[] colorList = new int[]{Color.RED, Color.GREEN, Color.BLUE, Color.BLUE};
        ColorfulPolylineOptions options = new ColorfulPolylineOptions(colorIndexes, colorList, 0);
        options.setPoints(points);
        options.width(20f);
        options.zLevel(3);
        options.outlineColor(Color.argb(255, 255, 0, 255));
        mColorfulPolyline = mMineMap.addColorfulPolyline(options);
    }

    public void addPolyline() {
        // A fixed four-point path with three legs (east, south, east), styled like
        // addPolyline(List).
        List<LatLng> points = new ArrayList<>();
        points.add(new LatLng(39.999391, 116.135972));
        points.add(new LatLng(39.999391, 116.257694));
        points.add(new LatLng(39.899391, 116.257694));
        points.add(new LatLng(39.899391, 116.357694));

        PolylineOptions options = new PolylineOptions()
                .addAll(points)
                .width(10f)
                .color(Color.argb(255, 255, 0, 255))
                .outlineColor(Color.argb(255, 255, 0, 255))
                .zLevel(3);
        mPolyline = mMineMap.addPolyline(options);
    }

    public void addPolygon() {
    }

    //绘制模型
    public void addModel() {
        // Adds a 3D car model from res/3d_car.obj at the same fixed position as addMarker.
        // drawNavingCar uses the same options for the navigation car.
        ModelOptions options = new ModelOptions().objFile("res/3d_car.obj")
                .position(new LatLng(41.834347, 123.548782))
                .layer(4)
                .heading(0f)
                .keepScaleSize(8f)
                .scaleFactor(0.15f)
                .visible(true);
        mModel = mMineMap.addModel(options);

    }

    /**
     * Same parsing as buildHeatmapDataSource, with a different way of finding line breaks.
     */
    public static List<SuperclusterOptions.SuperclusterItem> buildClusterDataSource(Context context, String fileName) {
        String content = readAssetFile(context, fileName, "UTF-8");
        // Splits on CRLF first. If that gives one piece, the text is split again on LF. Example:
        // "x,y\n1,2\n" has no CRLF, so it yields ["x,y", "1,2"] after the fallback.
        String[] lines = content.split("\r\n");///Windows平台///
        if (lines.length == 1) {
            lines = content.split("\n");
        }
        List<SuperclusterOptions.SuperclusterItem> list = new ArrayList<>();
        for (int i = 1; i < lines.length; ++i) {
            String[] columns = lines[i].split(",");
            SuperclusterOptions.SuperclusterItem item = new SuperclusterOptions.SuperclusterItem();
            Point pt = new Point(Integer.parseInt(columns[0]), Integer.parseInt(columns[1]));
            LatLng pos = Tools.pointToLatLng(pt);
            item.setLatLng(pos);
            list.add(item);
        }
        return list;
    }

    //SuperclusterLayer创建
    public void addSupercluster() {
        SuperclusterOptions options = new SuperclusterOptions();
        // The asset content is read as UTF-8 text and parsed as comma-separated integer pairs.
        options.addAll(buildClusterDataSource(mContext, "navicore/other/merged1.cases.png"));
        mSuperclusterLayer = mMineMap.addSuperclusterLayer(options);
    }

    /**
     * Same parsing as buildClusterDataSource, but each item is filled through latLng(...) instead
     * of setLatLng.
     */
    public static List<MultiPointOverlayOptions.MultiPointItem> buildMultiPointDataSource(Context context, String fileName) {
        String content = readAssetFile(context, fileName, "UTF-8");
        String[] lines = content.split("\r\n");///Windows平台///
        if (lines.length == 1) {
            lines = content.split("\n");
        }
        List<MultiPointOverlayOptions.MultiPointItem> list = new ArrayList<>();
        for (int i = 1; i < lines.length; ++i) {
            String[] columns = lines[i].split(",");
            MultiPointOverlayOptions.MultiPointItem item = new MultiPointOverlayOptions.MultiPointItem();
            Point pt = new Point(Integer.parseInt(columns[0]), Integer.parseInt(columns[1]));
            LatLng pos = Tools.pointToLatLng(pt);
            item.latLng(pos);
            list.add(item);
        }
        return list;
    }

    //MultiPointOverlay创建
    public void addMultiPointOverlay() {
        MultiPointOverlayOptions options = new MultiPointOverlayOptions();
        options.addAll(buildMultiPointDataSource(mContext, "navicore/other/merged1.cases.png"));
        mMultiPointOverlay = mMineMap.addMultiPointOverlay(options);
    }

    public void addFavoritePoiLayer(){
        // The layer is bound to mMineMap, which must already exist; showFavoritePoiLayer needs
        // this call first.
        mFavoritePoiLayer = new FavoritePoiLayer(mMineMap);
        mFavoritePoiLayer.addListener(new FavoritePoiLayer.Listener() {
            @Override
            public void onCompanyClicked(NcPoiFavoriteItem companyClicked) {

            }

            @Override
            public void onHomeClicked(NcPoiFavoriteItem itemCliced) {

            }

            @Override
            public void onFavPoiClicked(NcPoiFavoriteItem favCliced) {

            }
        });
    }

    public void showFavoritePoiLayer(List<NcPoiFavoriteItem> fav){
        // Hands the whole list to the layer, which syncs its items to it.
        mFavoritePoiLayer.syncItems(fav);

    }

    public void drawRoute(RouteBase routeBase) {
        // One RouteOptions object is added to both maps. mSmallMineMap is not null-checked here,
        // so a small map must exist.
        RouteOptions options = new RouteOptions()
                .routeBase(routeBase)
                .colorType(1)
                .styleClass("DEFAULT");
        mRoute = mMineMap.addRoute(options);
        // The small-map copy gets zLevel 1, and the next two lines give the two routes different
        // style classes.
        mSmallRoute = mSmallMineMap.addRoute(options);
        mSmallRoute.setZLevel(1);
        setRouteOverlayStyle(mRoute, false);
        setRouteOverlayStyle(mSmallRoute, true);
    }
    public void drawNavigateArrow(ArrowInfo arrowInfo){
        // Builds a 3D turn arrow from the navigation ArrowInfo and stores it for
        // deleteNavigateArrow.
        NavigateArrowOptions options = new NavigateArrowOptions(arrowInfo);
        options.zLevel(10);
        options.enableBorder(true);
        options.layer(0);
        options.width(15);
        options.height(18);
        // Colours are ARGB hex with alpha ff, so the top, border and sides are fully opaque.
        options.topColor(0xffecfffd);
        options.borderWidth(6);
        options.borderColor(0xff367973);
        options.sideColor(0xff61b5ae);
        mNavigateArrow = mMineMap.addNavigateArrow(options);

    }

    public void setRouteOverlayStyle(Route routeOverlay, boolean small) {

        // The small-map route gets the combined class string "DEFAULT,small-map"; the main route
        // gets "DEFAULT" alone.
        routeOverlay.selectStyleClass(small ? "DEFAULT" + "," + "small-map" : "DEFAULT");
    }

    public void drawStartAndEndMyLocationStyle(Point startPoint, Point endPoint) {
        // Does nothing without a small map. Both markers are created together, guarded by the
        // start marker alone.
        if(mSmallMineMap == null){
            return ;
        }
        // Later calls do not move the markers; removeAllOverlays sets them to null so that the
        // next call recreates them.
        if (mSmallMapStartPoint == null) {
            mSmallMapStartPoint = new MyLocationStyle("res/icons/startPointInSmallMap.png", true);
            mSmallMapStartPoint.myLocationType(0);
            // Example at 480 dpi: 480*10*4*10/17280 ≈ 11.1, which rounds to 11, and 11/10 gives a
            // scale of 1.1.
            float scaleFactor = (float) Math.round(NativeEnv.getDpi() * 10 * 4 * 10 / 17280) / 10f;
            mSmallMapStartPoint.scaleFactor(scaleFactor);
            mSmallMapStartPoint.anchor(0.5f, 0.5f);
            mSmallMapStartPoint.setPosition(startPoint);
            mSmallMineMap.setMyLocationStyle(mSmallMapStartPoint);
            mSmallMapEndPoint = new MyLocationStyle("res/icons/endPointInSmallMap.png", true);
            mSmallMapEndPoint.myLocationType(0);
            float scaleFactor2 = (float) Math.round(NativeEnv.getDpi() * 10 * 4 * 10 / 17280) / 10f;
            mSmallMapEndPoint.scaleFactor(scaleFactor2);
            mSmallMapEndPoint.anchor(0.5f, 0.5f);
            mSmallMapEndPoint.setPosition(endPoint);
            mSmallMineMap.setMyLocationStyle(mSmallMapEndPoint);

        }
    }

    public void drawNavingCar(Point startPoint) {
        // Requires both maps. Each object is created only while its field is null, so repeated
        // calls keep the first position; showNavingCarPosition updates it.
        if(mSmallMineMap == null || mMineMap == null){
            return ;
        }
        // The main map shows the 3D car model, converted from the Point start position with
        // Tools.pointToLatLng.
        if (mMapCar == null) {
            ModelOptions options = new ModelOptions().objFile("res/3d_car.obj")
                    .position(Tools.pointToLatLng(startPoint))
                    .layer(4)
                    .heading(0f)
                    .keepScaleSize(8f)
                    .scaleFactor(0.15f)
                    .visible(true);
            mMapCar = mMineMap.addModel(options);
        }
        if (mSmallMapCar == null) {
            mSmallMapCar = new MyLocationStyle("res/icons/carIconInSmallMap.png", true);
            mSmallMapCar.myLocationType(0);
            // Example at 320 dpi: 320*10*2*10/7680 ≈ 8.3, which rounds to 8, giving a scale of
            // 0.8.
            float scaleFactor = (float) Math.round(NativeEnv.getDpi() * 10 * 2 * 10 / 7680) / 10f;
            mSmallMapCar.scaleFactor(scaleFactor);
            mSmallMapCar.anchor(0.5f, 0.5f);
            mSmallMapCar.setPosition(startPoint);
            mSmallMineMap.setMyLocationStyle(mSmallMapCar);
        }
    }

    public void showDestinationLabel(RouteBase routeBase) {
        // Created lazily and then reconfigured on every call, so a later call can swap in a new
        // route. Arrival time is shown only when NaviPresenter reports no active navigation.
        if (mDestinationLabel == null) {
            mDestinationLabel = new DestinationLabel(mMineMap);
        }
        mDestinationLabel.setRouteBase(routeBase);
        mDestinationLabel.setArrivalTextSize(12);
        mDestinationLabel.setPlaceNameTextSize(15);
        mDestinationLabel.setArrivalLineHeight(0.9f);
        mDestinationLabel.setPlaceNameLineHeight(0.8f);
        if (mNaviPresenter.isInNavigation()) {
            mDestinationLabel.setShowArrivalTime(false);
        } else {
            mDestinationLabel.setShowArrivalTime(true);
        }
    }

    private void createCompassOverlay() {
        // Reads densityDpi from the default display. Called lazily from showNavingCarPosition, so
        // it runs only once navigation positions arrive.
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Example at 480 dpi: 480*13*0.85*9*10/48000 ≈ 9.95, which rounds to 10, giving 1.0. With
        // index 0 the final scale is 1.0*1.1 = 1.1.
        float mScaleFactor = (float) Math.round(dm.densityDpi * 13 * 0.85 * 9 * 10 / 48000) / 10f;
        mNaviCompassOverlay = new CompassOverlay("map3d/compass", 105f);
        mNaviCompassOverlay.setScaleFactor(mScaleFactor * mScaleFactorSize[mTextSizeChangedIndex]);
        mMineMap.addOverlay(mNaviCompassOverlay);
    }

    public void showNavingCarPosition(NdsPoint ndsPos, float heading) {
        // Holds NativeEnv.SyncObject for the whole update, so map changes made by other code that
        // holds the same lock cannot interleave with these steps.
        synchronized (NativeEnv.SyncObject) {
            if (ndsPos == null) {
                return;
            }
            // The compass is created on the first non-null position and reused afterwards.
            if (mNaviCompassOverlay == null) {
                createCompassOverlay();
            }
            // mMapCar is not null-checked, so drawNavingCar must have run (and not been undone by
            // removeAllOverlays or deleteNavingCar) before positions are pushed.
            mMapCar.setPositionNds(Tools.ndsPointToLatLng(ndsPos));
            mMapCar.setHeading(heading);
            if (mSmallMapCar != null) {
                mSmallMapCar.orientAngle(heading);
                mSmallMapCar.setPositionNds(Tools.ndsPointToLatLng(ndsPos));
            }
            if (mNaviCompassOverlay != null) {
                mNaviCompassOverlay.setPositionNds(ndsPos);
            }
        }
    }
    /**
     * All four animated-overlay delete methods remove the overlay, set its field to null and then
     * let stopTimerIfIdle decide whether the shared timer can stop.
     */
    public void deleteAirLine() {
        if (mAirLineOverlay != null) {
            mMineMap.removeOverlay(mAirLineOverlay);
            mAirLineOverlay = null;
            stopTimerIfIdle();
        }
    }
    public void deleteODLine() {
        if (mODLineOverlay != null) {
            mMineMap.removeOverlay(mODLineOverlay);
            mODLineOverlay = null;
            stopTimerIfIdle();
        }
    }
    public void deleteHaloCircle() {
        if (mHaloCircleOverlay != null) {
            mMineMap.removeOverlay(mHaloCircleOverlay);
            mHaloCircleOverlay = null;
            stopTimerIfIdle();
        }
    }
    public void deleteRippleCircle() {
        if (mRippleCircleOverlay != null) {
            mMineMap.removeOverlay(mRippleCircleOverlay);
            mRippleCircleOverlay = null;
            stopTimerIfIdle();
        }
    }
    public void deleteMyLocationStyle() {
        if (mMyLocationStyle != null) {
            mMineMap.removeOverlay(mMyLocationStyle);
            mMyLocationStyle = null;
        }
    }
    public void deleteMarker() {
        if (mMarker != null) {
            mMineMap.removeMarker(mMarker);
            mMarker = null;
        }
    }

    public void deleteMarkerLayer() {
        if (mMarkerLayer != null) {
            // Releases the layer and every item, then clears the list, so the next addMarkerLayer
            // starts with only its own ten items.
            mMarkerLayer.release();
            mMarkerLayer = null;
        }
        if (items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).release();
            }
            items.clear();
        }
    }

    public void deleteCircle() {
        if (mCircle != null) {
            mMineMap.removeOverlay(mCircle);
            mCircle = null;
        }
    }

    public void deletePolyline() {
        if (mPolyline != null) {
            mMineMap.removeOverlay(mPolyline);
            mPolyline = null;
        }
    }

    public void deletePolygon() {
        if (mPolygon1 != null) {
            mMineMap.removeOverlay(mPolygon1);
            mPolygon1 = null;
        }
        if (mPolygon2 != null) {
            mMineMap.removeOverlay(mPolygon2);
            mPolygon2 = null;
        }
        if (mPolygon3 != null) {
            mMineMap.removeOverlay(mPolygon3);
            mPolygon3 = null;
        }
    }

    public void deleteColorfulPolyline() {
        if (mColorfulPolyline != null) {
            mMineMap.removeOverlay(mColorfulPolyline);
            mColorfulPolyline = null;
        }
    }

    public void deleteModel() {
        if (mModel != null) {
            mMineMap.removeOverlay(mModel);
            mModel = null;
        }
    }

    public void deleteMultiPointOverlay() {
        if (mMultiPointOverlay != null) {
            mMultiPointOverlay.release();
            mMultiPointOverlay = null;
        }
    }

    public void deleteSupercluster() {
        if (mSuperclusterLayer != null) {
            mSuperclusterLayer.release();
            mSuperclusterLayer = null;
        }
    }

    public void deleteHeatMapLayer() {
        if (mHeatMapLayer != null) {
            mHeatMapLayer.release();
            mHeatMapLayer = null;
        }
    }

    public void deleteNavingCar() {
        // Each map's car object is both removed from its map and released, and each map is checked
        // on its own, so one can be cleared without the other.
        if (mMineMap != null && mMapCar != null) {
            mMineMap.removeOverlay(mMapCar);
            mMapCar.release();
            mMapCar = null;
        }
        if (mSmallMineMap != null && mSmallMapCar != null) {
            mSmallMineMap.removeOverlay(mSmallMapCar);
            mSmallMapCar.release();
            mSmallMapCar = null;
        }
    }
    public void deleteNaviCompassOverlay() {
        if (mNaviCompassOverlay != null) {
            mMineMap.removeOverlay(mNaviCompassOverlay);
            mNaviCompassOverlay = null;
        }
    }
    public void deleteNavigateArrow(){
        if(mNavigateArrow != null){
            mMineMap.removeOverlay(mNavigateArrow);
            mNavigateArrow.release();
            mNavigateArrow = null;
        }
    }
    public void deleteRoute() {
        if (mRoute != null) {
            mMineMap.removeOverlay(mRoute);
            mRoute = null;
        }
        if (mSmallRoute != null) {
            // mSmallRoute is non-null only if drawRoute ran with a small map present, so
            // mSmallMineMap is available here.
            mSmallMineMap.removeOverlay(mSmallRoute);
            mSmallRoute = null;
        }
    }
    public void deletePoiSearchResultLayer() {
        // Clears the POIs but keeps the layer and its click listener, so showPoiSearchResultLayer
        // can fill it again without another init.
        mPoiSearchResultLayer.clearAllPois();
    }

    public void deletePoiMarker() {
        // Removes only the marker last stored by addPoiMarker.
        if (mPoiMarker != null) {
            mMineMap.removeMarker(mPoiMarker);
            mPoiMarker = null;
        }
    }
    public void removeAllOverlays(){
        // Clears both maps and the POI layer in one pass. Only the navigation-related fields are
        // reset afterwards, so their lazy creators build new objects on the next call.
        mMineMap.removeAllMarkers();
        mMineMap.removeAllOverlays();
        deletePoiSearchResultLayer();
        if (mSmallMineMap != null) {
            mSmallMineMap.removeAllMarkers();
            mSmallMineMap.removeAllOverlays();
        }
        // Hands a null route to the label before the reference is dropped; if no label exists yet,
        // one is created first.
        showDestinationLabel(null);
        // These fields must be null because drawNavingCar, drawStartAndEndMyLocationStyle and
        // showNavingCarPosition create objects only when the fields are null; stale references
        // would otherwise point at removed overlays.
        mRoute = null;
        mMapCar = null;
        mSmallMapStartPoint = null;
        mSmallMapEndPoint = null;
        mSmallRoute = null;
        mSmallMapCar = null;
        mNaviCompassOverlay = null;
        mDestinationLabel = null;
    }
    public void switch2D(){
        // Elevation 90 with the default style and no satellite layer. switch3D differs only in
        // using elevation 0.
        mMineMap.setElevation(90f);
        mMineMap.setStyleClass("DEFAULT");
        mMineMap.enableSatelliteLayer(false);
    }

    public void switchSatelliteLayer(){
        mMineMap.setElevation(90f);
        // The satellite source is set with type 0 and GCJ02 coordinates before the SATELLITE style
        // class and the satellite layer are enabled.
        mMineMap.setSatelliteImageType(0, CoordType.GCJ02);
        mMineMap.setStyleClass("SATELLITE");
        mMineMap.enableSatelliteLayer(true);
    }
    public void switch3D(){
        mMineMap.setElevation(0f);
        mMineMap.setStyleClass("DEFAULT");
        mMineMap.enableSatelliteLayer(false);
    }

    /**
     * Guards mapbound so that the bound area is halved only once per presenter instance.
     */
    int count = 0;
    public void mapbound(){
        // Example: a bound of (0, 0, 1000, 800) becomes (0, 0, 500, 400). Later calls leave it
        // alone because count is already 1.
        if(count == 0){
            Rect bound = mMineMap.getBoundArea();
            // Integer division truncates each edge toward zero, so odd values lose their half
            // unit.
            Rect newBound = new Rect(bound.left/2, bound.top/2, bound.right/2, bound.bottom/2);
            mMineMap.setBoundArea(newBound);
            count++;
        }
    }

    /**
     * Holder idiom: the instance is built when this nested class is first loaded, which happens on
     * the first getInstance call.
     */
    private static class SingletonHolder {
        public static final MapPresenter instance = new MapPresenter();
    }
}
