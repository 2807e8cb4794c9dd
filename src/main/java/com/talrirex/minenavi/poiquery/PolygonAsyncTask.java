/*
 * Runs a POI search bounded by a polygon on a background thread. doInBackground builds request
 * parameters from the stored query and the first SearchBound, sends them to the polygon endpoint
 * through OkHttp3Utils, and parses the JSON reply into the poiResult field. onPostExecute then
 * passes that result and an integer result code to the listener on the main thread. Set the query,
 * listener, page size and page number before execute, because parseParams and parseResponse read
 * them. parseResponse writes the computed total page count both to this task and to
 * PoiSearch.setTotalPage.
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

// 多边形区域搜索
class PolygonAsyncTask extends AsyncTask<PoiSearch.SearchBound, Void, Integer> {

    // 搜索条件
    private PoiSearch.Query query;

    // 监听
    private PoiSearch.OnPoiSearchListener onPoiSearchListener;

    /**
     * Sent as the page-size parameter and used as the divisor for the page count. It must be set
     * to a positive value before execute, because parseResponse divides by it when the reply
     * status is 0.
     */
    private int mPageSize = 0;
    // page num
    private int mPageNum = 0;
    // total page
    private int mTotalPage = 0;

    // 结果
    private PoiResult poiResult;

    @Override
    protected Integer doInBackground(PoiSearch.SearchBound... searchBounds) {
        // A new PoiResult is made on each run. The query and bound are copied in first, so the
        // listener can see what was searched even when parsing later returns early with an error
        // code.
        poiResult = new PoiResult();
        poiResult.query = query;
        // Only the first bound is read. Any further bounds passed to execute are ignored.
        PoiSearch.SearchBound searchBound = searchBounds[0];
        poiResult.bound = searchBound;
        // getQuery returns the query field. parseParams takes it as a parameter that shadows that
        // field.
        Map<String,Object> params = parseParams(getQuery(), searchBound);
        // Blocking network call, which is acceptable here because doInBackground runs off the main
        // thread. An empty reply makes parseResponse return code 2.
        String response = OkHttp3Utils.getOkHttpString(generateUrl(), params);
        return parseResponse(response);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Integer rCode) {
        super.onPostExecute(rCode);
        // Runs on the main thread after doInBackground. The listener must have been set, since it
        // is called directly.
        onPoiSearchListener.onPoiSearched(poiResult, rCode);
    }

    /**
     * Builds the endpoint from BaseUrl.SearchUrl and adds exactly one slash between the base and
     * the path. For example, a base ending in "/" gets "search/v1/polygon" appended, and one
     * without it gets "/search/v1/polygon".
     */
    protected String generateUrl() {
        StringBuilder sb = new StringBuilder();
        String baseUrlStr = BaseUrl.SearchUrl;
        baseUrlStr = baseUrlStr.replaceAll("\\\\", "/");
        sb.append(baseUrlStr);
        if (baseUrlStr.endsWith("/")) {
            sb.append("search/v1/polygon");
        } else {
            sb.append("/search/v1/polygon");
        }
        return sb.toString();
    }

    /**
     * Returns a fresh map for each request. Query-dependent keys are added only when a query is
     * present, but the polygon, page index and page size are always added.
     */
    protected Map<String, Object> parseParams(PoiSearch.Query query, PoiSearch.SearchBound searchBound) {
        Map<String, Object> params = new HashMap<>();
        if (query !=  null) {
            if (!TextUtils.isEmpty(query.query)) {
                params.put(ParamKeyName.KEYWORDS.getName(), query.query);
            }
            if (!TextUtils.isEmpty(query.ctgr)) {
                // The pipe is escaped because it is regex alternation. Category lists are sent
                // comma-separated, so "a|b" is sent as "a,b".
                String ctgr = query.ctgr.replaceAll("\\|", ",");
                params.put(ParamKeyName.TYPE.getName(), ctgr);
            }
            if (query.isSubPois) {
                // The children flag goes out as the integer 1 only when sub-POIs are wanted.
                // Otherwise the key is left out entirely.
                params.put(ParamKeyName.CHILDREN.getName(), 1);
            }
            // Sent whenever a query exists, even if extensions is empty. parseResponse later
            // compares this same value with "all".
            params.put(ParamKeyName.EXTENSIONS.getName(), query.extensions);
        }
        // Each vertex is written longitude first, then latitude, with vertices joined by ';'. For
        // example, points at (lat 39.9, lng 116.4) and (lat 40.0, lng 116.5) give
        // "116.4,39.9;116.5,40.0;" before trimming.
        List<LatLonPoint> shape = searchBound.list;
        StringBuilder builder = new StringBuilder();
        for (LatLonPoint latLonPoint : shape) {
            double lng = latLonPoint.getLongitude();
            double lat = latLonPoint.getLatitude();
            builder.append(lng);
            builder.append(",");
            builder.append(lat);
            builder.append(";");
        }
        String shapeStr = builder.toString();
        // Drops the trailing separator left by the loop. An empty point list yields an empty
        // polygon string.
        if (shapeStr.endsWith(";")) {
            shapeStr = shapeStr.substring(0, shapeStr.length() - 1);
        }
        params.put(ParamKeyName.POLYGON.getName(), shapeStr);

        // query option
        SortType sortType = searchBound.sortType;
        // Only SORT_TYPE_HIT adds an orderby parameter. Every other sort type sends no ordering.
        // sortType must be non-null, because a switch on a null enum throws.
        switch (sortType) {
            case SORT_TYPE_HIT:
                String sortTypeStr = SortType.SORT_TYPE_HIT.getType();
                params.put(ParamKeyName.ORDERBY.getName(), sortTypeStr);
                break;
        }
        // Converts the zero-based mPageNum into the service's one-based page index.
        params.put(ParamKeyName.PAGE_IDX.getName(), mPageNum + 1);
        params.put(ParamKeyName.PAGE_SIZE.getName(), mPageSize);
        return params;
    }

    /**
     * Maps the reply to a result code. It returns 2 for an empty or non-JSON reply, 0 for status
     * 0, 1 for a keyword suggestion that includes a cities array, and a mapped error code
     * otherwise. Parsed data is written into poiResult rather than returned.
     */
    protected int parseResponse(String response) {
        int rCode = 2;
        if (TextUtils.isEmpty(response)) {
            return rCode;
        }
        JSONObject obj = JsonUtil.getJSONObject(response);
        if (obj == null) {
                return rCode;
        }
        // 解析响应状态码
        int status = JsonUtil.getInt(obj, ResponseKeyName.STATUS.getName());
        // Status 0 is success. The code is set to 0 before parsing, so it stays 0 even if some POI
        // entries turn out to be unusable.
        if (status == 0) {
            rCode = 0;
            // 结果总数量
            int count = JsonUtil.getInt(obj, ResponseKeyName.COUNT.getName());

            JSONArray poisArray = JsonUtil.getJSONArray(obj, ResponseKeyName.POIS.getName());
            if (poisArray != null) {
                ArrayList<PoiItem> poiItems = new ArrayList<>();
                for (int i = 0; i < poisArray.length(); i++) {
                    PoiItem poiItem = new PoiItem();
                    // An entry that cannot be read as an object leaves poi null. That entry is
                    // then skipped and not added to poiItems.
                    JSONObject poi = null;
                    try {
                        poi = poisArray.getJSONObject(i);
                    } catch (Exception e) {
                    }
                    if (poi != null) {
                        String name = JsonUtil.getString(poi, ResponseKeyName.NAME.getName());
                        String address = JsonUtil.getString(poi, ResponseKeyName.ADDRESS.getName());
                        String nid = JsonUtil.getString(poi, ResponseKeyName.NID.getName());
                        String tel = JsonUtil.getString(poi, ResponseKeyName.TEL.getName());
                        String typecode = JsonUtil.getString(poi, ResponseKeyName.TYPECODE.getName());
                        String type = JsonUtil.getString(poi, ResponseKeyName.TYPE.getName());
                        JSONObject region = JsonUtil.getJSONObject(poi, ResponseKeyName.REGION.getName());
                        String adc = JsonUtil.getString(region, ResponseKeyName.ADCODE.getName());
                        String prov = JsonUtil.getString(region, ResponseKeyName.PROVINCE.getName());
                        String city = JsonUtil.getString(region, ResponseKeyName.CITY.getName());
                        String county = JsonUtil.getString(region, ResponseKeyName.COUNTY.getName());
                        String town = JsonUtil.getString(region, ResponseKeyName.TOWN.getName());
                        String brand = JsonUtil.getString(poi, ResponseKeyName.BRAND.getName());
                        String brandcode = JsonUtil.getString(poi, ResponseKeyName.BRANDCODE.getName());
                        String tag = JsonUtil.getString(poi, ResponseKeyName.TAG.getName());
                        String alias = JsonUtil.getString(poi, ResponseKeyName.ALIAS.getName());
                        int hit = JsonUtil.getInt(poi, ResponseKeyName.HIT.getName());
                        String location = JsonUtil.getString(poi, ResponseKeyName.LOCATION.getName());
                        if (!TextUtils.isEmpty(location)) {
                            // Location text is "lng,lat", the same order parseParams writes. The
                            // two parts are therefore passed to the constructor in swapped order,
                            // index 1 before index 0.
                            String[] locationArray = location.split(",");
                            LatLonPoint locationLatLng = new LatLonPoint(
                                    Double.parseDouble(locationArray[1]),
                                    Double.parseDouble(locationArray[0]));
                            poiItem.location = locationLatLng;
                        }

                        poiItem.title = name;
                        poiItem.snippet = address;
                        poiItem.typeDes = type;
                        poiItem.typeCode = typecode;
                        poiItem.tel = tel;
                        poiItem.provinceName = prov;
                        poiItem.district = county;
                        poiItem.town = town;
                        poiItem.cityName = city;
                        poiItem.poiId = nid;
                        poiItem.adCode = adc;
                        poiItem.brand = brand;
                        poiItem.brandCode = brandcode;
                        poiItem.tag = tag;
                        poiItem.alias = alias;
                        poiItem.hit = hit;

                        if (query != null) {
                            // Business area, navigation point, photos, AOI shapes and roads are
                            // present only in the detailed reply, so they are parsed only when
                            // extensions is "all".
                            if (query.extensions.equals("all")) {
                                String busiArea = JsonUtil.getString(poi, ResponseKeyName.BUSI_AREA.getName());
                                String naviLocation = JsonUtil.getString(poi, ResponseKeyName.NAVILOCATION.getName());
                                if (!TextUtils.isEmpty(naviLocation)) {
                                    String[] naviLocationArray = naviLocation.split(",");
                                    LatLonPoint naviLocationLatLng = new LatLonPoint(Double.parseDouble(
                                            naviLocationArray[1]), Double.parseDouble(naviLocationArray[0]));
                                    poiItem.naviLocation = naviLocationLatLng;
                                }
                                poiItem.businessArea = busiArea;

                                JSONArray photos = JsonUtil.getJSONArray(poi,
                                        ResponseKeyName.PHOTOS.getName());
                                // The photos list is assigned only when the array has at least one
                                // element. An empty array leaves poiItem.photos untouched.
                                if (photos != null && photos.length() > 0) {
                                    List<Photo> photosList = new ArrayList<>();
                                    for(int j=0; j < photos.length(); j++) {
                                        JSONObject photo = null;
                                        try {
                                            // Photo entries that are not objects are skipped, as
                                            // with the outer POI loop.
                                            photo = photos.getJSONObject(j);
                                        } catch (Exception e) {
                                        }
                                        if (photo != null) {
                                            String title = JsonUtil.getString(photo,
                                                    ResponseKeyName.TITLE.getName());
                                            String photoUrl = JsonUtil.getString(photo,
                                                    ResponseKeyName.URL.getName());

                                            Photo photoBean = new Photo();
                                            photoBean.title = title;
                                            photoBean.url = photoUrl;
                                            photosList.add(photoBean);
                                        }
                                    }
                                    poiItem.photos = photosList;
                                }
                                String aoi = JsonUtil.getString(poi, 
                                        ResponseKeyName.AOI.getName());
                                if (!TextUtils.isEmpty(aoi)) {
                                    List<AoiItem> aoiItemList = new ArrayList<>();
                                    // AOI text holds one or more polygons separated by '|'. Each
                                    // polygon has ';'-separated "lng,lat" points. For example,
                                    // "1,2;3,4|5,6;7,8" gives two AoiItems of two points each.
                                    String[] aoiShapes = aoi.split("\\|");
                                    for (String aoiShape : aoiShapes) {
                                        AoiItem aoiItem = new AoiItem();
                                        String[] shapes = aoiShape.split(";");
                                        List<LatLonPoint> latLonPoints = new ArrayList<>();
                                        for (String shape : shapes) {
                                            String[] latlng = shape.split(",");
                                            // Same swapped order as the main location: latitude
                                            // from index 1, longitude from index 0.
                                            LatLonPoint latLonPoint = new LatLonPoint(
                                                    Double.parseDouble(latlng[1]),
                                                    Double.parseDouble(latlng[0]));
                                            latLonPoints.add(latLonPoint);
                                        }
                                        aoiItem.points = latLonPoints;
                                        aoiItemList.add(aoiItem);
                                    }
                                    poiItem.aoiItems = aoiItemList;
                                }
                                String road = JsonUtil.getString(poi,
                                        ResponseKeyName.ROAD.getName());
                                if (!TextUtils.isEmpty(road)) {
                                    List<Road> roadList = new ArrayList<>();
                                    // Roads use the same layout as AOI text: shapes split on '|',
                                    // points on ';', coordinates "lng,lat". Each shape becomes one
                                    // Road.
                                    String[] roadShapes = road.split("\\|");
                                    for (String roadShape : roadShapes) {
                                        Road roadItem = new Road();
                                        String[] shapes = roadShape.split(";");
                                        List<LatLonPoint> latLonPoints = new ArrayList<>();
                                        for (String shape : shapes) {
                                            String[] latlng = shape.split(",");
                                            LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(latlng[1]), Double.parseDouble(latlng[0]));
                                            latLonPoints.add(latLonPoint);
                                        }
                                        roadItem.points = latLonPoints;
                                        roadList.add(roadItem);
                                    }
                                    poiItem.roads = roadList;
                                }
                            }

                            // Sub-POIs are parsed only when isSubPois is set. That matches the
                            // children flag sent by parseParams, so otherwise the reply is not
                            // read for them.
                            if (query.isSubPois) {
                                JSONArray subpois = JsonUtil.getJSONArray(poi, ResponseKeyName.SUBPOIS.getName());
                                if (subpois != null) {
                                    List<SubPoiItem> subPois = new ArrayList<>();
                                    for (int j = 0; j < subpois.length(); j++) {
                                        SubPoiItem subPoiItem = new SubPoiItem();
                                        JSONObject subpoi = null;
                                        try {
                                            subpoi = subpois.getJSONObject(j);
                                        } catch (Exception e) {
                                        }
                                        String nidPOI = JsonUtil.getString(subpoi,
                                                ResponseKeyName.NID.getName());
                                        String namePOI = JsonUtil.getString(subpoi,
                                                ResponseKeyName.NAME.getName());
                                        // The SNAME field goes into subName, separately from the
                                        // full name stored as the title.
                                        String NamePOI = JsonUtil.getString(subpoi,
                                                ResponseKeyName.SNAME.getName());
                                        String subTypePOI = JsonUtil.getString(subpoi,
                                                ResponseKeyName.TYPE.getName());
                                        String subTypeCode = JsonUtil.getString(subpoi,
                                                ResponseKeyName.TYPECODE.getName());
                                        String address1 = JsonUtil.getString(subpoi,
                                                ResponseKeyName.ADDRESS.getName());
                                        String location1 = JsonUtil.getString(subpoi,
                                                ResponseKeyName.LOCATION.getName());
                                        if (!TextUtils.isEmpty(location1)) {
                                            String[] locArray = location1.split(",");
                                            LatLonPoint ll = new LatLonPoint(
                                                    Double.parseDouble(locArray[1]),
                                                    Double.parseDouble(locArray[0]));
                                            subPoiItem.setLatLonPoint(ll);
                                        }
                                        subPoiItem.setPoiId(nidPOI);
                                        subPoiItem.setSubTypeDes(subTypePOI);
                                        subPoiItem.setTypeCode(subTypeCode);
                                        subPoiItem.setTitle(namePOI);
                                        subPoiItem.setSubName(NamePOI);
                                        subPoiItem.setSnippet(address1);
                                        subPois.add(subPoiItem);
                                    }
                                    // poiItem.subPois stays unset when the array had no entries,
                                    // rather than holding an empty list.
                                    if (subPois.size() > 0) {
                                        poiItem.subPois = subPois;
                                    }
                                }
                            }

                        }
                        // Every POI that was read as an object is added, whether or not the query
                        // asked for extra details.
                        poiItems.add(poiItem);
                    }
                }
                // poiResult.pois is left unset when no POI was read, so an empty result carries no
                // list.
                if (poiItems.size() > 0) {
                    poiResult.pois = poiItems;
                }
            }
            // Ceiling division of the reported total. With mPageSize 10, a count of 25 gives 2
            // remainder 5, so 3 pages. A count of 20 gives exactly 2 pages, and a count of 0 gives
            // 0.
            if (count % mPageSize == 0) {
                mTotalPage = count / mPageSize;
            } else {
                mTotalPage = count / mPageSize + 1;
            }
            poiResult.pageCount = mTotalPage;

            // The page total is also published to PoiSearch, so code there can see it without this
            // task.
            PoiSearch.setTotalPage(mTotalPage);

        } else if (status == 20301) {
            // Status 20301 means no direct result but a suggestion. Keywords and cities are copied
            // into poiResult for the listener.
            JSONObject suggestion = JsonUtil.getJSONObject(obj, ResponseKeyName.SUGGESTION.getName());
            if (suggestion != null) {
                String keywords = JsonUtil.getString(suggestion, ResponseKeyName.KEYWORDS.getName());
                // Keywords arrive '|'-separated, so "a|b" becomes ["a", "b"]. Arrays.asList
                // returns a fixed-size list backed by the array.
                String[] keywordArray = keywords.split("\\|");
                List<String> suggestList = Arrays.asList(keywordArray);
                poiResult.suggestionKeywords = suggestList;
                JSONArray cities = JsonUtil.getJSONArray(suggestion, ResponseKeyName.CITIES.getName());
                if (cities != null) {
                    List<SuggestionCity> suggestionCities = new ArrayList<>();
                    for (int i = 0; i < cities.length(); i++) {
                        JSONObject cityObj = null;
                        try {
                            // City entries that are not objects are skipped.
                            cityObj = cities.getJSONObject(i);
                        } catch (Exception e) {
                        }
                        if (cityObj != null) {
                            String cityName = JsonUtil.getString(cityObj, ResponseKeyName.NAME.getName());
                            int cityNum = JsonUtil.getInt(cityObj, ResponseKeyName.NUM.getName());
                            String cityCode = JsonUtil.getString(cityObj, ResponseKeyName.ADCODE.getName());
                            SuggestionCity city = new SuggestionCity();
                            city.mCityName = cityName;
                            city.mSuggestionNum = cityNum;
                            city.mAdCode = cityCode;
                            suggestionCities.add(city);
                        }
                    }
                    poiResult.suggestionCitys = suggestionCities;
                    // Code 1 is returned only when a cities array exists. Without one, the method
                    // falls through to return 2, even if suggestionKeywords was already filled.
                    return 1;
                }
            }
        } else {
            // Known service errors are mapped to fixed codes: 401 to 20, 403 to 24, 20302 to 25,
            // 10101 to 23, 10508 to 22 and 10102 to 7. Any other non-zero status, apart from
            // 20301, gives 21.
            switch (status) {
                case 401:
                    rCode =  20;
                    break;
                case 403:
                    rCode =  24;
                    break;
                case 20302:
                    rCode = 25;
                    break;
                case 10101:
                    rCode = 23;
                    break;
                case 10508:
                    rCode = 22;
                    break;
                case 10102:
                    rCode = 7;
                    break;
                default:
                    rCode = 21;
                    break;
            }
        }
        return rCode;
    }

    protected PoiSearch.OnPoiSearchListener getOnPoiSearchListener() {
        return onPoiSearchListener;
    }

    protected void setOnPoiSearchListener(PoiSearch.OnPoiSearchListener onPoiSearchListener) {
        this.onPoiSearchListener = onPoiSearchListener;
    }

    protected PoiSearch.Query getQuery() {
        return query;
    }

    protected void setQuery(PoiSearch.Query query) {
        this.query = query;
    }

    protected int getPageSize() {
        return mPageSize;
    }

    /**
     * Store a positive value before execute, because parseResponse divides by it after a
     * successful reply.
     */
    protected void setPageSize(int mPageSize) {
        this.mPageSize = mPageSize;
    }

    protected int getPageNum() {
        return mPageNum;
    }

    /**
     * Takes a zero-based page number. parseParams adds one when building the request.
     */
    protected void setPageNum(int mPageNum) {
        this.mPageNum = mPageNum;
    }

    protected int getTotalPage() {
        return mTotalPage;
    }

    /**
     * Any value set here is replaced by the count computed in parseResponse after a status-0
     * reply.
     */
    protected void setTotalPage(int mTotalPage) {
        this.mTotalPage = mTotalPage;
    }
}
