/*
 * Callback contract for location consumers: simulated fixes, real fixes, provider status changes
 * with status codes 0 to 2, and provider enable and disable events.
 */
package com.talrirex.minenavi.location;

import android.os.Bundle;

public interface MineLocationListener {
    int OUT_OF_SERVICE = 0;
    int TEMPORARILY_UNAVAILABLE = 1;
    int AVAILABLE = 2;
    void onSimLocationChanged(MineLocation location);
    void onLocationChanged(MineLocation mineLocation);
    void onStatusChanged(String provider, int status, Bundle extras);
    void onProviderEnabled(String provider);
    void onProviderDisabled(String provider);
}
