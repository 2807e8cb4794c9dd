/*
 * Turns a PayData into the JSON body of the create-payment request, mapping its order number to
 * the merchantOrderNo key and adding a fixed body text.
 */
package com.vallavia.swearth.biz.pay.network.request;

import com.vallavia.swearth.biz.pay.data.PayData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建支付请求体
 */
public class CreatePayReq {
    private JSONObject mBody;
    public CreatePayReq(PayData payData) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("ak", payData.getAk());
            jo.put("channel", payData.getChannel());
            jo.put("subject", payData.getSubject());
            jo.put("merchantOrderNo", payData.getOrderNo());
            jo.put("type", payData.getType());
            jo.put("body", "Your Body");
            setBody(jo);
        } catch (JSONException e) {
            // If any put throws, setBody is never reached and getBody returns null.
            e.printStackTrace();
        }
    }

    public JSONObject getBody() {
        return mBody;
    }

    public void setBody(JSONObject body) {
        mBody = body;
    }
}
