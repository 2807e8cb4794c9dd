/*
 * Geometry helpers for measured shapes. The area is computed on a sphere in square metres, the
 * centre of gravity treats degrees as flat x and y, and the nearest-edge search works in screen
 * pixels. The polygon always closes from the last point back to the first.
 */
package com.vallavia.swearth.utils;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.LatLng;

import java.util.List;

/**
 * 测量计算：多边形面积、重心、点到多边形最近的边
 */
public class MeasureUtils {

    private static final double EARTH_RADIUS = 6378137.0;//地球半径（米）

    /**
     * Area of the polygon on the sphere (the ring closes from the last point back to the first).
     *
     * @return 面积（平方米）；少于三个点时为 0
     */
    public static double calculatePolygonArea(List<LatLng> points) {
        int size = points.size();
        if (size < 3) {
            return 0;
        }
        double total = 0;
        // Starting from the last point makes the first loop pass cover the closing edge from the
        // last point to the first.
        LatLng prev = points.get(size - 1);
        // tan of half the colatitude (the angle from the north pole) is used in the spherical
        // excess formula for the triangle each edge forms with the pole.
        double prevTanLat = Math.tan((Math.PI / 2 - Math.toRadians(prev.latitude)) / 2);
        double prevLng = Math.toRadians(prev.longitude);
        // Sums the signed areas of the triangles each edge forms with the north pole.
        for (LatLng point : points) {
            double tanLat = Math.tan((Math.PI / 2 - Math.toRadians(point.latitude)) / 2);
            double lng = Math.toRadians(point.longitude);
            double deltaLng = lng - prevLng;
            double t = tanLat * prevTanLat;
            total += 2 * Math.atan2(t * Math.sin(deltaLng), 1 + t * Math.cos(deltaLng));
            prevTanLat = tanLat;
            prevLng = lng;
        }
        // The sum is in steradians on the unit sphere, and R squared turns it into square metres;
        // abs makes clockwise and counter-clockwise rings give the same result.
        return Math.abs(total * EARTH_RADIUS * EARTH_RADIUS);
    }

    /**
     * 多边形重心；面积为 0（点共线或少于三个点）时取各点的平均位置
     */
    public static LatLng getCenterOfGravityPoint(List<LatLng> points) {
        double area = 0;
        double lat = 0;
        double lng = 0;
        int size = points.size();
        for (int i = 0; i < size; i++) {
            LatLng p = points.get(i);
            LatLng q = points.get((i + 1) % size);
            // Shoelace cross product with longitude as x and latitude as y; the summed area is
            // twice the signed area, hence 3 * area below instead of 6 * A.
            double cross = p.longitude * q.latitude - q.longitude * p.latitude;
            area += cross;
            lng += (p.longitude + q.longitude) * cross;
            lat += (p.latitude + q.latitude) * cross;
        }
        // Worked example: lng/lat square (0,0), (2,0), (2,2), (0,2) gives area 8 and sums 24 and
        // 24, so the centre is 24/24 = (1, 1).
        if (area == 0) {
            for (LatLng p : points) {
                lat += p.latitude;
                lng += p.longitude;
            }
            return new LatLng(lat / size, lng / size);
        }
        return new LatLng(lat / (3 * area), lng / (3 * area));
    }

    /**
     * 点到多边形最近的边
     *
     * @return 最近的边的起点下标 i（边为 i 到 i+1，最后一条边回到第一个点）
     */
    public static int pintoToPolygonMinDist(Point point, List<Point> polygon) {
        int size = polygon.size();
        int minIndex = 0;
        double minDist = Double.MAX_VALUE;
        // Edge i runs from point i to point i+1 mod size. With strict less-than, ties keep the
        // lower index, and an empty polygon returns 0.
        for (int i = 0; i < size; i++) {
            double dist = pointToSegmentDist(point, polygon.get(i), polygon.get((i + 1) % size));
            if (dist < minDist) {
                minDist = dist;
                minIndex = i;
            }
        }
        return minIndex;
    }

    private static double pointToSegmentDist(Point p, Point a, Point b) {
        double dx = b.x - a.x;
        double dy = b.y - a.y;
        double lengthSquared = dx * dx + dy * dy;
        // t is where p projects onto line ab, as a fraction of the edge; a zero-length edge uses t
        // = 0, which is the distance to a.
        double t = lengthSquared == 0 ? 0 : ((p.x - a.x) * dx + (p.y - a.y) * dy) / lengthSquared;
        // Clamping to the range 0 to 1 measures to the nearest endpoint when the projection falls
        // outside the segment.
        t = Math.max(0, Math.min(1, t));
        return Math.hypot(p.x - (a.x + t * dx), p.y - (a.y + t * dy));
    }
}
