/*
 * Integer interval with inclusive bounds lower and upper that can be tested for overlap with
 * another interval.
 */
package com.talrirex.minenavi.mapdal;

public class Range {
    public Range(int lower_, int upper_) {
        lower = lower_;
        upper = upper_;
        location = lower_;
        length = upper_;
    }

    public int lower;
    public int upper;

    public int  location;
    public int  length;

    public boolean isInRange(int lower_, int upper_) {
        // This is an inclusive overlap test. For Range(3,7), (7,10) overlaps because 7<=7 and
        // 10>=3, while (8,10) does not.
        return (lower_ <= this.upper && upper_ >= this.lower);
    }

    @Override
    public String toString() {
        return "Range{" +
                "lower=" + lower +
                ", upper=" + upper +
                '}';
    }
}
