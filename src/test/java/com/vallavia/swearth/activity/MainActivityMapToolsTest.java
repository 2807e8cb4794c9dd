/*
 * Drives the main map screen through its tools with a real activity and ShadowMineMap recording
 * the map's layers and markers. It covers base map switching, line and area measuring, the doodle
 * screen, track recording, location following, publish pins, image searches over subscribed, drawn
 * and picked areas (filtering, sorting and playback included), subscribing and ordering. Each test
 * opens the screen after granting fine location and closes all screens afterwards. Expected values
 * are computed with the same SDK helpers or taken from direct HttpManager calls, so the screen is
 * compared against the server's own answers.
 */
package com.vallavia.swearth.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talrirex.minenavi.map.MapView;
import com.talrirex.minenavi.map.Marker;
import com.talrirex.minenavi.map.MineMap;
import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.minenavi.util.MineNaviUtil;
import com.talrirex.minenavi.util.Tools;
import com.talrirex.standin.ShadowMineMap;
import com.vallavia.doodle.oldscraw.NewScrawView;
import com.vallavia.swearth.R;
import com.vallavia.swearth.SignedIn;
import com.vallavia.swearth.activity.account.Screens;
import com.vallavia.swearth.business.order.view.OrderPayActivity;
import com.vallavia.swearth.db.model.UserInfo;
import com.vallavia.swearth.net.HttpConfig;
import com.vallavia.swearth.net.HttpManager;
import com.vallavia.swearth.operation.LowAltitudeEconomyActivity;
import com.vallavia.swearth.presenter.MapPresenter;
import com.vallavia.swearth.utils.GpsUtil;
import com.vallavia.swearth.utils.MapSearchAreaUtils;
import com.vallavia.swearth.utils.MeasureLineUtils;
import com.vallavia.swearth.utils.eventBus.EventBusUtils;
import com.vallavia.swearth.utils.eventBus.EventMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // marker labels are compared as drawn
public class MainActivityMapToolsTest {
    private MainActivity activity;
    /**
     * Re-read after every screen open, because the presenter's map belongs to the latest main
     * screen.
     */
    private MineMap map;

