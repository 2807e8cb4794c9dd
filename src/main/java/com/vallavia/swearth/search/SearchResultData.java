/*
 * Mutable holder for one search result: name, type and description are fixed at construction,
 * while coordinates, boundary and a replacement description are set afterwards through setters.
 * Until setLat and setLon are called the coordinates read as 0.0, and the boundary stays null
 * until setBoundary runs.
 */
package com.vallavia.swearth.search;

public class SearchResultData {
    private String mBoundary;
    private String mDesc;
    private double mLat;
    private double mLon;
    private String mName;
    private String mType;

    public SearchResultData(String name, String type, String desc) {
        this.mName = name;
        this.mType = type;
        this.mDesc = desc;
    }

    public String getName() {
        return this.mName;
    }

    public String getType() {
        return this.mType;
    }

    public double getLat() {
        return this.mLat;
    }

    public void setLat(double lat) {
        this.mLat = lat;
    }

    public double getLon() {
        return this.mLon;
    }

    public void setLon(double lon) {
        this.mLon = lon;
    }

    public String getDesc() {
        return this.mDesc;
    }

    public void setDesc(String desc) {
        this.mDesc = desc;
    }

    public String getBoundary() {
        return this.mBoundary;
    }

    public void setBoundary(String boundary) {
        this.mBoundary = boundary;
    }
}
