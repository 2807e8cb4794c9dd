/*
 * Singleton presenter that connects the UI to the navigation session and the map presenter.
 * calculateRoute stores the start and end points and asks the session for a drive, walk or truck
 * route. Results come back through the progress-manager listener, which keeps the first route,
 * draws it, frames it and forwards events to the OnNaviPresenterListener. startNavi and
 * startSimNavi then run guidance on that stored route. init must run before any other call, and a
 * listener must be set before session events arrive, because the callbacks call it without a null
 * check.
 */
package com.vallavia.swearth.presenter;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import com.vallavia.swearth.utils.Config;
import com.vallavia.swearth.utils.MineNaviProgressManager;
import com.vallavia.swearth.utils.ScreenUtil;
import com.talrirex.minenavi.location.GpsTracker;
import com.talrirex.minenavi.mapdal.PoiFavorite;
import com.talrirex.minenavi.navi.ArrowInfo;
import com.talrirex.minenavi.navi.GuidanceText;
import com.talrirex.minenavi.navi.HadRouteDetailBrowser;
import com.talrirex.minenavi.navi.NaviProgressData;
import com.talrirex.minenavi.navi.NaviSession;
import com.talrirex.minenavi.navi.NaviSessionData;
import com.talrirex.minenavi.navi.RouteBase;
import com.talrirex.minenavi.navi.RouteCollection;
import com.talrirex.minenavi.navi.RouteDetailItem;
import com.talrirex.minenavi.navi.RouteExplorer;
import com.talrirex.minenavi.navi.RoutePlan;
import com.talrirex.minenavi.navi.RouterErrorInfo;
import com.talrirex.minenavi.navi.SmoothNaviData;
import com.talrirex.minenavi.navi.TmcSections;
import com.talrirex.minenavi.navi.VehicleInfo;
import com.talrirex.minenavi.tts.NaviSpeaker;

import java.util.ArrayList;
import java.util.List;

/**
 * Also receives GPS tracker events; onGPSEvent forwards only event 0, as onGpsConnected.
 */
public class NaviPresenter implements GpsTracker.GPSEventHandler {
    private static final String TAG = "[NaviPresenter]";

    /**
     * Holder-class idiom: the JVM creates the single instance when getInstance first touches this
     * class, and class initialisation runs once, even across threads.
     */
    private static class SingletonHolder {
        public static final NaviPresenter instance = new NaviPresenter();
    }

    private NaviPresenter() {
    }

    public static NaviPresenter getInstance() {
        return SingletonHolder.instance;
    }

    private Context mContext;

    private MapPresenter mMapPresenter;

    private NaviSession mNaviSession;

    /**
     * Bounds for faster and slower. The checks run before the step is added, so the speed can
     * leave the range by one step from an odd starting value.
     */
    private final float SPEED_LIMIT_MAX = 5.0f; // 最大导航倍速
    private final float SPEED_LIMIT_MIN = 1.0f; // 最小导航倍速
    private final float SPEED_CHANGE_STEP = 2.0f; // 倍速调整步进
    private GpsTracker mGpsTracker = null; // GPS定位管理
    private HadRouteDetailBrowser mHadRouteDetailBrowser = null;

    /**
     * Rebuilt from scratch on each detail-browser callback, so it always holds the full loaded set
     * rather than accumulating duplicates.
     */
    private ArrayList<RouteDetailItem> mRouteDetailItems = null;

    private RouteCollection mRouteCollection = null; // 路线集合
    /**
     * Null until a route calculation succeeds. It is replaced on reroute and read by start, detail
     * loading and the arrival framing code.
     */
    private RouteBase mRouteBase = null; // 路线对象

    private String mStartName = "";
    /**
     * Set by calculateRoute and reused by both start methods to place the start/end markers and
     * the initial car position.
     */
    private Point mStartPoint = new Point();
    private String mEndName = "";
    private Point mEndPoint = new Point();

    /**
     * Set true by both start methods and cleared on arrival or simulation end. It gates the map
     * camera and arrow updates in the callbacks.
     */
    private boolean mIsInNavigation = false; // 是否是导航状态

    /**
     * 0:车辆导航
     * 1:步行导航
     * 2:卡车导航
     */
    private int mRouteType = 0;

