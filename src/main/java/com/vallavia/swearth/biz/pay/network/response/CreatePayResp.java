/*
 * Holds the charge text returned by create-payment and copies it into a PayData, along with the id
 * field parsed out of it.
 */
package com.vallavia.swearth.biz.pay.network.response;

import com.vallavia.swearth.biz.pay.data.PayData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建支付订单响应实体类
 */
public class CreatePayResp{
    private String mChargeInfo;

    public CreatePayResp(String charge) {
        mChargeInfo = charge;
    }

    public String getCharge() {
        return mChargeInfo;
    }

    /**
     * 更新支付数据
     * @param data 支付数据
     */
    public void updatePayData(PayData data) {
        if (data == null) return;
        data.setChargeInfo(mChargeInfo);
        JSONObject chargeJson;
        try {
            // The raw text is stored before parsing, so invalid JSON still sets the charge info
            // but leaves the charge id untouched; a missing id field yields an empty string.
            chargeJson = new JSONObject(mChargeInfo);
            data.setChargeId(chargeJson.optString("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
