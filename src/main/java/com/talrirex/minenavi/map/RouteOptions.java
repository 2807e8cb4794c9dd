/*
 * Carries a route and its display settings for a route overlay; routeBase, colorType and
 * styleClass have chained setters, while the getters also expose the title, the visibility and the
 * restricted-section ranges.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.Range;
import com.talrirex.minenavi.navi.RouteBase;

/**
 * 路线覆盖物选项
 */
public class RouteOptions {
    protected RouteBase routeBase;
    protected String title;
    protected String styleClass;
    /**
     * Starts at 0 when colorType() is not called.
     */
    protected int colorType;
    protected boolean isVisible = true;
    /**
     * null until assigned; getRange returns this array itself, not a copy.
     */
    protected Range[] range; // 限行区段

    public RouteOptions routeBase(RouteBase routeBase) {
        this.routeBase = routeBase;
        return this;
    }

    /**
     * @param colorType 路线配色，取值见 Route 的颜色类型
     */
    public RouteOptions colorType(int colorType) {
        this.colorType = colorType;
        return this;
    }

    public RouteOptions styleClass(String styleClass) {
        this.styleClass = styleClass;
        return this;
    }

    public RouteBase getRouteBase() {
        return routeBase;
    }

    public String getTitle() {
        return title;
    }

    public String getStyleClass() {
        return styleClass;
    }

    public int getColorType() {
        return colorType;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public Range[] getRange() {
        return range;
    }
}
