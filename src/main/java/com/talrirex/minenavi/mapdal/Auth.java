/*
 * Wraps a native licensing engine behind a lazily created singleton. init must come after
 * NativeEnv is initialized. It derives a license mode from the user string, hands the lowercased
 * user and key to native code, and sets the static mInited flag. Every query and update method
 * checks that flag, then enforces the main thread and calls its native counterpart. Without init
 * those methods log in debug builds and return a fixed fallback. cleanup clears the flag and
 * releases the native side, after which init can run again.
 */
package com.talrirex.minenavi.mapdal;

import android.text.TextUtils;

final class Auth {
    private static final String TAG = "[Auth]";
    
    /**
     * Passed to native code by setListener; onCompletion receives an errorCode and a
     * completeStatus, and SUCC and FAILED are the two constant values the interface declares.
     */
    public interface Listener {
        int SUCC = 0;
        int FAILED = 1;
        
        void onCompletion(int errorCode, int completeStatus);
    }
    
    /**
     * Status codes returned by init, checkLicense and the fallbacks below; otherError is also what
     * a repeated init returns.
     */
    public class Error {
        public static final int none = 0;
        public static final int deviceIdReaderError = 1;
        public static final int licenseIoError = 2;
        public static final int licenseFormatError = 3;
        public static final int licenseMissing = 4;
        public static final int licenseIncompatible = 5;
        public static final int licenseDeviceIdMismatch = 6;
        public static final int expired = 7;
        public static final int noPermission = 8;
        public static final int otherError = 9;
        public static final int dataVersionLimit = 10;
        public static final int datatimeMismatch = 11;
    }
    
    /**
     * Bit flags passed to enable, which hands them to nativeEnable as disableFlags; none clears
     * every bit.
     */
    public class AuthDisable {
        public final static int none = 0;
        public final static int skipDeviceId = 0x1;
        public final static int skipAppName = 0x2;
        public final static int other = 0x4;
        /** skipDeviceId | skipAppName | other */
        public final static int all = 0x7;
    }
    
    /**
     * Holder idiom: the JVM creates the instance only when getInstance first loads this class, and
     * class initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        public static final Auth instance = new Auth();
    }
    
    /**
     * Static, so the flag is shared by every caller of the singleton and stays set until cleanup.
     */
    private static boolean mInited = false;
    
    private Auth() {
        
    }
    
    public static Auth getInstance() {
        return SingletonHolder.instance;
    }
    
    public boolean isInited() {
        return mInited;
    }
    
    public int init(String user, String key) throws Exception {
        if (!NativeEnv.isInited()) {
            throw new InitializationException("NativeEnv is not initialized, so that Auth cann't be initialized!");
        }
        if (!mInited) {
            // license mode depends on the user format: "xx-xxxxxx-xxxxxx" -> 3, single part -> 2, otherwise 1
            int licenseMode;
            // For example, "ab-123456-abcdef" splits into parts of lengths 2, 6 and 6 and gives
            // mode 3; "abcdef" has no dash and gives mode 2; "ab-123" splits into two parts and
            // gives mode 1.
            if (user != null) {
                String[] splitUser = user.split("-");
                if (splitUser.length != 3 || splitUser[0].length() != 2 || splitUser[1].length() != 6
                        || splitUser[2].length() != 6) {
                    if (splitUser.length == 1) {
                        licenseMode = 2;
                    } else {
                        licenseMode = 1;
                    }
                } else {
                    licenseMode = 3;
                }        
            } else {
                licenseMode = 1;
            }
            int errCode = nativeInit(user.toLowerCase(), licenseMode, key.toLowerCase());
            
            // The flag is set whatever errCode says, so after a failed native init a second init
            // still returns otherError until cleanup runs.
            mInited = true;
            
            return errCode;
        }
        else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "Has initialized soemwhere!");
            
