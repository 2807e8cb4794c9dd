/*
 * Holds an array of Range values, stored by reference as given.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.Range;

/**
 * 高精行程
 */
class HadTrip {

    public Range[] ranges;

    public HadTrip(Range [] ranges) {
        this.ranges = ranges;
    }
}
