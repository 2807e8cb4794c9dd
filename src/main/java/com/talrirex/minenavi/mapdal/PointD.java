/*
 * Holds two mutable doubles; toString prints them as PointD(x, y) using Java's double text.
 */
package com.talrirex.minenavi.mapdal;

/**
 * 双精度坐标点，作经纬度使用时 x 为经度、y 为纬度
 */
public class PointD {
    public double x;
    public double y;

    public PointD(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "PointD(" + x + ", " + y + ")";
    }
}
