/*
 * Collects the points and drawing style for a map polyline: points are appended through add or
 * addAll, and the other chained setters each store one style value and return the same object. The
 * defaults give an open, visible, solid, round-capped black line of width 4.
 */
package com.talrirex.minenavi.map;

import android.graphics.Color;

import com.talrirex.minenavi.mapdal.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图绘制线对象
 */
public class PolylineOptions {
    /**
     * Values for setDottedLineType.
     */
    public static int DOTTEDLINE_TYPE_SQUARE = 0;// 线段方块虚线
    /**
     * These codes belong to this class: DOTTEDLINE_TYPE_SQUARE is 0 here but 1 in MineMapParam, so
     * setDottedLineType expects the constants defined here.
     */
    public static int DOTTEDLINE_TYPE_CIRCLE = 1;// 线段圆形虚线

    /**
     * 线端点类型
     */
    public enum LineCapType {
        LineCapRound,
        LineCapButt
    }

    protected List<LatLng> points = new ArrayList<LatLng>();// 点集合
    protected boolean isClosed = false; // 是否闭合
    protected float width = 4; // 线宽
    /**
     * Color.argb(255, 0, 0, 0) is opaque black; the outline has the same default, so a line given
     * only color() keeps a black outline.
     */
    protected int color = Color.argb(255, 0, 0, 0); // 颜色
    protected int outlineColor = Color.argb(255, 0, 0, 0); // 描边颜色
    protected LineCapType lineCapType = LineCapType.LineCapRound; // 端点类型
    protected boolean isVisible = true; // 是否可见
    protected int zLevel = 0; // Z轴
    /**
     * The dash type is stored apart from isDottedLine; setting either leaves the other unchanged.
     */
    protected int type = DOTTEDLINE_TYPE_SQUARE; // 线段虚线类型例如方块，圆形
    protected boolean isDottedLine = false; // 线段是否虚线

    public PolylineOptions() {
    }

    /**
     * Appends to the existing points; a null list throws.
     */
    public PolylineOptions addAll(List<LatLng> pointList) {
        points.addAll(pointList);
        return this;
    }

    public PolylineOptions add(LatLng point) {
        // Points keep insertion order; consecutive duplicates are not removed.
        points.add(point);
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions outlineColor(int color) {
        this.outlineColor = color;
        return this;
    }

    public PolylineOptions zLevel(int zLevel) {
        this.zLevel = zLevel;
        return this;
    }

    /**
     * @param isDottedLine true:虚线;false:实线
     */
    public PolylineOptions setDottedLine(boolean isDottedLine) {
        this.isDottedLine = isDottedLine;
        return this;
    }

    /**
     * @param type DOTTEDLINE_TYPE_SQUARE 或 DOTTEDLINE_TYPE_CIRCLE
     */
    public PolylineOptions setDottedLineType(int type) {
        this.type = type;
        return this;
    }

    public PolylineOptions lineCapType(LineCapType type) {
        this.lineCapType = type;
        return this;
    }
}