    /**
     * 路线偏好标记
     */
    private int mNaviIndex = 0;

    public void setRouteType(int routeType) {
        this.mRouteType = routeType;
    }

    public void setNaviIndex(int index) {
        this.mNaviIndex = index;
    }

    public int getNaviIndex() {
        return mNaviIndex;
    }

    public void setInNavigation(boolean isInNavigation) {
        this.mIsInNavigation = isInNavigation;
    }

    public boolean isInNavigation() {
        return mIsInNavigation;
    }

    /**
     * Must be called before anything else, since the session, map presenter and progress manager
     * used by the other methods are only assigned here. An exception from the sound or
     * data-preference setup is printed and swallowed, so the listener and GPS registration below
     * still happen. The data preference chosen depends on Config.online.
     */
    public void init(Context context) {
        NaviSpeaker.enqueue("欢迎使用导航");
        this.mContext = context;
        mMapPresenter = MapPresenter.getInstance();
        mNaviSession = NaviSession.getInstance();
        try {
            NaviSession.getInstance().enableSound(true);
            NaviSession.getInstance().setDataPreference(Config.online ? 3 : 2);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        mMineNaviProgressManager = new MineNaviProgressManager();
        mMineNaviProgressManager.addOnNaviPresenterListener(mOnMineNaviProgressListener);

        // The tracker is fetched once, but this presenter is registered again on every init call.
        if (mGpsTracker == null) {
            mGpsTracker = GpsTracker.getInstance();
        }
        //注册GPS事件监听
        mGpsTracker.registerGpsTrackerListener(this, null);
    }

    /**
     * Undoes init's registrations. It detaches the progress manager from the session, so no
     * further route or guidance callbacks reach this presenter.
     */
    public void clean() {
        //取消GPS事件注册
        if (mGpsTracker != null) {
            mGpsTracker.unregisterGpsTrackerListener();
        }
        mNaviSession.removeMineNaviListener(mMineNaviProgressManager);
    }

    public void setOnNaviPresenterListener(OnNaviPresenterListener onNaviPresenterListener) {
        mOnNaviPresenterListener = onNaviPresenterListener;
    }

    /**
     * 在数据偏好1和0之间切换
     */
    public void switchDataPreference() {
        // Toggles between 1 and 0; any other current value, such as the one set in init, becomes
        // 1.
        if (mNaviSession.getDataPreference() == 1) {
            mNaviSession.setDataPreference(0);
        } else {
            mNaviSession.setDataPreference(1);
        }
    }

    public RouteBase getRouteBase() {
        return mRouteBase;
    }

    /**
     * When the session is paused, guidance resumes on the route already taken instead of taking
     * mRouteBase again. This is how pauseNavi followed by startNavi continues the same trip.
     */
    public void startNavi() {
        mIsInNavigation = true;
        mMapPresenter.drawStartAndEndMyLocationStyle(mStartPoint, mEndPoint);
        mMapPresenter.drawNavingCar(mStartPoint);
        mMapPresenter.showDestinationLabel(mRouteBase);
        if (mNaviSession.isNaviPaused()) {
            // 恢复导航
            NaviSpeaker.enqueue("恢复导航");
            mNaviSession.resumeNavi();
        } else {
            // 开始导航
            NaviSpeaker.enqueue("导航开始");
            mNaviSession.takeRoute(mRouteBase);
        }
    }

    /**
     * Speech is stopped and the route is taken quietly before the simulation starts, so the
     * simulation has a route to follow. The speed begins at 3.
     */
    public void startSimNavi() {
        mIsInNavigation = true;
        mMapPresenter.drawStartAndEndMyLocationStyle(mStartPoint, mEndPoint);
        mMapPresenter.drawNavingCar(mStartPoint);
        mMapPresenter.showDestinationLabel(mRouteBase);
        NaviSpeaker.stop();
        mNaviSession.takeRouteQuietly(mRouteBase);
        mNaviSession.setEmulatorNaviSpeed(3);
        mNaviSession.startSimulation();
    }

    /**
     * The guard makes repeated calls harmless; resuming is done through startNavi.
     */
    public void pauseNavi() {
        if (!mNaviSession.isNaviPaused()) {
            mNaviSession.pauseNavi();
        }
    }

    /**
     * Acts as a toggle: each call flips the simulation between paused and running.
     */
    public void pauseSimNavi() {
        if (mNaviSession.isSimulationPaused()) {
            mNaviSession.resumeSimulation();
        } else {
            mNaviSession.pauseSimulation();
        }
    }

    public boolean isSimulationPaused() {
        return mNaviSession.isSimulationPaused();
    }

    /**
     * Worked example, assuming the session reports back the speed it was given: starting from 3,
     * one call gives 5. The next call sees 5, which is not below 5, so nothing changes. slower
     * then goes 5 to 3 to 1 and stops at 1.
     */
    public void faster() {
        float curSimSpeed = mNaviSession.getSimulationSpeed();
        if (curSimSpeed < SPEED_LIMIT_MAX) {
            mNaviSession.setEmulatorNaviSpeed(curSimSpeed + SPEED_CHANGE_STEP);
        }
    }

    public void slower() {
        float curSimSpeed = mNaviSession.getSimulationSpeed();
        if (curSimSpeed > SPEED_LIMIT_MIN) {
            mNaviSession.setEmulatorNaviSpeed(curSimSpeed - SPEED_CHANGE_STEP);
        }
    }

    private MineNaviProgressManager mMineNaviProgressManager;

    /**
     * Only issues the request; the route arrives asynchronously through onCalculateRouteSuccess or
     * onCalculateRouteFailed. No waypoints are added, so the list passed is always empty.
     */
    public void calculateRoute(String startName, String endName, Point startPoint, Point endPoint) {
        mStartName = startName;
        mStartPoint = startPoint;
        mEndName = endName;
        mEndPoint = endPoint;
        // 构造PoiFavorite对象
        ArrayList<PoiFavorite> wayPointsList = new ArrayList<PoiFavorite>();
        PoiFavorite startPoint0 = new PoiFavorite(startPoint, startName);
        PoiFavorite endPoint0 = new PoiFavorite(endPoint, endName);

        if (mRouteType == 0) {
            RoutePlan routePlan = new RoutePlan();
            routePlan.setRoutePreference(mNaviIndex);
            routePlan.setTransportationType(0);
            mNaviSession.calculateDriveRoute(
                    startPoint0,
                    wayPointsList,
                    endPoint0,
                    routePlan,
                    2);
        } else if (mRouteType == 1) {
            mNaviSession.calculateWalkRoute(
                    startPoint0,
                    endPoint0);
        } else if (mRouteType == 2) {
            // Truck mode uses fixed vehicle dimensions (width 4.10, height 5.00) with
            // transportation type 2 and otherwise issues the same drive request as car mode.
            VehicleInfo vehicleInfo = new VehicleInfo();
            vehicleInfo.width = 4.10f;
            vehicleInfo.height = 5.00f;
            vehicleInfo.purpose = 1;

            // 构造路线规划时使用的算路策略，并设置该算路策略使用的车辆信息
            RoutePlan plan = new RoutePlan();
            plan.setRoutePreference(mNaviIndex);
            plan.setVehicleInfo(vehicleInfo);
            plan.setTransportationType(2);

            // 调用驾车路径规划接口，并指定算路策略RoutePlan
            mNaviSession.calculateDriveRoute(
                    startPoint0,
                    wayPointsList,
                    endPoint0,
                    plan,
                    2);
        }
    }


    /**
     * Returns false while no route exists. Any earlier browser is detached and released first, so
     * its callbacks cannot overwrite results from the new one. Items arrive later through the
     * loaded listener.
     */
    public boolean loadRouteDetail() {
        if (mRouteBase != null) {
            if (mHadRouteDetailBrowser != null) {
                mHadRouteDetailBrowser.removeRouteDetailBrowserLoadedListener(mHadRouteDetailBrowserLoadedListener);
                mHadRouteDetailBrowser.release();
            }
            mHadRouteDetailBrowser = new HadRouteDetailBrowser(mRouteBase);
            mHadRouteDetailBrowser.addRouteDetailBrowserLoadedListener(mHadRouteDetailBrowserLoadedListener);
            mHadRouteDetailBrowser.loadMore(1000);
            return true;
        }
        return false;
    }

    /**
     * Ignores state, errorCode and bMore. It copies whatever items are currently loaded, which may
     * be zero, and hands the list to the UI.
     */
    private HadRouteDetailBrowser.HadRouteDetailBrowserLoadedListener mHadRouteDetailBrowserLoadedListener = new HadRouteDetailBrowser.HadRouteDetailBrowserLoadedListener() {

        @Override
        public void onHadRouteDetailBrowserLoaded(int state, int errorCode, boolean bMore) {
            int count = mHadRouteDetailBrowser.getLoadedDetailItemNumber();
            mRouteDetailItems = new ArrayList<RouteDetailItem>();
            for (int i = 0; i < count; ++i) {
                mRouteDetailItems.add(mHadRouteDetailBrowser.getDetailItemAtIndex(i));
            }
            mOnNaviPresenterListener.onRouteDetailBrowserLoaded(mRouteDetailItems);
        }
    };

    MineNaviProgressManager.OnMineNaviProgressListener mOnMineNaviProgressListener = new MineNaviProgressManager.OnMineNaviProgressListener() {
        @Override
        public void onCalculateRouteSuccess(RouteCollection routeCollection) {
            // Only the first route in the collection is kept and drawn. The fit rectangle leaves
            // 200 px at the left, right and bottom and 350 px at the top; on a 1080x1920 screen it
            // is Rect(200, 350, 880, 1720), and the route's bounding box is fitted into it.
            mRouteCollection = routeCollection;
            mRouteBase = mRouteCollection.routes[0];
            mMapPresenter.drawRoute(mRouteBase);
            mMapPresenter.showDestinationLabel(mRouteBase);
            NaviSpeaker.enqueue("路线规划完毕");
            Rect rect = new Rect(200, 350, ScreenUtil.getInstance().getScreenWidth() - 200, ScreenUtil.getInstance().getScreenHeight() - 200);
            Rect boundingBox = mRouteBase.getBoundingBox();
            mMapPresenter.getMineMap().fitWorldAreaToRect(boundingBox, rect);
            mOnNaviPresenterListener.onCalculateRouteSuccess(mRouteBase);
        }

        @Override
        public void onCalculateRouteFailed(RouterErrorInfo errorInfo) {
            // Codes 1 to 13 map to a spoken-style message; any other code leaves message null, and
            // null is what the listener receives.
            Log.e(TAG, "" + errorInfo.errCode);
            String message = null;
            switch (errorInfo.errCode) {
                case 1: // 起点和终点距离太近
                    message = "起点和终点距离太近";
                    break;
                case 2: // 设置起点失败
                    message = "设置起点失败";
                    break;
                case 3: // 设置终点失败
                    message = "设置终点失败";
                    break;
                case 4: // 路线计算失败
                    message = "路线计算失败";
                    break;
                case 5: // 缺少途径省份数据
                    message = "缺少途径省份数据";
                    break;
                case 6: // 没有足够的内存可以使用
                    message = "没有足够的内存可以使用";
                    break;
                case 7: // 网络连接错误
                    message = "网络连接错误";
                    break;
                case 8: // 起点所在位置没有数据
                    message = "起点所在位置没有数据";
                    break;
                case 9: // 终点所在位置没有数据
                    message = "重点所在位置没有数据";
                    break;
                case 10: // 途经点所在位置没有数据
                    message = "途经点所在位置没有数据";
                    break;
                case 11: // 起点所在位置数据授权错误
                    message = "起点所在位置数据授权错误";
                    break;
                case 12: // 终点所在位置数据授权错误
                    message = "终点所在位置数据授权错误";
                    break;
                case 13: // 途经点所在位置数据授权错误
                    message = "途经点所在位置数据授权错误";
                    break;
                default:
                    break;
            }
            NaviSpeaker.enqueue("路线规划失败");
            mOnNaviPresenterListener.onCalculateRouteFailed(message);
        }

        // Clears the routes shown by the route explorer once guidance starts, leaving only the
        // navigation drawing.
        @Override
        public void onRouteStarted() {
            // 删除路线浏览器中的路线
            RouteExplorer.getInstance().removeRoutes();
        }

        @Override
        public void onArriveDestination() {
            // Only when navigating does this reframe the whole route, flatten the view (elevation
            // 0) and remove the car and compass. The flag is then cleared so later tracking
            // updates stop moving the camera. The listener is notified in both cases.
            if (mIsInNavigation) {
                Rect rect = new Rect(200, 350, ScreenUtil.getInstance().getScreenWidth() - 200, ScreenUtil.getInstance().getScreenHeight() - 200);
                Rect boundingBox = mRouteBase.getBoundingBox();
                mMapPresenter.getMineMap().fitWorldAreaToRect(boundingBox, rect);
                mMapPresenter.getMineMap().setElevation(0);
                mMapPresenter.deleteNavingCar();
                mMapPresenter.deleteNaviCompassOverlay();
                mIsInNavigation = false;
            }
            mOnNaviPresenterListener.onArriveDestination();
        }

        @Override
        public void onNewArrow(ArrowInfo arrow) {
            // Walking routes never get maneuver arrows. Otherwise an arrow is drawn only while
            // navigating and only if it is valid and flagged for update.
            if (mRouteType == 1) {
                return;
            }
            if (mIsInNavigation) {
                if (!arrow.valid() || !arrow.needUpdate()) {
                    return;
                }
                mMapPresenter.drawNavigateArrow(arrow);
            }
        }

        @Override
        public void onDeleteArrow() {
            mMapPresenter.deleteNavigateArrow();
        }

        // The old route is deleted before the new one is drawn, and mRouteBase is swapped, so
        // later framing and detail loading use the rerouted path.
        @Override
        public void onRerouteComplete(RouteBase route) {
            mMapPresenter.deleteRoute();
            mRouteBase = route;
            mMapPresenter.drawRoute(route);
        }

        @Override
        public void onRerouteFailed(RouterErrorInfo errorInfo) {
            // Same code-to-message mapping as for the first calculation, reported through
            // onRerouteFailed instead.
            Log.e(TAG, "" + errorInfo.errCode);
            String message = null;
            switch (errorInfo.errCode) {
                case 1: // 起点和终点距离太近
                    message = "起点和终点距离太近";
                    break;
                case 2: // 设置起点失败
                    message = "设置起点失败";
                    break;
                case 3: // 设置终点失败
                    message = "设置终点失败";
                    break;
                case 4: // 路线计算失败
                    message = "路线计算失败";
                    break;
                case 5: // 缺少途径省份数据
                    message = "缺少途径省份数据";
                    break;
                case 6: // 没有足够的内存可以使用
                    message = "没有足够的内存可以使用";
                    break;
                case 7: // 网络连接错误
                    message = "网络连接错误";
                    break;
                case 8: // 起点所在位置没有数据
                    message = "起点所在位置没有数据";
                    break;
                case 9: // 终点所在位置没有数据
                    message = "重点所在位置没有数据";
                    break;
                case 10: // 途经点所在位置没有数据
                    message = "途经点所在位置没有数据";
                    break;
                case 11: // 起点所在位置数据授权错误
                    message = "起点所在位置数据授权错误";
                    break;
                case 12: // 终点所在位置数据授权错误
                    message = "终点所在位置数据授权错误";
                    break;
                case 13: // 途经点所在位置数据授权错误
                    message = "途经点所在位置数据授权错误";
                    break;
                default:
                    break;
            }
            NaviSpeaker.enqueue("路线规划失败");
            mOnNaviPresenterListener.onRerouteFailed(message);
        }

        @Override
        public void onNaviBegin() {
            mOnNaviPresenterListener.onNaviBegin();
        }

        @Override
        public void onSimNaviBegin() {
            mOnNaviPresenterListener.onSimNaviBegin();
        }

        // Same teardown as on arrival, so ending a simulation restores the overview map.
        @Override
        public void onSimNaviEnd() {
            if (mIsInNavigation) {
                Rect rect = new Rect(200, 350, ScreenUtil.getInstance().getScreenWidth() - 200, ScreenUtil.getInstance().getScreenHeight() - 200);
                Rect boundingBox = mRouteBase.getBoundingBox();
                mMapPresenter.getMineMap().fitWorldAreaToRect(boundingBox, rect);
                mMapPresenter.getMineMap().setElevation(0);
                mMapPresenter.deleteNavingCar();
                mMapPresenter.deleteNaviCompassOverlay();
                mIsInNavigation = false;
            }
            mOnNaviPresenterListener.onSimNaviEnd();
        }


        // The cast makes this floating-point division, e.g. 1500 travelled of 6000 gives 0.25. A
        // zero route length yields Infinity, or NaN when both values are 0.
        @Override
        public void onTracking(NaviSessionData navi) {
            // 已行驶距离占路线总长的比例
            mOnNaviPresenterListener.onTracking((float) navi.travelledDistance / navi.routeLength);
        }

        /*
		directed：车辆前进方向
		carHeading：地图朝向
		 */
        @Override
        public void onSmoothTracking(SmoothNaviData smoothNavi) {
            // Runs on every smoothed update while navigating. It sets the heading, tilt (elevation
            // 50, fovy 35) and view shift each time, so any manual change the user makes is
            // overwritten on the next tick.
            if (mIsInNavigation) {
                // Without smoothed data the map heading is 0 and the position passed is null, so
                // the car stays as it is and the map is not re-centred.
                float directed = smoothNavi != null ? smoothNavi.carHeading : mRouteBase.getStartDirection();
                float carHeading = smoothNavi != null ? smoothNavi.mapHeading : 0;

                mMapPresenter.showNavingCarPosition(smoothNavi != null ? smoothNavi.carPos : null, directed);
                mMapPresenter.getMineMap().setHeading(carHeading);//旋转地图
                mMapPresenter.getMineMap().setElevation(50);
                mMapPresenter.getMineMap().setFovy(35);
                mMapPresenter.getMineMap().setViewShiftXY(0.0f, 0.55f);//地图移动 从而改变地图中心
                if (smoothNavi != null) {
                    mMapPresenter.getMineMap().setNdsPointToCenter(smoothNavi.carPos.x, smoothNavi.carPos.y);
                }
                // Applied after recentring, so the zoom level is based on the car's current
                // position.
                mMapPresenter.setAutoZoomLevel();
            }
        }

        @Override
        public void onDataUpdated(NaviProgressData data) {
            mOnNaviPresenterListener.onDataUpdated(data);
        }

        @Override
        public void onTextChanged(GuidanceText text) {
            mOnNaviPresenterListener.onTextChanged(text);
        }

        @Override
        public void onDistanceChanged(int distance) {
            mOnNaviPresenterListener.onDistanceChanged(distance);
        }

        @Override
        public void onTiBarUpdated(TmcSections tmcSections) {
            mOnNaviPresenterListener.onTiBarUpdated(tmcSections);
        }
    };

    private OnNaviPresenterListener mOnNaviPresenterListener;

    /**
     * The extra argument is ignored.
     */
    @Override
    public void onGPSEvent(int event, Object extra) {
        if (event == 0) {
            mOnNaviPresenterListener.onGpsConnected();
        }
    }

    /**
     * Implemented by the UI. Every method is called from the session, browser or GPS callbacks
     * above, and the failure methods may receive a null message for unknown error codes.
     */
    public interface OnNaviPresenterListener {
        void onGpsConnected();

        // 路线规划回调
        void onCalculateRouteSuccess(RouteBase routeBase);

        void onCalculateRouteFailed(String message);

        // 获取指定路径细节详情回调
        void onRouteDetailBrowserLoaded(List<RouteDetailItem> items);

        // 导航状态变化回调
        void onTracking(float process);

        /**
         * 导航进度数据更新
         */
        void onDataUpdated(NaviProgressData progressData);

        /**
         * 转向变更事件
         */
        void onTextChanged(GuidanceText text);

        /**
         * 距离变更事件
         */
        void onDistanceChanged(int distance);

        /**
         * 路况条更新变更事件
         */
        void onTiBarUpdated(TmcSections sections);

        // 到达目的地
        void onArriveDestination();

        // 模拟导航开始
        void onSimNaviBegin();

        // 模拟导航结束
        void onSimNaviEnd();

        // 真实导航开始
        void onNaviBegin();

        // 路线重算失败
        void onRerouteFailed(String message);
    }

}
