/*
 * Describes one step of a route's detail list as public fields. Instances are built only through
 * the private constructor, and RouteDetailBrowser obtains them from its nativeGetDetailItemAtIndex
 * call. Steps can nest: subRouteDescriptionItems holds child steps of the same type. iconId takes
 * its values from the TurnIconID constants.
 */
package com.talrirex.minenavi.navi;

import android.graphics.Point;

import java.util.Arrays;

public class RouteDetailItem {
    public String description;
    public String roadName;
    public int length;
    public int iconId;
    public Point position;
    /**
     * startSegIndex and endSegIndex bound the route segments this step covers; this class does not
     * check their order.
     */
    public int startSegIndex;
    public int endSegIndex;
    public boolean haveHadRoute;
    public int trafficLightNumber;
    /**
     * Child steps have the same shape as their parent, so the field can nest to any depth, or be
     * null.
     */
    public RouteDetailItem[] subRouteDescriptionItems;
    public TmcSections tmcSections;
    public int wayPointIndex;

    /**
     * The parameter order differs from the field order. x and y are combined into a new Point, and
     * haveHadRoute is the 12th argument, after tmcSections, so anything calling this by position
     * must follow this exact order.
     */
    private RouteDetailItem(String description, String roadName, int length, int iconId, int x, int y, int startSegIndex, int endSegIndex, int trafficLightNum, RouteDetailItem[] subDescriptionItems, TmcSections tmcSections, boolean haveHadRoute, int wayPointIndex) {
        this.description = description;
        this.roadName = roadName;
        this.length = length;
        this.iconId = iconId;
        this.position = new Point(x, y);
        this.startSegIndex = startSegIndex;
        this.endSegIndex = endSegIndex;
        this.trafficLightNumber = trafficLightNum;
        this.subRouteDescriptionItems = subDescriptionItems;
        this.tmcSections = tmcSections;
        this.haveHadRoute = haveHadRoute;
        this.wayPointIndex = wayPointIndex;
    }

    public String toString() {
        // Arrays.toString calls toString on each child step, so nested steps print recursively,
        // and a null child array prints as "null".
        return "RouteDetailItem{description='" + this.description + '\'' + ", roadName='" + this.roadName + '\'' + ", length=" + this.length + ", iconId=" + this.iconId + ", position=" + this.position + ", startSegIndex=" + this.startSegIndex + ", endSegIndex=" + this.endSegIndex + ", haveHadRoute=" + this.haveHadRoute + ", trafficLightNumber=" + this.trafficLightNumber + ", subRouteDescriptionItems=" + Arrays.toString(this.subRouteDescriptionItems) + ", tmcSections=" + this.tmcSections + ", wayPointIndex=" + this.wayPointIndex + '}';
    }

    /**
     * Icon codes for iconId. Each left-hand variant is its base code plus 1000: TurnAround 2
     * becomes 1002, EnterRotary 4 becomes 1004, LeaveRotary 7 becomes 1007, and Rotary1 to Rotary9
     * (12 to 20) become 1012 to 1020.
     */
    public class TurnIconID {
        public static final int None = 0;
        public static final int Arrival = 1;
        public static final int TurnAround = 2;
        public static final int TurnAroundOnLeftHand = 1002;
        public static final int EnterMainRoute = 3;
        public static final int EnterRotary = 4;
        public static final int EnterRotaryOnLeftHand = 1004;
        public static final int GoStraight = 5;
        public static final int LeaveMainRoute = 6;
        public static final int LeaveRotary = 7;
        public static final int LeaveRotaryOnLeftHand = 1007;
        public static final int TurnLeft = 8;
        public static final int TurnRight = 9;
        public static final int TurnSlightlyLeft = 10;
        public static final int TurnSlightlyRight = 11;
        /**
         * Rotary1 to Rotary9 are consecutive, so RotaryN is 11 + N; for example, Rotary3 is 14.
         */
        public static final int Rotary1 = 12;
        public static final int Rotary2 = 13;
        public static final int Rotary3 = 14;
        public static final int Rotary4 = 15;
        public static final int Rotary5 = 16;
        public static final int Rotary6 = 17;
        public static final int Rotary7 = 18;
        public static final int Rotary8 = 19;
        public static final int Rotary9 = 20;
        public static final int Rotary1OnLeftHand = 1012;
        public static final int Rotary2OnLeftHand = 1013;
        public static final int Rotary3OnLeftHand = 1014;
        public static final int Rotary4OnLeftHand = 1015;
        public static final int Rotary5OnLeftHand = 1016;
        public static final int Rotary6OnLeftHand = 1017;
        public static final int Rotary7OnLeftHand = 1018;
        public static final int Rotary8OnLeftHand = 1019;
        public static final int Rotary9OnLeftHand = 1020;
        public static final int KeepLeft = 21;
        public static final int KeepRight = 22;
        public static final int TurnHardLeft = 23;
        public static final int TurnHardRight = 24;
        public static final int TurnLeftKeepLeft = 25;
        public static final int TurnLeftKeepRight = 26;
        public static final int TurnRightKeepLeft = 27;
        public static final int TurnRightKeepRight = 28;
        public static final int EnterTunnel = 29;
        public static final int TakeFerry = 30;
        public static final int Start = 31;
        /**
         * WayPointsN equals 31 + N only for N from 1 to 3; WayPoints4 is 52.
         */
        public static final int WayPoints1 = 32;
        public static final int WayPoints2 = 33;
        public static final int WayPoints3 = 34;
        public static final int IC = 35;
        public static final int DR = 36;
        public static final int Overpass = 37;
        public static final int WindOverpass = 38;
        public static final int StraightKeepLeft = 39;
        public static final int StraightKeepRight = 40;
        /**
         * No constant is defined here for 41 or 42.
         */
        public static final int Stair = 43;
        public static final int Underpass = 44;
        public static final int Footbridge = 45;
        public static final int Square = 46;
        public static final int Bridge = 47;
        public static final int Park = 48;
        /**
         * The three-way fork codes run left to right, from 49 to 51.
         */
        public static final int ThreeWayForkLeft = 49;
        public static final int ThreeWayForkMiddle = 50;
        public static final int ThreeWayForkRight = 51;
        public static final int WayPoints4 = 52;
    }
}
