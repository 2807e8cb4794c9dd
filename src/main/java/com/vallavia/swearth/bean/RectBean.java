package com.vallavia.swearth.bean;

/**
 * Bounding rectangle of one image record ("rect" in the image query result), in degrees: x is
 * longitude and y is latitude.
 */
public class RectBean {
    /**
     * Example: a record spanning 116.0 to 117.0 east has minx 116.0 and maxx 117.0. All four
     * values stay 0 when absent.
     */
    double minx;
    double miny;
    double maxx;
    double maxy;

    public double getMinx() {
        return minx;
    }

    public void setMinx(double minx) {
        this.minx = minx;
    }

    public double getMiny() {
        return miny;
    }

    public void setMiny(double miny) {
        this.miny = miny;
    }

    public double getMaxx() {
        return maxx;
    }

    public void setMaxx(double maxx) {
        this.maxx = maxx;
    }

    public double getMaxy() {
        return maxy;
    }

    public void setMaxy(double maxy) {
        this.maxy = maxy;
    }
}
