/*
 * Tests a closed ring of LatLng points for self-intersection by counting every pair of edges whose
 * segments touch or cross. Adjacent edges always touch at their shared vertex, so the count is
 * compared with the number of points. checkLineIntersect does a bounding-box rejection followed by
 * two straddle tests built on mult, the 2D cross product.
 */
package com.vallavia.swearth.utils;

import com.talrirex.minenavi.mapdal.LatLng;

import java.util.List;

/**
 * 判断自相交 自重合 

 */

public class SelfOfPolygons {
    /**
     * 检查线面是否相交
     *
     * @param mList 线集合
     * @return 是否相交
     */
    public static boolean checkPointContactUtil(List<LatLng> mList) {
        boolean isContactTo = false;
        // Rings with fewer than three points return true without any testing.
        if (mList.size() < 3) {
            isContactTo = true;
        } else {
            int contactPointM = 0;
            for (int i = 0; i < mList.size() - 1; i++) {
                LatLng m_Lay0 = new LatLng(mList.get(i).latitude, mList.get(i).longitude);
                LatLng m_Lay1 = new LatLng(mList.get(i + 1).latitude, mList.get(i + 1).longitude);
                // Pairs edge i→i+1 with every later edge, including the closing edge from the last
                // point back to the first, so each pair is tested once.
                for (int y = i + 1; y < mList.size(); y++) {
                    LatLng m_Lx0 = new LatLng(mList.get(y).latitude, mList.get(y).longitude);
                    LatLng m_Lx1;
                    if (y == mList.size() - 1) {
                        m_Lx1 = new LatLng(mList.get(0).latitude, mList.get(0).longitude);
                    } else {
                        m_Lx1 = new LatLng(mList.get(y + 1).latitude, mList.get(y + 1).longitude);
                    }
                    boolean isContactToo = checkLineIntersect(m_Lay0, m_Lay1, m_Lx0, m_Lx1);
                    if (isContactToo) {

                        contactPointM++;

                    }
                }
            }
            // For a square, the four adjacent-edge contacts give a count of 4, which is not above
            // n = 4, so the result is true. A bowtie adds one crossing, giving a count of 5 and a
            // result of false.
            if (contactPointM > mList.size()) {
                isContactTo = false;
            } else {
                isContactTo = true;
            }
        }
        return isContactTo;
    }

    private static boolean checkLineIntersect(LatLng m_Lay0, LatLng m_Lay1, LatLng m_Lx0, LatLng m_Lx1) {
        if (Math.max(m_Lay0.latitude, m_Lay1.latitude) < Math.min(m_Lx0.latitude, m_Lx1.latitude)) {
            return false;
        }
        if (Math.max(m_Lay0.longitude, m_Lay1.longitude) < Math.min(m_Lx0.longitude, m_Lx1.longitude)) {
            return false;
        }
        if (Math.max(m_Lx0.latitude, m_Lx1.latitude) < Math.min(m_Lay0.latitude, m_Lay1.latitude)) {
            return false;
        }
        if (Math.max(m_Lx0.longitude, m_Lx1.longitude) < Math.min(m_Lay0.longitude, m_Lay1.longitude)) {
            return false;
        }
        // A negative product means the second segment's endpoints lie strictly on opposite sides
        // of the first segment's line, so they fail the straddle test. A zero product, from a
        // shared endpoint or collinear points, still counts as contact.
        if (mult(m_Lx0, m_Lay1, m_Lay0) * mult(m_Lay1, m_Lx1, m_Lay0) < 0) {
            return false;
        }
        if (mult(m_Lay0, m_Lx1, m_Lx0) * mult(m_Lx1, m_Lay1, m_Lx0) < 0) {
            return false;
        }
        return true;
    }

    /**
     * Cross product of (p1 − p0) and (p2 − p0), with latitude as the first axis. Its sign tells
     * which side of the line p0→p2 the point p1 falls on.
     */
    private static double mult(LatLng p1, LatLng p2, LatLng p0) {
        return (p1.latitude - p0.latitude) * (p2.longitude - p0.longitude)
                - (p2.latitude - p0.latitude) * (p1.longitude - p0.longitude);
    }
}
