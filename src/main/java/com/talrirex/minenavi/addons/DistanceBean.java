/*
 * Pairs a distance value with its unit, both kept as display strings.
 */
package com.talrirex.minenavi.addons;

/**
 * 距离的数值与单位文字
 */
public class DistanceBean {
    public String distanceValue;
    public String distanceUnit;

    public DistanceBean(String distanceValue, String distanceUnit) {
        this.distanceValue = distanceValue;
        this.distanceUnit = distanceUnit;
    }
}
