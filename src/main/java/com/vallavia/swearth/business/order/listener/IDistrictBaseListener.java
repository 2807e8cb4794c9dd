/*
 * Callback that hands back one parsed district base query result.
 */
package com.vallavia.swearth.business.order.listener;

import com.vallavia.swearth.business.order.data.DistrictSelectData;

/**
 * 区划基础数据回调：传回所查区划及其下一级区划
 */
public interface IDistrictBaseListener {
    void onGetDistrictBaseInfo(DistrictSelectData districtSelectData);
}
