/*
 * Simplifies a polyline with the recursive Douglas-Peucker method. The point farthest from the
 * chord between the first and last points is found. If its distance exceeds dThreshold, the list
 * is split at that point and each half is simplified again; otherwise only the two endpoints are
 * kept. Distances come from H, which turns three DistanceUtil distances into a triangle height
 * using helen's area.
 */
package com.vallavia.swearth.utils.douglas;

import com.vallavia.swearth.utils.DistanceUtil;
import com.talrirex.minenavi.mapdal.LatLng;

import java.util.ArrayList;
import java.util.List;

public class DouglasPeuckerUtil {
    public static List<LatLng> DouglasPeucker(List<LatLng> allPoint, double dThreshold) {
        int iLen = allPoint.size();
        // With two points the loop below never runs and dMaxDis stays 0, so the endpoints are
        // returned; a one-point list returns that point twice, and an empty list makes get(0)
        // throw IndexOutOfBoundsException.
        int iCursor = iLen - 1;
        int i = 1;
        double dMaxDis = 0;
        int idx = 0;
        while (i < iCursor) {  // 求各点到首尾两点连线的距离，取距离最大的点及该最大距离
            double dis = H(allPoint.get(i), allPoint.get(0), allPoint.get(iCursor));
            if (dis > dMaxDis) {
                dMaxDis = dis;
                idx = i;
            }
            ++i;
        }

        List<LatLng> DouglasPointFilter = new ArrayList<>();

        if (dMaxDis > dThreshold) {
            List<LatLng> pList1 = new ArrayList<>();
            List<LatLng> pList2 = new ArrayList<>();
            for (int i1 = 0; i1 < iLen; ++i1) {
                // Example: five points with idx 2 give pList1 = p0..p2 and pList2 = p2..p4, so the
                // split point ends each half and starts the next.
                if (i1 <= idx) {
                    pList1.add(allPoint.get(i1));
                    if (i1 == idx) {
                        pList2.add(allPoint.get(i1));
                    }

                } else {
                    pList2.add(allPoint.get(i1));
                }
            }
            List<LatLng> resultList = new ArrayList<>();
            List<LatLng> resultList2 = new ArrayList<>();

            resultList = DouglasPeucker(pList1, dThreshold);
            resultList2 = DouglasPeucker(pList2, dThreshold);

            // 合并，去掉重复的分割点
            resultList2.remove(0);
            // Each recursive result starts with its input's first point, so index 0 of resultList2
            // is the split point already at the end of resultList.
            resultList.addAll(resultList2);
            DouglasPointFilter = resultList;

        } else {
            DouglasPointFilter.add(allPoint.get(0));
            DouglasPointFilter.add(allPoint.get(iCursor));
        }

        return DouglasPointFilter;
    }

    /**
     * 海伦公式求三角形的高，即 point 到 point1、point2 连线的距离
     */
    public static double H(LatLng point, LatLng point1, LatLng point2) {
        double a = DistanceUtil.getDistance(point1.latitude, point1.longitude, point2.latitude, point2.longitude);
        double b = DistanceUtil.getDistance(point.latitude, point.longitude, point1.latitude, point1.longitude);
        double c = DistanceUtil.getDistance(point.latitude, point.longitude, point2.latitude, point2.longitude);
        // A zero-length chord falls back to the distance from point to point1; otherwise the
        // height is twice the area over the base, e.g. b = 3, c = 4, a = 5 gives area 6 and height
        // 2.4.
        return a == 0 ? b : helen(b, c, a) * 2 / a;
    }


    /**
     * 已知三角形的三边长，求面积
     */
    public static double helen(double a, double b, double c) {
        double p = (a + b + c) / 2;
        return Math.sqrt((p - a) * p * (p - b) * (p - c));
    }

}
