/*
 * Holds a set of filter bounds: paired minimum and maximum values for cloud cover, area cover, sun
 * azimuth, sun angle and resolution, plus an integer imageRec and a flag for showing only standard
 * entries. Every field is private and reached only through its getter and setter, and none of
 * these checks its input.
 */
package com.vallavia.swearth.bean;

public class SiftResultBean {
    public int getImageRec() {
        return imageRec;
    }

    public void setImageRec(int imageRec) {
        this.imageRec = imageRec;
    }

    /**
     * Declared after its accessors; every field starts at 0 or false until a setter runs.
     */
    private int imageRec;
    /**
     * No rule ties a Min to its Max, so setting cloudCoverMin to 50 and cloudCoverMax to 20 stores
     * both as given, and any range check is left to the caller.
     */
    private int cloudCoverMin;
    private int cloudCoverMax;
    /**
     * Area cover bounds are floats while cloud cover bounds are ints, so a fractional area limit
     * such as 12.5 survives but a fractional cloud limit cannot be stored.
     */
    private float areaCoverMin;
    private float areaCoverMax;
    private int sunAziMin;
    private int sunAziMax;
    private int sunAngleMin;
    private int sunAngleMax;
    private boolean isOnlyShowStandard;
    private int max_resolution;
    private int min_resolution;

    public int getCloudCoverMin() {
        return cloudCoverMin;
    }

    public void setCloudCoverMin(int cloudCoverMin) {
        this.cloudCoverMin = cloudCoverMin;
    }

    public int getCloudCoverMax() {
        return cloudCoverMax;
    }

    public void setCloudCoverMax(int cloudCoverMax) {
        this.cloudCoverMax = cloudCoverMax;
    }

    public float getAreaCoverMin() {
        return areaCoverMin;
    }

    public void setAreaCoverMin(float areaCoverMin) {
        this.areaCoverMin = areaCoverMin;
    }

    public float getAreaCoverMax() {
        return areaCoverMax;
    }

    public void setAreaCoverMax(float areaCoverMax) {
        this.areaCoverMax = areaCoverMax;
    }

    public int getSunAziMin() {
        return sunAziMin;
    }

    public void setSunAziMin(int sunAziMin) {
        this.sunAziMin = sunAziMin;
    }

    public int getSunAziMax() {
        return sunAziMax;
    }

    public void setSunAziMax(int sunAziMax) {
        this.sunAziMax = sunAziMax;
    }

    public int getSunAngleMin() {
        return sunAngleMin;
    }

    public void setSunAngleMin(int sunAngleMin) {
        this.sunAngleMin = sunAngleMin;
    }

    public int getSunAngleMax() {
        return sunAngleMax;
    }

    public void setSunAngleMax(int sunAngleMax) {
        this.sunAngleMax = sunAngleMax;
    }

    public boolean isOnlyShowStandard() {
        return isOnlyShowStandard;
    }

    public void setOnlyShowStandard(boolean onlyShowStandard) {
        isOnlyShowStandard = onlyShowStandard;
    }

    public int getMax_resolution() {
        return max_resolution;
    }

    public void setMax_resolution(int max_resolution) {
        this.max_resolution = max_resolution;
    }

    public int getMin_resolution() {
        return min_resolution;
    }

    public void setMin_resolution(int min_resolution) {
        this.min_resolution = min_resolution;
    }
}
