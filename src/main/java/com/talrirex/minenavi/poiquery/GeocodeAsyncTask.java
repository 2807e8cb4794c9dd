/*
 * Runs one geocoding lookup off the main thread and returns a numeric code. doInBackground sends
 * the location name, the optional city and fixed paging to the geocoding endpoint, then turns each
 * returned POI into a GeocodeAddress. onPostExecute passes that code and the geoCodeResult field
 * to the listener, so the listener must be set before execute. The task itself assigns
 * geoCodeResult only when the reply's statusCode is 1.
 */
package com.talrirex.minenavi.poiquery;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.talrirex.minenavi.mapdal.BaseUrl;
import com.talrirex.minenavi.util.OkHttp3Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GeocodeAsyncTask extends AsyncTask<GeocodeQuery, Void, Integer> {

    private GeocodeSearch.OnGeocodeSearchListener onGeocodeSearchListener;
    private GeocodeResult geoCodeResult;

    @Override
    protected Integer doInBackground(GeocodeQuery... geocodeSearchQuery) {
        // Only the first query is read.
        GeocodeQuery geocodeQuery = geocodeSearchQuery[0];
        Map<String, Object> param = new HashMap<>();
        param.put("keywords",geocodeQuery.locationName);
        if(!TextUtils.isEmpty(geocodeQuery.city)){
            param.put("city",geocodeQuery.city);
        }
        // Paging is fixed at page 1 with page size 10, and no later page is requested.
        int pageNum = 1;
        param.put("page_num", pageNum);
        int pageSize = 10;
        param.put("page_size", pageSize);
        String searchType = "for_poi";
        param.put("search_type",searchType);

        StringBuilder sb = new StringBuilder();
        String mapPath = BaseUrl.SearchUrl;
        // Same handling as the district URL: each backslash becomes a slash, and exactly one slash
        // joins the base and the path.
        mapPath = mapPath.replaceAll("\\\\", "/");
        sb.append(mapPath);
        if (mapPath.endsWith("/")) {
            sb.append("geo/v1/geocoding");
        } else {
            sb.append("/geo/v1/geocoding");
        }
        String jsonString  = OkHttp3Utils.getOkHttpString(sb.toString(),param);
        // An empty body returns 2, the same code as statusCode 5. A JSON parse failure falls
        // through to 21, the same code as an unlisted statusCode.
        if(!TextUtils.isEmpty(jsonString)){
            //地址解析返回结果
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                int statusCode = jsonObject.getInt("statusCode");
                switch (statusCode){
                    case 1:
                        JSONArray jsonArray = jsonObject.getJSONArray("pois");
                        List<GeocodeAddress> geographAddressList = new ArrayList<>();
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject1 = new JSONObject(jsonArray.get(i).toString());
                            // JSONObject.get throws JSONException for a missing key, so one POI
                            // lacking any of these fields abandons the whole list and the task
                            // returns 21.
                            String addressName = jsonObject1.get("address").toString();
                            String location = jsonObject1.get("location").toString();
                            String province = jsonObject1.get("province").toString();
                            String city = jsonObject1.get("city").toString();
                            String district = jsonObject1.get("district").toString();
                            String adcode = jsonObject1.get("adcode").toString();
                            String name = jsonObject1.get("name").toString();
                            GeocodeAddress geocodeAddress = new GeocodeAddress();
                            // The location is "first,second", and the second part is passed to
                            // LatLonPoint first, so "116.4,39.9" becomes LatLonPoint(39.9, 116.4).
                            String[] locations = location.split(",");
                            geocodeAddress.country = "中国";
                            geocodeAddress.province = province;
                            geocodeAddress.city = city;
                            geocodeAddress.district = district;
                            geocodeAddress.location = new LatLonPoint(Double.parseDouble(locations[1]),
                                    Double.parseDouble(locations[0]));
                            // When province and city are the same text, the province is left out
                            // so it is not repeated. Province "X", city "X", district "Y" and
                            // address "Z" give "XYZ", while city "W" gives "XWYZ".
                            if (!province.equals(city)) {
                                geocodeAddress.formatAddress = province + city + district + addressName;
                            } else {
                                geocodeAddress.formatAddress = city + district + addressName;
                            }
                            geocodeAddress.building = name;
                            geocodeAddress.adcode = adcode;
                            geographAddressList.add(geocodeAddress);
                        }
                        //回调 查询结果
                        geoCodeResult = new GeocodeResult(geocodeQuery,geographAddressList);
                        return 0;
                    case 5:
                        return 2;
                    default:
                        return 21;
                }
            } catch (JSONException e) {
            }
        }else{
            return 2;
        }

        return 21;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Integer code) {
        super.onPostExecute(code);

        // On every path except statusCode 1, the result passed here is whatever geoCodeResult
        // already held.
        onGeocodeSearchListener.onGeocodeSearched(geoCodeResult, code);
    }

    public GeocodeSearch.OnGeocodeSearchListener getOnGeocodeSearchListener() {
        return onGeocodeSearchListener;
    }

    /**
     * Must be set before execute, because onPostExecute calls this listener directly.
     */
    public void setOnGeocodeSearchListener(GeocodeSearch.OnGeocodeSearchListener onGeocodeSearchListener) {
        this.onGeocodeSearchListener = onGeocodeSearchListener;
    }

    public GeocodeResult getGeoCodeResult() {
        return geoCodeResult;
    }

    public void setGeoCodeResult(GeocodeResult geoCodeResult) {
        this.geoCodeResult = geoCodeResult;
    }

}
