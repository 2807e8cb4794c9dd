/*
 * Holds the SDK's global settings in static fields and runs its start-up. Every initialize
 * overload stores the context, working path and listener. If logging is on, it starts a LogThread,
 * then calls authCheck on the caller's thread. authCheck either calls init directly or first reads
 * and decodes license.json and checks a device ID, SD serial or expiry day. init sets up the
 * native environment, then the navigation session, and then reports success to the listener. Most
 * setters only store values that initNativeEnv and initNaviSession copy out during init, so they
 * have to be called before initialize; clean releases the singletons and drops the context and
 * path.
 */
package com.talrirex.minenavi;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.talrirex.minenavi.location.GpsTracker;
import com.talrirex.minenavi.mapdal.BaseUrl;
import com.talrirex.minenavi.mapdal.CoordType;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.NativeEnvParams;
import com.talrirex.minenavi.mapdal.WorldManager;
import com.talrirex.minenavi.navi.NaviSession;
import com.talrirex.minenavi.navi.NaviSessionParams;
import com.talrirex.minenavi.util.Base64Util;
import com.talrirex.minenavi.util.FileUtil;
import com.talrirex.minenavi.util.LogUtil;
import com.talrirex.minenavi.util.Tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * SDK初始化类，提供NaviCore SDK所有接口
 * </pre>
 */
public class SDKInitializer {

    private static final String VERSION_NAME = "3.5.0";

    /**
     * Set by every initialize overload and cleared by clean; the native setup, manifest lookup and
     * license checks all read it, so none of them can run before initialize.
     */
    private static Context mContext = null;

    /**
     * initNativeEnv copies this into NativeEnvParams once, so a value set after initialize never
     * reaches the native environment.
     */
    private static CoordType mCoordType = CoordType.GCJ02;

    private static CoordType mSatelliteCoordType = CoordType.GCJ02;

    /**
     * Either the cache path with a trailing "/" or the caller's appPath exactly as given; readFile
     * adds a separator only when one is missing.
     */
    private static String mAppPath = null;

    private static boolean mWmts = false;

    /**
     * Overwritten by the two initialize overloads that take a boolean; initNaviSession ignores it
     * while simulated location is on.
     */
    private static boolean mUseMineNaviGPS = true;

    private static boolean mEnableEtaLog = false;

    private static boolean mAutoReroute = true;

    private static boolean mVoiceFeedback = true;

    /**
     * Passed to the session as debugGPSMode and copied into MineNaviConfig.DEBUG as the last step
     * of init.
     */
    private static boolean mDebug = false;

    private static boolean mAutoTurn = false;

    /**
     * Chooses the path in authCheck: false goes straight to init, true goes through the license
     * file.
     */
    private static boolean mIsOffLineAuth = false;


    /**
     * init and every license check call this without a null test, so the listener passed to
     * initialize must be non-null.
     */
    private static InitListener mInitListener;

    /**
     * When true, initNaviSession sets the session's useMineNaviGPS to false whatever
     * mUseMineNaviGPS holds.
     */
    private static boolean mUseSimLocation;

    private static String mIp; // sim_tool ip地址

    private static String mKey;

    /**
     * First holds the file's trimmed lines joined together, then the Base64-decoded text; readFile
     * sets it to an empty string when the file cannot be read.
     */
    private static String mOfflineLicense = "";//离线授权文件内容

    /**
     * Defaulted to mAppPath by initialize when logging is on and no path was set; LogThread
     * rereads it on every pass.
     */
    private static String mLogPath; //日志输出路径
    
    /**
     * Changed only together with a non-empty style URL in setStyleUrl, so the type and the URL
     * stay paired.
     */
    private static int mStyleUrlType = 0; // 样式资源服务地址类型

    private static int mExpandViewUrlType = 1; // 路口大图类型

    /**
     * Private and read only inside initialize, so toggling it afterwards neither starts nor stops
     * a log thread.
     */
    private static boolean mOutputlog = false; // 日志输出开关
    
    //默认不选
    private static int mDataPreference = 3;

    /**
     * Both values are handed to NativeEnv in initNativeEnv, so setServerHost and setServerScheme
     * must come before initialize.
     */
    private static String mServerHost = "service.navi.example/service/lbs";
    private static String mServerScheme = "https";

