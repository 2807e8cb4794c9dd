/*
 * Static helpers for a navigation SDK that report whether a network is connected, convert
 * coordinate types, and derive device identifiers. Integer Point coordinates are degrees scaled by
 * 100000, with x holding longitude and y holding latitude in every conversion in both directions.
 * The device ID helpers combine the Android ID and hardware serial, or build a digit string from
 * build-property lengths. The SD card helpers probe sysfs block devices and cache the card's
 * directory in a static field, and the serial reader then uses that field.
 */
package com.talrirex.minenavi.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.talrirex.minenavi.SDKInitializer;
import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.NdsPoint;
import com.talrirex.minenavi.mapdal.PointD;
import com.talrirex.minenavi.poiquery.LatLonPoint;

import java.io.BufferedReader;
import java.io.FileReader;

public class Tools {

    private static final String TAG = "[Tools]";

    // 经纬度与整数坐标之间的换算系数
    private static final double MAPFACTOR = 100000.0;

    /**
     * 判断网络连接状态：离线/在线
     */
    public static boolean isNetworkActive() {
        // The connectivity service comes through the context held by SDKInitializer. A null active
        // network and a network that exists but is not connected both count as offline.
        ConnectivityManager connectivityManager = (ConnectivityManager) SDKInitializer.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // 如果网络可用
        boolean networkActive = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        if (networkActive) {
            Logger.d(TAG, "[isNetworkActive] 在线");
        } else {
            Logger.d(TAG, "[isNetworkActive] 离线");
        }
        return networkActive;
    }

    /**
     * rtk 类型转换
     *
     * @param point
     * @return
     */
    public static LatLonPoint pointToLatLonPoint(Point point) {
        // x is divided back into longitude and y into latitude, so Point(11625000, 3950000) gives
        // longitude 116.25 and latitude 39.5. LatLonPoint takes latitude first.
        LatLonPoint rtk;
        double longitude, latitude;
        longitude = point.x / MAPFACTOR;
        latitude = point.y / MAPFACTOR;
        rtk = new LatLonPoint(latitude, longitude);

        return rtk;
    }

    /**
     * rtk 类型转换
     *
     * @param rtk
     * @return
     */
    public static Point latLonPointToPoint(LatLonPoint rtk) {
        // Multiplying by 100000 and casting to int truncates toward zero, so longitude 116.397479
        // becomes 11639747 and the sixth decimal is lost. Values within ±180 degrees fit easily in
        // an int.
        Point point;
        try {
            int posx, posy;
            //经度
            posx = (int) (rtk.getLongitude() * MAPFACTOR);
            //纬度
            posy = (int) (rtk.getLatitude() * MAPFACTOR);
            point = new Point(posx, posy);
        } catch (Exception e) {
            Log.e("latLonPointToPoint", rtk.toString());
            e.printStackTrace();
            point = null;
        }
        return point;
    }

    /**
     * 点位类型转换
     *
     * @param point
     * @return
     */
    public static LatLng ndsPointToLatLng(NdsPoint point) {
        // The PointD's y is taken as latitude and its x as longitude, then both are passed in
        // LatLng's (latitude, longitude) order.
        double longitude, latitude;
        PointD point_d = point.toPointD();
        latitude = point_d.y;
        longitude = point_d.x;
        return new LatLng(latitude, longitude);
    }

    /**
     * 点位类型转换
     *
     * @param rtk
     * @return
     */
    public static NdsPoint latLngToNdsPoint(LatLng rtk) {
        // NdsPoint is built longitude first, the reverse of LatLng's order. On failure the input
        // is logged and null is returned.
        NdsPoint point;
        try {
            point = new NdsPoint(rtk.longitude, rtk.latitude);
        } catch (Exception e) {
            Log.e("latLngToNdsPoint", rtk.toString());
            e.printStackTrace();
            point = null;
        }
        return point;
    }

    /**
     * 点位类型转换
     *
     * @param point
     * @return
     */
    public static LatLng pointToLatLng(Point point) {
        // Uses the same scaling as pointToLatLonPoint but produces a LatLng.
        double longitude, latitude;
        longitude = point.x / MAPFACTOR;
        latitude = point.y / MAPFACTOR;
        return new LatLng(latitude, longitude);
    }

    /**
     * 点位类型转换
     *
     * @param rtk
     * @return
     */
    public static Point latLngToPoint(LatLng rtk) {
        // This is the inverse of pointToLatLng, but truncation makes a round trip lossy: latitude
        // 39.908815 becomes 3990881, which converts back to 39.90881.
        Point point;
        try {
            int posx, posy;
            //经度
            posx = (int) (rtk.longitude * MAPFACTOR);
            //纬度
            posy = (int) (rtk.latitude * MAPFACTOR);
            point = new Point(posx, posy);
        } catch (Exception e) {
            Log.e("latLngToPoint", rtk.toString());
            e.printStackTrace();
            point = null;
        }
        return point;
    }

