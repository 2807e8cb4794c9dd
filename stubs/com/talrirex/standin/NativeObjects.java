package com.talrirex.standin;

import android.graphics.Point;
import android.graphics.Rect;

import com.talrirex.minenavi.mapdal.NdsPoint;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the native engine (mapbar_navicore, not available): the objects the shadow
 * classes of this package create. Each gets a fresh non-zero handle; markers, overlays and routes
 * keep the points they were made from, in NDS units, so positions and bounding boxes come from
 * them.
 */
public final class NativeObjects {
    private static final AtomicLong sNextHandle = new AtomicLong(1);
    private static final Map<Long, int[][]> sShapes = new ConcurrentHashMap<>();

    private NativeObjects() {
    }

    public static long newHandle() {
        return sNextHandle.getAndIncrement();
    }

    /**
     * A new handle for an object made of the given points (NDS units, or world units when nds is
     * false).
     */
    public static long create(int[] x, int[] y, boolean nds) {
        long handle = newHandle();
        setShape(handle, x, y, nds);
        return handle;
    }

    public static void setShape(long handle, int[] x, int[] y, boolean nds) {
        int[] xs = new int[x.length];
        int[] ys = new int[y.length];
        for (int i = 0; i < xs.length; i++) {
            NdsPoint p = nds ? new NdsPoint(x[i], y[i]) : new NdsPoint(new Point(x[i], y[i]));
            xs[i] = p.x;
            ys[i] = p.y;
        }
        sShapes.put(handle, new int[][]{xs, ys});
    }

    public static int[][] shape(long handle) {
        int[][] shape = sShapes.get(handle);
        return shape != null ? shape : new int[][]{new int[0], new int[0]};
    }

    public static void remove(long handle) {
        sShapes.remove(handle);
    }

    /**
     * Bounding box of the object's points, NDS units; null for an object without points.
     */
    public static Rect boundsNds(long handle) {
        int[][] s = shape(handle);
        if (s[0].length == 0) {
            return null;
        }
        Rect r = new Rect(s[0][0], s[1][0], s[0][0], s[1][0]);
        for (int i = 1; i < s[0].length; i++) {
            r.union(s[0][i], s[1][i]);
        }
        return r;
    }

    static Point toWorld(int ndsX, int ndsY) {
        return new NdsPoint(ndsX, ndsY).toPoint();
    }

    /**
     * Calls a method the SDK keeps private: of an engine callback, or a static one (target null).
     */
    static Object call(Object target, String className, String method, Class<?>[] types, Object... args) {
        try {
            Method m = Class.forName(className, true, NativeObjects.class.getClassLoader()).getDeclaredMethod(method, types);
            m.setAccessible(true);
            return m.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
