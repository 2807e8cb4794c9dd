/*
 * Fetches keyword suggestions from the search service's suggestion endpoint on a background thread
 * and delivers them as Tip objects with a result code. doInBackground builds parameters from the
 * InputtipsQuery, joins the URL and calls the service. It then parses the JSON into the tips
 * field, which onPostExecute hands to the listener on the UI thread. The listener must be set
 * before execute. Road geometry for each suggestion is parsed only when the query's extensions is
 * "all".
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

/**     * 输入提示异步处理类    */

class InputtipsAsyncTask extends AsyncTask<InputtipsQuery, Void, Integer> {
    /**
     * Must be set before execute, since onPostExecute calls it without a check.
     */
    private Inputtips.InputtipsListener inputtipsListener;

    /**
     * Filled by parseResponse on the background thread and delivered by onPostExecute. An error
     * leaves it empty rather than null, unlike the offline route in Inputtips, which reports null.
     */
    private List<Tip> tips;


    @Override
    protected Integer doInBackground(InputtipsQuery... query) {

        // A new list is made for each run, so the listener never receives null from this task.
        tips = new ArrayList<>();
        int errCode = 2;
        // Only the first query passed to execute is used.
        InputtipsQuery inputtipsQuery = query[0];
        Map<String, Object> params = parseParams(inputtipsQuery);
        String url = generateUrl();
        String response = OkHttp3Utils.getOkHttpString(url, params);
        errCode = parseResponse(response, inputtipsQuery);
        return errCode;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // Runs on the UI thread. The code must be checked, because a failure still delivers the
        // empty list.
        inputtipsListener.onGetInputtips(tips, result);
    }


    /**
     * 构建输入提示服务请求URL
     *
     * @return 服务URL
     */
    protected String generateUrl() {
        StringBuilder url = new StringBuilder();
        String baseUrl = BaseUrl.SearchUrl;
        // Uses the same slash normalisation and joining rule as the detail task; only the endpoint
        // path differs.
        baseUrl = baseUrl.replaceAll("\\\\", "/");
        url.append(baseUrl);
        if (baseUrl.endsWith("/")) {
            url.append("search/v1/suggestion");
        } else {
            url.append("/search/v1/suggestion");
        }

        return url.toString();
    }

    /**
     * @param query
     * @return 构建搜索请求 参数
     */
    protected Map<String, Object> parseParams(InputtipsQuery query) {
        HashMap<String, Object> params = new HashMap<>();

        // The keyword is always sent; type, location and city are added only when set.
        params.put(ParamKeyName.KEYWORDS.getName(), query.keyword);
        if (!TextUtils.isEmpty(query.type)) {

            // The service takes comma-separated types, so "a|b" becomes "a,b". The offline route
            // in Inputtips uses ";" instead.
            String newType = query.type.replaceAll("\\|", ",");
            params.put(ParamKeyName.TYPE.getName(), newType);
        }
        if (query.location != null) {
            // Sent longitude first. For example, longitude 1.5 and latitude 2.5 give "1.5,2.5".
            params.put(ParamKeyName.LOCATION.getName(), query.location.getLongitude() + "," + query.location.getLatitude());
        }
        if (!TextUtils.isEmpty(query.city)) {
            params.put(ParamKeyName.CITY.getName(), query.city);
        }
        // Both values are sent on every request, whatever they hold.
        params.put(ParamKeyName.CITYLIMIT.getName(), query.cityLimit);
        params.put(ParamKeyName.EXTENSIONS.getName(), query.extensions);

        return params;
    }


