/*
 * Configuration for IndoorLayer: URL templates for the building id, building info and timestamp
 * requests, the poll interval, and the screen box used to decide whether floor selection is shown.
 * Setters return the receiver so calls can be chained.
 */
package com.talrirex.minemap.overlay;

import android.graphics.RectF;

public class IndoorLayerOptions {
    private String buildingIdUrl = "http://203.0.113.10:10888/getBuildingId/lon={x}&lat={y}";
    private String buildingInfoUrl = "http://203.0.113.10:10888/getBuildingInfo/{buildingId}";
    /**
     * Null by default, which turns timestamp polling off in IndoorLayer.
     */
    private String timestampUrl = null;

    /**
     * Poll interval in milliseconds, one minute by default.
     */
    private int rote = 60 * 1000;
    private RectF box;

    public IndoorLayerOptions(RectF box) {
        this.box = box;
    }

    public IndoorLayerOptions buildingIdUrl(String value) {
        this.buildingIdUrl = value;
        return this;
    }

    public String getBuildingIdUrl() {
        return this.buildingIdUrl;
    }

    public IndoorLayerOptions buildingInfoUrl(String value) {

        this.buildingInfoUrl = value;
        return this;
    }

    public String getBuildingInfoUrl() {
        return this.buildingInfoUrl;
    }

    public IndoorLayerOptions timestampUrl(String value) {
        this.timestampUrl = value;
        return this;
    }

    public String getTimestampUrl() {
        return this.timestampUrl;
    }

    public RectF getBox(){
        return this.box;
    }

    public int getRefreshRote(){
        return this.rote;
    }

    /**
     * Takes seconds and stores milliseconds, so 30 becomes 30000. Values above 2147483 overflow
     * the int.
     */
    public IndoorLayerOptions refreshRote(int value) {
        rote = value * 1000;
        return this;
    }
}