    /**
     * Each initialize call with logging on creates and starts a new thread and stores it here.
     */
    private static LogThread mLogThread;

    /**
     * 使用SDKInitializer初始化
     */
    public interface InitListener {

        /**
         * 初始化成功
         */
        void onInitSuccess();

        /**
         * 初始化失败
         *
         * @param msg 失败原因
         */
        void onInitFailed(String msg);
    }

    /**
     * <pre>
     * SDK初始化方法，在SDK所有接口调用前必须调用
     * 默认输出日志路径和缓存路径在同一路径，要分开路径需要调用setLogPath设置
     * </pre>
     *
     * @param context      上下文接口
     * @param initListener 初始化监听器
     */
    public static void initialize(Context context, InitListener initListener) {

        // The context is stored first, since the cache path below and the whole auth and init
        // chain read mContext.
        mContext = context;

        // The trailing "/" lets readFile append "license.json" without adding a separator.
        mAppPath = FileUtil.getCachePath(mContext) + "/";

        mInitListener = initListener;

        // Logging starts before authCheck, so start-up output is covered, and an unset log path
        // falls back to the working path.
        if (mOutputlog) {
            if (TextUtils.isEmpty(mLogPath)) {
                mLogPath = mAppPath;
            }
            mLogThread = new LogThread();
            mLogThread.start();
        }

       // Any listener callback that this chain fires runs on the caller's thread before initialize
       // returns.
       authCheck();

    }

    /**
     * <pre>
     * SDK初始化方法，在SDK所有接口调用前必须调用
     * </pre>
     *
     * @param context 上下文接口
     * @param appPath 应用所在路径
     */
    public static void initialize(Context context, String appPath, InitListener initListener) {

        mContext = context;

        // The given path is kept as-is, with or without a trailing separator.
        mAppPath = appPath;

        mInitListener = initListener;

        if (mOutputlog) {
            if (TextUtils.isEmpty(mLogPath)) {
                mLogPath = mAppPath;
            }
            mLogThread = new LogThread();
            mLogThread.start();
        }

        authCheck();

    }

    /**
     * <pre>
     * SDK初始化方法，在SDK所有接口调用前必须调用
     * 默认输出日志路径和缓存路径在同一路径，要分开路径需要调用setLogPath设置
     * </pre>
     *
     * @param context       上下文接口
     * @param isUseHwLocate 设置是否使用MineNavi定位
     * @param initListener  初始化监听器
     */
    public static void initialize(Context context, boolean isUseHwLocate, InitListener initListener) {

        mContext = context;

        mAppPath = FileUtil.getCachePath(mContext) + "/";

        // Overwrites any value set earlier through useMineNaviGPS.
        mUseMineNaviGPS = isUseHwLocate;

        mInitListener = initListener;

        if (mOutputlog) {
            if (TextUtils.isEmpty(mLogPath)) {
                mLogPath = mAppPath;
            }
            mLogThread = new LogThread();
            mLogThread.start();
        }

        authCheck();

    }

    /**
     * <pre>
     * SDK初始化方法，在SDK所有接口调用前必须调用
     * </pre>
     *
     * @param context          上下文接口
     * @param appPath          应用所在路径
     * @param isUseMineNaviGPS 设置是否使用MineNavi定位
     */
    public static void initialize(Context context, String appPath, boolean isUseMineNaviGPS, InitListener initListener) {

        mContext = context;

        mAppPath = appPath;

        // Same as the other overloads, but with the caller's path kept as-is and the location
        // choice overwritten.
        mUseMineNaviGPS = isUseMineNaviGPS;

        mInitListener = initListener;

        if (mOutputlog) {
            if (TextUtils.isEmpty(mLogPath)) {
                mLogPath = mAppPath;
            }
            mLogThread = new LogThread();
            mLogThread.start();
        }

        authCheck();

    }

    /**
     * Runs the native setup, then the session setup, then copies the debug flag, and then reports
     * success. Because initNaviSession catches its own exceptions, onInitSuccess fires even when
     * the session init throws.
     */
    private static void init() {

        initNativeEnv();

        initNaviSession();

        MineNaviConfig.DEBUG = mDebug;

        mInitListener.onInitSuccess();

    }

