/*
 * Parses a district reply into one DistrictSelectData for the first district, with its direct
 * sub-districts attached as a list. Both levels are mapped by toSelectData.
 */
package com.vallavia.swearth.business.order.network.response;

import com.vallavia.swearth.business.order.constant.NetworkConstant;
import com.vallavia.swearth.business.order.data.DistrictSelectData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 区划基础数据响应：districts[0] 为所查区划，其 districts 为下一级区划
 */
public class SearchDistrictShortResp {
    private DistrictSelectData mSelectData;

    public SearchDistrictShortResp(String respJsonString) {
        try {
            JSONObject response = new JSONObject(respJsonString);
            JSONArray districts = response.optJSONArray(NetworkConstant.RESPONSE_DISTRICTS);
            // Without districts, or on malformed JSON, getSelectData returns null.
            if (districts == null || districts.length() == 0) return;
            JSONObject district = districts.getJSONObject(0);
            mSelectData = toSelectData(district);
            ArrayList<DistrictSelectData> subList = new ArrayList<>();
            JSONArray subs = district.optJSONArray(NetworkConstant.RESPONSE_DISTRICTS);
            // A missing nested array leaves the sub list empty, but that empty list is still set.
            for (int i = 0; subs != null && i < subs.length(); i++) {
                // A non-object entry throws here, after mSelectData is built, so the result keeps
                // a district with no sub list set.
                subList.add(toSelectData(subs.getJSONObject(i)));
            }
            mSelectData.setSubDistrictData(subList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Absent keys map to empty strings, so a district always gets four non-null fields.
     */
    private DistrictSelectData toSelectData(JSONObject district) {
        DistrictSelectData data = new DistrictSelectData();
        data.setCode(district.optString("adcode"));
        data.setName(district.optString("name"));
        data.setLevel(district.optString("level"));
        data.setPinyin(district.optString("pinyin"));
        return data;
    }

    public DistrictSelectData getSelectData() {
        return mSelectData;
    }
}
