/*
 * Starts and stops a native navigation engine on Android and connects it to platform services.
 * init runs once on the main thread: it loads the shared library, strips a trailing slash from the
 * app path, creates directories there, copies bundled assets into them, watches connectivity,
 * builds a main-thread Handler and passes paths, dpi and options to nativeInit; cleanup later
 * tears these parts down. Static state in mInited, mParams, mContext and mHandler gates most
 * public methods, which log and return a neutral value such as null, 0, false or -1 before init.
 * Native code calls back through private static methods to pump its timer, run work on the main
 * thread, open bundled resource files and report auth results. Calls that drive the engine are
 * serialized on SyncObject.
 */
package com.talrirex.minenavi.mapdal;

import static com.talrirex.minenavi.mapdal.MineNaviConfig.DEBUG;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ServiceInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ellaza.android.guid.GUIDController;
import com.talrirex.minenavi.tts.TTSManager;
import com.talrirex.minenavi.util.OkHttp3Utils;
import com.talrirex.minenavi.util.UnzipUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class NativeEnv {
    private static final String TAG = "[NativeEnv]";
    /**
     * Asset folder name: getResFile prefixes resource lookups with it, and init uses it as the
     * source path of the certificate copy.
     */
    public static final String ASSETS_NAVICORE = "navicore";
    private static final String OGG_SUFFIX = ".ogg";
    private static final String PNG_SUFFIX = ".png";
    /**
     * Monitor held around engine calls that must not overlap: the timer pump, main-thread function
     * runs, GL context recreation and screen resize all run nativeXxx inside
     * synchronized(SyncObject).
     */
    public static final Object SyncObject = new Object();

    /**
     * Action definitions for broadcasting intent.
     */
    public static final class Action {
        /**
         * Intent action for OBD connect failed
         */
        public static final String OBD2_CONNECT_FAILED = "com.talrirex.minenavi.obd.connect.failed";

        /**
         * Intent action strings for OBD events; they share one naming prefix so receivers can
         * filter them by action.
         */
        public static final String OBD2_STARTSERVER_FAILED = "com.talrirex.minenavi.obd.startserver.failed";

        public static final String OBD2_REALTIMEDATA_UPDATED = "com.talrirex.minenavi.obd.realtimedata.updated";

        public static final String OBD2_ALARMDATA_UPDATED = "com.talrirex.minenavi.obd.alarmdata.updated";
    }

    /**
     * Permission definitions for broadcasting intent
     */
    private static final class Permission {
        public static final String OBD2_DATA_UPDATED = "com.talrirex.minenavi.obd.service.permission.OBD_DATA_UPDATED";
    }

    /**
     * Pre-defined network status
     */
    public class NetworkStatus {
        /**
         * Codes returned by getNetwork: unknown when there is no ConnectivityManager, unavailable
         * when none of wifi, mobile or ethernet is connected, otherwise the first connected type
         * in the order wifi, mobile, ethernet.
         */
        public static final int unknown = 0;
        public static final int unavailable = 1;
        public static final int wifi = 2;
        public static final int mobile = 3;
        public static final int ethernet = 4;
    }

    /**
     * Pre-defined package/service compatible values.
     */
    public class PackageServiceStatus {
        /**
         * Status codes: packageStatus returns unknown or one of the three package values;
         * serviceStatus returns those too, and one of the three service values only after the
         * package itself is found valid.
         */
        public static final int unknown = 0;
        public static final int packageIsValid = 1;
        public static final int packageIsIncompatible = 2;
        public static final int packageIsNotInstalled = 3;
        public static final int serviceIsValid = 4;
        public static final int serviceIsIncompatible = 5;
        public static final int serviceIsNotExistent = 6;
    }

    /**
     * Handed to nativeInit; mExceptionHandler implements it by broadcasting a fatal-exception
     * intent with the message attached.
     */
    protected interface NativeRuntimeExceptionHandler {
        void onException(String message);
    }

    /**
     * Passed to nativeLoadDeviceAuthInfo; the implementation in mAuthCallback forwards each error
     * code to the main thread, where mParams.callback receives it.
     */
    protected interface AuthCallback {
        void onSdkAuthComplete(int errorCode);

        void onDataAuthComplete(int errorCode);
    }

    /**
     * Decides in packageStatus whether an installed package counts as compatible (packageIsValid)
     * or not (packageIsIncompatible).
     */
    public interface PackageInfoFilter {
        boolean isCompatible(PackageInfo packageInfo);
    }

    /**
     * Decides in serviceStatus whether a found service counts as valid or incompatible.
     */
    public interface ServiceInfoFilter {
        boolean isCompatile(ServiceInfo serviceInfo);
    }

    /**
     * Work scheduled through runInMainThread; the int returned by onRun becomes that method's
     * return value.
     */
    public interface RunInMainThread {
        int onRun(Object param);
    }

    /**
     * Event codes for broadcastEvent, which forwards them unchanged to nativeBroadcastEvent.
     */
    public class AppEventType {
        public static final int postActivate = 4;
        public static final int preDeactivate = 5;
    }

    /**
     * Host values intended for setServerHost.
     */
    public class ServerHost {
        public static final String internet = "public.server.example";
        public static final String intranet = "intranet.server.example";
        public static final String k8s = "staging.server.example";
    }

    /**
     * Scheme values intended for setServerScheme.
     */
    public class ServerScheme {
        public static final String http = "http";
        public static final String https = "https";
    }

    /**
     * Registered with the engine through setHttpConnectionListener; the engine invokes it before
     * sending each HTTP request.
     */
    public interface HttpConnectionListener {
        /**
         * 发送http请求将会调用该回调
         * 
         * @param request
         *            递交进来的http请求请求。
         */
        int onHttpConnectionWillSendRequest(HttpRequest request);
    }

    /**
     * Levels for setLogLevel, spaced three apart; inherit (0) defers to the configuration file as
     * described on setLogLevel.
     */
    public static final class LogLevel {
        public static int inherit = 0;
        public static int fatal = 1;
        public static int critical = 3;
        public static int error = 6;
        public static int warning = 9;
        public static int essentialInfo = 12;
        public static int info = 15;
        public static int trivial = 18;
    }

    /**
     * Values for NativeEnvParams.packetLoc, which init passes to nativeInit as the packet
     * location.
     */
    public class PacketLocation {
        public static final int inAPK = 0;
        public static final int inSDCard = 1;
        public static final int auto = 2;
    }

    /**
     * Message.what codes understood by mHandler: the timer pump comes from exhaustMessage, the two
     * main-thread pumps from sendRunInMainThreadMessage and sendRunInMainThreadMessageInJava, and
     * the auth codes from mAuthCallback.
     */
    private static final int NATIVE_TIMER_PUMP = 1;
    private static final int NATIVE_MAIN_THREAD_PUMP = 2;
    /**
     * The three device-id codes share one handler branch that restarts device auth loading.
     */
    private static final int NATIVE_DEVICE_ID = 3;
    private static final int NATIVE_DEVICE_ID_MAC = 4;
    private static final int NATIVE_DEVICE_ID_MAC_CHANGED = 5;
    private static final int NATIVE_SDK_AUTH_CALLBACK = 6;
    private static final int NATIVE_DATA_AUTH_CALLBACK = 7;
    private static final int JAVA_MAIN_THREAD_PUMP = 8;
    /**
     * Milliseconds the memory dumper thread sleeps between two log rounds.
     */
    private static final int MEMORY_DUMPER_INTERVAL = 2000;
    /**
     * Prefix used by getPrivateDataPath to build another package's files directory when init has
     * not run.
     */
    private static final String PRIVATE_DATA_PREFIX_ENDWITH_SLASH = "/data/data/";

    /**
     * USER-AGENT for http header.
     */
    public static class UserAgent {
        /**
         * Builds the User-Agent string once per process from package, telephony and build
         * information and caches it in mUserAgent.
         */
        private static final String TAG = "[UserAgent]";
        private static String mIMEI = "";
        private static String mIMSI = "";
        private static String mDeviceBrand = "";
        private static String mDeviceModel = "";
        private static String mAndroidVersion = "";
        private static String mProductName = "";
        private static String mVersion = "";
        private static String mVersionCode = "";
        private static String mProductID = "";
        private static boolean mUseAndroidId = false;

        /**
         * Structure: Platform;IMEI;IMSI;BrandName;ModelName;SdkVersion;VersionID;VersionCode".
         */
        private static String mUserAgent;
        private static final String PLATFORM = "Android";
        private static final String DEFAULT_PRODUCT_NAME = "MineNavi";
        private static final String DEFAULT_VERSION = "3.5.0";

        /**
         * The first call builds and caches the string; later calls return the cache, so
         * useAndroidId and setProductId only take effect if called before it. Example with device
         * id g, brand B, model M, SDK "29", product id p and version code 7:
         * "Android_MineNavi_3.5.0;g;g;B;M;29;p;7". The leading segment uses the fixed constants,
         * not the label and versionName read below.
         */
        public static String getAgent(Context context) {
            if (mUserAgent == null) {
                PackageManager pm = context.getPackageManager();
                String packageName = context.getPackageName();
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                try {
                    PackageInfo pInfo = pm.getPackageInfo(packageName, 0);
                    // Product name and version name are stored in fields but the string built
                    // below does not include them.
                    mProductName = (String) pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0));
                    mVersion = pInfo.versionName;
                    mVersionCode = "" + pInfo.versionCode;
                    // The package name is used as product id only when setProductId has not
                    // supplied a non-empty value.
                    if (mProductID == null || mProductID.length() == 0) {
                        mProductID = packageName;
                    }
                } catch (NameNotFoundException e) {
                    // On lookup failure the fields keep their previous values, empty strings on a
                    // first call, and the string is still built.
                    e.printStackTrace();
                }

                // With READ_PHONE_STATE and a TelephonyManager the id is the Android ID when
                // useAndroidId is set, or IMEI and IMSI on API 28 and below; newer APIs and
                // missing permission fall back to a GUID. The IMSI field copies the id in every
                // branch except the API 28-and-below one.
                if (context.checkCallingOrSelfPermission(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && tm != null) {
                    if (mUseAndroidId) {
                        mIMEI = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                        mIMSI = mIMEI;
                    } else {
                        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                            mIMEI = tm.getDeviceId();
                            mIMSI = tm.getSubscriberId();
                        } else {
                            String guid = getGUID();
                            // A null GUID becomes an empty field rather than the text "null"
                            // inside the agent string.
                            mIMEI = guid != null ? guid : "";
                            mIMSI = mIMEI;
                        }
                    }
                } else {
                    String guid = getGUID();
                    mIMEI = guid != null ? guid : "";
                    mIMSI = mIMEI;
                }

                mDeviceBrand = Build.BRAND;
                mDeviceModel = Build.MODEL;
                // Build.VERSION.SDK holds the API level as a string, for example "29".
                mAndroidVersion = Build.VERSION.SDK;
                mUserAgent = PLATFORM + "_" + DEFAULT_PRODUCT_NAME + "_" + DEFAULT_VERSION + ";" + mIMEI + ";" + mIMSI + ";" + mDeviceBrand + ";" + mDeviceModel + ";" + mAndroidVersion + ";" + mProductID + ";" + mVersionCode;

                if (DEBUG) {
                    Logger.d(TAG, "User-Agent is " + mUserAgent);
                }
            }
            return mUserAgent;
        }

        /**
         * Must be called before the first getAgent call; afterwards the cached string is returned
         * unchanged.
         */
        public static void useAndroidId(boolean use) {
            mUseAndroidId = use;
        }

        /**
         * Same ordering rule as useAndroidId; null or empty here makes getAgent fall back to the
         * package name.
         */
        public static void setProductId(String id) {
            mProductID = id;
        }
    }

    // synchronized(SyncObject)
    private static volatile int mIsInTimerPump = 0;
    /**
     * Counter read by isInRunMessageLoop; nonzero means true.
     */
    private static volatile int mIsInRunMessageLoop = 0;
    /**
     * Set true as the last step of init and false as the first step of cleanup; handler messages,
     * auth callbacks and most public methods check it, and volatile lets other threads see changes
     * at once.
     */
    private static volatile boolean mInited = false;
    /**
     * Thread id recorded by init; runInMainThread, runFunctionInMainThread and enforceMainThread
     * compare against it.
     */
    private static long mMainThreadId;
    private static Context mContext;
    private static NativeEnvParams mParams;
    /**
     * Added to every asset start offset in openResFile before the offset is handed back.
     */
    private static long mPluginOffset;
    /**
     * mHandler is built in init on the main thread's looper and receives all pump and callback
     * messages; cleanup sets both fields to null.
     */
    private static Handler mHandler, mTaskHandler;
    private static ConnectivityManager mConnectivityManager;
    /**
     * May be called from non-main threads; it only posts the error code to mHandler, so
     * mParams.callback runs on the main thread, and calls arriving after cleanup are dropped with
     * a debug log.
     */
    private static AuthCallback mAuthCallback = new AuthCallback() {
        @Override
        public void onSdkAuthComplete(int errorCode) {
            if (mInited) {
                Message msg = mHandler.obtainMessage();
                msg.what = NATIVE_SDK_AUTH_CALLBACK;
                msg.arg1 = errorCode;
                msg.sendToTarget();
            } else if (DEBUG) {
                Logger.e(TAG, "[onSdkAuthComplete] Has been cleanuped!");
            }
        }

        @Override
        public void onDataAuthComplete(int errorCode) {
            if (mInited) {
                Message msg = mHandler.obtainMessage();
                msg.what = NATIVE_DATA_AUTH_CALLBACK;
                msg.arg1 = errorCode;
                msg.sendToTarget();
            } else if (DEBUG) {
                Logger.e(TAG, "[onDataAuthComplete] Has been cleanuped!");
            }
        }
    };
    /**
     * Created and registered in init, unregistered in cleanup.
     */
    private static BroadcastReceiver mConnectionChangedReceiver;
    /**
     * Counts device-id messages handled by mHandler.
     */
    private static volatile int mDeviceIdNumber;
    /**
     * Turns a native fatal error into an application-wide broadcast with the message in the
     * "message" extra; it uses mContext, so it relies on init having stored the context.
     */
    private static NativeRuntimeExceptionHandler mExceptionHandler = new NativeRuntimeExceptionHandler() {
        @Override
        public void onException(String message) {
            Intent intent = new Intent();
            intent.setAction("com.talrirex.minenavi.navicore.FatalException");
            intent.putExtra("message", message);
            if (DEBUG) {
                Logger.e(TAG, "[NATIVE FATAL ERROR] message: " + message);
            }
            mContext.sendBroadcast(intent);
            if (DEBUG) {
                Logger.e(TAG, "NAVICORE_FATAL_EXECPTION");
            }
        }
    };

    /**
     * Stays true after cleanup, so a later init does not load the library again.
     */
    private static volatile boolean mLibraryLoaded = false;

    /**
     * Holds the default handler that was installed before crash capture was enabled; null means
     * capture is off.
     */
    private static volatile Thread.UncaughtExceptionHandler mUncaughtExceptionHandler;
    /**
     * State of the debug memory dumper: the thread polls mStopMemoryDumperThread, and mPids and
     * mActivityManager are set before the thread starts.
     */
    private static Thread mMemoryDumperThread;
    private static boolean mStopMemoryDumperThread;
    private static ActivityManager mActivityManager;
    private static int[] mPids;
    private static String mSdkAuthServerUrlBase;
    private static String mSdkAuthTimeServerUrlBase;
    private static long mTotalGetFailureTime;
    private static long mTotalGetResTime;
    private static long mTotalGetSuccessTime;

    /**
     * Needs the application's main thread; NativeEnvParams supplies paths, dpi, key, callbacks and
     * sensor flags.
     */
    public static void init(Context context, NativeEnvParams params) {
        // A repeated call returns at once and ignores its arguments until cleanup has run.
        if (mInited) {
            return;
        }

        if (DEBUG) {
            Logger.init();
            Logger.setLevel(15);
            Logger.setMode(1);
            
            Logger.d(TAG, "Begin - Initialize native evnironment");
        }
        
        // Loading comes before the main-thread check, and loadNativeLibrary throws
        // RuntimeException when all of its attempts fail.
        if(!mLibraryLoaded) {
            loadNativeLibrary(context);
            mLibraryLoaded = true;
        }

        // The Handler built below binds to the calling thread's looper, and mMainThreadId is taken
        // from this thread, so both are wrong if init runs elsewhere.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new RuntimeException("NativeEnv.init() must be invoked in main thread");
        }
        Thread mainThread = Thread.currentThread();
        mMainThreadId = mainThread.getId();

        // Keeps the application context so the static field does not hold on to an Activity.
        mContext = context.getApplicationContext();

        // Checks only in DEBUG builds and throws SecurityException for the first missing
        // permission.
        checkPermissions();

        mParams = params;
        mPluginOffset = params.pluginOffset;

        // Strips one trailing slash so joins such as appPath + "/cn" give single slashes, for
        // example "/sdcard/app/" becomes "/sdcard/app"; this changes the caller's params object.
        if (mParams.appPath.endsWith("/")) {
            mParams.appPath = mParams.appPath.substring(0, mParams.appPath.length() - 1);
        }
        // The cn directory must exist before the asset is copied into it; the copy overwrites any
        // earlier file and is skipped quietly when the asset is absent.
        File cityDir = new File(mParams.appPath + "/cn");
        if (!cityDir.exists()) {
            cityDir.mkdirs();
        }
        copyAssetFile2Sdcard("satellite.nkvd", cityDir.getAbsolutePath() + "/satellite.nkvd");

        File crashDir = new File(mParams.appPath + "/crash");
        if (!crashDir.exists()) {
            crashDir.mkdirs();
        }

        // The check only logs a warning; init carries on and the native engine decides what to do
        // without writable storage.
        File rootPath = new File(mParams.appPath);
        if (!rootPath.exists() || !rootPath.canWrite()) {
            if (DEBUG) {
                Logger.w(TAG, "The directory `" + mParams.appPath + "` is not existent or unwritable, " + "the application cann't use offline data!");
            }
        }

        if (DEBUG) {
            Logger.d(TAG, "[init] copy cacert.pem to sdcard");
        }
        // The certificate file is copied into appdata, replacing any earlier copy, on every init.
        File appDataPath = new File(mParams.appPath + "/appdata");
        if (!appDataPath.exists()) {
            appDataPath.mkdirs();
        }
        copyAssetFile2Sdcard(ASSETS_NAVICORE + "/appdata/cacert.pem", appDataPath.getAbsolutePath() + "/cacert.pem");

        if (DEBUG) {
            Logger.d(TAG, "dpi used: " + mParams.dpi);
        }

        // The receiver maps each connectivity broadcast to a NetworkStatus code and passes it
        // straight to the native engine.
        mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        mConnectionChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int networkStatus = availableNetwork();
                if (DEBUG) {
                    Logger.d(TAG, "The status of connection has changed!");
                }
                nativeNetworkStatusChangedCallback(networkStatus);
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(mConnectionChangedReceiver, filter);

        // The files directory and the APK path are passed to nativeInit; sourcePath stays null
        // when the package lookup fails.
        String privatePath = context.getFilesDir().getAbsolutePath();
        String sourcePath = null;
        try {
            sourcePath = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.sourceDir;
        } catch (NameNotFoundException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }

        // Font support gets the context and font path before nativeInit runs.
        GLFontImp.init(mContext, mParams.fontFilePath);

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Messages still queued after cleanup has cleared mInited are ignored.
                if (!mInited)
                    return;

                switch (msg.what) {
                case NATIVE_TIMER_PUMP:
                    // The counter brackets nativeRun while SyncObject is held, so isInTimerPump
                    // reports true while the engine's timer work is running.
                    synchronized (SyncObject) {
                        mIsInTimerPump++;
                        nativeRun();
                        mIsInTimerPump--;
                    }
                    break;

                case NATIVE_MAIN_THREAD_PUMP:
                    synchronized (SyncObject) {
                        // obj layout for native calls is [long[] arguments,
                        // RunFunctionInMainThread]; the result is stored before waiters are woken.
                        Object[] params = (Object[]) msg.obj;
                        RunFunctionInMainThread function = (RunFunctionInMainThread) params[1];
                        function.setReturnValue(nativeRunFunctionInMainThread((long[]) params[0]));
                        // The flag and notifyAll happen under the function's own monitor, the lock
                        // a thread must hold to wait on that object.
                        synchronized (function) {
                            function.mNotified = true;
                            function.notifyAll();
                        }
                    }
                    break;

                case NATIVE_DEVICE_ID:
                case NATIVE_DEVICE_ID_MAC:
                case NATIVE_DEVICE_ID_MAC_CHANGED:
                    mDeviceIdNumber++;
                    if (DEBUG) {
                        Logger.d(TAG, "[Handler][DEVICEID] Before nativeLoadDeviceAuthInfo");
                    }
                    // Starts device auth loading with the key and device model, retry false and
                    // the offline-only setting; results come back through mAuthCallback.
                    nativeLoadDeviceAuthInfo(mAuthCallback, mParams.key, Build.MODEL, false,
                            mParams.sdkAuthOfflineOnly);
                    if (DEBUG) {
                        Logger.d(TAG, "[Handler][DEVICEID] After nativeLoadDeviceAuthInfo");
                    }
                    break;

                case NATIVE_SDK_AUTH_CALLBACK:
                    // Runs on the main thread; a missing callback is only logged in DEBUG builds.
                    if (mParams.callback != null) {
                        mParams.callback.onSdkAuthComplete(msg.arg1);
                    } else if (DEBUG) {
                        Logger.w(TAG, "onSdkAuthComplete: callback is null!");
                    }
                    break;

                case NATIVE_DATA_AUTH_CALLBACK:
                    if (mParams.callback != null) {
                        mParams.callback.onDataAuthComplete(msg.arg1);
                    } else if (DEBUG) {
                        Logger.w(TAG, "onDataAuthComplete: callback is null!");
                    }
                    break;

                case JAVA_MAIN_THREAD_PUMP:
                    synchronized (SyncObject) {
                        // obj layout for Java work is [RunInMainThread, its argument,
                        // RunFunctionInMainThread].
                        Object[] params = (Object[]) msg.obj;
                        RunFunctionInMainThread function = (RunFunctionInMainThread) params[2];
                        Object param = params[1];
                        function.setReturnValue(((RunInMainThread)params[0]).onRun(param));
                        synchronized (function) {
                            function.mNotified = true;
                            function.notifyAll();
                        }
                    }
                    break;

                default:
                    // Any other what value is a programming error and throws on the main thread.
                    throw new RuntimeException("Should not reach here!");
                }
            }
        };
        // When autoTurn is set, the custom engine allocator is installed before nativeInit runs.
        if (mParams.autoTurn)
            nativeSetCustomEngineAllocator();
        // Gyroscope use is passed as whether gyroscope information is present, and the coordinate
        // type as 1 for GCJ02, else 0.
        nativeInit(mParams.appPath, mParams.appName, mParams.dpi, mParams.packetLoc, mExceptionHandler,
                privatePath, sourcePath,
                mParams.gyroscopeInformation != null, mParams.useAccelerometer, mParams.useCarSensor, mParams.customImagePostfixWithDpi, mParams.coordType == CoordType.GCJ02 ? 1 : 0);

        GyroscopeManager.setInfomation(mParams.gyroscopeInformation);

        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        TTSManager.init(audioManager, mParams.audioStreamType);

        // The User-Agent is built, cached and handed to the engine after nativeInit.
        setDefaultUserAgent(UserAgent.getAgent(mContext));

        if (DEBUG)
            Logger.i(TAG, "current engine version " + MineNavi.getVersion());

        OBDManager.getInstance().init(mContext);
        BatteryStatusWatcher.getInstance().init(mContext);
        // Set last so handler messages and public methods stay inert until every step above has
        // finished; if a step throws, mInited stays false and init can be called again.
        mInited = true;
        if (DEBUG) {
            Logger.d(TAG, "End - Initialize native environment");
        }
    }

    /**
     * Uses the manager stored by init; before init it is null, so the result is
     * NetworkStatus.unknown.
     */
    public static int getNetworkStatus() {
        return availableNetwork();
    }

    /**
     * Works without init by asking the given context for its manager; a null context gives 0,
     * NetworkStatus.unknown.
     */
    public static int getNetworkStatus(Context context) {
        int ret = 0;
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            ret = getNetwork(manager);
        } else {
            if (DEBUG) {
                Logger.e(TAG, "[getNetworkStatus] Context is null!");
            }
        }
        return ret;
    }

    public static void recreateGlContext() {
        if (DEBUG) {
            Logger.d(TAG, "[recreateGlContext] -> before ");
        }
        if (mInited) {
            synchronized (SyncObject) {
                // Held under SyncObject so recreation cannot overlap a timer pump or a main-thread
                // function.
                nativeRecreateGlContext();
            }
        } else {
            if (DEBUG) {
                Logger.e(TAG, "[recreateGlContext] Uninitialized!");
            }
        }
        if (DEBUG) {
            Logger.d(TAG, "[recreateGlContext] -> after ");
        }
    }

    public static void resizeScreen(int width, int height) {
        if (DEBUG) {
            Logger.d(TAG, "[resizeScreen] width = " + width + ", height = " + height);
        }
        if (mInited) {
            synchronized (SyncObject) {
                // Same locking as recreateGlContext; before init the size is dropped and only
                // logged.
                nativeResizeScreen(width, height);
            }
        } else {
            if (DEBUG) {
                Logger.e(TAG, "[resizeScreen] Uninitialized!");
            }
        }
    }

    /**
     * 在引擎主线程运行函数
     * @param runnable 回调 RunInMainThread
     * @param param 传给回调RunInMainThread接口的onRun方法的参数
     * @return onRun的返回值，未初始化时返回-1
     */
    public static int runInMainThread(RunInMainThread runnable, Object param) {
        // On the main thread onRun is called directly, since the handler case that would set the
        // result runs on that same thread; other threads hand the work to RunFunctionInMainThread,
        // whose result is set by the JAVA_MAIN_THREAD_PUMP case.
        if (mInited) {
            if (Thread.currentThread().getId() == mMainThreadId) {
                return runnable.onRun(param);
            } else {
                RunFunctionInMainThread function = new RunFunctionInMainThread(true);
                return function.sendToMainThread(runnable, param);
            }
        } else {
            if (DEBUG)
                Logger.e(TAG, "[runInMainThread] -> Uninitialized!");
            return -1;
        }
    }

    /**
     * Reads mParams, so init must have run; the log goes to appPath/log/<yyyy-MM-dd_HH-mm-ss>.log.
     */
    public static void saveDebugLog() {
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault());

        String logDirPath = mParams.appPath + "/log";
        File logDir = new File(logDirPath);
        if (!logDir.exists())
            logDir.mkdirs();

        String logPath = logDirPath + "/" + dateformat.format(new Date(System.currentTimeMillis())) + ".log";
        try {
            // Three separate logcat processes are started and not waited for: the first clears the
            // buffer, the second prints its size, the third writes long-format output to the file.
            Runtime.getRuntime().exec("logcat -c");
            Runtime.getRuntime().exec("logcat -g");
            Runtime.getRuntime().exec("logcat -v long tag /minenavi -f " + logPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates or deletes the marker file under the app path; a call that asks for the current
     * state changes nothing.
     */
    public static void enableSaveGpsLog(boolean enable) {
        File file = new File(mParams.appPath + "/i_need_gps_log");
        if (enable) {
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public static String loadDeviceSDCardIDs() {
        return nativeLoadDeviceSDCardIDs();
    }

    /**
     * Must run on the main thread, which is enforced in DEBUG builds only; it does nothing unless
     * init has completed.
     */
    public static void cleanup() {
        enforceMainThread();
        if (mInited) {
            // Cleared first so auth callbacks and queued handler messages arriving during teardown
            // are dropped.
            mInited = false;
            if (DEBUG) {
                Logger.d(TAG, "Begin - Cleanup native environment");
            }
            if (mConnectionChangedReceiver != null) {
            	mContext.unregisterReceiver(mConnectionChangedReceiver);
            }
            BatteryStatusWatcher.getInstance().cleanup();
            OBDManager.getInstance().cleanup();
            TTSManager.cleanup();
            // The world manager is cleaned only if it was initialized; the engine itself is torn
            // down after all Java-side managers.
            if (WorldManager.getInstance().isInited()) {
                WorldManager.getInstance().cleanup();
            }
            nativeCleanup();

            // Handlers are cleared after nativeCleanup; exhaustMessage checks mHandler for null
            // and then queues nothing.
            mHandler = null;
            mTaskHandler = null;
            // Restores whatever default uncaught-exception handler was installed before capture
            // was enabled.
            enableCatchUncaughtException(false);
            if (DEBUG) {
                Logger.d(TAG, "End - Cleanup native environment");
                Logger.cleanup();
            }
        }
    }

    public static long getMainThreadId() {
        return mMainThreadId;
    }

    /**
     * In release builds this does nothing; in DEBUG it throws when called off the thread recorded
     * by init, and before init that id is 0.
     */
    public static void enforceMainThread() {
        if (DEBUG) {
            Thread thread = Thread.currentThread();
            long threadId = thread.getId();
            if (threadId != mMainThreadId) {
                throw new RuntimeException("The function should run in main thread(" + mMainThreadId
                        + "), current thread id is " + threadId);
            }
        }
    }

    public static boolean isInited() {
        return mInited;
    }

    /**
     * Throws SecurityException instead of returning a flag; it uses mContext, so init must have
     * stored the context first.
     */
    public static void checkPermisstion(String permission) {
        if (mContext.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("need Permission " + permission);
        }
    }

    /**
     * Synchronized on the class so enable and disable cannot interleave; enabling twice, or
     * disabling while already off, only logs.
     */
    public static synchronized void enableCatchUncaughtException(boolean enable) {
        if (enable) {
            if (mUncaughtExceptionHandler == null) {
                mUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
                // The new handler writes the stack trace to
                // appPath/crash/<currentTimeMillis>.crash and then passes the exception on to the
                // handler it replaced.
                Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread t, Throwable e) {
                        String crashDirPath = getRootDirectory() + "/crash";
                        File crashDir = new File(crashDirPath);
                        if (!crashDir.exists()) {
                            crashDir.mkdir();
                        }

                        String filename = crashDirPath + "/" + System.currentTimeMillis() + ".crash";
                        PrintWriter writer;
                        try {
                            writer = new PrintWriter(filename);
                            e.printStackTrace(writer);
                            writer.close();
                        } catch (FileNotFoundException e1) {
                            if (DEBUG) {
                                e1.printStackTrace();
                            }
                        }

                        // Delegation keeps the platform's normal crash handling, such as killing
                        // the process, after the file is written.
                        if (mUncaughtExceptionHandler != null) {
                            mUncaughtExceptionHandler.uncaughtException(t, e);
                        }
                    }
                });
            } else {
                if (DEBUG) {
                    Logger.d(TAG, "[enableCatchUncaughtException] -> has enabled");
                }
            }
        } else {
            if (mUncaughtExceptionHandler != null) {
                Thread.setDefaultUncaughtExceptionHandler(mUncaughtExceptionHandler);
                mUncaughtExceptionHandler = null;
            } else {
                if (DEBUG) {
                    Logger.d(TAG, "[enableCatchUncaughtException] -> has disabled");
                }
            }
        }
    }

    /**
     * Works only in DEBUG builds after init; otherwise it only logs.
     */
    public static void enableDumpMemoryUsage(boolean enable) {
        if (DEBUG) {
            if (mInited) {
                if (enable) {
                    mStopMemoryDumperThread = false;
                    // A second enable while the thread exists only logs; mPids has one entry, so
                    // getProcessMemoryInfo returns a one-element array read at index 0.
                    if (mMemoryDumperThread == null) {
                        mPids = new int[1];
                        mPids[0] = android.os.Process.myPid();
                        mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
                        mMemoryDumperThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Debug.MemoryInfo dumpInfo = null;
                                while (!mStopMemoryDumperThread) {
                                    dumpInfo = mActivityManager.getProcessMemoryInfo(mPids)[0];
                                    Logger.d(TAG, "[MemoryInfo] [Native] [KB] Pss: " + dumpInfo.nativePss + 
                                            ", PrivateDirty: " + dumpInfo.nativePrivateDirty + ", SharedDirty: " + dumpInfo.nativeSharedDirty);
                                    Logger.d(TAG, "[MemoryInfo] [Dalvik] [KB] Pss: " + dumpInfo.dalvikPss + 
                                            ", PrivateDirty: " + dumpInfo.dalvikPrivateDirty + ", SharedDirty: " + dumpInfo.dalvikSharedDirty);
                                    Logger.d(TAG, "[MemoryInfo] [Native] [B] HeapSize: " + Debug.getNativeHeapSize() + ", AllocateSize: " + Debug.getNativeHeapAllocatedSize());
                                    try {
                                        Thread.sleep(MEMORY_DUMPER_INTERVAL);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        mMemoryDumperThread.setName("MemoryDumper");
                        mMemoryDumperThread.start();
                    }
                    else 
                    {
                        Logger.w(TAG, "Memory dumper has been started!");
                    }
                }
                else
                {
                    // The thread stops after its current sleep; clearing the reference lets a
                    // later enable start a fresh thread.
                    mStopMemoryDumperThread = true;
                    mMemoryDumperThread = null;
                }
            }
            else
            {
                Logger.e(TAG, "[enableDumpMemoryUsage] -> Uninitialized!");
            }
        }
        else
        {
            Logger.w(TAG, "[enableDumpMemoryUsage] -> It is only effective in debug mode!");
        }
    }

    /**
     * Returns the app path without a trailing slash, as normalized by init; it reads mParams
     * directly.
     */
    public static String getRootDirectory() {
        return mParams.appPath;
    }

    public static String getAppName() {
        if (mInited) {
            return mParams.appName;
        } else {
            if (DEBUG) {
                Logger.e(TAG, "[getAppName] -> Uninitialized!");
            }
            return null;
        }
    }

    public static int getDpi() {
        if (mInited) {
            return mParams.dpi;
        } else {
            if (DEBUG) {
                Logger.e(TAG, "[getDpi] -> Uninitialized!");
            }
            return 0;
        }
    }

    /**
     * Scales by dpi/160 and truncates toward zero: dpi 320 turns 10dp into 20px, and dpi 240 turns
     * 3dp into 4.5, then 4.
     */
    public static int dp2px(float dpValue) {
        if (mInited) {
            return (int) (dpValue * (mParams.dpi / 160.00f));
        } else {
            if (DEBUG) {
                Logger.e(TAG, "[dp2px] -> Uninitialized!");
            }
            return 0;
        }
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Returns null both before init and when no key was configured; these cases differ only in the
     * debug log.
     */
    private static String getKey() {
        if (mInited) {
            if (mParams.key != null) {
                return mParams.key;
            } else {
                if (DEBUG) {
                    Logger.w(TAG, "Key is null!");
                }
                return null;
            }
        } else {
            if (DEBUG) {
                Logger.e(TAG, "[getKey] -> Uninitialized!");
            }
            return null;
        }
    }

    /**
     * nativeUnique turns the id bytes into a file name under the root directory. The file is read
     * as JSON, and its "engine" value decides whether engine logging starts. The result is null
     * before init, for null bytes, when the file is missing or when reading fails; after a
     * successful read the raw text is returned even if it is not valid JSON.
     */
    public static String checkLogFlag(byte[] nameOrPrefix) {
        if (mInited) {
            if (nameOrPrefix != null) {
                String nonUnicode = nativeUnique(nameOrPrefix);
                File flagFile = new File(getRootDirectory() + "/" + nonUnicode);
                if (flagFile.exists()) {
                    BufferedReader reader = null;
                    StringBuilder builder = new StringBuilder();
                    String json = null;
                    try {
                        reader = new BufferedReader(new InputStreamReader(new FileInputStream(flagFile)));
                        String line;
                        // Lines are joined without separators, which JSON parsing tolerates
                        // because line breaks are only whitespace there.
                        while ((line = reader.readLine()) != null) {
                            builder.append(line);
                        }
                        json = builder.toString();
                        JSONObject jsonObject = new JSONObject(json);
                        String logFlag = jsonObject.getString("engine");
                        if (DEBUG) {
                            Logger.d(TAG, "[checkLogFlag] -> LogFlag: " + logFlag);
                        }
                        File logDir = new File(getRootDirectory() + "/log");
                        if (!logDir.exists()) {
                            logDir.mkdir();
                        }
                        // Logging starts only when the flag equals the literal in the code,
                        // ignoring case; the path is relative, log/<name>.log.
                        if (logFlag.equalsIgnoreCase("golenigne")) {
                            nativeStartLogging("log/" + nonUnicode + ".log");
                        } else if (DEBUG) {
                            Logger.w(TAG, "[checkLogFlag] -> LogFlag: Invalid flag!");
                        }
                    } catch (IOException e) {
                        if (DEBUG) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        if (DEBUG) {
                            e.printStackTrace();
                        }
                    } finally {
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException e) {
                                if (DEBUG) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    return json;
                } else {
                    if (DEBUG) {
                        Logger.d(TAG, "[checkLogFlag] -> LogFlag is not existent!");
                    }
                }
            } else {
                if (DEBUG) {
                    Logger.d(TAG, "[checkLogFlag] -> id is null");
                }
            }
        } else {
            if (DEBUG) {
                Logger.e(TAG, "[checkLogFlag] -> Uninitialized!");
            }
        }
        return null;
    }

    /**
     * @return <li>{@link PackageServiceStatus#unknown}: An unknown error has happened. <li>
     *         {@link PackageServiceStatus#packageIsValid}: The package is existent. <li>
     *         {@link PackageServiceStatus#packageIsIncompatible}: The package is existent but
     *         incompatible. <li>{@link PackageServiceStatus#packageIsNotInstalled}: The package is
     *         not installed.
     */
    public static int packageStatus(String packageName, PackageInfoFilter filter) {
        if (mInited) {
            PackageInfo packageInfo;
            int ret = PackageServiceStatus.unknown;
            try {
                // getPackageInfo throws NameNotFoundException for an absent package, which maps to
                // packageIsNotInstalled.
                packageInfo = mContext.getPackageManager().getPackageInfo(packageName, 0);
                if (filter != null) {
                    if (filter.isCompatible(packageInfo)) {
                        ret = PackageServiceStatus.packageIsValid;
                    } else {
                        ret = PackageServiceStatus.packageIsIncompatible;
                    }
                } else {
                    // A null filter accepts any installed package.
                    ret = PackageServiceStatus.packageIsValid;
                    if (DEBUG) {
                        Logger.w(TAG, "[packageStatus] Filter is null!");
                    }
                }
            } catch (NameNotFoundException e) {
                ret = PackageServiceStatus.packageIsNotInstalled;
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
            return ret;
        } else {
            if (DEBUG) {
                Logger.e(TAG, "[packageStatus] -> Uninitialized!");
            }
            return PackageServiceStatus.unknown;
        }
    }

    /**
     * 
     * @return <li>{@link PackageServiceStatus#unknown}: An unknown error has happened. <li>
     *         {@link PackageServiceStatus#packageIsValid}: The package is existent. <li>
     *         {@link PackageServiceStatus#packageIsIncompatible}: The package is existent but
     *         incompatible. <li>{@link PackageServiceStatus#packageIsNotInstalled}: The package is
     *         not installed. <li>{@link PackageServiceStatus#serviceIsValid}: The service is
     *         existent. <li>{@link PackageServiceStatus#serviceIsIncompatible}: The service is
     *         existent but incompatible. <li>{@link PackageServiceStatus#serviceIsNotExistent}: The
     *         service is not existent.
     */
    public static int serviceStatus(String servicePackageName, PackageInfoFilter packageFilter,
            String serviceClassName, ServiceInfoFilter serviceFilter) {
        if (mInited) {
            // Any package result other than packageIsValid is returned as is, so callers may get
            // the package codes 0 to 3 from this method.
            int ret = packageStatus(servicePackageName, packageFilter);
            if (ret == PackageServiceStatus.packageIsValid) {
                // Assumes the service is missing until getServiceInfo succeeds for the package and
                // class pair.
                ret = PackageServiceStatus.serviceIsNotExistent;
                PackageManager pm;
                ComponentName cName;
                ServiceInfo serviceInfo;
                cName = new ComponentName(servicePackageName, serviceClassName);
                pm = mContext.getPackageManager();
                try {
                    serviceInfo = pm.getServiceInfo(cName, 0);
                    if (serviceFilter != null) {
                        if (serviceFilter.isCompatile(serviceInfo)) {
                            ret = PackageServiceStatus.serviceIsValid;
                        } else {
                            ret = PackageServiceStatus.serviceIsIncompatible;
                        }
                    } else {
                        // A null filter accepts any found service.
                        ret = PackageServiceStatus.serviceIsValid;
                        if (DEBUG) {
                            Logger.w(TAG, "[serviceStatus] ServiceInfoFilter is null!");
                        }
                    }
                } catch (NameNotFoundException e) {
                    ret = PackageServiceStatus.serviceIsNotExistent;
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
            return ret;
        } else {
            if (DEBUG) {
                Logger.e(TAG, "[serviceStatus] -> Unintialized!");
            }
            return PackageServiceStatus.unknown;
        }
    }

    public static String getPrivateDataPath(String packageName) {
        String path;
        if (mInited) {
            if (packageName == null) {
                // After init a null name gives this app's files directory without checking that it
                // exists.
                return mContext.getFilesDir().getAbsolutePath();
            } else {
                String currPackage = mContext.getPackageName();
                // Swaps this package name for the given one inside the files path, for example
                // /data/user/0/com.a/files with com.b becomes /data/user/0/com.b/files;
                // String.replace changes every occurrence.
                path = mContext.getFilesDir().getAbsolutePath().replace(currPackage, packageName);
            }
        } else {
            if (DEBUG) {
                Logger.e(TAG, "[getPrivateDataPath] -> Uninitialized!");
            }
            if (packageName == null) {
                return null;
            }
            if (DEBUG) {
                Logger.w(TAG, "Use the *DEFAULT EXPERIENCE DIRECTORY* for private data path!");
            }
            // Before init the path is built from the fixed prefix, for example com.b gives
            // /data/data/com.b/files.
            path = PRIVATE_DATA_PREFIX_ENDWITH_SLASH + packageName + "/files";
        }
        File file = new File(path);
        // A path that does not exist yields null instead of the path.
        if (file.exists()) {
            return path;
        } else {
            if (DEBUG) {
                Logger.e(TAG, "[getPrivateDataPath] -> The private path(" + path + ") is not existent!");
            }
            return null;
        }
    }

    public static boolean isServiceRunning(String serviceClassName) {
        if (mInited) {
            return isServiceRunning(mContext, serviceClassName);
        } else {
            if (DEBUG) {
                Logger.d(TAG, "[isServiceRunning] -> Uninitialized");
            }
            return false;
        }
    }

    /**
     * Matches on class name only, across every running service returned by the system; an empty
     * list gives false.
     */
    public static boolean isServiceRunning(Context context, String serviceClassName) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (!(serviceList.size() > 0)) {
            return false;
        }

        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceClassName.equals(serviceList.get(i).service.getClassName())) {
                isRunning = true;
                break;
            }
        }

        return isRunning;
    }

    public static boolean isApplicationRunning(String packageName) {
        if (mInited) {
            return isApplicationRunning(mContext, packageName);
        } else {
            if (DEBUG) {
                Logger.e(TAG, "[isApplicationRunning] -> Uninitialized!");
            }
            return false;
        }
    }

    public static boolean isApplicationRunning(Context context, String packageName) {
        // Without GET_TASKS the answer is false rather than an exception.
        if (context.checkCallingOrSelfPermission(android.Manifest.permission.GET_TASKS) != PackageManager.PERMISSION_GRANTED) {
            if (DEBUG) {
                Logger.w(TAG, "Permission: " + android.Manifest.permission.GET_TASKS + " is missing!");
            }
            return false;
        } else {
            boolean isRunning = false;
            ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(Integer.MAX_VALUE);
            if (taskList.size() > 0) {
                for (int i = 0; i < taskList.size(); i++) {
                    // Compares the package of each task's base activity, so a package whose
                    // activities only sit on top of another app's task does not match.
                    if (packageName.equals(taskList.get(i).baseActivity.getPackageName())) {
                        isRunning = true;
                        break;
                    }
                }
            }
            return isRunning;
        }
    }

    public static boolean isInTimerPump() {
        // True while the handler is inside nativeRun; the counter allows nested entries.
        return mIsInTimerPump != 0;
    }

    public static boolean isInRunMessageLoop() {
        return mIsInRunMessageLoop != 0;
    }

    public static void setDefaultUserAgent(String agent) {
        nativeSetDefaultUserAgent(agent);
    }

    public static String getDefaultUserAgent() {
        return nativeGetDefaultUserAgent();
    }

    /**
     * The header goes to both the OkHttp utility and the engine; the return value reflects only
     * the engine's result, and before init nothing is added.
     */
    public static boolean addGlobalHttpHeader(String key, String value) {
        if (mInited) {
            if (DEBUG) {
                Logger.d(TAG, "[addGlobalHttpHeader] key is " + key + ", value is " + value);
            }
            OkHttp3Utils.addGlobalHttpHeader(key, value);
            return nativeAddGlobalHttpHeader(key, value);
        } else {
            Logger.d(TAG, "[addGlobalHttpHeader] UNINITALIZED!");
            return false;
        }
    }

    /**
     * Removes the key from the engine's header set and returns the engine's result; before init it
     * returns false.
     */
    public static boolean removeGlobalHttpHeaderWithKey(String key) {
        if (mInited) {
            if (DEBUG) {
                Logger.d(TAG, "[removeGlobalHttpHeaderWithKey] key is " + key);
            }
            return nativeRemoveGlobalHttpHeaderWithKey(key);
        } else {
            Logger.d(TAG, "[removeGlobalHttpHeaderWithKey] UNINITALIZED!");
            return false;
        }
    }

    public static void removeAllGlobalHttpHeaders() {
        if (mInited) {
            if (DEBUG) {
                Logger.d(TAG, "[removeAllGlobalHttpHeaders]");
            }
            nativeRemoveAllGlobalHttpHeaders();
        } else {
            Logger.d(TAG, "[removeAllGlobalHttpHeaders] UNINITALIZED!");
        }
    }

    /**
     * 
     * @param level
     *            {@link LogLevel.inherit}继承配置文件<br/>
     *            {@link LogLevel.fatal}致命<br/>
     *            {@link LogLevel.critical}严重信息<br/>
     *            {@link LogLevel.error}错误（重要）<br/>
     *            {@link LogLevel.warning}警告<br/>
     *            {@link LogLevel.essentialInfo}首要的<br/>
     *            {@link LogLevel.info}重要信息<br/>
     *            {@link LogLevel.trivial}琐碎<br/>
     */
    public static void setLogLevel(int level) {
        if (DEBUG) {
            Logger.d(TAG, "[setLogLevel] level is " + level);
        }
        nativeSetLogLevel(level);
    }

    public static void setLogFilter(String filter) {
        if (DEBUG) {
            Logger.d(TAG, "[setLogFilter] filter is " + filter);
        }
        nativeSetLogFilter(filter);
    }

    /**
     * Only stored and returned here; the default is 2.
     */
    private static int mGLVersion = 2;

    public static void setGLVersion(int version) {
        if (DEBUG) {
            Logger.i(TAG, "[segGLVersion] version is " + version);
        }
        mGLVersion = version;
    }

    public static int getGLVersion() {
        return mGLVersion;
    }

    /**
     * 保存配置
     */
    public static void saveSetting() {
        if (DEBUG) {
            Logger.d(TAG, "[saveSetting]");
        }
        nativeSaveSetting();
    }

    /**
     * 广播应用事件
     * 
     * @param appEventType
     *            应用事件的类型
     */
    public static void broadcastEvent(int appEventType) {
        if (DEBUG) {
            Logger.d(TAG, "[broadcastEvent] appEventType = " + appEventType);
        }
        nativeBroadcastEvent(appEventType);
    }

    public static String getServerHost() {
        if (DEBUG) {
            Logger.d(TAG, "[getServerHost]");
        }
        return nativeGetServerHost();
    }

    public static void setServerHost(String host) {
        if (DEBUG) {
            Logger.d(TAG, "[setServerHost] host is " + host);
        }
        nativeSetServerHost(host);
    }

    public static String getServerScheme() {
        if (DEBUG) {
            Logger.d(TAG, "[getServerScheme]");
        }
        return nativeGetServerScheme();
    }

    public static void setServerScheme(String scheme) {
        if (DEBUG) {
            Logger.d(TAG, "[setServerScheme] scheme is " + scheme);
        }
        nativeSetServerScheme(scheme);
    }

    public static boolean setGlobalParamsForPattern(String pattern, String params) {
        if (DEBUG) {
            Logger.d(TAG, "[setGlobalParamsForPattern] pattern = " + pattern + ", params = " + params);
        }
        return nativeSetGlobalParamsForPattern(pattern, params);
    }

    public static String findGlobalParamsMatchingUrl(String url) {
        if (DEBUG) {
            Logger.d(TAG, "[findGlobalParamsMatchingUrl] url = " + url);
        }
        return nativeFindGlobalParamsMatchingUrl(url);
    }

    public static void setHttpConnectionListener(HttpConnectionListener listener) {
        if (DEBUG) {
            Logger.d(TAG, "[setHttpConnectionListener]");
        }
        nativeSetHttpConnectionListener(listener);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        // Runs the task later on the main thread through mHandler; before init the task is
        // dropped.
        if (mInited) {
            mHandler.postDelayed(task, delayMillis);
        } else {
            if (DEBUG) {
                Logger.e(TAG, "[postDelayed] Uninitialized!");
            }
        }
    }

    /**
     * Needs mContext; a missing asset returns quietly, otherwise the destination is overwritten
     * using a 1 KB buffer, and copy errors are only printed.
     */
    public static void copyAssetFile2Sdcard(String assetsFilePath, String sdcardFilePath) {
        AssetManager assetManager = mContext.getAssets();
        InputStream is;
        try {
            is = assetManager.open(assetsFilePath);
        } catch (Exception e) {
            return;
        }

        FileOutputStream fos;
        try {
            fos = new FileOutputStream(sdcardFilePath);
            byte[] buffer = new byte[1024];
            int byteCount = 0;
            while ((byteCount = is.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount);
            }
            fos.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setMonitorUrl(final String url) {
        if (DEBUG) {
            Logger.d(TAG, "[setMonitorUrl] url is " + url);
        }
        nativeSetMonitorUrl(url);
    }

    public static NativeEnvParams getNativeEnvParams() {
        return mParams;
    }

    /**
     * 获取GUID
     */
    protected static String getGUID() {
        String guidString = null;
        try {
            // Any exception leaves the result null; UserAgent turns null into an empty field.
            guidString = GUIDController.getRandomGUID(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return guidString;
    }

    /**
     * Priority is wifi, then mobile, then ethernet, and a type counts only when both available and
     * connected; with wifi and mobile both connected the result is wifi, 2.
     */
    private static int getNetwork(ConnectivityManager manager) {
        int networkStatus;
        if (manager != null) {
            final NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            final NetworkInfo mobileInfo = manager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            final NetworkInfo ethernetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
            if (wifiInfo != null && wifiInfo.isAvailable() && wifiInfo.isConnected()) {
                networkStatus = NetworkStatus.wifi;
                if (DEBUG) {
                    Logger.d(TAG, "Current status of network is WIFI");
                }
            } else {
                if (mobileInfo != null && mobileInfo.isAvailable() && mobileInfo.isConnected()) {
                    networkStatus = NetworkStatus.mobile;
                    if (DEBUG) {
                        Logger.d(TAG, "Current status of network is MOBILE");
                    }
                } else if (ethernetInfo != null && ethernetInfo.isAvailable() && ethernetInfo.isConnected()) {
                    networkStatus = NetworkStatus.ethernet;
                    if (DEBUG) {
                        Logger.d(TAG, "Current status of network is ETHERNET");
                    }
                } else {
                    networkStatus = NetworkStatus.unavailable;
                    if (DEBUG) {
                        Logger.e(TAG, "Current status of network is UNAVAILABLE");
                    }
                }
            }
        } else {
            networkStatus = NetworkStatus.unknown;
            if (DEBUG) {
                Logger.e(TAG, "ConnectivityManager is null!");
            }
        }
        return networkStatus;
    }

    /**
     * Names ending in .png or .ogg are opened as given; otherwise .png is tried first and then
     * .ogg, so "arrow" tries navicore/arrow.png then navicore/arrow.ogg. The result is null if
     * neither opens.
     */
    private static MapResFile getResFile(String fileName) {
        StringBuilder sb = new StringBuilder();
        sb.append(ASSETS_NAVICORE);
        sb.append("/");
        sb.append(fileName);
        MapResFile resFile = null;
        if (fileName.endsWith(PNG_SUFFIX) || fileName.endsWith(OGG_SUFFIX)) {
            resFile = openResFile(sb.toString());
        } else {
            sb.append(PNG_SUFFIX);
            resFile = openResFile(sb.toString());
            if (resFile == null) {
                // Removes the appended .png before trying .ogg on the same base name.
                sb.setLength(sb.length() - PNG_SUFFIX.length());
                sb.append(OGG_SUFFIX);
                resFile = openResFile(sb.toString());
            }
        }
        return resFile;
    }

    /**
     * openFd gives the asset's position inside the package file instead of a stream; it succeeds
     * only for assets stored uncompressed, so others report as missing and give null.
     */
    private static MapResFile openResFile(String name) {
        MapResFile resFile = null;
        AssetFileDescriptor afd = null;

        AssetManager am = mContext.getAssets();
        try {
            afd = am.openFd(name);
            resFile = new MapResFile();
            resFile.fileName = name;
            // The plugin offset shifts the start, for example an asset at 4096 with offset 100
            // reports 4196; the length is unchanged.
            resFile.offset = afd.getStartOffset() + mPluginOffset;
            resFile.length = afd.getLength();
            afd.close();
        } catch (IOException e) {
            if (DEBUG) {
                Logger.d(TAG, "[getResFile] -> res file " + name + " not exist!");
            }
        }
        return resFile;
    }

    /**
     * Reads the manager saved in init; before init the result is NetworkStatus.unknown.
     */
    private static int availableNetwork() {
        return getNetwork(mConnectivityManager);
    }

    /**
     * 如果这个方法被native调用，一般发生了crash
     */
    private static void onNativeCrashed() {
        if (DEBUG) {
            Logger.e(TAG, "Crash Handle");
        }
        // Prints a Java stack trace without throwing, so the crash log shows the Java frames that
        // led into native code.
        new RuntimeException("Crashed here (Native trace should follow after the Java trace)").printStackTrace();
    }

    /**
     * Native counterpart of runInMainThread: it runs inline on the main thread, otherwise hands
     * the long[] arguments to RunFunctionInMainThread, and returns -1 before init.
     */
    private static int runFunctionInMainThread(long[] params) {
        if (mInited) {
            if (Thread.currentThread().getId() == mMainThreadId) {
                return nativeRunFunctionInMainThread(params);
            } else {
                RunFunctionInMainThread function = new RunFunctionInMainThread();
                return function.sendToMainThread(params);
            }
        } else {
            if (DEBUG)
                Logger.e(TAG, "[runFunctionInMainThread] -> Uninitialized!");
            return -1;
        }
    }

    static void sendRunInMainThreadMessage(Message msg) {
        if (mInited) {
            // The message's obj must follow the layout read by the NATIVE_MAIN_THREAD_PUMP case;
            // before init the message is not sent.
            msg.what = NATIVE_MAIN_THREAD_PUMP;
            mHandler.sendMessage(msg);
        } else if (DEBUG) {
            Logger.e(TAG, "Handler is null!");
        }
    }

    static void sendRunInMainThreadMessageInJava(Message msg) {
        if (mInited) {
            // obj must follow the layout read by the JAVA_MAIN_THREAD_PUMP case.
            msg.what = JAVA_MAIN_THREAD_PUMP;
            mHandler.sendMessage(msg);
        } else if (DEBUG) {
            Logger.e(TAG, "Handler is null!");
        }
    }

    /**
     * Queues one timer pump per call; each queued message runs nativeRun once on the main thread,
     * and nothing is queued while mHandler is null.
     */
    private static void exhaustMessage() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(NATIVE_TIMER_PUMP);
        }
    }

    /**
     * Checks only in DEBUG builds; a missing permission throws SecurityException from init.
     */
    private static void checkPermissions() {
        if (DEBUG) {
            checkPermisstion(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            checkPermisstion(android.Manifest.permission.INTERNET);
            checkPermisstion(android.Manifest.permission.ACCESS_NETWORK_STATE);
            checkPermisstion(android.Manifest.permission.ACCESS_WIFI_STATE);
        }
    }

    private static void setSdkAuthServerUrlBase(String url) {
        mSdkAuthServerUrlBase = url;
    }

    private static void setSdkAuthTimeServerUrlBase(String url) {
        mSdkAuthTimeServerUrlBase = url;
    }

    /**
     * Delegates to the SdkAuth singleton; the data-auth pair below does the same with the Auth
     * singleton and an int mode.
     */
    private static void enableSdkAuth(boolean enable) {
        SdkAuth.getInstance().enable(enable);
    }

    private static boolean isSdkAuthEnabled() {
        return SdkAuth.getInstance().isEnable();
    }

    private static void setDataAuthMode(int mode) {
        Auth.getInstance().enable(mode);
    }

    private static int getDataAuthMode() {
        return Auth.getInstance().isEnabled();
    }

    private static void test() {
        // nativeTest runs only in DEBUG builds.
        if (DEBUG) {
            nativeTest();
        }
    }

    /**
     * Three attempts in turn: the app's own library directory, then an absolute system library
     * path, then extracting the library from the installed package's lib/armeabi entry into the
     * files directory. Only a failure of the last attempt propagates, wrapped in RuntimeException.
     */
    private static void loadNativeLibrary(Context context) {
        try {
            System.loadLibrary("mapbar_navicore");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            // 尝试加载系统目录中的库
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            String localLibSoPath = context.getFilesDir().toString();
            try {
                String loadSystemSoPath = "/system/lib/" + "libmapbar_navicore.so";
                if (DEBUG) {
                    Logger.d(TAG, "[loadNativeLibrary] loadSystemSoPath = " + loadSystemSoPath);
                }
                System.load(loadSystemSoPath);
            } catch (UnsatisfiedLinkError e2) {
                e2.printStackTrace();
                // 嘗試解壓安装包中的so到本地目錄
                try {
                    String extractDescPath = localLibSoPath + File.separator + "libmapbar_navicore.so";
                    File extractDescFile = new File(extractDescPath);
                    // Removes an earlier extracted copy so the load below uses the file just
                    // extracted.
                    if (extractDescFile.exists()) {
                        extractDescFile.delete();
                    }
                    String zipEntryName = "lib/armeabi/" + "libmapbar_navicore.so";
                    try {
                        // An extraction IOException is only printed; the load that follows then
                        // fails and raises the RuntimeException.
                        UnzipUtil.extractFile(applicationInfo.sourceDir, zipEntryName, localLibSoPath);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    if (DEBUG) {
                        Logger.d(TAG, "[loadNativeLibrary] " + extractDescPath + " exist " + extractDescFile.exists() + " size = " + extractDescFile.length());
                    }

                    System.load(extractDescPath);
                } catch (UnsatisfiedLinkError e3) {
                    e3.printStackTrace();
                    throw new RuntimeException("load library failed", e3);
                }
            }
        }
    }

    /**
     * Arguments arrive in this order from init: app path, app name, dpi, packet location,
     * exception handler, files directory, APK path, the three sensor flags, the dpi image-postfix
     * flag and 1 for GCJ02 or 0 otherwise.
     */
    private static native void nativeInit(String rootDirectory, String appName, int dpi, int packetLocation,
             NativeRuntimeExceptionHandler exceptionHandler, String privatePath, String packagePath, boolean isCompassServiceRegisted, boolean isAccelerometerRegisted, boolean isCarServiceRegisted, boolean customImagePostfixWithDpi, int locDisMode);

    private static native void nativeCleanup();

    private static native void nativeRecreateGlContext();

    private static native void nativeResizeScreen(int width, int height);

    /**
     * Turns raw id bytes into the file name that checkLogFlag looks for under the root directory.
     */
    private static native String nativeUnique(byte[] id);

    private static native void nativeStartLogging(String logPath);

    private static native void nativeSetCustomEngineAllocator();

    /**
     * Runs one timer step of the engine; the handler calls it under SyncObject.
     */
    private static native void nativeRun();

    private static native String nativeGetDefaultUserAgent();

    private static native boolean nativeAddGlobalHttpHeader(String key, String value);

    private static native boolean nativeAddGlobalHttpHeaders(String[] keyAndValues);

    private static native boolean nativeRemoveGlobalHttpHeaderWithKey(String key);

    private static native void nativeRemoveAllGlobalHttpHeaders();

    private static native void nativeSetDefaultUserAgent(String agent);

    private static native void nativeSetLogLevel(int level);

    private static native void nativeSetLogFilter(String filter);

    private static native void nativeBroadcastEvent(int appEventType);

    private static native String nativeGetServerHost();

    private static native void nativeSetServerHost(String serverHost);

    private static native String nativeGetServerScheme();

    private static native void nativeSetServerScheme(String serverScheme);

    private static native boolean nativeSetGlobalParamsForPattern(String pattern, String params);

    private static native String nativeFindGlobalParamsMatchingUrl(String url);

    private static native void nativeSetHttpConnectionListener(HttpConnectionListener listener);

    /**
     * Executes a native function described by the long[] arguments and returns its int result;
     * callers reach it on the main thread.
     */
    private static native int nativeRunFunctionInMainThread(long[] params);

    private static native void nativeNetworkStatusChangedCallback(int status);

    private static native void nativeSaveSetting();

    private static native void nativeSetMonitorUrl(String url);

    private static native String nativeLoadDeviceSDCardIDs();

    /**
     * Results arrive asynchronously through the given callback's two methods.
     */
    private static native void nativeLoadDeviceAuthInfo(AuthCallback callback, String key, String model, boolean retry, boolean offlineOnly);

    private static native String nativeGetImagePostfix();

    private static native void nativeTest();
}
