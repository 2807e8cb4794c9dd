/*
 * Builder-style holder for a polygon's settings, read by Polygon when its annotations are built.
 * Each setter returns the same object for chaining and stores a given list by reference, so later
 * changes to that list are seen by a Polygon not yet prepared.
 */
package com.talrirex.minemap.overlay;

import android.graphics.Color;

import androidx.annotation.Keep;

import com.talrirex.minemap.geometry.LatLng;
import com.talrirex.minemap.map.MapView;

import java.util.ArrayList;
import java.util.List;

@Keep
public class PolygonOptions {
    private MapView mapView;

    /**
     * Outer ring; Polygon needs at least three points and closes the ring if its first and last
     * points differ.
     */
    private List<LatLng> points = new ArrayList<>();

    /**
     * Each hole ring follows the same rules as the outer ring; holes with fewer than three points
     * are skipped.
     */
    private List<List<LatLng>> holePoints = new ArrayList<>();

    /**
     * 绘制优先级值。值越高，面越靠上。
     */
    private Double fillSortKey = 0.0;

    /**
     * 面的颜色值。(RGBA色彩空间，例如：#ff0000表示红色。)
     */
    private String fillColor = "#ffff00ff";
    /**
     * Used only when fillColorIntSet is true; otherwise the string is parsed.
     */
    private int fillColorInt = -1;
    /**
     * A flag rather than a sentinel value, because every int, including -1, is a valid color.
     */
    private boolean fillColorIntSet = false;

    /**
     * 面整体透明度。(范围： `[0, 1]` )
     */
    private Double fillOpacity = 1.0;

    /**
     * 填充多边形轮廓的颜色（RGBA色彩空间，例如：#ff0000表示红色）。
     */
    private String fillStrokeColor = "#ffff00ff";
    /**
     * Used only when fillStrokeColorIntSet is true; otherwise the string color is used.
     */
    private int fillStrokeColorInt = -1;
    /**
     * Same role as fillColorIntSet, for the outline color.
     */
    private boolean fillStrokeColorIntSet = false;

    /**
     * 填充多边形轮廓的宽度（单位：像素）。
     */
    private Double fillStrokeWidth = 0.0;

    /**
     * 虚线样式, 样例如下
     * {10.0,10.0}
     */
    private List<Double> fillStrokeDasharray;


    public PolygonOptions() {
    }

    public PolygonOptions(MapView mapView) {
        this.mapView = mapView;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public PolygonOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    public List<List<LatLng>> getHolePoints() {
        return holePoints;
    }

    public PolygonOptions holePoints(List<List<LatLng>> holePoints) {
        this.holePoints = holePoints;
        return this;
    }

    public Double getFillSortKey() {
        return fillSortKey;
    }

    public PolygonOptions fillSortKey(Double fillSortKey) {
        this.fillSortKey = fillSortKey;
        return this;
    }

    /**
     * An int set through fillColor(int) wins over any string, even one set later; otherwise the
     * string goes through Color.parseColor, which throws IllegalArgumentException for an unknown
     * format.
     */
    public int getFillColor() {
        if (fillColorIntSet) {
            return fillColorInt;
        }
        return Color.parseColor(fillColor);
    }

    public PolygonOptions fillColor(String fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public PolygonOptions fillColor(int fillColor) {
        this.fillColorInt = fillColor;
        this.fillColorIntSet = true;
        return this;
    }

    public Double getFillOpacity() {
        return fillOpacity;
    }

    public PolygonOptions fillOpacity(Double fillOpacity) {
        this.fillOpacity = fillOpacity;
        return this;
    }

    /**
     * Same precedence as getFillColor: once an int stroke color is set, string values are ignored.
     */
    public int getFillStrokeColor() {
        if (fillStrokeColorIntSet) {
            return fillStrokeColorInt;
        }
        return Color.parseColor(fillStrokeColor);
    }

    public PolygonOptions fillStrokeColor(String fillStrokeColor) {
        this.fillStrokeColor = fillStrokeColor;
        return this;
    }

    public PolygonOptions fillStrokeColor(int fillStrokeColor) {
        this.fillStrokeColorInt = fillStrokeColor;
        this.fillStrokeColorIntSet = true;
        return this;
    }

    public Double getFillStrokeWidth() {
        return fillStrokeWidth;
    }

    public PolygonOptions fillStrokeWidth(Double fillStrokeWidth) {
        this.fillStrokeWidth = fillStrokeWidth;
        return this;
    }

    /**
     * Null by default; Polygon applies it only when it holds exactly two values, and otherwise
     * extends each outline by one point.
     */
    public List<Double> getFillStrokeDasharray() {
        return fillStrokeDasharray;
    }

    public PolygonOptions fillStrokeDasharray(List<Double> fillStrokeDasharray) {
        this.fillStrokeDasharray = fillStrokeDasharray;
        return this;
    }

    public MapView getMapView() {
        return mapView;
    }

    public PolygonOptions mapView(MapView mapView) {
        this.mapView = mapView;
        return this;
    }
}
