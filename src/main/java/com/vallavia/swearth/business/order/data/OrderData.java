/*
 * Holds the state of one order: request inputs such as type, mosaic flag, effective time, ak, spec
 * parameters and boundaries, and priced values such as area, fare, origin fare, promotion times,
 * spec id, sale code and order number. Most members are plain setters and getters with no checks.
 * generateAreaData is the one step that derives state: from a single boundary it produces
 * area-order spec parameters, a boundary array and the order type in one call.
 */
package com.vallavia.swearth.business.order.data;

import com.vallavia.swearth.business.order.constant.NetworkConstant;
import com.vallavia.swearth.business.order.constant.OrderConstants;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderData {

    private String mOrderNo;
    private int mType;
    private boolean mMosaic;
    private long mEffectiveTime;
    private String mAk;
    /**
     * Null unless it is passed to the constructor, set, or created by generateAreaData.
     * getSpecParamJson returns null while it is unset.
     */
    private SpecParamData mSpecParamData;

    private double mArea;
    private double mFare;
    private double mOriginFare;
    private long mPromotionStartTime;
    private long mPromotionEndTime;
    private int mSpecId;
    private String mSaleCode;

    /**
     * Each element is one {item_list: [...]} object from OrderBoundaryItemData. generateAreaData
     * replaces the whole array with a single element.
     */
    private JSONArray mBoundaryArray;

    /**
     * Leaves the spec parameters and boundaries unset. Call generateAreaData or the setters before
     * reading them.
     */
    public OrderData(boolean mosaic) {
        mMosaic = mosaic;
    }

    public OrderData(boolean mosaic, SpecParamData specParamData) {
        mMosaic = mosaic;
        mSpecParamData = specParamData;
    }

    public String getOrderNo() {
        return mOrderNo;
    }

    public void setOrderNo(String orderNo) {
        mOrderNo = orderNo;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public boolean isMosaic() {
        return mMosaic;
    }

    public void setMosaic(boolean mosaic) {
        mMosaic = mosaic;
    }

    public long getEffectiveTime() {
        return mEffectiveTime;
    }

    public void setEffectiveTime(long effectiveTime) {
        mEffectiveTime = effectiveTime;
    }

    public SpecParamData getSpecParamData() {
        return mSpecParamData;
    }

    public void setSpecParamData(SpecParamData specParamData) {
        mSpecParamData = specParamData;
    }

    public String getAk() {
        return mAk;
    }

    public void setAk(String ak) {
        mAk = ak;
    }

    /**
     * Returns null when no spec parameters are set. Otherwise it returns whatever
     * SpecParamData.toJson builds.
     */
    public JSONObject getSpecParamJson() {
        if (mSpecParamData == null) {
            return null;
        }

        return mSpecParamData.toJson();
    }

    public double getArea() {
        return mArea;
    }

    public void setArea(double area) {
        mArea = area;
    }

    public double getFare() {
        return mFare;
    }

    public void setFare(double fare) {
        mFare = fare;
    }

    public double getOriginFare() {
        return mOriginFare;
    }

    public void setOriginFare(double originFare) {
        mOriginFare = originFare;
    }

    public long getPromotionStartTime() {
        return mPromotionStartTime;
    }

    public void setPromotionStartTime(long promotionStartTime) {
        mPromotionStartTime = promotionStartTime;
    }

    public long getPromotionEndTime() {
        return mPromotionEndTime;
    }

    public void setPromotionEndTime(long promotionEndTime) {
        mPromotionEndTime = promotionEndTime;
    }

    public int getSpecId() {
        return mSpecId;
    }

    public void setSpecId(int specId) {
        mSpecId = specId;
    }

    public String getSaleCode() {
        return mSaleCode;
    }

    public void setSaleCode(String saleCode) {
        mSaleCode = saleCode;
    }

    public void setBoundArray(JSONArray boundArray) {
        mBoundaryArray = boundArray;
    }

    public JSONArray getBoundArray() {
        return mBoundaryArray;
    }

    /**
     * Turns this order into an area order. It overwrites any earlier spec parameters and boundary
     * array and returns this for chaining. data must not be null, or the call throws after the
     * spec parameters have already been replaced.
     */
    public OrderData generateAreaData(OrderBoundaryItemData data, int areaType) {
        String areaTypeName;
        // Example: areaType 3 selects the district label and 2 the city label. 0, or any unknown
        // value such as 5, falls through to the custom label.
        switch (areaType) {
            case OrderConstants.AREA_TYPE_CITY:
                areaTypeName = NetworkConstant.SPEC_AREA_TYPE_CITY;
                break;
            case OrderConstants.AREA_TYPE_DISTRICT:
                areaTypeName = NetworkConstant.SPEC_AREA_TYPE_DISTRICT;
                break;
            case OrderConstants.AREA_TYPE_CUSTOM:
            default:
                areaTypeName = NetworkConstant.SPEC_AREA_TYPE_CUSTOM;
                break;
        }

        // The new spec starts from PRODUCT_TYPE_AREA with a qps of 300 and a one-year valid time.
        // Only the area type label depends on the input.
        mSpecParamData = new SpecParamData(NetworkConstant.PRODUCT_TYPE_AREA);
        mSpecParamData.setQps(NetworkConstant.SPEC_QPS_DEFAULT);
        mSpecParamData.setValidTime(NetworkConstant.SPEC_VALID_TIME_DEFAULT);
        mSpecParamData.setAreaType(areaTypeName);

        // The item is wrapped once more, so the array reads [{item_list: [{boundary: {...}}]}].
        JSONObject singleBoundItem = data.generateBoundaryItemData();
        mBoundaryArray = new JSONArray();
        mBoundaryArray.put(singleBoundItem);
        // mType is set to the same area code that was given to the spec, so both agree after this
        // call.
        mType = NetworkConstant.PRODUCT_TYPE_AREA;
        return this;
    }

    /**
     * Lists every field on its own line for logging. The spec appears through its own toString,
     * and the boundary array appears as its JSON text.
     */
    @Override
    public String toString() {
        return "mOrderNo = " + mOrderNo + ",\n" +
                "mType = " + mType + ",\n" +
                "mMosaic = " + mMosaic + ",\n" +
                "mEffectiveTime = " + mEffectiveTime + ",\n" +
                "mAk = " + mAk + ",\n" +
                "mSpecParamData is " + mSpecParamData + ", \n" +
                "mArea = " + mArea + ",\n" +
                "mFare = " + mFare + ",\n" +
                "mOriginFare = " + mOriginFare + ",\n" +
                "mPromotionStartTime = " + mPromotionStartTime + ",\n" +
                "mPromotionEndTime = " + mPromotionEndTime + ",\n" +
                "mSpecId = " + mSpecId + ",\n" +
                "mSaleCode = " + mSaleCode + ",\n" +
                "mBoundaryArray = " + mBoundaryArray;
    }
}
