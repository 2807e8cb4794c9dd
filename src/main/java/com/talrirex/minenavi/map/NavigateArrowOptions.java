/*
 * Builds the settings for a navigation arrow overlay around an ArrowInfo given at construction;
 * the chained setters store size, colors, border and ordering values and return this, and the
 * getters read them back.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.navi.ArrowInfo;

/**
 * 导航箭头覆盖物选项
 */
public class NavigateArrowOptions {
    /**
     * Set only by the constructor; a null passed there stays null.
     */
    protected ArrowInfo arrowInfo;
    /**
     * zLevel and layer are separate values, both starting at 0 and passed through unchanged.
     */
    protected int zLevel = 0;
    /**
     * The border is off by default, and borderWidth and borderColor keep their zero defaults
     * unless they are set.
     */
    protected boolean enableBorder = false;
    protected int layer = 0;
    /**
     * width, height, borderWidth and the int colors have no initializer and start at Java's zero;
     * an int color of 0 has alpha 0 in Android's ARGB packing, so unset colors are fully
     * transparent.
     */
    protected float width;
    protected float height;
    protected int topColor;
    protected float borderWidth;
    protected int borderColor;
    protected int sideColor;

    public NavigateArrowOptions(ArrowInfo arrowInfo) {
        this.arrowInfo = arrowInfo;
    }

    public NavigateArrowOptions zLevel(int zLevel) {
        this.zLevel = zLevel;
        return this;
    }

    public NavigateArrowOptions enableBorder(boolean enableBorder) {
        this.enableBorder = enableBorder;
        return this;
    }

    public NavigateArrowOptions layer(int layer) {
        this.layer = layer;
        return this;
    }

    public NavigateArrowOptions width(float width) {
        this.width = width;
        return this;
    }

    public NavigateArrowOptions height(float height) {
        this.height = height;
        return this;
    }

    public NavigateArrowOptions topColor(int topColor) {
        this.topColor = topColor;
        return this;
    }

    public NavigateArrowOptions borderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        return this;
    }

    public NavigateArrowOptions borderColor(int borderColor) {
        this.borderColor = borderColor;
        return this;
    }

    public NavigateArrowOptions sideColor(int sideColor) {
        this.sideColor = sideColor;
        return this;
    }

    public ArrowInfo getArrowInfo() {
        return arrowInfo;
    }

    public int getZLevel() {
        return zLevel;
    }

    public boolean isEnableBorder() {
        return enableBorder;
    }

    public int getLayer() {
        return layer;
    }

    public float getHeight() {
        return height;
    }

    public int getTopColor() {
        return topColor;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getSideColor() {
        return sideColor;
    }
}
