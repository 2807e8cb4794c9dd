/*
 * Holds one traffic report item as public fields set once by a private constructor: a type code, a
 * road name, the distance ahead and the length of the congestion.
 */
package com.talrirex.minenavi.navi;

class TmcReportItem
{
    public int type;
    public String roadName;
    public int aheadDistance;
    public int congestionDistance;

    private TmcReportItem(final int type, final String roadName, final int aheadDistance, final int congestionDistance) {
        this.type = type;
        this.roadName = roadName;
        this.aheadDistance = aheadDistance;
        this.congestionDistance = congestionDistance;
    }

    /**
     * roadName is concatenated directly, so a null name prints as the text null.
     */
    public String toString() {
        return "TmcReportItem [type=" + this.type + ", roadName=" + this.roadName + ", aheadDistance=" + this.aheadDistance + ", congestionDistance=" + this.congestionDistance + "]";
    }

    public class CongestionState
    {
        public static final int unknown = 0;
        public static final int blocked = 0;
        public static final int heavy = 0;
        public static final int partialHeavy = 0;
        public static final int slowlyMoving = 0;
    }
}
