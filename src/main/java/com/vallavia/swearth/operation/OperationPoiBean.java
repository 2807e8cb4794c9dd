/*
 * Holder for a named point: a name plus latitude and longitude, set once in the constructor and
 * only read afterwards.
 */
package com.vallavia.swearth.operation;

public class OperationPoiBean {

    private String mPoiName;
    private double mLat;
    private double mLon;

    /**
     * Argument order is name, then latitude, then longitude.
     */
    public OperationPoiBean(String poiName, double lat, double lon) {
        this.mPoiName = poiName;
        this.mLat = lat;
        this.mLon = lon;
    }

    public String getPoiName() {
        return mPoiName;
    }


    public double getLat() {
        return mLat;
    }

    public double getLon() {
        return mLon;
    }
}
