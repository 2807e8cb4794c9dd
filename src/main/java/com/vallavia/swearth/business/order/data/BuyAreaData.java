/*
 * Describes one bought area order for display. The id and name come in through the constructor and
 * stay fixed, while the boundary, times, status, bill status, price and area are set afterwards
 * one at a time. Getters hand the values back unchanged.
 */
package com.vallavia.swearth.business.order.data;

/**
 * 已购区域订单：status 0 待支付，1 已购买；boundary 为区域边界的GeoJSON文本
 */
public class BuyAreaData {
    /**
     * No setters exist for id and name, so both are fixed at construction.
     */
    private int mId;
    private String mName;
    private String mBoundary;
    /**
     * The three times stay strings and are not parsed.
     */
    private String mCreateTime;
    private String mStartTime;
    private String mEndTime;
    /**
     * Values other than 0 and 1 are stored as given; nothing limits them.
     */
    private int mStatus;
    private int mBillStatus;
    /**
     * Price and area are doubles with no unit fixed here; both stay 0.0 until set.
     */
    private double mPrice;
    private double mArea;

    public BuyAreaData(int id, String name) {
        mId = id;
        mName = name;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getBoundary() {
        return mBoundary;
    }

    public void setBoundary(String boundary) {
        mBoundary = boundary;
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

    public String getEndTime() {
        return mEndTime;
    }

    public void setEndTime(String endTime) {
        mEndTime = endTime;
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

    public double getArea() {
        return mArea;
    }

    public void setArea(double area) {
        mArea = area;
    }
}
