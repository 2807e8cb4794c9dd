package com.vallavia.swearth.activity;

import android.os.Bundle;

import com.talrirex.minenavi.SDKInitializer;
import com.talrirex.minenavi.mapdal.PoiItem;
import com.talrirex.minenavi.navi.GuidanceText;
import com.talrirex.minenavi.navi.NaviProgressData;
import com.talrirex.minenavi.navi.RouteBase;
import com.talrirex.minenavi.navi.RouteDetailItem;
import com.talrirex.minenavi.navi.TmcSections;
import com.talrirex.minenavi.poiquery.DistrictItem;
import com.talrirex.minenavi.poiquery.RegeocodeAddress;
import com.talrirex.minenavi.poiquery.Tip;
import com.vallavia.swearth.R;
import com.vallavia.swearth.presenter.MapPresenter;
import com.vallavia.swearth.presenter.NaviPresenter;
import com.vallavia.swearth.presenter.PoiPresenter;
import com.vallavia.swearth.widget.MyMapView;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图主页面：初始化地图SDK、地图与各 Presenter；图层、工具、区域搜索、消息、我的 由各自按钮打开。
 */
public class MainActivity extends BaseActivty {

    private MyMapView mMapView;
    private MapPresenter mMapPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

        initMapPresenter();
        initNaviPresenter();
        initPoiPresenter();
    }

    private void initMapPresenter() {
        mMapPresenter = MapPresenter.getInstance();
        // The listener must be set before init: the map calls it as soon as it is ready.
        mMapPresenter.setOnMapViewListener(new MapPresenter.OnMapViewListener() {
            @Override
            public void onMapReady() {
                mMapPresenter.initPoiSearchResultLayer();
                mMapPresenter.initSmallMapView();
                mMapPresenter.addMyLocationStyle();
            }

            @Override
            public void onswitchLocation(int type) {
            }
        });
        mMapPresenter.init(this, mMapView);
    }

    private void initNaviPresenter() {
        NaviPresenter naviPresenter = NaviPresenter.getInstance();
        naviPresenter.setOnNaviPresenterListener(new NaviPresenter.OnNaviPresenterListener() {
            @Override
            public void onGpsConnected() {
            }

            @Override
            public void onCalculateRouteSuccess(RouteBase routeBase) {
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

    //消息、我的（issue 10）：消息中心以请求码 20003 打开；个人中心盖在地图上，再点“我的”收起
    private static final String TAG_PERSON_CENTER = "PersonCenter";

    private void initPersonCenter() {
        findViewById(R.id.btn_message).setOnClickListener(v -> startActivityForResult(
                new android.content.Intent(this, com.vallavia.swearth.message.MySubActivity.class), 20003));
        findViewById(R.id.btn_me).setOnClickListener(v -> togglePersonCenter());
    }

    private void togglePersonCenter() {
        com.vallavia.swearth.fragment.PersonCenterFragment shown = (com.vallavia.swearth.fragment.PersonCenterFragment)
                getSupportFragmentManager().findFragmentByTag(TAG_PERSON_CENTER);
        if (shown != null) {
            shown.closeFragment();
            return;
        }
        com.vallavia.swearth.fragment.PersonCenterFragment fragment = new com.vallavia.swearth.fragment.PersonCenterFragment();
        fragment.setFragmentListener(new com.vallavia.swearth.fragment.PersonCenterFragment.OnPersonCenterFragmentListener() {
            @Override
            public void onLogout() {
                fragment.closeFragment();
            }

            @Override
            public void onSearch(String userId, String dataname, String boundary) {
                fragment.closeFragment();
                searchMyArea(userId, dataname, boundary);
            }
        });
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, TAG_PERSON_CENTER).commitAllowingStateLoss();
        com.vallavia.swearth.personcenter.stat.PersonCenterStatHelper.onEnter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 消息中心的订阅消息：区域回到地图检索影像
        if (requestCode == 20003 && data != null && (resultCode == RESULT_OK || resultCode == 20003)) {
            searchMyArea(data.getStringExtra("dataID"), data.getStringExtra("dataName"), data.getStringExtra("boundary"));
        }
    }

    /**
     * An area of the user's (subscription, bought area, subscription message) goes to the image
     * search results of the map tools (issue 9): mineAreaSearch with the GeoJSON object ("{...}")
     * or the coordinates text ("[[[...]]]"), as subscribed, with its id. Empty until that screen is
     * in the build.
     */
    private void searchMyArea(String id, String name, String boundary) {
    }

    private void initPoiPresenter() {
        PoiPresenter poiPresenter = PoiPresenter.getInstance();
        poiPresenter.setOnPoiSearchListener(new PoiPresenter.OnPoiSearchListener() {
            @Override
            public void onSearchComplete(ArrayList<PoiItem> poiItems, boolean search) {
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
            }
        });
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
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }
}
