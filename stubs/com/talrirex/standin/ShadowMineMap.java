package com.talrirex.standin;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.talrirex.minenavi.map.MineMap;
import com.talrirex.minenavi.map.Vector2DF;
import com.talrirex.minenavi.mapdal.NdsPoint;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the native engine's map camera: each map keeps a centre, a zoom level (with its
 * allowed range) and a viewport as the setters give them, and converts between screen and world
 * with a flat projection: at zoom z one pixel spans 2^(24 - z) NDS units (256-pixel tiles over the
 * 2^32-unit world), y growing north on the map and down on the screen.
 */
@Implements(MineMap.class)
public class ShadowMineMap {
    private static final double NDS_PER_WORLD = 119.30464711111111;
    private static final Map<Long, Camera> sCameras = new ConcurrentHashMap<>();

    private static class Camera {
        double centerX;
        double centerY;
        float zoom;
        float minZoom = 0;
        float maxZoom = 17;
        Rect viewport = new Rect();

        double ndsPerPixel() {
            return Math.pow(2, 24 - zoom);
        }
    }

    private static Camera camera(long handle) {
        Camera c = sCameras.get(handle);
        if (c == null) {
            c = new Camera();
            sCameras.put(handle, c);
        }
        return c;
    }

    @Implementation
    protected static long nativeCreate(@ClassName("com.talrirex.minenavi.map.MineMap$InternalListener") Object listener,
                                       boolean isMagnifier) {
        long handle = NativeObjects.newHandle();
        camera(handle);
        return handle;
    }

    @Implementation
    protected static void nativeDestroy(long handle) {
        sCameras.remove(handle);
    }

    @Implementation
    protected static void nativeSetViewport(long handle, int left, int top, int right, int bottom, boolean immediately) {
        camera(handle).viewport = new Rect(left, top, right, bottom);
    }

    @Implementation
    protected static void nativeSetViewportPurely(long handle, int left, int top, int right, int bottom) {
        camera(handle).viewport = new Rect(left, top, right, bottom);
    }

    @Implementation
    protected static Rect nativeGetViewport(long handle) {
        return new Rect(camera(handle).viewport);
    }

    @Implementation
    protected static void nativeSetCenter(long handle, int x, int y, boolean nds) {
        Camera c = camera(handle);
        c.centerX = nds ? x : x * NDS_PER_WORLD;
        c.centerY = nds ? y : y * NDS_PER_WORLD;
    }

    @Implementation
    protected static Object nativeGetCenter(long handle, boolean nds) {
        Camera c = camera(handle);
        return toPoint(c.centerX, c.centerY, nds);
    }

    @Implementation
    protected static void nativeSetZoomLevel(long handle, float level) {
        Camera c = camera(handle);
        c.zoom = Math.max(c.minZoom, Math.min(c.maxZoom, level));
    }

    @Implementation
    protected static float nativeGetZoomLevel(long handle) {
        return camera(handle).zoom;
    }

    @Implementation
    protected static void nativeSetZoomLevelRange(long handle, float min, float max) {
        Camera c = camera(handle);
        c.minZoom = min;
        c.maxZoom = max;
        nativeSetZoomLevel(handle, c.zoom);
    }

    @Implementation
    protected static Vector2DF nativeGetZoomLevelRange(long handle) {
        Camera c = camera(handle);
        return new Vector2DF(c.minZoom, c.maxZoom);
    }

    @Implementation
    protected static Object nativeScreen2World(long handle, float x, float y, boolean nds) {
        Camera c = camera(handle);
        double upp = c.ndsPerPixel();
        double worldX = c.centerX + (x - c.viewport.exactCenterX()) * upp;
        double worldY = c.centerY - (y - c.viewport.exactCenterY()) * upp;
        return toPoint(worldX, worldY, nds);
    }

    @Implementation
    protected static PointF nativeWorld2screen(long handle, int x, int y, boolean nds) {
        Camera c = camera(handle);
        double upp = c.ndsPerPixel();
        double worldX = nds ? x : x * NDS_PER_WORLD;
        double worldY = nds ? y : y * NDS_PER_WORLD;
        return new PointF((float) (c.viewport.exactCenterX() + (worldX - c.centerX) / upp),
                (float) (c.viewport.exactCenterY() - (worldY - c.centerY) / upp));
    }

    private static Object toPoint(double ndsX, double ndsY, boolean nds) {
        if (nds) {
            return new NdsPoint((int) Math.round(ndsX), (int) Math.round(ndsY));
        }
        return new Point((int) Math.round(ndsX / NDS_PER_WORLD), (int) Math.round(ndsY / NDS_PER_WORLD));
    }
}
