/*
 * Holds one snapshot of guidance state as public mutable fields: car position and heading, speed
 * and limit, current and next road names, route progress, turn data and maneuvers. The public
 * constructor leaves every field at its default value. The private constructor fills them all in
 * one call through set, and toString renders them for logging.
 */
package com.talrirex.minenavi.navi;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.BusinessPoint;

import java.util.ArrayList;
import java.util.Arrays;

public final class NaviSessionData {
    /**
     * Each set call builds a new Point, so a Point read earlier is not changed by a later set.
     */
    public Point carPos;
    public short carOri;
    public float speed;
    public int displaySpeed;
    public int speedLimit;
    public String roadName;
    public String tunnelName;
    public String bridgeName;
    public boolean drifting;
    public boolean gpsPredicting;
    public int routeLength;
    public int travelledDistance;
    public int turnIcon;
    public int turnIconProgress;
    public int turnIconDistance;
    public int suggestedMapScale;
    public boolean hasTurn;
    public int curManeuverLength;
    public int distanceToTurn;
    public String nextRoadName;
    public String turnDistanceStr;
    public int signInfo;
    public int currentSegmentIndex; 
    /**
     * set stores this array by reference, so later writes into the passed array show up here.
     */
    public Maneuver[] maneuvers; 

    /**
     * This is the only field initialized at declaration, and set never touches it, so its contents
     * survive every set call.
     */
    public ArrayList<BusinessPoint> businessPointList = new ArrayList<BusinessPoint>();

    public NaviSessionData() {
    }

    /**
     * Parameters run x and y first and turnIcon last, after maneuvers. The call to set must keep
     * exactly this order: long runs of same-typed int and String arguments would swap silently if
     * reordered, and the compiler cannot catch it.
     */
    private NaviSessionData(int x,
                            int y,
                            short carOri,
                            float speed,
                            int displaySpeed,
                            int speedLimit,
                            String roadName,
                            String tunnelName,
                            String bridgeName,
                            boolean drifting,
                            boolean gpsPredicting,
                            int routeLength,
                            int travelledDistance,
                            int turnIconProgress,
                            int turnIconDistance,
                            int suggestedMapScale,
                            boolean hasTurn,
                            int curManeuverLength,
                            int distanceToTurn,
                            String nextRoadName,
                            String turnDistanceStr,
                            int signInfo,
                            int currentSegmentIndex,
                            Maneuver[] maneuvers,
                            int turnIcon) {
        set(x, y, carOri, speed, displaySpeed, speedLimit, roadName, tunnelName,
                bridgeName, drifting, gpsPredicting, routeLength, travelledDistance,
                turnIconProgress, turnIconDistance, suggestedMapScale, hasTurn, curManeuverLength, distanceToTurn,
                nextRoadName, turnDistanceStr, signInfo, currentSegmentIndex, maneuvers, turnIcon);
    }

    /**
     * Overwrites every field except businessPointList. Strings and the maneuvers array are taken
     * as given, so null inputs stay null, and toString prints them as null.
     */
    protected void set(int x,
                       int y,
                       short carOri,
                       float speed,
                       int displaySpeed,
                       int speedLimit,
                       String roadName,
                       String tunnelName,
                       String bridgeName,
                       boolean drifting,
                       boolean gpsPredicting,
                       int routeLength,
                       int travelledDistance,
                       int turnIconProgress,
                       int turnIconDistance,
                       int suggestedMapScale,
                       boolean hasTurn,
                       int curManeuverLength,
                       int distanceToTurn,
                       String nextRoadName,
                       String turnDistanceStr,
                       int signInfo,
                       int currentSegmentIndex,
                       Maneuver[] maneuvers,
                       int turnIcon) {
        this.carPos = new Point(x, y);
        this.carOri = carOri;
        this.speed = speed;
        this.displaySpeed = displaySpeed;
        this.speedLimit = speedLimit;
        this.roadName = roadName;
        this.tunnelName = tunnelName;
        this.bridgeName = bridgeName;
        this.drifting = drifting;
        this.gpsPredicting = gpsPredicting;
        this.routeLength = routeLength;
        this.travelledDistance = travelledDistance;
        this.turnIconProgress = turnIconProgress;
        this.turnIconDistance = turnIconDistance;
        this.suggestedMapScale = suggestedMapScale;
        this.hasTurn = hasTurn;
        this.curManeuverLength = curManeuverLength;
        this.distanceToTurn = distanceToTurn;
        this.nextRoadName = nextRoadName;
        this.turnDistanceStr = turnDistanceStr;
        this.signInfo = signInfo;
        this.currentSegmentIndex = currentSegmentIndex;
        this.maneuvers = maneuvers;
        this.turnIcon = turnIcon;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, and maneuvers is expanded through
        // Arrays.toString, which prints null for a null array. businessPointList is not included
        // in the output.
        return "NaviSessionData{" +
                "carPos=" + carPos +
                ", carOri=" + carOri +
                ", speed=" + speed +
                ", displaySpeed=" + displaySpeed +
                ", speedLimit=" + speedLimit +
                ", roadName='" + roadName + '\'' +
                ", tunnelName='" + tunnelName + '\'' +
                ", bridgeName='" + bridgeName + '\'' +
                ", drifting=" + drifting +
                ", gpsPredicting=" + gpsPredicting +
                ", routeLength=" + routeLength +
                ", travelledDistance=" + travelledDistance +
                ", turnIcon=" + turnIcon +
                ", turnIconProgress=" + turnIconProgress +
                ", turnIconDistance=" + turnIconDistance +
                ", suggestedMapScale=" + suggestedMapScale +
                ", hasTurn=" + hasTurn +
                ", curManeuverLength=" + curManeuverLength +
                ", distanceToTurn=" + distanceToTurn +
                ", nextRoadName='" + nextRoadName + '\'' +
                ", turnDistanceStr='" + turnDistanceStr + '\'' +
                ", signInfo=" + signInfo +
                ", currentSegmentIndex=" + currentSegmentIndex +
                ", maneuvers=" + Arrays.toString(maneuvers) +
                '}';
    }

    /**
     * Groups the constants for the signInfo field. The constants are compile-time constants, so
     * they are reached as NaviSessionData.SignInfo.IC without any instance, even though the class
     * is not static.
     */
    public class SignInfo {
        public static final int None = 0;
        public static final int IC = 1;
        public static final int Direction = 2;
    }
}
