/*
 * Parses a district boundary reply, keeping the error code and message and the polygon string of
 * the first district only.
 */
package com.vallavia.swearth.business.order.network.response;

import com.vallavia.swearth.business.order.constant.NetworkConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 区划边界响应：{errcode, errmsg, districts[{polygon}]}，取第一个区划的边界
 */
public class SearchDistrictResp {
    private int mErrCode;
    private String mErrMsg;
    private String mPolygon;

    public SearchDistrictResp(String respJsonString) {
        try {
            JSONObject response = new JSONObject(respJsonString);
            mErrCode = response.optInt(NetworkConstant.KEY_RESPONSE_ERR_CODE);
            mErrMsg = response.optString(NetworkConstant.KEY_RESPONSE_ERR_MSG);
            JSONArray districts = response.optJSONArray(NetworkConstant.RESPONSE_DISTRICTS);
            // With no districts array, or an empty one, the polygon stays null.
            if (districts != null && districts.length() > 0) {
                // getJSONObject throws when the first entry is not an object; the catch then
                // leaves the polygon null while the code and message are already set.
                mPolygon = districts.getJSONObject(0).optString(NetworkConstant.RESPONSE_POLYGON);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getErrCode() {
        return mErrCode;
    }

    public String getErrMsg() {
        return mErrMsg;
    }

    public String getPolygon() {
        return mPolygon;
    }
}