            return Error.otherError;
        }
    }
    
    public void cleanup() {
        if (mInited) {
            // The flag is cleared before the native release, so the other methods see the
            // uninitialized state from this point on.
            mInited = false;
            nativeCleanup();
        }
        else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[cleanup] -> Uninitialized!");
        }
    }
    
    
    /**
     * Returns true only when every id splits on dashes into exactly three parts of lengths 6, 2
     * and 6, such as "abcdef-gh-ijklmn"; an empty array passes.
     */
    private boolean checkSDCardIdUniformity(String[] ids) {
        boolean bResult = false;
        
        for (int i = 0; i < ids.length; i++) {
            String[] sf = ids[i].split("-");
            if (sf.length != 3 || sf[0].length() != 6 || sf[1].length() != 2 || sf[2].length() != 6)
                return bResult;
        }
        
        return true;
    }
    
    public void setListener(Listener listener) {
        // Like the other delegating methods, this does nothing but log when init has not run.
        if (mInited) {
            NativeEnv.enforceMainThread();
            
            if (MineNaviConfig.DEBUG) Logger.d(1, TAG, "[setListener] -> listener is " + listener);
            nativeSetListener(listener);
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[setListener] -> Uninitialized!");
        }
    }
    
    public void updateLicense() {
        if (mInited) {
            NativeEnv.enforceMainThread();
            
            if (MineNaviConfig.DEBUG) Logger.d(1, TAG, "[updateLicense]");
            nativeUpdateLicense();
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[updateLicense] -> Uninitialized!");
        }
    }
    
    public void updateLicenseWithParamString(String params) {
        if (mInited) {
            NativeEnv.enforceMainThread();
            
            if (MineNaviConfig.DEBUG) Logger.d(1, TAG, "[updateLicenseWithParamString] -> params = " + params);
            nativeUpdateLicenseWithParamString(params);
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[updateLicenseWithParamString] -> Uninitialized!");
        }
    }
    
    public void setServerUrlBase(String url) {
        if (mInited) {
            NativeEnv.enforceMainThread();
            
            if (MineNaviConfig.DEBUG) Logger.d(1, TAG, "[setServerUrlBase] -> url = " + url);
            nativeSetServerUrlBase(url);
        } else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[setServerUrlBase] -> Uninitialized!");
        }
    }
    
    /**
     * must be called in main thread
     */
    public boolean dataIsAvailable(String dataId) {
        if (mInited) {
            NativeEnv.enforceMainThread();
            
            boolean available = nativeDataIsAvailable(dataId);
            if (MineNaviConfig.DEBUG) {
                Logger.d(1, TAG, "[dataisAvailable] -> id: " + dataId + ", available is " + available);
            }
            return available;
        }
        else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[dataIsAvailable] -> Uninitialized!");
            
            return false;
        }
    }

    /**
     * must be called in main thread
     */
    public int getDataPermissionState(String dataId) {
        if (mInited) {
            NativeEnv.enforceMainThread();
            
            int state = nativeGetDataPermissionState(dataId);
            if (MineNaviConfig.DEBUG) {
                Logger.d(1, TAG, "[getDataPermissionState] -> id: " + dataId + ", state is " + state);
            }

            return state;
        }
        else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[getDataState] -> Uninitialized!");
            
            // The uninitialized fallback 8 equals Error.noPermission.
            return 8;
        }
    }
    
    public int getDataInfo(String dataId, DataInfo dataInfo) {
        if (mInited) {
            NativeEnv.enforceMainThread();
            
            // Native code fills the caller's dataInfo in place; the returned int is the state
            // code.
            int state = nativeGetDataInfo(dataId, dataInfo);
            if (MineNaviConfig.DEBUG) Logger.d(1, TAG, "[getDataInfo] -> state = " + state);
            
            return state;
        }
        else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[getDataInfo] -> Uninitialized!");
            
            // Falls back to 8, Error.noPermission, just as getDataPermissionState does.
            return 8;
        }
    }
    
    public DataInfo[] getAllDataInfo() {
        if (mInited) {
            NativeEnv.enforceMainThread();
            
            DataInfo[] dataInfoArray = nativeGetAllDataInfo();
            if (MineNaviConfig.DEBUG) Logger.d(1, TAG, "[getAllDataInfo] -> size = " + dataInfoArray.length);
            
            return dataInfoArray;
        }
        else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[getAllDataInfo] -> Uninitialized!");
            
            // Returns an empty array rather than null, so callers can iterate without a check.
            return new DataInfo[0];
        }
    }
    
    public int checkLicense() {
        if (mInited) {
            NativeEnv.enforceMainThread();
            
            int state = nativeCheckLicense();
            if (MineNaviConfig.DEBUG) Logger.d(1, TAG, "[checkLicense] -> state = " + state);
            
            return state;
        }
        else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[checkLicense] -> Uninitialized!");
            
            return Error.otherError;
        }
    }
    
    /**
     * must be called in main thread
     */
    public boolean reloadLicense(String path) {
        if (mInited) {
            NativeEnv.enforceMainThread();
            
            boolean ret = nativeReloadLicense(path);
            if (MineNaviConfig.DEBUG) Logger.d(1, TAG, "[reloadLicense] -> path " + path + " reload " + ret);
            
            return ret;
        }
        else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[reloadLicense] -> Uninitialized!");
        
            return false;
        }
    }
    
    public String getLicenseUpdateTime() {
        if (mInited) {
            NativeEnv.enforceMainThread();
            
            String time = nativeGetLicenseUpdateTIme();
            // Null and empty native results are both turned into "", matching the uninitialized
            // return.
            if (TextUtils.isEmpty(time)) {
                time = "";
            }
            if (MineNaviConfig.DEBUG) Logger.d(1, TAG, "[getLicenseUpdateTIme] -> time = " + time);
            
            return time;
        }
        else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[getLicenseUpdateTIme] -> Uninitialized!");
            
            return "";
        }
    }
    
    /**
     * Unlike most methods here, enable and isEnabled do not require init; flags are AuthDisable
     * bits, and any nonzero value is logged in debug builds as auth being disabled.
     */
    public void enable(int flags) {
        NativeEnv.enforceMainThread();
        
        nativeEnable(flags);
        if (MineNaviConfig.DEBUG && flags != 0) {
            Logger.e(TAG, "[enable] -> Auth is disabled!");
        }
    }
    
    public int isEnabled() {
        NativeEnv.enforceMainThread();
        
        int ret = nativeIsEnabled();
        
        if (MineNaviConfig.DEBUG) Logger.d(1, TAG, "[isEnabled] -> enable = " + ret);
        
        return ret;
    }
    
    /**
     * Non-static inner class, so each instance is tied to the Auth singleton; only getLimitations
     * constructs it.
     */
    public class Limitations {
        public NaviDataVersion version;
        
        Limitations(NaviDataVersion version) {
            this.version = version;
        }
    }
    
    public Limitations getLimitations() {
        // Here the main-thread check runs before the init check, so it applies even when
        // uninitialized.
        NativeEnv.enforceMainThread();
        
        if (mInited) {
            // A placeholder that native code overwrites; it is wrapped in Limitations only when
            // the native call reports success, and otherwise null is returned.
            NaviDataVersion version = new NaviDataVersion(null, 0, 0, 0);
            if (nativeGetLimitDataVersion(version)) {
                return new Limitations(version);
            }
            else {
                return null;
            }
        }
        else {
            if (MineNaviConfig.DEBUG) Logger.e(TAG, "[getLimitions] -> Uninitialized!");
            
            return null;
        }
    }
    
    /**
     * set assigns a new DateTime on each call, so a DateTime read earlier from expiredTime is not
     * changed by a later set.
     */
    public static class DataInfo {
        public DateTime expiredTime;
        public String id;
        
        public DataInfo(String id, short year, short month,
                short day, short hour, short minute, short second) {
            this.set(id, year, month, day, hour, minute, second);
        }
        
        public void set(String id, short year, short month,
                short day, short hour, short minute, short second) {
            this.id = id;
            this.expiredTime = new DateTime(year, month, day, hour, minute, second);
        }

        @Override
        public String toString() {
            return "DataInfo [id=" + id + ", expiredTime=" + expiredTime + "]";
        }
    }
    
    /**
     * Receives the lowercased user string from init as appName, together with the license mode
     * init derived.
     */
    private static native int nativeInit(String appName, int licensemMode, String key);
    private static native void nativeCleanup();
    private static native void nativeSetListener(Listener listener);
    private static native void nativeUpdateLicense();
    private static native void nativeUpdateLicenseWithParamString(String params);
    private static native void nativeSetServerUrlBase(String url);
    private static native boolean nativeDataIsAvailable(String dataId);
    private static native int nativeGetDataPermissionState(String dataId);
    private static native int nativeGetDataInfo(String dataId, DataInfo dataInfo);
    private static native DataInfo[] nativeGetAllDataInfo();
    private static native int nativeCheckLicense();
    private static native boolean nativeReloadLicense(String path);
    private static native String nativeGetLicenseUpdateTIme();
    private static native void nativeEnable(int disableFlags);
    private static native int nativeIsEnabled();
    private static native boolean nativeGetLimitDataVersion(NaviDataVersion version);
}
