/*
 * Holds one bar segment: the traffic state code that picks its color and the rectangle it fills.
 */
package com.talrirex.minenavi.addons;

import android.graphics.RectF;

public class TmcBarSegment {
    public int colorStates;
    public RectF rect;

    @Override
    public String toString() {

        return "TmcBarSegment{" +
                "colorStates=" + colorStates +
                ", rect=" + rect +
                '}';
    }
}
