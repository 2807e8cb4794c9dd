package com.talrirex.standin;

import com.talrirex.minenavi.map.CalloutStyle;
import com.talrirex.minenavi.map.InfoWindow;
import com.talrirex.minenavi.mapdal.NdsPoint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the native engine's marker and overlay position and callout style: a position
 * set on an object replaces its points with that one point, and reading it back gives that point;
 * the callout style read is the one last set (all zero before); an object is hidden while the
 * last hidden flag set on it is true.
 */
@Implements(InfoWindow.class)
public class ShadowInfoWindow {
    private static final Map<Long, CalloutStyle> sStyles = new ConcurrentHashMap<>();
    private static final Set<Long> sHidden = ConcurrentHashMap.newKeySet();

    @Implementation
    protected static void nativeSetHidden(long handle, boolean isHidden) {
        if (isHidden) {
            sHidden.add(handle);
        } else {
            sHidden.remove(handle);
        }
    }

    @Implementation
    protected static boolean nativeIsHidden(long handle) {
        return sHidden.contains(handle);
    }

    @Implementation
    protected static void nativeSetPosition(long handle, int x, int y, boolean isNDS) {
        NativeObjects.setShape(handle, new int[]{x}, new int[]{y}, isNDS);
    }

    @Implementation
    protected static Object nativeGetPosition(long handle, boolean nds) {
        int[][] s = NativeObjects.shape(handle);
        if (s[0].length == 0) {
            return null;
        }
        return nds ? new NdsPoint(s[0][0], s[1][0]) : NativeObjects.toWorld(s[0][0], s[1][0]);
    }

    @Implementation
    protected static void nativeSetCalloutStyle(long handle, int titleSize, int subtitleSize, int titleColor,
                                                int subtitleColor, int titleColorHighlighted,
                                                int subtitleColorHighlighted, int leftIcon, int rightIcon,
                                                float anchorX, float anchorY) {
        sStyles.put(handle, new CalloutStyle(titleSize, subtitleSize, titleColor, subtitleColor,
                titleColorHighlighted, subtitleColorHighlighted, leftIcon, rightIcon, anchorX, anchorY));
    }

    @Implementation
    protected static CalloutStyle nativeGetCalloutStyle(long handle) {
        CalloutStyle s = sStyles.get(handle);
        if (s == null) {
            return new CalloutStyle(0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        }
        return new CalloutStyle(s.titleSize, s.subtitleSize, s.titleColor, s.subtitleColor, s.titleColorHighlighted,
                s.subtitleColorHighlighted, s.leftIcon, s.rightIcon, s.anchor.getX(), s.anchor.getY());
    }
}
