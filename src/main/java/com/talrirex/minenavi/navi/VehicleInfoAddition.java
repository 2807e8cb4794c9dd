/*
 * Adds body-geometry measurements to VehicleInfo, and the steering lock angle starts at 34.
 */
package com.talrirex.minenavi.navi;

public class VehicleInfoAddition extends VehicleInfo {
    public int steeringLockAngle = 34;
    public float frontOverLangLength;
    public float  rearOverLangLength;
    public float  wheelBaseLength;
    public float  wheelTreadWidth;
    public float  groundClearanceLength;
}