    @Before
    public void openMapScreen() throws Exception {
        shadowOf(Screens.start()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        openMapScreenAgain();
    }

    private void openMapScreenAgain() {
        activity = Screens.open(MainActivity.class);
        // Idling lets the screen finish its posted setup before the map is read from the
        // presenter.
        shadowOf(Looper.getMainLooper()).idle();
        map = MapPresenter.getInstance().getMineMap();
    }

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void switchingTheBaseMapGivesTheSatelliteLayerTheChosenUrl() {
        // The layer URL carries the guest ak, the base suffix and a trailing 101; only the base
        // URL part changes between the three base maps.
        String suffix = "?ak=guest" + HttpConfig.MAP_BASE_URL_SUFFIX + "101";
        assertEquals(HttpConfig.BASE_MAP_URL + suffix, ShadowMineMap.satelliteUrl());
        assertTrue(map.isBaseSatelliteLayerEnabled());

        activity.findViewById(R.id.btn_layer).performClick();
        // The layer popup is a dialog, so its rows are found through the latest dialog rather than
        // the activity.
        Dialog layers = ShadowDialog.getLatestDialog();
        layers.findViewById(R.id.rl_basemap_2022).performClick();
        assertEquals(HttpConfig.BASE_MAP_URL_2022 + suffix, ShadowMineMap.satelliteUrl());
        layers.findViewById(R.id.rl_basemap_2023).performClick();
        assertEquals(HttpConfig.BASE_MAP_URL_2023 + suffix, ShadowMineMap.satelliteUrl());
    }

    @Test
    public void measuringALineLabelsEachTapWithTheDistanceSoFar_andSavesIt() throws Exception {
        UserInfo user = Screens.logIn("demo", "demo123");
        openTool(0);
        // Each tap returns the world point under it, so the expected distances come from the same
        // points the map received.
        Point a = tap(100, 100), b = tap(300, 120), c = tap(320, 400);

        // The second label shows the first leg and the third the running total, each formatted by
        // distance2String with the same arguments.
        int ab = MineNaviUtil.distance(a, b);
        int total = ab + MineNaviUtil.distance(b, c);
        List<Marker> markers = ShadowMineMap.markers(map);
        assertEquals(3, markers.size());
        assertLabel("起点", markers.get(0), View.VISIBLE);
        assertLabel(MineNaviUtil.distance2String(ab, 1, false).distanceString, markers.get(1), View.VISIBLE);
        assertLabel(MineNaviUtil.distance2String(total, 1, false).distanceString, markers.get(2), View.VISIBLE);

        Screens.click(activity, R.id.btn_save);
        // The save popup names the record, and the share space stores measurements with type 3.
        assertEquals("3", savedAs("量距", user).getString("type"));
        Screens.click(activity, R.id.rl_back); // leaving clears the measurement
    }

    @Test
    public void measuringAnAreaLabelsThePolygonWithItsArea() {
        openTool(0);
        activity.findViewById(R.id.btn_sqr).performClick();
        // a 0.02 by 0.02 degree square at 40° north: 2.226 km by 1.706 km
        for (LatLng corner : new LatLng[]{new LatLng(40, 116), new LatLng(40, 116.02),
                new LatLng(40.02, 116.02), new LatLng(40.02, 116)}) {
            // Corners given in degrees go to world points and then to screen pixels, so the taps
            // land on them at the current zoom.
            PointF onScreen = map.world2screen(Tools.latLngToPoint(corner));
            tap(onScreen.x, onScreen.y);
        }
        List<Marker> markers = ShadowMineMap.markers(map);
        // Four corner markers plus the area marker make five.
        assertEquals(5, markers.size());
        // the last one, at the centre, shows the area without a name
        assertLabel("3.80平方公里", markers.get(4), View.GONE);
        Screens.click(activity, R.id.rl_back);
    }

    @Test
    public void searchingAnAreaOfTooFewPointsShowsThePrompt() {
        activity.findViewById(R.id.btn_area_search).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.map_search_area_btn)).performClick();
        tap(100, 100);
        tap(300, 120);
        // the second tap of a double tap, as the engine reports it
        mapView().onDoubleClick(map.screen2World(new PointF(300, 120)));
        // A double tap closes the drawing, but two points make no polygon: the list keeps both
        // points and the screen shows the too-few-points toast.
        assertEquals(2, MapSearchAreaUtils.getInstance().getmListLatLng().size());
        assertEquals(activity.getString(R.string.map_search_too_few_points), latestToast());
        Screens.click(activity, R.id.rl_back); // leaving the drawing clears it
    }

    @Test
    public void theDoodleScreenOpensOnTheMapsScreenshot_andSavesTheDrawing() throws Exception {
        UserInfo user = Screens.logIn("demo", "demo123");
        // the stand-in map draws nothing, so its picture is given a colour to be told apart
        mapView().screenShot().eraseColor(Color.BLUE);
        openTool(1);

        // The doodle tool starts ScrawlActivity by intent, and that intent is built here by hand
        // to check the picture it received.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScrawlActivity.class.getName(), started.getComponent().getClassName());
        ScrawlActivity doodle = Robolectric.buildActivity(ScrawlActivity.class, started).setup().get();
        Bitmap picture = ((NewScrawView) doodle.findViewById(R.id.customer)).getCurrentBitmap();
        // The matching width and the blue centre pixel show that the picture is the map's
        // screenshot and not a blank bitmap.
        assertEquals(mapView().getWidth(), picture.getWidth());
        assertEquals(Color.BLUE, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));

        ArrayList<View> save = new ArrayList<>();
        doodle.findViewById(R.id.customer).findViewsWithText(save, "保存", View.FIND_VIEWS_WITH_TEXT);
        save.get(0).performClick();
        // Doodles land in the share space with type 1, tracks with 2 and measurements with 3.
        assertEquals("1", savedAs("涂鸦", user).getString("type"));
    }

    @Test
    public void aRecordedTrackIsSavedToTheShareSpace() throws Exception {
        UserInfo user = Screens.logIn("demo", "demo123");
        openTool(2);
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        LatLng[] fixes = {new LatLng(39.9, 116.4), new LatLng(39.905, 116.4), new LatLng(39.905, 116.41)};
        // The expected distance adds up leg by leg in GCJ-02 world points, so it must equal the
        // displayed total exactly.
        int distance = 0;
        for (int i = 0; i < fixes.length; i++) {
            // a fix a second before each point is taken (every 2 seconds)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(i == 0 ? 0 : 1));
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(fixes[i].latitude);
            fix.setLongitude(fixes[i].longitude);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(locations).simulateLocation(fix);
            // The first fix arrives before recording starts and only sets the start; each later
            // fix adds one leg.
            if (i == 0) {
                Screens.click(activity, R.id.trace_start);
            } else {
                // A second before and a second after each later fix make up one two-second
                // sampling period, so the recorder samples after each fix.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                distance += MineNaviUtil.distance(Tools.latLngToPoint(GpsUtil.gps84_To_Gcj02(fixes[i - 1].latitude, fixes[i - 1].longitude)),
                        Tools.latLngToPoint(GpsUtil.gps84_To_Gcj02(fixes[i].latitude, fixes[i].longitude)));
            }
        }
        assertEquals(MineNaviUtil.distance2String(distance, 1, false).distanceString,
                ((TextView) activity.findViewById(R.id.juli)).getText().toString());

        // holding the stop button ends the recording
        View stop = activity.findViewById(R.id.trace_stop);
        long now = SystemClock.uptimeMillis();
        // A down event, five seconds of looper time, then an up event 5000 ms later form the long
        // press that the stop button needs.
        stop.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        stop.dispatchTouchEvent(MotionEvent.obtain(now, now + 5000, MotionEvent.ACTION_UP, 5, 5, 0));
        // Sharing opens the file name popup that savedAs fills in.
        Screens.click(activity, R.id.trace_share);
        assertEquals("2", savedAs("晨跑", user).getString("type"));
    }

    @Test
    public void theFirstFixCentresTheMap_alsoOnAMapScreenOpenedAgain() {
        assertAFixCentresTheMap(39.9, 116.4);
        // Repeating the check on a reopened screen shows that the new screen's map, not the closed
        // one's, is centred by its first fix.
        Screens.closeAll();
        openMapScreenAgain();
        assertAFixCentresTheMap(31.2, 121.5);
    }

    @Test
    public void theLocationButtonTurnsFollowingOnAndOff_andFollowingMovesTheMapToEachFix() {
        View button = activity.findViewById(R.id.btn_location);
        button.performClick();
        assertTrue(button.isSelected());
        assertAFixCentresTheMap(39.9, 116.4);
        // Two seconds pass before the next fix, and with following on, the map moves again to the
        // new fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertAFixCentresTheMap(30.28, 120.16);
        button.performClick();
        assertFalse(button.isSelected());
    }

    private void assertAFixCentresTheMap(double lat, double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Idling delivers the simulated fix through the main looper before the centre is read.
        shadowOf(Looper.getMainLooper()).idle();
        // the SDK's location layer moves the camera to the fix in its own GCJ-02 conversion
        assertEquals(MineNaviUtil.encryptPoint(Tools.latLngToPoint(lat, lon)), map.getWorldCenter());
    }

    @Test
    public void afterLoginTheUsersPublishesBecomePins_andTheMarkerToggleHidesThem() throws Exception {
        UserInfo user = Screens.logIn("demo", "demo123");
        JSONObject publish = new JSONObject();
        publish.put("ak", user.getAk());
        publish.put("title", "鼓楼夜景");
        publish.put("topic", 2);
        publish.put("location", "北京");
        publish.put("latitude", 39.94);
        publish.put("longitude", 116.39);
        // The publish is saved with the app's own HTTP client, blocking until the server answers,
        // so it exists before the screen asks for pins.
        HttpManager.savePublic(publish).blockingFirst();
        activity.findViewById(R.id.btn_layer).performClick();
        View toggle = ShadowDialog.getLatestDialog().findViewById(R.id.rl_mark);
        toggle.performClick(); // markers on

        EventBusUtils.post(new EventMessage(1001)); // as the login screens do
        Marker[] pin = new Marker[1];
        // The lambda stores the matching marker, so the visibility checks below act on that same
        // marker.
        Screens.await(() -> (pin[0] = markerAt(39.94, 116.39)) != null);
        assertFalse(pin[0].isHidden());
        toggle.performClick();
        assertTrue(pin[0].isHidden());
    }

    private Marker markerAt(double lat, double lon) {
        for (Marker m : ShadowMineMap.markers(map)) {
            // Matches within 1e-4 degrees on both axes and returns the first marker found, or null
            // if none matches.
            if (Math.abs(m.getPosition().latitude - lat) < 1e-4 && Math.abs(m.getPosition().longitude - lon) < 1e-4) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void aSubscribedAreaHandedBackToTheMapListsTheServersImagesForIt() throws Exception {
        activity.findViewById(R.id.btn_message).performClick();
        String coordinates = "[[[116.39,39.88],[116.44,39.88],[116.44,39.95],[116.39,39.95],[116.39,39.88]]]";
        // what the message centre answers for a subscription's message
        Intent area = new Intent().putExtra("boundary", coordinates).putExtra("isSub", 1)
                .putExtra("dataID", "S1").putExtra("dataName", "东城一角");
        // Answering the pending result request with code 20003 and the area extras plays the
        // message centre's return to the map screen.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, 20003, area);

        // View type 0 is the list before results arrive, so any other type means the days are
        // shown.
        Screens.await(() -> ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemViewType(0) != 0);
        RecyclerView days = activity.findViewById(R.id.recycler_view);
        // The server is asked directly for the same ring, and its total count of days must equal
        // the listed items.
        assertEquals(imageDays(JSONArray.parseArray(coordinates).getJSONArray(0), null), days.getAdapter().getItemCount());
        ImageView subscribed = activity.findViewById(R.id.search_res_fav);
        // isSub 1 makes the favourite icon show the subscribed drawable.
        assertEquals(R.drawable.ic_subscribe, shadowOf(subscribed.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theGroundItemOpensTheLowAltitudePage() {
        activity.findViewById(R.id.btn_layer).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_ground).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LowAltitudeEconomyActivity.class.getName(), started.getComponent().getClassName());
        LowAltitudeEconomyActivity page = Screens.open(LowAltitudeEconomyActivity.class, started);
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = page.findViewById(R.id.wb_low_altitude_economy);
        assertEquals("https://showcase.example/docs-static/#/home", shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.ll_low_altitude_economy_back).performClick();
        assertTrue(page.isFinishing());
    }

    /** Names the picture in the file name popup; returns the record the share space then holds. */
    private static JSONObject savedAs(String name, UserInfo user) throws InterruptedException {
        // The popup is the one the save action opened last; naming it and confirming uploads the
        // picture, and the toast confirms the upload.
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.et_old)).setText(name);
        popup.findViewById(R.id.tv_confirm).performClick();
        Screens.awaitToast("已保存至用户空间");
        JSONObject query = new JSONObject();
        query.put("ak", user.getAk());
        // The newest record is expected first in the share list, so index 0 is the one just saved
        // and its name must match.
        JSONObject saved = JSONObject.parseObject(HttpManager.getShareList(query).blockingFirst())
                .getJSONObject("data").getJSONArray("records").getJSONObject(0);
        assertEquals(name, saved.getString("name"));
        return saved;
    }

    @Test
    public void aDrawnAreasImageSearchListsTheServersImagesAndAFilterNarrowsThem() throws Exception {
        // The ring holds the tapped points as the map received them, so the direct query below
        // uses the same polygon the screen searched.
        JSONArray ring = drawAreaAndSearch();
        RecyclerView days = activity.findViewById(R.id.recycler_view);
        int all = imageDays(ring, null);
        assertEquals(all, days.getAdapter().getItemCount());
        // the first day's images are shown on the satellite layer
        assertTrue(ShadowMineMap.satelliteUrl(), ShadowMineMap.satelliteUrl().contains("/wmts/image_"));
        assertTrue(map.isSatelliteLayerEnabled());

        // only high resolution (up to 1 metre)
        Screens.click(activity, R.id.rl_search_res_sift);
        Dialog sift = ShadowDialog.getLatestDialog();
        // The high resolution filter corresponds to max_resolution 1 in the direct query, and the
        // list must shrink to that count.
        sift.findViewById(R.id.rl_high_rec).performClick();
        sift.findViewById(R.id.done_btn).performClick();
        int high = imageDays(ring, 1);
        // Waits for the refreshed list instead of idling once, because the filtered search answers
        // asynchronously.
        Screens.await(() -> days.getAdapter().getItemCount() == high);
        assertTrue(high < all);
    }

    @Test
    public void sortingTheResultsPutsTheOldestOrTheNewestDayFirst() throws Exception {
        drawAreaAndSearch();
        String oldest = firstDayAfterSorting(R.id.rl_order_1);
        String newest = firstDayAfterSorting(R.id.rl_order_2);
        // Day labels are compared as text, so the oldest-first label must sort before the
        // newest-first one.
        assertTrue(oldest + " before " + newest, oldest.compareTo(newest) < 0);
    }

    private String firstDayAfterSorting(int order) {
        Screens.click(activity, R.id.rl_search_res_order);
        SignedIn.tapInLatestDialog(order);
        RecyclerView days = activity.findViewById(R.id.recycler_view);
        // Reads the date text of the item at adapter position 0 once the chosen sort is applied.
        return ((TextView) days.getLayoutManager().findViewByPosition(0).findViewById(R.id.time)).getText().toString();
    }

    @Test
    public void aDayOfSeveralImagesListsThem_andAPickedOneAloneGoesToTheSatelliteLayer() throws Exception {
        drawAreaAndSearch();
        RecyclerView days = activity.findViewById(R.id.recycler_view);
        View day = null;
        // Scans the laid-out rows for the first day whose count label, such as "3张图", exceeds one;
        // day stays null if none does.
        for (int i = 0; i < days.getChildCount() && day == null; i++) {
            String count = ((TextView) days.getChildAt(i).findViewById(R.id.text4)).getText().toString();
            day = Integer.parseInt(count.replace("张图", "")) > 1 ? days.getChildAt(i) : null;
        }
        String count = ((TextView) day.findViewById(R.id.text4)).getText().toString().replace("张图", "");

        day.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The image list header repeats the day's count as 共N幅图像, and the second list holds that
        // many images.
        assertEquals("共" + count + "幅图像", ((TextView) activity.findViewById(R.id.temp_text9)).getText().toString());
        RecyclerView images = activity.findViewById(R.id.recycler_view_1);
        assertEquals(Integer.parseInt(count), images.getAdapter().getItemCount());
        images.getChildAt(0).performClick();
        // A single picked image puts its own tile path on the satellite layer.
        assertTrue(ShadowMineMap.satelliteUrl(), ShadowMineMap.satelliteUrl().contains("/wmts/image_tile_mg/system/"));
    }

    @Test
    public void playingTheGridShowsOneDayAfterAnother() throws Exception {
        drawAreaAndSearch();
        Screens.click(activity, R.id.rl_search_res_type);
        RecyclerView days = activity.findViewById(R.id.recycler_view);
        // The type button switches the list to the grid, whose items report view type 3.
        assertEquals(3, days.getAdapter().getItemViewType(0));
        String first = ShadowMineMap.satelliteUrl();
        TextView playing = activity.findViewById(R.id.rl_back_time);

        Screens.click(activity, R.id.rl_search_res_pause);
        // The second item's date is read before playing, because playback moves from the first day
        // to the next.
        String day1 = ((TextView) days.getLayoutManager().findViewByPosition(1).findViewById(R.id.time)).getText().toString();
        // Three seconds of looper time let playback step to the next day and swap the satellite
        // URL.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals("播放中 " + day1, playing.getText().toString());
        assertFalse(first.equals(ShadowMineMap.satelliteUrl()));
    }

    @Test
    public void aPickedDistrictsImageSearchListsTheServersImagesWithinIt() throws Exception {
        pickDistrict("东城区");
        Screens.await(() -> activity.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemViewType(0) != 0);
        // 东城区 as the server has it
        JSONArray ring = JSONArray.parseArray("[[116.38,39.86],[116.45,39.86],[116.45,39.97],[116.38,39.97],[116.38,39.86]]");
        RecyclerView days = activity.findViewById(R.id.recycler_view);
        assertEquals(imageDays(ring, null), days.getAdapter().getItemCount());
    }

    @Test
    public void aSecondPickedDistrictLeavesOnlyItsMarker() throws Exception {
        pickDistrict("东城区");
        // Each pick puts a marker at the centre of its district's box, 39.915/116.415 for 东城区;
        // after going back and picking a second district, the first marker must be gone.
        Screens.await(() -> markerAt(39.915, 116.415) != null);
        Screens.click(activity, R.id.btn_search_res_back);
        pickDistrict("朝阳区");
        Screens.await(() -> markerAt(39.96, 116.515) != null);
        assertEquals(1, ShadowMineMap.markers(map).size());
    }

    private void pickDistrict(String district) throws InterruptedException {
        Screens.click(activity, R.id.btn_city_search);
        View[] clicked = new View[1];
        // 北京市 appears twice because the province level and the city level both list it before the
        // district.
        for (String name : new String[]{"北京市", "北京市", district}) {
            // each level's list replaces the one clicked
            Screens.await(() -> listed(name) != null && listed(name) != clicked[0]);
            // Remembering the clicked entry makes the next wait skip the old list until the new
            // list shows the name.
            clicked[0] = listed(name);
            clicked[0].performClick();
        }
    }

    /** The entry showing this text in the latest dialog's list, once laid out. */
    private static View listed(String text) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().findViewById(R.id.rv).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void subscribingTheSearchedAreaKeepsItUnderItsName() throws Exception {
        UserInfo user = Screens.logIn("demo", "demo123");
        drawAreaAndSearch();
        // The favourite button asks for a name; confirming subscribes the area under that name,
        // and the server's subscription list must then contain it.
        Screens.click(activity, R.id.rl_search_res_fav);
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_old)).setText("东城一角");
        name.findViewById(R.id.tv_confirm).performClick();
        Screens.awaitToast("订阅成功");
        assertTrue(HttpManager.getNewDataSubscribeList(user.getAk(), 1, 10).blockingFirst().contains("东城一角"));
    }

    @Test
    public void buyingTheSearchedAreaCreatesAnOrderToPay() throws Exception {
        Screens.logIn("demo", "demo123");
        drawAreaAndSearch();
        Screens.click(activity, R.id.rl_search_res_buy);
        // The buy button shows the order protocol as a fragment tagged Order; agreeing and then
        // buying asks the server for the price.
        View protocol = activity.getSupportFragmentManager().findFragmentByTag("Order").getView();
        protocol.findViewById(R.id.btn_agree).performClick();
        protocol.findViewById(R.id.btn_protocol_buy).performClick();

        // the price the server asks for the area, then the order
        Screens.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_order_confirm) != null);
        Dialog order = ShadowDialog.getLatestDialog();
        String fare = ((TextView) order.findViewById(R.id.tv_order_fare)).getText().toString();
        assertTrue(fare, Double.parseDouble(fare) > 0);
        order.findViewById(R.id.tv_order_confirm).performClick();
        Intent[] pay = new Intent[1];
        Screens.await(() -> (pay[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(OrderPayActivity.class.getName(), pay[0].getComponent().getClassName());
        // The pay screen must receive the same fare the dialog showed and a non-empty order
        // number.
        assertEquals(Double.parseDouble(fare), pay[0].getDoubleExtra("fare", 0), 0.001);
        assertTrue(pay[0].getStringExtra("orderNo").length() > 0);
    }

    /** Draws a 0.05° by 0.07° area in 东城区 and searches it; returns its ring as searched. */
    private JSONArray drawAreaAndSearch() throws InterruptedException {
        // World point 11641500, 3991500 is 116.415 E, 39.915 N at degrees times 1e5; zoom 12 keeps
        // all four corners on screen.
        map.setPointToCenter(11641500, 3991500);
        map.setZoomLevel(12);
        activity.findViewById(R.id.btn_area_search).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.map_search_area_btn).performClick();
        JSONArray ring = new JSONArray();
        for (LatLng corner : new LatLng[]{new LatLng(39.88, 116.39), new LatLng(39.88, 116.44),
                new LatLng(39.95, 116.44), new LatLng(39.95, 116.39)}) {
            PointF onScreen = map.world2screen(Tools.latLngToPoint(corner));
            // Each tap's world point is converted back to degrees, so the ring holds what the map
            // recorded rather than the rounded corner values.
            LatLng tapped = Tools.pointToLatLng(tap(onScreen.x, onScreen.y));
            // Longitude first, then latitude, as in GeoJSON.
            ring.add(new JSONArray(Arrays.asList(tapped.longitude, tapped.latitude)));
        }
        // Repeating the first point closes the ring, as a GeoJSON polygon requires.
        ring.add(ring.get(0));
        // A double tap anywhere ends the drawing and starts the search.
        mapView().onDoubleClick(map.screen2World(new PointF(10, 10)));
        Screens.await(() -> ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemViewType(0) != 0);
        return ring;
    }

    /** The number of days with images over the ring that the server answers. */
    private static int imageDays(JSONArray ring, Integer maxResolution) {
        JSONObject boundary = new JSONObject();
        boundary.put("type", "Polygon");
        // The ring is wrapped in one more array, making the coordinates a polygon with a single
        // outer ring.
        boundary.put("coordinates", new JSONArray(Collections.singletonList(ring)));
        JSONObject query = new JSONObject();
        query.put("boundary", boundary);
        if (maxResolution != null) {
            query.put("max_resolution", maxResolution);
        }
        // Blocks on the server's answer and reads result.total_count from its JSON.
        return JSONObject.parseObject(HttpManager.getMapImageList(query, "").blockingFirst())
                .getJSONObject("result").getIntValue("total_count");
    }

    private void openTool(int index) {
        // World point 11600000, 4000000 is 116.0 E, 40.0 N, next to the corners the area test taps
        // at zoom 14.
        map.setPointToCenter(11600000, 4000000);
        map.setZoomLevel(14);
        activity.findViewById(R.id.btn_tools).performClick();
        // Indexes 0, 1 and 2 pick the tool rows that the tests use for measuring, doodling and
        // track recording.
        ShadowDialog.getLatestDialog().findViewById(new int[]{R.id.rl_tool1, R.id.rl_tool2, R.id.rl_tool3}[index])
                .performClick();
    }

    private MapView mapView() {
        return activity.findViewById(R.id.map_view);
    }

    /** A tap on the map view; returns the world point under it. */
    private Point tap(float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up events 50 ms apart at one spot make a tap without movement.
        mapView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The world point is computed from the same pixel after the events, so it is what the map
        // had under the finger.
        return map.screen2World(new PointF(x, y));
    }

    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Toasts use a custom view, so the text is read from its toast_text view; the result is
        // null when no toast was shown.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    private void assertLabel(String text, Marker marker, int nameVisibility) {
        // Inflates the marker layout, sets the expected name visibility and text, renders it with
        // the screen's own converter and compares bitmaps pixel by pixel, which needs the class's
        // native graphics mode.
        View label = View.inflate(activity, R.layout.view_marker, null);
        label.findViewById(R.id.tv_name).setVisibility(nameVisibility);
        ((TextView) label.findViewById(R.id.tv_address)).setText(text);
        assertTrue(text, MeasureLineUtils.convertViewToBitmap(label).sameAs(marker.getOptions().getBitmap()));
    }
}