    /**
     * <pre>
     * SDK获取工作路径
     * </pre>
     *
     * @return SDK工作路径
     */
    public static String getAppPath() {
        return mAppPath;
    }

    /**
     * 设置 SDK 回调返回的坐标系，这是一个全局设置，将影响 SDK 所有返回坐标,
     * 有需要时请在SDK初始化前调用
     *
     * @param coordType 坐标系
     */
    public static void setCoordType(CoordType coordType) {
        mCoordType = coordType;
    }

    /**
     * 获取 SDK 回调返回的坐标系
     *
     * @return 坐标系
     */
    public static CoordType getCoordType() {
        return mCoordType;
    }

    /**
     * 设置 SDK 回调返回的卫星图坐标系，这是一个全局设置，将影响 SDK 所有返回坐标,
     * 有需要时请在SDK初始化前调用
     *
     * @param satelliteCoordType 坐标系
     */
    public static void setSatelliteCoordType(CoordType satelliteCoordType) {
        mSatelliteCoordType = satelliteCoordType;
    }

    /**
     * 获取 SDK 回调返回的卫星图坐标系
     *
     * @return 卫星图坐标系
     */
    public static CoordType getSatelliteCoordType() {
        return mSatelliteCoordType;
    }

    //--------------------------------------------------- BaseUrl -----------------------------------------------
    /**
     * 设置搜索服务地址
     *
     * @param searchUrl 搜索服务地址
     */
    public static void setSearchUrl(String searchUrl) {
        // Null or empty URLs are ignored so the current BaseUrl value is kept; the other URL
        // setters below follow the same rule.
        if (!TextUtils.isEmpty(searchUrl)) {
            BaseUrl.SearchUrl = searchUrl;
        }
    }

    public static void setRouteBusUrl(String busUrl) {
        if (!TextUtils.isEmpty(busUrl)) {
            BaseUrl.RouteBusUrl = busUrl;
        }
    }

    public static void setInverseUrl(String inverseUrl) {
        if (!TextUtils.isEmpty(inverseUrl)) {
            BaseUrl.InverseUrl = inverseUrl;
        }
    }

    public static void setRouteingUrl(String routeingUrl) {
        if (!TextUtils.isEmpty(routeingUrl)) {
            BaseUrl.RouteingUrl = routeingUrl;
        }
    }

    public static void setTruckUrl(String truckUrl) {
        if (!TextUtils.isEmpty(truckUrl)) {
            BaseUrl.TruckUrl = truckUrl;
        }
    }

    /**
     * The type is stored only when the URL is accepted, so a rejected empty URL leaves both the
     * URL and its type unchanged.
     */
    public static void setExpandViewUrl(int expandViewUrlType, final String expandViewUrl) {
        if (!TextUtils.isEmpty(expandViewUrl)) {
            BaseUrl.ExpandViewUrl = expandViewUrl;
            mExpandViewUrlType = expandViewUrlType;
        }
    }

    public static void setRouteTmcUrl(String routeTmcUrl) {
        if (!TextUtils.isEmpty(routeTmcUrl)) {
            BaseUrl.RouteTmcUrl = routeTmcUrl;
        }
    }

    public static void setDataStoreUrl(String dataStoreUrl) {
        if (!TextUtils.isEmpty(dataStoreUrl)) {
            BaseUrl.DataStoreUrl = dataStoreUrl;
        }
    }

    public static void setStyleUrl(int styleUrlType, final String styleUrl) {
        if (!TextUtils.isEmpty(styleUrl)) {
            BaseUrl.StyleUrl = styleUrl;
            mStyleUrlType = styleUrlType;
        }
    }

    /**
     * initNativeEnv hands BaseUrl.MonitorUrl to NativeEnv, so this must be set before initialize
     * to take effect there.
     */
    public static void setMonitorUrl(String monitorUrl) {
        if (!TextUtils.isEmpty(monitorUrl)) {
            BaseUrl.MonitorUrl = monitorUrl;
        }
    }

