/*
 * Collects the settings used to create one Circle: center, radius, fill and stroke colors, sort
 * key, blur, opacities, stroke width and the draggable flag. Each setter returns this for
 * chaining, and Circle reads the values once when its annotation is created. Colors can be given
 * as strings or ints; an int, once set, takes precedence over the string.
 */
package com.talrirex.minemap.overlay;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;

import com.talrirex.minemap.geometry.LatLng;
import com.talrirex.minemap.map.MapView;

/**
 * 圆覆盖物属性类
 */
public class CircleOptions {
    //圆心
    private LatLng center;
    //圆半径
    private Double circleRadius;
    //圆表面的颜色
    private String circleColor = "#ffff00ff";
    //为 null 时使用字符串颜色
    private Integer circleColorInt = null;
    //圆表面的描边颜色
    private String circleStrokeColor = "#ffff00ff";
    /**
     * When non-null, overrides circleStrokeColor in the same way circleColorInt overrides
     * circleColor.
     */
    private Integer circleStrokeColorInt = null;
    //排序
    private Double circleSortKey = 0.0;
    //圆的模糊值
    private Double circleBlur = 0.0;
    //圆的透明度
    private Double circleOpacity = 1.0;
    //圆的描边透明度
    private Double circleStrokeOpacity = 1.0;
    //圆的描边宽度
    private Double circleStrokeWidth = 0.0;
    //是否可拖拽
    private boolean isDraggable = false;
    private MapView mapView;

    public CircleOptions() {
    }

    /**
     * Only center, radius and map view are set here; every other value keeps its default.
     */
    public CircleOptions(LatLng center, Double radius, MapView mapView) {
        this.center = center;
        this.circleRadius = radius;
        this.mapView = mapView;
    }

    public CircleOptions(MapView mapView) {
        this.mapView = mapView;
    }

    public LatLng getCenter() {
        return center;
    }

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    /**
     * Null unless a radius was given in the constructor or through circleRadius, since the field
     * has no default.
     */
    public Double getCircleRadius() {
        return circleRadius;
    }

    public CircleOptions circleRadius(Double circleRadius) {
        this.circleRadius = circleRadius;
        return this;
    }

    public int getCircleColor() {
        // A set int color wins over the string one; otherwise the string is parsed here, so a
        // malformed string throws IllegalArgumentException when the circle is created rather than
        // when the color is set.
        return circleColorInt != null ? circleColorInt : Color.parseColor(circleColor);
    }

    public CircleOptions circleColor(String circleColor) {
        this.circleColor = circleColor;
        return this;
    }

    /**
     * Once an int color is set, later calls to the string overload no longer affect
     * getCircleColor, because the int field is never reset to null.
     */
    public CircleOptions circleColor(@ColorInt int circleColor) {
        this.circleColorInt = circleColor;
        return this;
    }

    public int getCircleStrokeColor() {
        return circleStrokeColorInt != null ? circleStrokeColorInt : Color.parseColor(circleStrokeColor);
    }

    public CircleOptions circleStrokeColor(String circleStrokeColor) {
        this.circleStrokeColor = circleStrokeColor;
        return this;
    }

    public CircleOptions circleStrokeColor(@ColorInt int circleStrokeColor) {
        this.circleStrokeColorInt = circleStrokeColor;
        return this;
    }

    public Double getCircleSortKey() {
        return circleSortKey;
    }

    public CircleOptions circleSortKey(Double circleSortKey) {
        this.circleSortKey = circleSortKey;
        return this;
    }

    public Double getCircleBlur() {
        return circleBlur;
    }

    /**
     * The range annotation is only a lint hint; the value is stored without any check.
     */
    public CircleOptions circleBlur(@FloatRange(from = 0, to = 1.0) Double circleBlur) {
        this.circleBlur = circleBlur;
        return this;
    }

    public Double getCircleOpacity() {
        return circleOpacity;
    }

    public CircleOptions circleOpacity(@FloatRange(from = 0, to = 1.0) Double circleOpacity) {
        this.circleOpacity = circleOpacity;
        return this;
    }

    public Double getCircleStrokeOpacity() {
        return circleStrokeOpacity;
    }

    public CircleOptions circleStrokeOpacity(@FloatRange(from = 0, to = 1.0) Double circleStrokeOpacity) {
        this.circleStrokeOpacity = circleStrokeOpacity;
        return this;
    }

    public Double getCircleStrokeWidth() {
        return circleStrokeWidth;
    }

    public CircleOptions circleStrokeWidth(@FloatRange(from = 0) Double circleStrokeWidth) {
        this.circleStrokeWidth = circleStrokeWidth;
        return this;
    }

    public boolean isDraggable() {
        return isDraggable;
    }

    public CircleOptions draggable(boolean draggable) {
        isDraggable = draggable;
        return this;
    }

    public CircleOptions mapView(MapView mapView) {
        this.mapView = mapView;
        return this;
    }

    public MapView getMapView() {
        return mapView;
    }
}
