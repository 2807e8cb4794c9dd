/*
 * Fetches the detail record for one POI id from the search service on a background thread, then
 * hands a filled PoiItem and a result code to a listener on the UI thread. doInBackground builds
 * the request parameters from the optional query and builds the detail URL. It makes the HTTP call
 * and parses the JSON into the poiItem field, which onPostExecute then passes to the listener. The
 * listener and query must be set through their setters before execute, because onPostExecute calls
 * the listener directly and parsing reads the query. Photos, AOI shapes, road geometry and
 * sub-POIs are read only when the query asks for them.
 */
package com.talrirex.minenavi.poiquery;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.talrirex.minenavi.mapdal.BaseUrl;
import com.talrirex.minenavi.mapdal.PoiItem;
import com.talrirex.minenavi.mapdal.SubPoiItem;
import com.talrirex.minenavi.util.JsonUtil;
import com.talrirex.minenavi.util.OkHttp3Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通过poiID 搜索poi 详情异步处理类
 */

class IDAsyncTask extends AsyncTask<String, Void, Integer> {
    /**
     * Receives the result in onPostExecute, which calls it without a null check, so it must be set
     * before the task is executed.
     */
    private PoiSearch.OnPoiSearchListener onPoiSearchListener;
    /**
     * Optional. When null, only the id is sent and parseResponse fills only the basic fields,
     * skipping the extensions and sub-POI blocks.
     */
    private PoiSearch.Query query;
    /**
     * Written on the background thread in doInBackground and read in onPostExecute. AsyncTask runs
     * onPostExecute after doInBackground returns, so the listener sees the finished object.
     */
    private PoiItem poiItem;

    @Override
    protected Integer doInBackground(String... poiIDS) {
        // A fresh item is made on every run, so a failed request still delivers an empty PoiItem
        // rather than null.
        poiItem = new PoiItem();
        int returncode = 2;
        // Only the first id passed to execute is looked up; any further ids are ignored.
        String poiID = poiIDS[0];
        Map<String, Object> params = parseParams(query, poiID);
        String url = generateUrl();
        String response = OkHttp3Utils.getOkHttpString(url, params);
        // Returns 0 on success and 2 when the body is empty or not a JSON object. Any other
        // non-zero service status gives a code mapped from that status.
        returncode = parseResponse(response);
        return returncode;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // Runs on the UI thread. The code is delivered together with the item even when nothing
        // was parsed, so callers must check the code before trusting the fields.
        onPoiSearchListener.onPoiItemSearched(poiItem, result);
    }

    /**
     * 构建poi 搜索 服务请求url
     */
    protected String generateUrl() {
        StringBuilder builder = new StringBuilder();
        String searchServer = BaseUrl.SearchUrl;
        // Backslashes in the configured base address become forward slashes before the path is
        // joined. For example, "host\api" turns into "host/api".
        String newSearchServer = searchServer.replaceAll("\\\\", "/");
        builder.append(newSearchServer);
        // Adds the separator only when it is missing, so a base ending in "/" does not get a
        // double slash.
        if (newSearchServer.endsWith("/")) {
            builder.append("search/v1/detail");
        } else {
            builder.append("/search/v1/detail");
        }

        return builder.toString();
    }

    /**
     * @param query
     * @return 构建搜索请求 参数
     */
    protected Map<String, Object> parseParams(PoiSearch.Query query, String pid) {
        Map<String, Object> params = new HashMap<>();

        // Type, children flag and extensions are sent only when a query is present; the id is
        // always sent.
        if (null != query) {

            params.put(ParamKeyName.TYPE.getName(), query.type);

            if (query.isSubPois) {
                // Children is sent as 1 only when sub-POIs are wanted; otherwise the key is left
                // out rather than sent as 0.
                params.put(ParamKeyName.CHILDREN.getName(), 1);
            }

            params.put(ParamKeyName.EXTENSIONS.getName(), query.extensions);

        }

        params.put("id", pid);
        return params;
    }