    /**
     * 解析url 请求response
     *
     * @param response
     * @param query
     * @return 错误码
     */
    protected int parseResponse(String response, InputtipsQuery query) {
        int errCode = 2;
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = JsonUtil.getJSONObject(response);
            if (null != jsonObject) {
                int status = JsonUtil.getInt(jsonObject, ResponseKeyName.STATUS.getName());
                if (status == 0) {//正常
                    // Success is reported even when the suggestion array is missing, which leaves
                    // an empty list with code 0.
                    errCode = 0;
                    JSONArray suggestionArray = JsonUtil.getJSONArray(jsonObject, ResponseKeyName.SUGGESTION.getName());
                    if (null != suggestionArray) {
                        for (int i = 0; i < suggestionArray.length(); i++) {
                            JSONObject suggestionObject = null;
                            try {
                                // Entries that are not JSON objects make getJSONObject throw; they
                                // are skipped and no Tip is added.
                                suggestionObject = suggestionArray.getJSONObject(i);
                            } catch (Exception e) {
                            }
                            if (null != suggestionObject) {
                                Tip tip = new Tip();
                                String nid = JsonUtil.getString(suggestionObject, ResponseKeyName.NID.getName());
                                String name = JsonUtil.getString(suggestionObject, ResponseKeyName.NAME.getName());
                                String address = JsonUtil.getString(suggestionObject, ResponseKeyName.ADDRESS.getName());
                                String province = JsonUtil.getString(suggestionObject, ResponseKeyName.PROVINCE.getName());
                                String city = JsonUtil.getString(suggestionObject, ResponseKeyName.CITY.getName());
                                String type = JsonUtil.getString(suggestionObject, ResponseKeyName.TYPE.getName());
                                String typecode = JsonUtil.getString(suggestionObject, ResponseKeyName.TYPECODE.getName());
                                String location = JsonUtil.getString(suggestionObject, ResponseKeyName.LOCATION.getName());
                                if (!TextUtils.isEmpty(location)) {
                                    String[] locArray = location.split(",");

                                    // Element 1 (latitude) is passed first and element 0
                                    // (longitude) second, mirroring the longitude-first string
                                    // sent in parseParams.
                                    tip.point = new LatLonPoint(Double.parseDouble(locArray[1]), Double.parseDouble(locArray[0]));
                                }
                                tip.poiID = nid;
                                tip.name = name;
                                tip.address = address;
                                tip.province = province;
                                tip.city = city;
                                tip.type = type;
                                tip.typeCode = typecode;
                                // Road geometry is parsed only when extensions is exactly "all";
                                // otherwise tip.roads is left unset.
                                if (query.extensions.equals("all")) {
                                    String roads = JsonUtil.getString(suggestionObject, ResponseKeyName.ROAD.getName());

                                    List<Road> roadList = new ArrayList<>();

                                    if (!TextUtils.isEmpty(roads)) {
                                        // "|" separates roads, ";" separates points and ","
                                        // separates longitude from latitude. For example,
                                        // "1,2;3,4" yields one road with two points.
                                        String[] roadArray = roads.split("\\|");
                                        for (String roadStr : roadArray) {

                                            Road road = new Road();
                                            String[] pointsStr = roadStr.split(";");

                                            List<LatLonPoint> pointList = new ArrayList<>();
                                            for (String pointStr : pointsStr) {
                                                String[] pointInfos = pointStr.split(",");
                                                LatLonPoint point = new LatLonPoint(Double.parseDouble(pointInfos[1]), Double.parseDouble(pointInfos[0]));
                                                pointList.add(point);

                                            }

                                            road.points = pointList;

                                            roadList.add(road);

                                        }
                                        // Assigned only when the road string is non-empty, so an
                                        // empty value leaves tip.roads unset rather than an empty
                                        // list.
                                        tip.roads = roadList;
                                    }

                                }
                                tips.add(tip);
                            }
                        }

                    }
                // 服务状态码转换为错误码
                } else if (status == 401) {
                    // Statuses map to the same codes as in the detail task: 401→20, 403→24,
                    // 10508→22, 20302→25, 10101→23, 10102→7, and any other non-zero status→21.
                    errCode = 20;
                } else if (status == 403) {
                    errCode = 24;
                } else if (status == 10508) {
                    errCode = 22;
                } else if (status == 20302) {
                    errCode = 25;
                } else if (status == 10101) {
                    errCode = 23;
                } else if (status == 10102) {
                    errCode = 7;
                } else {
                    errCode = 21;
                }
            }
        }


        return errCode;
    }


    protected Inputtips.InputtipsListener getInputtipsListener() {
        return inputtipsListener;
    }

    /**
     * Must be called before execute, because onPostExecute calls the listener directly.
     */
    protected void setInputtipsListener(Inputtips.InputtipsListener inputtipsListener) {
        this.inputtipsListener = inputtipsListener;
    }

}
