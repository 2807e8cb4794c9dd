/*
 * Plain container for one position fix. Its public fields are written directly by whichever source
 * produced it, and the getters only read them back. A fresh object holds zeros, false and null
 * until filled.
 */
package com.talrirex.minenavi.location;

import android.os.Bundle;

/**
 * 定位结果，由系统定位、基站定位或模拟器的数据填充
 */
public class MineLocation {
    public double latitude;
    public double longitude;
    public double altitude;
    public float speed;
    public float bearing;
    public float accuracy;
    public long time;
    public String provider;
    public Bundle extras;
    /**
     * All four flags start false. Check a flag before trusting accuracy, speed, bearing or
     * altitude, because their default of zero looks like a real reading.
     */
    public boolean hasAccuracy;
    public boolean hasSpeed;
    public boolean hasBearing;
    public boolean hasAltitude;

    public MineLocation() {
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getSpeed() {
        return speed;
    }

    public float getBearing() {
        return bearing;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public long getTime() {
        return time;
    }

    public String getProvider() {
        return provider;
    }

    public boolean hasAccuracy() {
        return hasAccuracy;
    }

    public boolean hasSpeed() {
        return hasSpeed;
    }

    public boolean hasBearing() {
        return hasBearing;
    }

    public boolean hasAltitude() {
        return hasAltitude;
    }

    @Override
    public String toString() {
        // Leaves out extras and the has flags; unset values print as 0.0 or null.
        return "MineLocation{provider=" + provider + ", latitude=" + latitude + ", longitude=" + longitude
                + ", altitude=" + altitude + ", speed=" + speed + ", bearing=" + bearing + ", accuracy=" + accuracy
                + ", time=" + time + "}";
    }
}
