/*
 * Plans a driving route between two points of interest, lets the user pick one of the returned
 * routes, then runs real or simulated turn-by-turn navigation on a shared map. Arguments are read
 * when the view is created, a listener is registered with the navigation session and route
 * calculation starts; results and guidance come back through that listener, which draws route
 * overlays, fills the route tabs and, while navigating, moves the car model and feeds the
 * navigation view. The navigation flag gates the guidance callbacks and back-press handling.
 * Ending navigation restores the route-selection screen and removes the car and compass overlays.
 */
package com.talrirex.minenavi.addons;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrirex.minenavi.R;
import com.talrirex.minenavi.map.CompassOverlay;
import com.talrirex.minenavi.map.MarkerOptions;
import com.talrirex.minenavi.map.MineMap;
import com.talrirex.minenavi.map.Model;
import com.talrirex.minenavi.map.ModelOptions;
import com.talrirex.minenavi.map.NavigateArrow;
import com.talrirex.minenavi.map.NavigateArrowOptions;
import com.talrirex.minenavi.map.Route;
import com.talrirex.minenavi.map.RouteOptions;
import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.NdsPoint;
import com.talrirex.minenavi.mapdal.PoiFavorite;
import com.talrirex.minenavi.navi.ArrowInfo;
import com.talrirex.minenavi.navi.BusRoute;
import com.talrirex.minenavi.navi.GuidanceText;
import com.talrirex.minenavi.navi.MineNaviListener;
import com.talrirex.minenavi.navi.NaviProgressData;
import com.talrirex.minenavi.navi.NaviSession;
import com.talrirex.minenavi.navi.NaviSessionData;
import com.talrirex.minenavi.navi.RouteBase;
import com.talrirex.minenavi.navi.RouteCollection;
import com.talrirex.minenavi.navi.RoutePlan;
import com.talrirex.minenavi.navi.RouterErrorInfo;
import com.talrirex.minenavi.navi.SmoothNaviData;
import com.talrirex.minenavi.navi.TmcSections;
import com.talrirex.minenavi.tts.NaviSpeaker;
import com.talrirex.minenavi.util.NaviUtil;
import com.talrirex.minenavi.util.ScreenUtil;
import com.talrirex.minenavi.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 *  线路规划
 */
public class RouteAndNavigationFragment extends BaseFragment implements RotationController.OnScreenOrientationListener, NavigationView.OnSDKNavigationListener, FragmentBackHandler {

    /**
     * Bundle keys under which newInstance stores the start and end points and onCreateView reads
     * them back.
     */
    public static final String ARG_START_POINT = "arg_start_point";
    public static final String ARG_END_POINT = "arg_end_point";

    private TextView mStartTextView;
    private TextView mEndTextView;
    /**
     * Filled from the arguments in onCreateView; their names label the two text views, their
     * display positions place the markers and the start point's entry point places the car and
     * compass.
     */
    private PoiFavorite mStartPoint;
    private PoiFavorite mEndPoint;

    /**
     * Shared session from NaviSession.getInstance(); the listener is added in initData and removed
     * in onDestroy.
     */
    private NaviSession mNavigationSession;
    /**
     * Set only in onCalculateRouteSuccess; every later read of routes[mCurrentSelect] needs a
     * successful calculation first.
     */
    private RouteCollection mRouteCollection;
    /**
     * Overlay of the selected route from the latest drawRoute or reDrawRoute; reDrawRoute replaces
     * only this overlay and leaves the dimmed alternatives in place.
     */
    private Route mCurrentRoute;
    /**
     * Car model created lazily by drawNavigationCar and released by deleteNavigationCar, so at
     * most one exists at a time.
     */
    private Model mMapCar;
    private CompassOverlay mNavigationCompassOverlay; /// 导航过程中地图中的指北针覆盖物
    private NavigateArrow mNavigateArrow;   /// 最近的岔路口信息，大箭头

    private RotationController mRotationController;

    private LinearLayout mRouteResultLayout;
    private LinearLayout mRouteTopLayout;
    private LinearLayout mRouteBottomLayout;
    private Button mEmulatorNavigationBtn;
    private Button mNavigationBtn;
    private NavigationView mNavigationView;

