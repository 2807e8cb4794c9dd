/*
 * Carries the parameters that the query task serializes into one polygon request. The image type
 * picks the endpoint and filter, the polygon lists the area's vertices, and start goes at the top
 * level of the request.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.LatLng;

import java.util.ArrayList;
import java.util.List;

public class SiweiEathQuery {
    /**
     * Only 101 and 102 lead to a request; with any other value the task sends nothing and reports
     * error code 2.
     */
    protected int imageType = 101; //101 影像，102 数据服务
    protected int start = 0;
    /**
     * Sent as start_time and end_time only when the image type is 101.
     */
    protected String startTime = "2019-06-09 11:52:02";
    protected String endTime = "2019-09-09 11:52:02";
    protected String projection = "EPSG:4326"; //默认是EPSG:4326
    /**
     * Vertices are sent in list order, each with x from longitude and y from latitude. setPolygon
     * stores the given list itself.
     */
    protected List<LatLng> polygon = new ArrayList<>();

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getProjection() {
        return projection;
    }

    public void setProjection(String projection) {
        this.projection = projection;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    /**
     * The protected accessors limit image type and polygon to this package and subclasses.
     */
    protected int getImageType() {
        return imageType;
    }

    protected void setImageType(int imageType) {
        this.imageType = imageType;
    }

    protected List<LatLng> getPolygon() {
        return polygon;
    }

    protected void setPolygon(List<LatLng> polygon) {
        this.polygon = polygon;
    }
}
