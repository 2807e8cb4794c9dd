package com.talrirex.standin;

import android.graphics.Point;
import android.graphics.Rect;

import com.talrirex.minenavi.mapdal.NdsRect;
import com.talrirex.minenavi.navi.RouteBase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native engine's route: its bounding box, first and last shape points, length
 * and its one segment's fine points come from the points it was planned through; it lies on no map
 * links, so it has no vendor ids, and it has no traits (any trait asked for is empty).
 */
@Implements(RouteBase.class)
public class ShadowRouteBase {

    @Implementation
    protected static Rect nativeGetBoundingBox(long routeBase) {
        Rect nds = NativeObjects.boundsNds(routeBase);
        return nds == null ? null : new NdsRect(nds.left, nds.top, nds.right, nds.bottom).convertToRect();
    }

    @Implementation
    protected static Point nativeGetFirstShapePoint(long routeBase) {
        int[][] s = NativeObjects.shape(routeBase);
        return s[0].length == 0 ? null : NativeObjects.toWorld(s[0][0], s[1][0]);
    }

    @Implementation
    protected static Point nativeGetLastShapePoint(long routeBase) {
        int[][] s = NativeObjects.shape(routeBase);
        int last = s[0].length - 1;
        return last < 0 ? null : NativeObjects.toWorld(s[0][last], s[1][last]);
    }

    @Implementation
    protected static int nativeGetLength(long routeBase) {
        int[][] s = NativeObjects.shape(routeBase);
        double length = 0;
        for (int i = 1; i < s[0].length; i++) {
            Point a = NativeObjects.toWorld(s[0][i - 1], s[1][i - 1]);
            Point b = NativeObjects.toWorld(s[0][i], s[1][i]);
            length += ShadowMineNaviUtil.nativeDistanceF(a.x, a.y, b.x, b.y);
        }
        return (int) Math.round(length);
    }

    @Implementation
    protected static int nativeGetSegmentNumber(long routeBase) {
        return NativeObjects.shape(routeBase)[0].length == 0 ? 0 : 1;
    }

    @Implementation
    protected static Point[] nativeGetSegmentFinePoints(long routeBase, int segmentIndex) {
        int[][] s = NativeObjects.shape(routeBase);
        Point[] points = new Point[s[0].length];
        for (int i = 0; i < points.length; i++) {
            points[i] = NativeObjects.toWorld(s[0][i], s[1][i]);
        }
        return points;
    }

    @Implementation
    protected static long[] nativeGetVendorIds(long routeBase) {
        return new long[0];
    }

    @Implementation
    protected static String nativeGetRouteTrait(long routeBase, int traitIndex) {
        return "";
    }
}