    /**
     * Every route overlay currently on the map, so that drawRoute can remove them all before
     * drawing the new selection.
     */
    private List<Route> mRouteOverlayList = new ArrayList<>();

    /**
     * Tab views in the same order as the routes array, so a list index equals a route index.
     */
    private List<View> mResultTitleItemViews; //导航结果所对应的所有tab，需要实时修改tab的颜色来控制是否选中
    /**
     * Index into mRouteCollection.routes of the chosen route; reset to 0 whenever results are
     * shown and changed by tapping a tab.
     */
    private int mCurrentSelect = 0;

    private boolean mVerticalScreen = true;
    /**
     * True between startNavigation and endNavigation; guidance callbacks and the back key check
     * it.
     */
    private boolean mIsNavigation = false;
    /**
     * Set by the two buttons before startNavigation and read by pause, resume and end to choose
     * between the simulation and real navigation calls.
     */
    private boolean mIsSimNavigation = false;

    /// 导航中的指北针覆盖物比例因子数组
    private float[] mScaleFactorSize = { 1.1f, 1.3f, 1.5f, 1.7f, 1.9f };

    /**
     * Getter and setter exposing the navigation flag to other classes; the setter changes only the
     * flag and touches no session or view state.
     */
    public boolean ismIsNavigation() {
        return mIsNavigation;
    }

    public void setmIsNavigation(boolean mIsNavigation) {
        this.mIsNavigation = mIsNavigation;
    }

    /**
     * Static, so the map passed to the latest newInstance call is the one every instance of this
     * fragment draws on.
     */
    private static MineMap mMineMap;

