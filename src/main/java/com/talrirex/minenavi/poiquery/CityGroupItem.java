/*
 * Holds one city's group of POI results: the city name, its administrative code, a fold state and
 * the item array, all set by the constructor and readable in this package and by subclasses.
 * toString prints every field, listing each item through Arrays.toString.
 */
package com.talrirex.minenavi.poiquery;

import com.talrirex.minenavi.mapdal.BaseItem;
import com.talrirex.minenavi.mapdal.BasePoiItem;

import java.util.Arrays;

class CityGroupItem extends BaseItem {
    /**
     * 当前城市的名字
     */
    protected String cityName = null;
    /**
     * 当前城市的行政区code
     */
    protected int adminCode;
    /**
     * 折叠状态
     */
    protected int foldIndex;
    /**
     * 兴趣点item列表
     */
    protected BasePoiItem[] poiItems;

    protected CityGroupItem(String cityName, int adminCode, int foldIndex, BasePoiItem[] poiItems) {
        this.cityName = cityName;
        this.adminCode = adminCode;
        this.foldIndex = foldIndex;
        // The caller's array is kept by reference, so later changes to it show through here.
        this.poiItems = poiItems;
    }

    @Override
    public String toString() {
        return "CityGroupItem{" +
                "cityName='" + cityName +
                "'adminCode='" + adminCode +
                "'foldIndex='" + foldIndex +
                "', poiItems=" + Arrays.toString(poiItems) + "}";
    }
}
