/*
 * Robolectric tests of MapView, ZoomView and drive-route calculation on an Activity that SdkHost
 * starts. Before each test a MapView is created with a render callback that adds each MineMap it
 * is given to readyMaps. The view is then set as content, and the main looper is idled so the view
 * gets its size and map. The tests cover that callback and tap reporting, a zoom button swapped
 * into a ZoomView, and a route computed by NaviSession, whose follow-up HTTP request is caught by
 * a local socket acting as proxy.
 */
package com.talrirex.minenavi.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ZoomButton;

import com.talrirex.minenavi.SdkHost;
import com.talrirex.minenavi.mapdal.PoiFavorite;
import com.talrirex.minenavi.navi.MineNaviProgress;
import com.talrirex.minenavi.navi.NaviSession;
import com.talrirex.minenavi.navi.RouteBase;
import com.talrirex.minenavi.navi.RouteCollection;
import com.talrirex.minenavi.navi.RoutePlan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapViewTest {
    private Activity activity;
    private MapView mapView;
    private final List<MineMap> readyMaps = new ArrayList<>();

    @Before
    public void startSdkAndShowMap() {
        activity = SdkHost.start(Activity.class).get();

        mapView = new MapView(activity);
        // The callback is added before the view is attached, so it is in place when the map is
        // handed over during the idle that follows.
        mapView.addMapRenderCallback(readyMaps::add);
        activity.setContentView(mapView);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mapViewHandsItsMapToTheRenderCallbackAndReportsTaps() {
        assertEquals(1, readyMaps.size());
        MineMap map = readyMaps.get(0);
        assertSame(mapView.getMap(), map);
        // The map's viewport is the full view rectangle, taken from the size the view got during
        // layout.
        assertEquals(new Rect(0, 0, mapView.getWidth(), mapView.getHeight()), map.getViewport());

        final List<Point> clicks = new ArrayList<>();
        mapView.addOnMapClickListener(clicks::add);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap; the listener gets the world
        // point that screen2World gives for (40, 60).
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40, 60, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 40, 60, 0));
        assertEquals(Arrays.asList(map.screen2World(new PointF(40, 60))), clicks);

        // a drag is no tap
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_DOWN, 40, 60, 0));
        // The move shifts the pointer 100 px on each axis before the up, so no second click is
        // reported and the count stays 1.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_MOVE, 140, 160, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 140, 160, 0));
        assertEquals(1, clicks.size());
    }

    @Test
    public void aZoomButtonHandedToTheZoomViewIsLaidOutInTheOldOnesPlaceAndZoomsIn() {
        ZoomView zoomView = new ZoomView(activity);
        zoomView.setMapView(mapView);
        ZoomButton button = new ZoomButton(activity);
        zoomView.setZoomInButton(button);
        // A measure spec of 0 means UNSPECIFIED with size 0, so the ZoomView measures to the size
        // its children want before it is laid out at that size.
        zoomView.measure(0, 0);
        zoomView.layout(0, 0, zoomView.getMeasuredWidth(), zoomView.getMeasuredHeight());
        // The new button sits at child index 0, where the previous zoom-in button was.
        assertSame(button, zoomView.getChildAt(0));

        float level = mapView.getMap().getZoomLevel();
        button.performClick();
        // Idling for one second of looper time runs the delayed work the click posted, after which
        // the zoom level must be higher.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(mapView.getMap().getZoomLevel() > level);
    }

    @Test
    public void driveRouteReachesTheListenerWithBothPointsInItsBox() throws Exception {
        // The start has the smaller x and the larger y, so the expected box is Rect(start.x,
        // end.y, end.x, start.y), that is Rect(11639742, 3985000, 11645000, 3990923).
        Point start = new Point(11639742, 3990923);
        Point end = new Point(11645000, 3985000);
        final List<RouteCollection> results = new ArrayList<>();
        // a MineNaviProgress registers itself with the session
        MineNaviProgress listener = new MineNaviProgress() {
            @Override
            public void onCalculateRouteSuccess(RouteCollection routeCollection) {
                results.add(routeCollection);
            }
        };
        NaviSession session = NaviSession.getInstance();
        // The session asks the business-point service about each new route; that request goes to a
        // local proxy that answers "not found", not to the address the code names.
        String oldHost = System.getProperty("http.proxyHost");
        // Old values are kept so that restore can put back exactly what was set before, including
        // nothing.
        String oldPort = System.getProperty("http.proxyPort");
        // Port 0 picks a free port; the 10-second timeout makes accept throw instead of hanging if
        // the request never comes.
        try (ServerSocket proxy = new ServerSocket(0)) {
            proxy.setSoTimeout(10000);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(proxy.getLocalPort()));
            session.calculateDriveRoute(new PoiFavorite(start, "start"), null, new PoiFavorite(end, "end"),
                    new RoutePlan(), NaviSession.RouteMethod.multipleResult);
            shadowOf(Looper.getMainLooper()).idle();
            // accept waits for the session's connection to the proxy. The request line must hold
            // the business-point search path, and the rest of the head is read up to the empty
            // line that ends it.
            try (Socket client = proxy.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
                assertTrue(request.readLine().contains("/bpoi/v1/search?linkids="));
                while (!request.readLine().isEmpty()) {
                    // the rest of the request head
                }
                // A 404 with an empty body ends the exchange at once, so the route result is not
                // held back by this request.
                client.getOutputStream().write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes());
            }
        } finally {
            // Cleanup sits in finally, so the listener and the proxy properties are reset even
            // when accept times out or an assertion fails.
            session.removeMineNaviListener(listener);
            restore("http.proxyHost", oldHost);
            restore("http.proxyPort", oldPort);
        }

        // Exactly one success callback arrived, and its first route is the one checked.
        assertEquals(1, results.size());
        RouteBase route = results.get(0).routes[0];
        assertEquals(new Rect(start.x, end.y, end.x, start.y), route.getBoundingBox());
        assertEquals(start, route.getFirstShapePoint());
        assertEquals(end, route.getLastShapePoint());
    }

    private static void restore(String key, String value) {
        // A null value means the property was absent before, so it is cleared rather than set.
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }
}
