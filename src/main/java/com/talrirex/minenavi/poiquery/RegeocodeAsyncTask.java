/*
 * Runs one reverse address lookup off the main thread: doInBackground turns the first query into
 * request parameters, fetches the service reply from the endpoint built by generateUrl, and
 * parseResponse turns that JSON into a RegeocodeResult plus an integer result code. The
 * regeocodeResult field is the only state shared between the background step and onPostExecute,
 * which hands the result and code to the listener on the UI thread. The query's pipe-separated
 * extensions tokens decide both which request parameters are sent and which optional lists (roads,
 * intersections, POIs, AOIs) are read back from each reply entry.
 */
package com.talrirex.minenavi.poiquery;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.talrirex.minenavi.mapdal.BaseUrl;
import com.talrirex.minenavi.mapdal.CoordType;
import com.talrirex.minenavi.mapdal.PoiItem;
import com.talrirex.minenavi.util.JsonUtil;
import com.talrirex.minenavi.util.OkHttp3Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Integer progress result is the code given to the listener: 0 on success, 2 when the reply is
 * empty or not a JSON object, otherwise a code mapped from the service status.
 */
class RegeocodeAsyncTask extends AsyncTask<RegeocodeQuery, Void, Integer> {
    /**
     * Read without a null check in onPostExecute, so it must be set before the task finishes.
     */
    private GeocodeSearch.OnGeocodeSearchListener onGeocodeSearchListener;
    /**
     * Assigned by parseResponse only when the service status is 0; a failed run leaves whatever
     * value it held before, null unless setRegeocodeResult was called.
     */
    private RegeocodeResult regeocodeResult;

