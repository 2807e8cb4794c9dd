/*
 * Parses a pay-state query response: errcode, errmsg and the data text go to the base class,
 * requestId is kept, and the data object is reduced to a three-way paid flag.
 */
package com.vallavia.swearth.biz.pay.network.response;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 付款状态响应结构体
 */
public class QueryPayStateResp extends PayBaseResp {
    private String mRequestId; // 请求流水号
    private int mPaid = 0; // 通用支付状态(0-未知，1-已支付，-1-未支付)

    public QueryPayStateResp(String respJsonString) {
        try {
            JSONObject response = new JSONObject(respJsonString);
            String dataStr = response.optString("data");
            int errCode = response.optInt("errcode");
            String errMsg = response.optString("errmsg");
            setData(dataStr);
            setErrCode(errCode);
            setErrMsg(errMsg);
            mRequestId = response.optString("requestId");
            // With no data text mPaid stays 0; a JSON error keeps whatever fields were already
            // set.
            if (TextUtils.isEmpty(dataStr)) return;
            JSONObject dataJson = new JSONObject(dataStr);
            // Example: {"paid":true} gives 1, {"paid":false,"failureMsg":"x"} gives -1, and
            // {"paid":false} with no failure message stays 0.
            if (dataJson.optBoolean("paid")) {
                mPaid = 1;
            } else if (!TextUtils.isEmpty(dataJson.optString("failureMsg"))) {
                mPaid = -1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getRequestId() {
        return mRequestId;
    }

    public int getPaid() {
        return mPaid;
    }
}
