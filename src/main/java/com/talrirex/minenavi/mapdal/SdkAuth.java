/*
 * Exposes license and permission information held by native code through a single SdkAuth
 * instance. Each query first checks NativeEnv.isInited, and if the native side is not ready it
 * returns a fallback (an all-zero DateTime, 0, "Uninitialized!" or an empty string) without
 * calling native code. The two URL setters are gated on initialization, while enable and isEnable
 * are gated on the MineNaviConfig.DEBUG build flag. errorCodeToString and permissionsToString turn
 * the ErrorCode and Permission constants into readable text.
 */
package com.talrirex.minenavi.mapdal;


class SdkAuth {
    private static final String TAG = "[SdkAuth]";
    private static boolean mInited = false;

    private SdkAuth(){
    }

    /**
     * The instance is built on the first call, when the JVM initializes SingletonHolder, which it
     * does only once.
     */
    public static SdkAuth getInstance(){
        return SingletonHolder.instance;
    }

    public boolean isInited(){
        return mInited;
    }

    /**
     * Returns the native update time when initialized; otherwise a DateTime with all six fields
     * zero.
     */
    public DateTime getUpdateTime(){
        if (NativeEnv.isInited()) {
            DateTime dateTime= nativeGetUpdateTime();
            if (MineNaviConfig.DEBUG) {
                Logger.d(1, TAG, "[getUpdateTime] -> time is " + dateTime.toString());
            }
            return dateTime;
        }
        else{
            if (MineNaviConfig.DEBUG){
                Logger.w(TAG, "[getUpdateTime] -> NativeEnv is Uninitialized!");
            }
            DateTime dateTime = new DateTime((short) 0, (short) 0, (short) 0, (short) 0, (short) 0, (short) 0);

            return dateTime;
        }
    }
    /**
     * Returns a bitmask of Permission flags, or 0 before initialization, which permissionsToString
     * renders as "No Permissions".
     */
    public int getPermissions() {
        if (NativeEnv.isInited()) {
            int permission = nativeGetPermissions();
            if (MineNaviConfig.DEBUG) {
                Logger.d(1, TAG, "[getPermissions] -> permission = " + permission);
            }
            return permission;
        }
        else{
            if (MineNaviConfig.DEBUG){
                Logger.w(TAG, "[getPermission] -> NativeEnv is Uninitialized!");
            }
            return 0;
        }
    }

    public DateTime getExpiredTime(){
        if (NativeEnv.isInited()) {
            DateTime time = nativeGetExpiredTime();
            if (MineNaviConfig.DEBUG){
                Logger.d(1, TAG, "[getExpiredTime] -> expired time is " + time.toString());
            }
            return time;
        }
        else{
            if (MineNaviConfig.DEBUG){
                Logger.w(TAG, "[getExpiredTime] -> NativeEnv is Uninitialized!");
            }
            DateTime dateTime = new DateTime((short) 0, (short) 0, (short) 0, (short) 0, (short) 0, (short) 0);

            return dateTime;
        }
    }

    /**
     * Forwarded only once the native environment is initialized; otherwise the url is dropped with
     * just a warning. The url is logged at warning level in every build.
     */
    void setServerUrlBase(String url){
        if (NativeEnv.isInited()){
            Logger.w(TAG, "[setServerUrlBase] url is " + url);

            nativeSetServerUrlBase(url);
        }else{
            Logger.w(TAG, "[setServerUrlBase] Use a debug API in release mode!");
        }
    }

    /**
     * Same initialization gate as setServerUrlBase, applied to the time server base url.
     */
    void setTimeServerUrlBase(String url){
        if (NativeEnv.isInited()){
            Logger.w(TAG, "[setTimeServerUrlBase] url is " + url);

            nativeSetTimeServerUrlBase(url);
        }else{
            Logger.w(TAG, "[setTimeServerUrlBase] Use a debug API in release mode!");
        }
    }

    /**
     * Reaches native code only in debug builds; release builds just log a warning, so the native
     * state stays unchanged.
     */
    void enable(boolean isEnable){
        if (MineNaviConfig.DEBUG) {

            nativeEnable(isEnable);
        }else {
            Logger.w(TAG, "[enable] Use a debug API in release mode!");
        }
    }

    /**
     * Release builds report true without asking native code.
     */
    public boolean isEnable(){
        if (MineNaviConfig.DEBUG){

            return nativeIsEnable();
        }
        else{
            Logger.w(TAG, "[isEnable] Use a debug API in release mode!");

            return true;
        }
    }

