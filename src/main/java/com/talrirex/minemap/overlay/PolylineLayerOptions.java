/*
 * Holds the styling and data for a line layer drawn by PolylineLayer. It covers cap, join, width,
 * dashes, blur, offset, opacity, translate and one layer-wide colour, plus a list of PolylineItem
 * entries, each with its own points, colour and optional JSON properties. Every setter stores its
 * argument and returns this, so calls chain. Defaults give round caps and joins, width 6 and full
 * opacity. The dash and translate lists start null, which PolylineLayer treats as no dashes and no
 * translate.
 */
package com.talrirex.minemap.overlay;

import android.graphics.Color;

import androidx.annotation.StringDef;

import com.google.gson.JsonObject;
import com.talrirex.minemap.base.FunctionOptions;
import com.talrirex.minemap.geometry.LatLng;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class PolylineLayerOptions extends FunctionOptions<PolylineLayerOptions.PolylineItem> {

    /**
     * These initialisers may name constants declared further down because static final String
     * constants are compile-time values.
     */
    private String lineCap = LINE_CAP_ROUND;
    private String lineJoin = LINE_JOIN_ROUND;
    private Double lineWidth = 6.0D;
    private Double lineGapWidth = 0.0D;
    private List<Double> lineDasharray;
    private Double lineMiterLimit = 2.0D;
    private Double lineRoundLimit = 1.05D;
    private Double lineSortKey = 0.0D;
    private Double lineBlur = 0.0D;
    private Double lineOffset = 0.0D;
    private Double lineOpacity = 1.0D;
    private List<Double> lineTranslate;
    /**
     * Left at the int default 0, a fully transparent ARGB colour, until lineColor is called.
     * PolylineLayer uses it only for GeoJSON or tile sources.
     */
    private int lineColor;

    public PolylineLayerOptions(String sourceUrl) {
        super(sourceUrl);
    }

    public PolylineLayerOptions(String layerId, String sourceUrl) {
        super(layerId, sourceUrl);
    }

    public static final String LINE_CAP_BUTT = "butt";
    public static final String LINE_CAP_ROUND = "round";
    public static final String LINE_CAP_SQUARE = "square";

    /**
     * Source retention means the StringDef is checked only by lint. At runtime any string is
     * accepted, and PolylineLayer ignores values outside these three.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({
            LINE_CAP_BUTT,
            LINE_CAP_ROUND,
            LINE_CAP_SQUARE
    })
    public @interface LINE_CAP {
    }

    /**
     * The join values are separate from the cap values; only "round" is shared by both sets.
     */
    public static final String LINE_JOIN_BEVEL = "bevel";
    public static final String LINE_JOIN_ROUND = "round";
    public static final String LINE_JOIN_MITER = "miter";

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({
            LINE_JOIN_BEVEL,
            LINE_JOIN_ROUND,
            LINE_JOIN_MITER
    })
    public @interface LINE_JOIN {
    }

    public PolylineLayerOptions lineCap(@LINE_CAP String lineCap) {
        this.lineCap = lineCap;
        return this;
    }

    public String getLineCap() {
        return lineCap;
    }

    public PolylineLayerOptions lineJoin(@LINE_JOIN String lineJoin) {
        this.lineJoin = lineJoin;
        return this;
    }

    public String getLineJoin() {
        return lineJoin;
    }

    public PolylineLayerOptions lineWidth(Double lineWidth) {
        this.lineWidth = lineWidth;
        return this;
    }

    public Double getLineWidth() {
        return lineWidth;
    }

    public Double getLineGapWidth() {
        return lineGapWidth;
    }

    public PolylineLayerOptions lineGapWidth(Double lineGapWidth) {
        this.lineGapWidth = lineGapWidth;
        return this;
    }

    /**
     * Returns the stored list itself, so later changes by the caller show up the next time
     * setProperties runs.
     */
    public List<Double> getLineDasharray() {
        return lineDasharray;
    }

    public PolylineLayerOptions lineDasharray(List<Double> lineDasharray) {
        this.lineDasharray = lineDasharray;
        return this;
    }

    public Double getLineMiterLimit() {
        return lineMiterLimit;
    }

    public PolylineLayerOptions lineMiterLimit(Double lineMiterLimit) {
        this.lineMiterLimit = lineMiterLimit;
        return this;
    }

    public Double getLineRoundLimit() {
        return lineRoundLimit;
    }

    public PolylineLayerOptions lineRoundLimit(Double lineRoundLimit) {
        this.lineRoundLimit = lineRoundLimit;
        return this;
    }

    public Double getLineSortKey() {
        return lineSortKey;
    }

    public PolylineLayerOptions lineSortKey(Double lineSortKey) {
        this.lineSortKey = lineSortKey;
        return this;
    }

    public Double getLineBlur() {
        return lineBlur;
    }

    public PolylineLayerOptions lineBlur(Double lineBlur) {
        this.lineBlur = lineBlur;
        return this;
    }

    public Double getLineOffset() {
        return lineOffset;
    }

    public PolylineLayerOptions lineOffset(Double lineOffset) {
        this.lineOffset = lineOffset;
        return this;
    }

    public Double getLineOpacity() {
        return lineOpacity;
    }

    public PolylineLayerOptions lineOpacity(Double lineOpacity) {
        this.lineOpacity = lineOpacity;
        return this;
    }

    public List<Double> getLineTranslate() {
        return lineTranslate;
    }

    /**
     * PolylineLayer applies this only when the list holds exactly two values.
     */
    public PolylineLayerOptions lineTranslate(List<Double> lineTranslate) {
        this.lineTranslate = lineTranslate;
        return this;
    }

    public int getLineColor() {
        return lineColor;
    }

    public PolylineLayerOptions lineColor(int lineColor) {
        this.lineColor = lineColor;
        return this;
    }

    /**
     * One polyline of the layer. Its colour is always set by a constructor, but the two
     * colour-only constructors leave points null and no setter adds them later, so getFeatures
     * skips such an item.
     */
    public static class PolylineItem {
        private int lineColor;
        private JsonObject polylineInfo;
        private List<LatLng> points;

        public PolylineItem(int lineColor) {
            this.lineColor = lineColor;
        }

        /**
         * Color.parseColor throws IllegalArgumentException for an unknown colour string, so a bad
         * string fails when the item is constructed.
         */
        public PolylineItem(String color) {
            this.lineColor = Color.parseColor(color);
        }

        public PolylineItem(List<LatLng> points, int lineColor) {
            this.lineColor = lineColor;
            this.points = points;
        }

        public PolylineItem(List<LatLng> points, String color) {
            this.lineColor = Color.parseColor(color);
            this.points = points;
        }

        /**
         * Each entry becomes a feature property, except that a property_color key is replaced by
         * the item's colour. Returns this for chaining.
         */
        public PolylineItem polylineInfo(JsonObject polylineInfo) {
            this.polylineInfo = polylineInfo;
            return this;
        }

        public JsonObject getPolylineInfo() {
            return polylineInfo;
        }

        public int getLineColor() {
            return lineColor;
        }

        public List<LatLng> getPoints() {
            return points;
        }
    }
}
