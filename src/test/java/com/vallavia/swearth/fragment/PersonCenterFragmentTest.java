/*
 * Tests PersonCenterFragment hosted in a bare AppCompatActivity, with a user signed in by the
 * SignedIn rule. The step before each test adds the fragment with commitNow and records its two
 * listener callbacks into events as text, so tests can check what reached the host. tap clicks a
 * view, idles the main looper and takes the next started intent. Results are fed straight into
 * onActivityResult with the request codes the screen uses. One test opens a second host after
 * emptying the user table, to see the login redirect and how the screen picks up a later login.
 */
package com.vallavia.swearth.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.vallavia.http.BaseUrl;
import com.vallavia.swearth.ActiveListActivity;
import com.vallavia.swearth.R;
import com.vallavia.swearth.SignedIn;
import com.vallavia.swearth.activity.QuotaActivity;
import com.vallavia.swearth.activity.SubscribeListActivity;
import com.vallavia.swearth.activity.account.CodeLoginActivity;
import com.vallavia.swearth.activity.account.Screens;
import com.vallavia.swearth.business.order.view.OrderListActivity;
import com.vallavia.swearth.business.order.view.ProductProtocolDialog;
import com.vallavia.swearth.db.UserInfoDao;
import com.vallavia.swearth.publish.PublishListActivity;
import com.vallavia.swearth.zone.ShareListActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PersonCenterFragmentTest {

    @Rule
    public final SignedIn signedIn = new SignedIn();

    private String ak;
    private AppCompatActivity host;
    private PersonCenterFragment fragment;
    /**
     * Each callback appends one entry: "logout", or the three search arguments joined by "|".
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void showTheMeScreen() throws Exception {
        ak = signedIn.ak();
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fragment = new PersonCenterFragment();
        fragment.setFragmentListener(new PersonCenterFragment.OnPersonCenterFragmentListener() {
            @Override
            public void onLogout() {
                events.add("logout");
            }

            @Override
            public void onSearch(String userId, String dataname, String boundary) {
                events.add(userId + "|" + dataname + "|" + boundary);
            }
        });
        // commitNow attaches the fragment at once, so getView is ready when a test starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    private Intent tap(int id) {
        fragment.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the next started intent after the tap, or null if the tap started none.
        return shadowOf(host).getNextStartedActivity();
    }

    /** The account, its remaining views, and each entry opening its screen with the ak. */
    @Test
    public void entriesOpenTheirScreens() throws Exception {
        TextView flow = fragment.getView().findViewById(R.id.tv_person_center_flow_access);
        // The remaining views come from the server and read 0 until the answer arrives; the demo
        // account then shows 1000.
        SignedIn.waitFor("the remaining views", () -> !"0".equals(flow.getText().toString()));
        assertEquals("1000", flow.getText().toString());
        assertEquals("demo", ((TextView) fragment.getView().findViewById(R.id.tv_person_center_user_name)).getText().toString());

        // entries and screens pair by index: each entry must start its screen with the user's ak,
        // while the quota entry is checked only for its screen.
        int[] entries = {R.id.ll_person_center_subscribe, R.id.ll_person_center_publish, R.id.ll_person_center_active,
                R.id.ll_person_center_share, R.id.ll_person_center_order};
        Class<?>[] screens = {SubscribeListActivity.class, PublishListActivity.class, ActiveListActivity.class,
                ShareListActivity.class, OrderListActivity.class};
        for (int i = 0; i < entries.length; i++) {
            Intent intent = tap(entries[i]);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals(ak, intent.getStringExtra("ak"));
        }
        assertEquals(QuotaActivity.class.getName(), tap(R.id.ll_person_center_quota).getComponent().getClassName());

        tap(R.id.tv_person_center_flow_buy);
        // The buy entry shows a ProductProtocolDialog tagged Order rather than starting a screen.
        assertTrue(host.getSupportFragmentManager().findFragmentByTag("Order") instanceof ProductProtocolDialog);
    }

    /** Opened before anyone logged in, the screen sends to login and picks the login up when it comes back. */
    @Test
    public void aLoginFinishedLaterIsPickedUpWhenTheScreenComesBack() throws Exception {
        // the screens store the profile they fetch; each wait keeps such a write out of the next login
        SignedIn.waitFor("the stored profile", () -> Screens.loggedIn().getPhone() != null);
        // With the user table emptied there is no login user, so the fragment added to the new
        // host starts CodeLoginActivity as it shows.
        new UserInfoDao(host).deleteAll();
        ActivityController<AppCompatActivity> later = Robolectric.buildActivity(AppCompatActivity.class).setup();
        PersonCenterFragment screen = new PersonCenterFragment();
        later.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        assertEquals(CodeLoginActivity.class.getName(), shadowOf(later.get()).getNextStartedActivity().getComponent().getClassName());

        // The login stores a user with a new ak while the screen is away, as a login finished
        // elsewhere would.
        String newAk = Screens.logIn("demo", "demo123").getAk();
        // Stopping, restarting and resuming the host makes the fragment read the login again, so
        // its subscribe entry passes the new ak.
        later.pause().stop().restart().start().resume();
        screen.getView().findViewById(R.id.ll_person_center_subscribe).performClick();
        assertEquals(newAk, shadowOf(later.get()).getNextStartedActivity().getStringExtra("ak"));
        SignedIn.waitFor("the stored profile", () -> newAk.equals(Screens.loggedIn().getAk()) && Screens.loggedIn().getPhone() != null);
    }

    /** A picked subscription (60001) or bought area (60002) goes to the map; settings' OK (3001) logs out. */
    @Test
    public void resultsReachTheHost() {
        // Request 60001 passes subscribeId, dataName and boundary to onSearch; 60002 passes
        // orderId, name and boundary to the same call.
        fragment.onActivityResult(60001, Activity.RESULT_OK, new Intent()
                .putExtra("subscribeId", "s1").putExtra("dataName", "海淀").putExtra("boundary", "{b1}"));
        fragment.onActivityResult(60002, Activity.RESULT_OK, new Intent()
                .putExtra("orderId", "7").putExtra("name", "区域影像7").putExtra("boundary", "{b2}"));
        // A cancelled result is passed on to no callback, and 3001 with OK reaches onLogout.
        fragment.onActivityResult(60001, Activity.RESULT_CANCELED, null);
        fragment.onActivityResult(3001, Activity.RESULT_OK, null);

        // The expected text pins both the order of the calls and that only three of the four
        // results reached the host.
        assertEquals("[s1|海淀|{b1}, 7|区域影像7|{b2}, logout]", events.toString());
    }

    /** A picked image (12345) is uploaded as the user's photo, which the server then hands out. */
    @Test
    public void aPickedImageBecomesThePhoto() throws Exception {
        File picked = File.createTempFile("avatar", ".jpg");
        // These five bytes are written to a temp file and later compared byte for byte with the
        // download.
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        Files.write(picked.toPath(), bytes);
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(picked.getPath()));

        // Request 12345 takes the picked paths from the "data" string list extra; here it holds
        // only the temp file.
        fragment.onActivityResult(12345, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", paths));

        // The photo is fetched straight from the server for user 1001 with the session ak; any
        // failure counts as not yet uploaded, so the wait retries until the bytes match.
        URL photo = new URL(BaseUrl.baseUrl + "/sj_user/v6/api/user/1001?ak=" + ak + "&op=download_file&name=photo");
        SignedIn.waitFor("the uploaded photo", () -> {
            try (InputStream in = photo.openStream()) {
                return Arrays.equals(bytes, in.readAllBytes());
            } catch (Exception notYet) {
                return false;
            }
        });
    }
}
