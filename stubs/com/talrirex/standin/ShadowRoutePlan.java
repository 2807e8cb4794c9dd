package com.talrirex.standin;

import android.graphics.Point;

import com.talrirex.minenavi.navi.RoutePlan;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the native engine's route plan: the ordered destinations (start, way points, end)
 * as the entry points the plan is given.
 */
@Implements(RoutePlan.class)
public class ShadowRoutePlan {
    private static final Map<Long, List<Point>> sDestinations = new ConcurrentHashMap<>();

    /**
     * The entry points of the plan's destinations, start first.
     */
    static List<Point> destinations(long routePlan) {
        List<Point> points = sDestinations.get(routePlan);
        return points != null ? points : new ArrayList<Point>();
    }

    @Implementation
    protected static long nativeCreate() {
        long handle = NativeObjects.newHandle();
        sDestinations.put(handle, new ArrayList<Point>());
        return handle;
    }

    @Implementation
    protected static int nativeGetDestinationNum(long routePlan) {
        return destinations(routePlan).size();
    }

    @Implementation
    protected static void nativeInsertDestination(long routePlan, int index, int type, int entryX, int entryY,
                                                  int displayX, int displayY, long poiId, int childPoiNum,
                                                  String name, String address, String phone, String region, String typeName) {
        List<Point> points = destinations(routePlan);
        points.add(Math.max(0, Math.min(index, points.size())), new Point(entryX, entryY));
        sDestinations.put(routePlan, points);
    }

    @Implementation
    protected static void nativeSetDestination(long routePlan, int index, int type, int entryX, int entryY,
                                               int displayX, int displayY, long poiId, int childPoiNum,
                                               String name, String address, String phone, String region, String typeName) {
        List<Point> points = destinations(routePlan);
        if (index >= 0 && index < points.size()) {
            points.set(index, new Point(entryX, entryY));
        }
    }

    @Implementation
    protected static void nativeRemoveDestination(long routePlan, int index) {
        List<Point> points = destinations(routePlan);
        if (index >= 0 && index < points.size()) {
            points.remove(index);
        }
    }

    @Implementation
    protected static void nativeCleanup(long routePlan) {
        sDestinations.remove(routePlan);
    }
}