    /**
     * Maps an ErrorCode value to a fixed English message: 302 gives "License is expired", and an
     * unlisted code such as 500 gives "Unknown Error". Before initialization it returns
     * "Uninitialized!" for any code, even though the mapping itself makes no native call.
     */
    public String errorCodeToString(int errorCode){

        if (NativeEnv.isInited()){
            StringBuilder sb = new StringBuilder();

            // Case labels must be distinct compile-time constants, so two ErrorCode fields with
            // the same value would not compile here.
            switch (errorCode){
                case ErrorCode.expired:
                    sb.append("License is expired");
                    break;
                case ErrorCode.keyIsInvalid:
                    sb.append("Key is invalid");
                    break;
                case ErrorCode.keyIsMismatch:
                    sb.append("Key is mismatch");
                    break;
                case ErrorCode.licenseIoError:
                    sb.append("Error on reading/writing license");
                    break;
                case ErrorCode.licenseFormatError:
                    sb.append("The format of license is error");
                    break;
                case ErrorCode.licenseMissing:
                    sb.append("License is missing");
                    break;
                case ErrorCode.licenseDeviceIdMismatch:
                    sb.append("Device ID is mismatch");
                    break;
                case ErrorCode.deviceIdReaderError:
                    sb.append("Error on reading device ID");
                    break;
                case ErrorCode.netWorkIsUnavailable:
                    sb.append("Network is unavaliable");
                    break;
                case ErrorCode.networkContentError:
                    sb.append("Content from internet is error");
                    break;
                case ErrorCode.noPermission:
                    sb.append("No permission");
                    break;
                case ErrorCode.keyUpLimit:
                    sb.append("Activation limit reached");
                    break;
                case ErrorCode.none:
                    sb.append("None");
                    break;
                case ErrorCode.otherError:
                    sb.append("Other error");
                    break;
                default:
                    sb.append("Unknown Error");
                    break;
            }

            if (MineNaviConfig.DEBUG){
                Logger.d(1, TAG, "[errorCodeToString] -> errorCode = "+errorCode+", string is " + sb.toString());
            }

            return sb.toString();
        } else{
            if (MineNaviConfig.DEBUG){
                Logger.w(TAG, "[errorCodeToString] -> NativeEnv is Uninitialized!");
            }

            return "Uninitialized!";
        }
    }

    public String permissionsToString(int permission){
        if (NativeEnv.isInited()){
            StringBuilder sb = new StringBuilder();

            // Flags are tested in a fixed order that does not follow bit position: location, navi,
            // map, poiquery, bus.
            if ((permission & Permission.location) == Permission.location){
                sb.append("LocationServices,");
            }

            if ((permission & Permission.navi) == Permission.navi){
                sb.append("Navigation,");
            }

            if ((permission & Permission.map) == Permission.map){
                sb.append("Map,");
            }

            if ((permission & Permission.poiquery) == Permission.poiquery){
                sb.append("POIQuery,");
            }

            // Bus is the last possible label, so it is appended without a trailing comma.
            if ((permission & Permission.bus) == Permission.bus){
                sb.append("BusQuery");
            }

            // Every label is longer than one character, so this check separates "at least one flag
            // matched" from an empty builder, and only a trailing comma is trimmed. Example: 0x05
            // sets map and navi, builds "Navigation,Map," and returns "Navigation,Map"; 0 returns
            // "No Permissions".
            if (sb.length() > 1){
                if (sb.charAt(sb.length() - 1) == ','){
                    sb.setLength(sb.length() - 1);
                }
            }
            else{
                sb.append("No Permissions");
            }

            if (MineNaviConfig.DEBUG){
                Logger.d(1, TAG, "[permissionsToString] -> permission = "+permission+", string is " + sb.toString());
            }

            return sb.toString();
        }else{
            if (MineNaviConfig.DEBUG){
                Logger.w(TAG, "[permissionsToString] -> NativeEnv is Uninitialized!");
            }
            // Unlike errorCodeToString, the uninitialized result here is an empty string.
            return "";
        }
    }

    /**
     * Single-bit flags: map 1, poiquery 2, navi 4, location 8, bus 16. They combine with bitwise
     * OR into the mask that getPermissions returns.
     */
    public class Permission{
        public static final int location = 0x01<<3;
        public static final int navi = 0x01<<2;
        public static final int map = 0x01<<0;
        public static final int poiquery = 0x01<<1;
        public static final int bus = 0x01<<4;
    }

    /**
     * Numeric codes matched by errorCodeToString; none is 0 and all the others are three-digit
     * values.
     */
    public class ErrorCode {
        public static final int none = 0;
        public static final int otherError = 400;

        public static final int keyIsInvalid = 303;
        public static final int keyIsMismatch = 201;
        public static final int expired = 302;
        public static final int licenseIoError = 307;
        public static final int licenseFormatError = 308;
        public static final int licenseMissing = 305;
        public static final int licenseDeviceIdMismatch = 309;
        public static final int deviceIdReaderError = 306;

        public static final int netWorkIsUnavailable = 301;
        public static final int networkContentError = 401;
        public static final int keyUpLimit = 402;

        public static final int noPermission = 304;
    }

    private static class SingletonHolder{
        public static final SdkAuth instance = new SdkAuth();
    }

    /**
     * Static native entry points, each called only from the methods above after their
     * initialization or debug check.
     */
    private static native void nativeEnable(boolean isEnable);

    private static native void nativeSetTimeServerUrlBase(String url);

    private static native void nativeSetServerUrlBase(String url);

    private static native boolean nativeIsEnable();

    private static native DateTime nativeGetExpiredTime();

    private static native int nativeGetPermissions();

    private static native DateTime nativeGetUpdateTime();
}
