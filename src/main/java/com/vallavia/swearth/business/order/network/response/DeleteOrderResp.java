/*
 * Parses a delete-order reply once in the constructor, keeping its status and result as strings
 * for the getters.
 */
package com.vallavia.swearth.business.order.network.response;

import com.vallavia.swearth.business.order.constant.NetworkConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除未支付订单响应：{status, message, result}
 */
public class DeleteOrderResp {
    private String mStatus;
    private String mResult;

    public DeleteOrderResp(String respJsonString) {
        try {
            JSONObject response = new JSONObject(respJsonString);
            mStatus = response.optString(NetworkConstant.KEY_RESPONSE_STATUS);
            mResult = response.optString(NetworkConstant.KEY_RESPONSE_RESULT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getStatus() {
        return mStatus;
    }

    public String getResult() {
        return mResult;
    }
}
