/*
 * Main map screen. onCreate starts the map SDK, the layout and the user buttons, then the map,
 * navigation and POI presenters, each a singleton given a listener that sends results to the map
 * or to toasts. When the map reports ready, the selected satellite base map, the road network and
 * the published markers are loaded. Tool buttons open dialogs or popups whose choices put one tool
 * fragment at a time into the fl_map_tool container. Drawn areas, district boundaries and the
 * user's own areas all end in an ImageSearchResultFragment whose close clears it and reloads the
 * base map, while EventBus messages drive measuring, the login refresh and the first location fix.
 */
package com.vallavia.swearth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lxj.xpopup.XPopup;
import com.talrirex.minenavi.SDKInitializer;
import com.talrirex.minenavi.map.MineMap;
import com.talrirex.minenavi.mapdal.CoordType;
import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.minenavi.mapdal.PoiItem;
import com.talrirex.minenavi.navi.GuidanceText;
import com.talrirex.minenavi.navi.NaviProgressData;
import com.talrirex.minenavi.navi.RouteBase;
import com.talrirex.minenavi.navi.RouteDetailItem;
import com.talrirex.minenavi.navi.TmcSections;
import com.talrirex.minenavi.poiquery.DistrictItem;
import com.talrirex.minenavi.poiquery.RegeocodeAddress;
import com.talrirex.minenavi.poiquery.Tip;
import com.talrirex.minenavi.util.Tools;
import com.vallavia.swearth.R;
import com.vallavia.swearth.daily.ImageSearchResultFragment;
import com.vallavia.swearth.db.model.UserInfo;
import com.vallavia.swearth.dialog.LayerSelectDialog;
import com.vallavia.swearth.engine.UserManager;
import com.vallavia.swearth.engine.loaction.MyLocationProvider;
import com.vallavia.swearth.fragment.MapSearchAreaFragment;
import com.vallavia.swearth.fragment.MapSearchFragment;
import com.vallavia.swearth.fragment.MeasureFragment;
import com.vallavia.swearth.fragment.PersonCenterFragment;
import com.vallavia.swearth.fragment.TraceFragment;
import com.vallavia.swearth.layer.LayerConstant;
import com.vallavia.swearth.layer.LayerHelper;
import com.vallavia.swearth.net.HttpConfig;
import com.vallavia.swearth.operation.LowAltitudeEconomyActivity;
import com.vallavia.swearth.personcenter.stat.PersonCenterStatHelper;
import com.vallavia.swearth.presenter.MapPresenter;
import com.vallavia.swearth.presenter.NaviPresenter;
import com.vallavia.swearth.presenter.PoiPresenter;
import com.vallavia.swearth.toolbox.ToolsSelectDialog;
import com.vallavia.swearth.toolbox.stat.ToolboxStatHelper;
import com.vallavia.swearth.utils.BitmapUtils;
import com.vallavia.swearth.utils.CommonUtil;
import com.vallavia.swearth.utils.DrawCellUtils;
import com.vallavia.swearth.utils.MapSearchAreaUtils;
import com.vallavia.swearth.utils.MapSearchPointUtils;
import com.vallavia.swearth.utils.MeasureAreaUtils;
import com.vallavia.swearth.utils.MeasureLineUtils;
import com.vallavia.swearth.utils.OneKeyLoginUtils;
import com.vallavia.swearth.utils.ScreenUtil;
import com.vallavia.swearth.utils.eventBus.EventCode;
import com.vallavia.swearth.utils.eventBus.EventMessage;
import com.vallavia.swearth.widget.CitySelectPopup;
import com.vallavia.swearth.widget.MapSearchPopup;
import com.vallavia.swearth.widget.MyMapView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 地图主页面：初始化地图SDK、地图与各 Presenter；图层、工具、区域搜索、消息、我的 由各自按钮打开。
 */
public class MainActivity extends BaseActivty {

    /**
     * Gets the activity's resume, pause and destroy calls forwarded to it.
     */
    private MyMapView mMapView;
    /**
     * Presenter singleton; most methods here reach the MineMap through it, so it has to be set
     * before any map callback runs.
     */
    private MapPresenter mMapPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is started before setContentView; on failure its message is shown as a toast and
        // setup continues.
        SDKInitializer.initialize(this, new SDKInitializer.InitListener() {
            @Override
            public void onInitSuccess() {
            }

            @Override
            public void onInitFailed(String msg) {
                showMiddleToast(msg);
            }
        });
        setContentView(R.layout.activity_main);
        mMapView = findViewById(R.id.map_view);
        initPersonCenter();

