/*
 * Holds the flow quota for the order page: an access count and a total count, both longs set by
 * the caller.
 */
package com.vallavia.swearth.business.order.data;

/**
 * 流量配额：个人中心查询到的可访问次数，下单页面展示用
 */
public class QuotaData {
    /**
     * Both counts start at 0 until they are set.
     */
    private long mFlowAccessCount;
    private long mFlowTotalCount;

    public long getFlowAccessCount() {
        return mFlowAccessCount;
    }

    public void setFlowAccessCount(long flowAccessCount) {
        mFlowAccessCount = flowAccessCount;
    }

    public void setFlowTotalCount(long flowTotalCount) {
        mFlowTotalCount = flowTotalCount;
    }
}
