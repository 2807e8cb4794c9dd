/*
 * Reads slope samples for one segment and time-keyed transition ADAS data from native code. Slope
 * reads need a segment id given at construction; the ADAS lookup is static and needs no instance.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

// Take DSegment to obtain slope
// and ADAS properties.
class DSegment {
    private static final String TAG = "[DSegment]";
    /**
     * Sentinel for an unset id; getSlopePoints compares against it before touching native code.
     */
    public static final long INVALID_DSEGMENT_ID = -1;

    private long mDSegmentId = INVALID_DSEGMENT_ID;

    public DSegment(long dsegmentId) {
        mDSegmentId = dsegmentId;
    }

    // Slope point.
    public static class SlopePoint {
        public int distance;
        public float slope;

        public SlopePoint(int distance, float slope) {
            this.distance = distance;
            this.slope = slope;
        }

        @Override
        public String toString() {
            return "SlopePoint [distance=" + distance + ", slope=" + slope + "]";
        }
    }

    // Get the transition ADAS data.
    public static TransitionAdas getTransitionAdas(long timeStamp, long routeSegmentIndex) {
        // The native result is returned unchanged and is only logged in debug builds.
        TransitionAdas transitionAdas = nativeGetTransitionAdas(timeStamp, routeSegmentIndex);
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[getTransitionAdas] transition adas data's " + transitionAdas);
        }
        return transitionAdas;
    }

    // Get slope point.
    public SlopePoint[] getSlopePoints() {
        // A segment built with -1 never reaches native code, so callers must handle the null
        // returned below.
        if (mDSegmentId != INVALID_DSEGMENT_ID) {
            return nativeGetSlopePoints(mDSegmentId);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[getSlopePoints] dsegmentId is invalid!");
            }
        }
        return null;
    }

    private static native SlopePoint[] nativeGetSlopePoints(long dsegmentId);

    private static native TransitionAdas nativeGetTransitionAdas(long timeStamp, long routeSegmentIndex);
}
