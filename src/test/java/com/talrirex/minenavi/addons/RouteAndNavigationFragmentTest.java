/*
 * Robolectric tests of RouteAndNavigationFragment placed over a MapView in a FragmentActivity that
 * SdkHost starts. Each test opens the fragment for a start and an end point through open, which
 * commits the fragment and idles the main looper so its view and route planning are in place. The
 * tests then press buttons and check the NaviSession singleton, ExpandView3's static handler list
 * or the latest toast. Before each test the HTTP proxy properties point at a closed local port;
 * after it the screen goes through pause, stop and destroy.
 */
package com.talrirex.minenavi.addons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.talrirex.minenavi.R;
import com.talrirex.minenavi.SdkHost;
import com.talrirex.minenavi.map.MapView;
import com.talrirex.minenavi.mapdal.PoiFavorite;
import com.talrirex.minenavi.navi.ExpandView3;
import com.talrirex.minenavi.navi.MineNaviProgress;
import com.talrirex.minenavi.navi.NaviSession;
import com.talrirex.minenavi.navi.RouteBase;
import com.talrirex.minenavi.util.NaviUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The SDK's route and guidance control on a map screen of its own. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteAndNavigationFragmentTest {
    private ActivityController<FragmentActivity> screen;
    private MapView mapView;

    @Before
    public void startSdkAndShowMap() throws Exception {
        // The session asks the business-point service about each new route. No proxy listens here,
        // so the request fails at once and leaves no open connection to a later test's proxy.
        try (ServerSocket none = new ServerSocket(0)) {
            // Binding port 0 picks a free port, and the socket is closed when the try block ends,
            // so the port number is valid but nothing listens on it.
            System.setProperty("http.proxyPort", String.valueOf(none.getLocalPort()));
        }
        // These are the JVM-wide proxy properties of java.net, so they apply to every connection
        // that uses the default proxy selection in this JVM.
        System.setProperty("http.proxyHost", "127.0.0.1");
        screen = SdkHost.start(FragmentActivity.class);
        mapView = new MapView(screen.get());
        screen.get().setContentView(mapView);
        // Idling runs the work the map view posted on attach, so its map exists before a test
        // opens the fragment over it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void closeScreen() {
        screen.pause().stop().destroy();
    }

    private View open(Point start, Point end) {
        RouteAndNavigationFragment fragment = RouteAndNavigationFragment.newInstance(
                new PoiFavorite(start, "起点"), new PoiFavorite(end, "终点"), mapView.getMap());
        // commitNow adds the fragment synchronously, so its view exists at once; the idle that
        // follows runs the work it posted, such as planning the route.
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.getView();
    }

    @Test
    public void showsThePlannedRoute_andStartsAndEndsSimulatedGuidanceOnIt() {
        final List<String> events = new ArrayList<>();
        // The listener is removed in finally, so it does not collect guidance events from later
        // tests even when an assertion fails.
        MineNaviProgress listener = new MineNaviProgress() {
            @Override
            public void onSimNaviBegin() {
                events.add("begin");
            }

            @Override
            public void onSimNaviEnd() {
                events.add("end");
            }
        };
        NaviSession session = NaviSession.getInstance();
        try {
            // Start and end lie 5000 and 3000 units apart on the two axes, far enough for a route
            // to be planned, unlike the equal points in the last test.
            Point end = new Point(12021000, 3025000);
            View view = open(new Point(12016000, 3028000), end);
            view.findViewById(R.id.btn_emulator_navi).performClick();
            RouteBase route = session.getNaviPath();
            assertEquals(end, route.getLastShapePoint());
            // The distance label is the route length as NaviUtil.getRoadLength formats it, with
            // the unit suffix appended.
            assertEquals(NaviUtil.getRoadLength(route.getLength()) + "公里",
                    ((TextView) view.findViewById(R.id.tv_distance)).getText().toString());
            assertTrue(session.isInSimulation());

            // Leaving guidance ends the simulation; the idle delivers the end event, which the
            // assertions below expect.
            view.findViewById(R.id.tv_exitNavingViewHorizontal).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Each event arrives exactly once and in order: begin from the emulator button, end
            // from the exit button.
            assertEquals(Arrays.asList("begin", "end"), events);
            assertFalse(session.isInSimulation());
            assertNull(session.getNaviPath());
            assertEquals(View.VISIBLE, view.findViewById(R.id.layout_route_bottom).getVisibility());
        } finally {
            session.removeMineNaviListener(listener);
        }
    }

    @Test
    public void theJunctionViewLetsGoOfGuidanceEventsWhenItsScreenCloses() throws Exception {
        // The private static list is read by reflection, and counts are taken relative to before,
        // so handlers left by other code do not affect the result.
        Field handlers = ExpandView3.class.getDeclaredField("mEventHandlers");
        handlers.setAccessible(true);
        int before = ((List<?>) handlers.get(null)).size();
        open(new Point(12016000, 3028000), new Point(12021000, 3025000));
        // Opening the fragment adds exactly one handler to ExpandView3's list.
        assertEquals(before + 1, ((List<?>) handlers.get(null)).size());

        FragmentManager fragments = screen.get().getSupportFragmentManager();
        // Removing the only fragment with commitNow detaches its views synchronously, so the count
        // is back to before without idling the looper.
        fragments.beginTransaction().remove(fragments.getFragments().get(0)).commitNow();
        assertEquals(before, ((List<?>) handlers.get(null)).size());
    }

    @Test
    public void aRouteFromAPointToItselfIsRefusedAsTooNear() {
        // Equal start and end points give no route; the fragment shows a toast instead, checked
        // below.
        open(new Point(12016000, 3028000), new Point(12016000, 3028000));
        assertEquals("起点和终点距离太近", ShadowToast.getTextOfLatestToast());
    }
}
