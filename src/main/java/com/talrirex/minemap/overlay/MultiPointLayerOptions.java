/*
 * Holds the settings for the multi-point layer: a layer-wide color, opacity and radius, plus
 * MultiPointItem entries that each carry a position, optional extra info and their own style.
 * Setters return this so calls can be chained, and every value is stored as given without checks.
 */
package com.talrirex.minemap.overlay;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;

import com.google.gson.JsonObject;
import com.talrirex.minemap.base.FunctionOptions;
import com.talrirex.minemap.geometry.LatLng;

/**
 * 多点图层类的参数封装类
 * 分为图层参数和item参数
 */
public class MultiPointLayerOptions extends FunctionOptions<MultiPointLayerOptions.MultiPointItem> {
    /**
     * Opaque black as an ARGB int; each item starts with the same default.
     */
    private int color = 0xFF000000;//颜色
    private Double opacity = 1.0;//不透明度
    private Double radius = 2.0;//半径


    /**
     * geojson 图层构造
     * @param id 图层id
     */
    public MultiPointLayerOptions(String id) {
        super(id);
    }

    /**
     * tileset 图层构造
     * @param id 图层id
     * @param sourceId 数据源id
     */
    public MultiPointLayerOptions(String id, String sourceId) {
        super(id, sourceId);
    }

    public MultiPointLayerOptions color(@ColorInt int color) {
        this.color = color;
        return this;
    }

    /**
     * @return 图层颜色
     */

    public @ColorInt
    int getColor() {
        return color;
    }

    /**
     * The FloatRange annotation is only checked by lint; values outside 0 to 1, or null, are
     * stored unchanged.
     */
    public MultiPointLayerOptions opacity(@FloatRange(from = 0, to = 1) Double opacity) {
        this.opacity = opacity;
        return this;
    }

    /**
     * @return 图层不透明度
     */

    public @FloatRange(from = 0, to = 1)
    Double getOpacity() {
        return opacity;
    }

    public MultiPointLayerOptions radius(Double radius) {
        this.radius = radius;
        return this;
    }

    /**
     * @return 图层点位半径
     */
    public Double getRadius() {
        return radius;
    }

    /**
     * 多点样式item封装类
     */
    public static class MultiPointItem {
        /**
         * Item style defaults match the layer defaults, so an item without its own style looks
         * like the unstyled layer.
         */
        private int color = 0xFF000000;
        private Double opacity = 1.0;
        private Double radius = 2.0;
        /**
         * Stays null until position is set; MultiPointLayer.getFeatures leaves out any item whose
         * position is null.
         */
        private LatLng position = null;
        private JsonObject multiPointInfo = null;

        public MultiPointItem() {

        }

        /**
         * Every entry of this object is copied into the item's feature properties; null means the
         * feature gets only the three style properties.
         */
        public MultiPointItem multiPointInfo(JsonObject multiPointInfo) {
            this.multiPointInfo = multiPointInfo;
            return this;
        }

        /**
         * @return 多点pointinfo
         */
        public JsonObject getMultiPointInfo() {
            return multiPointInfo;
        }

        public MultiPointItem position(LatLng position) {
            this.position = position;
            return this;
        }

        /**
         * @return 多点坐标
         */
        public LatLng getPosition() {
            return position;
        }

        public MultiPointItem color(@ColorInt int color) {
            this.color = color;
            return this;
        }

        /**
         * @return 多点颜色
         */
        public @ColorInt
        int getColor() {
            return color;
        }

        public MultiPointItem opacity(@FloatRange(from = 0, to = 1) Double opacity) {
            this.opacity = opacity;
            return this;
        }

        /**
         * @return 多点不透明度
         */

        public @FloatRange(from = 0, to = 1)
        Double getOpacity() {
            return opacity;
        }

        public MultiPointItem radius(Double radius) {
            this.radius = radius;
            return this;
        }

        /**
         * @return 多点半径
         */
        public Double getRadius() {
            return radius;
        }

    }
}
