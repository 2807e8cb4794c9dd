package com.talrirex.standin;

import android.graphics.Point;

import com.talrirex.minemap.geometry.CoordinateConverter;
import com.talrirex.minemap.geometry.LatLng;
import com.talrirex.minenavi.mapdal.DistanceStringInfo;
import com.talrirex.minenavi.util.MineNaviUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.math.BigDecimal;

/**
 * Stands in for the native engine's geodesy: WGS84 to GCJ-02 and back with the tree's Java
 * converter (com.talrirex.minemap.geometry.CoordinateConverter), great-circle distance between
 * world points (1/100000 degree) on a sphere of the WGS84 equatorial radius, and the distance as
 * text: metres below 1000 and kilometres with one decimal above (Chinese unit names, or m/km when
 * short), or feet below 0.1 mile and miles above for the English unit system.
 */
@Implements(MineNaviUtil.class)
public class ShadowMineNaviUtil {
    private static final double EARTH_RADIUS = 6378137.0;

    @Implementation
    protected static Point nativeEncryptPoint(int x, int y) {
        return convert(x, y, CoordinateConverter.CoordType.WGS84);
    }

    @Implementation
    protected static Point nativeDecryptPoint(int x, int y) {
        return convert(x, y, CoordinateConverter.CoordType.GCJ02);
    }

    /**
     * @param from the system the point is in; the point is converted to the other one
     */
    private static Point convert(int x, int y, CoordinateConverter.CoordType from) {
        LatLng latLng = new CoordinateConverter().from(from).coord(new LatLng(y / 1e5, x / 1e5)).convert();
        return new Point((int) Math.round(latLng.longitude * 1e5), (int) Math.round(latLng.latitude * 1e5));
    }

    @Implementation
    protected static double nativeDistanceF(int startX, int startY, int endX, int endY) {
        double lat1 = Math.toRadians(startY / 1e5);
        double lat2 = Math.toRadians(endY / 1e5);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians((endX - startX) / 1e5);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    @Implementation
    protected static int nativeDistance(int startX, int startY, int endX, int endY) {
        return (int) Math.round(nativeDistanceF(startX, startY, endX, endY));
    }

    /**
     * @param unitSystem MineNaviUtil.DistanceUnit: english gives feet/miles, any other metres/kilometres
     */
    @Implementation
    protected static DistanceStringInfo nativeDistance2String(int distance, int unitSystem, boolean bShort) {
        if (unitSystem == MineNaviUtil.DistanceUnit.english) {
            double miles = distance / 1609.344;
            if (miles < 0.1) {
                return new DistanceStringInfo(Math.round(distance / 0.3048) + "ft", MineNaviUtil.GisUnit.ft);
            }
            return new DistanceStringInfo(oneDecimal(miles) + (bShort ? "mi" : "mile"), MineNaviUtil.GisUnit.mi);
        }
        if (distance < 1000) {
            return new DistanceStringInfo(distance + (bShort ? "m" : "米"), MineNaviUtil.GisUnit.m);
        }
        return new DistanceStringInfo(oneDecimal(distance / 1000.0) + (bShort ? "km" : "公里"), MineNaviUtil.GisUnit.km);
    }

    private static String oneDecimal(double value) {
        return BigDecimal.valueOf(value).setScale(1, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }
}