    /**
     * <pre>
     * 设置日志输出路径
     * </pre>
     *
     * @param logPath 日志输出路径
     */
    public static void setLogPath(String logPath) {
        // LogThread reads mLogPath on each pass of its loop, so changing it while the thread runs
        // redirects later output.
        mLogPath = logPath;
    }

    /**
     * <pre>
     * 开启/关闭日志的输出
     * 若开启日志输出需要调用setLogPath方法设置路径，否则缓存路径为默认输出路径
     * </pre>
     *
     * @param isOutputlog true开启/false关闭
     */
    public static void outputLog(boolean isOutputlog) {
        mOutputlog = isOutputlog;
    }

    /**
     * 获取配置接口服务地址类型
     *
     * @return int
     */
    public static int getStyleUrlType() {
        return mStyleUrlType;
    }

    /**
     * 获取路口大图服务地址类型
     *
     * @return int
     */
    public static int getExpandViewUrlType() {
        return mExpandViewUrlType;
    }

    /**
     * <pre>
     * 获取是否使用MineNavi定位
     * </pre>
     *
     * @return true使用/false不使用
     */
    public static boolean isUseMineNaviGPS() {
        return mUseMineNaviGPS;
    }

    /**
     * <pre>
     * 设置是否使用MineNavi定位
     * </pre>
     *
     * @param isUse true开启/false关闭
     */
    public static void useMineNaviGPS(boolean isUse) {
        mUseMineNaviGPS = isUse;
    }

    /**
     * <pre>
     * 获取是否开启Eta日志
     * isEnableEtaLog true开启/false关闭。
     * </pre>
     *
     * @return true开启/false关闭
     */
    public static boolean isEnableEtaLog() {
        return mEnableEtaLog;
    }

    /**
     * <pre>
     * 是否开启Eta日志
     * </pre>
     *
     * @param isOpen true开启/false关闭
     */
    public static void enableEtaLog(boolean isOpen) {
        mEnableEtaLog = isOpen;
    }

    /**
     * <pre>
     * 是否自动重算
     * </pre>
     *
     * @return true自动重算/false不重算
     */
    public static boolean isAutoReroute() {
        return mAutoReroute;
    }

    /**
     * <pre>
     * 是否自动重算
     * </pre>
     *
     * @param bool true自动重算/false不重算
     */
    public static void autoReroute(boolean bool) {
        mAutoReroute = bool;
    }

    /**
     * <pre>
     * 是否开启语音功能
     * </pre>
     *
     * @return true开启/false关闭
     */
    public static boolean isVoiceFeedback() {
        return mVoiceFeedback;
    }

    /**
     * <pre>
     * 设置是否开启语音功能
     * </pre>
     *
     * @param isOpen true开启/false不开启
     */
    public static void voiceFeedback(boolean isOpen) {
        mVoiceFeedback = isOpen;
    }

    /**
     * <pre>
     * 是否开启SDK DEBUG级别日志
     * </pre>
     *
     * @return true开启/false关闭
     */
    public static boolean isDebug() {
        return mDebug;
    }

    /**
     * <pre>
     * 是否开启SDK DEBUG级别日志
     * </pre>
     *
     * @param isOpen true开启/false关闭
     */
    public static void debug(boolean isOpen) {
        mDebug = isOpen;
    }

    /**
     * <pre>
     * 是否启用wmts机制拉取tile。正式版本请设置为false！
     * wmts机制为开发用tile拉取机制，用以调试，请勿启用！
     * </pre>
     *
     * @param isOpen true开启/false关闭
     */
    public static void enableWmts(boolean isOpen) {
        mWmts = isOpen;
    }

    /**
     * <pre>
     * 检测是否开启wmts
     * </pre>
     *
     * @return true开启/false关闭
     */
    public static boolean isWmtsEnabled() {
        return mWmts;
    }

    public static String getServerHost() {
        return mServerHost;
    }

    public static void setServerHost(String host) {
        mServerHost = host;
    }

    public static String getServerScheme() {
        return mServerScheme;
    }

    public static void setServerScheme(String scheme) {
        mServerScheme = scheme;
    }

    public static boolean isUseSimLocation() {
        return mUseSimLocation;
    }

    /**
     * <pre>
     * false关闭/true开启模拟定位
     * 模拟定位时，必须在导航之前开启
     * </pre>
     *
     * @param useSimLocation true开启/false关闭
     */
    public static void setUseSimLocation(boolean useSimLocation) {
        mUseSimLocation = useSimLocation;
    }

