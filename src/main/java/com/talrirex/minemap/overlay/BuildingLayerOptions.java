/*
 * Holds the settings a BuildingLayer reads: layer-wide opacity, vertical gradient, color and
 * heights, plus a list of BuildingItem entries kept by FunctionOptions. Setters return this so
 * calls can be chained. The layer-wide color and heights apply to GeoJSON or tile sources, while
 * each BuildingItem's own values apply otherwise.
 */
package com.talrirex.minemap.overlay;

import android.graphics.Color;

import com.google.gson.JsonObject;
import com.talrirex.minemap.base.FunctionOptions;
import com.talrirex.minemap.geometry.LatLng;

import java.util.List;

/**
 * 建筑物图层的配置
 */
public class BuildingLayerOptions extends FunctionOptions<BuildingLayerOptions.BuildingItem> {
    /**
     * Opacity is applied in every source mode; 1.0 means fully opaque.
     */
    private Double mOpacity = 1.0;
    private int mColor = Color.GRAY;
    /**
     * Both heights default to 0, so an unset height gives a flat extrusion.
     */
    private float mHeight = 0f;
    private float mBaseHeight = 0f;
    private boolean mVerticalGradient;

    public BuildingLayerOptions(String sourceLayer) {
        super(sourceLayer);
    }

    public BuildingLayerOptions(String sourceLayer, String filter) {
        super(sourceLayer, filter);
    }

    public BuildingLayerOptions(String sourceLayer, List<BuildingItem> items) {
        super(sourceLayer);
        // Items go through the base class setAll, the same store that BuildingLayer.getFeatures
        // later reads through getItems.
        this.setAll(items);
    }

    public BuildingLayerOptions opacity(Double opacity) {
        mOpacity = opacity;
        return this;
    }

    public Double getOpacity() {
        return mOpacity;
    }


    public BuildingLayerOptions verticalGradient(boolean verticalGradient) {
        mVerticalGradient = verticalGradient;
        return this;
    }

    public boolean isVerticalGradient() {
        return mVerticalGradient;
    }

    public BuildingLayerOptions color(int color) {
        mColor = color;
        return this;
    }

    public int getColor() {
        return mColor;
    }

    public BuildingLayerOptions height(float height) {
        mHeight = height;
        return this;
    }

    public float getHeight() {
        return mHeight;
    }

    public BuildingLayerOptions baseHeight(float baseHeight) {
        mBaseHeight = baseHeight;
        return this;
    }

    public float getBaseHeight() {
        return mBaseHeight;
    }

    /**
     * 建筑物数据属性
     */
    public static class BuildingItem {
        /**
         * Per-building style values, written into the feature properties by
         * BuildingLayer.getFeatures.
         */
        private int mColor = Color.GRAY;
        private float mHeight = 0f;
        private float mBaseHeight = 0f;
        /**
         * Outer ring vertices; a building with null points is skipped when features are built.
         */
        private List<LatLng> mPoints;
        /**
         * Each inner list is one hole ring, closed in the same way as the outer ring.
         */
        private List<List<LatLng>> mHolePoints;
        /**
         * Extra properties copied onto the building's feature before the style keys, which win on
         * a name clash.
         */
        private JsonObject mBuildingInfo;

        public BuildingItem() {
        }

        public BuildingItem(List<LatLng> points) {
            mPoints = points;
        }

        public BuildingItem(List<LatLng> points, int color) {
            mPoints = points;
            mColor = color;
        }

        public BuildingItem buildingInfo(JsonObject jsonObject) {
            mBuildingInfo = jsonObject;
            return this;
        }

        public JsonObject getBuildingInfo() {
            return mBuildingInfo;
        }

        public BuildingItem color(int color) {
            mColor = color;
            return this;
        }

        public int getColor() {
            return mColor;
        }

        public BuildingItem height(float height) {
            mHeight = height;
            return this;
        }

        public float getHeight() {
            return mHeight;
        }

        public BuildingItem baseHeight(float baseHeight) {
            mBaseHeight = baseHeight;
            return this;
        }

        public float getBaseHeight() {
            return mBaseHeight;
        }

        public BuildingItem points(List<LatLng> points) {
            // Stores the caller's list itself, not a copy, so later changes to that list show up
            // the next time features are built.
            mPoints = points;
            return this;
        }

        public List<LatLng> getPoints() {
            return mPoints;
        }

        public BuildingItem holePoints(List<List<LatLng>> holePoints) {
            mHolePoints = holePoints;
            return this;
        }

        public List<List<LatLng>> getHolePoints() {
            return mHolePoints;
        }
    }
}
