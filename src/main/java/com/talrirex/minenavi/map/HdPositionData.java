/*
 * Reusable holder for one positioning sample. The no-arg constructor leaves every number at 0 and
 * pos null. set then overwrites all ten fields in one call, so one instance can carry successive
 * fixes. toString prints each field, showing pos through its own toString, or as null before set
 * is called.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.NdsPoint;

class HdPositionData {
    public long timestamp;  //时间戳
    public NdsPoint pos;  //位置
    public double altitude;
    public double speed;
    public double roll;
    public double pitch;
    public double heading;  //朝向
    public double xAcceleration;  // x加速度
    public double yAcceleration;  // y加速度
    public double zAcceleration;  // z加速度

    public HdPositionData() {

    }

    /**
     * 定位参数
     * @param timestamp   时间戳
     * @param pos    经纬度位置
     * @param altitude  海拔
     * @param speed 速度
     * @param heading   朝向
     * @param xAcceleration  x加速度
     * @param yAcceleration  y加速度
     * @param zAcceleration z加速度
     */
    public void set(long timestamp, NdsPoint pos, double altitude, double speed, double roll, double pitch, double heading,
                    double xAcceleration, double yAcceleration, double zAcceleration) {
        this.timestamp = timestamp;
        // pos keeps the caller's NdsPoint reference rather than a copy, so a later change to that
        // point also shows in this sample.
        this.pos = pos;
        this.altitude = altitude;
        this.speed = speed;
        this.roll = roll;
        this.pitch = pitch;
        this.heading = heading;
        this.xAcceleration = xAcceleration;
        this.yAcceleration = yAcceleration;
        this.zAcceleration = zAcceleration;

    }

    @Override
    public String toString() {
        return "HdPositionData{" +
                "timestamp=" + timestamp +
                ", pos=" + pos +
                ", altitude=" + altitude +
                ", speed=" + speed +
                ", roll=" + roll +
                ", pitch=" + pitch +
                ", heading=" + heading +
                ", xAcceleration=" + xAcceleration +
                ", yAcceleration=" + yAcceleration +
                ", zAcceleration=" + zAcceleration +
                '}';
    }
}