    /**
     * Runs on the AsyncTask worker thread, so the blocking HTTP call here does not stall the UI.
     */
    @Override
    protected Integer doInBackground(RegeocodeQuery... params) {

        // Only the first query is used; any further queries passed to execute are ignored.
        RegeocodeQuery query = params[0];

        Map<String, Object> paramMap = parseParams(query);
        // An empty or null reply is not checked here; parseResponse turns it into code 2.
        String resultStr = OkHttp3Utils.getOkHttpString(generateUrl(), paramMap);
        return parseResponse(resultStr, query);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * AsyncTask calls this on the UI thread after doInBackground returns, so the listener can
     * touch views directly.
     */
    @Override
    protected void onPostExecute(Integer rCode) {
        super.onPostExecute(rCode);

        // On failure the result passed is the stale or null field, so listeners should check rCode
        // before reading it.
        onGeocodeSearchListener.onRegeocodeSearched(regeocodeResult, rCode);
    }

    /**
     * Builds the endpoint from the configured base URL, making sure exactly one slash sits between
     * base and path.
     */
    protected String generateUrl() {

        StringBuilder urlBuilder = new StringBuilder();
        // Backslashes become forward slashes, so a base of "a\b\" turns into "a/b/" before the
        // path is added.
        String inverseUrl = BaseUrl.InverseUrl.replaceAll("\\\\", "/");
        urlBuilder.append(inverseUrl);

        // With a base of "a/b/" the result is "a/b/reverse/v1/regeo"; with "a/b" the slash is
        // added, giving the same URL.
        if (inverseUrl.endsWith("/")) {
            urlBuilder.append("reverse/v1/regeo");
        } else {
            urlBuilder.append("/reverse/v1/regeo");
        }

        return urlBuilder.toString();
    }

    /**
     * Builds the request parameters from the query; keys come from ParamKeyName so request names
     * stay in one place.
     */
    protected Map<String, Object> parseParams(RegeocodeQuery query) {

        Map<String, Object> paramMap = new HashMap<>();
        // Location is sent longitude first, for example a point with latitude 34.5 and longitude
        // 12.5 becomes "12.5,34.5".
        String location = query.point.getLongitude() + "," + query.point.getLatitude();
        paramMap.put(ParamKeyName.LOCATION.getName(), location);

        if (!TextUtils.isEmpty(query.type)) {
            // Pipe separators are sent as commas, so "a|b" is sent as "a,b".
            String type = query.type.replaceAll("\\|", ",");
            paramMap.put(ParamKeyName.TYPE.getName(), type);
        }

        if (!TextUtils.isEmpty(query.typeLimit)) {
            paramMap.put(ParamKeyName.TYPELIMIT.getName(), query.typeLimit);
        }

        // Only GCJ02 sends "02"; every other coordinate type, including an unset one, sends "84".
        if(query.coordType == CoordType.GCJ02){
            paramMap.put(ParamKeyName.COORDTYPE.getName(), "02");
        }else{
            paramMap.put(ParamKeyName.COORDTYPE.getName(), "84");
        }

        // Radius is always sent, even when zero, since no check guards it.
        paramMap.put(ParamKeyName.RADIUS.getName(), query.radius);

        if (!TextUtils.isEmpty(query.extensions)) {
            String extensions = query.extensions.replaceAll("\\|", ",");
            paramMap.put(ParamKeyName.EXTENSIONS.getName(), extensions);
        }

        // Splits on "|" only, so "road|poi" matches the "poi" token while "road,poi" is one token
        // that matches neither.
        String[] hintArr = query.extensions.split("\\|");
        if (isContain(hintArr, "poi") || isContain(hintArr, "all")) {

            String sortType;

            // Ordering is only sent when POI results are requested, since it only affects that
            // list.
            switch (query.sortType){
                case SORT_TYPE_DISTANCE:
                    sortType = SortType.SORT_TYPE_DISTANCE.getType();
                    paramMap.put(ParamKeyName.ORDERBY.getName(), sortType);
                    break;

                case SORT_TYPE_HIT:
                    sortType = SortType.SORT_TYPE_HIT.getType();
                    paramMap.put(ParamKeyName.ORDERBY.getName(), sortType);
                    break;

                // Any sort type other than distance or hit, including the recommend type, sends
                // the recommend value.
                default:
                    sortType = SortType.SORT_TYPE_RECOMMEND.getType();
                    paramMap.put(ParamKeyName.ORDERBY.getName(), sortType);
                    break;
            }

        }

        return paramMap;
    }

    /**
     * Parses the JSON reply into regeocodeResult and returns the code for the listener; 0 means
     * success and is the only path that sets the field.
     */
    protected int parseResponse(String resultStr, RegeocodeQuery query) {

        // TextUtils.isEmpty covers both null and "", so a failed fetch ends here with code 2.
        if (TextUtils.isEmpty(resultStr)) {
            return 2;
        }

        JSONObject resultObj = JsonUtil.getJSONObject(resultStr);

        if (resultObj == null) {
            return 2;
        }

        // A status of 0 means success; any other value, including one JsonUtil yields for a
        // missing key, goes to the error mapping below.
        int status = JsonUtil.getInt(resultObj, ResponseKeyName.STATUS.getName());
        if (status == 0) {
            // Stays null when the reply has no regeocodes array, so a successful result may carry
            // a null address list rather than an empty one.
            List<RegeocodeAddress> regeocodeAddresses = null;
            JSONArray regeocodesArr = JsonUtil.getJSONArray(resultObj, ResponseKeyName.REGEOCODES.getName());
            if (regeocodesArr != null) {
                regeocodeAddresses = new ArrayList<>();
                for (int i = 0; i < regeocodesArr.length(); i++) {
                    RegeocodeAddress address = new RegeocodeAddress();
                    // An entry that is not a JSON object is logged and then skipped by the null
                    // check, so the output list can be shorter than the array.
                    JSONObject regeocodeObj = null;
                    try {
                        regeocodeObj = regeocodesArr.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Location strings are "longitude,latitude": "12.5,34.5" gives latitude 34.5
                    // (index 1) and longitude 12.5 (index 0).
                    if(regeocodeObj != null) {
                        String formattedAddress = JsonUtil.getString(regeocodeObj, ResponseKeyName.FORMATTED_ADDRESS.getName());
                        String location = JsonUtil.getString(regeocodeObj, ResponseKeyName.LOCATION.getName());
                        if(!TextUtils.isEmpty(location)){
                            String[] latlon = location.split(",");
                            double latitude = Double.parseDouble(latlon[1]);
                            double longitude = Double.parseDouble(latlon[0]);
                            LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
                            address.location = latLonPoint;
                        }
                        address.formatAddress = formattedAddress;
                        // Administrative fields and the street number are only filled when the
                        // address_component object is present; otherwise they stay unset.
                        JSONObject addrObj = JsonUtil.getJSONObject(regeocodeObj, ResponseKeyName.ADDRESS_COMPONENT.getName());
                        if(addrObj != null){
                            String adcode =  JsonUtil.getString(addrObj, ResponseKeyName.ADCODE.getName());
                            String nation =  JsonUtil.getString(addrObj, ResponseKeyName.NATION.getName());
                            String province =  JsonUtil.getString(addrObj, ResponseKeyName.PROVINCE.getName());
                            String city =  JsonUtil.getString(addrObj, ResponseKeyName.CITY.getName());
                            String district =  JsonUtil.getString(addrObj, ResponseKeyName.DISTRICT.getName());
                            String town =  JsonUtil.getString(addrObj, ResponseKeyName.TOWN.getName());
                            String village =  JsonUtil.getString(addrObj, ResponseKeyName.VILLAGE.getName());
                            address.adCode = adcode;
                            address.country = nation;
                            // The country code is a fixed value, not read from the reply.
                            address.countryCode = "100000";
                            address.province = province;
                            address.city = city;
                            address.district = district;
                            address.town = town;
                            address.village = village;

                            // The street number block is optional; when absent
                            // address.streetNumber is left unset.
                            JSONObject streetNmb = JsonUtil.getJSONObject(addrObj, ResponseKeyName.STREET_NUMBER.getName());
                            if(streetNmb != null){
                                String street =  JsonUtil.getString(streetNmb, ResponseKeyName.STREET.getName());
                                String number =  JsonUtil.getString(streetNmb, ResponseKeyName.NUMBER.getName());
                                String direction =  JsonUtil.getString(streetNmb, ResponseKeyName.DIRECTION.getName());
                                double distance =  JsonUtil.getDouble(streetNmb, ResponseKeyName.DISTANCE.getName());
                                String snLocation =  JsonUtil.getString(streetNmb, ResponseKeyName.LOCATION.getName());
                                StreetNumber streetNumber = new StreetNumber();

                                if(!TextUtils.isEmpty(snLocation)){
                                    String[] snlatlon = snLocation.split(",");
                                    double snlatitude = Double.parseDouble(snlatlon[1]);
                                    double snlongitude = Double.parseDouble(snlatlon[0]);
                                    LatLonPoint snlatLonPoint = new LatLonPoint(snlatitude, snlongitude);
                                    streetNumber.latLonPoint = snlatLonPoint;
                                }
                                streetNumber.street = street;
                                streetNumber.number = number;
                                streetNumber.direction = direction;
                                streetNumber.distance = distance;
                                address.streetNumber = streetNumber;
                            }
                        }
                        // Same token rule as in parseParams: each optional list below is read only
                        // when its own token or "all" is present.
                        String[] hintArr = query.extensions.split("\\|");
                        if (isContain(hintArr, "road") || isContain(hintArr, "all")) {
                            // A missing array leaves address.roads unset; an array with no
                            // readable entries does too, via the size check below.
                            JSONArray roadsArr = JsonUtil.getJSONArray(regeocodeObj, ResponseKeyName.ROADS.getName());
                            if (roadsArr != null) {
                                List<RegeocodeRoad> roads = new ArrayList<>();
                                for (int j = 0; j < roadsArr.length(); j++) {
                                    JSONObject roadsObj = null;
                                    try {
                                        roadsObj = roadsArr.getJSONObject(j);
                                        String id = JsonUtil.getString(roadsObj, ResponseKeyName.ID.getName());
                                        String roadname = JsonUtil.getString(roadsObj, ResponseKeyName.NAME.getName());
                                        double distance = JsonUtil.getDouble(roadsObj, ResponseKeyName.DISTANCE.getName());
                                        String direction = JsonUtil.getString(roadsObj, ResponseKeyName.DIRECTION.getName());
                                        String kind = JsonUtil.getString(roadsObj, ResponseKeyName.KIND.getName());
                                        String location1 = JsonUtil.getString(roadsObj, ResponseKeyName.LOCATION.getName());
                                        RegeocodeRoad road = new RegeocodeRoad();
                                        if(!TextUtils.isEmpty(location1)){
                                            String[] latlon1 = location1.split(",");
                                            double latitude = Double.parseDouble(latlon1[1]);
                                            double longitude = Double.parseDouble(latlon1[0]);
                                            LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
                                            road.location = latLonPoint;
                                        }
                                        road.id = id;
                                        road.name = roadname;
                                        road.distance = distance;
                                        road.direction = direction;
                                        road.kind = kind;
                                        roads.add(road);
                                    } catch (JSONException e) {
                                        // A road entry that fails to parse is skipped silently and
                                        // the loop moves to the next one.
                                        continue;
                                    }
                                }
                                if (roads.size() > 0) {
                                    address.roads = roads;
                                }
                            }
                        }
                        // Intersections use their own id key, roadinter_id, rather than the plain
                        // id key the other lists read.
                        if (isContain(hintArr, "roadinter") || isContain(hintArr, "all")) {
                            JSONArray roadinterArr = JsonUtil.getJSONArray(regeocodeObj, ResponseKeyName.ROADINTERS.getName());
                            if (roadinterArr != null) {
                                List<RegeocodeRoadInter> roadinters = new ArrayList<>();
                                for (int j = 0; j < roadinterArr.length(); j++) {
                                    JSONObject roadinterObj = null;
                                    try {
                                        roadinterObj = roadinterArr.getJSONObject(j);
                                        String id = JsonUtil.getString(roadinterObj, ResponseKeyName.ROADINTER_ID.getName());
                                        int lightFlag = JsonUtil.getInt(roadinterObj, ResponseKeyName.LIGHT_FLAG.getName());
                                        double distance = JsonUtil.getDouble(roadinterObj, ResponseKeyName.DISTANCE.getName());
                                        String direction = JsonUtil.getString(roadinterObj, ResponseKeyName.DIRECTION.getName());
                                        String location1 = JsonUtil.getString(roadinterObj, ResponseKeyName.LOCATION.getName());
                                        RegeocodeRoadInter roadInter = new RegeocodeRoadInter();
                                        if(!TextUtils.isEmpty(location1)){
                                            String[] latlon1 = location1.split(",");
                                            double latitude = Double.parseDouble(latlon1[1]);
                                            double longitude = Double.parseDouble(latlon1[0]);
                                            LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
                                            roadInter.location = latLonPoint;
                                        }
                                        roadInter.id = id;
                                        roadInter.lightFlag = lightFlag;
                                        roadInter.distance = distance;
                                        roadInter.direction = direction;
                                        roadinters.add(roadInter);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (roadinters.size() > 0) {
                                    address.roadInters = roadinters;
                                }
                            }
                        }
                        // Reply POIs are copied into the shared PoiItem type, with the address
                        // text stored as the snippet.
                        if (isContain(hintArr, "poi") || isContain(hintArr, "all")) {
                            JSONArray poisArr = JsonUtil.getJSONArray(regeocodeObj, ResponseKeyName.POIS.getName());
                            if (poisArr != null) {
                                List<PoiItem> poiItems = new ArrayList<>();
                                for (int j = 0; j < poisArr.length(); j++) {
                                    JSONObject poiObj = null;
                                    try {
                                        poiObj = poisArr.getJSONObject(j);
                                        String id = JsonUtil.getString(poiObj, ResponseKeyName.ID.getName());
                                        String name = JsonUtil.getString(poiObj, ResponseKeyName.NAME.getName());
                                        String type1 = JsonUtil.getString(poiObj, ResponseKeyName.TYPE.getName());
                                        String tel = JsonUtil.getString(poiObj, ResponseKeyName.TEL.getName());
                                        double distance = JsonUtil.getDouble(poiObj, ResponseKeyName.DISTANCE.getName());
                                        String direction = JsonUtil.getString(poiObj, ResponseKeyName.DIRECTION.getName());
                                        String address1 = JsonUtil.getString(poiObj, ResponseKeyName.ADDRESS.getName());
                                        String location1 = JsonUtil.getString(poiObj, ResponseKeyName.LOCATION.getName());
                                        PoiItem poiItem = new PoiItem();
                                        if(!TextUtils.isEmpty(location1)){
                                            String[] latlon1 = location1.split(",");
                                            double latitude = Double.parseDouble(latlon1[1]);
                                            double longitude = Double.parseDouble(latlon1[0]);
                                            LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
                                            poiItem.location = latLonPoint;
                                        }
                                        poiItem.poiId = id;
                                        poiItem.title = name;
                                        poiItem.typeDes = type1;
                                        poiItem.tel = tel;
                                        // The cast truncates, so a distance of 35.8 is stored as
                                        // 35.
                                        poiItem.distance = (int) distance;
                                        poiItem.direction = direction;
                                        poiItem.snippet = address1;
                                        poiItems.add(poiItem);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (poiItems.size() > 0) {
                                    address.pois = poiItems;
                                }
                            }
                        }
                        // AOI entries read id, name, adcode, location and distance; a failing
                        // entry is logged and left out.
                        if (isContain(hintArr, "aoi") || isContain(hintArr, "all")) {
                            JSONArray aoisArr = JsonUtil.getJSONArray(regeocodeObj, ResponseKeyName.AOIS.getName());
                            if (aoisArr != null) {
                                List<AoiItem> aoiItems = new ArrayList<>();
                                for (int j = 0; j < aoisArr.length(); j++) {
                                    JSONObject aoiObj = null;
                                    try {
                                        aoiObj = aoisArr.getJSONObject(j);
                                        String id = JsonUtil.getString(aoiObj, ResponseKeyName.ID.getName());
                                        String name = JsonUtil.getString(aoiObj, ResponseKeyName.NAME.getName());
                                        String adcode = JsonUtil.getString(aoiObj, ResponseKeyName.ADCODE.getName());
                                        String location1 = JsonUtil.getString(aoiObj, ResponseKeyName.LOCATION.getName());
                                        // Despite the local name, this reads the distance key and
                                        // is stored as the AOI's distance.
                                        double avgCost = JsonUtil.getDouble(aoiObj, ResponseKeyName.DISTANCE.getName());
                                        AoiItem aoiItem = new AoiItem();
                                        if(!TextUtils.isEmpty(location1)){
                                            String[] latlon1 = location1.split(",");
                                            double latitude = Double.parseDouble(latlon1[1]);
                                            double longitude = Double.parseDouble(latlon1[0]);
                                            LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
                                            aoiItem.location = latLonPoint;
                                        }
                                        aoiItem.id = id;
                                        aoiItem.name = name;
                                        aoiItem.adcode = adcode;
                                        aoiItem.distance = avgCost;
                                        aoiItems.add(aoiItem);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (aoiItems.size() > 0) {
                                    address.aois = aoiItems;
                                }
                            }
                        }
                        // Only addresses whose JSON entry was an object reach the list; partially
                        // filled ones are still added.
                        regeocodeAddresses.add(address);
                    }
                }
            }
            // The query is kept with the addresses so the listener can match the result to its
            // request.
            regeocodeResult = new RegeocodeResult(query, regeocodeAddresses);
            return 0;
        } else {
            // map the service status to the SDK's result code
            switch (status) {
                // Known statuses map to fixed codes, for example 403 becomes 24 and 10102 becomes
                // 7; any status not listed, such as 500, becomes 21.
                case 401:
                    status = 20;
                    break;
                case 403:
                    status = 24;
                    break;
                case 10508:
                    status = 22;
                    break;
                case 20302:
                    status = 25;
                    break;
                case 10101:
                    status = 23;
                    break;
                case 10102:
                    status = 7;
                    break;
                default:
                    status = 21;
                    break;
            }
            return status;
        }
    }

    public GeocodeSearch.OnGeocodeSearchListener getOnGeocodeSearchListener() {
        return onGeocodeSearchListener;
    }

    public void setOnGeocodeSearchListener(GeocodeSearch.OnGeocodeSearchListener onGeocodeSearchListener) {
        this.onGeocodeSearchListener = onGeocodeSearchListener;
    }

    public RegeocodeResult getRegeocodeResult() {
        return regeocodeResult;
    }

    /**
     * A value set here is what the listener receives when the run fails, because parseResponse
     * does not overwrite it then.
     */
    public void setRegeocodeResult(RegeocodeResult regeocodeResult) {
        this.regeocodeResult = regeocodeResult;
    }

    /**
     * Matches whole tokens exactly and case-sensitively, so "ALL" or " poi" with a space does not
     * count.
     */
    private static boolean isContain(String[] arr, String str){
        return Arrays.asList(arr).contains(str);
    }

}
