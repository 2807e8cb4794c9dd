/*
 * Runs one administrative-district search off the main thread and hands the outcome to a listener.
 * doInBackground turns the query into request parameters with parseParams and fetches JSON from
 * the URL built by generateUrl. parseResponse then fills the shared districtResult field with
 * district items, one level of sub-districts and a MineNaviException that carries the status.
 * onPostExecute passes that same districtResult to the listener on the main thread, so
 * setOnDistrictSearchListener must be called before execute. Like any AsyncTask, an instance can
 * be executed only once.
 */
package com.talrirex.minenavi.poiquery;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.talrirex.minenavi.mapdal.BaseUrl;
import com.talrirex.minenavi.util.JsonUtil;
import com.talrirex.minenavi.util.OkHttp3Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class DistrictAsyncTask extends AsyncTask<DistrictSearchQuery, Void, Void> {
    /**
     * Created fresh at the start of doInBackground and read in onPostExecute; it holds the query,
     * the status exception and any parsed districts.
     */
    private DistrictResult districtResult;
    /**
     * Must be set before the task runs, because onPostExecute calls it directly.
     */
    private DistrictSearch.OnDistrictSearchListener onDistrictSearchListener;

    @Override
    protected Void doInBackground(DistrictSearchQuery... query) {
        // A new result is made for each run, so every path below ends with a non-null
        // DistrictResult for the listener.
        districtResult = new DistrictResult();
        // Only the first query is used, and any extra ones passed to execute are ignored. With no
        // query (execute() called with no arguments) no request is sent and the result carries the
        // missing-argument error.
        if (query != null && query.length > 0) {
            DistrictSearchQuery districtSearchQuery = query[0];
            districtResult.mQuery = districtSearchQuery;
            Map<String, Object> map = parseParams(districtSearchQuery);

            // The body returned from the generateUrl() address with the parseParams map is the
            // only input to parseResponse.
            String jsonString = OkHttp3Utils.getOkHttpString(generateUrl(), map);
            // If the response is empty or not JSON, parseResponse returns early and the listener
            // gets a result with a query, the unknown-error exception and no districts.
            parseResponse(jsonString);
        } else {
            MineNaviException ex = new MineNaviException();
            ex.errorMessage = MineNaviException.MINENAVI_CLIENT_MISSING_ARGUMENT;
            ex.errorCode = MineNaviException.CODE_MINENAVI_CLIENT_MISSING_ARGUMENT;
            districtResult.mMineNaviException = ex;
            return null;
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
            // The listener gets the shared result in error cases too, so callers must read
            // mMineNaviException rather than assume mDistricts is set.
            onDistrictSearchListener.onDistrictSearched(districtResult);
    }

    /**
     * Appends the district path to the configured search base, joined by exactly one slash. For a
     * base of "host/api" or "host/api/" the result is "host/api/search/v1/district".
     */
    protected String generateUrl() {
        StringBuilder sb = new StringBuilder();
        String url = BaseUrl.SearchUrl;
        // replaceAll takes a regex, so this four-backslash literal matches one backslash character
        // and turns it into a slash.
        url = url.replaceAll("\\\\", "/");
        sb.append(url);
        if (url.endsWith("/")) {
            sb.append("search/v1/district");
        } else {
            sb.append("/search/v1/district");
        }

        return sb.toString();
    }

    /**
     * Builds the request parameters: keywords only when they are non-empty, the sub-district value
     * always, and extensions=all only when mIsBoundary is true.
     */
    protected Map<String, Object> parseParams(DistrictSearchQuery districtSearchQuery) {
        Map<String, Object> map = new HashMap<>();
        String keyWords = districtSearchQuery.mKeywords;
        if (!TextUtils.isEmpty(keyWords)) {
            map.put(ParamKeyName.KEYWORDS.getName(), districtSearchQuery.mKeywords);
        }
        // Put unconditionally, so whatever mSubDistrict holds, even its default, is sent.
        map.put(ParamKeyName.SUBDISTRICT.getName(), districtSearchQuery.mSubDistrict);
        if (districtSearchQuery.mIsBoundary) {
            map.put(ParamKeyName.EXTENSIONS.getName(), "all");
        }
        return map;
    }

    /**
     * Fills districtResult from a response body. Only status 0 produces districts. Each other
     * listed status maps to its matching MineNaviException constants, and an unlisted status, like
     * an empty or unparsable body, ends as the unknown-error default.
     */
    protected void parseResponse(String response) {
        // Defaults to unknown-error and is stored at once; every status branch below overwrites
        // both fields.
        MineNaviException ex = new MineNaviException();
        ex.errorMessage = MineNaviException.MINENAVI_SERVICE_UNKNOWN_ERROR;
        ex.errorCode = MineNaviException.CODE_MINENAVI_SERVICE_UNKNOWN_ERROR;
        districtResult.mMineNaviException = ex;
        if (TextUtils.isEmpty(response)) {
            return;
        }
        JSONObject jsonObject = JsonUtil.getJSONObject(response);
        if (jsonObject == null) {
            return;
        }
        // Each case of the switch overwrites the message and code on ex and attaches ex to
        // districtResult again.
        int status = JsonUtil.getInt(jsonObject, ResponseKeyName.STATUS.getName());
        switch (status) {
            case 0:
                // A status 0 reply without a districts array still ends as success, with
                // mDistricts left unset.
                JSONArray districtArr = JsonUtil.getJSONArray(jsonObject, ResponseKeyName.DISTRICTS.getName());
                if (null != districtArr) {
                    ArrayList<DistrictItem> districtItemList = new ArrayList<DistrictItem>();
                    // Entries that cannot be read as objects are skipped without error, so the
                    // list can be shorter than the array.
                    for (int i = 0; i < districtArr.length(); i++) {
                        JSONObject districtObj = null;
                        try {
                            districtObj = districtArr.getJSONObject(i);
                        } catch (Exception e) {
                        }
                        if (null != districtObj) {
                            DistrictItem item = new DistrictItem();
                            String name = JsonUtil.getString(districtObj, ResponseKeyName.NAME.getName());
                            String adcode = JsonUtil.getString(districtObj, ResponseKeyName.ADCODE.getName());
                            String levelname = JsonUtil.getString(districtObj, ResponseKeyName.LEVEL.getName());
                            String center = JsonUtil.getString(districtObj, ResponseKeyName.LOCATION.getName());
                            String polygon = JsonUtil.getString(districtObj, ResponseKeyName.POLYGON.getName());
                            // The location string is split on the comma and its second part is
                            // passed first to LatLonPoint, so "116.4,39.9" gives LatLonPoint(39.9,
                            // 116.4). An empty center leaves mCenter unset.
                            if (!TextUtils.isEmpty(center)) {
                                String[] location = center.split(",");
                                item.mCenter = new LatLonPoint(Double.parseDouble(location[1]),
                                        Double.parseDouble(location[0]));
                            }
                            item.mName = name;
                            item.mAdcode = adcode;
                            item.mLevel = levelname;
                            if (!TextUtils.isEmpty(polygon)) {
                                // split takes a regex, so the pipe is escaped to split on a
                                // literal "|": "a|b" becomes {"a", "b"}.
                                item.mDistrictBoundary = polygon.split("\\|");
                            }
                            // nested sub-districts
                            JSONArray subdistrictArr = JsonUtil.getJSONArray(districtObj, ResponseKeyName.DISTRICTS.getName());
                            if (null != subdistrictArr) {
                                List<DistrictItem> subdistrictList = new ArrayList<DistrictItem>();
                                // Same rule as the outer loop: entries that are not objects are
                                // dropped.
                                for (int j = 0; j < subdistrictArr.length(); j++) {
                                    JSONObject subdistrictObj = null;
                                    try {
                                        subdistrictObj = subdistrictArr.getJSONObject(j);
                                    } catch (Exception e) {
                                    }
                                    if (null != subdistrictObj) {
                                        DistrictItem subItem = new DistrictItem();
                                        String subname = JsonUtil.getString(subdistrictObj, ResponseKeyName.NAME.getName());
                                        String subadcode = JsonUtil.getString(subdistrictObj, ResponseKeyName.ADCODE.getName());
                                        String sublevelname = JsonUtil.getString(subdistrictObj, ResponseKeyName.LEVEL.getName());
                                        String subcenter = JsonUtil.getString(subdistrictObj, ResponseKeyName.LOCATION.getName());
                                        String subpolygon = JsonUtil.getString(subdistrictObj, ResponseKeyName.POLYGON.getName());
                                        // Same coordinate order as the parent item: the second
                                        // comma-separated part goes first.
                                        if (!TextUtils.isEmpty(subcenter)) {
                                            String[] location = subcenter.split(",");
                                            subItem.mCenter = new LatLonPoint(Double.parseDouble(location[1]),
                                                    Double.parseDouble(location[0]));
                                        }
                                        subItem.mName = subname;
                                        subItem.mAdcode = subadcode;
                                        subItem.mLevel = sublevelname;
                                        if (!TextUtils.isEmpty(subpolygon)) {
                                            subItem.mDistrictBoundary = subpolygon.split("\\|");
                                        }
                                        subdistrictList.add(subItem);
                                    }
                                }
                                // Assigned only when the nested array exists; otherwise
                                // mSubDistrict keeps DistrictItem's default.
                                item.mSubDistrict = subdistrictList;
                            }
                            districtItemList.add(item);
                        }
                    }
                    districtResult.mDistricts = districtItemList;
                }
                // Success is written only after the complete list has been stored in
                // districtResult.
                ex.errorMessage = MineNaviException.MINENAVI_SUCCESS;
                ex.errorCode = MineNaviException.CODE_MINENAVI_SUCCESS;
                districtResult.mMineNaviException = ex;
                break;
            case 401:
                ex.errorMessage = MineNaviException.MINENAVI_SERVICE_NO_PERMISSION;
                ex.errorCode = MineNaviException.CODE_MINENAVI_SERVICE_NO_PERMISSION;
                districtResult.mMineNaviException = ex;
                break;
            case 403:
                ex.errorMessage = MineNaviException.MINENAVI_SERVICE_REQUEST_ERROR;
                ex.errorCode = MineNaviException.CODE_MINENAVI_SERVICE_REQUEST_ERROR;
                districtResult.mMineNaviException = ex;
                break;
            case 10101:
                ex.errorMessage = MineNaviException.MINENAVI_CLIENT_INVALID_ARGUMENT;
                ex.errorCode = MineNaviException.CODE_MINENAVI_CLIENT_INVALID_ARGUMENT;
                districtResult.mMineNaviException = ex;
                break;
            case 10102:
                ex.errorMessage = MineNaviException.MINENAVI_CLIENT_MISSING_ARGUMENT;
                ex.errorCode = MineNaviException.CODE_MINENAVI_CLIENT_MISSING_ARGUMENT;
                districtResult.mMineNaviException = ex;
                break;
            case 10508:
                ex.errorMessage = MineNaviException.MINENAVI_CLIENT_ILLEGAL_KEYWORDS;
                ex.errorCode = MineNaviException.CODE_MINENAVI_CLIENT_ILLEGAL_KEYWORDS;
                districtResult.mMineNaviException = ex;
                break;
            case 20301:
                ex.errorMessage = MineNaviException.MINENAVI_SERVICE_NO_DATA;
                ex.errorCode = MineNaviException.CODE_MINENAVI_SERVICE_NO_DATA;
                districtResult.mMineNaviException = ex;
                break;
            case 20302:
                ex.errorMessage = MineNaviException.MINENAVI_CLIENT_ADDRESS_STRUCTURE_ERROR;
                ex.errorCode = MineNaviException.CODE_MINENAVI_CLIENT_ADDRESS_STRUCTURE_ERROR;
                districtResult.mMineNaviException = ex;
                break;
            default:
                ex.errorMessage = MineNaviException.MINENAVI_SERVICE_UNKNOWN_ERROR;
                ex.errorCode = MineNaviException.CODE_MINENAVI_SERVICE_UNKNOWN_ERROR;
                districtResult.mMineNaviException = ex;
        }

    }

    protected DistrictSearch.OnDistrictSearchListener getOnDistrictSearchListener() {
        return onDistrictSearchListener;
    }

    /**
     * Must be called before execute, because onPostExecute calls this listener directly.
     */
    protected void setOnDistrictSearchListener(DistrictSearch.OnDistrictSearchListener onDistrictSearchListener) {
        this.onDistrictSearchListener = onDistrictSearchListener;
    }
}
