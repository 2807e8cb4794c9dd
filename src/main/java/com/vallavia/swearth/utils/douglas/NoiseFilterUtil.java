package com.vallavia.swearth.utils.douglas;

import com.talrirex.minenavi.location.MineLocation;
import com.talrirex.minenavi.mapdal.LatLng;
import com.vallavia.swearth.utils.DistanceUtil;
import com.vallavia.swearth.utils.GpsUtil;

/**
 * 轨迹噪音点过滤
 */
public class NoiseFilterUtil {

    /**
     * A fix arrives in WGS84 and is compared in GCJ-02, the system of the track points.
     *
     * @param lastPoint   轨迹上一个点（GCJ-02）
     * @param location    新的定位
     * @param maxDistance 与上一个点的最大距离（米），更远的定位视为噪音
     * @return 新的定位点（GCJ-02）；噪音点返回 null
     */
    public static LatLng filterNoise(LatLng lastPoint, MineLocation location, double maxDistance) {
        if (location == null) {
            return null;
        }
        // Convert before measuring; comparing the raw WGS84 fix with a GCJ-02 point would add the
        // offset between the two systems to every distance.
        LatLng point = GpsUtil.gps84_To_Gcj02(location.getLatitude(), location.getLongitude());
        // lastPoint must be non-null; only location is checked.
        double distance = DistanceUtil.getDistance(lastPoint.latitude, lastPoint.longitude,
                point.latitude, point.longitude);
        // A fix exactly maxDistance away is kept; only a greater distance counts as noise.
        if (distance > maxDistance) {
            return null;
        }
        return point;
    }
}
