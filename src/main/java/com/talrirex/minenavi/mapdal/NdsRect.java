/*
 * Stores an integer rectangle in NDS units and converts it to and from an Android Rect in
 * 1/100000-degree units by running each corner through NdsPoint.
 */
package com.talrirex.minenavi.mapdal;

import android.graphics.Rect;

/**
 * NDS 坐标矩形，四边的单位同 NdsPoint
 */
public class NdsRect {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public NdsRect() {
    }

    public NdsRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * 由世界坐标矩形（1/100000 度）换算，返回自身
     */
    public NdsRect convertFromRect(Rect rect) {
        // Each corner is multiplied by about 119.3 and rounded, so a left of 100 becomes 11930;
        // returning this allows chaining.
        NdsPoint lt = new NdsPoint(new android.graphics.Point(rect.left, rect.top));
        NdsPoint rb = new NdsPoint(new android.graphics.Point(rect.right, rect.bottom));
        left = lt.x;
        top = lt.y;
        right = rb.x;
        bottom = rb.y;
        return this;
    }

    /**
     * 换算为世界坐标矩形（1/100000 度）
     */
    public Rect convertToRect() {
        // Dividing back rounds again, so 11930 returns 100. World to NDS and back gives the
        // original, while NDS to world and back can move an edge by up to about 60 NDS units.
        android.graphics.Point lt = new NdsPoint(left, top).toPoint();
        android.graphics.Point rb = new NdsPoint(right, bottom).toPoint();
        return new Rect(lt.x, lt.y, rb.x, rb.y);
    }

    public String toShortString() {
        return "[" + left + "," + top + "][" + right + "," + bottom + "]";
    }

    @Override
    public String toString() {
        return "NdsRect(" + left + ", " + top + " - " + right + ", " + bottom + ")";
    }
}
