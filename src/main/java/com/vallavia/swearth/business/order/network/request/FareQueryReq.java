/*
 * Turns one OrderData into the two parts of a fare query: ak as the only query entry, and a JSON
 * body with the type, spec params, effective time, mosaic flag and boundaries. The getters return
 * the same map and object they built, and CreateOrderReq then extends them.
 */
package com.vallavia.swearth.business.order.network.request;

import com.vallavia.swearth.business.order.constant.NetworkConstant;
import com.vallavia.swearth.business.order.data.OrderData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 询价请求：ak 为查询参数；订单类型、规格参数、生效时间、是否拼接及区域边界在请求体中
 */
public class FareQueryReq {
    private HashMap<String, Object> mQueryMap = new HashMap<>();
    private JSONObject mBodyJson = new JSONObject();

    public FareQueryReq(OrderData orderData) {
        // HashMap accepts a null ak, so a missing key is passed on as is.
        mQueryMap.put(NetworkConstant.AK, orderData.getAk());
        try {
            mBodyJson.put(NetworkConstant.KEY_TYPE, orderData.getType());
            mBodyJson.put(NetworkConstant.KEY_SPEC_PARAM, orderData.getSpecParamJson());
            mBodyJson.put(NetworkConstant.KEY_EFFECTIVE_TIME, orderData.getEffectiveTime());
            mBodyJson.put(NetworkConstant.KEY_MOSAIC, orderData.isMosaic());
            // A flow order has no boundary array; put leaves the key out for null.
            mBodyJson.put(NetworkConstant.KEY_BOUNDARIES, orderData.getBoundArray());
        } catch (JSONException e) {
            // A JSON error stops the remaining puts; keys written before it stay in the body.
            e.printStackTrace();
        }
    }

    public HashMap<String, Object> getQueryMap() {
        return mQueryMap;
    }

    public JSONObject getBodyJson() {
        return mBodyJson;
    }
}
