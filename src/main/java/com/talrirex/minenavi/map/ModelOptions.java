/*
 * Collects the settings for a 3D model overlay through chained setters, each of which stores one
 * value and returns the same object so calls can be strung together; the getters read the stored
 * values back for the code that builds the model.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.LatLng;

/**
 * 三维模型覆盖物选项
 */
public class ModelOptions {
    protected String objFile; // 模型文件路径
    protected LatLng position;
    protected int layer = 0;
    protected float heading = 0;
    protected float keepScaleSize = 0; // 保持模型大小不变的缩放级别
    protected float scaleFactor = 1;
    protected boolean isVisible = true;

    /**
     * The path is not checked; null or an empty string is stored as given.
     */
    public ModelOptions objFile(String objFile) {
        this.objFile = objFile;
        return this;
    }

    /**
     * Stores the reference itself, not a copy, so later changes to the passed LatLng's public
     * fields show through this options object.
     */
    public ModelOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public ModelOptions layer(int layer) {
        this.layer = layer;
        return this;
    }

    public ModelOptions heading(float heading) {
        this.heading = heading;
        return this;
    }

    public ModelOptions keepScaleSize(float keepScaleSize) {
        this.keepScaleSize = keepScaleSize;
        return this;
    }

    public ModelOptions scaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
        return this;
    }

    public ModelOptions visible(boolean visible) {
        this.isVisible = visible;
        return this;
    }

    public String getObjFile() {
        return objFile;
    }

    public LatLng getPosition() {
        return position;
    }

    public int getLayer() {
        return layer;
    }

    public float getHeading() {
        return heading;
    }

    public float getKeepScaleSize() {
        return keepScaleSize;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }
}
