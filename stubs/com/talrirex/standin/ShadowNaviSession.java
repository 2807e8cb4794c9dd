package com.talrirex.standin;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.talrirex.minenavi.navi.NaviSession;
import com.talrirex.minenavi.navi.RouteBase;
import com.talrirex.minenavi.navi.RouteCollection;
import com.talrirex.minenavi.navi.RouterErrorInfo;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * Stands in for the native engine's route planning and guidance: a route request on a plan with a
 * start and an end gives one route through the plan's destinations in order, or the failure
 * OriDestTooNear when the end is the start. The engine keeps the route taken; a simulation on it
 * lasts from its start to its end call. Results and the simulation's begin and end go on the main
 * thread as events to the handler the session registered at init.
 */
@Implements(NaviSession.class)
public class ShadowNaviSession {
    private static final String EVENT_HANDLER = "com.talrirex.minenavi.navi.NaviSession$EventHandler";
    private static Object sEventHandler;
    private static long sRoute;
    private static boolean sSimulating;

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
        if (points.size() < 2) {
            return;
        }
        if (points.get(0).equals(points.get(points.size() - 1))) {
            post(NaviSession.Event.routeFailed, new RouterErrorInfo(RouterErrorInfo.Type.OriDestTooNear, null));
            return;
        }
        int[] x = new int[points.size()];
        int[] y = new int[points.size()];
        for (int i = 0; i < x.length; i++) {
            x[i] = points.get(i).x;
            y[i] = points.get(i).y;
        }
        post(NaviSession.Event.routeComplete, newCollection(NativeObjects.create(x, y, false)));
    }

    @Implementation
    protected static void nativeTakeRoute(long routeBase) {
        sRoute = routeBase;
    }

    @Implementation
    protected static void nativeTakeRouteQuietly(long routeBase) {
        sRoute = routeBase;
    }

    @Implementation
    protected static void nativeRemoveRoute() {
        sRoute = 0;
    }

    @Implementation
    protected static RouteBase nativeGetRoute() {
        return new RouteBase(sRoute);
    }

    @Implementation
    protected static void nativeStartSimulation() {
        if (sRoute != 0) {
            sSimulating = true;
            post(NaviSession.Event.simNaviBegin, null);
        }
    }

    @Implementation
    protected static void nativeEndSimulation() {
        if (sSimulating) {
            sSimulating = false;
            post(NaviSession.Event.simNaviEnd, null);
        }
    }

    @Implementation
    protected static boolean nativeIsInSimulation() {
        return sSimulating;
    }

    private static void post(final int event, final Object payload) {
        final Object handler = sEventHandler;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NativeObjects.call(handler, EVENT_HANDLER, "onNaviSessionEvent",
                        new Class<?>[]{int.class, Object.class}, event, payload);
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
