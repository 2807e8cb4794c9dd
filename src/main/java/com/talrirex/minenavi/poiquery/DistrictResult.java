/*
 * Pairs the matched districts with the query and an error field. getDistrict returns the stored
 * list itself, so caller changes affect this result.
 */
package com.talrirex.minenavi.poiquery;

import java.util.List;

/**
 * 行政区划检索结果
 */
public class DistrictResult {
    protected DistrictSearchQuery mQuery;
    protected List<DistrictItem> mDistricts;
    protected MineNaviException mMineNaviException;

    public MineNaviException getMineNaviException() {
        return mMineNaviException;
    }

    public List<DistrictItem> getDistrict() {
        return mDistricts;
    }
}
