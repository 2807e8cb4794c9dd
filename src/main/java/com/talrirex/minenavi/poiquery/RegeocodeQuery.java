/*
 * Starts from a point with these defaults: GCJ02 coordinates, a 1000 m radius, extensions "base"
 * and recommended sorting. Only extensions and sort type can be changed afterwards.
 */
package com.talrirex.minenavi.poiquery;

import com.talrirex.minenavi.mapdal.CoordType;

/**
 * 逆地理编码查询条件
 */
public class RegeocodeQuery {
    protected LatLonPoint point;
    protected String type;
    protected String typeLimit;
    protected CoordType coordType = CoordType.GCJ02;
    protected int radius = 1000; // 米
    /**
     * 返回内容，"|" 分隔，可含 poi、road、roadinter、aoi 或 all
     */
    protected String extensions = "base";
    protected SortType sortType = SortType.SORT_TYPE_RECOMMEND;

    /**
     * point is stored as given; nothing here rejects null.
     */
    public RegeocodeQuery(LatLonPoint point) {
        this.point = point;
    }

    public void setExtensions(String extensions) {
        this.extensions = extensions;
    }

    public void setSortType(SortType sortType) {
        this.sortType = sortType;
    }
}
