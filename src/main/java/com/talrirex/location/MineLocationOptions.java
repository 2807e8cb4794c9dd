/*
 * Mutable settings read by MineLocationManager.start: coordinate type, per-source update intervals
 * and distances, station endpoint and headers, and the simulator host. Every field starts at a
 * default, and the manager reads the protected ones directly.
 */
package com.talrirex.location;

import java.util.HashMap;
import java.util.Map;

public class MineLocationOptions {

    protected CoordType coordType = CoordType.WGS84;
    /**
     * Milliseconds, passed as minTime to requestLocationUpdates and used as the GPS spacing in the
     * manager's network filter.
     */
    private long gpsInterval = 1000;
    /**
     * Minimum movement passed to requestLocationUpdates; 0 requests updates regardless of
     * movement.
     */
    private float gpsDistance = 0;
    /**
     * The filters treat values of 3000 or less as 3000, but the platform receives them unchanged.
     */
    private long netWorkInterval = 8000;
    private float netWorkDistance = 0;
    /**
     * Passed to the station client and compared with millisecond gaps in the cell filter, where
     * values under 5000 count as 5000.
     */
    protected long stationInterval = 5000;
    protected String stationUrl = "http://203.0.113.10:8021/position/";
    /**
     * Each entry becomes a station client header at start; it must not be null when a station
     * source starts.
     */
    protected Map<String, String> stationHeaders = new HashMap<String, String>();
    /**
     * Host for the simulator socket, read when the simTool thread connects.
     */
    protected String ip;

    public CoordType getCoordType() {
        return coordType;
    }

    public void setCoordType(CoordType coordType) {
        this.coordType = coordType;
    }

    public void setGpsInterval(long gpsInterval) {
        this.gpsInterval = gpsInterval;
    }

    public long getGpsInterval() {
        return gpsInterval;
    }

    public long getNetWorkInterval() {
        return netWorkInterval;
    }

    public void setNetWorkInterval(long netWorkInterval) {
        this.netWorkInterval = netWorkInterval;
    }

    public void setStationInterval(long stationInterval) {
        this.stationInterval = stationInterval;
    }

    public long getStationInterval() {
        return stationInterval;
    }

    public void setGpsDistance(float gpsDistance) {
        this.gpsDistance = gpsDistance;
    }

    public float getGpsDistance() {
        return gpsDistance;
    }

    public void setNetWorkDistance(float netWorkDistance) {
        this.netWorkDistance = netWorkDistance;
    }

    public float getNetWorkDistance() {
        return netWorkDistance;
    }

    public String getStationUrl() {
        return stationUrl;
    }

    public void setStationUrl(String stationUrl) {
        this.stationUrl = stationUrl;
    }

    public Map<String, String> getStationHeaders() {
        return stationHeaders;
    }

    public void setStationHeaders(Map<String, String> stationHeaders) {
        this.stationHeaders = stationHeaders;
    }

    public void setSimToolIp(String ip){
        this.ip=ip;
    }

    public String getSimToolIp(){
        return ip;
    }
}
