/*
 * Mutable settings that MineLocationManager.start reads on each start: interval and distance for
 * each platform provider, coordinate type, station-service interval, URL and headers, and the
 * simulator host. The protected fields are read directly by the manager from the same package.
 */
package com.talrirex.minenavi.location;

import com.talrirex.minenavi.mapdal.CoordType;

import java.util.HashMap;
import java.util.Map;

public class MineLocationOptions {
    protected CoordType coordType = CoordType.WGS84;
    /**
     * Passed to requestLocationUpdates as minTime in ms and minDistance in metres; a distance of 0
     * means updates are driven by time alone.
     */
    private long gpsInterval = 1000;
    private float gpsDistance = 0;
    private long netWorkInterval = 8000;
    private float netWorkDistance = 0;
    protected long stationInterval = 5000;
    protected String stationUrl = "http://203.0.113.10:8021/position/";
    /**
     * The setter stores the given map and the getter returns that same object, so edits through
     * either show up at the next start.
     */
    protected Map<String,String> stationHeaders = new HashMap<String, String>();
    /**
     * There is no default; simTool mode connects to this host, so setSimToolIp must come before
     * start.
     */
    protected String ip;

    public CoordType getCoordType() {
        return coordType;
    }

    public void setCoordType(CoordType coordType) {
        this.coordType = coordType;
    }

    public void setGpsInterval(long interval) {
        gpsInterval = interval;
    }

    public long getGpsInterval() {
        return gpsInterval;
    }

    public long getNetWorkInterval() {
        return netWorkInterval;
    }

    public void setNetWorkInterval(long interval) {
        netWorkInterval = interval;
    }

    public void setStationInterval(long interval) {
        stationInterval = interval;
    }

    public long getStationInterval() {
        return stationInterval;
    }

    public void setGpsDistance(float distance) {
        gpsDistance = distance;
    }

    public float getGpsDistance() {
        return gpsDistance;
    }

    public void setNetWorkDistance(float distance) {
        netWorkDistance = distance;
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

    public void setSimToolIp(String ip) {
        this.ip = ip;
    }

    public String getSimToolIp() {
        return this.ip;
    }

}
