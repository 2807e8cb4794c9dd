/*
 * Holds the three query parameters of a district lookup in one map, filled once by the constructor
 * and read back through getQueryMap.
 */
package com.vallavia.swearth.business.order.network.request;

import com.vallavia.swearth.business.order.constant.NetworkConstant;

import java.util.HashMap;

/**
 * 区划基础数据查询参数：按编号或名称查询，带一级下级区划，不要边界
 */
public class SearchDistrictShortReq {
    private HashMap<String, Object> mQueryMap = new HashMap<>();

    public SearchDistrictShortReq(String keyword) {
        mQueryMap.put(NetworkConstant.REQUEST_DISTRICT_KEYWORD, keyword);
        mQueryMap.put(NetworkConstant.REQUEST_DISTRICT_SUB, NetworkConstant.DEFAULT_DISTRICT_SUB_VALUE);
        mQueryMap.put(NetworkConstant.REQUEST_DISTRICT_EXTENSION, NetworkConstant.REQUEST_DISTRICT_EXT_BASE);
    }

    /**
     * Returns the map itself, not a copy, so a caller that edits it changes this request.
     */
    public HashMap<String, Object> getQueryMap() {
        return mQueryMap;
    }
}
