/*
 * Holds one snapshot of a route wanderer's progress as public mutable fields: the route being
 * followed, whether it is drifting, a display speed, the current segment index, the distance
 * travelled and a timestamp.
 */
package com.talrirex.minenavi.navi;

class RouteWandererProgress
{
    public RouteBase route;
    public boolean isDrifting;
    public int displaySpeed;
    public int currentSegmentIndex;
    public int travelledDistance;
    public long timestamp;

    /**
     * No Java code in this class calls this private constructor, so other classes cannot create
     * instances with an ordinary call.
     */
    private RouteWandererProgress(final RouteBase route, final boolean isDrifting, final int displaySpeed, final int currentSegmentIndex, final int travelledDistance, final long timestamp) {
        this.route = route;
        this.isDrifting = isDrifting;
        this.displaySpeed = displaySpeed;
        this.currentSegmentIndex = currentSegmentIndex;
        this.travelledDistance = travelledDistance;
        this.timestamp = timestamp;
    }

    /**
     * Calls route.toString() directly, so route must be non-null whenever this is printed; the
     * other fields are primitives.
     */
    public String toString() {
        return "RouteWandererProgress{route=" + this.route.toString() + ", isDrifting=" + this.isDrifting + ", displaySpeed=" + this.displaySpeed + ", currentSegmentIndex=" + this.currentSegmentIndex + ", travelledDistance=" + this.travelledDistance + ", timestamp=" + this.timestamp + "}";
    }
}
