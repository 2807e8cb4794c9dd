package com.ellaza.android.location;

/**
 * Version of the cell-location SDK, sent in its device fingerprint.
 */
public final class LocationSdkInfo {
    /**
     * Changing this value changes the fingerprint the SDK sends.
     */
    public static final String VERSION = "1.0";

    private LocationSdkInfo() {
    }
}
