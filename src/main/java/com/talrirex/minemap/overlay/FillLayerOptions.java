/*
 * Holds fill and outline styling for the fill overlay at two levels. Layer-wide values apply when
 * the source is GeoJSON or tile data, and FillItem values are written by the layer into each
 * generated polygon as property_* fields. Colours can be given as strings or ints; each getter
 * prefers the int unless it is -1 and otherwise parses the string with Color.parseColor. Setters
 * return the same instance for chaining.
 */
package com.talrirex.minemap.overlay;

import android.graphics.Color;

import com.google.gson.JsonObject;
import com.talrirex.minemap.base.FunctionOptions;
import com.talrirex.minemap.geometry.LatLng;

import java.util.List;

public class FillLayerOptions extends FunctionOptions<FillLayerOptions.FillItem> {

    private Double fillSortKey = 0.0D;
    private String fillColor = "#ffff00ff";
    /**
     * -1 marks the int colour as unset; since -1 is also 0xFFFFFFFF, opaque white given as an int
     * is read back from the string instead.
     */
    private int fillColorint = -1;
    private String fillStrokeColor = "#ffff00ff";
    private int fillStrokeColorInt = -1;
    /**
     * Read only when the source is GeoJSON or tile data; otherwise each FillItem's opacity is
     * used.
     */
    private Double fillOpacity = 1D;
    /**
     * The default of 0 gives an outline line of zero width.
     */
    private Double fillStrokeWidth = 0D;
    /**
     * Applied only when it holds exactly two values, x then y offset; null or another length is
     * ignored.
     */
    private List<Double> fillTranslate;
    /**
     * Used only with exactly two entries; null or another length is not applied to the outline.
     */
    private List<Double> fillStrokeDasharray;

    /**
     * 构造
     *
     * @param geoJsonUrl geojson
     */
    public FillLayerOptions(String geoJsonUrl) {
        super(geoJsonUrl);
    }

    /**
     * 构造
     *
     * @param sourceId   geojson引用id
     * @param geoJsonUrl geojson
     */
    public FillLayerOptions(String sourceId, String geoJsonUrl) {
        super(sourceId, geoJsonUrl);
    }

    /**
     * 构造
     *
     * @param fillItems 要素
     */
    public FillLayerOptions(String sourceId, List<FillItem> fillItems) {
        super(sourceId);
        addAll(fillItems);
    }

    /**
     * Id of the outline line layer, e.g. getID() "parks" gives "parks_Stroke"; FillLayer checks
     * this id before styling or syncing the outline.
     */
    public String getStrokeId() {
        return getID() + "_Stroke";
    }

    /**
     * fill-sort-key
     *
     * @return sort-key
     */
    public Double getFillSortKey() {
        return fillSortKey;
    }

    /**
     * fill-sort-key
     *
     * @param fillSortKey 默认：0
     */
    public FillLayerOptions fillSortKey(Double fillSortKey) {
        // Null is stored as given, though FillLayer unboxes the sort key in setProperties().
        this.fillSortKey = fillSortKey;
        return this;
    }

    /**
     * fill-translate
     *
     * @return translate
     */
    public List<Double> getFillTranslate() {
        return fillTranslate;
    }

    /**
     * fill-translate
     *
     * @param fillTranslate x,y偏移值（像素）
     */
    public FillLayerOptions fillTranslate(List<Double> fillTranslate) {
        // The list is kept as passed, not copied.
        this.fillTranslate = fillTranslate;
        return this;
    }

    /**
     * 边线虚线
     *
     * @return 边线虚线
     */
    public List<Double> getFillStrokeDasharray() {
        return fillStrokeDasharray;
    }

    /**
     * 边线虚线
     *
     * @param fillStrokeDasharray 虚线虚实线长度（像素）
     */
    public FillLayerOptions fillStrokeDasharray(List<Double> fillStrokeDasharray) {
        this.fillStrokeDasharray = fillStrokeDasharray;
        return this;
    }

