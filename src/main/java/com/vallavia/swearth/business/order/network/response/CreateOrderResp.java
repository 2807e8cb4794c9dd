/*
 * Parses a create-order reply string once in the constructor and keeps its error code and data
 * string for the getters.
 */
package com.vallavia.swearth.business.order.network.response;

import com.vallavia.swearth.business.order.constant.NetworkConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建订单响应：{errcode, errmsg, data: 订单号}
 */
public class CreateOrderResp {
    private int mErrCode;
    private String mData;

    public CreateOrderResp(String respJsonString) {
        try {
            JSONObject response = new JSONObject(respJsonString);
            mErrCode = response.optInt(NetworkConstant.KEY_RESPONSE_ERR_CODE);
            mData = response.optString(NetworkConstant.KEY_RESPONSE_DATA);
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
}
