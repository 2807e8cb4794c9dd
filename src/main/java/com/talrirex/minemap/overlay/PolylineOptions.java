/*
 * Collects the settings for one polyline annotation: points, colour, join, sort key, blur, gap
 * width, offset, opacity, width, dash pattern, draggability and an optional map view. Every setter
 * stores its value and returns this for chaining. Colour can be given as a string or as an int,
 * and getLineColor resolves the two into a single int.
 */
package com.talrirex.minemap.overlay;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import com.talrirex.minemap.geometry.LatLng;
import com.talrirex.minemap.map.MapView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 定义polyline初始化配置。<br/>
 */
public class PolylineOptions {

    /**
     * Starts as an empty list, but points(null) stores null as given.
     */
    private List<LatLng> points = new ArrayList<>();
    /**
     * This string colour is used only while no int colour has been set, and it is parsed again on
     * every getLineColor call.
     */
    private String lineColor = "#ffff00ff";
    // null until an int color is set, so any int (including white, -1) is a valid color
    private Integer lineColorInt = null;
    private String lineJoin = LINE_JOIN_ROUND;
    private Double lineSortKey = 0.0D;
    private Double lineBlur = 0.0D;
    private Double lineGapWidth = 0.0D;
    private Double lineOffset = 0.0D;
    private Double lineOpacity = 1.0D;
    /**
     * Width defaults to 0.0, unlike PolylineLayerOptions, which defaults to 6.
     */
    private Double lineWidth = 0.0D;
    private List<Double> lineDasharray;
    private boolean isDraggable = false;
    /**
     * This is the library's own MapView type, not the Mapbox MapView used by PolylineManager.
     */
    private MapView mapView;

    public PolylineOptions() {
    }

    public PolylineOptions(MapView mapView) {
        this.mapView = mapView;
    }

    public static final String LINE_JOIN_BEVEL = "bevel";
    public static final String LINE_JOIN_ROUND = "round";
    public static final String LINE_JOIN_MITER = "miter";

    /**
     * Lint-only check; any string is stored at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({
            LINE_JOIN_BEVEL,
            LINE_JOIN_ROUND,
            LINE_JOIN_MITER
    })
    public @interface LINE_JOIN {
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public PolylineOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    /**
     * The int colour wins whatever the call order: after lineColor(-1) then
     * lineColor("#ff0000ff"), this still returns -1. Otherwise the string is parsed here, so an
     * invalid string throws IllegalArgumentException when read, not when set.
     */
    public int getLineColor() {
        if (lineColorInt != null) {
            return lineColorInt;
        }
        return Color.parseColor(lineColor);
    }

    /**
     * 用法：#ffffffff
     *
     * @param lineColor 字符串-颜色
     */
    public PolylineOptions lineColor(@NonNull String lineColor) {
        // Setting a string does not clear an earlier int colour, which keeps taking precedence.
        this.lineColor = lineColor;
        return this;
    }

    public PolylineOptions lineColor(@ColorInt int lineColor) {
        this.lineColorInt = lineColor;
        return this;
    }

    public String getLineJoin() {
        return lineJoin;
    }

    public PolylineOptions lineJoin(@LINE_JOIN String lineJoin) {
        this.lineJoin = lineJoin;
        return this;
    }

    public Double getLineSortKey() {
        return lineSortKey;
    }

    public PolylineOptions lineSortKey(Double lineSortKey) {
        this.lineSortKey = lineSortKey;
        return this;
    }

    public Double getLineBlur() {
        return lineBlur;
    }

    public PolylineOptions lineBlur(Double lineBlur) {
        this.lineBlur = lineBlur;
        return this;
    }

    public Double getLineGapWidth() {
        return lineGapWidth;
    }

    public PolylineOptions lineGapWidth(Double lineGapWidth) {
        this.lineGapWidth = lineGapWidth;
        return this;
    }

    public Double getLineOffset() {
        return lineOffset;
    }

    public PolylineOptions lineOffset(Double lineOffset) {
        this.lineOffset = lineOffset;
        return this;
    }

    public Double getLineOpacity() {
        return lineOpacity;
    }

    public PolylineOptions lineOpacity(Double lineOpacity) {
        this.lineOpacity = lineOpacity;
        return this;
    }

    public Double getLineWidth() {
        return lineWidth;
    }

    public PolylineOptions lineWidth(Double lineWidth) {
        this.lineWidth = lineWidth;
        return this;
    }

    /**
     * Null by default; the list is stored and returned as given, without copying.
     */
    public List<Double> getLineDasharray() {
        return lineDasharray;
    }

    public PolylineOptions lineDasharray(List<Double> lineDasharray) {
        this.lineDasharray = lineDasharray;
        return this;
    }

    public boolean isDraggable() {
        return isDraggable;
    }

    public PolylineOptions draggable(boolean draggable) {
        isDraggable = draggable;
        return this;
    }

    public MapView getMapView() {
        return mapView;
    }

    public PolylineOptions mapView(MapView mapView) {
        this.mapView = mapView;
        return this;
    }
}
