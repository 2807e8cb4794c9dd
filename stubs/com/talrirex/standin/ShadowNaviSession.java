package com.talrirex.standin;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.talrirex.minenavi.navi.NaviSession;
import com.talrirex.minenavi.navi.RouteCollection;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * Stands in for the native engine's route planning: a route request on a plan with a start and
 * an end gives one route through the plan's destinations in order, delivered on the main thread
 * as a routeComplete event to the handler the session registered at init.
 */
@Implements(NaviSession.class)
public class ShadowNaviSession {
    private static final String EVENT_HANDLER = "com.talrirex.minenavi.navi.NaviSession$EventHandler";
    private static final int ROUTE_COMPLETE = 3;
    private static Object sEventHandler;

    @Implementation
    protected static void nativeInit(@ClassName(EVENT_HANDLER) Object eventHandler,
                                     @ClassName("com.talrirex.minenavi.navi.NaviDataHolder") Object holder,
                                     boolean autoReroute, boolean autoRemoveRoute, boolean voiceFeedback,
                                     boolean debugGPSMode, boolean enableEtaLog) {
        sEventHandler = eventHandler;
    }

    @Implementation
    protected static void nativeStartRoute(long routePlan, int calculateMethod) {
        List<Point> points = ShadowRoutePlan.destinations(routePlan);
        final Object handler = sEventHandler;
        if (points.size() < 2 || handler == null) {
            return;
        }
        int[] x = new int[points.size()];
        int[] y = new int[points.size()];
        for (int i = 0; i < x.length; i++) {
            x[i] = points.get(i).x;
            y[i] = points.get(i).y;
        }
        final long route = NativeObjects.create(x, y, false);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NativeObjects.call(handler, EVENT_HANDLER, "onNaviSessionEvent",
                        new Class<?>[]{int.class, Object.class}, ROUTE_COMPLETE, newCollection(route));
            }
        });
    }

    private static RouteCollection newCollection(long route) {
        try {
            Constructor<RouteCollection> c = RouteCollection.class.getDeclaredConstructor(
                    long.class, long.class, long.class, long.class, long.class, int.class);
            c.setAccessible(true);
            return c.newInstance(NativeObjects.newHandle(), route, 0L, 0L, 0L, 1);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