    /**
     * <pre>
     * 设置SimTool服务器的ip
     * </pre>
     *
     * @param ip sim_tool工具服务器ip
     */
    public static void setSimToolIp(String ip) {
        mIp = ip;
    }

    /**
     * <pre>
     * 获取SimTool服务器的ip
     * </pre>
     *
     * @return sim_tool工具服务器ip
     */
    public static String getSimToolIp() {
        return mIp;
    }

    /**
     * <pre>
     * 获取应用的apiKey
     * </pre>
     *
     * @return 应用key
     */
    public static String getApiKey() {
        return mKey;
    }

    /**
     * <pre>
     * 设置应用的apiKey
     * </pre>
     * @param key 应用key
     */
    public static void setApiKey(String key){
        // initNativeEnv replaces this with the manifest's apikey meta-data whenever that entry
        // exists.
        mKey = key;
    }

    /**
     * <pre>
     * 获取上下文
     * </pre>
     *
     * @return 上下文接口
     */
    public static Context getContext() {
        return mContext;
    }

    public static int getDataPreference() {
        return mDataPreference;
    }

    /**
     * Only stored and returned here.
     */
    public static void setDataPreference(int dataPreference) {
        mDataPreference = dataPreference;
    }

    public static void setAutoTurn(boolean isAutoTurn) {
        mAutoTurn = isAutoTurn;
    }

    /**
     * <pre>
     * SDK清理释放方法，在APP应用关闭时需调用
     * </pre>
     */
    public static void clean() {
        // Tears down in reverse order of setup, with the GPS tracker and session first and the
        // native environment last, which WorldManager was created on top of.
        GpsTracker.getInstance().cleanup();
        NaviSession.getInstance().cleanup();
        WorldManager.getInstance().cleanup();
        NativeEnv.cleanup();

        // After this, getContext returns null and readFile cannot build a path until initialize
        // runs again.
        mContext = null;
        mAppPath = null;
    }