        // initMapPresenter assigns mMapPresenter, which the navi and POI listeners use when they
        // later report routes or results.
        initMapPresenter();
        initNaviPresenter();
        initPoiPresenter();
        initMapTools();
    }

    private void initMapPresenter() {
        mMapPresenter = MapPresenter.getInstance();
        // The listener must be set before init: the map calls it as soon as it is ready.
        mMapPresenter.setOnMapViewListener(new MapPresenter.OnMapViewListener() {
            @Override
            public void onMapReady() {
                // Runs when the map is usable: the result layer, small map and location style are
                // set up before onMapToolsReady loads the base map and markers.
                mMapPresenter.initPoiSearchResultLayer();
                mMapPresenter.initSmallMapView();
                mMapPresenter.addMyLocationStyle();
                onMapToolsReady();
            }

            @Override
            public void onswitchLocation(int type) {
                // A type of 1 selects the location button; any other type unselects it.
                findViewById(R.id.btn_location).setSelected(type == 1);
            }
        });
        mMapPresenter.init(this, mMapView);
        // 定位按钮：在跟随（定位点随方向转动）与隐藏定位点之间切换
        findViewById(R.id.btn_location).setOnClickListener(v -> mMapPresenter.switchLocation());
    }

    private void initNaviPresenter() {
        NaviPresenter naviPresenter = NaviPresenter.getInstance();
        naviPresenter.setOnNaviPresenterListener(new NaviPresenter.OnNaviPresenterListener() {
            @Override
            public void onGpsConnected() {
            }

            @Override
            public void onCalculateRouteSuccess(RouteBase routeBase) {
                // Routes are drawn by the map presenter, and route and reroute failures only show
                // a toast; the other callbacks have empty bodies.
                mMapPresenter.drawRoute(routeBase);
            }

            @Override
            public void onCalculateRouteFailed(String message) {
                showMiddleToast(message);
            }

            @Override
            public void onRouteDetailBrowserLoaded(List<RouteDetailItem> items) {
            }

            @Override
            public void onTracking(float process) {
            }

            @Override
            public void onDataUpdated(NaviProgressData progressData) {
            }

            @Override
            public void onTextChanged(GuidanceText text) {
            }

            @Override
            public void onDistanceChanged(int distance) {
            }

            @Override
            public void onTiBarUpdated(TmcSections sections) {
            }

            @Override
            public void onArriveDestination() {
            }

            @Override
            public void onSimNaviBegin() {
            }

            @Override
            public void onSimNaviEnd() {
            }

            @Override
            public void onNaviBegin() {
            }

            @Override
            public void onRerouteFailed(String message) {
                showMiddleToast(message);
            }
        });
        naviPresenter.init(this);
    }

    //消息、我的：消息中心以请求码 20003 打开；个人中心盖在地图上，再点“我的”收起；未登录时先登录
    private static final String TAG_PERSON_CENTER = "PersonCenter";

    private void initPersonCenter() {
        // message.MySubActivity, not this package's older copy
        findViewById(R.id.btn_message).setOnClickListener(v -> startActivityForResult(
                new Intent(this, com.vallavia.swearth.message.MySubActivity.class), 20003));
        findViewById(R.id.btn_me).setOnClickListener(v -> togglePersonCenter());
    }

    private void togglePersonCenter() {
        // Found by its tag, so a second press on "me" closes the open fragment instead of adding
        // another.
        PersonCenterFragment shown = (PersonCenterFragment) getSupportFragmentManager().findFragmentByTag(TAG_PERSON_CENTER);
        if (shown != null) {
            shown.closeFragment();
            return;
        }
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // A null user or a login flag of 0 counts as logged out and starts the one-key login
        // instead of opening the fragment.
        if (userInfo == null || userInfo.getLoginFlg() == 0) {
            OneKeyLoginUtils.getInstance().initAuthLoginListener(this);
            return;
        }
        PersonCenterFragment fragment = new PersonCenterFragment();
        fragment.setFragmentListener(new PersonCenterFragment.OnPersonCenterFragmentListener() {
            @Override
            public void onLogout() {
                // Logging out closes the overlay; choosing an area also closes it and then
                // searches that area with isSub 1.
                fragment.closeFragment();
            }

            @Override
            public void onSearch(String userId, String dataname, String boundary) {
                fragment.closeFragment();
                searchMyArea(userId, dataname, boundary, 1);
            }
        });
        // Added over the whole content view, not into the tool container, so it covers the map
        // without replacing a tool fragment; commitAllowingStateLoss lets the tap commit even
        // after the state was saved.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, TAG_PERSON_CENTER).commitAllowingStateLoss();
        PersonCenterStatHelper.onEnter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 消息中心的订阅消息：区域回到地图检索影像
        if (requestCode == 20003 && data != null && (resultCode == RESULT_OK || resultCode == 20003)) {
            searchMyArea(data.getStringExtra("dataID"), data.getStringExtra("dataName"), data.getStringExtra("boundary"),
                    data.getIntExtra("isSub", 1));
        }
        // 验证码登录页的“本机号码一键登录”：一键登录接着走
        if (requestCode == 1004 && resultCode == RESULT_OK) {
            OneKeyLoginUtils.getInstance().initAuthLoginListener(this);
        }
    }

    /**
     * An area of the user's (subscription, bought area, subscription message) goes to the image
     * search results of the map tools: mineAreaSearch with the GeoJSON object ("{...}")
     * or the coordinates text ("[[[...]]]"), subscribed or not (isSub), with its id.
     */
    private void searchMyArea(String id, String name, String boundary, int isSub) {
        ImageSearchResultFragment fragment = newSearchResult(ImageSearchResultFragment.SEARCH_COMMON);
        // A boundary whose trimmed text starts with "{" is parsed as a GeoJSON object; any other
        // text, null included, is passed on as it is. For example, {"type":"Polygon",...} goes as
        // an object and [[[116.3,39.9],...]] goes as a string.
        if (boundary != null && boundary.trim().startsWith("{")) {
            fragment.mineAreaSearch(name, JSONObject.parseObject(boundary), isSub, id);
        } else {
            fragment.mineAreaSearch(name, boundary, isSub, id);
        }
        // shown after the search: its view shows the subscribed state set before it was made
        showToolFragment(fragment);
    }

    private void initPoiPresenter() {
        PoiPresenter poiPresenter = PoiPresenter.getInstance();
        poiPresenter.setOnPoiSearchListener(new PoiPresenter.OnPoiSearchListener() {
            @Override
            public void onSearchComplete(ArrayList<PoiItem> poiItems, boolean search) {
                // A null list leaves the result layer unchanged.
                if (poiItems != null) {
                    mMapPresenter.showPoiSearchResultLayer(poiItems);
                }
            }

            @Override
            public void onIdSearch(PoiItem poiItem, boolean search) {
            }

            @Override
            public void onGetInputtips(List<Tip> list) {
            }

            @Override
            public void onRegeocodeSearched(RegeocodeAddress regeocodeAddress) {
            }

            @Override
            public void onDistrictSearch(DistrictItem districtItem) {
                // District results go to onDistrictFound, which acts only after showCitySelect has
                // set mDistrictCode.
                onDistrictFound(districtItem);
            }
        });
        // init runs with the listener already set, and each search type is set up after it.
        poiPresenter.init(this);
        poiPresenter.initPoiSearch();
        poiPresenter.initInputtips();
        poiPresenter.initRegeocode();
        poiPresenter.initDistrictSearch();
        poiPresenter.initRoutePOISearch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume is forwarded after super.onResume and pause before super.onPause.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // a map screen opened again locates anew (posts 1010 on its first fix)
        MyLocationProvider.getInstance().clearLocation(this);
        mMapView.onDestroy();
        super.onDestroy();
    }

    //------------------------- 地图工具：图层、工具箱（测量、涂鸦、轨迹）、区域搜索 -------------------------

    private static final String BASE_MAP_PRODUCT_ID = "101";

    /**
     * Wires the tool buttons and starts location updates; runs after the presenters in onCreate.
     */
    private void initMapTools() {
        // ScreenUtil gets this activity and its window before any tool is opened.
        ScreenUtil.getInstance().init(this, getWindow());
        findViewById(R.id.btn_layer).setOnClickListener(v -> showLayerDialog());
        findViewById(R.id.btn_tools).setOnClickListener(v -> showToolsDialog());
        findViewById(R.id.btn_area_search).setOnClickListener(this::showMapSearchPopup);
        findViewById(R.id.btn_city_search).setOnClickListener(v -> showCitySelect());
        // 定位：首次定位发 1010，之后发 1007；轨迹记录读取其位置
        MyLocationProvider.getInstance().preInitLocation();
        MyLocationProvider.getInstance().initLocation();
    }

    /**
     * 地图可用后：加载所选底图、路网开关、发布的标注（登录后）
     */
    private void onMapToolsReady() {
        switchBaseMap();
        // The road network follows the saved rl_route_line flag, both here and when the layer
        // dialog changes it.
        mMapPresenter.getMineMap().enableBasicMap(CommonUtil.getflag(this, "rl_route_line"));
        // Once DrawCellUtils has its marker data, showPublishMarkers applies the marker flag to
        // it.
        DrawCellUtils.getInstance().setListener(data -> showPublishMarkers());
        DrawCellUtils.getInstance().initMapListener(this, mMapView, mMapPresenter.getMineMap());
    }

    //标注开关：打开时显示发布的标注
    private void showPublishMarkers() {
        // The rl_mark flag is negated: a true flag passes false to updateMarkersState, and a false
        // one passes true.
        DrawCellUtils.getInstance().updateMarkersState(!CommonUtil.getflag(this, "rl_mark"));
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    public void onMessage(EventMessage message) {
        // Read once per message; it may be null before the map is ready, and only FIRST_LOCATION
        // checks that.
        MineMap mineMap = mMapPresenter.getMineMap();
        switch (message.getCode()) {
            case EventCode.LOGIN_SUCCESS://登录成功：底图用新的 ak，加载发布的标注
                // Rebuilding the satellite URL picks up the ak of the user who has just logged in.
                switchBaseMap();
                DrawCellUtils.getInstance().getDataList();
                break;
            case EventCode.MEASURE_DISTANCE://测距
                // Distance and area measuring exclude each other: starting one clears the other's
                // drawing before it takes the map listener.
                MeasureAreaUtils.getInstance().clearMapView();
                MeasureLineUtils.getInstance().initMapListener(this, mMapView, mineMap);
                break;
            case EventCode.MEASURE_AREA://测面
                MeasureLineUtils.getInstance().clearMapView();
                MeasureAreaUtils.getInstance().initMapListener(this, mMapView, mineMap);
                break;
            case EventCode.MEASURE_CLEAR://清除
                MeasureLineUtils.getInstance().clearMapView();
                MeasureAreaUtils.getInstance().clearMapView();
                break;
            case EventCode.MEASURE_EXIT://退出测量
                closeToolFragment();
                break;
            case EventCode.FIRST_LOCATION://首次定位：地图移到当前位置
                LatLng location = MyLocationProvider.getInstance().locationPoint;
                // Without a map or a fix the message is ignored; otherwise the fix becomes the map
                // centre as an NDS point.
                if (mineMap != null && location != null) {
                    mineMap.setWorldCenterNds(Tools.latLngToNdsPoint(location));
                }
                break;
        }
    }

    //图层：底图、标注、路网、低空态势
    private void showLayerDialog() {
        LayerSelectDialog dialog = new LayerSelectDialog(this, R.style.FullScreenDialogStyle);
        dialog.setListener(new LayerSelectDialog.ILayerSelectDialogListener() {
            @Override
            public void onSelectIndex(int index) {
                // 0 applies the marker flag, 1 the road network flag and 2 opens the low-altitude
                // screen; any other index does nothing.
                if (index == 0) {
                    showPublishMarkers();
                } else if (index == 1) {
                    mMapPresenter.getMineMap().enableBasicMap(CommonUtil.getflag(MainActivity.this, "rl_route_line"));
                } else if (index == 2) {
                    startActivity(new Intent(MainActivity.this, LowAltitudeEconomyActivity.class));
                }
            }

            @Override
            public void onBasemapSelected() {
                switchBaseMap();
            }
        });
        dialog.show();
    }

    /**
     * 底图：LayerHelper 中选中的年份（0 为 2024，1 为 2022，2 为 2023）的影像服务给卫星底图图层
     */
    private void switchBaseMap() {
        MineMap mineMap = mMapPresenter.getMineMap();
        if (mineMap == null) {
            return;
        }
        // Only the 2022 and 2023 index constants switch the URL; any other index keeps
        // BASE_MAP_URL.
        int index = LayerHelper.getInstance().getSelectBaseIndex();
        String url = HttpConfig.BASE_MAP_URL;
        if (index == LayerConstant.SP_VALUE_LAYER_BASE_INDEX_2022) {
            url = HttpConfig.BASE_MAP_URL_2022;
        } else if (index == LayerConstant.SP_VALUE_LAYER_BASE_INDEX_2023) {
            url = HttpConfig.BASE_MAP_URL_2023;
        }
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        // Logged-out users get the ak "guest". With ak "abc" the layer URL becomes url + "?ak=abc"
        // + MAP_BASE_URL_SUFFIX + "101".
        String ak = userInfo != null && userInfo.getLoginFlg() != 0 ? userInfo.getAk() : "guest";
        mineMap.setSatelliteUrl(url + "?ak=" + ak + HttpConfig.MAP_BASE_URL_SUFFIX + BASE_MAP_PRODUCT_ID);
        // The imagery is set as the base satellite source in GCJ02 coordinates before the layer is
        // turned on.
        mineMap.setSatelliteImageType(MineMap.SatelliteImageSource.baseSatellite, CoordType.GCJ02);
        mineMap.enableBaseSatelliteLayer(true);
    }

    //工具箱：0 测量，1 涂鸦，2 轨迹
    private void showToolsDialog() {
        ToolboxStatHelper.onPopup();
        ToolsSelectDialog dialog = new ToolsSelectDialog(this, R.style.FullScreenDialogStyle);
        dialog.setListener(index -> {
            // Any index other than 0 and 1 opens the trace tool.
            if (index == 0) {
                openMeasure();
            } else if (index == 1) {
                openDoodle();
            } else {
                openTrace();
            }
        });
        dialog.show();
    }

    //测量：打开时为测距，1002 测距、1003 测面、1004 清除、1005 返回
    private void openMeasure() {
        ToolboxStatHelper.onMeasure();
        // Measuring starts as distance: line measuring takes the map clicks before the fragment is
        // shown.
        MeasureLineUtils.getInstance().initMapListener(this, mMapView, mMapPresenter.getMineMap());
        showToolFragment(MeasureFragment.newInstance());
    }

    //涂鸦：当前地图截图作为画布
    private void openDoodle() {
        ToolboxStatHelper.onDoodle();
        BitmapUtils.drawCavans(mMapView.screenShot());
        startActivity(new Intent(this, ScrawlActivity.class));
    }

    private void openTrace() {
        ToolboxStatHelper.onTrace();
        TraceFragment fragment = new TraceFragment();
        // Closing the trace tool removes it through closeToolFragment, which also clears the map
        // click listener.
        fragment.setOnTraceFragmentListener(this::closeToolFragment);
        fragment.setTraceMap(mMapPresenter.getMineMap(), mMapView);
        showToolFragment(fragment);
    }

    //区域搜索：0 框选，1 绘制多边形
    private void showMapSearchPopup(View anchor) {
        MapSearchPopup popup = new MapSearchPopup(this);
        popup.setListener(index -> {
            if (index == 0) {
                openMapSearch();
            } else {
                openMapSearchArea();
            }
        });
        new XPopup.Builder(this).atView(anchor).asCustom(popup).show();
    }

    private void openMapSearch() {
        MineMap mineMap = mMapPresenter.getMineMap();
        MapSearchPointUtils utils = MapSearchPointUtils.getInstance();
        utils.initMapListener(this, mMapView, mineMap);
        utils.setOnMapSearchPointListener(BaseActivty::showMiddleToast);
        MapSearchFragment fragment = new MapSearchFragment();
        fragment.setOnMapSearchFragmentListener(new MapSearchFragment.OnMapSearchFragmentListener() {
            @Override
            public void onEnlargeAction() {
                // Enlarge zooms in by exactly one level from the current zoom.
                mineMap.setZoomLevel(mineMap.getZoomLevel() + 1);
            }

            @Override
            public void onSearchAction() {
                // The drawn points go to searchDrawnArea, which clears the drawing only if there
                // are enough of them.
                searchDrawnArea(utils.getmListLatLng(), utils::clearMapView);
            }

            @Override
            public void onBackBtnClick() {
                utils.clearMapView();
                closeToolFragment();
            }
        });
        showToolFragment(fragment);
    }

    private void openMapSearchArea() {
        MapSearchAreaUtils utils = MapSearchAreaUtils.getInstance();
        utils.initMapListener(this, mMapView, mMapPresenter.getMineMap());
        utils.setOnMapSearchAreaListener(new MapSearchAreaUtils.MapSearchAreaListener() {
            @Override
            public void onShowMessage(String message) {
                showMiddleToast(message);
            }

            @Override
            public void onSearchAction() {
                searchDrawnArea(utils.getmListLatLng(), utils::clearMapView);
            }
        });
        MapSearchAreaFragment fragment = new MapSearchAreaFragment();
        // The back action clears the drawn polygon before the fragment is removed.
        fragment.setOnMapSearchAreaFragmentListener(() -> {
            utils.clearMapView();
            closeToolFragment();
        });
        showToolFragment(fragment);
    }

    /**
     * 绘制的区域（至少三个点）：清除绘制，检索区域内的影像
     */
    private void searchDrawnArea(List<LatLng> drawn, Runnable clearDrawing) {
        // Copied first, so the search keeps its points after clearDrawing runs.
        List<LatLng> points = new ArrayList<>(drawn);
        // Fewer than three points cannot form an area: with two points a toast is shown, the
        // drawing stays and no search starts.
        if (points.size() < 3) {
            showMiddleToast(getString(R.string.map_search_too_few_points));
            return;
        }
        clearDrawing.run();
        // openSearchResult shows the fragment with commitNow, so it is attached before
        // selectAreaSearch starts.
        openSearchResult(ImageSearchResultFragment.SEARCH_MAP).selectAreaSearch(points);
    }

    /**
     * 影像查询结果页；返回时清除结果图层，恢复底图
     */
    private ImageSearchResultFragment openSearchResult(int state) {
        // Unlike searchMyArea, which searches before showing, this shows first and lets the caller
        // start the search.
        ImageSearchResultFragment fragment = newSearchResult(state);
        showToolFragment(fragment);
        return fragment;
    }

    private ImageSearchResultFragment newSearchResult(int state) {
        ImageSearchResultFragment fragment = new ImageSearchResultFragment();
        fragment.setMapInfo(mMapPresenter.getMineMap(), this);
        fragment.setSearchState(state);
        // Closing the results clears their map layers, removes the fragment and reloads the
        // satellite base map that the results replaced.
        fragment.setSearchResultFragmentListener(searchState -> {
            fragment.clearMapInfo();
            closeToolFragment();
            switchBaseMap();
        });
        return fragment;
    }

    //行政区检索：选区划，查其边界，检索边界内的影像
    private String mDistrictCode;

    private void showCitySelect() {
        CitySelectPopup popup = new CitySelectPopup(this, 1, (name, code, level) -> {
            // The code is kept so that onDistrictFound can pass it on; onDistrictFound clears it,
            // so later district results without a new selection are ignored.
            mDistrictCode = code;
            PoiPresenter.getInstance().startDistrictSearch(code);
        });
        new XPopup.Builder(this).asCustom(popup).show();
    }

    /**
     * 区划边界（每段为 "lng,lat;lng,lat;..."）作为 MultiPolygon 查询影像
     */
    private void onDistrictFound(DistrictItem districtItem) {
        String[] rings = districtItem.districtBoundary();
        // Missing code or an empty boundary skips the search.
        if (mDistrictCode == null || rings == null || rings.length == 0) {
            return;
        }
        JSONArray polygons = new JSONArray();
        for (String ring : rings) {
            JSONArray points = new JSONArray();
            // Each ring becomes one polygon with a single outer ring: "116.1,39.9;116.2,40.0"
            // gives [[[116.1,39.9],[116.2,40.0]]] inside the MultiPolygon coordinates.
            for (String lngLat : ring.split(";")) {
                String[] pair = lngLat.split(",");
                points.add(new JSONArray(Arrays.asList(Double.parseDouble(pair[0]), Double.parseDouble(pair[1]))));
            }
            polygons.add(new JSONArray(Collections.singletonList(points)));
        }
        JSONObject boundary = new JSONObject();
        boundary.put("type", "MultiPolygon");
        boundary.put("coordinates", polygons);
        JSONObject params = new JSONObject();
        params.put("boundary", boundary);
        // The boundary is sent under "boundary" together with the district code in a common
        // search.
        openSearchResult(ImageSearchResultFragment.SEARCH_COMMON).setRequestParams(params, mDistrictCode);
        mDistrictCode = null;
    }

    private void showToolFragment(Fragment fragment) {
        // replace keeps at most one fragment in fl_map_tool, and commitNow applies it at once so
        // callers can use the fragment right away.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_map_tool, fragment).commitNow();
    }

    private void closeToolFragment() {
        // The map click listener a tool set is cleared even when the container holds no fragment.
        mMapView.addOnMapClickListener(null);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_map_tool);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        }
    }
}
