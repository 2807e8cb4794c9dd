/*
 * Classifies a marker's integer tag into a MarkType by range, with MAP_LOCATION_MARK and POI_MARK
 * as the boundaries.
 */
package com.vallavia.swearth.utils;

public class MarkConfig {

    public static int MAP_LOCATION_MARK = 10000;
    public static int POI_MARK = 20000;

    public enum MarkType {
        common,
        map_location,
        poi;
    }

    /**
     * The comparisons are strict. Tags 10001 to 19999 give map_location, 20001 and above give poi,
     * and 20000 or anything up to 10000 gives common. The fields are not final, so changing them
     * moves these ranges.
     */
    public static MarkType getMarkType(int mark) {
        if (mark > MAP_LOCATION_MARK && mark < POI_MARK) {
            return MarkType.map_location;
        } else if (mark > POI_MARK) {
            return MarkType.poi;
        }
        return MarkType.common;
    }
}
