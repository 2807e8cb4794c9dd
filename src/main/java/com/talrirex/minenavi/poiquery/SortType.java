/*
 * Each sort order for a POI search carries a fixed string code that getType returns;
 * RoutePOISearchQuery defaults to the recommend order.
 */
package com.talrirex.minenavi.poiquery;

/**
 * 排序类型
 */
public enum SortType {

    /**
     * 推荐排序
     */
    SORT_TYPE_RECOMMEND("weight"),

    /**
     * 距离排序
     */
    SORT_TYPE_DISTANCE("distance"),

    /**
     * 命中排序
     */
    SORT_TYPE_HIT("hit");

    private String type = null;

    SortType(String type) {
        this.type = type;
    }


    public String getType() {
        return this.type;
    }


}
