/*
 * Checks under Robolectric that, once a MAC address is available from the shadowed Wi-Fi manager,
 * initialising on the main thread builds the identify id from it and reports it to the listener.
 */
package com.ellaza.android.sdk.identify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AndroidUtilTest {

    @Test
    public void withoutImeiTheIdentifyIdIsThePaddedMacAndTheListenerIsTold() {
        Application app = RuntimeEnvironment.getApplication();
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setMacAddress("aa:bb:cc:dd:ee:0f");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
        String[] told = new String[1];
        AndroidUtil.setAppContext(app);
        AndroidUtil.setMacInitedListener((isMainThread, mac) -> told[0] = mac);

        // Nothing is derived before the init call.
        assertNull(AndroidUtil.getIdentifyId());
        assertTrue(AndroidUtil.initMACInMainThread());

        // aa:bb:cc:dd:ee:0f loses its colons, is upper-cased to AABBCCDDEE0F and gets 00 appended.
        // The listener receives the same string.
        assertEquals("AABBCCDDEE0F00", AndroidUtil.getIdentifyId());
        assertEquals("AABBCCDDEE0F00", told[0]);
        // The original form keeps the lower case and drops only the colons.
        assertEquals("aabbccddee0f", AndroidUtil.getOriginalIdentifyId());
    }
}