    /**
     * 点位类型转换
     *
     * @param lat,lon
     * @return
     */
    public static Point latLngToPoint(double lat, double lon) {
        // The parameters come latitude first, yet x still receives longitude, so
        // latLngToPoint(39.5, 116.25) gives Point(11625000, 3950000).
        Point point;
        int posx, posy;
        //经度
        posx = (int) (lon * MAPFACTOR);
        //纬度
        posy = (int) (lat * MAPFACTOR);
        try {
            point = new Point(posx, posy);
        } catch (Exception e) {
            Log.e("latLngToPoint", lat + "," + lon);
            e.printStackTrace();
            point = null;
        }
        return point;
    }

    /**
     * 判断data是否有效（非空且不为"null"）
     *
     * @param data
     * @return
     */
    public static boolean isStringValid(String data) {
        // The value is trimmed first, so "  " and " null " are invalid. The comparison is
        // case-sensitive, so "NULL" counts as valid.
        return data != null && !data.trim().equals("") && !data.trim().equals("null");
    }


    public static String getPhoneID(Context c) {
        // The buffer collects the Android ID followed by the serial, and it becomes the result
        // only below API 26. Any exception while reading is printed, and whatever was appended
        // before it is kept.
        StringBuffer sbDeviceID = new StringBuffer();
        try {
            String ANDROID_ID = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(ANDROID_ID)) {
                sbDeviceID.append(ANDROID_ID);
            }
            String serial = Build.SERIAL;
            // From API 28 without READ_PHONE_STATE the method returns Build.SERIAL immediately,
            // without the Android ID. With the permission granted, Build.getSerial() replaces it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (ActivityCompat.checkSelfPermission(c, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return serial;
                } else {
                    serial = Build.getSerial();
                }
            }
            // "unknown" is the value Android reports when no serial is available, so it is left
            // out of the ID.
            if (!TextUtils.isEmpty(serial) && !serial.equals("unknown")) {
                sbDeviceID.append(serial);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String deviceID;
        // From API 26 onward the collected Android ID and serial are discarded in favor of the
        // pseudo ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            deviceID = getPseudoUniqueID();
        } else {
            Log.d("DeviceID", "stringBuffer" + sbDeviceID.toString());
            deviceID = sbDeviceID.toString();
        }

        return deviceID;
    }

    /**
     * A pseudo unique ID to identify the Device.
     *
     * @return
     */
    public static String getPseudoUniqueID() {
        // The fixed prefix is followed by one digit per build property, each property's length
        // modulo 10. Twelve properties give a 15-character string, and a BRAND of "google"
        // contributes 6. Devices whose property lengths match produce the same ID.
        final String id = "350" +
                Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10 + Build.USER.length() % 10;
        return id;
    }

    /**
     * An empty value means no card has been found yet, so getSdcardDevicePath probes again on
     * every call until one is found.
     */
    public static String sdcardDevicePath = "";

    public static String getSdcardSerial() {
        // The cached directory ends in "/", so appending "serial" names the card's serial file. A
        // missing file, an empty file or any other failure leaves the result as "".
        String deviceNo = "";
        try {
            String sdcard_device_path = getSdcardDevicePath();
            sdcard_device_path += "serial";
            FileReader read = new FileReader(sdcard_device_path);
            BufferedReader br = new BufferedReader(read);
            deviceNo = br.readLine().trim();
        } catch (Exception e) {
        }
        return deviceNo;
    }

    public static String getSdcardDevicePath() {
        if (sdcardDevicePath.isEmpty()) {
            initSdcardDevicePath();
        }
        return sdcardDevicePath;
    }

    private static void initSdcardDevicePath() {
        // mmcblk0, mmcblk1 and mmcblk2 are checked in that order. Every device whose type file's
        // first line is "sd" (any case) overwrites the path, so the highest-numbered match wins. A
        // failed probe is ignored.
        String sdcard_device_path = "";
        try {
            FileReader read = new FileReader("/sys/block/mmcblk0/device/type");
            BufferedReader br = new BufferedReader(read);

            if (br.readLine().toLowerCase().contentEquals("sd")) {
                sdcard_device_path = "/sys/block/mmcblk0/device/";
            }
        } catch (Exception e) {
        }
        try {
            FileReader read = new FileReader("/sys/block/mmcblk1/device/type");
            BufferedReader br = new BufferedReader(read);

            if (br.readLine().toLowerCase().contentEquals("sd")) {
                sdcard_device_path = "/sys/block/mmcblk1/device/";
            }
        } catch (Exception e) {
        }
        try {
            FileReader read = new FileReader("/sys/block/mmcblk2/device/type");
            BufferedReader br = new BufferedReader(read);

            if (br.readLine().toLowerCase().contentEquals("sd")) {
                sdcard_device_path = "/sys/block/mmcblk2/device/";
            }
        } catch (Exception e) {
        }

        sdcardDevicePath = sdcard_device_path;
    }

}
