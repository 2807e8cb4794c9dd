/*
 * Holds settings for one ripple or halo layer: mode, stroke width, refresh interval, maximum
 * radius and the list of centre items. Layer ids are prefixed with the mode, and the ids of the
 * second and third rings are derived from the main id by a suffix. Each item gives a centre, a
 * colour and optional extra JSON properties for the feature built from it.
 */
package com.talrirex.minemap.overlay;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import com.google.gson.JsonObject;
import com.talrirex.minemap.base.FunctionOptions;
import com.talrirex.minemap.geometry.LatLng;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 波纹圆配置类
 */
public class RippleCircleLayerOptions extends FunctionOptions<RippleCircleLayerOptions.RippleCircleItem> {
    /**
     * 扩圆类型：一直扩大
     */
    public static final String TYPE_DEFAULT = "RIPPLECIRCLE";
    /**
     * 扩圆类型：光晕圆
     */
    public static final String TYPE_HALOCIRCLE = "HALOCIRCLE";

    @StringDef({TYPE_DEFAULT, TYPE_HALOCIRCLE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RIPPLECIRCLE_TYPE {
    }

    /**
     * 线宽：细线
     */
    public static final int WIDTH_THIN = 1;

    /**
     * 线宽：正常
     */
    public static final int WIDTH_NORMAL = 2;

    /**
     * 线宽：粗线
     */
    public static final int WIDTH_THICK = 3;

    @IntDef({WIDTH_THIN, WIDTH_NORMAL, WIDTH_THICK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RIPPLECIRCLE_WIDTH {
    }

    // 扩圆类型，静态变量，所有实例共用
    public static String type = "";

    // Type of these options, kept per instance
    private final String layerType;

    /**
     * Example: id "a" with type HALOCIRCLE gives the layer id "HALOCIRCLEa".
     */
    public RippleCircleLayerOptions(String id, String type) {
        super(type + id);
        // The static type is shared by all instances. getType() returns this instance's own type.
        RippleCircleLayerOptions.type = type;
        this.layerType = type;
    }

    /**
     * ID与secondId都以扩圆类型作为前缀
     * @param id
     * @param secondId
     * @param type
     */
    public RippleCircleLayerOptions(String id, String secondId, String type) {
        // Both ids passed to the base class are prefixed with the mode, just like the one-argument
        // form.
        super(type + id, type + secondId);
        RippleCircleLayerOptions.type = type;
        this.layerType = type;
    }

    /**
     * One marker centre; getFeatures skips an item whose center is still null, and the colour
     * defaults to black.
     */
    public static class RippleCircleItem {
        private int color = Color.BLACK;
        private LatLng center = null;
        private JsonObject rippleCircleInfo = null;

        /**
         * 设置脉冲图信息，json格式
         * @param rippleCircleInfo
         * @return
         */
        public RippleCircleItem rippleCircleInfo(@NonNull JsonObject rippleCircleInfo) {
            this.rippleCircleInfo = rippleCircleInfo;
            return this;
        }

        @Nullable
        public JsonObject getRippleCircleInfo() {
            return rippleCircleInfo;
        }

        /**
         * 设置脉冲图中心点，必选参数
         * @param center
         * @return
         */
        public RippleCircleItem center(@NonNull LatLng center) {
            this.center = center;
            return this;
        }
        @Nullable
        public LatLng getCenter() {
            return center;
        }

        /**
         * 设置脉冲图颜色，默认黑色
         * @param color 颜色
         * @return
         */
        public RippleCircleItem color(@ColorInt int color) {
            this.color = color;
            return this;
        }
        @ColorInt
        public int getColor() {
            return color;
        }
    }

    /**
     * Radius in pixels reached at full expansion; halo mode also uses it for the inner rings,
     * scaled by 1/2 and 1/16.
     */
    private Double maxRadius = 20d;
    private @RippleCircleLayerOptions.RIPPLECIRCLE_WIDTH int strokeWidth = WIDTH_NORMAL;
    /**
     * Base period in milliseconds; a full ring cycle lasts three times this, 600 ms by default,
     * and ripple rings are staggered by one period.
     */
    private long refreshInterval = 200;


    /**
     * 获取扩圆类型
     * @return
     */
    public String getType() {
        // Returns the per-instance mode, which later instances cannot overwrite.
        return layerType;
    }

    /**
     * 设置波纹扩展圆线宽
     * @param strokeWidth 默认正常(2)
     * @return
     */
    public RippleCircleLayerOptions strokeWidth(@NonNull @RippleCircleLayerOptions.RIPPLECIRCLE_WIDTH int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }
    @RIPPLECIRCLE_WIDTH
    public int getStrokeWidth() {
        return this.strokeWidth;
    }

    /**
     * 设置波纹扩展圆刷新间隔，单位:ms
     * @param refreshInterval 默认200
     * @return
     */
    public RippleCircleLayerOptions refreshInterval(long refreshInterval) {
        this.refreshInterval = refreshInterval;
        return this;
    }
    public long getRefreshInterval() {
        return this.refreshInterval;
    }

    /**
     * 设置波纹扩展圆最大半径
     * @param maxRadius 默认20(像素)
     * @return
     */
    public RippleCircleLayerOptions maxRadius(@NonNull Double maxRadius) {
        this.maxRadius = maxRadius;
        return this;
    }
    public Double getMaxRadius() {
        return this.maxRadius;
    }

    /**
     * Example: main id "HALOCIRCLEa" gives "HALOCIRCLEaSECOND"; the third ring gets the suffix
     * "THIRD" the same way.
     */
    public String getSecondLayerId() {
        return getID() + "SECOND";
    }

    public String getThirdLayerId() {
        return getID() + "THIRD";
    }
}
