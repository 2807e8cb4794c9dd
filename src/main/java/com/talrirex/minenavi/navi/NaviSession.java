/*
 * Wraps a native navigation engine as one process-wide session. Before anything else, init checks
 * the native environment and location permissions, sets up the GPS tracker and world manager,
 * registers one event handler, and hands native code a forwarding callback plus a shared data
 * holder. Most public methods follow the same pattern: check the static initialized flag, require
 * the main thread, then call a static native method; when uninitialized they only log in debug
 * builds and return a neutral default. Native events fan out through the forwarder to registered
 * handlers, and the default handler turns event codes into listener callbacks. On route completion
 * it starts background HTTP lookups of business points, which later tracking events filter by
 * remaining distance. Bus routes come from a separate HTTP query, and cleanup undoes init.
 */
package com.talrirex.minenavi.navi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.GpsSatellite;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.talrirex.minenavi.SDKInitializer;
import com.talrirex.minenavi.location.GpsTracker;
import com.talrirex.minenavi.location.MineLocation;
import com.talrirex.minenavi.location.MineLocationManager;
import com.talrirex.minenavi.location.MineLocationOptions;
import com.talrirex.minenavi.mapdal.BaseUrl;
import com.talrirex.minenavi.mapdal.BusinessPoint;
import com.talrirex.minenavi.mapdal.InitializationException;
import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.PoiFavorite;
import com.talrirex.minenavi.mapdal.WorldManager;
import com.talrirex.minenavi.poiquery.LatLonPoint;
import com.talrirex.minenavi.tts.NaviSpeaker;
import com.talrirex.minenavi.tts.TTSManager;
import com.talrirex.minenavi.tts.TTSRoleDescription;
import com.talrirex.minenavi.util.BusinessUtil;
import com.talrirex.minenavi.util.JsonUtil;
import com.talrirex.minenavi.util.OkHttp3Utils;
import com.talrirex.minenavi.util.Tools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A navigation session to calculate route, start navigation, start emulator.
 */
public class NaviSession
{
	private static final String TAG = "[NaviSession]";
	/**
	 * Recreated at the end of every init call, including repeated calls on an already initialized
	 * session, and the text listener is attached to each new instance; cleanup detaches it only
	 * from whichever instance this field holds at that moment.
	 */
	private GuidanceTextGenerator mGuidanceTextGenerator;
	/**
	 * Created once during first-time init and handed to nativeInit; the inner forwarder swaps in
	 * its naviSessionData and smoothNaviData as payloads for tracking events, so this stays null
	 * and tracking payloads cannot be substituted until init has run.
	 */
	private NaviDataHolder mNaviDataHolder;
	private VehicleInfo mVehicleInfo;

	/**
	 * Callback object passed to native code through setDelegate; the engine can query two float
	 * values from it, a DPI factor and a scale, whenever it needs them.
	 */
	private interface NaviSessionDelegate
	{
		float onGetMapDpiFactor();

		float onGetMapScale();
	}

	/**
	 * Receives each native session event as an integer code from Event plus an untyped payload
	 * whose class depends on the code, for example RouteCollection for routeComplete,
	 * RouterErrorInfo for routeFailed and RouteBase for rerouteComplete, as the default handler
	 * casts them.
	 */
	protected interface EventHandler
	{
		void onNaviSessionEvent(int what, Object payload);
	}

	/**
	 * Values stored in mNaviType; startNavi records GPS or EMULATOR so that stopNavi later knows
	 * whether to pause native navigation or end the simulation.
	 */
	private static class NaviType
	{
		public final static int NONE = 0;
		public final static int GPS = 1;
		public final static int EMULATOR = 2;
	}

	/**
	 * Mode values accepted by setAvoidUTurnMode, which forwards them unchanged to native code.
	 */
	private class AvoidUTurnMode
	{
		/**
		 * 不避让掉头
		 */
		public static final int disable = 0;

		/**
		 * 仅在必要时避让掉头
		 */
		public static final int auto = 1;

		/**
		 * 总是避让掉头
		 */
		public static final int always = 2;
	}

	private class TmcReportError
	{
		/**
		 * 路况上报无错误
		 */
		public static final int none = 0;

		/**
		 * 路况上报网络错误
		 */
		public static final int netFailed = 0;
	}

	private class TrafficDirection
	{
		/**
		 * 右侧通行
		 */
		public static final int rightHand = 0;

		/**
		 * 左侧通行
		 */
		public static final int leftHand = 1;
	}

	/**
	 * Codes delivered by native code to onNaviSessionEvent. The numbering has gaps, and the
	 * default handler has no case for soundEnd, simNaviDistanceReset, simNaviPaused or the two
	 * online/offline failure codes, so those reach only custom handlers.
	 */
	public class Event
	{
		public static final int routeStarted = 1;
		public static final int rerouteStarted = 2;
		public static final int routeComplete = 3;
		public static final int rerouteComplete = 4;
		public static final int routeFailed = 5;
		public static final int rerouteFailed = 6;
		public static final int destArrived = 7;
		public static final int tracking = 8;
		public static final int routing = 9;
		public static final int routeCancelled = 10;
		public static final int rerouteCancelled = 11;
		public static final int newRouteTaken = 14;
		public static final int needsReroute = 15;
		public static final int simNaviBegin = 16;
		public static final int simNaviEnd = 17;
		public static final int wayPointArrived = 19;
		public static final int naviBegin = 20;
		public static final int soundBegin = 21;
		public static final int soundEnd = 22;
		public static final int routeRemoved = 25;
		public static final int newArrow = 27;
		public static final int deleteArrow = 28;
		public static final int routeTmcUpdated = 33;
		public static final int offlineRouteFaildInAutoMode = 34;
		public static final int naviEnded = 56;
		public static final int onlineRouteFailedInPreferOnlineMode = 55;
		public static final int simNaviDistanceReset = 58;
		public static final int simNaviPaused = 59;
		public static final int smoothTracking = 57;
	}

	public class CameraDataState
	{
		public static final int none = 0;
		public static final int vip = 1;
		public static final int normal = 2;
	}

	/**
	 * Values for the calculateMethod argument of nativeStartRoute; the plain single-plan overload
	 * always passes 0 (single) and walking routes always pass multipleResult (2).
	 */
	public class RouteMethod
	{
		public static final int single = 0; // 单方案
		public static final int multipleRule = 1; // 多方案
		public static final int multipleResult = 2; // 多结果
	}

	// Forwards native events to all handlers, replacing the payload with the holder's data for tracking events
	private EventHandler mInnerEventListener = new EventHandler() {
        @Override
        public void onNaviSessionEvent(int what, Object payload) {
            // The handler list is a CopyOnWriteArrayList, so this iterator walks a snapshot:
            // handlers added or removed while an event is being dispatched do not disturb this
            // pass and only take part from the next event.
            Iterator<EventHandler> itr = mEventHandlers.iterator();
            while (itr.hasNext()) {
                EventHandler l = itr.next();
                // For tracking and smoothTracking the native payload is replaced with the holder's
                // objects; because payload is reassigned inside the loop, the replacement also
                // holds for every later handler in the same dispatch, while other codes pass the
                // native payload through unchanged.
                switch (what) {
                    case Event.tracking:
                        payload = mNaviDataHolder.naviSessionData;
                        break;
                    case Event.smoothTracking:
                        payload = mNaviDataHolder.smoothNaviData;
                        break;
                    default:
                        break;
                }
                l.onNaviSessionEvent(what, payload);
            }
        }
    };

	/**
	 * Initialization-on-demand holder: class initialization creates the single NaviSession exactly
	 * once, on the first getInstance call, with no explicit locking needed here.
	 */
	private static class SingletonHolder
	{
		public static final NaviSession instance = new NaviSession();
	}

	/**
	 * Sets the defaults that hold until init or the setters change them: no navigation type yet,
	 * external GPS data enabled, an empty business-point list and a look-ahead window of 300, in
	 * the same distance unit as travelledDistance, for tracking.
	 */
	private NaviSession()
	{
		mNaviType = NaviType.NONE;// 0: 初始化状态  1:使用GPS 2:使用模拟器
		// 初始化为使用 mine
		museMineNaviGPS = true;

		// Copy-on-write because background business-point tasks append to this list while other
		// code iterates it during tracking and buildBusinessData.
		mBusinessPointList = new CopyOnWriteArrayList<>();
		mBusinessPointDistance = 300;
		mBusinessPointUrl = "http://203.0.113.10:8090/bpoi/v1/search";
    }
    
    public static NaviSession getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Returns null before the first successful init, since the holder is only created there.
     */
    public NaviDataHolder getNaviDataHolder()
	{
		return mNaviDataHolder;
	}

	/**
	 * init
	 * @param context
	 * @param options
	 * @throws Exception
	 */
	public void init(Context context, NaviSessionParams options) throws Exception {
        // Passes no custom handler, so init registers the built-in naviEventHandler, which is what
        // turns native events into listener callbacks.
        init(context, null, options);
    }

