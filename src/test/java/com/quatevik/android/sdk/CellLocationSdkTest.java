/*
 * Robolectric tests of two helpers: the device fingerprint string built from the package name and
 * device fields, and a disk cache that removes old files and can read entries written by another
 * instance.
 */
package com.quatevik.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CellLocationSdkTest {

    @Test
    public void fingerprintJoinsEncryptedPackageAndDeviceIdsInTheirSlots() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // The test expects the semicolon in this serial to be gone from the fingerprint, since ';'
        // separates its fields.
        ShadowBuild.setSerial("SN;42");
        ShadowBuild.setModel("Pixel");

        String id = DeviceFingerprint.InstanceHolder.INSTANCE.getIdentifier(app);

        String head = id.substring(0, id.indexOf('@'));
        // The package name length rounded up to whole 8-character blocks. For example, 20
        // characters give 3 blocks, so 24 letter pairs must follow the prefix.
        int blocks = (app.getPackageName().length() + 7) / 8;
        assertTrue(head, head.matches("Android_CellLocation_1\\.0_([A-P][a-p]){" + blocks * 8 + "}"));
        // The ANDROID_ID and serial go in before the build fields, the (absent) advertising id last.
        String[] fields = id.split(";", -1);
        assertEquals(7, fields.length);
        assertEquals("a1b2c3", fields[1]);
        assertEquals("SN42", fields[2]);
        assertEquals(Build.BRAND, fields[3]);
        assertEquals("Pixel", fields[4]);
        assertEquals("", fields[6]);
        // A second call must return the identical string.
        assertEquals(id, DeviceFingerprint.InstanceHolder.INSTANCE.getIdentifier(app));
    }

    @Test
    public void diskCacheKeepsEntriesOnDiskAndCleansExpiredFiles() throws Exception {
        File dir = Files.createTempDirectory("cache").toFile();
        File stale = new File(dir, "stale");
        assertTrue(stale.createNewFile());
        // Dated two days back so that the cleanup treats it as expired.
        assertTrue(stale.setLastModified(System.currentTimeMillis() - 2 * 86400000L));

        DiskObjectCache.getInstance(dir).saveEntry("area", "beijing");
        // The cleanup isn't done when saveEntry returns. The loop drains the main looper and waits
        // up to about 2 s (100 × 20 ms) for the stale file to go.
        for (int i = 0; i < 100 && stale.exists(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertFalse(stale.exists());
        // A second cache on the same directory has nothing in memory and reads the entry from disk.
        assertEquals("beijing", DiskObjectCache.getLongLivedInstance(dir).loadEntry("area"));
    }
}