    /**
     * @param response response
     * @return 解析 poi 搜索 json 字符串
     */
    protected int parseResponse(String response) {

        // This value of 2 remains the result when the response is empty or cannot be turned into a
        // JSON object.
        int errCode = 2;

        if (!TextUtils.isEmpty(response)) {

            JSONObject jObject = JsonUtil.getJSONObject(response);

            if (null != jObject) {
                int status = JsonUtil.getInt(jObject, ResponseKeyName.STATUS.getName());
                // Only status 0 leads to parsing. Any other status only sets an error code and
                // leaves poiItem empty.
                if (status == 0) {
                    // Success is reported even if the pois array is missing or empty; in that case
                    // the listener gets an empty item with code 0.
                    errCode = 0;
                    JSONArray poisJsonArray = JsonUtil.getJSONArray(jObject, ResponseKeyName.POIS.getName());
                    if (null != poisJsonArray) {
                        JSONObject poiJsonObject = null;
                        try {
                            // Only the first entry of the array is read. An empty array makes
                            // getJSONObject throw, the exception is swallowed, and the item stays
                            // empty.
                            poiJsonObject = poisJsonArray.getJSONObject(0);
                        } catch (Exception e) {
                        }
                        if (null != poiJsonObject) {
                            String poiName = JsonUtil.getString(poiJsonObject, ResponseKeyName.NAME.getName());
                            String address = JsonUtil.getString(poiJsonObject, ResponseKeyName.ADDRESS.getName());
                            String nid = JsonUtil.getString(poiJsonObject, ResponseKeyName.NID.getName());
                            String tel = JsonUtil.getString(poiJsonObject, ResponseKeyName.TEL.getName());
                            String typeCode = JsonUtil.getString(poiJsonObject, ResponseKeyName.TYPECODE.getName());
                            String typeDes = JsonUtil.getString(poiJsonObject, ResponseKeyName.TYPE.getName());
                            // The administrative names and adcode are read from this nested region
                            // object, not from the POI object itself.
                            JSONObject regionJsonObject = JsonUtil.getJSONObject(poiJsonObject, ResponseKeyName.REGION.getName());
                            String adcode = JsonUtil.getString(regionJsonObject, ResponseKeyName.ADCODE.getName());
                            String pname = JsonUtil.getString(regionJsonObject, ResponseKeyName.PROVINCE.getName());
                            String cname = JsonUtil.getString(regionJsonObject, ResponseKeyName.CITY.getName());
                            String dname = JsonUtil.getString(regionJsonObject, ResponseKeyName.COUNTY.getName());
                            String tname = JsonUtil.getString(regionJsonObject, ResponseKeyName.TOWN.getName());
                            String brand = JsonUtil.getString(poiJsonObject, ResponseKeyName.BRAND.getName());
                            String branCode = JsonUtil.getString(poiJsonObject, ResponseKeyName.BRANDCODE.getName());
                            String tag = JsonUtil.getString(poiJsonObject, ResponseKeyName.TAG.getName());
                            String aliases = JsonUtil.getString(poiJsonObject, ResponseKeyName.ALIAS.getName());
                            int hits = JsonUtil.getInt(poiJsonObject, ResponseKeyName.HIT.getName());
                            String location = JsonUtil.getString(poiJsonObject, ResponseKeyName.LOCATION.getName());
                            if (!TextUtils.isEmpty(location)) {
                                // The location string is "longitude,latitude", so element 1 is
                                // passed first and element 0 second. The suggestion request uses
                                // the same longitude-first order when it sends a location.
                                String[] locArray = location.split(",");
                                poiItem.location = new LatLonPoint(Double.parseDouble(locArray[1]), Double.parseDouble(locArray[0]));
                            }
                            poiItem.title = poiName;
                            poiItem.snippet = address;
                            poiItem.typeDes = typeDes;
                            poiItem.typeCode = typeCode;
                            poiItem.tel = tel;
                            poiItem.provinceName = pname;
                            poiItem.district = dname;
                            poiItem.town = tname;
                            poiItem.cityName = cname;
                            poiItem.poiId = nid;
                            poiItem.adCode = adcode;
                            poiItem.brand = brand;
                            poiItem.brandCode = branCode;
                            poiItem.tag = tag;
                            poiItem.alias = aliases;
                            poiItem.hit = hits;


                            //判断extensions 是否为all
                            if (null != query) {

                                // Business area, navigation point, photos, AOI and road geometry
                                // are read only when extensions is exactly "all".
                                if (query.extensions.equals("all")) {
                                    String businessArea = JsonUtil.getString(poiJsonObject, ResponseKeyName.BUSI_AREA.getName());

                                    String navlocation = JsonUtil.getString(poiJsonObject, ResponseKeyName.NAVILOCATION.getName());

                                    if (!TextUtils.isEmpty(navlocation)) {
                                        String[] naviLoc = navlocation.split(",");
                                        poiItem.naviLocation = new LatLonPoint(Double.parseDouble(naviLoc[1]), Double.parseDouble(naviLoc[0]));
                                    }

                                    poiItem.businessArea = businessArea;

                                    JSONArray photoJsonArray = JsonUtil.getJSONArray(poiJsonObject, ResponseKeyName.PHOTOS.getName());

                                    // poiItem.photos stays unset when the array is missing or
                                    // empty. Entries that are not JSON objects are skipped and not
                                    // added.
                                    if (photoJsonArray != null && photoJsonArray.length() > 0) {
                                        List<Photo> photos = new ArrayList<>();
                                        for (int i = 0; i < photoJsonArray.length(); i++) {
                                            JSONObject photoJsonObject = null;
                                            try {
                                                photoJsonObject = photoJsonArray.getJSONObject(i);
                                            } catch (Exception e) {
                                            }
                                            if (null != photoJsonObject) {
                                                String title = JsonUtil.getString(photoJsonObject, ResponseKeyName.TITLE.getName());
                                                String url = JsonUtil.getString(photoJsonObject, ResponseKeyName.URL.getName());
                                                Photo photo = new Photo();
                                                photo.title = title;
                                                photo.url = url;
                                                photos.add(photo);
                                            }
                                        }
                                        poiItem.photos = photos;
                                    }

                                    String aoi = JsonUtil.getString(poiJsonObject, ResponseKeyName.AOI.getName());

                                    if (!TextUtils.isEmpty(aoi)) {
                                        List<AoiItem> aoiItemList = new ArrayList<>();
                                        // In the AOI string, "|" separates areas, ";" separates
                                        // points and "," separates longitude from latitude. For
                                        // example, "1,2;3,4|5,6" gives two AoiItems: one with two
                                        // points and one with a single point.
                                        String[] aoiStrArray = aoi.split("\\|");
                                        for (String aoiStr : aoiStrArray) {
                                            AoiItem aoiItem = new AoiItem();
                                            String[] pointsStr = aoiStr.split(";");

                                            List<LatLonPoint> pointList = new ArrayList<>();
                                            for (String pointStr : pointsStr) {
                                                String[] pointInfos = pointStr.split(",");
                                                LatLonPoint point = new LatLonPoint(Double.parseDouble(pointInfos[1]), Double.parseDouble(pointInfos[0]));
                                                pointList.add(point);
                                            }
                                            aoiItem.points = pointList;
                                            aoiItemList.add(aoiItem);
                                        }
                                        poiItem.aoiItems = aoiItemList;

                                    }

                                    // Road geometry uses the same "|" / ";" / "," layout as the
                                    // AOI string, longitude first.
                                    String roadArea = JsonUtil.getString(poiJsonObject, ResponseKeyName.ROAD.getName());

                                    if (!TextUtils.isEmpty(roadArea)) {

                                        List<Road> roadList = new ArrayList<>();
                                        String[] roadStrArray = roadArea.split("\\|");
                                        for (String roadStr : roadStrArray) {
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
                                        poiItem.roads = roadList;


                                    }
                                }


                                //子poi
                                if (query.isSubPois) {
                                    // Sub-POIs are read only when the query requested them, which
                                    // matches the children parameter sent in parseParams.
                                    JSONArray subPoiJsonArray = JsonUtil.getJSONArray(poiJsonObject, ResponseKeyName.SUBPOIS.getName());

                                    if (null != subPoiJsonArray) {
                                        List<SubPoiItem> subpois = new ArrayList<>();
                                        for (int i = 0; i < subPoiJsonArray.length(); i++) {
                                            SubPoiItem subPoiItem = new SubPoiItem();
                                            JSONObject subPoiJsonObject = null;
                                            try {
                                                subPoiJsonObject = subPoiJsonArray.getJSONObject(i);
                                            } catch (Exception e) {
                                            }

                                            // The sub-POI object read above may be null here if
                                            // the entry was not a JSON object; the JsonUtil
                                            // getters receive it as is.
                                            String subPoiId = JsonUtil.getString(subPoiJsonObject, ResponseKeyName.NID.getName());

                                            String subPoiName = JsonUtil.getString(subPoiJsonObject, ResponseKeyName.NAME.getName());

                                            String subPoiSname = JsonUtil.getString(subPoiJsonObject, ResponseKeyName.SNAME.getName());

                                            String subPoiTypeDes = JsonUtil.getString(subPoiJsonObject, ResponseKeyName.TYPE.getName());

                                            String subPoiTypeCode = JsonUtil.getString(subPoiJsonObject, ResponseKeyName.TYPECODE.getName());

                                            String subPoiAddress = JsonUtil.getString(subPoiJsonObject, ResponseKeyName.ADDRESS.getName());

                                            String subPoiLocation = JsonUtil.getString(subPoiJsonObject, ResponseKeyName.LOCATION.getName());

                                            if (!TextUtils.isEmpty(subPoiLocation)) {
                                                String[] loc = subPoiLocation.split(",");
                                                subPoiItem.setLatLonPoint(new LatLonPoint(Double.parseDouble(loc[1]), Double.parseDouble(loc[0])));
                                            }
                                            subPoiItem.setPoiId(subPoiId);
                                            subPoiItem.setSubTypeDes(subPoiTypeDes);
                                            subPoiItem.setTypeCode(subPoiTypeCode);
                                            subPoiItem.setTitle(subPoiName);
                                            subPoiItem.setSubName(subPoiSname);
                                            subPoiItem.setSnippet(subPoiAddress);

                                            subpois.add(subPoiItem);
                                        }
                                        // subPois stays unset when the array is empty, so callers
                                        // see null rather than an empty list.
                                        if (subpois.size() > 0) {
                                            poiItem.subPois = subpois;
                                        }
                                    }
                                }
                            }

                        }
                    }
                // 服务状态码转换为错误码
                } else if (status == 401) {
                    // Non-zero service statuses map to local codes as follows: 401→20, 403→24,
                    // 10508→22, 20302→25, 10101→23 and 10102→7. For example, a 403 reply reaches
                    // the listener as 24.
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
                    // Any status not listed above, including an unknown one, is reported as 21.
                    errCode = 21;
                }

            }
        }
        return errCode;
    }

    protected PoiSearch.OnPoiSearchListener getOnPoiSearchListener() {
        return onPoiSearchListener;
    }

    /**
     * Must be called before execute, since onPostExecute invokes the listener unconditionally.
     */
    protected void setOnPoiSearchListener(PoiSearch.OnPoiSearchListener onPoiSearchListener) {
        this.onPoiSearchListener = onPoiSearchListener;
    }

    protected PoiSearch.Query getQuery() {
        return query;
    }

    /**
     * Must be called before execute, because both parseParams and parseResponse read the query on
     * the background thread.
     */
    protected void setQuery(PoiSearch.Query query) {
        this.query = query;
    }
}
