/*
 * Checks that, with the station source, a fix the Android location manager reports from its
 * network provider reaches an SDK listener with provider "cell" and the same coordinates. The fix
 * is simulated before the SDK manager starts, and the test then polls for up to five seconds for
 * the listener's copy.
 */
package com.talrirex.minenavi.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The SDK's station source: the network location client reports the network position as "cell". */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StationLocationTest {

    @Test
    public void stationFixesReachTheListenersAsCellLocations() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location network = new Location(LocationManager.NETWORK_PROVIDER);
        network.setLatitude(39.9);
        network.setLongitude(116.4);
        // Stamps the fix with the current elapsed realtime, so its age reads as zero against the
        // clock.
        network.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(network);

        MineLocationManager manager = MineLocationManager.getInstance();
        // Stop and cleanup first clear whatever an earlier test left in the shared singleton, so
        // init starts fresh with the station source.
        manager.stop();
        manager.cleanup();
        manager.init(app, MineLocationManager.LocationSource.station);
        MineLocation[] got = new MineLocation[1];
        manager.addListener(new MineLocationListener() {
            @Override
            public void onLocationChanged(MineLocation location) {
                got[0] = location;
            }

            @Override
            public void onSimLocationChanged(MineLocation location) {
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        });
        manager.start(new MineLocationOptions());
        // Polls 500 times at 10 ms while the listener fills got[0]; if nothing arrives, the
        // asserts below fail on the null entry.
        for (int i = 0; i < 500 && got[0] == null; i++) {
            Thread.sleep(10);
        }
        manager.stop();
        manager.cleanup();

        assertEquals("cell", got[0].provider);
        assertEquals(39.9, got[0].latitude, 1e-9);
        assertEquals(116.4, got[0].longitude, 1e-9);
    }
}
