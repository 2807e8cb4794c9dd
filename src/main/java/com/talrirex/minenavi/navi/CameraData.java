/*
 * Holds one camera's data as public mutable fields: an android Point position, a type code, an
 * angle and a speed limit as shorts, three distances and a flag for user-defined cameras. The
 * constructor builds the Point from separate x and y values, and toString prints every field for
 * logging.
 */
package com.talrirex.minenavi.navi;

import android.graphics.Point;

/**
 * CameraData
 */
class CameraData {
    public Point position;

    public int type;                  //  摄像头类型

    public int absDistance;           //  摄像头距离导航的点的距离， ABSDISTANCE

    public short angle;                //  摄像头角度

    public short speedLimit;           //  限速速值，如果不存在则是0

    public int distance;              //  摄像头距离车辆现在位置的距离

    public int reportDistance;        //  摄像头播报距离

    public boolean isUserCamera;           // 是否自定义摄像头

    /**
     * 构造函数
     *
     * @param x
     * @param y
     * @param type
     * @param absDistance
     * @param angle
     * @param speedLimit
     * @param distance
     * @param reportDist
     * @param isUserCamera
     */
    protected CameraData(int x, int y, int type, int absDistance, short angle, short speedLimit, int distance, int reportDist, boolean isUserCamera) {
        // A new Point is made for each instance, so changing one CameraData's position never
        // affects another.
        this.position = new Point(x, y);
        this.type = type;
        this.absDistance = absDistance;
        this.angle = angle;
        this.speedLimit = speedLimit;
        this.distance = distance;
        this.reportDistance = reportDist;
        this.isUserCamera = isUserCamera;
    }

    @Override
    public String toString() {
        return "CameraData [position=" + position + ", type=" + type + ", absDistance=" + absDistance + ", angle="
                + angle + ", speedLimit=" + speedLimit + ", distance=" + distance + ", reportDistance=" + reportDistance
                + ", isUserCamera=" + isUserCamera + "]";
    }

}
