package com.vallavia.swearth.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.talrirex.minenavi.map.MineMap;
import com.talrirex.standin.ShadowMineMap;
import com.vallavia.swearth.R;
import com.vallavia.swearth.engine.UserManager;
import com.vallavia.swearth.net.HttpConfig;
import com.vallavia.swearth.presenter.MapPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityMapToolsTest {
    private MainActivity activity;
    private MineMap map;

    @Before
    public void openMapScreen() {
        // the start chain (WelcomeActivity) loads the user before the map screen opens
        UserManager.getInstance().init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        map = MapPresenter.getInstance().getMineMap();
    }

    @Test
    public void switchingTheBaseMapGivesTheSatelliteLayerTheChosenUrl() {
        String suffix = "?ak=guest" + HttpConfig.MAP_BASE_URL_SUFFIX + "101";
        assertEquals(HttpConfig.BASE_MAP_URL + suffix, ShadowMineMap.satelliteUrl());
        assertTrue(map.isBaseSatelliteLayerEnabled());

        activity.findViewById(R.id.btn_layer).performClick();
        Dialog layers = ShadowDialog.getLatestDialog();
        layers.findViewById(R.id.rl_basemap_2022).performClick();
        assertEquals(HttpConfig.BASE_MAP_URL_2022 + suffix, ShadowMineMap.satelliteUrl());
        layers.findViewById(R.id.rl_basemap_2023).performClick();
        assertEquals(HttpConfig.BASE_MAP_URL_2023 + suffix, ShadowMineMap.satelliteUrl());
    }
}
