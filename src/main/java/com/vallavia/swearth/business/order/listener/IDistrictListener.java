/*
 * Reports a boundary lookup: success passes the boundary text, failure passes nothing.
 */
package com.vallavia.swearth.business.order.listener;

/**
 * 区划边界查询回调：polygon 为区划服务返回的边界文本（"lon,lat;lon,lat"，多块以"|"分隔）
 */
public interface IDistrictListener {
    void onSearchSuccess(String polygon);

    void onSearchFailed();
}