    /**
     * 初始化native环境
     */
    private static void initNativeEnv() {

        // The params take the coordinate type and auto-turn flag as they are now, so later setter
        // calls do not affect the native side.
        NativeEnvParams params = new NativeEnvParams(mContext, mAppPath);
        params.coordType = mCoordType;
        params.autoTurn = mAutoTurn;
        NativeEnv.init(mContext, params);
        NativeEnv.setServerHost(mServerHost);
        NativeEnv.setServerScheme(mServerScheme);
        try {
            // Looks up the package's manifest meta-data to read the API key declared there.
            ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            Object value = null;
            try {
                // If the manifest has no meta-data block, the lookup throws, the exception is
                // caught, value stays null and any key from setApiKey is kept.
                value = ai.metaData.get("com.talrirex.minenavi.apikey");
            }catch (Exception e){}
            if (value != null){
                mKey = value.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // With no key from either source, no appKey parameter is registered for the "http*"
        // pattern.
        if (!TextUtils.isEmpty(mKey)) {
            NativeEnv.setGlobalParamsForPattern("http*", "appKey=" + mKey);
        }
        NativeEnv.setMonitorUrl(BaseUrl.MonitorUrl);

        // 在NativeEnv.init之后再初始化WorldManager
        WorldManager worldManager = WorldManager.getInstance();
        worldManager.init();

        if (MineNaviConfig.DEBUG) {
            NativeEnv.setLogLevel(NativeEnv.LogLevel.trivial);
            // Turns on the six flag bits 1, 2, 4, 8, 16 and 32, whose OR is 63.
            Logger.setPackage(32 | 16 | 8 | 4 | 2 | 1);
        } else {
            NativeEnv.setLogLevel(NativeEnv.LogLevel.essentialInfo);
        }
    }

    /**
     * 初始化NaviSession
     */
    private static void initNaviSession() {
        // Each flag is copied from the static settings at this moment, so settings changed after
        // initialize do not reach the session.
        NaviSessionParams params = new NaviSessionParams();
        if (isUseSimLocation()) {
            params.useMineNaviGPS = false;// 模拟定位时需要将NaviSession中关联的定位源置为false
        } else {
            params.useMineNaviGPS = mUseMineNaviGPS;
        }
        params.enableEtaLog = mEnableEtaLog;
        params.autoReroute = mAutoReroute;
        params.voiceFeedback = mVoiceFeedback;
        params.debugGPSMode = mDebug;
        // 这里使用 ApplicationContext
        try {
            // The application context is handed to the singleton session instead of the caller's
            // context.
            NaviSession.getInstance().init(mContext.getApplicationContext(), params);
        } catch (Exception e) {
            // 屏蔽初始化异常
            e.printStackTrace();
        }
    }

    private static void readFile() {
        StringBuilder readStrBuf = new StringBuilder();
        File file;
        // Backslashes are swapped for "/" only for the trailing-separator test. For example,
        // "C:\app\" passes the test and gets "license.json" appended directly, while the original
        // separators remain in the path that is used.
        if (mAppPath.replaceAll("\\\\", "/").endsWith("/")) {
            file = new File(mAppPath + "license.json");
        } else {
            file = new File(mAppPath + "/" + "license.json");
        }
        FileReader reader = null;
        BufferedReader in = null;
        try {
            reader = new FileReader(file);
            in = new BufferedReader(reader);
            StringBuffer sb = new StringBuffer();
            String hasRead;
            // Lines are trimmed and concatenated with no separator, so Base64 split over lines
            // rejoins: "YWJj" and " ZGVm" become "YWJjZGVm".
            while ((hasRead = in.readLine()) != null) {
                sb.append(hasRead.trim());
            }
            mOfflineLicense = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            readStrBuf.delete(0, readStrBuf.length());
            // A read failure leaves the license empty; the decode below still runs on that empty
            // text.
            mOfflineLicense = "";
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            // The decoded JSON replaces the raw text, and authCheck and GetLocalKey.getList both
            // parse this decoded form.
            mOfflineLicense = Base64Util.decodeWord(mOfflineLicense);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取授权类型
     * 限制方式    0:无限制  1:单IMEI   2:SD卡序列号  3:离线时间 4:单IMEI+离线时间
     */
    private static void authCheck() {
        // With offline auth off, start-up goes straight to init and no license file is read.
        if (!mIsOffLineAuth) {
            init();
        } else {
            readFile();
            if (Tools.isStringValid(mOfflineLicense)) {
                try {
                    JSONObject object = new JSONObject(mOfflineLicense);
                    int type;
                    String offline_time;
                    // AuthType is read as a string and then parsed as an integer.
                    type = Integer.parseInt(object.getString("AuthType"));
                    switch (type) {
                        case 0:
                            init();
                            break;
                        case 1:
                            comparisonPhone();
                            break;
                        case 2:
                            comparisonSD();
                            break;
                        case 3:
                            offline_time = object.getString("time");
                            comparisonTime(offline_time);
                            break;
                        // Type 4 needs both checks in order: the device ID must match first, and
                        // only then is the expiry day tested.
                        case 4:
                            offline_time = object.getString("time");
                            GetLocalKey getLocalKey = new GetLocalKey();
                            if (getLocalKey.comparisonPhone()) {
                                comparisonTime(offline_time);
                            } else {
                                mInitListener.onInitFailed("离线授权验证设备ID失败");
                            }
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Any JSON error in the decoded license, such as a missing AuthType or time,
                    // ends in this failure callback.
                    mInitListener.onInitFailed("离线授权文件解析错误");
                }
            } else {
                mInitListener.onInitFailed("离线授权文件错误");
            }
        }
    }

    /**
     * Maps GetLocalKey's codes to callbacks: 0 runs init, -1 means no listed serial matched, and
     * -2 means no serial could be read.
     */
    private static void comparisonSD() {
        GetLocalKey getLocalKey = new GetLocalKey();
        int ret = getLocalKey.comparisonSD();
        if (ret == 0){
            init();
        }else if (ret == -1){
            mInitListener.onInitFailed("不支持的SD授权码，离线授权失败");
        }else if (ret == -2){
            mInitListener.onInitFailed("获取不到SD卡信息，离线授权失败");
        }
    }

    private static void comparisonPhone() {
        GetLocalKey getLocalKey = new GetLocalKey();
        if (getLocalKey.comparisonPhone()) {
            init();
        } else {
            mInitListener.onInitFailed("离线授权验证设备ID失败");
        }
    }

    private static void comparisonTime(String offline_time) {
        Date currentDate = new Date();
        // The pattern has no time part, so an expiry day parses to local midnight at its start.
        // init then runs only while the current moment is at or before that instant.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date endDate = null;
        try {
            endDate = sdf.parse(offline_time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int num = currentDate.compareTo(endDate);
        // compareTo is positive only when now is later than the parsed end moment, and that case
        // reports expiry.
        if (num > 0) {
            mInitListener.onInitFailed("授权日期截止");
        } else {
            init();
        }
    }

    public static String getVersionName() {
        return VERSION_NAME;
    }

    /**
     * Each check builds a fresh instance, so the result flag always starts false and the
     * preferences handle is opened lazily per check.
     */
    private static class GetLocalKey {
        private SharedPreferences mSharedPreferences;

        /**
         * Set to true only when a listed device ID matches, and never reset within one instance.
         */
        private boolean result = false;

        /**
         * 获取授权验证信息
         */
        public List<String> getList() {
            List<String> list = null;
            try {
                JSONObject object = new JSONObject(mOfflineLicense);
                // The type decides which array holds the allowed values: types 1 and 4 use
                // "device_key", and type 2 uses "SD_key".
                int type = Integer.parseInt(object.getString("AuthType"));
                String key = "";
                switch (type) {
                    case 1:
                    case 4:
                        key = "device_key";
                        break;
                    case 2:
                        key = "SD_key";
                        break;
                }
                JSONArray jsonArray = object.getJSONArray(key);
                // The list stays null when the array is empty or any JSON lookup fails, and both
                // callers treat null as no match.
                if (jsonArray.length() > 0) {
                    list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String string = (String) jsonArray.get(i);
                        list.add(string);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return list;
        }


        /**
         * 比对phoneId
         */
        private boolean comparisonPhone() {
            try {
                // The device ID is cached in the "config" preferences. It is generated once by
                // Tools.getPhoneID, then stored and reused, so later runs compare the same value.
                String phone_id = getString(mContext, "navicore_sdk_device_id", "");
                if (TextUtils.isEmpty(phone_id)) {
                    phone_id = Tools.getPhoneID(mContext);
                    putString(mContext, "navicore_sdk_device_id", phone_id);
                }
                if (TextUtils.isEmpty(phone_id)) {
                    return true;
                }
                List<String> list = getList();
                if (list != null && list.size() > 0) {
                    for (String key : list) {
                        // Matching is an exact, case-sensitive string comparison, and the first
                        // match ends the search.
                        if (phone_id.equals(key)) {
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
         * 比对SD卡信息
         */
        private int comparisonSD() {
            String serial_number = Tools.getSdcardSerial();
            // An empty serial returns -2 before the list is read; a missing list or no match falls
            // through to -1.
            if (serial_number.isEmpty()) {
                return -2;
            }

            List<String> list = getList();
            if (list != null && list.size() > 0) {
                for (String key : list) {
                    if (serial_number.equals(key)) {
                        return 0;
                    }
                }
            }
            return -1;
        }


        private void putString(Context context, String key, String defValue) {
            if (mSharedPreferences == null) {
                // The "config" file is opened on first use and reused; apply() saves the write in
                // the background.
                mSharedPreferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
            }
            mSharedPreferences.edit().putString(key, defValue).apply();
        }

        private String getString(Context context, String key, String defValue) {
            if (mSharedPreferences == null) {
                mSharedPreferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
            }
            return mSharedPreferences.getString(key, defValue);
        }
    }

    private static class LogThread extends Thread {
        /**
         * Volatile, so a value set from another thread is seen by the loop's next check.
         */
        public volatile boolean exit = false;
        @Override
        public void run() {
            // Calls LogUtil.outputLog again and again with no pause while the path is non-empty,
            // until exit becomes true.
            while (!exit) {
                if (!TextUtils.isEmpty(mLogPath)) {
                    LogUtil.outputLog(mLogPath);
                }
            }
        }
    }

}
