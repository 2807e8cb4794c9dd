package com.vallavia.swearth.activity.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.vallavia.swearth.R;
import com.vallavia.swearth.activity.MainActivity;
import com.vallavia.swearth.launch.LaunchSpWrapper;
import com.vallavia.swearth.presenter.MapPresenter;
import com.vallavia.swearth.utils.Config;
import com.vallavia.swearth.utils.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity();
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertNotNull("nothing started, expected " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void firstRunAsksForConsentThenOpensTheMap() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        WelcomeActivity welcome = open(WelcomeActivity.class, nextStarted());
        welcome.findViewById(R.id.to_start).performClick();

        ShowPrivacyActivity privacy = open(ShowPrivacyActivity.class, nextStarted());
        privacy.findViewById(R.id.tv_privacy_agree).performClick();
        assertTrue(ShareUtils.getBoolean(privacy, Config.IS_Agree_Privacy, false));
        assertTrue(LaunchSpWrapper.getInstance().getBoolean(Config.IS_Agree_Privacy, false));

        open(MainActivity.class, nextStarted());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(MapPresenter.getInstance().getMineMap());
    }
}
