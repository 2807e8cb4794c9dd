/*
 * Holds sky styling values with defaults that SkyLayer reads in setProperties(). Each colour can
 * be set either as a string, parsed only when read, or as a colour int, which wins when set.
 * List-based values stay null until set and are used only when they hold two entries. Setters
 * return this, so calls can be chained.
 */
package com.talrirex.minemap.overlay;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import com.talrirex.minemap.base.FunctionOptions;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Sky图层配置类
 */
public class SkyLayerOptions extends FunctionOptions<SkyLayerOptions> {
    /**
     * 天空大气模式
     */
    public static final String SKY_TYPE_ATMOSPHERE = "atmosphere";
    /**
     * 天空渐变模式
     */
    public static final String SKY_TYPE_GRADIENT = "gradient";

    @StringDef({SKY_TYPE_ATMOSPHERE, SKY_TYPE_GRADIENT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SKY_TYPE {
    }

    private String skyAtmosphereColor = "white";
    /**
     * -1 marks "not set", so the string colour is used; because -1 is also opaque white, passing
     * that int falls back to the string.
     */
    private int skyAtmosphereColorInt = -1;
    private String skyAtmosphereHaloColor = "white";
    private int skyAtmosphereHaloColorInt = -1;
    private Double skyAtmosphereSunIntensity = 10.0;
    /**
     * Null until set; SkyLayer applies it only when it holds two values.
     */
    private List<Double> skyAtmosphereSun;
    private Double skyGradientRadius = 90.0;
    /**
     * Null until set; the first entry is the inner colour and the second the outer colour.
     */
    private List<String> skyGradientColors;
    private List<Double> skyGradientCenter;
    private Double skyOpacity = 1.0;
    /**
     * Must be one of the two type constants; SkyLayer ignores any other value.
     */
    private String skyType = SKY_TYPE_ATMOSPHERE;

    public SkyLayerOptions(String id) {
        super(id);
    }

    public SkyLayerOptions(String layerId, String sourceId) {
        super(layerId, sourceId);
    }

    /**
     * 获取天空的大气颜色
     * @return
     */
    @ColorInt
    public int getSkyAtmosphereColor() {
        // Example: after skyAtmosphereColor(Color.RED) the int is returned; with nothing set,
        // "white" is parsed, and an unknown name makes Color.parseColor throw
        // IllegalArgumentException.
        if (skyAtmosphereColorInt != -1) return skyAtmosphereColorInt;
        return Color.parseColor(skyAtmosphereColor);
    }
    /**
     * 设置天空的大气颜色
     * @param skyAtmosphereColor
     * @return
     */
    public SkyLayerOptions skyAtmosphereColor(@NonNull String skyAtmosphereColor) {
        // The string is stored unchecked and parsed only when read; if an int colour was set, it
        // still takes priority.
        this.skyAtmosphereColor = skyAtmosphereColor;
        return this;
    }
    /**
     * 设置天空的大气颜色
     * @param skyAtmosphereColor
     * @return
     */
    public SkyLayerOptions skyAtmosphereColor(@ColorInt int skyAtmosphereColor) {
        // Takes priority over any string colour set before or after this call.
        this.skyAtmosphereColorInt = skyAtmosphereColor;
        return this;
    }
    /**
     * 获取天空的大气晕圈颜色
     * @return
     */
    @ColorInt
    public int getSkyAtmosphereHaloColor() {
        // Same rule as the atmosphere colour: a set int wins, otherwise the string is parsed when
        // read.
        if (skyAtmosphereHaloColorInt != -1) return skyAtmosphereHaloColorInt;
        return Color.parseColor(skyAtmosphereHaloColor);
    }
    /**
     * 设置天空的大气晕圈颜色
     * @param skyAtmosphereHaloColor
     * @return
     */
    public SkyLayerOptions skyAtmosphereHaloColor(@NonNull String skyAtmosphereHaloColor) {
        this.skyAtmosphereHaloColor = skyAtmosphereHaloColor;
        return this;
    }
    /**
     * 设置天空的大气晕圈颜色
     * @param skyAtmosphereHaloColor
     * @return
     */
    public SkyLayerOptions skyAtmosphereHaloColor(@ColorInt int skyAtmosphereHaloColor) {
        this.skyAtmosphereHaloColorInt = skyAtmosphereHaloColor;
        return this;
    }
    /**
     * 获取天空的大气中太阳位置
     * @return
     */
    public List<Double> getSkyAtmosphereSun() {
        return skyAtmosphereSun;
    }
    /**
     * 设置天空的大气中太阳位置，以长度为2的List表示
     * @param skyAtmosphereSun
     * @return
     */
    public SkyLayerOptions skyAtmosphereSun(@NonNull List<Double> skyAtmosphereSun) {
        // The list is stored as given, so later changes to it are seen when SkyLayer next reads
        // it.
        this.skyAtmosphereSun = skyAtmosphereSun;
        return this;
    }
    /**
     * 获取天空的大气太阳强度
     * @return
     */
    public Double getSkyAtmosphereSunIntensity() {
        return skyAtmosphereSunIntensity;
    }
    /**
     * 设置天空的大气太阳强度
     * @param skyAtmosphereSunIntensity
     * @return
     */
    public SkyLayerOptions skyAtmosphereSunIntensity(@NonNull Double skyAtmosphereSunIntensity) {
        this.skyAtmosphereSunIntensity = skyAtmosphereSunIntensity;
        return this;
    }
    /**
     * 获取天空的内圈到外圈的颜色
     * @return
     */
    public List<String> getSkyGradientColors() {
        return skyGradientColors;
    }
    /**
     * 设置天空的渐变颜色，以长度为2的List表示，由内圈到外圈
     * @param skyGradientColors
     * @return
     */
    public SkyLayerOptions skyGradientColors(@NonNull List<String> skyGradientColors) {
        // Colour strings go into the gradient expression as literals, without being parsed here.
        this.skyGradientColors = skyGradientColors;
        return this;
    }
    /**
     * 获取天空的渐变中心
     * @return
     */
    public List<Double> getSkyGradientCenter() {
        return skyGradientCenter;
    }
    /**
     * 设置天空的渐变中心，以长度为2的List表示
     * @param skyGradientCenter
     * @return
     */
    public SkyLayerOptions skyGradientCenter(@NonNull List<Double> skyGradientCenter) {
        // Applied only when the list holds exactly two values.
        this.skyGradientCenter = skyGradientCenter;
        return this;
    }
    /**
     * 获取天空的渐变半径
     * @return
     */
    public Double getSkyGradientRadius() {
        return skyGradientRadius;
    }
    /**
     * 设置天空的渐变半径
     * @param skyGradientRadius
     * @return
     */
    public SkyLayerOptions skyGradientRadius(@NonNull Double skyGradientRadius) {
        this.skyGradientRadius = skyGradientRadius;
        return this;
    }
    /**
     * 获取天空的透明度
     * @return
     */
    public Double getSkyOpacity() {
        return this.skyOpacity;
    }
    /**
     * 设置天空的透明度
     * @param skyOpacity
     * @return
     */
    public SkyLayerOptions skyOpacity(@NonNull Double skyOpacity) {
        this.skyOpacity = skyOpacity;
        return this;
    }
    /**
     * 获取天空类型
     * @return
     */
    public String getSkyType() {
        return skyType;
    }
    /**
     * 设置天空的类型，默认值"atmosphere"
     * @param skyType
     * @return
     */
    public SkyLayerOptions skyType(@SKY_TYPE @NonNull String skyType) {
        this.skyType = skyType;
        return this;
    }
}
