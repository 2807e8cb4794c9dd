/*
 * Estimates the area of a polygon given as a list of {longitude, latitude} points in degrees,
 * treated as a closed ring. calculateArea first computes a flat-projection area with the shoelace
 * formula. If that exceeds 1,000,000 m², it replaces it with a spherical-excess estimate built
 * from great-circle bearings at each vertex. The square-meter figure is then scaled by
 * 1500/1,000,000 and rounded to one decimal; main runs this on a five-point sample.
 */
package com.vallavia.swearth.utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 计算polygon面积
 *
 */
public class PolygonArea {
    /**
     * Mean earth radius; metersPerDegree follows as 2π·6371000/360 ≈ 111,195 m per degree, used
     * for latitude directly and for longitude after scaling by cos(latitude).
     */
    private static double earthRadiusMeters = 6371000;
    private double metersPerDegree = 2 * Math.PI * earthRadiusMeters / 360.0;
    private double radiansPerDegree = Math.PI / 180.0;
    private double degreesPerRadian = 180.0 / Math.PI;

    /**
     * The ring is closed by wrapping indices modulo the list size, so the first point is not
     * repeated at the end; lists of 0, 1 or 2 points yield 0.0.
     */
    public double calculateArea(List<double[]> mList) {
        //判断传入数据集合长度
        if (mList.size() > 2) {
            //计算平面面积（平方米）
            double m_AreaM2 = PlanarPolygonAreaMeters2(mList);
            //如果大于1000000平方米，则计算球体面积，小于则直接使用平面面积
            if (m_AreaM2 > 1000000) {
                m_AreaM2 = SphericalPolygonAreaMeters2(mList);
            }
            // Worked values: 2,000,000 m² gives 3000.0 and 1,000 m² gives 1.5; new
            // BigDecimal(double) keeps the exact binary value of the product before HALF_UP
            // rounding.
            BigDecimal bigDecimal = new BigDecimal((m_AreaM2 * 1500) / 1000000);
            //保留一位小数，四舍五入
            return bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

        }
        //如果小于三个点的集合则面积为0
        else {
            return 0.0;
        }
    }

    /**
     * Sums the turning angle at every vertex, subtracts (n−2)·180° to get the spherical excess in
     * degrees, then converts the excess to an area on the sphere.
     */
    private double SphericalPolygonAreaMeters2(List<double[]> mList) {
        double m_Area = 0.0;
        for (int i = 0; i < mList.size(); i++) {
            // Each term is the angle at vertex i+1 between its neighbours i and i+2, so with
            // wrapping every vertex is visited exactly once.
            m_Area += Angle(mList.get(i), mList.get((i + 1) % (mList.size())), mList.get((i + 2) % (mList.size())));
        }
        double diff = 180.0d * (mList.size() - 2);
        m_Area -= diff;

        // Two range corrections on the excess; values of exactly 300 or 420 match neither branch
        // and pass through unchanged.
        if (m_Area > 420) {
            m_Area = (360.0 * (mList.size())) - m_Area - diff - diff;
        } else if ((m_Area > 300) && (m_Area < 420)) {
            m_Area = Math.abs(360.0 - m_Area);
        }
        // Excess in radians times R²; for example, an excess of 0.5° gives 0.0087266 · 4.0590e13 ≈
        // 3.54e11 m².
        return m_Area * radiansPerDegree * earthRadiusMeters * earthRadiusMeters;
    }

    private double Angle(double[] x0, double[] x1, double[] x2) {
        // The difference of the bearings from the middle point to its two neighbours is wrapped
        // into [0, 360): 10 − 350 = −340 becomes 20.
        double dRet = (Bearing(x1, x0) - Bearing(x1, x2));
        if (dRet < 0) {
            dRet = dRet + 360;
        }
        return dRet;
    }

    /**
     * 获取两个经纬度差的角度
     *
     * @param x0 第一个点
     * @param x1 第二个点
     * @return 返回两点间夹角角度值
     */
    private double Bearing(double[] x0, double[] x1) {
        double lat1 = x0[1] * radiansPerDegree;
        double long1 = x0[0] * radiansPerDegree;
        double lat2 = x1[1] * radiansPerDegree;
        double long2 = x1[0] * radiansPerDegree;

        // Because dLon is long1 − long2 and atan2 is negated, the two sign flips cancel, giving
        // the usual initial bearing from x0 to x1.
        double dLon = long1 - long2;
        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = (Math.cos(lat1) * Math.sin(lat2))
                - (Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon));

        double brng = -Math.atan2(y, x);
        // Folds atan2's (−π, π] output into [0, 2π) before converting to degrees.
        if (brng < 0) {
            brng = 2 * Math.PI + brng;
        }
        return brng * degreesPerRadian;

    }

    /**
     * Projects each vertex to meters, with x = lon·metersPerDegree·cos(lat) and y =
     * lat·metersPerDegree, then applies the shoelace sum.
     */
    private double PlanarPolygonAreaMeters2(List<double[]> mList) {
        double a = 0;
        for (int i = 0; i < mList.size(); i++) {
            // The cosine uses each vertex's own latitude, so east-west spacing shrinks toward the
            // poles.
            double xf = mList.get(i)[0] * metersPerDegree * Math.cos(mList.get(i)[1] * radiansPerDegree);
            double yf = mList.get(i)[1] * metersPerDegree;

            double xc = mList.get((i + 1) % (mList.size()))[0] * metersPerDegree * Math.cos(mList.get((i + 1) % (mList.size()))[1] * radiansPerDegree);
            double yc = mList.get((i + 1) % (mList.size()))[1] * metersPerDegree;

            a += xf * yc - xc * yf;
        }
        // Taking the absolute value makes the result the same for clockwise and counter-clockwise
        // vertex order.
        return Math.abs(a / 2);
    }

    /**
     * Parses a "lon,lat;lon,lat;..." string into points and prints each as "lat,lon" before
     * computing the area.
     */
    public static void main(String[] args) {
        List<double[]> mList = new ArrayList<double[]>();
        String path = "112.5293197631836,37.868892669677734;112.5170669555664,37.8605842590332;112.52099609375,37.849857330322266;112.54137420654297,37.85125732421875;112.53511810302734,37.858699798583984";
        String[] urlList = path.split(";");
        for (String m_Point : urlList) {
            String[] s_Point_urls = m_Point.split(",");
            mList.add(new double[]{Double.parseDouble(s_Point_urls[0]), Double.parseDouble(s_Point_urls[1])});
            System.out.println(s_Point_urls[1] + "," + s_Point_urls[0]);

        }
        PolygonArea polygonArea = new PolygonArea();
        polygonArea.calculateArea(mList);
    }

}
