/*
 * Great-circle distance by the haversine formula, on a sphere with the WGS84 equatorial radius.
 */
package com.vallavia.swearth.utils;

/**
 * Distance between two points given in degrees.
 */
public class DistanceUtil {

    private static final double EARTH_RADIUS = 6378137.0;//地球半径（米）

    /**
     * 两点间的球面距离
     *
     * @return 距离（米）
     */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        double h = Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2);
        // Math.min keeps the asin argument within 1 when rounding pushes it over for nearly
        // opposite points; one degree of latitude along a meridian gives about 111319 m.
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
