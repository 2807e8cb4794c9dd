package com.talrirex.standin;

import android.view.ViewConfiguration;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the native engine's gesture recogniser, for taps only: one finger that goes down
 * and up without moving past the touch slop, and before a long press would begin, is reported to
 * the controller's listener as a tap at the point where it went up.
 */
@Implements(className = "com.talrirex.minenavi.map.MapGestureController")
public class ShadowMapGestureController {
    private static final String LISTENER = "com.talrirex.minenavi.map.MapGestureController$Listener";
    private static final Map<Long, Object> sListeners = new ConcurrentHashMap<>();
    private static final Map<Long, float[]> sDown = new ConcurrentHashMap<>();

    @Implementation
    protected long nativeCreate(long mapHandle) {
        return NativeObjects.newHandle();
    }

    @Implementation
    protected static void nativeSetListener(long handle, @ClassName(LISTENER) Object listener) {
        sListeners.put(handle, listener);
    }

    @Implementation
    protected void nativeTouchDown(long handle, int touchId, float x, float y, long timestamp) {
        if (sDown.containsKey(handle)) {
            // a second finger: no tap
            sDown.put(handle, new float[]{-1, 0, 0, 0});
        } else {
            sDown.put(handle, new float[]{touchId, x, y, timestamp});
        }
    }

    @Implementation
    protected void nativeTouchMoved(long handle, int touchId, float x, float y, long timestamp) {
        float[] down = sDown.get(handle);
        if (down != null && down[0] == touchId && movedTooFar(down, x, y)) {
            down[0] = -1;
        }
    }

    @Implementation
    protected void nativeTouchUp(long handle, int touchId, float x, float y, long timestamp) {
        float[] down = sDown.remove(handle);
        Object listener = sListeners.get(handle);
        if (down == null || down[0] != touchId || listener == null || movedTooFar(down, x, y)
                || timestamp - (long) down[3] >= ViewConfiguration.getLongPressTimeout()) {
            return;
        }
        NativeObjects.call(listener, LISTENER, "mapGestureControllerOnTap",
                new Class<?>[]{float.class, float.class}, x, y);
    }

    @Implementation
    protected void nativeTouchCancelled(long handle) {
        sDown.remove(handle);
    }

    @Implementation
    protected static void nativeDestroy(long handle) {
        sListeners.remove(handle);
        sDown.remove(handle);
    }

    private static boolean movedTooFar(float[] down, float x, float y) {
        return Math.hypot(x - down[1], y - down[2]) > ViewConfiguration.getTouchSlop();
    }
}
