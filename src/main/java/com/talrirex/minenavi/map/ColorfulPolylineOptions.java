package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.LatLng;

import java.util.List;

/**
 * 分段着色的线：每个点取 pallette 中 segColorIndices 指定的颜色
 */
public class ColorfulPolylineOptions extends PolylineOptions {
    protected byte[] segColorIndices;
    protected int[] pallette;
    protected int mergeMode;

    /**
     * Arrays are kept by reference. Each byte of segColorIndices picks an entry of pallette for
     * the matching point.
     */
    public ColorfulPolylineOptions(byte[] segColorIndices, int[] pallette, int mergeMode) {
        this.segColorIndices = segColorIndices;
        this.pallette = pallette;
        this.mergeMode = mergeMode;
    }

    /**
     * Replaces the points with a copy of the given list.
     */
    public ColorfulPolylineOptions setPoints(List<LatLng> points) {
        this.points = new java.util.ArrayList<LatLng>(points);
        return this;
    }
}
