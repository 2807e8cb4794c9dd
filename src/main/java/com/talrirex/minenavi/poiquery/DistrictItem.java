/*
 * Holds one administrative district, with its nested sub-districts forming a tree through
 * mSubDistrict. districtBoundary returns the stored array itself, not a copy.
 */
package com.talrirex.minenavi.poiquery;

import java.util.List;

/**
 * 行政区：名称、代码、级别、中心点、边界和下级行政区
 */
public class DistrictItem {
    protected String mName;
    protected String mAdcode;
    protected String mLevel;
    protected LatLonPoint mCenter;
    /**
     * 每个元素是一圈边界，形如 "lng,lat;lng,lat;..."
     */
    protected String[] mDistrictBoundary;
    protected List<DistrictItem> mSubDistrict;

    public LatLonPoint getCenter() {
        return mCenter;
    }

    public String[] districtBoundary() {
        return mDistrictBoundary;
    }
}
