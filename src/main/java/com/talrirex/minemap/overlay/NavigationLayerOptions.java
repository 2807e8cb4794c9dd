/*
 * Collects the settings for a navigation line layer: line layout and paint values named after
 * style properties, animation settings, a bottom color, and NavigationItem entries that each hold
 * a color and a list of coordinates. Ids for an arrow and a bottom layer and their sources are
 * derived from the layer id and source id by adding a suffix. Setters return this for chaining and
 * store values without checking them. Colors given as strings become ARGB ints through
 * Color.parseColor when set, so a bad string fails at that call rather than later.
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

public class NavigationLayerOptions extends FunctionOptions<NavigationLayerOptions.NavigationItem> {
    /**
     * The display of line endings.
     */
    public static final String LINE_CAP_BUTT = "butt";
    public static final String LINE_CAP_ROUND = "round";
    public static final String LINE_CAP_SQUARE = "square";
    /**
     * SOURCE retention means the allowed values are checked only by lint; at runtime lineCap
     * accepts any string.
     */
    @StringDef({LINE_CAP_BUTT, LINE_CAP_ROUND, LINE_CAP_SQUARE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LINE_CAP {
    }

    /**
     * The display of lines when joining.
     */
    public static final String LINE_JOIN_BEVEL = "bevel";
    public static final String LINE_JOIN_ROUND = "round";
    public static final String LINE_JOIN_MITER = "miter";
    @StringDef({LINE_JOIN_BEVEL, LINE_JOIN_ROUND, LINE_JOIN_MITER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LINE_JOIN {
    }


    /**
     * Null unless navigationInfo is called.
     */
    private JsonObject navigationInfo;

    // Lines
    private String lineCap = LINE_CAP_ROUND;
    /**
     * Cap and join both default to round.
     */
    private String lineJoin = LINE_JOIN_ROUND;
    /**
     * Width is a float while the other numeric line settings are Double.
     */
    private float lineWidth = 6f;
    private Double lineGapWidth = 0.0;
    /**
     * Null by default, as is lineTranslate, since neither field has an initializer.
     */
    private List<Double> lineDasharray;
    private Double lineMiterLimit = 2d;
    private Double lineRoundLimit = 1.05d;
    private Double lineSortKey = 0.0;

    // Layer paints
    private Double lineBlur = 0.0;
    private Double lineOffset = 0.0;
    private Double lineOpacity = 1.0;
    private List<Double> lineTranslate;

    // 配置动画效果
    private Boolean mGradientEnabled = false;
    /**
     * Defaults: gradient off, duration 2000, progress 0.0.
     */
    private int mAnimationDuration = 2000;
    private Double mProgress = 0.0;
    /**
     * Parsed on each construction of the options; the string form of bottomColor uses the same
     * parser.
     */
    private int mBottomColor = Color.parseColor("#B0C4DE");

    public NavigationLayerOptions(String id) {
        super(id);
    }

    public NavigationLayerOptions(String id, String sourceId) {
        super(id, sourceId);
    }

    /**
     * With layer id route this gives route_Arrow, and getBottomId gives route_Bottom.
     */
    public String getArrowId() {
        return this.getID() + "_Arrow";
    }

    public String getBottomId() {
        return this.getID() + "_Bottom";
    }

    /**
     * Built from the source id, not the layer id: source id routeSrc gives routeSrc_Arrow, and
     * getBottomSourceId gives routeSrc_Bottom.
     */
    public String getArrowSourceId() {
        return this.getSourceId() + "_Arrow";
    }

    public String getBottomSourceId() {
        return this.getSourceId() + "_Bottom";
    }

    public NavigationLayerOptions navigationInfo(JsonObject navigationInfo) {
        this.navigationInfo = navigationInfo;
        return this;
    }

    public JsonObject getNavigationInfo() {
        return navigationInfo;
    }

    public NavigationLayerOptions lineCap(@LINE_CAP String cap) {
        this.lineCap = cap;
        return this;
    }

    public String getLineCap() {
        return this.lineCap;
    }

    /**
     * Like lineCap, the LINE_JOIN annotation is not enforced at runtime.
     */
    public NavigationLayerOptions lineJoin(@LINE_JOIN String join) {
        this.lineJoin = join;
        return this;
    }

    public String getLineJoin() {
        return lineJoin;
    }

    public NavigationLayerOptions lineWidth(float width) {
        this.lineWidth = width;
        return this;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * @return 获取产品原型 line-gap-width
     */
    public Double getLineGapWidth() {
        return lineGapWidth;
    }
    /**
     * 产品原型line-gap-width 设置
     *
     * @param lineGapWidth
     * @return
     */
    public NavigationLayerOptions lineGapWidth(Double lineGapWidth) {
        this.lineGapWidth = lineGapWidth;
        return this;
    }

    /**
     * @return 获取产品原型 line-dasharray
     */
    public List<Double> getLineDasharray() {
        return lineDasharray;
    }

    /**
     * 产品原型line-dasharray 设置
     *
     * @param lineDasharray
     * @return
     */
    public NavigationLayerOptions lineDasharray(List<Double> lineDasharray) {
        this.lineDasharray = lineDasharray;
        return this;
    }

    /**
     * @return 获取产品原型  line-miter-limit
     */
    public Double getLineMiterLimit() {
        return lineMiterLimit;
    }

    /**
     * 产品原型line-miter-limit 设置
     *
     * @param lineMiterLimit
     * @return
     */
    public NavigationLayerOptions lineMiterLimit(Double lineMiterLimit) {
        this.lineMiterLimit = lineMiterLimit;
        return this;
    }

    /**
     * @return 获取产品原型 line-round-limit
     */
    public Double getLineRoundLimit() {
        return lineRoundLimit;
    }

    /**
     * 产品原型line-round-limit 设置
     *
     * @param lineRoundLimit
     * @return
     */
    public NavigationLayerOptions lineRoundLimit(Double lineRoundLimit) {
        this.lineRoundLimit = lineRoundLimit;
        return this;
    }

    /**
     * @return 获取产品原型 line-sort-key
     */
    public Double getLineSortKey() {
        return lineSortKey;
    }

    /**
     * 产品原型line-sort-key 设置
     *
     * @param lineSortKey
     * @return
     */
    public NavigationLayerOptions lineSortKey(Double lineSortKey) {
        this.lineSortKey = lineSortKey;
        return this;
    }

    /**
     * @return 获取产品原型 line-blur
     */
    public Double getLineBlur() {
        return lineBlur;
    }

    /**
     * 产品原型line-blur 设置
     *
     * @param lineBlur
     * @return
     */
    public NavigationLayerOptions lineBlur(Double lineBlur) {
        this.lineBlur = lineBlur;
        return this;
    }

    /**
     * @return 获取产品原型 line-offset
     */
    public Double getLineOffset() {
        return lineOffset;
    }

    /**
     * 产品原型line-offset 设置
     *
     * @param lineOffset
     * @return
     */
    public NavigationLayerOptions lineOffset(Double lineOffset) {
        this.lineOffset = lineOffset;
        return this;
    }

    /**
     * @return 获取产品原型 line-opacity
     */
    public Double getLineOpacity() {
        return lineOpacity;
    }

    /**
     * 产品原型line-opacity 设置
     *
     * @param lineOpacity
     * @return
     */
    public NavigationLayerOptions lineOpacity(Double lineOpacity) {
        this.lineOpacity = lineOpacity;
        return this;
    }

    /**
     * @return 获取line-translate
     */
    public List<Double> getLineTranslate() {
        return lineTranslate;
    }

    /**
     * 产品原型line-translate 设置
     *
     * @param lineTranslate
     * @return
     */
    public NavigationLayerOptions lineTranslate(List<Double> lineTranslate) {
        this.lineTranslate = lineTranslate;
        return this;
    }

    public NavigationLayerOptions gradientEnabled(Boolean mGradientEnabled) {
        this.mGradientEnabled = mGradientEnabled;
        return this;
    }

    public Boolean getGradientEnabled() {
        return mGradientEnabled;
    }

    /**
     * Stored as given, with no range check, so zero or negative values are kept.
     */
    public NavigationLayerOptions animationDuration(int mAnimationDuration) {
        this.mAnimationDuration = mAnimationDuration;
        return this;
    }

    public int getAnimationDuration() {
        return mAnimationDuration;
    }

    public NavigationLayerOptions progress(Double mProgress) {
        this.mProgress = mProgress;
        return this;
    }

    public Double getProgress() {
        return mProgress;
    }

    public NavigationLayerOptions bottomColor(int mBottomColor) {
        this.mBottomColor = mBottomColor;
        return this;
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot read, such as a
     * misspelled color name, and the previous bottom color then stays in place.
     */
    public NavigationLayerOptions bottomColor(String mBottomColor) {
        this.mBottomColor = Color.parseColor(mBottomColor);
        return this;
    }

    public int getBottomColor() {
        return mBottomColor;
    }

    /**
     * One colored part of the navigation line: an ARGB color and the coordinates it runs through.
     */
    public static class NavigationItem {
        private int lineColor;
        private List<LatLng> points;

        /**
         * Constructors without a points argument leave points null.
         */
        public NavigationItem(int lineColor) {
            this.lineColor = lineColor;
        }

        /**
         * Accepts the forms Color.parseColor reads, such as #RRGGBB or #AARRGGBB, and throws
         * IllegalArgumentException otherwise.
         */
        public NavigationItem(String lineColor) {
            this.lineColor = Color.parseColor(lineColor);
        }

        public NavigationItem(List<LatLng> points, int lineColor) {
            this.lineColor = lineColor;
            this.points = points;
        }

        public NavigationItem(List<LatLng> points, String lineColor) {
            this.lineColor = Color.parseColor(lineColor);
            this.points = points;
        }

        public int getLineColor() {
            return lineColor;
        }

        /**
         * Returns the stored list itself, or null when the item was built without points.
         */
        public List<LatLng> getPoints() {
            return points;
        }
    }
}