    /**
     * @param startPoint 起点
     * @param endPoint 终点
     * @return A new instance of fragment RouteAndNavigationFragment.
     */
    public static RouteAndNavigationFragment newInstance(PoiFavorite startPoint, PoiFavorite endPoint, MineMap mineMap) {
        // Stores the map statically and puts both points into the arguments bundle so they can be
        // read back in onCreateView.
        mMineMap = mineMap;
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_START_POINT, startPoint);
        bundle.putParcelable(ARG_END_POINT, endPoint);
        RouteAndNavigationFragment fragment = new RouteAndNavigationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * initView runs before initData because the views must exist before route calculation starts
     * and its callback fills them in.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.minenavi_fragment_route_and_navi, container, false);
        Bundle bundle = getArguments();
        mStartPoint = bundle.getParcelable(ARG_START_POINT);
        mEndPoint =  bundle.getParcelable(ARG_END_POINT);
        initView(view);
        initData();
        return view;
    }

    /**
     * Stops speech and unregisters the listener so the shared session no longer calls into this
     * fragment once it is destroyed.
     */
    @Override
    public void onDestroy() {
        NaviSpeaker.stop();
        mNavigationSession.removeMineNaviListener(mineNaviListener);
        super.onDestroy();
    }

    /**
     * 竖屏
     */
    @Override
    public void portrait() {
        // The flag changes only on a real switch, so repeated portrait callbacks do not lay out
        // the navigation view again; landscape mirrors this.
        if (!mVerticalScreen) {
            mVerticalScreen = true;
            if (mNavigationView != null) {
                mNavigationView.verticalScreen();
            }
        }
    }

    /**
     * 横屏
     */
    @Override
    public void landscape() {
        // Flips to landscape only when currently in portrait, asking the navigation view to switch
        // its layout.
        if (mVerticalScreen) {
            mVerticalScreen = false;
            if (mNavigationView != null) {
                mNavigationView.horizontalScreen();
            }
        }
    }

    /**
     * The listener is added before calculateDriveRoute is called so the success or failure
     * callback that ends the loading dialog is delivered here.
     */
    private void initData() {
        mRotationController = new RotationController(getActivity(), this);

        mNavigationSession = NaviSession.getInstance();
        mNavigationSession.addMineNaviListener(mineNaviListener);
        mNavigationSession.setDataPreference(3);
        startRoute();
    }

    /**
     * Both buttons only set the simulation flag before calling startNavigation, so that flag
     * decides which session calls run later.
     */
    private void initView(View view) {
        mStartTextView = view.findViewById(R.id.tv_start);
        mStartTextView.setText(mStartPoint.name);

        mEndTextView = view.findViewById(R.id.tv_end);
        mEndTextView.setText(mEndPoint.name);

        mRouteTopLayout = view.findViewById(R.id.layout_route_top);

        mRouteBottomLayout = view.findViewById(R.id.layout_route_bottom);
        mRouteResultLayout = view.findViewById(R.id.layout_route_result);
        mEmulatorNavigationBtn = view.findViewById(R.id.btn_emulator_navi);
        mEmulatorNavigationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsSimNavigation = true;
                startNavigation();
            }
        });

        mNavigationBtn = view.findViewById(R.id.btn_navi);
        mNavigationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsSimNavigation = false;
                startNavigation();
            }
        });

        mNavigationView = (NavigationView) view.findViewById(R.id.navigationView);
        mNavigationView.setOnSDKNavigationListener(this);
    }

    /**
     * The flag is set first so guidance callbacks are processed from the start, and the car is
     * drawn before the route is taken so smooth tracking has a model to move. Simulation starts
     * only after takeRoute, with the route of the selected tab.
     */
    private void startNavigation() {
        mIsNavigation = true;
        mRotationController.setEnabled(true);
        drawNavigationCar();
        mNavigationSession.takeRoute(mRouteCollection.routes[mCurrentSelect]);
        if (mIsSimNavigation) {
            mNavigationSession.startSimulation();
            mNavigationSession.setEmulatorNaviSpeed(3);
        }
        mRouteTopLayout.setVisibility(View.GONE);
        mRouteBottomLayout.setVisibility(View.GONE);
        showNavigationView();
    }

    /**
     * Called by the navigation view, when a simulation ends and on arrival. It ends the simulation
     * only if one is still running, removes the route, clears both flags, shows the selection
     * screen again and deletes the car and compass; the orientation flag is reset to portrait.
     */
    @Override
    public void endNavigation() {
        mRotationController.enable();
        mVerticalScreen = true; //结束导航恢复竖屏状态
        if (mIsSimNavigation && mNavigationSession.isInSimulation()) {
            mNavigationSession.endSimulation();
        }
        mNavigationSession.removeRoute();
        mIsNavigation = false;
        mIsSimNavigation = false;
        showRouteView();
        deleteNavigationCar();
    }

    /**
     * Pauses the simulation or the real navigation according to the flag set when navigation
     * started.
     */
    @Override
    public void pauseNavigation() {
        if (mIsSimNavigation) {
            mNavigationSession.pauseSimulation();
        } else {
            mNavigationSession.pauseNavi();
        }
    }

    /**
     * Resumes through the same API branch that pauseNavigation used, chosen by the simulation
     * flag.
     */
    @Override
    public void resumeNavigation() {
        if (mIsSimNavigation) {
            mNavigationSession.resumeSimulation();
        } else {
            mNavigationSession.resumeNavi();
        }
    }

    /**
     * Does nothing without a map. The car and compass are each created only when absent, so a
     * second navigation start reuses overlays that were not deleted, and both begin at the start
     * point's entry point.
     */
    private void drawNavigationCar() {
        if (mMineMap == null) {
            return;
        }

        if (mMapCar == null) {
            ModelOptions modelOptions = new ModelOptions()
                    .objFile("res/3d_car.obj")
                    .position(Tools.pointToLatLng(mStartPoint.entryPoint))
                    .layer(4)
                    .heading(0)
                    .keepScaleSize(8.0f)
                    .scaleFactor(0.15f)
                    .visible(true);

            mMapCar = mMineMap.addModel(modelOptions);
        }

        // The compass scale is the screen dpi scaled and rounded to one decimal, then multiplied
        // by the first element of mScaleFactorSize, the only element read here. For 480 dpi:
        // 480*13*0.85*9*10/48000 = 9.945, rounded to 10, divided by 10 gives 1.0, times 1.1 gives
        // 1.1.
        if (mNavigationCompassOverlay == null) {
            /// 按屏幕密度计算指北针覆盖物的比例因子
            float compassSize = Math.round(ScreenUtil.getInstance().dpi * 13 * 0.85 * 9.0 * 10.0 / 48000.0) / 10.0f;
            mNavigationCompassOverlay = new CompassOverlay("map3d/compass", 105.0f);
            mNavigationCompassOverlay.setScaleFactor(compassSize * mScaleFactorSize[0]);
            mNavigationCompassOverlay.setPosition(Tools.pointToLatLng(mStartPoint.entryPoint));
            mMineMap.addOverlay(mNavigationCompassOverlay);
        }
    }

    /*
     *显示具体位置
     */
    private void showNavigationCarPosition(NdsPoint ndsPoint, float angle) {
        // Updates are made while holding the NativeEnv.SyncObject lock. A null point returns
        // without moving anything, which is what onSmoothTracking passes when it gets no data. The
        // car's position and heading and the compass position all come from the same point.
        synchronized (NativeEnv.SyncObject) {
            if (ndsPoint == null) {
                return;
            }
            mMapCar.setPositionNds(Tools.ndsPointToLatLng(ndsPoint));
            mMapCar.setHeading(angle);
            if (mNavigationCompassOverlay != null) {
                mNavigationCompassOverlay.setPositionNds(Tools.ndsPointToLatLng(ndsPoint));
            }
        }
    }

    /**
     * Each overlay is removed from the map before it is released, and the field is then nulled so
     * drawNavigationCar builds a fresh one next time.
     */
    private void deleteNavigationCar() {
        if (mMineMap != null && mMapCar != null) {
            mMineMap.removeOverlay(mMapCar);
            mMapCar.release();
            mMapCar = null;
        }
        if (mMineMap != null && mNavigationCompassOverlay != null) {
            mMineMap.removeOverlay(mNavigationCompassOverlay);
            mNavigationCompassOverlay.release();
            mNavigationCompassOverlay = null;

        }
    }

    /**
     * 移除当前引导箭头
     */
    public void deleteNavigateArrow() {
        // Called by onDeleteArrow; removes and releases the arrow and nulls the field so a deleted
        // arrow is not removed twice.
        if( mNavigateArrow != null) {
            mMineMap.removeOverlay(mNavigateArrow);
            mNavigateArrow.release();
            mNavigateArrow = null;
        }
    }

    /**
     * Hides the navigation view and shows the route top and bottom bars again after navigation
     * ends.
     */
    private void showRouteView() {
        mRouteTopLayout.setVisibility(View.VISIBLE);
        mRouteBottomLayout.setVisibility(View.VISIBLE);

        mNavigationView.setVisibility(View.INVISIBLE);

        // Fits the bounding box of the first route, not the selected one, into the same inset
        // screen rectangle used after calculation.
        mMineMap.fitWorldAreaToRect(mRouteCollection.routes[0].getBoundingBox(),
                new Rect(200, 350, ScreenUtil.getInstance().getScreenWidth() - 200, ScreenUtil.getInstance().getScreenHeight() - 200));
    }

    /**
     * Shows a loading dialog, then starts an asynchronous drive calculation with route preference
     * 0; onCalculateRouteSuccess or onCalculateRouteFailed dismisses the dialog.
     */
    private void startRoute() {
        showLoadingProgress("算路中，请稍候");
        RoutePlan routePlan = new RoutePlan();
        routePlan.setRoutePreference(0);
        NaviSession.getInstance().calculateDriveRoute(mStartPoint, null, mEndPoint, routePlan, 2);
    }

    /**
     * Receives all route and guidance events from the session; the guidance handlers act only
     * while mIsNavigation is true, and many events are ignored.
     */
    MineNaviListener mineNaviListener = new MineNaviListener() {
        @Override
        public void onSimNaviBegin() {

        }

        // A finished simulation goes through the same teardown as pressing end or arriving.
        @Override
        public void onSimNaviEnd() {
            endNavigation();
        }

        // The collection is stored before drawRoute and showRouteResult because both read it.
        // Markers use each point's display position, while the car later uses the entry point.
        @Override
        public void onCalculateRouteSuccess(RouteCollection routeCollection) {
            mRouteCollection = routeCollection;
            drawStartAndEndMarker(mStartPoint.displayPos, mEndPoint.displayPos);
            drawRoute();

            mRouteBottomLayout.setVisibility(View.VISIBLE);
            showRouteResult(routeCollection.routes);

            NaviSpeaker.enqueue("路线规划完毕");
            dismissLoadingProgress();

            //视野调整
            Rect routeRect = new Rect(200, 350, ScreenUtil.getInstance().getScreenWidth() - 200, ScreenUtil.getInstance().getScreenHeight() - 200);
            // The target rectangle keeps 200 px from the left, right and bottom edges and 350 px
            // from the top; on a 1080x1920 screen it is (200, 350, 880, 1720), and the first
            // route's box is fitted into it.
            Rect boundingBox = routeCollection.routes[0].getBoundingBox();
            mMineMap.fitWorldAreaToRect(boundingBox, routeRect);
        }

        @Override
        public void onCalculateBusSuccess(List<BusRoute> busRoutes) {

        }

        // Maps each known error code to a short toast text; the spoken failure notice and
        // dismissal of the loading dialog happen for every code.
        @Override
        public void onCalculateRouteFailed(RouterErrorInfo routerErrorInfo) {
            int errCode = routerErrorInfo.errCode;
            String message = null;
            switch (errCode) {
                case RouterErrorInfo.Type.OriDestTooNear:
                    message = "起点和终点距离太近";
                    break;
                case RouterErrorInfo.Type.SetOriFailed:
                    message = "设置起点失败";
                    break;
                case RouterErrorInfo.Type.SetDestFailed:
                    message = "设置终点失败";
                    break;
                case RouterErrorInfo.Type.ComputeFailed:
                    message = "路线计算失败";
                    break;
                case RouterErrorInfo.Type.MissingSubfiles:
                    message = "缺少途径省份数据";
                    break;
                case RouterErrorInfo.Type.NotEnoughMemory:
                    message = "没有足够的内存可以使用";
                    break;
                case RouterErrorInfo.Type.NetworkError:
                    message = "网络连接错误";
                    break;
                case RouterErrorInfo.Type.oriNoData:
                    message = "起点所在位置没有数据";
                    break;
                case RouterErrorInfo.Type.destNoData:
                    message = "重点所在位置没有数据";
                    break;
                case RouterErrorInfo.Type.waypointNoData:
                    message = "途经点所在位置没有数据";
                    break;
                case RouterErrorInfo.Type.oriAuthError:
                    message = "起点所在位置数据授权错误";
                    break;
                case RouterErrorInfo.Type.destAuthError:
                    message = "终点所在位置数据授权错误";
                    break;
                case RouterErrorInfo.Type.waypointAuthError:
                    message = "途经点所在位置数据授权错误";
                    break;
            }
            // Error codes not listed leave message null. No toast is shown for them, but the spoken
            // failure and the dismissal still happen.
            if (message != null) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
            NaviSpeaker.enqueue("路线规划失败");
            dismissLoadingProgress();
        }

        // Arrows are added only during navigation. Each call overwrites mNavigateArrow with the
        // new arrow, and removal relies on onDeleteArrow.
        @Override
        public void onNewArrow(ArrowInfo arrowInfo) {
            if (mIsNavigation) {
                NavigateArrowOptions options = new NavigateArrowOptions( arrowInfo);
                options.zLevel(10);

                options.enableBorder(true);
                options.layer(0);
                options.width(15);
                options.height(18);
                options.topColor(0xffecfffd);
                options.borderWidth(6);
                options.borderColor(0xff367973);
                options.sideColor(0xff61b5ae);
                mNavigateArrow = mMineMap.addNavigateArrow(options);
            }
        }

        @Override
        public void onDeleteArrow() {
            deleteNavigateArrow();
        }

        // A newly taken route resets the navigation view's progress display to zero.
        @Override
        public void onNewRouteTaken() {
            mNavigationView.updateRatioZero();
        }

        @Override
        public void onWayPointArrived() {

        }

        @Override
        public void onRerouteStarted() {

        }

        @Override
        public void onRerouteFailed(RouterErrorInfo routerErrorInfo) {

        }

        @Override
        public void onRerouteCancelled() {

        }

        /**
         * 偏航重新规划成功，重新绘制路线。
         */
        @Override
        public void onRerouteComplete(RouteBase routeBase) {
            // After a successful reroute only the selected route's overlay is swapped for the new
            // route.
            reDrawRoute(routeBase);
        }

        @Override
        public void onRouteTmcUpdated(RouteBase routeBase) {

        }

        @Override
        public void onRouteRemoved() {

        }

        @Override
        public void onRouteStarted() {

        }

        @Override
        public void onRouteCancelled() {

        }

        @Override
        public void onNeedsReroute() {

        }

        // Looks up the priority of the segment the car is on within the selected route and passes
        // it with the session data so the navigation view can update its progress and road name.
        @Override
        public void onTracking(NaviSessionData naviSessionData) {
            if (mIsNavigation) {
                int signal = mRouteCollection.routes[mCurrentSelect].getSegmentPriority(naviSessionData.currentSegmentIndex);
                mNavigationView.updateRatio(naviSessionData, signal);
                mNavigationView.setCurrentRoadName(naviSessionData.roadName);
            }
        }

        // Runs the per-frame camera update: car pose, map heading, a fixed elevation of 50 and
        // field of view of 35, and a view shift that places the car 0.55 down the screen.
        @Override
        public void onSmoothTracking(SmoothNaviData naviData) {
            if (mIsNavigation){
                float carHeading; //小车航向角
                float mapHeading; //地图航向角

                /// naviData 有可能为 null
                if ( naviData != null) {
                    carHeading = naviData.carHeading;
                    mapHeading = naviData.mapHeading;
                } else {    /// 尽量返回有效的航向角
                    // Without data the car heading falls back to the selected route's start
                    // direction and the map heading to 0, but the car and map centre stay where
                    // they were.
                    carHeading = mRouteCollection.routes[mCurrentSelect].getStartDirection();
                    mapHeading = 0;
                }

                showNavigationCarPosition(naviData != null ? naviData.carPos : null, carHeading);

                mMineMap.setHeading(mapHeading);
                mMineMap.setElevation(50);
                mMineMap.setFovy(35);
                mMineMap.setViewShiftXY(0, 0.55f);
                if (naviData != null) {
                    mMineMap.setNdsPointToCenter(naviData.carPos.x, naviData.carPos.y);
                }

                /// 设置地图缩放比例尺，动态调整地图缩放等级
                float zoom = mMineMap.getAutomaticZoomLevelForMineMap(0.20f);
                // A result of -1 means no automatic zoom level was available, so the current zoom
                // is kept.
                if ( zoom != -1) {
                    mMineMap.setZoomLevel(zoom);
                }
            }
        }

        // Progress data is forwarded together with the selected route only while navigating.
        @Override
        public void onDataUpdated(NaviProgressData mNaviProgressData) {
            if (mIsNavigation) {
                mNavigationView.onDataUpdated(mNaviProgressData,mRouteCollection.routes[mCurrentSelect]);
            }
        }

        // Arrival runs the same teardown as a manual end.
        @Override
        public void onArriveDestination() {
            endNavigation();
        }

        @Override
        public void onNaviBegin() {

        }

        @Override
        public void onNaviEnded() {

        }

        // Guidance text, distance and traffic bar events are passed on to the navigation view only
        // while navigating.
        @Override
        public void onTextChanged(GuidanceText text) {
            if (mIsNavigation) {
                mNavigationView.onGuidanceTextTextChanged(text);
            }
        }

        @Override
        public void onDistanceChanged(int distance) {
            if (mIsNavigation) {
                mNavigationView.onGuidanceTextDistanceChanged(distance);
            }
        }

        // Traffic sections go to the navigation view only while navigation is active.
        @Override
        public void onTiBarUpdated(TmcSections tmcSections) {
            if (mIsNavigation) {
                mNavigationView.onTiBarUpdated(tmcSections);
            }
        }

        @Override
        public void onRouting() {

        }
    };

    /**
     * Applies the current orientation to the navigation view before showing it, so a rotation made
     * before navigation started is respected.
     */
    private void showNavigationView() {
        mNavigationView.setVisibility(View.VISIBLE);
        if (mVerticalScreen) {
            mNavigationView.verticalScreen();
        } else {
            mNavigationView.horizontalScreen();
        }
        mNavigationView.showNavigationView();
    }

    /**
     * Builds one tab per route and marks the first as selected. Note that existing children of
     * mRouteResultLayout are not removed here, only the list of tab views is cleared.
     */
    private void showRouteResult(RouteBase[] routeBases) {
        mCurrentSelect = 0;
        if (mResultTitleItemViews == null) {
            mResultTitleItemViews = new ArrayList<>();
        } else {
            mResultTitleItemViews.clear();
        }

        for (int i = 0; i < routeBases.length; i++) {
            RouteBase routeBase = routeBases[i];
            // A null entry ends the loop, so only the leading non-null routes get tabs; drawRoute
            // applies the same rule.
            if (routeBase == null) {
                break;
            }
            View view = View.inflate(getActivity(), R.layout.minenavi_route_info_item, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));

            //设置item
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // These parameters, given to addView below, are the ones that take effect: a third of
            // the screen width with weight 1, for example 360 px on a 1080 px wide screen.
            layoutParams2.width = ScreenUtil.getInstance().getScreenWidth() / 3;
            layoutParams2.weight = 1.0f;

            TextView tv_planName = view.findViewById(R.id.tv_planName);
            String trait = routeBase.getRouteTrait(0);
            // A trait containing "路线" is replaced by a numbered plan name for the first three
            // routes; from the fourth route on the trait text is kept.
            if(trait.contains("路线")) {
                switch (i+1) {
                    case 1:
                        trait = "方案一";
                        break;
                    case 2:
                        trait = "方案二";
                        break;
                    case 3:
                        trait = "方案三";
                        break;
                }
            }
            tv_planName.setText(trait);
            TextView tv_totalTime = view.findViewById(R.id.tv_totalTime);
            TextView tv_distance = view.findViewById(R.id.tv_distance);
            TextView tv_toll = view.findViewById(R.id.tv_toll);

            tv_totalTime.setText(NaviUtil.getRoadTime(routeBase.getEstimatedTime()));
            tv_distance.setText(NaviUtil.getRoadLength(routeBase.getLength()) + "公里");


            //收费路段
            int tollCharge = routeBase.getTollCharge();
            // The toll line appears only for a positive charge, for example 25 becomes "¥25"; zero
            // or negative hides it.
            if (tollCharge > 0) {
                tv_toll.setVisibility(View.VISIBLE);
                tv_toll.setText(String.format("¥%s", tollCharge));
            } else {
                tv_toll.setVisibility(View.GONE);
            }
            // The tag holds the route index, which the click handler reads back as the new
            // selection.
            view.setTag(i);
            mResultTitleItemViews.add(view);
            mRouteResultLayout.addView(view, layoutParams2);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Selecting a tab recolours all tabs and redraws every route overlay with the
                    // new route highlighted.
                    mCurrentSelect = (int) view.getTag();
                    refreshResultTitleMessage();
                    drawRoute();
                }
            });
        }
        refreshResultTitleMessage();
    }

    /**
     * The tab at mCurrentSelect gets colour resource c4 on all four texts; the others get fixed
     * dark colours, so calling this after any selection change keeps exactly one tab highlighted.
     */
    private void refreshResultTitleMessage() {
        for (int i = 0; i < mResultTitleItemViews.size(); i++) {
            View view = mResultTitleItemViews.get(i);
            TextView title = view.findViewById(R.id.tv_planName);
            TextView totalTime = view.findViewById(R.id.tv_totalTime);
            TextView distance = view.findViewById(R.id.tv_distance);
            TextView toll = view.findViewById(R.id.tv_toll);
            if (i == mCurrentSelect) {
                title.setTextColor(getResources().getColor(R.color.c4));
                totalTime.setTextColor(getResources().getColor(R.color.c4));
                distance.setTextColor(getResources().getColor(R.color.c4));
                toll.setTextColor(getResources().getColor(R.color.c4));
            } else {
                title.setTextColor(Color.parseColor("#e6000000"));
                totalTime.setTextColor(Color.parseColor("#000000"));
                distance.setTextColor(Color.parseColor("#e6000000"));
                toll.setTextColor(Color.parseColor("#e6000000"));
            }
        }
    }

    /**
     * Skips drawing unless the map and both points exist. Both markers use zLevel 7 and are not
     * stored, so they are not removed by any code here.
     */
    private void drawStartAndEndMarker(Point startPoint, Point endPoint) {
        if (mMineMap != null && startPoint != null && endPoint != null) {
            //参数说明：LatLng是MapDal中定义的经纬度；
            LatLng startLatLng = Tools.pointToLatLng(startPoint);//导航起点的 LatLng;
            LatLng endLatLng = Tools.pointToLatLng(endPoint);//导航终点的 LatLng;

            MarkerOptions startMarkerOptions = new MarkerOptions()
                    .zLevel(7)
                    .position(startLatLng)
                    .iconId(1401); // 设置起点marcker
            mMineMap.addMarker(startMarkerOptions);

            MarkerOptions endMarkerOptions = new MarkerOptions()
                    .zLevel(7)
                    .position(endLatLng)
                    .iconId(1402);// 设置终点marcker
            mMineMap.addMarker(endMarkerOptions);
        }
    }

    /**
     * Removes every previously drawn route overlay, then redraws all routes up to the first null
     * entry: unselected ones with the dimmed style and the selected one with the default style.
     */
    private void drawRoute() {
        int size = mRouteOverlayList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                mMineMap.removeOverlay(mRouteOverlayList.get(i));
            }
            mRouteOverlayList.clear();
        }

        int length = mRouteCollection.routes.length;
        for (int i = 0; i < length; i++) {
            RouteBase routeBase = mRouteCollection.routes[i];
            if (routeBase == null) {
                break;
            }
            Route route;
            // The selected index is skipped in the loop so it can be added last with its own
            // style.
            if (i != mCurrentSelect) {
                RouteOptions routeOptions = new RouteOptions()
                        .routeBase(routeBase)
                        .colorType(1)
                        .styleClass("day-dimmed");
                route = mMineMap.addRoute(routeOptions);
                mRouteOverlayList.add(route);
            }
        }
        // The selected route is added after the alternatives and recorded in mCurrentRoute for
        // reDrawRoute.
        RouteBase routeBase = mRouteCollection.routes[mCurrentSelect];
        RouteOptions routeOptions = new RouteOptions()
                .routeBase(routeBase)
                .colorType(1)
                .styleClass("DEFAULT");
        Route route = mMineMap.addRoute(routeOptions);
        mRouteOverlayList.add(route);

        mCurrentRoute = route;
    }

    /**
     * Replaces just the selected overlay with the rerouted one and keeps mRouteOverlayList in
     * step, so the next drawRoute still removes it.
     */
    private void reDrawRoute( RouteBase routeBase ) {
        //先移除当前路线
        if( mCurrentRoute != null){
            mMineMap.removeOverlay(mCurrentRoute);
            mRouteOverlayList.remove(mCurrentRoute);
        }
        //重新规划成功后重新绘制路线
        RouteOptions routeOptions = new RouteOptions()
                .routeBase(routeBase)
                .colorType(1)
                .styleClass("DEFAULT");
        mCurrentRoute = mMineMap.addRoute(routeOptions);
        mRouteOverlayList.add(mCurrentRoute);
    }

    /**
     * During navigation the back key is consumed and does nothing, so the user leaves navigation
     * only through the end action; otherwise handling is delegated to BackHandlerHelper.
     */
    @Override
    public boolean onBackPressed() {
        if (mIsNavigation) {
            return true;
        } else {
            return BackHandlerHelper.handleBackPress(this);
        }
    }
}