	/**
	 * Initializes this session.
	 * 
	 * @param context
	 *            Context to initialize this session
	 * @param options
	 *            Options for initialization
	 * @param handler
	 *            self created EventHandler
	 * @throws Exception
	 */
    public void init(Context context, EventHandler handler, NaviSessionParams options) throws Exception {
        // Copied before the initialized check, so a repeated init call still overwrites this flag,
        // though the GPS tracker keeps the value it received on first-time init.
        museMineNaviGPS = options.useMineNaviGPS;
        // In simulated-location mode the location manager is initialized on every init call,
        // before the native environment check, so it still runs when init then throws.
        if (SDKInitializer.isUseSimLocation()) {
            // 模拟导航 mine
            MineLocationManager locationManager = MineLocationManager.getInstance();
            locationManager.init(context, 5);
        }
		// Hard precondition: the native environment must already be set up; otherwise
		// InitializationException propagates and none of the steps below run.
		if(!NativeEnv.isInited())
		{
			throw new InitializationException("NativeEnv is not initialized, so that NaviSession cann't be initialized!");
		}
		// First-time setup runs only once; later calls skip to the data preference, URL and
		// listener steps further down, which repeat on every call.
		if(!mInited)
		{
			NativeEnv.enforceMainThread();
			// Created on each first-time init; GPSDebuggerLoad, GPSDebuggerPause, GPSDebuggerStop
			// and GPSDebuggerSetSpeed act on it, and cleanup stops and discards it.
			mGpsDebugger = new GpsDebugger();
            // Either fine or coarse permission gives the tracker the system LocationManager plus
            // the external-GPS flag; with neither, the tracker gets a null manager and the flag is
            // forced to false, whatever the options say.
            boolean finePermission = context.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION")
                    == PackageManager.PERMISSION_GRANTED;
            boolean coarsePermission = context.checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION")
                    == PackageManager.PERMISSION_GRANTED;
            if (finePermission || coarsePermission) {
                GpsTracker.getInstance().init((LocationManager) context.getSystemService(Context.LOCATION_SERVICE),
                        museMineNaviGPS, options.debugGPSMode);
            } else {
                GpsTracker.getInstance().init(null, false, options.debugGPSMode);
            }
            // Another component may already have initialized the world manager, so it is set up
            // here only when it is not.
            if(!WorldManager.getInstance().isInited())
			{
				WorldManager.getInstance().init();
			}
			// Exactly one handler is registered here. When a custom handler is supplied,
			// naviEventHandler is not added, so native events produce no listener callbacks unless
			// the custom handler dispatches them itself; progress and guidance-text callbacks
			// still arrive through their own listeners.
			if (handler != null) {
                mEventHandlers.add(handler);
            } else {
                mEventHandlers.add(naviEventHandler);
            }
            // Set before the remaining steps because setDataPreference, setRouteUrlBase and
            // setEnrouteTiUrlBase below are guarded by mInited and would otherwise only log.
            mInited = true;

            mNaviDataHolder = new NaviDataHolder();
            // Native code keeps the inner forwarder rather than the handler list itself, so
            // handlers can be added or removed later through mEventHandlers without registering
            // anything with native code again.
            nativeInit(mInnerEventListener, mNaviDataHolder, options.autoReroute, options.autoRemoveRoute,
                    options.voiceFeedback, options.debugGPSMode, options.enableEtaLog);
        } else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "Has been initialized somewhere!");
			}
		}

		// 设置算路模式
		int dataPreference = SDKInitializer.getDataPreference();
		// Only 0 and 1 are forwarded; any other configured value leaves the engine's current data
		// preference as it is.
		if (dataPreference == 0) {
            setDataPreference(0);
        } else if (dataPreference == 1) {
            setDataPreference(1);
        }
        // 配置url
        setRouteUrlBase(BaseUrl.RouteingUrl);
        // Both URL setters check mInited, which is true here on the first-time path and on the
        // repeat path alike, and init always resets the route base to the standard routing URL.
        setEnrouteTiUrlBase(BaseUrl.RouteTmcUrl);

        // Progress data and guidance-text changes reach listeners through these two Java-side
        // listeners, not through the native event path; both are attached on every init call.
        NaviProgressMonitor.getInstance().addListener(mNaviProgressUpdatedListener);
        NaviProgressMonitor.getInstance().setTiBarLength(100);
        this.mGuidanceTextGenerator = new GuidanceTextGenerator();
        this.mGuidanceTextGenerator.addListener(mGuidanceTextGeneratorChangedListener);
    }
	
	/**
	 * Cleanup the resources of this session.
	 */
    public void cleanup() {
        // Teardown clears mInited first, so guarded methods called during or after teardown take
        // the uninitialized path; then the debugger stops, native state is released, the world
        // manager and tracker are cleaned, handlers are dropped and Java-side listeners are
        // detached.
        if (mInited) {
            NativeEnv.enforceMainThread();
            mInited = false;
            if (mGpsDebugger != null) {
                mGpsDebugger.stop();
                mGpsDebugger = null;
            }
            nativeCleanup();
            if (WorldManager.getInstance().isInited()) {
                WorldManager.getInstance().cleanup();
            }
            GpsTracker.getInstance().cleanup();
            // 注销mine事件监听
            mEventHandlers.clear();
            if (SDKInitializer.isUseSimLocation()) {
                // 模拟导航 mine
                MineLocationManager.getInstance().cleanup();
            }
            NaviProgressMonitor.getInstance().removeListener(mNaviProgressUpdatedListener);
            // Detaches from the generator currently held; init creates that generator after
            // setting mInited, so it is non-null here.
            mGuidanceTextGenerator.removeListener(mGuidanceTextGeneratorChangedListener);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[cleanup] -> Uninitialized!");
            }
        }
    }
	
	/**
	 * Return the initiated status of this session
	 * 
	 * @return <CODE>true</CODE> if it is initialized
	 */
	public boolean isInited()
	{
		return mInited;
	}

	/**
	 * Set preference of map data.
	 * 
	 * @param dataPreference
	 *            The data preference value.
	 */
	public void setDataPreference(int dataPreference)
	{
		// init calls this with 0 or 1 from SDKInitializer; callers may set other values directly,
		// which go to native code unchecked.
		if(mInited)
		{
			NativeEnv.enforceMainThread();
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[setDataPreference] -> dataPreference = " + dataPreference);
			}
			nativeSetDataPreference(dataPreference);
		} else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[setDataPreference] -> Uninitialized!");
			}
		}
	}

	/**
	 * Get preference of map data.
	 * 
	 * @return The data preference value, if no session is initialized
	 *         2 is returned
	 */
	public int getDataPreference()
	{
		if(mInited)
		{
			NativeEnv.enforceMainThread();
			int dataPreference = nativeGetDataPreference();
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[getDataPreference] -> dataPreference = " + dataPreference);
			}
			return dataPreference;
		} else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[getDataPreference] -> Uninitialized!");
			}
		}
		// 2 is the fallback for an uninitialized session, distinct from the 0 and 1 that init
		// forwards, so callers can tell the cases apart.
		return 2;
	}

	/**
	 * 添加MineNaviListener监听
	 *
	 * @param mineNaviListener
	 */
	public void addMineNaviListener(MineNaviListener mineNaviListener) {
        // Plain ArrayList with no duplicate check: a listener added twice is called twice per
        // event. The default event handler works on a copy taken at dispatch time, while the
        // progress, guidance and bus-result callbacks index this list directly.
        mineNaviListenerList.add(mineNaviListener);
    }

    /**
     * 移除MineNaviListener监听
     *
     * @param mineNaviListener
     */
    public void removeMineNaviListener(MineNaviListener mineNaviListener) {
        // Removes only the first occurrence, as List.remove(Object) does, so a listener added
        // twice needs two removals.
        mineNaviListenerList.remove(mineNaviListener);
    }

	/**
	 * 移除所有的MineNaviListener监听
	 */
    public void removeMineNaviListeners() {
        mineNaviListenerList.clear();
    }

    /**
     * 设置请求业务点的距离
     *
     * @param distance
     */
    public void setBusinessPointDistance(int distance) {
        // Window for tracking events: a business point is reported only while its remaining
        // distance lies between 0 and this value inclusive; the new value applies from the next
        // tracking event.
        mBusinessPointDistance = distance;
    }

    /**
     * 设置业务点的url
     *
     * @param url
     */
    public void setBusinessPointUrl(String url) {
        // Read in each business-point task's doInBackground, so the change affects every task that
        // has not yet reached that step.
        mBusinessPointUrl = url;
    }

    public boolean getIsUseExtraGPSData() {
        return museMineNaviGPS;
    }

    /**
     * Changes only the stored flag and is refused before init; the GPS tracker keeps the value it
     * received at init time and is not re-initialized here.
     */
    public void setIsUseExtraGPSData(boolean isUseExtraGPSData) {
        if (mInited) {
            museMineNaviGPS = isUseExtraGPSData;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setIsUseExtraGPSData] -> Uninitialized!");
            }
        }
    }

    /**
     * 传入多个点进行算路规划
     *
     * @param startPoiFavorite
     * @param wayPoiPointList  途径点
     * @param endPoiFavorite
     * @param routePlan
     * @param calculateMethod
     */
    public void calculateDriveRoute(PoiFavorite startPoiFavorite, List<PoiFavorite> wayPoiPointList,
            PoiFavorite endPoiFavorite, RoutePlan routePlan, int calculateMethod) {
        // The caller's RoutePlan is modified in place: start and end are set and each way point in
        // order is passed to addWayPoint, so a null or empty list simply adds none.
        if (mInited) {
            NativeEnv.enforceMainThread();
            routePlan.setStartPoint(startPoiFavorite);
            routePlan.setEndPoint(endPoiFavorite);
            if ((wayPoiPointList != null) && (wayPoiPointList.size() > 0)) {
                for (int i = 0; i < wayPoiPointList.size(); i++) {
                    routePlan.addWayPoint(wayPoiPointList.get(i));
                }
            }
            // Transportation type 2 selects the truck routing URL; any other value is overwritten
            // with 0 and the standard URL is used, so a plan with type 1 ends up as type 0 here.
            if (routePlan.getTransportationType() == 2) {// 货车
                this.setRouteUrlBase(BaseUrl.TruckUrl);
            } else {
                routePlan.setTransportationType(0);
                this.setRouteUrlBase(BaseUrl.RouteingUrl);
            }
            // The URL base just set is engine-wide state, so the overloads that don't set it reuse
            // whichever base, truck or standard, was set last.
            nativeStartRoute(routePlan.getRoutePlan(), calculateMethod);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[startRoute] -> Uninitialized!");
            }
        }
    }

    /**
     * 使用 JSON 参数进行算路规划
     *
     * @param routePlan
     * @param enrouteJson
     */
    public void calculateDriveRoute(RoutePlan routePlan, String enrouteJson) {
        // Forwards the plan and a caller-supplied JSON string unchanged; unlike the multi-point
        // overload it neither edits the plan nor switches the route URL base.
        if (mInited) {
            NativeEnv.enforceMainThread();
            nativeStartRouteWithJson(routePlan.getRoutePlan(), enrouteJson);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[calculateDriveRoute] -> Uninitialized!");
            }
        }
    }

    /**
     * 直接单点算路
     *
     * @param routePlan
     */
    public void calculateDriveRoute(RoutePlan routePlan) {
        // Always requests method 0 (single) and routes with the URL base left by the previous
        // call.
        if (mInited) {
            NativeEnv.enforceMainThread();
            nativeStartRoute(routePlan.getRoutePlan(), 0);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[calculateDriveRoute] -> Uninitialized!");
            }
        }
    }

    /**
     * calculate walk route
     *
     * @param startPoiFavorite
     * @param endPoiFavorite
     */
    public void calculateWalkRoute(PoiFavorite startPoiFavorite, PoiFavorite endPoiFavorite) {
        // Builds a fresh plan with preference 0 and transportation type 1, resets the URL base to
        // the standard routing URL and asks native code for multiple results.
        if (mInited) {
            NativeEnv.enforceMainThread();
            RoutePlan routePlan = new RoutePlan();
            routePlan.setStartPoint(startPoiFavorite);
            routePlan.setEndPoint(endPoiFavorite);
            routePlan.setRoutePreference(0);
            routePlan.setTransportationType(1);

            this.setRouteUrlBase(BaseUrl.RouteingUrl);
            nativeStartRoute(routePlan.getRoutePlan(), RouteMethod.multipleResult);

        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[startRoute] -> Uninitialized!");
            }
        }
    }

	/**
	 * 计算公交路线
	 * @param startPoiFavorite
	 * @param endPoiFavorite
	 * @param strategy
	 */
	public void calculateBusRoute(PoiFavorite startPoiFavorite, PoiFavorite endPoiFavorite, int strategy) {
        // Bus routing does not go through native code and has no main-thread check:
        // BusDataAsyncTask queries over HTTP and reports through onCalculateBusSuccess or
        // onCalculateRouteFailed.
        if (mInited) {
            getBusDataFromNet(startPoiFavorite, endPoiFavorite, strategy);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[startRoute] -> Uninitialized!");
            }
        }

    }

	/**
	 * Stop a routing request in background.
	 */
	public void cancelRouting()
	{
		if(mInited)
		{
			NativeEnv.enforceMainThread();
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[cancelRouteing]");
			}
			nativeCancelRouting();
		} else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[cancelRouting] -> Uninitialized!");
			}
		}
	}

	/**
	 * Returns whether a route is calculating right now
	 * 
	 * @return <code>true</code> if it is
	 */
	public boolean isRouting()
	{
		if(mInited)
		{
			NativeEnv.enforceMainThread();
			boolean isRouting = nativeIsRouting();
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[isRouting] -> " + isRouting);
			}
			return isRouting;
		}
		if(MineNaviConfig.DEBUG)
		{
			Logger.e(TAG, "[isRouting] -> Uninitialized!");
		}
		return false;
	}

	/**
	 * 获取路线规划条件
	 * 
	 * @return
	 */
	public RoutePlan getPlan()
	{
		if(mInited)
		{
			NativeEnv.enforceMainThread();
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[getPlan]");
			}
			return nativeGetPlan();
		}
		if(MineNaviConfig.DEBUG)
		{
			Logger.e(TAG, "[getPlan] -> Uninitialized!");
		}
		return null;
	}

	/**
	 * Get the current route in SDK's memory
	 * 
	 * @return Route or <code>null</code> if there is no route
	 */
    public RouteBase getNaviPath() {
        if (mInited) {
            NativeEnv.enforceMainThread();
            // A route wrapper whose native handle is 0 means no route exists; it is turned into
            // null so callers test a single condition.
            RouteBase routeBase = nativeGetRoute();
            if (routeBase.getRouteBase() == 0) {
                if (MineNaviConfig.DEBUG) {
                    Logger.e(TAG, "[getRoute] -> routebase is null");
                }
                return null;
            }
            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[getRoute]");
            }
            return routeBase;
        }
        if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[getRoute] -> Uninitialized!");
        }
        return null;
    }

	/**
	 * Take a route to display or to emulator or to start navigation.
	 * 
	 * @param routeBase
	 *            Route which to be taken
	 * @see NaviSession#getNaviPath()
	 */
    public void takeRoute(RouteBase routeBase) {
        if (mInited) {
            NativeEnv.enforceMainThread();
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[takeRoute] " + routeBase);
            }
            // Holding NativeEnv.SyncObject keeps starting simulated location and taking the route
            // together with respect to other code locking the same object, such as segment
            // grabbing and the sound toggle.
            synchronized (NativeEnv.SyncObject) {
                // 添加 开启模拟定位
                if (SDKInitializer.isUseSimLocation()) {
                    MineLocationOptions options = new MineLocationOptions();
                    options.setSimToolIp(SDKInitializer.getSimToolIp());
                    MineLocationManager locationManager = MineLocationManager.getInstance();
                    locationManager.start(options);
                }
                nativeTakeRoute(routeBase.getRouteBase());
                // Set after the native call and cleared only by removeRoute; isInNavi reads this
                // static flag rather than asking native code.
                mIsInNavi = true;
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[takeRoute] -> Uninitialized!");
            }
        }
    }
	
	/**
	 * Take a route quietly.
	 * @param routeBase The route quietly to be taken
	 */
	public void takeRouteQuietly(RouteBase routeBase)
	{
        if (mInited) {
            NativeEnv.enforceMainThread();
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[takeRouteQuietly] " + routeBase);
            }
            synchronized (NativeEnv.SyncObject) {
                // 添加 开启模拟定位
                if (SDKInitializer.isUseSimLocation()) {
                    MineLocationOptions options = new MineLocationOptions();
                    options.setSimToolIp(SDKInitializer.getSimToolIp());
                    MineLocationManager locationManager = MineLocationManager.getInstance();
                    locationManager.start(options);
                }
                // Unlike takeRoute, leaves mIsInNavi unchanged, so isInNavi does not report a
                // quietly taken route.
                nativeTakeRouteQuietly(routeBase.getRouteBase());
            }
        } else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[takeRouteQuietly] -> Uninitialized!");
			}
		}
	}

	/**
	 * Remove current route
	 * 
	 * @see NaviSession#getNaviPath()<br/>
	 *      NaviSession#takeRoute(RouteBase)
	 */
    public void removeRoute() {
        if (mInited) {
            NativeEnv.enforceMainThread();
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[removeRoute]");
            }
            synchronized (NativeEnv.SyncObject) {
                // Simulated location is stopped before the native route is removed, inside the
                // same lock used when it was started.
                if (SDKInitializer.isUseSimLocation()) {
                    MineLocationManager.getInstance().stop();
                }
                nativeRemoveRoute();
                mIsInNavi = false;
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[removeRoute] -> Uninitialized!");
            }
        }
    }

	/**
	 * Pause navigation<br/>
	 * To resume a paused navigation, call {@link #resumeNavi()}
	 */
	public void pauseNavi()
	{
		if(mInited)
		{
			NativeEnv.enforceMainThread();
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[pauseNavi]");
			}
			nativePauseNavi();
		} else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[pauseNavi] -> Uninitialized!");
			}
		}
	}

	/**
	 * Resume navigation
	 */
	public void resumeNavi()
	{
		if(mInited)
		{
			NativeEnv.enforceMainThread();
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[resumeNavi]");
			}
			nativeResumeNavi();
		} else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[resumeNavi] -> Uninitialized!");
			}
		}
	}

	/**
	 * If the navigation is paused
	 * 
	 * @return <code>true</code> if the navigation is paused
	 */
	public boolean isNaviPaused()
	{
		if(mInited)
		{
			NativeEnv.enforceMainThread();
			boolean paused = nativeIsNaviPaused();
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[isNaviPaused] -> paused = " + paused);
			}
			return paused;
		} else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[isNaviPaused] -> Uninitialized!");
			}
		}
		return false;
	}

	/**
	 * 是否已经开始导航
	 * @return
	 */
	public boolean isInNavi() {
        // Needs no init check: the flag is static, false by default, and changed only by takeRoute
        // and removeRoute.
        return mIsInNavi;
    }
	
	/**
	 * Start simulator mode<br/>
	 * Before this, make sure a route is taken!
	 */
	public void startSimulation() {
        // In simulated-location mode this starts the location feed again even if takeRoute already
        // started it; both starts run under the shared lock.
        if (mInited) {
            NativeEnv.enforceMainThread();
            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[startSimulation]");
            }
            synchronized (NativeEnv.SyncObject) {
                // 添加 开启模拟定位
                if (SDKInitializer.isUseSimLocation()) {
                    MineLocationOptions options = new MineLocationOptions();
                    options.setSimToolIp(SDKInitializer.getSimToolIp());
                    MineLocationManager locationManager = MineLocationManager.getInstance();
                    locationManager.start(options);
                }
                nativeStartSimulation();
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[startSimulation] -> Uninitialized!");
            }
        }
    }

	/**
	 * Stop simulating<br/>
	 * Use {@link NaviSession#startSimulation()} to start it again.
	 */
	public void endSimulation()
	{
		if(mInited)
		{
			NativeEnv.enforceMainThread();
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[endSimulation]");
			}
			// The simulated location feed is stopped before native simulation ends, under the same
			// lock used to start it.
			synchronized (NativeEnv.SyncObject) {
                // 添加：关闭模拟定位
                if (SDKInitializer.isUseSimLocation()) {
                    MineLocationManager locationManager = MineLocationManager.getInstance();
                    locationManager.stop();
                }
                nativeEndSimulation();
            }

        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[endSimulation] -> Uninitialized!");
            }
        }
    }

	/**
	 * Pause simulating<br/>
	 * To resume a paused simulation, call {@link #resumeSimulation()}
	 */
    public void pauseSimulation() {
        if (mInited) {
            NativeEnv.enforceMainThread();
            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[pauseSimulation]");
            }
            // Pausing leaves the simulated location feed running; in this class only endSimulation
            // and removeRoute stop it.
            nativePauseSimulation();
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[pauseSimulation] -> Uninitialized!");
            }
        }
    }

	/**
	 * Resume simulation
	 */
	public void resumeSimulation()
	{
		if(mInited)
		{
			NativeEnv.enforceMainThread();
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[resumeSimulation]");
			}
			nativeResumeSimulation();
		} else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[resumeSimulation] -> Uninitialized!");
			}
		}
	}

	/**
	 * If simulator is started
	 * 
	 * @return <code>true</code> if it is started
	 */
	public boolean isInSimulation()
	{
		if(mInited)
		{
			NativeEnv.enforceMainThread();
			boolean isInSimulation = nativeIsInSimulation();
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[isInSimulation]");
			}
			return isInSimulation;
		} else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[isInSimulation] -> Uninitialized!");
			}
		}
		return false;
	}

	/**
	 * Returns whether a simulation is paused
	 * 
	 * @return <code>true</code> if it is paused
	 */
	public boolean isSimulationPaused()
	{
		if(mInited)
		{
			NativeEnv.enforceMainThread();
			boolean isPaused = nativeIsSimulationPaused();
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[isSimulationPaused]");
			}
			return isPaused;
		} else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[isSimulationPaused] -> Uninitialized!");
			}
		}
		return false;
	}

	/**
	 * Set simulation speed
	 * 
	 * @param speed
	 *            the speed of simulating
	 */
	public void setEmulatorNaviSpeed(float speed)
	{
		if(mInited)
		{
			NativeEnv.enforceMainThread();
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[setSimulationSpeed] -> speed = " + speed);
			}
			nativeSetSimulationSpeed(speed);
		} else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[setSimulationSpeed] -> Uninitialized!");
			}
		}
	}

	/**
	 * Get simulation speed
	 * 
	 * @return The speed of simulating
	 */
	public float getSimulationSpeed()
	{
		if(mInited)
		{
			NativeEnv.enforceMainThread();
			float speed = nativeGetSimulationSpeed();
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[getSimulationSpeed] -> speed = " + speed);
			}
			return speed;
		} else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[getSimulationSpeed] -> Uninitialized!");
			}
		}
		// 0.0 is the fallback for an uninitialized session.
		return 0.f;
	}

	/**
	 * Enabled or disable repeat simulation.
	 * @param enable <code>true</code> if want to enable
	 */
	public void enableRepeatSimulation(boolean enable)
	{
		if(mInited)
		{
			NativeEnv.enforceMainThread();
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[enableRepeatSimulation] -> enable = " + enable);
			}
			nativeEnableRepeatSimulation(enable);
		} else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[enableRepeatSimulation] -> Uninitialized!");
			}
		}
	}

	/**
	 * If repeat simulation is enabled.
	 * @return  <code>true</code> if it is enabled
	 */
	public boolean isRepeatSimulationEnabled()
	{
		if(mInited)
		{
			NativeEnv.enforceMainThread();
			boolean enable = nativeIsRepeatSimulationEnabled();
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[isRepeatSimulationEnabled] -> enable = " + enable);
			}
			return enable;
		} else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[isRepeatSimulationEnabled] -> Uninitialized!");
			}
		}
		return false;
	}

	/**
	 * Try to grab road segments for an input position
	 * @param screenPos The position to grab
	 * @param ori  Orientation of vehicle
	 * 
	 * @return <code>true</code> if grab available
	 */
	public boolean tryGrabSegments(Point screenPos, short ori)
	{
		if(mInited)
		{
			NativeEnv.enforceMainThread();
			// screenPos must be non-null; only its x and y are passed to native code, under the
			// shared native lock.
			boolean result = false;
			synchronized (NativeEnv.SyncObject) {
				result = nativeTryGrabSegments(screenPos.x, screenPos.y, ori);
			}
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[tryGrabSegments] -> pos is " + screenPos.toString() + ", ori = " + ori +", grab success " + result);
			}
			return result;
		} else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[tryGrabSegments] -> Uninitialized!");
			}
		}
		return false;
	}

	/**
	 * Grab road segment info for an input position<br/>
	 * Like {@link NaviSession#tryGrabSegments(Point, short)}, but returns the grab info.
	 * @param screenPos The position of vehicle to grab
	 * @param ori Orientation of vehicle
	 * 
	 * @return <code>null</code> if no segments can be grabbed.
	 */
	public SegmentGrabInfo grabSegment(Point screenPos, short ori)
	{
		if(mInited)
		{
			NativeEnv.enforceMainThread();
			SegmentGrabInfo info;
			synchronized (NativeEnv.SyncObject) {
				info = nativeGrabSegment(screenPos.x, screenPos.y, ori);
			}
			// The native result's valid flag decides between returning it and returning null; an
			// uninitialized session also yields null, so null alone does not tell the two cases
			// apart.
			if(info.valid)
			{
				return info;
			} else {
				return null;
			}
		} else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[grabSegment] -> Uninitialized!");
			}
		}
		return null;
	}


	/**
	 * Engine-wide setting: init resets it to the standard routing URL, and calculateDriveRoute
	 * with way points and calculateWalkRoute switch it per request.
	 */
	private void setRouteUrlBase(String url) {
        if (mInited) {
            NativeEnv.enforceMainThread();
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[setRouteUrlBase] -> url = " + url);
            }
            nativeSetRouteUrlBase(url);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setRouteUrlBase] -> Uninitialized!");
            }
        }
    }

	/**
	 * Unlike the setter, checks neither mInited nor the calling thread before reading the native
	 * value.
	 */
	protected String getRouteUrlBase()
	{
		return nativeGetRouteUrlBase();
	}

	/**
	 * Set enroute TI URL base
	 * @param url
	 */
	protected void setEnrouteTiUrlBase(String url)
	{
		if(mInited)
		{
			NativeEnv.enforceMainThread();
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(TAG, "[setEnrouteTiUrlBase] -> url = " + url);
			}
			nativeSetEnrouteTiUrlBase(url);
		} else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[setEnrouteTiUrlBase] -> Uninitialized!");
			}
		}
	}


	/**
	 * Enable or disable voice
	 * 
	 * @param enabled
	 *            <code>true</code> make voice enable
	 */
	public void enableSound(boolean enabled)
	{
		// Takes the shared native lock but, unlike isSoundEnabled, does not call
		// enforceMainThread.
		if(mInited)
		{
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(TAG, "[enableSound] -> enabled = " + enabled);
			}
			synchronized (NativeEnv.SyncObject) {
				nativeEnableSound(enabled);
			}
		}else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[enableSound] -> Uninitialized!");
			}
		}
	}

	/**
	 * If sound feedback is enabled
	 * 
	 * @return <code>true</code> if is enabled
	 */
	public boolean isSoundEnabled()
	{
		if(mInited)
		{
			NativeEnv.enforceMainThread();
			boolean enable = nativeIsSoundEnabled();
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[isSoundEnabled] -> enabled = " + enable);
			}
			return enable;
		}else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[isSoundEnabled] -> Uninitialized!");
			}
		}
		return false;
	}

	
	/**
	 * 施行禁令：该功能已废弃
	 * @param enable <code>true</code> enables this feature, <code>false</code> disables this
	 */
	public void enableConditionalRestriction(boolean enable)
	{
		if(mInited)
		{
			// Must not invoke backend
			Logger.d(4, TAG, "[enableConditionalRestriction] -> function is deprecated now.");
		}
	}
	
	public boolean GPSIsInDebugMode()
	{
		if(mInited)
		{
			NativeEnv.enforceMainThread();
			// True for any initialized session, because first-time init always creates
			// mGpsDebugger and only cleanup clears it; GPSDebuggerStop stops the debugger without
			// clearing the field.
			boolean result = mGpsDebugger != null;
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[GPSIsInDebugMode] -> " + result);
			}
			return result;
		} else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[GPSIsInDebugMode] -> Uninitialized!");
			}
		}
		return false;
	}
	
	/**
	 * Load a file which recorded by GPS before
	 * @param filename The file full path
	 * @return <code>true</code> if loads successfully.
	 */
	public boolean GPSDebuggerLoad(String filename)
	{
		if(mInited)
		{
			NativeEnv.enforceMainThread();
			boolean result = false;
			if(mGpsDebugger != null)
			{
				// false covers both a failed load and a missing debugger.
				result = mGpsDebugger.load(filename);
			}
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[GPSDebuggerLoad] -> filename = " + filename + ", load " + result);
			}
			return result;
		} else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[GPSIsInDebugMode] -> Uninitialized!");
			}
		}
		return false;
	}
	
	/**
	 * Pause replaying<br/>
	 * Usually use it with {@link NaviSession#GPSDebuggerLoad(String)}
	 */
	public void GPSDebuggerPause()
	{
		if(mInited)
		{
			NativeEnv.enforceMainThread();
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[GPSDebuggerPause]");
			}
			if(mGpsDebugger != null)
			{
				mGpsDebugger.pause();
			}
		} else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[GPSDebuggerPause] -> Uninitialized!");
			}
		}
	}
	
	/**
	 * Stop replaying
	 */
	public void GPSDebuggerStop()
	{
		if(mInited)
		{
			NativeEnv.enforceMainThread();
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[GPSDebuggerStop]");
			}
			if(mGpsDebugger != null)
			{
				mGpsDebugger.stop();
			}
		} else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[GPSDebuggerStop] -> Uninitialized!");
			}
		}
	}
	
	/**
	 * Set debugging speed
	 * @param speed
	 */
	public void GPSDebuggerSetSpeed(int speed)
	{
		if(mInited)
		{
			NativeEnv.enforceMainThread();
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[GPSDebuggerSetSpeed] -> speed = " + speed);
			}
			if(mGpsDebugger != null)
			{
				mGpsDebugger.setSpeed(speed);
			}
		} else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[GPSDebuggerSetSpeed] -> Uninitialized!");
			}
		}
	}

	/**
	 * 获取车身限制
	 * @return RestrictionInfo
	 */
	public static RestrictionInfo[] getVehicleRestrictions()
	{
		// Static, so it reads the static mInited flag directly and can be used without
		// getInstance; there is no main-thread check here.
		if(mInited)
		{
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[getVehicleRestrictions]");
			}
			return nativeGetVehicleRestriction();
		} else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[getVehicleRestrictions] -> Uninitialized!");
			}
		}
		return null;
	}

	/**
	 * 获取公交路线
	 */
    private void getBusDataFromNet(PoiFavorite startPoiFavorite, PoiFavorite endPoiFavorite, int strate) {
        // Each bus query runs on its own newly created cached thread pool, so overlapping queries
        // do not wait for one another and each delivers its result when it finishes.
        BusDataAsyncTask routeTask = new BusDataAsyncTask();
        routeTask.startPoi = startPoiFavorite;
        routeTask.endPoi = endPoiFavorite;
        routeTask.preference = strate;
        routeTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

	/**
	 * 获取路线上的业务点
	 * @param routeBase
	 */
    private void getBusinessDataFormNet(RouteBase routeBase) {
        // Null routes are ignored. One task per route, each on its own executor, so the tasks
        // started by one routeComplete event may append to the shared business-point list at the
        // same time.
        if (routeBase == null) {
            return;
        }
        BusinessPointAsyncTask routeTask = new BusinessPointAsyncTask();
        routeTask.routeBase = routeBase;
        routeTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

	/**
	 * Called from onPostExecute. For each business point, finds the route segment whose vendor id
	 * equals the point's link id, projects the point onto that segment's fine geometry, and stores
	 * distance from route start = foot-point offset + the segment's start distance, e.g. start
	 * 1200 plus offset 35 gives 1235.
	 */
	private void buildBusinessData(RouteBase routeBase) {
        if (routeBase == null) {
            return;
        }
        Iterator<BusinessPoint> iterator = mBusinessPointList.iterator();
        while (iterator.hasNext()) {
            BusinessPoint businessPoint = iterator.next();
            int size = routeBase.getSegmentNumber();
            int linkIndex = -1;
            // The search does not stop at the first match, so if a link id appears on several
            // segments the last one wins.
            for (int i = 0; i < size; i++) {
                if (businessPoint.linkId == routeBase.getVendorId(i)) {
                    linkIndex = i;
                }
            }
            // Points whose link is not on this route are left unchanged by this call.
            if (linkIndex < 0) {
                continue;
            }
            Point[] segments = routeBase.getSegmentFinePoints(linkIndex);
            LatLng latlng = Tools.pointToLatLng(businessPoint.point);
            int linkLength = segments.length;
            LatLng[] passedCurve = new LatLng[linkLength];
            for (int i = 0; i < linkLength; i++) {
                passedCurve[i] = Tools.pointToLatLng(segments[i]);
            }
            int distance = BusinessUtil.computeFootPointDistance(latlng, passedCurve);
            // This distance is what tracking compares with travelledDistance to get each point's
            // remaining distance.
            businessPoint.distance = distance + routeBase.getSegmentStartDistance(linkIndex);
        }
    }

	private int getNaviType()
	{
		return mNaviType;
	}

	/**
	 * In debug builds logs the start orientation and each destination before making the same
	 * native call as the public overloads.
	 */
	private void startRoute(RoutePlan routePlan, int method) {
        if (mInited) {
            NativeEnv.enforceMainThread();
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[startRoute] method = " + method + ", startOrientation = "
                        + routePlan.getOrigionOrientation());
                int destCount = routePlan.getDestinationNum();
                for (int i = 0; i < destCount; i++) {
                    Logger.d(TAG, "[startRoute] destination " + i + ": " + routePlan.getDestination(i).toString());
                }
            }
            nativeStartRoute(routePlan.getRoutePlan(), method);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[startRoute] -> Uninitialized!");
            }
        }
    }

	/**
	 * NaviSession startNavi
	 * @param naviType  0: 初始化状态  1:使用GPS 2:使用模拟器
	 */
	private void startNavi(int naviType) {
        // Does nothing without a current route. GPS mode resumes native navigation and emulator
        // mode starts simulation; the chosen type is stored so stopNavi can undo it, while any
        // other value, including NONE, leaves mNaviType unchanged.
        if (mInited) {
            RouteBase routeBase = getNaviPath();
            if (routeBase != null) {
                if (naviType == NaviType.GPS) {
                    mNaviType = NaviType.GPS;
                    resumeNavi();
                } else if (naviType == NaviType.EMULATOR) {
                    mNaviType = NaviType.EMULATOR;
                    startSimulation();
                }
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[startRoute] -> Uninitialized!");
            }
        }
    }

	/**
	 * 停止 GPS 或者模拟器（结束）导航
	 */
    private void stopNavi() {
        // GPS navigation is stopped by pausing it, so the route stays taken; mNaviType is not
        // reset, so calling this twice repeats the same action.
        if (mInited) {
            if (mNaviType == NaviType.GPS) {
                pauseNavi();
            } else if (mNaviType == NaviType.EMULATOR) {
                endSimulation();
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[startRoute] -> Uninitialized!");
            }
        }
    }

	/**
	 * Play TTS(text to speech)
	 * @param text The string to be played
	 * @param force Whether playing immediately
	 */
	private void playTTS(String text, boolean force)
	{
		// Text is always queued; force only asks the speaker to start playing at once.
		NaviSpeaker.enqueue(text);
		if(force)
		{
			NaviSpeaker.forcePlay();
		}
	}

	/**
	 * Check TTS(text to speech) is playing or not
	 * @return <code>true</code> if it is playing
	 */
	private boolean isTtsPlaying()
	{
		return NaviSpeaker.isPlaying();
	}

	/**
	 * Set guidance broadcast mode
	 * @param mode
	 */
	private void setBroadcastMode(int mode)
	{
		NaviSpeaker.setGuidanceMode(mode);
	}

	private void setCarInfo(VehicleInfo info)
	{
		mVehicleInfo = info;
	}

	/**
	 * Start GPS data
	 */
	private void startGps()
	{
		if(mInited)
		{
			NativeEnv.enforceMainThread();
			GpsTracker.getInstance().enableGps(true);
		} else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[enableGps] -> Uninitialized!");
			}
		}
	}

	/**
	 * Stop GPS data
	 */
	private void stopGps()
	{
		if(mInited)
		{
			NativeEnv.enforceMainThread();
			GpsTracker.getInstance().enableGps(false);
		} else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[enableGps] -> Uninitialized!");
			}
		}
	}

	/**
	 * Get current step.
	 * 
	 * @return <code>the current step</code>
	 */
	private int getStepCounter()
	{
		if(mInited)
		{
			NativeEnv.enforceMainThread();
			int result = nativeGetStepCounter();
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[getStepCounter] -> current step = " + result);
			}
			return result;
		} else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[getStepCounter] -> Uninitialized!");
			}
		}
		return 0;
	}

	/**
	 * Returns whether navigation can be resumed
	 * 
	 * @return <code>true</code> if can
	 * @see NaviSession#getNaviPath()
	 */
	private boolean canResumeNavigation()
	{
		if(mInited)
		{
			NativeEnv.enforceMainThread();
			// 0 stands for no route plan, matching the null-plan branch of the overload below.
			boolean canResume = nativeCanResumeNavigation(0);
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[canResumeNavigation] -> canResume = " + canResume);
			}
			return canResume;
		} else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[canResumeNavigation] -> Uninitialized!");
			}
		}
		return false;
	}

	/**
	 * 是否可以恢复到可导航前的状态
	 * @param routePlan
	 * @return
	 */
	private boolean canResumeNavigation(RoutePlan routePlan)
	{
		if(mInited)
		{
			NativeEnv.enforceMainThread();
			boolean canResume;
			// A null plan maps to handle 0, the same value the no-argument overload passes.
			if (routePlan == null) {
                canResume = nativeCanResumeNavigation(0);
            } else {
                canResume = nativeCanResumeNavigation(routePlan.getRoutePlan());
            }
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[canResumeNavigation] -> canResume = " + canResume);
			}
			return canResume;
		} else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[canResumeNavigation] -> Uninitialized!");
			}
		}
		return false;
	}

	/**
	 * 恢复到可导航前的状态
	 */
	private void resumeNavigation()
	{
		if(mInited)
		{
			NativeEnv.enforceMainThread();
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[resumeNavigation]");
			}
			nativeResumeNavigation();
		} else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[resumeNavigation] -> Uninitialized!");
			}
		}
	}

	/**
	 * 设置避让掉头模式
	 * @param mode
	 */
	private void setAvoidUTurnMode(int mode)
	{
		if(mInited)
		{
			NativeEnv.enforceMainThread();
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[setAvoidUTurnMode] -> mode = " + mode);
			}
			nativeSetAvoidUTurnMode(mode);
		} else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[setAvoidUTurnMode] -> Uninitialized!");
			}
		}
	}

	/**
	 * Get error string if routing failed or calculation failed
	 * 
	 * @return The current error string
	 */
    private String getErrorStr() {
        if (mInited) {
            NativeEnv.enforceMainThread();
            String errStr = nativeGetErrorStr();
            if (MineNaviConfig.DEBUG) {
                Logger.d(4, TAG, "[getErrorStr] -> errStr = " + errStr);
            }
            return errStr;
        }
        if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[getErrorStr] -> Uninitialized!");
        }
        // null is the fallback for an uninitialized session, so callers cannot treat it as no
        // error.
        return null;
    }

	/**
	 * Get if true position is fixed
	 * 
	 * @return <code>true</code> if fixed
	 */
	private boolean isPositionFixed()
	{
		if(mInited)
		{
			NativeEnv.enforceMainThread();
			boolean fixed = nativeIsPositionFixed();
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[isPositionFixed] -> fixed = " + fixed);
			}
			return fixed;
		}
		if(MineNaviConfig.DEBUG)
		{
			Logger.e(TAG, "[isPositionFixed] -> Uninitialized!");
		}
		return false;
	}

	/**
	 * 获取导航数据
	 * @return
	 */
	private NaviSessionData getNaviData()
	{
		if(mInited)
		{
			NativeEnv.enforceMainThread();
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[getNaviData]");
			}
			return nativeGetNaviData();
		}
		if(MineNaviConfig.DEBUG)
		{
			Logger.e(TAG, "[getNaviData] -> Uninitialized!");
		}
		return null;
	}

	/**
	 * set simulation interval(ms)
	 * @param milliseconds
	 */
	private void setSimulationInterval(int milliseconds)
	{
		if(mInited)
		{
			NativeEnv.enforceMainThread();
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[setSimulationInterval] -> milliseconds = " + milliseconds);
			}
			nativeSetSimulationInterval(milliseconds);
		}else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[setSimulationInterval] -> Uninitialized!");
			}
		}
	}

	/**
	 * 是否启用离线摄像头数据
	 * @param enable
	 */
	private void enableOfflineCameraData(boolean enable)
	{
		if(mInited)
		{
			NativeEnv.enforceMainThread();
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[disableOfflineCameraData]");
			}
			nativeEnableOfflineCameraData(enable);
		}else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[disableOfflineCameraData] -> Uninitialized!");
			}
		}
	}

	/**
	 * 融合设置定位信息
	 * @param location
	 */
	private void setExtraGPSData(MineLocation location)
	{
		if(mInited)
		{
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[onLocationChanged]");
			}
			// Passes external fixes straight to the GPS tracker with no main-thread check, unlike
			// the GPS enable methods.
			GpsTracker.getInstance().putLocation(location);
		}else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[onLocationChanged] -> Uninitialized!");
			}
		}
	}

	/**
	 * @param gpsSatelliteList
	 */
	private void onSatelliteStatusChanged(Iterable<GpsSatellite> gpsSatelliteList)
	{
		if(mInited)
		{
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[onSatelliteStatusChanged]");
			}
			// Overload for the platform GpsSatellite type; the one below takes the SDK's own
			// satellite class.
			GpsTracker.getInstance().putSatelliteStatus(gpsSatelliteList);
		}else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[onSatelliteStatusChanged] -> Uninitialized!");
			}
		}
	}

	/**
	 * @param satellites
	 */
	private void onSatelliteStatusChanged(ArrayList<com.talrirex.minenavi.location.GpsSatellite> satellites)
	{
		if(mInited)
		{
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[onSatelliteStatusChanged]");
			}
			GpsTracker.getInstance().putSatelliteStatus(satellites);
		}else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[onSatelliteStatusChanged] -> Uninitialized!");
			}
		}
	}

	/**
	 * 使能GPS
	 * @param enable
	 */
	private void enableGps(boolean enable)
	{
		if(mInited)
		{
			NativeEnv.enforceMainThread();
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[enableGps] -> enable = " + enable);
			}
			// Same effect as startGps and stopGps, with debug logging of the requested value.
			GpsTracker.getInstance().enableGps(enable);
		} else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[enableGps] -> Uninitialized!");
			}
		}
	}

	/**
	 * GPS是否使能
	 * @return
	 */
	private boolean isGpsEnabled()
	{
		if(mInited)
		{
			NativeEnv.enforceMainThread();
			boolean enable = GpsTracker.getInstance().isGpsEnabled();
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[isGpsEnabled] -> enable = " + enable);
			}
			return enable;
		} else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[isGpsEnabled] -> Uninitialized!");
			}
		}
		return false;
	}

	/**
	 * 速度为零时的策略是否使能
	 * @param enable
	 */
	private void enableGpsSpeedZeroPolicy(boolean enable)
	{
		if(mInited)
		{
			NativeEnv.enforceMainThread();
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[enableGpsSpeedZeroPolicy] -> enable = " + enable);
			}
			GpsTracker.getInstance().enableSpeedZeroPolicy(enable);
		}else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[enableGpsSpeedZeroPolicy] -> Uninitialized!");
			}
		}
	}

	/**
	 * 速度为零时使能策略是否使用了
	 * @return
	 */
	private boolean isGpsSpeedZeroPolicyEnabled()
	{
		if(mInited)
		{
			NativeEnv.enforceMainThread();
			boolean enable = GpsTracker.getInstance().isSpeedZeroPolicyEnabled();
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[isGpsSpeedZeroPolicyEnabled] -> enable = " + enable);
			}
			return enable;
		} else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[isGpsSpeedZeroPolicyEnabled] -> Uninitialized!");
			}
		}
		return false;
	}

	/**
	 * Set signal lost delay.
	 * @param delay Delay
	 */
	private void setSignalLostDelay(int delay)
	{
		if(mInited)
		{
			NativeEnv.enforceMainThread();
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[setSignalLostDelay] -> delay = " + delay);
			}
			GpsTracker.getInstance().setSignalLostDelay(delay);
		}else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[setSignalLostDelay] -> Uninitialized!");
			}
		}
	}

	/**
	 * Set if experience accuracy used for GPS points.
	 * @param use Use or not
	 */
	private void useExperienceAccuracyForGps(boolean use)
	{
		if(mInited)
		{
			NativeEnv.enforceMainThread();
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[useExperienceAccuracyForGps] -> use = " + use);
			}
			GpsTracker.getInstance().useExperienceAccuracy(use);
		}else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[useExperienceAccuracyForGps] -> Uninitialized!");
			}
		}
	}

	/**
	 * GPS精度是否使用了经验精度
	 * @return
	 */
	private boolean isUsingExperienceAccuracyForGps()
	{
		if(mInited)
		{
			NativeEnv.enforceMainThread();
			boolean use = GpsTracker.getInstance().isUsingExperienceAccuracy();
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[isUsingExperienceAccuracyForGps] -> use = " + use);
			}
			return use;
		} else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[useExperienceAccuracyForGps] -> Uninitialized!");
			}
		}
		return false;
	}

	/**
	 * 可选语音类型
	 * @return
	 */
	private TTSRoleDescription[] TTSEnumRoles()
	{
		if(mInited)
		{
			NativeEnv.enforceMainThread();
			TTSRoleDescription[] results = TTSManager.enumTTSRoles();
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[TTSEnumRoles] -> result size = " + results.length);
			}
			return results;
		} else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[TTSEnumRoles] -> Uninitialized!");
			}
		}
		return null;
	}

	/**
	 * Get role of TTS Manager
	 * @return
	 */
	private TTSRoleDescription TTSGetRole()
	{
		if(mInited)
		{
			NativeEnv.enforceMainThread();
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[TTSGetRole]");
			}
			return TTSManager.getRole();
		} else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[TTSGetRole] -> Uninitialized!");
			}
		}
		return null;
	}

	/**
	 * Enable or disable van guide
	 * @param enabled
	 */
	private void enableVanGuide(boolean enabled)
	{
		if(mInited)
		{
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[enableVanGuide] enabled?" + enabled);
			}
			nativeEnableVanGuide(enabled);
		} else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[enableVanGuide] -> Uninitialized!");
			}
		}
	}

	/**
	 * 是否开启vanguide
	 */
	private boolean isVanGuideEnabled()
	{
		// false is also the fallback when uninitialized, so the result does not reveal the session
		// state.
		boolean enabled = false;
		if(mInited)
		{
			enabled = nativeIsVanGuideEnabled();
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[isVanGuideEnabled]" + enabled);
			}
		} else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[isVanGuideEnabled] -> Uninitialized!");
			}
		}
		return enabled;
	}
	
	/**
	 * Starting hadLogic
	 */
	private void initHadLogic()
	{
		if(mInited)
		{
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[hadLogicSharedInstance]");
			}
			nativeInitHadLogic();
		} else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[hadLogicSharedInstance] -> Uninitialized!");
			}
		}
	}

	/**
	 * Set role of TTS Manager
	 * @param role
	 */
	private void TTSSetRole(TTSRoleDescription role)
	{
		if(mInited)
		{
			NativeEnv.enforceMainThread();
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[TTSSetRole]");
			}
			TTSManager.setRole(role);
		}else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[TTSSetRole] -> Uninitialized!");
			}
		}
	}

	/**
	 * Reset TTS Manager role
	 */
	private void TTSResetRole()
	{
		if(mInited)
		{
			NativeEnv.enforceMainThread();
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[TTSResetRole]");
			}
			TTSManager.resetRole();
		}else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[TTSResetRole] -> Uninitialized!");
			}
		}
	}

	/**
	 * 设置缓冲时间
	 * @param beforePlay
	 * @param afterPlay
	 */
	private void TTSSetDelayedDuration(long beforePlay, long afterPlay)
	{
		if(mInited)
		{
			TTSManager.setDelayedDurationBeforePlayTTS(beforePlay);
			TTSManager.setDelayedDurationAfterPlayTTS(afterPlay);
		} else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[TTSSetDelayedDuration] -> Uninitialized!");
			}
		}
	}

	/**
	 * add a self defined EventHandler
	 * @param handler
	 */
	private void addEventHandler(EventHandler handler)
	{
		// Handlers added here receive every native event after those already registered, through
		// the inner forwarder, which also swaps holder data in for tracking events.
		mEventHandlers.add(handler);
	}

	/**
	 * remove a self defined EventHandler
	 * @param handler
	 */
	private void removeEventHandler(EventHandler handler)
	{
		mEventHandlers.remove(handler);
	}

	/**
	 * 应用路线偏好
	 * @param routePreference
	 */
	private void applyRoutePreference(int routePreference)
	{
		if(mInited)
		{
			if(MineNaviConfig.DEBUG)
			{
				Logger.d(4, TAG, "[applyRoutePreference] routePreference = "+routePreference);
			}
			nativeApplyRoutePreference(routePreference);
		} else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[applyRoutePreference] -> Uninitialized!");
			}
		}
	}
	
	/**
	 * 设置delegate
	 * @param delegate
	 */
	private void setDelegate(NaviSessionDelegate delegate)
	{
		if(mInited)
		{
			nativeSetDelegate(delegate);
		} else {
			if(MineNaviConfig.DEBUG)
			{
				Logger.e(TAG, "[setDelegate] -> Uninitialized!");
			}
		}
	}

	/**
	 * sd path to pb
	 * @return
	 */
	private String sdPathPbData()
	{
		if(mInited)
		{
			return nativeSdPathPbData();
		}
		if(MineNaviConfig.DEBUG)
		{
			Logger.e(TAG, "[sdPathPbData] -> Uninitialized!");
		}
		return "";
	}

	/**
	 * convert sd path to pb
	 * @param path
	 * @return
	 */
	private boolean convertSDPathToPb(RouteBase path)
	{
		if (mInited) {
            // path must be non-null; its native handle is what gets converted.
            return nativeConvertSDPathToPb(path.getRouteBase());
        }
        if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[convertSDPathToPb] -> Uninitialized!");
        }
        return false;
    }

	/**
	 * Static native entry points; the callback and data holder native code needs are handed over
	 * once, through nativeInit.
	 */
	private static native void nativeInit(EventHandler eventHandler, NaviDataHolder holder, boolean autoReroute, boolean autoRemoveRoute,
			boolean voiceFeedback, boolean debugGPSMode, boolean enableEtaLog);
	private static native void nativeCleanup();
	private static native void nativeEnableModule(int module, boolean enable);
	private static native boolean nativeIsModuleEnabled(int module);
	private static native void nativeSetDataPreference(int dataPreference);
	private static native int nativeGetDataPreference();
	private static native void nativeEnableSound(boolean enable);
	private static native boolean nativeIsSoundEnabled();
	private static native void nativeStartRoute(long routePlan, int calculateMethod);
	private static native void nativeStartRouteWithJson(long routePlan, String enrouteTiJson);
	private static native void nativeTakeRoute(long routeBase);
	private static native void nativeTakeRouteQuietly(long routeBase);
	private static native void nativeRemoveRoute();
	private static native boolean nativeIsRouting();
	private static native void nativeCancelRouting();
	private static native void nativePauseNavi();
	private static native void nativeResumeNavi();
	private static native boolean nativeIsNaviPaused();
	private static native void nativeStartSimulation();
	private static native void nativeEndSimulation();
	private static native void nativePauseSimulation();
	private static native void nativeResumeSimulation();
	private static native boolean nativeIsInSimulation();
	private static native boolean nativeIsSimulationPaused();
	private static native void nativeSetSimulationSpeed(float speed);
	private static native float nativeGetSimulationSpeed();
	private static native void nativeEnableRepeatSimulation(boolean enable);
	private static native boolean nativeIsRepeatSimulationEnabled();
	private static native boolean nativeTryGrabSegments(int x, int y, short ori);
	private static native SegmentGrabInfo nativeGrabSegment(int x, int y, short ori);
	private static native void nativeSetRouteUrlBase(String url);
	private static native String nativeGetRouteUrlBase();
	private static native void nativeSetEnrouteTiUrlBase(String url);
	private static native void nativeEnableVanGuide(boolean enable);
	private static native boolean nativeIsVanGuideEnabled();
	private static native void nativeInitHadLogic();
	private static native RestrictionInfo[] nativeGetVehicleRestriction();
	private static native int nativeGetStepCounter();
	private static native String nativeGetErrorStr();
	private static native boolean nativeCanResumeNavigation(long routePlan);
	private static native void nativeResumeNavigation();
    private static native void nativeSetAvoidUTurnMode(int mode);
    private static native RoutePlan nativeGetPlan();
    private static native RouteBase nativeGetRoute();
    private static native boolean nativeIsPositionFixed();
	private static native NaviSessionData nativeGetNaviData();
	private static native void nativeSetSimulationInterval(int interval);
	private static native void nativeEnableOfflineCameraData(boolean enable);
	private static native void nativeApplyRoutePreference(int routePreference);
	private static native void nativeSetDelegate(NaviSessionDelegate delegate);
	private static native String nativeSdPathPbData();
	private static native boolean nativeConvertSDPathToPb(long routeBase);

	/**
	 * get SDK version
	 */
	private String getVersion()
	{
		return "1.0";
	}

	/**
	 * Registered by init when the caller gives no handler; maps each event code to the matching
	 * listener callback and casts the payload to the type that callback expects.
	 */
	private EventHandler naviEventHandler = new EventHandler() {

		@SuppressWarnings("incomplete-switch")
        @Override
        public void onNaviSessionEvent(int event, Object o) {
            // The size is read once before the loop, and listeners are read by index from a copy
            // of the list taken before the loop.
            if ((mineNaviListenerList != null) && (mineNaviListenerList.size() > 0)) {
                // Working on a copy means a listener that adds or removes listeners inside its
                // callback does not shift the indices used by this loop.
                List<MineNaviListener> listeners = new ArrayList<>(mineNaviListenerList);
                int size = listeners.size();
                for (int i = 0; i < size; i++) {
                    MineNaviListener mineNaviListener = listeners.get(i);
                    switch (event) {
                        case Event.routeStarted:
                            if (mineNaviListener != null) {
                                mineNaviListener.onRouteStarted();
                            }
                            break;
                        case Event.rerouteStarted:
                            if (mineNaviListener != null) {
                                mineNaviListener.onRerouteStarted();
                            }
                            break;
                        case Event.routeComplete:
                            RouteCollection routeCollection = (RouteCollection) o;
                            // 清空业务点数据，再为每条路线重新请求业务点
                            if (i == 0) {
                                mBusinessPointList.clear();
                                Iterator<RouteBase> iterator = java.util.Arrays.asList(routeCollection.routes).iterator();
                                while (iterator.hasNext()) {
                                    RouteBase routeBase = iterator.next();
                                    getBusinessDataFormNet(routeBase);
                                }
                            }
                            if (mineNaviListener != null) {
                                mineNaviListener.onCalculateRouteSuccess(routeCollection);
                            }
                            break;
                        case Event.rerouteComplete:
                            // 重新请求业务点
                            mBusinessPointList.clear();
                            getBusinessDataFormNet((RouteBase) o);
                            if (mineNaviListener != null) {
                                mineNaviListener.onRerouteComplete((RouteBase) o);
                            }
                            break;
                        case Event.routeFailed:
                            if (mineNaviListener != null) {
                                mineNaviListener.onCalculateRouteFailed((RouterErrorInfo) o);
                            }
                            break;
                        case Event.rerouteFailed:
                            if (mineNaviListener != null) {
                                mineNaviListener.onRerouteFailed((RouterErrorInfo) o);
                            }
                            break;
                        case Event.destArrived:
                            if (mineNaviListener != null) {
                                mineNaviListener.onArriveDestination();
                            }
                            break;
                        // The payload is the holder's naviSessionData, swapped in by the inner
                        // forwarder, so its businessPointList is rebuilt in place on each
                        // listener's pass before that listener sees it.
                        case Event.tracking:
                            NaviSessionData naviSessionData = (NaviSessionData) o;
                            naviSessionData.businessPointList.clear();
                            Iterator<BusinessPoint> iterator1 = mBusinessPointList.iterator();
                            while (iterator1.hasNext()) {
                                BusinessPoint businessPoint = iterator1.next();
                                int distance = businessPoint.distance;
                                // A point with distance 0 is never reported.
                                if (distance == 0) {
                                    continue;
                                }
                                // Remaining distance = point distance − travelledDistance, kept
                                // when 0 ≤ remaining ≤ window: a point at 1235 with 1000 travelled
                                // and window 300 gives 235 and is kept; with 1300 travelled it
                                // gives −65 and is dropped as already passed.
                                int curDistance = distance - naviSessionData.travelledDistance;
                                // 只保留前方一定距离内、尚未经过的业务点
                                if (curDistance <= mBusinessPointDistance && curDistance >= 0) {
                                    // curDistance is written onto the shared BusinessPoint object,
                                    // so every listener and later reader sees the most recent
                                    // value.
                                    businessPoint.curDistance = curDistance;
                                    naviSessionData.businessPointList.add(businessPoint);
                                }
                            }
                            if (mineNaviListener != null) {
                                mineNaviListener.onTracking(naviSessionData);
                            }
                            break;
                        case Event.routing:
                            if (mineNaviListener != null) {
                                mineNaviListener.onRouting();
                            }
                            break;
                        case Event.routeCancelled:
                            if (mineNaviListener != null) {
                                mineNaviListener.onRouteCancelled();
                            }
                            break;
                        case Event.rerouteCancelled:
                            if (mineNaviListener != null) {
                                mineNaviListener.onRerouteCancelled();
                            }
                            break;
                        case Event.newRouteTaken:
                            if (mineNaviListener != null) {
                                mineNaviListener.onNewRouteTaken();
                            }
                            break;
                        case Event.needsReroute:
                            if (mineNaviListener != null) {
                                mineNaviListener.onNeedsReroute();
                            }
                            break;
                        case Event.simNaviBegin:
                            if (mineNaviListener != null) {
                                mineNaviListener.onSimNaviBegin();
                            }
                            break;
                        case Event.simNaviEnd:
                            if (mineNaviListener != null) {
                                mineNaviListener.onSimNaviEnd();
                            }
                            break;
                        case Event.wayPointArrived:
                            if (mineNaviListener != null) {
                                mineNaviListener.onWayPointArrived();
                            }
                            break;
                        case Event.naviBegin:
                            if (mineNaviListener != null) {
                                mineNaviListener.onNaviBegin();
                            }
                            break;
                        case Event.soundBegin:
                            break;
                        case Event.routeRemoved:
                            if (mineNaviListener != null) {
                                mineNaviListener.onRouteRemoved();
                            }
                            break;
                        case Event.newArrow:
                            if (mineNaviListener != null) {
                                mineNaviListener.onNewArrow((ArrowInfo) o);
                            }
                            break;
                        case Event.deleteArrow:
                            if (mineNaviListener != null) {
                                mineNaviListener.onDeleteArrow();
                            }
                            break;
                        case Event.routeTmcUpdated:
                            if (mineNaviListener != null) {
                                mineNaviListener.onRouteTmcUpdated((RouteBase) o);
                            }
                            break;
                        case Event.smoothTracking:
                            if (mineNaviListener != null) {
                                mineNaviListener.onSmoothTracking((SmoothNaviData) o);
                            }
                            break;
                        case Event.naviEnded:
                            if (mineNaviListener != null) {
                                mineNaviListener.onNaviEnded();
                            }
                            break;
                    }
                }
            }
        }
    };

	/**
	 * initiated status
	 */
	private static boolean mInited;

	/**
	 * whether a route has been taken for navigation
	 */
	private static boolean mIsInNavi;

	// list， 用来 注册和反注册事件
	private List<MineNaviListener> mineNaviListenerList = new ArrayList<>();

	/**
	 * navi type
	 */
	private int mNaviType;

	/**
	 * whether MineNavi GPS is used
	 */
	private boolean museMineNaviGPS;

	/**
	 * Debug gps
	 */
	private static GpsDebugger mGpsDebugger;

	// save event listeners
	private CopyOnWriteArrayList<EventHandler> mEventHandlers = new CopyOnWriteArrayList<EventHandler>();

    // TTS Manager
    private static TTSManager mTTSManager;

    /**
     * Business points for every route of the latest calculation: cleared on routeComplete and
     * rerouteComplete, filled by background tasks, given route distances by buildBusinessData and
     * filtered on each tracking event.
     */
    private CopyOnWriteArrayList<BusinessPoint> mBusinessPointList;

    /**
     * Window used by the tracking filter; 300 by default, changed through
     * setBusinessPointDistance.
     */
    private int mBusinessPointDistance;

    /**
     * Base of the business-point request; each task appends its comma-separated link ids as a
     * query parameter.
     */
    private String mBusinessPointUrl;

    /**
     * Registered with NaviProgressMonitor in init and removed in cleanup; unlike the default event
     * handler, both callbacks index the live listener list rather than a copy.
     */
    private NaviProgressMonitor.NaviProgressUpdatedListener mNaviProgressUpdatedListener = new NaviProgressMonitor.NaviProgressUpdatedListener() {
        @Override
        public void onDataUpdated(NaviProgressData data) {
            for (int i = 0; i < mineNaviListenerList.size(); i++) {
                MineNaviListener listener = mineNaviListenerList.get(i);
                if (listener != null) {
                    listener.onDataUpdated(data);
                }
            }
        }

        @Override
        public void onTiBarUpdated(TmcSections tmcSections) {
            for (int i = 0; i < mineNaviListenerList.size(); i++) {
                MineNaviListener listener = mineNaviListenerList.get(i);
                if (listener != null) {
                    listener.onTiBarUpdated(tmcSections);
                }
            }
        }
    };

    /**
     * Attached to the generator created in init; forwards text and distance changes to every
     * non-null listener in list order.
     */
    private GuidanceTextGenerator.GuidanceTextGeneratorChangedListener mGuidanceTextGeneratorChangedListener = new GuidanceTextGenerator.GuidanceTextGeneratorChangedListener() {
        @Override
        public void onTextChanged(GuidanceText guidanceText) {
            for (int i = 0; i < mineNaviListenerList.size(); i++) {
                MineNaviListener listener = mineNaviListenerList.get(i);
                if (listener != null) {
                    listener.onTextChanged(guidanceText);
                }
            }
        }

        @Override
        public void onDistanceChanged(int distance) {
            for (int i = 0; i < mineNaviListenerList.size(); i++) {
                MineNaviListener listener = mineNaviListenerList.get(i);
                if (listener != null) {
                    listener.onDistanceChanged(distance);
                }
            }
        }
    };

    // 获取公交线路数据的异步任务
    private class BusDataAsyncTask extends AsyncTask<String, Void, Boolean> {
        /**
         * Inputs are set by getBusDataFromNet before execute; errorMessage and busRouteList are
         * filled in doInBackground and read in onPostExecute.
         */
        public PoiFavorite startPoi;
        public PoiFavorite endPoi;
        public int preference;
        /**
         * Stays null when the HTTP response is empty, because that path sets no message.
         */
        public String errorMessage;// 错误信息
        public List<BusRoute> busRouteList = new ArrayList<BusRoute>();

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean result = true;
            LatLng startLatLon = Tools.pointToLatLng(startPoi.displayPos);
            LatLng endLatLon = Tools.pointToLatLng(endPoi.displayPos);
            // Both coordinates are sent as longitude,latitude, e.g. origin longitude 116.3 and
            // latitude 39.9 give origin=116.3,39.9, followed by the destination and the strategy
            // number.
            String url = BaseUrl.RouteBusUrl + "?origin=" + startLatLon.longitude + "," + startLatLon.latitude
                    + "&destination=" + endLatLon.longitude + "," + endLatLon.latitude + "&strategy=" + preference;
            String json = OkHttp3Utils.getOkHttpString(url);
            if (TextUtils.isEmpty(json)) {
                result = false;
            } else {
                JSONObject jsonObject = JsonUtil.getJSONObject(json);
                // A missing status reads as −1; that value also chooses the errmsg field over
                // message in the failure branch below.
                int status = JsonUtil.getInt(jsonObject, "status", -1);
                if (status == 0) {
                    JSONObject resultJson = JsonUtil.getJSONObject(jsonObject, "result");
                    JSONArray routesArray = JsonUtil.getJSONArray(resultJson, "routes");
                    for (int i = 0; i < routesArray.length(); i++) {
                        JSONObject routesJson = null;
                        try {
                            routesJson = routesArray.getJSONObject(i);
                        } catch (Exception e) {
                        }
                        // Route entries that are not JSON objects are skipped.
                        if (routesJson == null) {
                            continue;
                        }

                        BusRoute busRoute = new BusRoute();
                        busRoute.distance = (JsonUtil.getInt(routesJson, "distance"));
                        busRoute.duration = (JsonUtil.getInt(routesJson, "duration"));
                        JSONArray stepsArray = JsonUtil.getJSONArray(routesJson, "steps");
                        List<BusRouteSteps> steps = new ArrayList<BusRouteSteps>();
                        for (int j = 0; j < stepsArray.length(); j++) {
                            JSONObject stepsJson = null;
                            try {
                                stepsJson = stepsArray.getJSONObject(j);
                            } catch (Exception e) {
                            }

                            BusRouteSteps busRouteSteps = new BusRouteSteps();
                            busRouteSteps.distance = JsonUtil.getInt(stepsJson, "distance");
                            busRouteSteps.duration = JsonUtil.getInt(stepsJson, "duration");
                            busRouteSteps.instructions = JsonUtil.getString(stepsJson, "instructions");
                            busRouteSteps.path = JsonUtil.getString(stepsJson, "path");
                            // 获取步行起点信息
                            JSONObject startLocationJson = JsonUtil.getJSONObject(stepsJson, "start_location");
                            // Step endpoints arrive as lat and lng fields and are converted to the
                            // internal point form and then to LatLonPoint.
                            LatLonPoint start = Tools.pointToLatLonPoint(Tools.latLngToPoint(
                                    JsonUtil.getDouble(startLocationJson, "lat"),
                                    JsonUtil.getDouble(startLocationJson, "lng")));
                            // 获取步行终点信息
                            JSONObject endLocationJson = JsonUtil.getJSONObject(stepsJson, "end_location");
                            LatLonPoint end = Tools.pointToLatLonPoint(Tools.latLngToPoint(
                                    JsonUtil.getDouble(endLocationJson, "lat"),
                                    JsonUtil.getDouble(endLocationJson, "lng")));

                            busRouteSteps.startLocation = start;
                            busRouteSteps.endLocation = end;

                            // 获取vehicle_info信息
                            JSONObject vehicleInfoJson = JsonUtil.getJSONObject(stepsJson, "vehicle_info");
                            // vehicle_info and its detail are optional; steps without them keep
                            // only distance, duration, instructions, path and the two endpoints.
                            if (vehicleInfoJson != null) {
                                busRouteSteps.type = JsonUtil.getInt(vehicleInfoJson, "type");

                                JSONObject detailJson = JsonUtil.getJSONObject(vehicleInfoJson, "detail");
                                if (detailJson != null) {
                                    JSONObject startInfoJson = JsonUtil.getJSONObject(detailJson, "start_info");
                                    BusStation startInfo = new BusStation();
                                    startInfo.name = JsonUtil.getString(startInfoJson, "start_name");

                                    JSONObject startInfoLocationJson = JsonUtil.getJSONObject(startInfoJson,
                                            "start_location");
                                    startInfo.location = Tools.pointToLatLonPoint(Tools.latLngToPoint(
                                            JsonUtil.getDouble(startInfoLocationJson, "lat"),
                                            JsonUtil.getDouble(startInfoLocationJson, "lng")));

                                    busRouteSteps.startInfo = startInfo;

                                    JSONObject endInfoJson = JsonUtil.getJSONObject(detailJson, "end_info");
                                    BusStation endinfo = new BusStation();
                                    endinfo.name = JsonUtil.getString(endInfoJson, "end_name");

                                    JSONObject endInfoLocationJson = JsonUtil.getJSONObject(endInfoJson, "end_location");
                                    endinfo.location = Tools.pointToLatLonPoint(Tools.latLngToPoint(
                                            JsonUtil.getDouble(endInfoLocationJson, "lat"),
                                            JsonUtil.getDouble(endInfoLocationJson, "lng")));

                                    busRouteSteps.endInfo = endinfo;

                                    JSONArray stopsArray = JsonUtil.getJSONArray(detailJson, "stop_info");
                                    List<BusStation> stops = new ArrayList<BusStation>();
                                    for (int k = 0; k < stopsArray.length(); k++) {
                                        JSONObject stopsJson = null;
                                        try {
                                            stopsJson = stopsArray.getJSONObject(k);
                                        } catch (Exception e) {
                                        }

                                        BusStation stopinfo = new BusStation();
                                        stopinfo.name = JsonUtil.getString(stopsJson, "stop_name");

                                        JSONObject stopinfoLocationJson = JsonUtil.getJSONObject(stopsJson,
                                                "stop_location");
                                        stopinfo.location = Tools.pointToLatLonPoint(Tools.latLngToPoint(
                                                JsonUtil.getDouble(stopinfoLocationJson, "lat"),
                                                JsonUtil.getDouble(stopinfoLocationJson, "lng")));

                                        stops.add(stopinfo);
                                    }

                                    busRouteSteps.stopInfo = stops;

                                    busRouteSteps.name = JsonUtil.getString(detailJson, "name");
                                    busRouteSteps.vehicleType = JsonUtil.getInt(detailJson, "type");
                                }
                            }

                            steps.add(busRouteSteps);
                        }
                        busRoute.steps = steps;
                        busRouteList.add(busRoute);
                    }

                    // A success status with no usable routes is still reported as a failure, with
                    // a not-found message.
                    if (busRouteList.size() <= 0) {
                        // busRouteList为空则提示未查询到相关结果
                        result = false;
                        errorMessage = "未查询到相关结果";
                    }
                } else {
                    result = false;
                    // 失败的返回消息有两种结构,分别走不同的解析逻辑
                    if (status != -1) {
                        errorMessage = JsonUtil.getString(jsonObject, "message");
                    } else {
                        errorMessage = JsonUtil.getString(jsonObject, "errmsg");
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Each non-null listener gets either the parsed route list or a RouterErrorInfo; on
            // failure the route list is passed to no one.
            if ((mineNaviListenerList != null) && (mineNaviListenerList.size() > 0)) {
                int size = mineNaviListenerList.size();
                for (int i = 0; i < size; i++) {
                    MineNaviListener mineNaviListener = mineNaviListenerList.get(i);
                    if (mineNaviListener == null) {
                        continue;
                    }
                    if (result) {
                        mineNaviListener.onCalculateBusSuccess(busRouteList);
                    } else {
                        // All bus query failures are reported as busRouteError with the message
                        // collected in doInBackground, which may be null after a network failure.
                        mineNaviListener.onCalculateRouteFailed(new RouterErrorInfo(RouterErrorInfo.Type.busRouteError, errorMessage));
                    }
                }
            }
        }
    }

    // 获取路段上业务点的异步任务
    private class BusinessPointAsyncTask extends AsyncTask<String, Void, Boolean> {
        public RouteBase routeBase;
        public String linkIds = "";

        @Override
        protected void onPreExecute() {
            // Runs on the calling thread before the background step and joins the route's vendor
            // ids with commas, e.g. ids 11, 22 and 33 give 11,22,33; an empty array leaves linkIds
            // empty.
            long[] vendorIds = routeBase.getVendorIds();
            for (int i = 0, max = vendorIds.length; i < max; i++) {
                if (i == max - 1) {
                    linkIds = linkIds + vendorIds[i];
                } else {
                    linkIds = linkIds + vendorIds[i] + ",";
                }
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean result = true;
            // The URL base is read here, so setBusinessPointUrl affects any task that has not
            // reached this step yet.
            String url = mBusinessPointUrl + "?linkids=" + linkIds;
            String json = OkHttp3Utils.getOkHttpString(url);
            if (TextUtils.isEmpty(json)) {
                result = false;
            } else {
                JSONObject jsonObject = JsonUtil.getJSONObject(json);
                if (jsonObject == null) {
                    result = false;
                } else {
                    int status = JsonUtil.getInt(jsonObject, "status");
                    // Only a non-zero status skips parsing; result stays true in that case, so
                    // onPostExecute still runs buildBusinessData over the current shared list.
                    if (status == 0) {
                        JSONArray resultArray = JsonUtil.getJSONArray(jsonObject, "result");
                        if (resultArray != null) {
                            for (int i = 0; i < resultArray.length(); i++) {
                                JSONObject pointsJson = null;
                                try {
                                    pointsJson = resultArray.getJSONObject(i);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (pointsJson != null) {
                                    // The link id arrives as a string and is parsed to long so it
                                    // can be compared with RouteBase vendor ids.
                                    long linkId = Long.parseLong(JsonUtil.getString(pointsJson, "linkid"));
                                    JSONArray pointsArray = JsonUtil.getJSONArray(pointsJson, "points");

                                    if (pointsArray != null) {
                                        for (int j = 0; j < pointsArray.length(); j++) {
                                            JSONObject cidJson = null;
                                            try {
                                                cidJson = pointsArray.getJSONObject(j);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            String cid = JsonUtil.getString(cidJson, "cid");
                                            // Entries with an empty cid are skipped, so a point
                                            // without an identifier never enters the list.
                                            if (!TextUtils.isEmpty(cid)) {
                                                BusinessPoint businessPoint = new BusinessPoint();
                                                businessPoint.linkId = linkId;
                                                businessPoint.cid = Long.parseLong(cid);
                                                businessPoint.type = JsonUtil.getString(cidJson, "type");

                                                // 获取业务点经纬度
                                                String locationJson = JsonUtil.getString(cidJson, "location");
                                                // location is longitude then latitude: index 0 is
                                                // longitude and index 1 latitude, so 116.40,39.90
                                                // gives latitude 39.90.
                                                String[] locationStr = locationJson.split(",");
                                                Double latitude = Double.parseDouble(locationStr[1]);
                                                Double longitude = Double.parseDouble(locationStr[0]);

                                                businessPoint.point = Tools.latLngToPoint(
                                                        new LatLng(latitude.doubleValue(), longitude.doubleValue()));

                                                // Points are added as they are parsed, before
                                                // buildBusinessData assigns their distances back on
                                                // the main thread.
                                                mBusinessPointList.add(businessPoint);
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Distances are computed against this task's route for the whole shared list, which
            // may also hold points added by tasks for other routes.
            if (result) {
                buildBusinessData(routeBase);
            }
        }
    }
}
