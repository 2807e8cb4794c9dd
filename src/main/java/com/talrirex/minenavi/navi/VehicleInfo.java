/*
 * Plain public fields with no validation. Numbers start at 0, booleans at false and plateNumber at
 * null until the caller fills them in.
 */
package com.talrirex.minenavi.navi;

/**
 * 车辆信息，货车算路时经 RoutePlan.setVehicleInfo 交给底层
 */
public class VehicleInfo {
    public float length;
    public float height;
    public float width;
    public int payload;
    public int axelWeight;
    public int axelCount;
    public int purpose;
    public boolean hasPassport;
    public int seatNum;
    public int truckLoadType;
    public int truckType;
    public int truckFunction;
    public int energyType;
    public int emissionStandard;
    public String plateNumber;
    public int plateColor;
    public boolean isTemporaryPlate;
}
