/*
 * Collects settings through setters only. Until they are called, keywords is null, sub-district
 * levels are 0 and no boundary is requested. No value is checked here.
 */
package com.talrirex.minenavi.poiquery;

/**
 * 行政区划查询条件
 */
public class DistrictSearchQuery {
    protected String mKeywords;
    protected int mSubDistrict;
    protected boolean mIsBoundary;

    public void setKeywords(String keywords) {
        this.mKeywords = keywords;
    }

    /**
     * @param subDistrict 返回的下级行政区级数
     */
    public void setSubDistrict(int subDistrict) {
        this.mSubDistrict = subDistrict;
    }

    public void setShowBoundary(boolean isBoundary) {
        this.mIsBoundary = isBoundary;
    }
}
