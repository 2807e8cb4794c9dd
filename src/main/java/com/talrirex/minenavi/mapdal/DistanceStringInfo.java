/*
 * Pairs a ready-made distance string with its unit code; both fields are public and mutable.
 */
package com.talrirex.minenavi.mapdal;

/**
 * 距离的文字描述，由底层生成；unit 取 MineNaviUtil.GisUnit 的值
 */
public class DistanceStringInfo {
    public String distanceString;
    public int unit;

    public DistanceStringInfo(String distanceString, int unit) {
        this.distanceString = distanceString;
        this.unit = unit;
    }
}
