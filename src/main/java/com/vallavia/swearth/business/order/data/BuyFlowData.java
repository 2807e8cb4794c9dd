/*
 * Describes one bought flow order. The data id is fixed by the constructor, and the creation,
 * start and expiry times, status, bill status, price and the total and current counts are set
 * later. Getters hand the values back unchanged.
 */
package com.vallavia.swearth.business.order.data;

/**
 * 已购流量订单：status 0 待支付，1 生效中，2 使用中，3 已用完，6 已取消
 */
public class BuyFlowData {
    private int mDataId;
    private String mCreateTime;
    private String mStartTime;
    /**
     * All three times are kept as strings, with no parsing or ordering check.
     */
    private String mExpireTime;
    /**
     * Codes outside the listed set are stored as given.
     */
    private int mStatus;
    private int mBillStatus;
    private double mPrice;
    /**
     * Both counts are stored as set; no relation between total and current is enforced here.
     */
    private int mTotalCount;
    private int mCurCount;

    public BuyFlowData(int dataId) {
        mDataId = dataId;
    }

    public int getDataId() {
        return mDataId;
    }

    public String getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(String createTime) {
        mCreateTime = createTime;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public void setStartTime(String startTime) {
        mStartTime = startTime;
    }

    public String getExpireTime() {
        return mExpireTime;
    }

    public void setExpireTime(String expireTime) {
        mExpireTime = expireTime;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public void setBillStatus(int billStatus) {
        mBillStatus = billStatus;
    }

    public double getPrice() {
        return mPrice;
    }

    public void setPrice(double price) {
        mPrice = price;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public void setTotalCount(int totalCount) {
        mTotalCount = totalCount;
    }

    public int getCurCount() {
        return mCurCount;
    }

    public void setCurCount(int curCount) {
        mCurCount = curCount;
    }
}