    /**
     * fill-color
     *
     * @return fill-color
     */
    public int getFillColor() {
        // After fillColor(0xFF00FF00) that int is returned; with no int set the string is parsed,
        // and a malformed string makes Color.parseColor throw IllegalArgumentException.
        if (fillColorint != -1) {
            return fillColorint;
        }
        return Color.parseColor(fillColor);
    }

    /**
     * fill-color #FFFF00FF
     *
     * @param fillColor fill-color
     * @return 函数要素中改属性名为property_color，其属性值建议使用RGBA模式
     */
    public FillLayerOptions fillColor(String fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    /**
     * fill-color
     *
     * @param fillColor fill-color
     * @return 函数要素中改属性名为property_color，其属性值建议使用RGBA模式
     */
    public FillLayerOptions fillColor(int fillColor) {
        this.fillColorint = fillColor;
        return this;
    }

    /**
     * fill-outline-color
     *
     * @return fill-outline-color
     */
    public int getFillStrokeColor() {
        // Same precedence as getFillColor(): the int first unless it is -1, else the parsed
        // string.
        if (fillStrokeColorInt != -1) {
            return fillStrokeColorInt;
        }
        return Color.parseColor(fillStrokeColor);
    }

    /**
     * fill-outline-color
     *
     * @param fillStrokeColor fill-outline-color 默认：#FFFF00FF
     * @return 函数要素中改属性名为property_outline_color，其属性值建议使用RGBA模式
     */
    public FillLayerOptions fillStrokeColor(String fillStrokeColor) {
        this.fillStrokeColor = fillStrokeColor;
        return this;
    }

    /**
     * fill-outline-color
     *
     * @param fillStrokeColor fill-outline-color 默认：#FFFF00FF
     * @return 函数要素中改属性名为property_outline_color，其属性值建议使用RGBA模式
     */
    public FillLayerOptions fillStrokeColor(int fillStrokeColor) {
        this.fillStrokeColorInt = fillStrokeColor;
        return this;
    }

    /**
     * fill-stroke-width
     *
     * @return fill-stroke-width
     */
    public Double getFillStrokeWidth() {
        return fillStrokeWidth;
    }

    /**
     * fill-stroked-width
     *
     * @param fillStrokeWidth fill-stroked-width 默认：0
     * @return 函数要素中改属性名为property_stroke_width
     */
    public FillLayerOptions fillStrokeWidth(Double fillStrokeWidth) {
        // A null width matters only for GeoJSON or tile sources, where FillLayer unboxes it.
        this.fillStrokeWidth = fillStrokeWidth;
        return this;
    }

    /**
     * fill-opacity
     *
     * @return fill-opacity 默认：1
     */
    public Double getFillOpacity() {
        return fillOpacity;
    }

    /**
     * fill-opacity
     *
     * @param fillOpacity 不透明度[0-1]
     * @return 函数要素中改属性名为property_opacity
     */
    public FillLayerOptions fillOpacity(Double fillOpacity) {
        this.fillOpacity = fillOpacity;
        return this;
    }

    /**
     * One polygon: an outer ring, optional hole rings and extra properties, plus style values that
     * FillLayer writes into the feature as property_color, property_outline_color,
     * property_opacity and property_stroke_width.
     */
    public static class FillItem {
        private List<LatLng> points;
        /**
         * Its entries are copied into the feature's properties, and the property_* keys written
         * afterwards take precedence.
         */
        private JsonObject fillInfo;
        /**
         * Each inner list is one hole ring; the layer closes rings that have exactly three points.
         */
        private List<List<LatLng>> holePoints;
        private String fillColor = "#ffff00ff";
        private int fillColorint = -1;
        private String fillStrokeColor = "#ffff00ff";
        private int fillStrokeColorInt = -1;
        private Double fillOpacity = 1D;
        /**
         * Written as property_stroke_width and read by the outline layer only for sources that are
         * neither GeoJSON nor tile data.
         */
        private Double fillStrokeWidth = 0D;

        public FillItem() {
        }

        /**
         * 构造
         *
         * @param points 点集合
         */
        public FillItem(List<LatLng> points) {
            // points is kept as given; FillLayer skips the item while it is null.
            this.points = points;
        }

        /**
         * 构造
         *
         * @param points    点集合
         * @param fillColor 填充色
         */
        public FillItem(List<LatLng> points, int fillColor) {
            // Colour given as an int; -1 would count as unset and fall back to the default string.
            this.points = points;
            this.fillColorint = fillColor;
        }

        /**
         * 填充信息
         *
         * @param fillInfo 填充信息
         * @return FillItem
         */
        public FillItem fillInfo(JsonObject fillInfo) {
            this.fillInfo = fillInfo;
            return this;
        }

        /**
         * 获取填充信息
         *
         * @return FillInfo
         */
        public JsonObject getFillInfo() {
            return fillInfo;
        }

        /**
         * 点
         *
         * @param points 点
         * @return FillItem
         */
        public FillItem points(List<LatLng> points) {
            this.points = points;
            return this;
        }

        /**
         * 获取点集合
         *
         * @return List<LatLng>
         */
        public List<LatLng> getPoints() {
            return points;
        }

        /**
         * 孔洞
         *
         * @param holePoints 孔洞集合
         * @return FillItem
         */
        public FillItem holePoints(List<List<LatLng>> holePoints) {
            this.holePoints = holePoints;
            return this;
        }

        /**
         * 获取孔洞集合
         *
         * @return List<List<LatLng>>
         */
        public List<List<LatLng>> getHolePoints() {
            return holePoints;
        }

        /**
         * fill-color
         *
         * @return fill-color
         */
        public int getFillColor() {
            // The int colour wins unless it is -1; otherwise the string, which has a default, is
            // parsed.
            if (fillColorint != -1) {
                return fillColorint;
            }
            return Color.parseColor(fillColor);
        }

        /**
         * fill-color
         *
         * @param fillColor fill-color
         * @return 函数要素中改属性名为property_color，其属性值建议使用RGBA模式
         */
        public FillItem fillColor(String fillColor) {
            this.fillColor = fillColor;
            return this;
        }

        /**
         * fill-color
         *
         * @param fillColor fill-color
         * @return 函数要素中改属性名为property_color，其属性值建议使用RGBA模式
         */
        public FillItem fillColor(int fillColor) {
            this.fillColorint = fillColor;
            return this;
        }

        /**
         * fill-outline-color
         *
         * @return fill-outline-color
         */
        public int getFillStrokeColor() {
            if (fillStrokeColorInt != -1) {
                return fillStrokeColorInt;
            }
            return Color.parseColor(fillStrokeColor);
        }

        /**
         * fill-outline-color
         *
         * @param fillStrokeColor fill-outline-color
         * @return 函数要素中改属性名为property_outline_color，其属性值建议使用RGBA模式
         */
        public FillItem fillStrokeColor(String fillStrokeColor) {
            this.fillStrokeColor = fillStrokeColor;
            return this;
        }

        /**
         * fill-outline-color
         *
         * @param fillStrokeColor fill-outline-color
         * @return 函数要素中改属性名为property_outline_color，其属性值建议使用RGBA模式
         */
        public FillItem fillStrokeColor(int fillStrokeColor) {
            this.fillStrokeColorInt = fillStrokeColor;
            return this;
        }

        /**
         * fill-stroke-width
         *
         * @return fill-stroke-width
         */
        public Double getFillStrokeWidth() {
            return fillStrokeWidth;
        }

        /**
         * fill-stroke-width
         *
         * @param fillStrokeWidth fill-stroked-width
         * @return 函数要素中改属性名为property_stroke_width
         */
        public FillItem fillStrokeWidth(Double fillStrokeWidth) {
            this.fillStrokeWidth = fillStrokeWidth;
            return this;
        }

        /**
         * fill-opacity
         *
         * @return fill-opacity
         */
        public Double getFillOpacity() {
            return fillOpacity;
        }

        /**
         * fill-opacity
         *
         * @param fillOpacity 不透明度[0-1]默认：1
         * @return 函数要素中改属性名为property_opacity
         */
        public FillItem fillOpacity(Double fillOpacity) {
            // No range check is done here; the value is passed on unchanged as property_opacity.
            this.fillOpacity = fillOpacity;
            return this;
        }

    }
}
