/*
 * Holds the query map for a boundary lookup of one district code; the map is built once in the
 * constructor and returned as is.
 */
package com.vallavia.swearth.business.order.network.request;

import com.vallavia.swearth.business.order.constant.NetworkConstant;

import java.util.HashMap;

/**
 * 区划边界查询参数：按区划编码查询，不要下级区划，返回边界
 */
public class SearchDistrictReq {
    private HashMap<String, Object> mQueryMap = new HashMap<>();

    public SearchDistrictReq(String adCode) {
        mQueryMap.put(NetworkConstant.REQUEST_DISTRICT_KEYWORD, adCode);
        // "0" asks for no child districts, so the answer covers only this district.
        mQueryMap.put(NetworkConstant.REQUEST_DISTRICT_SUB, "0");
        mQueryMap.put(NetworkConstant.REQUEST_DISTRICT_EXTENSION, NetworkConstant.REQUEST_DISTRICT_EXT_ALL);
    }

    public HashMap<String, Object> getQueryMap() {
        return mQueryMap;
    }
}
