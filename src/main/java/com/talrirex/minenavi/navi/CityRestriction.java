/*
 * Plain data holder for one city's restrictions: admin code, name and a list of RestrictionItem
 * entries that starts empty, so callers can add without a null check.
 */
package com.talrirex.minenavi.navi;

import java.util.ArrayList;

class CityRestriction {
    public int adminCode;
    public String cityName;
    public ArrayList<RestrictionItem> restrictionItems;

    public CityRestriction() {
        restrictionItems = new ArrayList<>();
    }

    @Override
    public String toString() {
        return "CityRestriction{" + "adminCode=" + adminCode + ", cityName='" + cityName + '\'' +
                ", restrictionItems=" + restrictionItems + '}';
    }
}
