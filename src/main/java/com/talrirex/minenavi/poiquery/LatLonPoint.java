/*
 * Holds a latitude and longitude with no setters and compares points by value.
 */
package com.talrirex.minenavi.poiquery;

/**
 * 经纬度坐标点，单位为度
 */
public class LatLonPoint {
    protected double latitude;
    protected double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LatLonPoint)) return false;
        LatLonPoint other = (LatLonPoint) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This keeps
        // equals consistent with the Double-based hashCode below.
        return Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.valueOf(latitude).hashCode() + Double.valueOf(longitude).hashCode();
    }

    @Override
    public String toString() {
        // Latitude comes first, so a point at latitude 39.9 and longitude 116.4 prints as
        // "39.9,116.4".
        return latitude + "," + longitude;
    }
}
