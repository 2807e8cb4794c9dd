/*
 * Parses a fare-query reply in the constructor: first the top-level error code and data string,
 * then, only when data is an object, the fare, original fare, area, promotion window and spec id.
 * Each value is read once and then only exposed through the getters.
 */
package com.vallavia.swearth.business.order.network.response;

import android.text.TextUtils;

import com.vallavia.swearth.business.order.constant.NetworkConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 询价响应：{errcode, errmsg, data{fare, originFare, area, promotionStartTime, promotionEndTime, specId}}
 */
public class FareQueryResp {
    private int mErrCode;
    private String mData;
    private double mFare;
    private double mOriginFare;
    private double mArea;
    private long mPromotionStartTime;
    private long mPromotionEndTime;
    private int mSpecId;

    public FareQueryResp(String respJsonString) {
        try {
            JSONObject response = new JSONObject(respJsonString);
            mErrCode = response.optInt(NetworkConstant.KEY_RESPONSE_ERR_CODE);
            // For an object value this holds its JSON text, so it is non-empty whenever the data
            // object exists.
            mData = response.optString(NetworkConstant.KEY_RESPONSE_DATA);
            JSONObject data = response.optJSONObject(NetworkConstant.KEY_RESPONSE_DATA);
            // Without an object under data, such as a null or a plain string, the numeric fields
            // stay 0 while the error code is still set.
            if (TextUtils.isEmpty(mData) || data == null) return;
            // Each amount falls back to 0 when its key is absent or cannot be read as a number.
            mFare = data.optDouble(NetworkConstant.KEY_RESPONSE_FARE, 0);
            mOriginFare = data.optDouble(NetworkConstant.KEY_RESPONSE_ORIGIN_FARE, 0);
            mArea = data.optDouble(NetworkConstant.KEY_RESPONSE_AREA, 0);
            // The promotion times and the spec id also default to 0 when absent.
            mPromotionStartTime = data.optLong(NetworkConstant.KEY_RESPONSE_PRO_START_TIME);
            mPromotionEndTime = data.optLong(NetworkConstant.KEY_RESPONSE_PRO_END_TIME);
            mSpecId = data.optInt(NetworkConstant.KEY_RESPONSE_SPEC_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getErrCode() {
        return mErrCode;
    }

    public String getData() {
        return mData;
    }

    public double getFare() {
        return mFare;
    }

    public double getOriginFare() {
        return mOriginFare;
    }

    public double getArea() {
        return mArea;
    }

    public long getPromotionStartTime() {
        return mPromotionStartTime;
    }

    public long getPromotionEndTime() {
        return mPromotionEndTime;
    }

    public int getSpecId() {
        return mSpecId;
    }
}
