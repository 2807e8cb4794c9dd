/*
 * Holds the data for one sub-POI: plain setters fill the fields, getters read them, and toString
 * prints the identifying fields for logs.
 */
package com.talrirex.minenavi.mapdal;

import com.talrirex.minenavi.poiquery.LatLonPoint;

/**
 * 子POI，由在线检索结果的 subpois 填充
 */
public class SubPoiItem {
    /**
     * poiId and typeCode have setters but no getters, so toString is the only code here that reads
     * them.
     */
    private String poiId;
    private String title;
    private String subName;
    private String subTypeDes;
    private String typeCode;
    private String snippet;
    /**
     * distance starts at 0 and latLonPoint at null until they are set; no unit conversion happens
     * here.
     */
    private int distance;
    private LatLonPoint latLonPoint;

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getSubTypeDes() {
        return subTypeDes;
    }

    public void setSubTypeDes(String subTypeDes) {
        this.subTypeDes = subTypeDes;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public void setLatLonPoint(LatLonPoint latLonPoint) {
        this.latLonPoint = latLonPoint;
    }

    @Override
    public String toString() {
        // String fields are quoted, and a null one prints as 'null'; subTypeDes and snippet are
        // left out, and latLonPoint prints through its own toString.
        return "SubPoiItem{poiId='" + poiId + "', title='" + title + "', subName='" + subName + "', typeCode='" + typeCode
                + "', distance=" + distance + ", latLonPoint=" + latLonPoint + "}";
    }
}
