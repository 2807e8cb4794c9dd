/*
 * Builds the specParam object for fare and order requests. The constructor fixes the order type,
 * the setters fill in the flow or area values, and toJson uses the type to choose which keys to
 * write.
 */
package com.vallavia.swearth.business.order.data;

import com.vallavia.swearth.business.order.constant.NetworkConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单规格参数（询价、下单请求中的 specParam）：流量包为 flow、qps；区域为 validTime、areaType、qps
 */
public class SpecParamData {
    /**
     * Compared only against PRODUCT_TYPE_FLOW; any other value takes the area branch.
     */
    private int mType;
    private String mFlow;
    private int mQps;
    private String mValidTime;
    private String mAreaType;

    public SpecParamData(int type) {
        mType = type;
    }

    public void setFlow(String flow) {
        mFlow = flow;
    }

    public void setQps(int qps) {
        mQps = qps;
    }

    public void setValidTime(String validTime) {
        mValidTime = validTime;
    }

    public void setAreaType(String areaType) {
        mAreaType = areaType;
    }

    /**
     * Only the values of this order type are written; unset ones are left out.
     */
    public JSONObject toJson() {
        JSONObject jo = new JSONObject();
        try {
            if (mType == NetworkConstant.PRODUCT_TYPE_FLOW) {
                // JSONObject.put with a null value removes the key, so an unset flow is left out.
                jo.put(NetworkConstant.FARE_QUERY_SPEC_PARAM_FLOW, mFlow);
            } else {
                jo.put(NetworkConstant.FARE_QUERY_SPEC_PARAM_VALID_TIME, mValidTime);
                jo.put(NetworkConstant.FARE_QUERY_SPEC_PARAM_AREA_TYPE, mAreaType);
            }
            // Written for every type, and written as 0 when never set, because an int cannot be
            // absent.
            jo.put(NetworkConstant.FARE_QUERY_SPEC_PARAM_QPS, mQps);
        } catch (JSONException e) {
            // On a JSON error the keys already written stay, and the partial object is returned.
            e.printStackTrace();
        }
        return jo;
    }
}
