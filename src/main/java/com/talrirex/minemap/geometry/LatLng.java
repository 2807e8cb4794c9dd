/*
 * Holds a latitude/longitude pair as public, mutable fields and measures the great-circle distance
 * between two pairs on a sphere.
 */
package com.talrirex.minemap.geometry;

import android.util.Log;

import com.mapbox.geojson.Point;

public class LatLng {
    private static final String TAG = "[LatLng]";
    /**
     * 地球半径，单位为米。
     */
    public static final int RADIUS_EARTH_METERS = 6378137;
    public double latitude;
    public double longitude;
    public boolean isCheck;
    /**
     * A null point leaves both fields at 0.
     */
    public LatLng(Point point) {
        if (point != null) {
            this.latitude = point.latitude();
            this.longitude = point.longitude();
        }
    }

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
    /**
     * With isCheck set, out-of-range values are only logged; they are still stored.
     */
    public LatLng(double latitude, double longitude, boolean isCheck) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.isCheck = isCheck;
        if(isCheck){
            if ((latitude < -90.0D) || (latitude > 90.0D)) {
                Log.e(TAG, "The latitude should be between -90 and 90.");
            }
            if ((longitude < -180.0D) || (longitude > 180.0D)) {
                Log.e(TAG, "The longitude should be between -180 and 180.");
            }
        }
    }
    /**
     * Overloads rather than overrides Object.equals, so collections such as List.contains still
     * compare by identity; another must be non-null.
     */
    public boolean equals(LatLng another) {
        return another.latitude == this.latitude && another.longitude == this.longitude;
    }

    /**
     * Calculate the distance in meters between two LatLng coordinates.
     *
     * @param to The LatLng coordinate to which the distance is calculated.
     * @return The distance in meters.
     */
    public double distanceTo(LatLng to) {
        if ((this.latitude == to.latitude) && (this.longitude == to.longitude)) {
            return 0.0D;
        }
        double radLat1 = Math.toRadians(this.latitude);
        double radLong1 = Math.toRadians(this.longitude);

        double radLat2 = Math.toRadians(to.latitude);
        double radLong2 = Math.toRadians(to.longitude);
        /*
            calculate distance
            使用球面余弦定理
         */
        double distance = Math.cos(radLat1) * Math.cos(radLong1) * Math.cos(radLat2) * Math.cos(radLong2) + Math.cos(radLat1) * Math.sin(radLong1) * Math.cos(radLat2) * Math.sin(radLong2) + Math.sin(radLat1) * Math.sin(radLat2);

        // The sum is the dot product of the two unit vectors, which is the cosine of the central
        // angle; clamping keeps rounding from pushing it past ±1, where acos returns NaN. Example:
        // two equator points 1 degree apart give acos(cos 1°) = 0.017453 rad, times 6378137 ≈
        // 111,319 m.
        double distanceMeters = RADIUS_EARTH_METERS * Math.acos(Math.min(1.0D, Math.max(-1.0D, distance)));
        return distanceMeters;
    }
}
