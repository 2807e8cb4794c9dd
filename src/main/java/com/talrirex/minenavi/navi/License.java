/*
 * Wraps native licensing functions in a process-wide singleton. initChecker must run once before
 * the checker queries: it picks an ID version from the device ID's shape, calls nativeInit and
 * then nativeCheckerInit, and sets the static mInited flag. While the flag is false, the query
 * methods skip native code, return a default of 0, 1 or null, and log an error in debug builds.
 * cleanupChecker releases the native checker and clears the flag so initChecker can run again. The
 * device ID, model, activation and license header calls go to native code whatever the flag.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.util.MineNaviUtil;

class License {
    private static final String TAG = "[License]";
    /**
     * Static flag guarding every checker call; initChecker sets it true and cleanupChecker sets it
     * false.
     */
    private static boolean mInited = false;

    private License() {
    }

    public static License getInstance() {
        return SingletonHolder.instance;
    }

    public String getDeviceId() {
        String deviceId = nativeGetDeviceId();
        if (MineNaviConfig.DEBUG)
            Logger.i(4, TAG, "[getDeviceId] -> deviceId = " + deviceId);
        return deviceId;
    }

    public String getDeviceModel() {
        String deviceModel = nativeGetDeviceModel();
        if (MineNaviConfig.DEBUG)
            Logger.i(4, TAG, "[getDeviceModel] -> deviceModel = " + deviceModel);
        return deviceModel;
    }

    /**
     * Passes the content straight to native code; debug builds also log that this call is
     * deprecated.
     */
    public boolean activateMobile(String content) {
        if (MineNaviConfig.DEBUG)
            Logger.i(4, TAG, "[activateMobile] -> deprecated");
        return nativeActivateMobile(content);
    }

    public String getLicenseHeader() {
        String header = nativeGetLicenseHeader();
        if (MineNaviConfig.DEBUG)
            Logger.i(4, TAG, "[getLicenseHeader] -> header = " + header);
        return header;
    }

    public int initChecker(String deviceId, String deviceModel) {
        if (!mInited) {
            // The flag is set before the native calls, so even a failing init blocks further
            // initChecker calls until cleanupChecker runs.
            mInited = true;
            // ids shaped like "XX-XXXXXX-XXXXXX" use version 3
            int idVersion = 1;
            // For example, "AB-123456-654321" splits into parts of 2, 6 and 6 characters and gets
            // version 3, while "AB123456" or a null ID keeps version 1.
            if (deviceId != null) {
                String[] snIds = deviceId.split("-");
                if (snIds.length == 3
                        && snIds[0].length() == 2
                        && snIds[1].length() == 6
                        && snIds[2].length() == 6) {
                    idVersion = 3;
                }
            }
            // nativeInit comes before nativeCheckerInit, and the latter's return code is what the
            // caller receives.
            nativeInit(deviceId, idVersion, deviceModel);
            int result = nativeCheckerInit();
            if (MineNaviConfig.DEBUG)
                Logger.i(4, TAG, "[initChecker] -> deviceId = "
                    + deviceId + ", model = " + deviceModel + ", result = " + result);
            return result;
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[initChecker] -> Checker has initialized somewhere!");
            // A repeated call returns Error.general without touching native state.
            return Error.general;
        }
    }

    public void cleanupChecker() {
        if (mInited) {
            if (MineNaviConfig.DEBUG)
                Logger.i(4, TAG, "[cleanupChecker]");
            nativeCheckerCleanup();
            mInited = false;
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[cleanupCheck] -> Checker uninitialized!");
        }
    }

    public int getProvinceNumber() {
        int number = 0;
        if (mInited) {
            number = nativeCheckerGetProvinceNumber();
            if (MineNaviConfig.DEBUG)
                Logger.i(4, TAG, "[getProvinceNumber] -> number = " + number);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[getProvinceNumber] -> Checker uninitialized!");
        }
        return number;
    }

    public int getProvinceAdminCode(int index) {
        int adminCode = 0;
        if (mInited) {
            // The index goes to native code without any range check here.
            adminCode = nativeCheckerGetProvinceAdminCode(index);
            if (MineNaviConfig.DEBUG)
                Logger.i(4, TAG, "[getProvinceAdminCode] -> adminCode = " + adminCode);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[getProvinceAdminCode] -> Checker uninitialized!");
        }
        return adminCode;
    }

    public class NaviDataState {
        /**
         * Apart from ready, the values are distinct powers of two, so a result can be tested with
         * bitwise AND; allDoNotUseIt combines the five flags into 31.
         */
        public static final int ready = -1;
        public static final int exist = 1;
        public static final int valid = 2;
        public static final int vendorAuthorized = 4;
        public static final int versionAuthorized = 8;
        public static final int districtAuthorized = 16;
        public static final int allDoNotUseIt = exist
                | valid
                | vendorAuthorized
                | versionAuthorized
                | districtAuthorized;
    }

    public int checkBaseData() {
        // The default 1 equals NaviDataState.exist, and callers get it whenever the checker is not
        // initialized.
        int result = 1;
        if (mInited) {
            // When MineNaviUtil reports base data state 1, native checking is skipped and
            // districtAuthorized (16) is returned.
            boolean derived = MineNaviUtil.getBaseDataState() == 1;
            if (derived) {
                result = NaviDataState.districtAuthorized;
            } else {
                result = nativeCheckerCheckBaseData();
            }
            if (MineNaviConfig.DEBUG)
                Logger.i(4, TAG, "[checkBaseData] -> result state = " + result);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[checkBaseData] -> Checker uninitialized!");
        }
        return result;
    }

    public int checkProvince(int adminCode) {
        int result = 1;
        if (mInited) {
            result = nativeCheckerCheckProvince(adminCode);
            if (MineNaviConfig.DEBUG)
                Logger.i(4, TAG, "[checkProvince] -> adminCode = " + adminCode + ", result state = " + result);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[checkProvince] -> Checker uninitialized!");
        }
        return result;
    }

    public int checkCamera() {
        int result = 1;
        if (mInited) {
            result = nativeCheckerCheckCamera();
            if (MineNaviConfig.DEBUG)
                Logger.i(4, TAG, "[checkCamera] -> result state = " + result);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[checkCamera] -> Checker uninitialized!");
        }
        return result;
    }

    public LicenseRight getCameraRight() {
        // Stays null when the checker is uninitialized; otherwise it is whatever native code
        // returns.
        LicenseRight result = null;
        if (mInited) {
            if (MineNaviConfig.DEBUG)
                Logger.i(4, TAG, "[getCameraRight]");
            result = nativeCheckerGetCameraRight();
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[getCameraRight] -> Checker uninitialized!");
        }
        return result;
    }

    public class RightType {
        public static final int invalid = 0;
        public static final int use     = 1;
        public static final int update  = 2;
    }

    /**
     * Result codes: none is 0 and the error codes start at 100; initChecker returns general for a
     * repeated call.
     */
    public class Error {
        public static final int none                    = 0;
        public static final int general                 = 100;
        public static final int baseDataVendorMismatch  = 101;
        public static final int baseDataExpired         = 102;
        public static final int ioError                 = 103;
        public static final int deviceAuthError         = 104;
        public static final int baseDataReadError       = 105;
        public static final int comeraDataReadError     = 106;
        public static final int cameraDataVendorMismathc= 107;
        public static final int cameraDataExpired       = 108;
        public static final int cameraDataAuthError     = 109;
        public static final int baseDataAuthError       = 110;
        public static final int licenseFileError        = 111;
        public static final int deviceIdReadError       = 112;
        public static final int cameraGuidMismatch      = 113;
        public static final int appNameError            = 114;
        public static final int expired                 = 115;
    }

    //native methods
    private static native String nativeGetDeviceId();
    private static native String nativeGetDeviceModel();
    private static native boolean nativeActivateMobile(String content);
    private static native String nativeGetLicenseHeader();

    private static native void nativeInit(String deviceId, int numVersion, String model);
    private static native void nativeCheckerCleanup();
    private static native int nativeCheckerInit();
    private static native int nativeCheckerGetProvinceNumber();
    private static native int nativeCheckerGetProvinceAdminCode(int index);
    private static native int nativeCheckerCheckBaseData();
    private static native int nativeCheckerCheckProvince(int adminCode);
    private static native int nativeCheckerCheckCamera();
    private static native LicenseRight nativeCheckerGetCameraRight();

    /**
     * The holder class delays creating the instance until the first getInstance call, and JVM
     * class initialisation runs that creation once.
     */
    private static class SingletonHolder {
        public static final License instance = new License();
    }
}
