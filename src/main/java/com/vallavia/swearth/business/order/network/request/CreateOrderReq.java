/*
 * Builds the create-order request by reusing the fare query's query map and body, then adding the
 * sale code to the body when one is set.
 */
package com.vallavia.swearth.business.order.network.request;

import android.text.TextUtils;

import com.vallavia.swearth.business.order.constant.NetworkConstant;
import com.vallavia.swearth.business.order.data.OrderData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建订单请求：与询价请求相同，另带销售码（有时）
 */
public class CreateOrderReq {
    private HashMap<String, Object> mQueryMap;
    private JSONObject mBodyJson;

    public CreateOrderReq(OrderData orderData) {
        // Starting from FareQueryReq keeps the order request the same as the fare request in ak,
        // type, spec, effective time, mosaic flag and boundaries.
        FareQueryReq fareQueryReq = new FareQueryReq(orderData);
        mQueryMap = fareQueryReq.getQueryMap();
        mBodyJson = fareQueryReq.getBodyJson();
        // A null or empty sale code adds no key, so the body then matches the fare body.
        if (!TextUtils.isEmpty(orderData.getSaleCode())) {
            try {
                mBodyJson.put(NetworkConstant.KEY_SALE_CODE, orderData.getSaleCode());
            } catch (JSONException e) {
                // If the put fails, the body goes out without the sale code.
                e.printStackTrace();
            }
        }
    }

    public HashMap<String, Object> getQueryMap() {
        return mQueryMap;
    }

    public JSONObject getBodyJson() {
        return mBodyJson;
    }
}
