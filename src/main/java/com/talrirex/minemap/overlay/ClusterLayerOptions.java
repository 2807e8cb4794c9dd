/*
 * Holds the settings the cluster overlay reads: whether clustering is on, the cluster layer id, an
 * optional source layer, cluster icons keyed by point-count threshold, and label size and colour.
 * Most setters return the same instance for chaining.
 */
package com.talrirex.minemap.overlay;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

public class ClusterLayerOptions extends MarkerLayerOptions {

    /**
     * Stays false, and mClusterLayerId stays null, unless a varargs constructor turns clustering
     * on.
     */
    private Boolean mIsCluster = false;
    private String mClusterLayerId;
    private String mClusterSourceLayerId = null;
    private int mClusterMaxZoom = 15;
    private int mClusterRadius = 120;
    private Map<Integer, String> mClusterIcons;
    private float mClusterTextFontSize = 14;
    private int mClusterTextColor = Color.WHITE;

    public ClusterLayerOptions(String icon) {
        super(icon);
    }

    public ClusterLayerOptions(String sourceId, String icon) {
        super(sourceId, icon);
    }

    /**
     * @param isCluster
     * @param markerLayerId 第一个为点图层id，第二个为聚合图层id
     */
    public ClusterLayerOptions(Boolean isCluster, String... markerLayerId) {
        // At least one id must be passed, or indexing element 0 throws. Clustering turns on only
        // when isCluster is true, a second id is given and the != check on the first two ids
        // passes; the second id then names the cluster layer.
        super(markerLayerId[0]);
        if (isCluster && markerLayerId.length > 1 && markerLayerId[0] != markerLayerId[1]) {
            mClusterLayerId = markerLayerId[1];
            mIsCluster = true;
        }
    }

    /**
     * @param sourceId
     * @param isCluster
     * @param markerLayerId 第一个为点图层id，第二个为聚合图层id
     */
    public ClusterLayerOptions(String sourceId, Boolean isCluster, String... markerLayerId) {
        super(sourceId, markerLayerId[0]);
        if (isCluster && markerLayerId.length > 1 && markerLayerId[0] != markerLayerId[1]) {
            mClusterLayerId = markerLayerId[1];
            mIsCluster = true;
        }
    }

    public Boolean getIsCluster() {
        return mIsCluster;
    }

    public String getClusterLayerId() {
        return mClusterLayerId;
    }

    public ClusterLayerOptions clusterMaxZoom(int maxZoom) {
        this.mClusterMaxZoom = maxZoom;
        return this;
    }

    public int getClusterMaxZoom() {
        return this.mClusterMaxZoom;
    }

    public ClusterLayerOptions clusterRadius(int radius) {
        this.mClusterRadius = radius;
        return this;
    }

    public int getClusterRadius() {
        return this.mClusterRadius;
    }

    public ClusterLayerOptions icons(Map<Integer, String> icons) {
        // Stores a copy, so later edits to the caller's map do not change the icons; a null map
        // throws from the HashMap constructor.
        this.mClusterIcons = new HashMap<>(icons);
        return this;
    }

    public Map<Integer, String> getIcons() {
        return this.mClusterIcons;
    }

    public ClusterLayerOptions clusterTextFontSize(float fontSize) {
        this.mClusterTextFontSize = fontSize;
        return this;
    }

    public float getClusterTextFontSize() {
        return this.mClusterTextFontSize;
    }

    public ClusterLayerOptions clusterTextColor(int color) {
        this.mClusterTextColor = color;
        return this;
    }

    public int getClusterTextColor() {
        return this.mClusterTextColor;
    }

    /**
     * Returns nothing, unlike the other setters, so it cannot be chained.
     */
    public void clusterSourceLayerId(String layerId) {
        this.mClusterSourceLayerId = layerId;
    }

    public String getClusterSourceLayerId() {
        return this.mClusterSourceLayerId;
    }
}
