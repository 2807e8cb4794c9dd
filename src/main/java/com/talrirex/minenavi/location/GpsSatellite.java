/*
 * Stores one satellite's state in fields that only the constructor sets. The identifier, signal
 * strength, elevation and azimuth are read back through getters. Values are stored exactly as
 * given, with no range checks.
 */
package com.talrirex.minenavi.location;

/**
 * 一颗卫星的状态，由 GnssStatus 填充
 */
public class GpsSatellite {
    private boolean hasEphemeris;
    private boolean hasAlmanac;
    private boolean usedInFix;
    private int prn;
    private float snr;
    private float elevation;
    private float azimuth;

    public GpsSatellite(boolean hasEphemeris, boolean hasAlmanac, boolean usedInFix, int prn, float snr,
                        float elevation, float azimuth) {
        this.hasEphemeris = hasEphemeris;
        this.hasAlmanac = hasAlmanac;
        this.usedInFix = usedInFix;
        this.prn = prn;
        this.snr = snr;
        this.elevation = elevation;
        this.azimuth = azimuth;
    }

    public int getPrn() {
        return prn;
    }

    public float getSnr() {
        return snr;
    }

    public float getElevation() {
        return elevation;
    }

    public float getAzimuth() {
        return azimuth;
    }
}
