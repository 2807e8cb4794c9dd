/*
 * Reusable holder for a driving-process status, filled in one call by set and printed by toString.
 * The nested classes hold int code tables whose names match the status fields.
 */
package com.talrirex.minenavi.map;

class HdProcessStatus {
    public int dataType;
    public int laneValue;
    public int turnValue;
    public int lightValue;
    public int speedLimit;
    public boolean isAutoDriving;

    /**
     * Leaves every field at 0 or false until set is called.
     */
    public HdProcessStatus() {

    }

    public void set(int dataType, int laneValue, int turnValue, int lightValue, int speedLimit,
                    boolean isAutoDriving) {
        this.dataType = dataType;
        this.laneValue = laneValue;
        this.turnValue = turnValue;
        this.lightValue = lightValue;
        this.speedLimit = speedLimit;
        this.isAutoDriving = isAutoDriving;

    }

    @Override
    public String toString() {
        return "HdProcessStatus{" +
                "dataType=" + dataType +
                ", laneValue=" + laneValue +
                ", turnValue=" + turnValue +
                ", lightValue=" + lightValue +
                ", speedLimit=" + speedLimit +
                ", isAutoDriving=" + isAutoDriving +
                '}';
    }

    public static class ProcessStatusType {
        public static final int none = 0;
        public static final int laneChange = 1;
        public static final int turnDirection = 2;
        public static final int trafficLight = 3;
        public static final int speedLimit = 4;
        public static final int autoDriving = 5;
    }

    /**
     * changingR is 2 and changingL is 4, with finished (3) between them, so the two change
     * directions are not adjacent codes.
     */
    public static class LaneChange {
        public static final int none = 0;
        public static final int intend = 1;
        public static final int changingR = 2;
        public static final int finished = 3;
        public static final int changingL = 4;
    }

    public static class TurnDirection {
        public static final int none = 0;
        public static final int left = 1;
        public static final int right = 2;
        public static final int straight = 3;
        public static final int uturn = 4;
    }

    /**
     * Unlike the other tables, none is 3 here and red is 0. So a lightValue left at its default of
     * 0 equals red.
     */
    public static class TrafficLight {
        public static final int red = 0;
        public static final int green = 1;
        public static final int yellow = 2;
        public static final int none = 3;
    }
}
