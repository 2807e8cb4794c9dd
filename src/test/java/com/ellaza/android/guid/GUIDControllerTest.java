package com.ellaza.android.guid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GUIDControllerTest {

    @Test
    public void guidIsStoredSignedAndReadBackUntilCleared() {
        Context context = RuntimeEnvironment.getApplication();
        // drop a GUID cached by an earlier test in this JVM (the map SDK's start reads one)
        GUIDController.refreshGUID();
        String guid = GUIDController.getRandomGUID(context);
        assertTrue(guid, guid.matches("[0-9A-F]{8}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{12}"));

        // a fresh read goes through the stored copies, whose signature must verify
        GUIDController.refreshGUID();
        assertEquals(guid, GUIDController.getRandomGUID(context));

        // a caller id changes the signed content; the re-signed copy still verifies
        GUIDController.firstUse(context, "nav");
        assertFalse(GUIDController.isFirstUsed(context, "nav"));
        // a shorter id inside a recorded one is still new
        assertTrue(GUIDController.isFirstUsed(context, "na"));
        GUIDController.refreshGUID();
        assertEquals(guid, GUIDController.getRandomGUID(context));

        // a copy whose signature does not verify is passed over, then overwritten
        Settings.System.putString(context.getContentResolver(), "com_ellaza_android_guid",
                "{\"guid\":\"00000000-0000-0000-0000-000000000000\",\"marparSign\":\"x\"}");
        GUIDController.refreshGUID();
        assertEquals(guid, GUIDController.getRandomGUID(context));
        assertEquals(guid, LocalStorageUtil.readGuidFromSetting(context, "com_ellaza_android_guid").getGuid());

        assertNotEquals(guid, GUIDController.generateNewGuid(context));

        // a copy left only in SharedPreferences, whose signature does not verify, is not taken
        LocalStorageUtil.clearGuidFile(context);
        context.getSharedPreferences("com_ellaza_android_guid", Context.MODE_PRIVATE).edit()
                .putString("guid", "{\"guid\":\"00000000-0000-0000-0000-000000000000\",\"marparSign\":\"x\"}").commit();
        GUIDController.refreshGUID();
        assertNotEquals("00000000-0000-0000-0000-000000000000", GUIDController.getRandomGUID(context));
    }
}
