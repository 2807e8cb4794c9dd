/*
 * Runs one POI keyword search off the main thread. doInBackground builds a request map from the
 * query and from this task's page settings, fetches the response over HTTP from a URL derived from
 * BaseUrl.SearchUrl, and parses it into the poiResult field. The integer returned by parseResponse
 * reaches onPostExecute, which passes the filled result and that code to the listener on the UI
 * thread. Page size, page number and the listener must be set through the setters before execute,
 * because parseParams sends the page settings, parseResponse divides the total count by the page
 * size, and onPostExecute calls the listener without a check. A successful parse also stores the
 * total page count here and through PoiSearch.setTotalPage.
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

class CityAsyncTask extends AsyncTask<PoiSearch.Query, Void, Integer> {
    private PoiSearch.OnPoiSearchListener onPoiSearchListener;
    /**
     * Results per page. It is sent with each request and also used as the divisor for the page
     * count, so it must be non-zero before a successful response is parsed.
     */
    private int mPageSize = 0 ;
    /**
     * Zero-based index of the requested page: 0 asks the service for page 1.
     */
    private int mPageNum = 0 ;
    /**
     * Recomputed from the response count on every successful parse.
     */
    private int mTotalPage = 0 ;
    /**
     * Written on the background thread and read in onPostExecute; AsyncTask runs onPostExecute
     * only after doInBackground has returned.
     */
    private PoiResult poiResult;

    @Override
    protected Integer doInBackground(PoiSearch.Query... queries) {
        // Each run starts from a new, empty result, so a failed search never reports items from an
        // earlier one.
        poiResult = new PoiResult();
        // Only the first query is used and any extra arguments are ignored; execute must be given
        // at least one query.
        PoiSearch.Query searchQuery = queries[0];
        poiResult.query = searchQuery;
        Map<String, Object> params = parseParams(searchQuery);
        // A blocking network call, allowed here because this runs on the worker thread; a null or
        // empty body makes parseResponse return 2.
        String result = OkHttp3Utils.getOkHttpString(generateUrl(), params);
        return parseResponse(result, searchQuery);
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
    @Override
    protected void onPostExecute(Integer retCode) {
        super.onPostExecute(retCode);
        // Runs on the UI thread, so the listener can touch views directly.
        onPoiSearchListener.onPoiSearched(poiResult, retCode);
    }

    protected String generateUrl() {
        StringBuilder urlBuilder = new StringBuilder();
        // The regex matches a single backslash, so a base URL written with backslashes still forms
        // a valid path.
        String url = BaseUrl.SearchUrl.replaceAll("\\\\","/");
        urlBuilder.append(url);
        // The slash check avoids a doubled or missing separator: both "base/" and "base" produce
        // "base/search/v1/keywords".
        if (url.endsWith("/")) {
            urlBuilder.append("search/v1/keywords");
        }else {
            urlBuilder.append("/search/v1/keywords");
        }
        return urlBuilder.toString();
    }

    /**
     * Optional criteria are added only when set, while city limit, extensions, page index and page
     * size are always sent.
     */
    protected Map<String, Object> parseParams(PoiSearch.Query query) {
        Map<String, Object> paramsMap = new HashMap<>();
        // 关键字搜索
        if (!TextUtils.isEmpty(query.query)) {
            paramsMap.put(ParamKeyName.KEYWORDS.getName(), query.query);
        }

        // 分类搜索
        if (!TextUtils.isEmpty(query.ctgr)) {
            // Categories given as "a|b" are sent as "a,b".
            String ctgr = query.ctgr.replaceAll("\\|", ",");
            paramsMap.put(ParamKeyName.TYPE.getName(), ctgr);
        }

        // 周边搜索
        if (query.location != null) {
            // Longitude is written first: latitude 39.9 and longitude 116.4 become "116.4,39.9".
            paramsMap.put(ParamKeyName.LOCATION.getName(), query.location.getLongitude()+","+query.location.getLatitude());
        }

        // 城市
        if (!TextUtils.isEmpty(query.city)) {
            paramsMap.put(ParamKeyName.CITY.getName(), query.city);
        }
        // 限定城市
        paramsMap.put(ParamKeyName.CITYLIMIT.getName(), query.cityLimit);

        //是否使用子POI 内容
        if (query.isSubPois) {
            // Children are requested only when isSubPois is true; otherwise the key is left out
            // entirely.
            paramsMap.put(ParamKeyName.CHILDREN.getName(), 1);
        }

        // 是否获取新字段
        paramsMap.put(ParamKeyName.EXTENSIONS.getName(), query.extensions);
        // 分页参数，页码从 1 开始
        paramsMap.put(ParamKeyName.PAGE_IDX.getName(), mPageNum+1);
        paramsMap.put(ParamKeyName.PAGE_SIZE.getName(), mPageSize);

        SortType sortType = query.sortType;
        // sortType must be non-null, since a switch on a null enum throws. Only SORT_TYPE_HIT adds
        // an order parameter; every other value leaves the service's default order.
        switch (sortType) {
            case SORT_TYPE_HIT:
                String type = SortType.SORT_TYPE_HIT.getType();
                paramsMap.put(ParamKeyName.ORDERBY.getName(), type);
                break;
        }
        return paramsMap;
    }

    /**
     * Turns the body into a result code and fills poiResult as a side effect. It returns 0 for
     * results, 1 for suggestions, 2 for an empty or unparsable body, and other codes for the
     * service's error statuses.
     */
    protected int parseResponse(String jsonString, PoiSearch.Query query) {
        // The code stays 2 if the body is empty or if a suggestion response has no cities array.
        int resultCode = 2;
        if (!TextUtils.isEmpty(jsonString)){
            JSONObject resultObject = JsonUtil.getJSONObject(jsonString);
            if (null == resultObject) {
                return 2;
            }
            int status = JsonUtil.getInt(resultObject, ResponseKeyName.STATUS.getName());
            if (status == 0) {
                //成功
                int count = JsonUtil.getInt(resultObject, ResponseKeyName.COUNT.getName());
                JSONArray poisJsonArray = JsonUtil.getJSONArray(resultObject, ResponseKeyName.POIS.getName());
                if (poisJsonArray != null) {
                    ArrayList<PoiItem> itemList = new ArrayList<>();
                    // Array entries that cannot be read as objects are skipped, so the item list
                    // may be shorter than the array.
                    for (int i = 0; i < poisJsonArray.length(); i++) {
                        PoiItem poiItem = new PoiItem();
                        JSONObject poiObject = null;
                        try {
                            poiObject = poisJsonArray.getJSONObject(i);
                        } catch (Exception e) {

                        }
                        if (poiObject != null) {
                            // 解析每一个POI
                            String name = JsonUtil.getString(poiObject, ResponseKeyName.NAME.getName());
                            String address = JsonUtil.getString(poiObject, ResponseKeyName.ADDRESS.getName());
                            String nid = JsonUtil.getString(poiObject, ResponseKeyName.NID.getName());
                            String tel = JsonUtil.getString(poiObject, ResponseKeyName.TEL.getName());
                            String typeCode = JsonUtil.getString(poiObject, ResponseKeyName.TYPECODE.getName());
                            String type = JsonUtil.getString(poiObject, ResponseKeyName.TYPE.getName());

                            JSONObject regionObject = JsonUtil.getJSONObject(poiObject, ResponseKeyName.REGION.getName());
                            String adcode = JsonUtil.getString(regionObject, ResponseKeyName.ADCODE.getName());
                            String province = JsonUtil.getString(regionObject, ResponseKeyName.PROVINCE.getName());
                            String cityname = JsonUtil.getString(regionObject, ResponseKeyName.CITY.getName());
                            String County = JsonUtil.getString(regionObject, ResponseKeyName.COUNTY.getName());
                            String Town = JsonUtil.getString(regionObject, ResponseKeyName.TOWN.getName());

                            String brand = JsonUtil.getString(poiObject, ResponseKeyName.BRAND.getName());
                            String brandCode = JsonUtil.getString(poiObject, ResponseKeyName.BRANDCODE.getName());
                            String tag = JsonUtil.getString(poiObject, ResponseKeyName.TAG.getName());
                            String alias = JsonUtil.getString(poiObject, ResponseKeyName.ALIAS.getName());
                            int hit = JsonUtil.getInt(poiObject, ResponseKeyName.HIT.getName());
                            String locationStr = JsonUtil.getString(poiObject, ResponseKeyName.LOCATION.getName());
                            if (!TextUtils.isEmpty(locationStr)) {
                                // The string is split on commas and its second part is passed
                                // first, matching the longitude-first order used in the request:
                                // "116.4,39.9" yields LatLonPoint(39.9, 116.4).
                                String[] locations = locationStr.split(",");
                                poiItem.location = new LatLonPoint(Double.parseDouble(locations[1]), Double.parseDouble(locations[0]));
                            }

                            poiItem.title = name;
                            poiItem.snippet = address;
                            poiItem.typeDes = type;
                            poiItem.typeCode = typeCode;
                            poiItem.tel = tel;
                            poiItem.provinceName = province;
                            // The county value is stored as the item's district.
                            poiItem.district = County;
                            poiItem.town = Town;
                            poiItem.cityName = cityname;
                            poiItem.poiId = nid;
                            poiItem.adCode = adcode;
                            poiItem.brand = brand;
                            poiItem.brandCode = brandCode;
                            poiItem.tag = tag;
                            poiItem.alias = alias;
                            poiItem.hit = hit;

                            // Extra fields are parsed only when the query asked for "all";
                            // query.extensions must be non-null here.
                            if (query.extensions.equals("all")){
                                // extentions=all 获取更多的属性
                                String businessArea = JsonUtil.getString(poiObject, ResponseKeyName.BUSI_AREA.getName());
                                String naviLocationStr = JsonUtil.getString(poiObject, ResponseKeyName.NAVILOCATION.getName());
                                if (!TextUtils.isEmpty(naviLocationStr)) {
                                    String[] naviLocations = naviLocationStr.split(",");
                                    poiItem.naviLocation = new LatLonPoint(Double.parseDouble(naviLocations[1]), Double.parseDouble(naviLocations[0]));
                                }
                                poiItem.businessArea = businessArea;

                                JSONArray photosObject = JsonUtil.getJSONArray(poiObject, ResponseKeyName.PHOTOS.getName());
                                // photos is assigned only when the array has entries; entries that
                                // cannot be read are skipped.
                                if (photosObject != null && photosObject.length() >0 ) {
                                    List<Photo> photos = new ArrayList<>();
                                    for (int index = 0; index < photosObject.length(); index++) {
                                        JSONObject photoObj = null;
                                        try {
                                            photoObj = photosObject.getJSONObject(index);
                                        } catch (Exception e) {

                                        }
                                        if (null != photoObj) {
                                            String title = JsonUtil.getString(photoObj,ResponseKeyName.TITLE.getName());
                                            String url = JsonUtil.getString(photoObj, ResponseKeyName.URL.getName());
                                            Photo photo = new Photo();
                                            photo.title = title;
                                            photo.url =url;
                                            photos.add(photo);
                                        }
                                    }
                                    poiItem.photos = photos;
                                }

                                // AOIs arrive as one string rather than a JSON array: polygons are
                                // separated by '|', points by ';' and coordinates by ','. For
                                // example, "1,2;3,4|5,6" gives two AoiItems, with two points and
                                // one point.
                                String aoiJsonArray = JsonUtil.getString(poiObject, ResponseKeyName.AOI.getName());
                                if (!TextUtils.isEmpty(aoiJsonArray)) {
                                    List<AoiItem> aoiList = new ArrayList<>();
                                    String[] AOIs = aoiJsonArray.split("\\|");
                                    for(String aoistr : AOIs) {
                                        AoiItem aoiItem = new AoiItem();
                                        String[] strs = aoistr.split(";");
                                        List<LatLonPoint> lonPoints = new ArrayList<>();
                                        for (String lonpoint : strs) {
                                            String[] points = lonpoint.split(",");
                                            // Each pair is flipped as in the main location, so
                                            // "1,2" becomes LatLonPoint(2, 1).
                                            lonPoints.add(new LatLonPoint(Double.parseDouble(points[1]), Double.parseDouble(points[0])));
                                        }
                                        aoiItem.points = lonPoints;
                                        aoiList.add(aoiItem);
                                    }
                                    poiItem.aoiItems = aoiList;
                                }

                                // Roads use the same '|', ';' and ',' encoding as AOIs.
                                String roadJsonArray = JsonUtil.getString(poiObject, ResponseKeyName.ROAD.getName());
                                if (!TextUtils.isEmpty(roadJsonArray)) {
                                    List<Road> roadList = new ArrayList<>();
                                    String[] Roads = roadJsonArray.split("\\|");
                                    for(String roadItemstr : Roads) {
                                        Road roadItem = new Road();
                                        String[] strs = roadItemstr.split(";");
                                        List<LatLonPoint> lonPoints = new ArrayList<>();
                                        for (String lonpoint : strs) {
                                            String[] points = lonpoint.split(",");
                                            lonPoints.add(new LatLonPoint(Double.parseDouble(points[1]), Double.parseDouble(points[0])));
                                        }
                                        roadItem.points = lonPoints;
                                        roadList.add(roadItem);
                                    }
                                    poiItem.roads = roadList;
                                }
                            }

                            if (query.isSubPois) {
                                //解析 subpois 信息
                                JSONArray subpoisJsonArray = JsonUtil.getJSONArray(poiObject, ResponseKeyName.SUBPOIS.getName());
                                if (subpoisJsonArray != null) {
                                    List<SubPoiItem> subpoiList = new ArrayList<>();
                                    for (int subPoiIndex = 0; subPoiIndex < subpoisJsonArray.length(); subPoiIndex ++) {
                                        SubPoiItem subPoiItem = new SubPoiItem();
                                        // 解析每一个subpoi信息
                                        JSONObject subpoiObj = null ;
                                        try {
                                            subpoiObj = subpoisJsonArray.getJSONObject(subPoiIndex);
                                        } catch (Exception e) {
                                            // 需要捕获异常 否则会引发crash
                                        }
                                        String subid = JsonUtil.getString(subpoiObj, ResponseKeyName.NID.getName());
                                        String subName = JsonUtil.getString(subpoiObj, ResponseKeyName.NAME.getName());
                                        String subSName = JsonUtil.getString(subpoiObj, ResponseKeyName.SNAME.getName());
                                        String subType = JsonUtil.getString(subpoiObj, ResponseKeyName.TYPE.getName());
                                        String subTypeCode = JsonUtil.getString(subpoiObj, ResponseKeyName.TYPECODE.getName());
                                        String subAddress = JsonUtil.getString(subpoiObj, ResponseKeyName.ADDRESS.getName());
                                        String subLocation = JsonUtil.getString(subpoiObj, ResponseKeyName.LOCATION.getName());
                                        if (!TextUtils.isEmpty(subLocation)) {
                                            String[] locations = subLocation.split(",");
                                            subPoiItem.setLatLonPoint(new LatLonPoint(Double.parseDouble(locations[1]), Double.parseDouble(locations[0])));
                                        }
                                        subPoiItem.setPoiId(subid);
                                        subPoiItem.setSubTypeDes(subType);
                                        subPoiItem.setTypeCode(subTypeCode);
                                        subPoiItem.setTitle(subName);
                                        subPoiItem.setSubName(subSName);
                                        subPoiItem.setSnippet(subAddress);
                                        subpoiList.add(subPoiItem);
                                    }

                                    // subPois is left unset rather than set to an empty list.
                                    if (subpoiList.size() > 0) {
                                        poiItem.subPois = subpoiList;
                                    }

                                }
                            }

                            itemList.add(poiItem);
                        }
                    }
                    // pois stays unset when nothing was parsed, so listeners see no list instead
                    // of an empty one.
                    if (itemList.size() > 0) {
                        poiResult.pois = itemList;
                    }
                }
                // This is ceiling division. A count of 45 with page size 20 gives 45 % 20 = 5, so
                // 45 / 20 + 1 = 3 pages. A count of 40 gives exactly 2, and a count of 0 gives 0.
                if (count % mPageSize == 0) {
                    mTotalPage = count/ mPageSize;
                } else {
                    mTotalPage = count/ mPageSize+1;
                }
                poiResult.pageCount = mTotalPage;
                // The total is also stored through a static setter on PoiSearch, so it outlives
                // this task and is replaced by the next successful search.
                PoiSearch.setTotalPage(mTotalPage);
                // Success is reported even if the pois array was missing, as long as the status
                // was 0.
                resultCode = 0;
            } else if (status == 20301) {
                // 返回联想结果
                JSONObject suggestionObject = JsonUtil.getJSONObject(resultObject, ResponseKeyName.SUGGESTION.getName());
                if (suggestionObject != null) {
                    //解析keywords
                    String keywordsString = JsonUtil.getString(suggestionObject, ResponseKeyName.KEYWORDS.getName());
                    // Keywords are split on '|'. Arrays.asList returns a fixed-size list, so
                    // callers cannot add or remove entries.
                    List<String> keywordsList = Arrays.asList(keywordsString.split("\\|"));
                    poiResult.suggestionKeywords = keywordsList;

                    //解析cities
                    JSONArray citiesJsonArray = JsonUtil.getJSONArray(suggestionObject, ResponseKeyName.CITIES.getName());
                    if (citiesJsonArray != null) {
                        List<SuggestionCity> suggestionCityList = new ArrayList<>();
                        for (int i = 0; i< citiesJsonArray.length(); i++) {
                            JSONObject citiesObj = null;
                            try {
                                citiesObj = citiesJsonArray.getJSONObject(i);
                            } catch (Exception e) {

                            }
                            if (citiesObj != null){
                                String cityName = JsonUtil.getString(citiesObj, ResponseKeyName.NAME.getName());
                                int num = JsonUtil.getInt(citiesObj, ResponseKeyName.NUM.getName());
                                String adcode = JsonUtil.getString(citiesObj, ResponseKeyName.ADCODE.getName());

                                SuggestionCity suggestionCity = new SuggestionCity();
                                suggestionCity.mCityName = cityName;
                                suggestionCity.mSuggestionNum = num;
                                suggestionCity.mAdCode = adcode;

                                suggestionCityList.add(suggestionCity);
                            }
                        }
                        poiResult.suggestionCitys = suggestionCityList;
                        // Code 1 is set only here. If the suggestion has keywords but no cities,
                        // keywords are filled but the code stays 2.
                        resultCode = 1;
                    }
                }
            } else if (status == 401) {
                // Each listed service status maps to its own code for the listener, for example
                // 401 to 20 and 403 to 24.
                resultCode = 20;
            } else if (status == 403) {
                resultCode = 24;
            } else if (status == 10508) {
                resultCode = 22;
            } else if (status == 20302) {
                resultCode = 25;
            } else if (status == 10101) {
                resultCode = 23;
            } else if (status == 10102) {
                resultCode = 7;
            } else {
                // 未知错误
                resultCode = 21;
            }

        }
        return resultCode;
    }

    protected PoiSearch.OnPoiSearchListener getOnPoiSearchListener() {
        return onPoiSearchListener;
    }

    /**
     * This must be set before execute, since onPostExecute calls it on every completion.
     */
    protected void setOnPoiSearchListener(PoiSearch.OnPoiSearchListener onPoiSearchListener) {
        this.onPoiSearchListener = onPoiSearchListener;
    }

    protected int getPageSize() {
        return mPageSize;
    }

    /**
     * Set a non-zero value before execute; both the request and the page-count division use it.
     */
    protected void setPageSize(int pageSize) {
        this.mPageSize = pageSize;
    }

    protected int getPageNum() {
        return mPageNum;
    }

    /**
     * Zero-based; the request adds one.
     */
    protected void setPageNum(int pageNum) {
        this.mPageNum = pageNum;
    }

    protected int getTotalPage() {
        return mTotalPage;
    }

    /**
     * The next successful parse overwrites this value.
     */
    protected void setTotalPage(int totalPage) {
        this.mTotalPage = totalPage;
    }
}
