/*
 * Shifts a coordinate between the WGS84 and GCJ02 systems named by the enum, overwriting the given
 * LatLng in place. Callers set the source system with from and the point with coord, then call
 * convert; the converter holds one point at a time. WGS84 input gets the forward shift. GCJ02
 * input is undone approximately by reflecting the point about the shift computed at the point
 * itself. Points outside a fixed latitude/longitude box stay as they are.
 */
package com.talrirex.minemap.geometry;

public class CoordinateConverter {

    public enum CoordType {
        WGS84,  // GPS地球坐标系
        GCJ02   // 国测局坐标系
    }

    private CoordType coordType;
    private LatLng latLng;

    private double pi = 3.1415926535897932384626;
    private double a = 6378245.0;                               // 长半轴
    private double ee = 0.00669342162296594323;  // 偏心率平方
    public CoordinateConverter from(CoordType type) {
        coordType = type;
        return this;
    }

    public CoordinateConverter coord(LatLng latLng) {
        this.latLng = latLng;
        return this;
    }

    /**
     * from must have run first, since switching on a null coordType throws NullPointerException.
     * The returned object is the same LatLng passed to coord, now overwritten.
     */
    public LatLng convert() {
        if (latLng == null) {
            return null;
        }

        switch (coordType) {
            case WGS84 :
                LatLng data1 = gps84_To_Gcj02(latLng.latitude, latLng.longitude);
                // A null result means the point fell outside the box, so it is left unchanged.
                if (data1 != null) {
                    latLng.latitude = data1.latitude;
                    latLng.longitude = data1.longitude;
                }
                break;
            case GCJ02:
                LatLng data2 = gcj_To_Gps84(latLng.latitude, latLng.longitude);
                latLng.latitude = data2.latitude;
                latLng.longitude = data2.longitude;
                break;
        }

        return latLng;
    }

    /**
     * WGS84坐标系转GCJ-02坐标系
     *
     * @param lat 纬度
     * @param lon 经度
     * @return 转换后的坐标，国外坐标返回null
     */
    private LatLng gps84_To_Gcj02(double lat, double lon) {
        if (outOfChina(lat, lon)) {
            return null;
        }
        // The polynomial series take offsets of the point from longitude 105 and latitude 35, with
        // the longitude offset passed first.
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * pi;
        double magic = Math.sin(radLat);

        magic = 1 - ee * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // The metric offsets become degrees by dividing by the meridian's radius of curvature,
        // a(1-ee)/(1-ee·sin²lat)^1.5, for latitude, and by the parallel's radius,
        // a·cos(lat)/sqrt(1-ee·sin²lat), for longitude.
        dLat = dLat * 180.0 / ((a * (1 - ee)) / (magic * sqrtMagic) * pi);
        dLon = dLon * 180.0 / (a / sqrtMagic * Math.cos(radLat) * pi);
        double mgLat = lat + dLat;
        double mgLon = lon + dLon;
        return new LatLng(mgLat, mgLon);
    }

    /**
     * Same forward shift as gps84_To_Gcj02, except that a point outside the box comes back
     * unchanged instead of as null.
     */
    private LatLng transform(double lat, double lon) {
        if (outOfChina(lat, lon)) {
            return new LatLng(lat, lon);
        }

        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * pi;
        double magic = Math.sin(radLat);
        magic = 1 - ee * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * pi);
        dLon = (dLon * 180.0) / (a / sqrtMagic * Math.cos(radLat) * pi);
        double mgLat = lat + dLat;
        double mgLon = lon + dLon;
        return new LatLng(mgLat, mgLon);
    }

    /**
     * GCJ-02坐标系转WGS84坐标系（粗略的）
     *
     * @param lat 纬度
     * @param lon 经度
     * @return 转换后的坐标
     */
    private LatLng gcj_To_Gps84(double lat, double lon) {
        LatLng gps = transform(lat, lon);
        // If f(p) is the shifted point, the result is 2p - f(p): p minus the shift computed at p
        // rather than at the unknown source point, hence only approximate. Outside the box f(p)
        // equals p, so the point is unchanged.
        double lngtitude = lon * 2 - gps.longitude;
        double latitude = lat * 2 - gps.latitude;
        return new LatLng(latitude, lngtitude);
    }

    /**
     * 纬度转换
     *
     * @return 转换后的纬度
     */
    private double transformLat(double lng, double lat) {
        double ret = -100.0 + 2.0 * lng + 3.0 * lat + 0.2 * lat * lat + 0.1 * lng * lat + 0.2 * Math.sqrt(Math.abs(lng));
        ret += (20.0 * Math.sin(6.0 * lng * pi) + 20.0 * Math.sin(2.0 * lng * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(lat * pi) + 40.0 * Math.sin(lat / 3.0 * pi)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(lat / 12.0 * pi) + 320 * Math.sin(lat * pi / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * 经度转换
     *
     * @return 转换后的经度
     */
    private double transformLon(double lng, double lat) {
        double ret = 300.0 + lng + 2.0 * lat + 0.1 * lng * lng + 0.1 * lng * lat + 0.1 * Math.sqrt(Math.abs(lng));
        ret += (20.0 * Math.sin(6.0 * lng * pi) + 20.0 * Math.sin(2.0 * lng * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(lng * pi) + 40.0 * Math.sin(lng / 3.0 * pi)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(lng / 12.0 * pi) + 300.0 * Math.sin(lng / 30.0 * pi)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * 判断坐标是否在国外
     */
    private boolean outOfChina(double lat, double lon) {
        if (lat < 0.8293 || lat > 55.8271 || lon < 72.004 || lon > 137.8347)
            return true;
        return false;
    }
}
