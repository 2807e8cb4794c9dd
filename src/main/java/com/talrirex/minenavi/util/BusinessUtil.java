/*
 * Measures how far along a polyline of LatLng points the point nearest to a given location lies.
 * computeFootPointDistance projects the location onto each segment with getClosestPoint, compares
 * screen-point distances from Tools.latLngToPoint and MineNaviUtil.distance, and sums segment
 * lengths up to the nearest projection. The projection helpers treat longitude as X and latitude
 * as Y and use dot products to decide whether the foot falls before, on or past a segment.
 */
package com.talrirex.minenavi.util;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.LatLng;

/**
 * 公共用工具类
 *
 */
public class BusinessUtil {

    /**
     * 根据点列表和途经点计算到达该途经点的距离
     *
     * @param myLocation 我的位置
     * @param listPoints 点列表
     * @return 到达该途经点的距离（米）
     */
    public static int computeFootPointDistance(LatLng myLocation, LatLng listPoints[]) {
        int distance = 0;
        double minDistance = Double.MAX_VALUE;
        LatLng turnPoint = null;
        int index = 0;
        // Needs at least two points; with fewer the loop never runs, turnPoint stays null and an
        // AssertionError is thrown. Ties keep the earlier segment because the test is strict.
        for (int i = 0; i < listPoints.length - 1; ++i) {
            LatLng downLatLng = listPoints[i];
            LatLng upLatLng = listPoints[i + 1];

            LatLng footPoint = getClosestPoint(myLocation, downLatLng, upLatLng);
            Point myLocationPoint = Tools.latLngToPoint(myLocation);
            Point footPointPoint = Tools.latLngToPoint(footPoint);

            double mindis = MineNaviUtil.distance(myLocationPoint, footPointPoint);//计算我的位置到点列表的最短距离
            if (mindis < minDistance) {
                minDistance = mindis;
                turnPoint = footPoint;
                index = i;
            }
        }

        if (turnPoint == null) {
            throw new AssertionError();
        }
        // A foot at the first point counts as 0 and one at the last point as the whole polyline
        // length; otherwise the full segments before index plus the part of segment index up to
        // the foot are summed.
        if (!myLocation.equals(listPoints[0]) && turnPoint.equals(listPoints[0])) {//根据最短垂足点，计算距离列表最短垂足点的距离
            distance = 0;
        } else if (!myLocation.equals(listPoints[listPoints.length - 1])
                && turnPoint.equals(listPoints[listPoints.length - 1])) {
            for (int i = 0; i < listPoints.length - 1; i++) {
                // The compound assignment casts each running sum back to int, dropping the
                // fraction at every step.
                distance += MineNaviUtil.distance(Tools.latLngToPoint(listPoints[i]), Tools.latLngToPoint(listPoints[i + 1]));
            }
        } else {
            for (int i = 0; i < index; i++) {
                distance += MineNaviUtil.distance(Tools.latLngToPoint(listPoints[i]), Tools.latLngToPoint(listPoints[i + 1]));
            }

            distance += MineNaviUtil.distance(Tools.latLngToPoint(listPoints[index]), Tools.latLngToPoint(turnPoint));
        }

        return distance;
    }

    /**
     * 获取点到线的最短距离点
     *
     * @param myPoint     点
     * @param segPoint0 线坐标点0
     * @param segPoint1 线坐标点1
     * @return 距离点
     */
    public static LatLng getClosestPoint(LatLng myPoint, LatLng segPoint0, LatLng segPoint1) {
        return closestPoint(myPoint.longitude, myPoint.latitude, segPoint0.longitude, segPoint0.latitude, segPoint1.longitude, segPoint1.latitude);
    }

    public static LatLng closestPoint(double pX, double pY, double p1X, double p1Y,
                                      double p2X, double p2Y) {
        double delta_x = p2X - p1X;
        double delta_y = p2Y - p1Y;

        // The first test is negative when the foot lies before p1 and the second when it lies past
        // p2; Com_CalcProDistPnt2Seg uses the same two tests.
        if (DotMultiply(p2X, p2Y, p1X, p1Y, pX, pY, p1X, p1Y) < 0)// 投影落在p1之外时return p1
        {
            return new LatLng(p1Y, p1X);
        }
        if (DotMultiply(p1X, p1Y, p2X, p2Y, pX, pY, p2X, p2Y) < 0)// 投影落在p2之外时return p2
        {
            return new LatLng(p2Y, p2X);
        }

        // Projects p onto the infinite line: for p1 (0,0), p2 (2,0) and p (1,1), norm_S is 4, ps
        // is 2 and ys is 0, giving x 1 and y 0.
        double norm_S = delta_x * delta_x + delta_y * delta_y;
        double ps = delta_x * pX + delta_y * pY;
        double ys = p2Y * p1X - p1Y * p2X;
        double y = Math.abs((delta_y * ps - delta_x * ys) / norm_S);
        double x = Math.abs((delta_x * ps + delta_y * ys) / norm_S);

        // The result is built latitude first, so y precedes x.
        return new LatLng(y, x);
    }

    /**
     * 求解一点在一条线段上的投影位置关系
     *
     * @param pX  点的经度
     * @param pY  点的纬度
     * @param p1X 线的起点经度
     * @param p1Y 线的起点纬度
     * @param p2X 线的止点经度
     * @param p2Y 线的止点纬度
     * @return -1 投影在起点之外, 1 投影在止点之外, 0 投影在线段上
     */
    public static int Com_CalcProDistPnt2Seg(double pX, double pY, double p1X, double p1Y,
                                             double p2X, double p2Y) {
        if (DotMultiply(p2X, p2Y, p1X, p1Y, pX, pY, p1X, p1Y) < 0) {
            return -1;
        } else if (DotMultiply(p1X, p1Y, p2X, p2Y, pX, pY, p2X, p2Y) < 0) {
            return 1;
        } else {
            return 0;
        }
    }

    // a->b与c->d点乘
    public static double DotMultiply(double aX, double aY, double bX, double bY, double cX,
                                     double cY, double dX, double dY) {
        return (bX - aX) * (dX - cX) + (bY - aY) * (dY - cY);
    }
}
