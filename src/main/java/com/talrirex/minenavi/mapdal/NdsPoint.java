package com.talrirex.minenavi.mapdal;

import android.graphics.Point;

/**
 * NDS 整数坐标点：x 为经度，y 为纬度，单位为 1/100000 度乘以 NDS_COORD_TIMES（即 360 度对应 2^32）
 */
public class NdsPoint {
    // 与 MineNaviUtil 相同的换算系数：1/100000 度对应的 NDS 单位
    private static final double NDS_COORD_TIMES = 119.30464711111111;
    // 经纬度与整数坐标之间的换算系数，同 Tools
    private static final double MAPFACTOR = 100000.0;

    public int x;
    public int y;

    public NdsPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * @param lon 经度（度）
     * @param lat 纬度（度）
     */
    public NdsPoint(double lon, double lat) {
        // Example: lon 1 gives 1 * 100000 * 119.3046 = 11930464.7, rounded to 11930465. Lon 180
        // rounds to 2^31, which the int cast wraps to -2^31, the value for -180.
        this.x = (int) Math.round(lon * MAPFACTOR * NDS_COORD_TIMES);
        this.y = (int) Math.round(lat * MAPFACTOR * NDS_COORD_TIMES);
    }

    /**
     * @param point 世界坐标（1/100000 度）
     */
    public NdsPoint(Point point) {
        // Expects 1/100000 degree units: 100000 becomes 11930465.
        this.x = (int) Math.round(point.x * NDS_COORD_TIMES);
        this.y = (int) Math.round(point.y * NDS_COORD_TIMES);
    }

    /**
     * @param point x 为经度、y 为纬度（度）
     */
    public NdsPoint(PointD point) {
        // x is read as longitude and y as latitude.
        this(point.x, point.y);
    }

    /**
     * 转为世界坐标（1/100000 度）
     */
    public Point toPoint() {
        // Rounds back to whole 1/100000 degrees: 11930465 gives 100000.
        return new Point((int) Math.round(x / NDS_COORD_TIMES), (int) Math.round(y / NDS_COORD_TIMES));
    }

    /**
     * 转为经纬度，x 为经度、y 为纬度（度）
     */
    public PointD toPointD() {
        // No rounding here, so the fraction that toPoint drops is kept.
        return new PointD(x / NDS_COORD_TIMES / MAPFACTOR, y / NDS_COORD_TIMES / MAPFACTOR);
    }

    @Override
    public String toString() {
        return "NdsPoint(" + x + ", " + y + ")";
    }
}
