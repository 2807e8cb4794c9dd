/*
 * Holds one track sample, a Point and an integer speed, in public mutable fields; toString prints
 * both under the label TripTrack.
 */
package com.talrirex.minenavi.navi;

import android.graphics.Point;

class TripTrackPoint {
    public TripTrackPoint(Point point, int speed) {
        this.point = point;
        this.speed = speed;
    }

    /**
     * 经纬点
     */
    public Point point;

    /**
     * 速度
     */
    public int speed;

    @Override
    public String toString() {
        return "TripTrack{" +
                "point=" + point +
                ", speed=" + speed +
                '}';
    }
}
