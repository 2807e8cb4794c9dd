/*
 * Runs a nearby-place search around a center point off the main thread and reports the parsed
 * result to a listener. Before execution the caller sets the query, page size, page number and
 * listener, and execute receives the search bound. doInBackground turns the query and bound into
 * request parameters, builds the endpoint URL, fetches the reply through OkHttp3Utils and parses
 * it into the poiResult field, returning an integer code. onPostExecute then hands that same
 * poiResult and the code to the listener on the main thread, and a successful parse also records
 * the page count in mTotalPage and through PoiSearch.setTotalPage.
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

/**
 * Like any AsyncTask it runs once, so each request needs a new instance configured through the
 * setters before execute.
 */
class AroundAsyncTask extends AsyncTask<PoiSearch.SearchBound, Void, Integer> {
    /**
     * Built fresh in each doInBackground and read in onPostExecute, so fields that parsing does
     * not reach keep their defaults.
     */
    private PoiResult poiResult;
    private PoiSearch.OnPoiSearchListener onPoiSearchListener;
    private PoiSearch.Query query;
    private int mPageSize = 0;// 每页显示的个数
    private int mPageNum = 0;// 当前页面，从0开始计数
    /**
     * Set from the reply's total count on a successful parse, and readable afterwards through
     * getTotalPage.
     */
    private int mTotalPage = 0;


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(PoiSearch.SearchBound... searchBounds) {
        // A new result for each run carries the query and bound back to the listener together with
        // the parsed items.
        poiResult = new PoiResult();
        poiResult.query = query;
        // Only the first bound passed to execute is used, and any extra bounds are ignored.
        PoiSearch.SearchBound bound = searchBounds[0];
        poiResult.bound = bound;
        Map<String, Object> maps = parseParams(query, bound);
        String url = generateUrl();
        // Blocks the worker thread until the reply arrives, and an empty or null reply makes
        // parseResponse return 2.
        String jsonObject = OkHttp3Utils.getOkHttpString(url, maps);
        return parseResponse(jsonObject);
    }

    @Override
    protected void onPostExecute(Integer errorCode) {
        super.onPostExecute(errorCode);
        // Runs on the main thread, and poiResult.pois is filled only when the code is 0, so for
        // other codes the listener gets the query and bound but no items.
        onPoiSearchListener.onPoiSearched(poiResult, errorCode);
    }
    protected String generateUrl() {
        StringBuilder url = new StringBuilder();
        String searchUrl= BaseUrl.SearchUrl.replaceAll("\\\\","/");
        url.append(searchUrl);
        if (searchUrl.endsWith("/")) {
            url.append("search/v1/around");
        } else {
            url.append("/search/v1/around");
        }
        return url.toString();
    }

    /**
     * Keyword, type and children go into the map only when set, and extensions goes in whenever a
     * query exists. Location, radius, page index and page size are added in every case.
     */
    protected Map<String, Object> parseParams(PoiSearch.Query query, PoiSearch.SearchBound bound) {
        Map<String, Object> params=new HashMap<>();
        if(query!= null) {
            if (!TextUtils.isEmpty(query.query)) {
                params.put(ParamKeyName.KEYWORDS.getName(),query.query);
            }
            if (!TextUtils.isEmpty(query.ctgr)){
                // Category codes separated by '|' are sent comma-separated, so a|b becomes a,b.
                String type=query.ctgr.replaceAll("\\|",",");
                params.put(ParamKeyName.TYPE.getName(),type);
            }

            if(query.isSubPois){
                // The children flag is sent only when sub-POIs are requested, and parseResponse
                // reads subpois only in the same case.
                params.put(ParamKeyName.CHILDREN.getName(),1);
            }
            params.put(ParamKeyName.EXTENSIONS.getName(),query.extensions);
        }

        // The center is sent as longitude then latitude, the same order in which the reply's
        // location strings are read back.
        params.put(ParamKeyName.LOCATION.getName(),bound.center.getLongitude()+","+ bound.center.getLatitude());
        params.put(ParamKeyName.RADIUS.getName(),bound.radiusInMeters);

        SortType sortType=bound.sortType;
        // Only the hit and recommend sort types add an orderby parameter, and any other value
        // leaves it out.
        switch (sortType) {
            case SORT_TYPE_HIT:
                String hit_sort= SortType.SORT_TYPE_HIT.getType();
                params.put(ParamKeyName.ORDERBY.getName(),hit_sort);
                break;
            case SORT_TYPE_RECOMMEND:
                String recommend_sort= SortType.SORT_TYPE_RECOMMEND.getType();
                params.put(ParamKeyName.ORDERBY.getName(),recommend_sort);
                break;
        }

        // The request's page index counts from 1 while mPageNum counts from 0, so mPageNum 0 asks
        // for page 1 and mPageNum 2 asks for page 3.
        params.put(ParamKeyName.PAGE_IDX.getName(),mPageNum+1);
        params.put(ParamKeyName.PAGE_SIZE.getName(),mPageSize);
        return params;
    }

    /**
     * Fills poiResult as a side effect and returns the listener code. The code is 0 for items, 1
     * for suggestions with a city list, a fixed code for each known error status, 21 for other
     * non-zero statuses, and 2 for an empty or non-JSON reply.
     */
    protected int parseResponse(String response) {
        if(!TextUtils.isEmpty(response)) {
            JSONObject json = JsonUtil.getJSONObject(response);
            if(json!=null) {
                int status=JsonUtil.getInt(json,ResponseKeyName.STATUS.getName());
                if(status == 0){
                    // This is the total number of matches across all pages, used for the page
                    // count below, not the number of items in this reply.
                    int count=JsonUtil.getInt(json,ResponseKeyName.COUNT.getName());
                    JSONArray poisJson=JsonUtil.getJSONArray(json,ResponseKeyName.POIS.getName());
                    if(poisJson!=null) {
                        List<PoiItem> pois=new ArrayList<>();
                        for(int i=0;i<poisJson.length();i++){
                            PoiItem p=new PoiItem();
                            JSONObject poiJson = null;
                            try {
                                poiJson = poisJson.getJSONObject(i);
                            }catch (Exception e){

                            }

                            // Array entries that are not objects leave poiJson null and are
                            // skipped, so pois can hold fewer items than the array.
                            if(poiJson!=null) {
                                //字符串字段
                                String title=JsonUtil.getString(poiJson,ResponseKeyName.NAME.getName());
                                String snippet=JsonUtil.getString(poiJson,ResponseKeyName.ADDRESS.getName());
                                String poiId=JsonUtil.getString(poiJson,ResponseKeyName.NID.getName());
                                String tel=JsonUtil.getString(poiJson,ResponseKeyName.TEL.getName());
                                String typeCode=JsonUtil.getString(poiJson,ResponseKeyName.TYPECODE.getName());
                                String typeDes=JsonUtil.getString(poiJson,ResponseKeyName.TYPE.getName());
                                //距离字段
                                double distance=JsonUtil.getDouble(poiJson,ResponseKeyName.DISTANCE.getName());
                                //坐标字段
                                String locationStr = JsonUtil.getString(poiJson, ResponseKeyName.LOCATION.getName());
                                if (!TextUtils.isEmpty(locationStr)){
                                    // Location text is longitude,latitude, so 1.5,2.5 gives
                                    // latitude 2.5 and longitude 1.5.
                                    String[] loc=locationStr.split(",");
                                    p.location=new LatLonPoint(Double.parseDouble(loc[1]),Double.parseDouble(loc[0]));
                                }

                                // 行政区划
                                JSONObject region=JsonUtil.getJSONObject(poiJson,ResponseKeyName.REGION.getName());

                                String adcode=JsonUtil.getString(region,ResponseKeyName.ADCODE.getName());
                                String provinceName = JsonUtil.getString(region,ResponseKeyName.PROVINCE.getName());
                                String cityName=JsonUtil.getString(region,ResponseKeyName.CITY.getName());
                                String district=JsonUtil.getString (region,ResponseKeyName.COUNTY.getName());
                                String town=JsonUtil.getString(region,ResponseKeyName.TOWN.getName());

                                String brand = JsonUtil.getString(poiJson,ResponseKeyName.BRAND.getName());
                                String brandCode = JsonUtil.getString(poiJson,ResponseKeyName.BRANDCODE.getName());
                                String tag = JsonUtil.getString(poiJson,ResponseKeyName.TAG.getName());
                                String alias = JsonUtil.getString(poiJson,ResponseKeyName.ALIAS.getName());
                                int hit = JsonUtil.getInt(poiJson,ResponseKeyName.HIT.getName());
                                p.title=title;
                                p.snippet=snippet;
                                p.typeDes=typeDes;
                                p.typeCode=typeCode;
                                p.tel=tel;
                                p.provinceName=provinceName;
                                p.district=district;
                                p.town=town;
                                p.cityName=cityName;
                                p.poiId=poiId;
                                p.adCode=adcode;
                                p.brand=brand;
                                p.brandCode=brandCode;
                                p.tag=tag;
                                p.alias=alias;
                                p.hit=hit;
                                // The distance is truncated toward zero, so 152.8 becomes 152.
                                p.distance=(int)distance;
                                if(query!= null) {
                                    // Business area, navigation point, photos, AOI polygons and
                                    // roads are read only when the query asked for all extensions.
                                    if (query.extensions.equals("all")) {
                                        String businessArea=JsonUtil.getString(poiJson,ResponseKeyName.BUSI_AREA.getName());
                                        String naviLocationStr = JsonUtil.getString(poiJson, ResponseKeyName.NAVILOCATION.getName());
                                        if (!TextUtils.isEmpty(naviLocationStr)){
                                            String[] naviLocation=naviLocationStr.split(",");
                                            p.naviLocation=new LatLonPoint(Double.parseDouble(naviLocation[1]),Double.parseDouble(naviLocation[0]));
                                        }
                                        p.businessArea=businessArea;

                                        //图片
                                        JSONArray photosJson=JsonUtil.getJSONArray(poiJson,ResponseKeyName.PHOTOS.getName());
                                        // p.photos is set only when the reply has at least one
                                        // photo, and photo entries that are not objects are
                                        // skipped.
                                        if(photosJson!=null && photosJson.length()>0){
                                            List<Photo> photos=new ArrayList<>();
                                            for(int j=0;j<photosJson.length();j++){
                                                JSONObject photoJson = null;
                                                try {
                                                    photoJson = photosJson.getJSONObject(j);
                                                }catch (Exception e){

                                                }
                                                if(photoJson!=null) {
                                                    String photoTitle=JsonUtil.getString(photoJson,ResponseKeyName.TITLE.getName());
                                                    String photoUrl=JsonUtil.getString(photoJson,ResponseKeyName.URL.getName());
                                                    Photo photo=new Photo();
                                                    photo.title=photoTitle;
                                                    photo.url=photoUrl;
                                                    photos.add(photo);
                                                }
                                            }
                                            p.photos=photos;
                                        }

                                        //aoi字段，可能多个
                                        String aoi_str=JsonUtil.getString(poiJson,ResponseKeyName.AOI.getName());
                                        // The AOI text separates polygons by '|', points by ';'
                                        // and coordinates by ',' in longitude,latitude order. For
                                        // example 1,2;3,4|5,6 gives two AoiItems: the first has
                                        // points (lat 2, lon 1) and (lat 4, lon 3), and the second
                                        // has one point. Only points is filled, so the other
                                        // AoiItem fields stay unset.
                                        if(!TextUtils.isEmpty(aoi_str)){
                                            List<AoiItem> aoiItems=new ArrayList<>();
                                            String[] aoiPointsStr=aoi_str.split("\\|");
                                            for(String str:aoiPointsStr){
                                                AoiItem aoiItem=new AoiItem();
                                                String[] points=str.split(";");
                                                List<LatLonPoint> latLonPoints=new ArrayList<LatLonPoint>();
                                                for(String point:points){
                                                    String[] tmpLatLng=point.split(",");
                                                    LatLonPoint latLonPoint= new LatLonPoint(Double.parseDouble(tmpLatLng[1]), Double.parseDouble(tmpLatLng[0]));
                                                    latLonPoints.add(latLonPoint);
                                                }
                                                aoiItem.points=latLonPoints;
                                                aoiItems.add(aoiItem);
                                            }
                                            p.aoiItems=aoiItems;

                                        }

                                        //road字段，可能多个
                                        String roadStr=JsonUtil.getString(poiJson,ResponseKeyName.ROAD.getName());
                                        // Roads use the same '|', ';' and ',' layout as the AOI
                                        // text, with one Road for each '|'-separated part.
                                        if(!TextUtils.isEmpty(roadStr)){
                                            List<Road> tmpRoads=new ArrayList<Road>();
                                            String[] roadStrs=roadStr.split("\\|");
                                            for(String str:roadStrs){
                                                Road road=new Road();
                                                String[] points=str.split(";");
                                                List<LatLonPoint> latLonPoints=new ArrayList<LatLonPoint>();
                                                for(String point:points){
                                                    String[] tmpLatLng=point.split(",");
                                                    LatLonPoint latLonPoint= new LatLonPoint(Double.parseDouble(tmpLatLng[1]), Double.parseDouble(tmpLatLng[0]));
                                                    latLonPoints.add(latLonPoint);
                                                }
                                                road.points=latLonPoints;
                                                tmpRoads.add(road);
                                            }
                                            p.roads=tmpRoads;
                                        }
                                    }
                                    // Sub-POIs are read only when children=1 was sent for this
                                    // query.
                                    if(query.isSubPois){
                                        JSONArray subPoisJson=JsonUtil.getJSONArray(poiJson,ResponseKeyName.SUBPOIS.getName());
                                        if(subPoisJson!=null) {
                                            List<SubPoiItem> subPoiItems=new ArrayList<>();
                                            for (int j = 0; j < subPoisJson.length(); j++) {
                                                SubPoiItem subPoiItem = new SubPoiItem();
                                                JSONObject subPoiJson = null;
                                                try {
                                                    subPoiJson = subPoisJson.getJSONObject(j);
                                                }catch (Exception e){

                                                }

                                                String subPoiId=JsonUtil.getString(subPoiJson,ResponseKeyName.NID.getName());
                                                String subPoiTitle=JsonUtil.getString(subPoiJson,ResponseKeyName.NAME.getName());
                                                String subPoiSname=JsonUtil.getString(subPoiJson,ResponseKeyName.SNAME.getName());
                                                String subPoiTypeDes=JsonUtil.getString(subPoiJson,ResponseKeyName.TYPE.getName());
                                                String subPoiTypeCode=JsonUtil.getString(subPoiJson,ResponseKeyName.TYPECODE.getName());
                                                String subPoiAddress=JsonUtil.getString(subPoiJson,ResponseKeyName.ADDRESS.getName());
                                                //距离字段
                                                double subPoiDistance=JsonUtil.getDouble(subPoiJson,ResponseKeyName.DISTANCE.getName());
                                                //坐标字段
                                                String subPoiLocationStr=JsonUtil.getString(subPoiJson,ResponseKeyName.LOCATION.getName());
                                                if (!TextUtils.isEmpty(subPoiLocationStr)){
                                                    String[] subPoiNL=subPoiLocationStr.split(",");
                                                    subPoiItem.setLatLonPoint(new LatLonPoint(Double.parseDouble(subPoiNL[1]),Double.parseDouble(subPoiNL[0])));
                                                }
                                                subPoiItem.setPoiId(subPoiId);
                                                subPoiItem.setSubTypeDes(subPoiTypeDes);
                                                subPoiItem.setTypeCode(subPoiTypeCode);
                                                subPoiItem.setTitle(subPoiTitle);
                                                subPoiItem.setSubName(subPoiSname);
                                                subPoiItem.setSnippet(subPoiAddress);
                                                subPoiItem.setDistance((int)subPoiDistance);
                                                subPoiItems.add(subPoiItem);
                                            }
                                            // An empty subpois array leaves p.subPois unset rather
                                            // than setting an empty list.
                                            if(subPoiItems.size()>0){
                                                p.subPois=subPoiItems;
                                            }
                                        }
                                    }
                                }
                                pois.add(p);
                            }
                        }
                        // With no parsed items, poiResult.pois keeps its default rather than
                        // getting an empty list.
                        if(pois.size()>0) {
                            poiResult.pois=pois;
                        }
                    }
                    // Rounds the page count up, so count 23 with page size 10 gives 3 and count 20
                    // gives 2. This runs even when the reply has no pois array.
                    if (count % mPageSize == 0) {
                        mTotalPage = count / mPageSize;
                    } else {
                        mTotalPage = (count / mPageSize) + 1;
                    }
                    poiResult.pageCount=mTotalPage;
                    // The same total is also passed to PoiSearch through its static setTotalPage.
                    PoiSearch.setTotalPage(mTotalPage);
                    return 0;
                }else{
                    // This status carries suggestions instead of items. Code 1 is returned only
                    // when both the suggestion object and its city array are present, and
                    // otherwise control falls through to the final return of 2.
                    if (status == 20301) {//20301:建议返回数据
                        JSONObject sugJson =  JsonUtil.getJSONObject(json,ResponseKeyName.SUGGESTION.getName());
                        if(sugJson!=null) {
                            String keywords=JsonUtil.getString(sugJson,ResponseKeyName.KEYWORDS.getName());
                            // Keywords arrive '|'-separated, so a|b gives the list [a, b], and
                            // Arrays.asList makes that list fixed-size.
                            String[] keys=keywords.split("\\|");
                            poiResult.suggestionKeywords=Arrays.asList(keys);
                            JSONArray citys_json=JsonUtil.getJSONArray(sugJson,ResponseKeyName.CITIES.getName());
                            if(citys_json!=null){
                                List<SuggestionCity> suggestionCitys=new ArrayList<>();
                                for(int i=0;i<citys_json.length();i++){
                                    JSONObject member = null;
                                    try {
                                        member = citys_json.getJSONObject(i);
                                    }catch (Exception e){

                                    }
                                    // City entries that are not objects are skipped.
                                    if(member!=null) {
                                        String name=JsonUtil.getString(member,ResponseKeyName.NAME.getName());
                                        int num=JsonUtil.getInt(member,ResponseKeyName.NUM.getName());
                                        String adcode=JsonUtil.getString(member,ResponseKeyName.ADCODE.getName());
                                        SuggestionCity suggestionCity = new SuggestionCity();
                                        suggestionCity.mCityName = name;
                                        suggestionCity.mSuggestionNum = num;
                                        suggestionCity.mAdCode = adcode;
                                        suggestionCitys.add(suggestionCity);
                                    }
                                }
                                poiResult.suggestionCitys=suggestionCitys;
                                return 1;
                            }
                        }

                    } else {
                        // Each known error status maps to its own listener code, and these checks
                        // are separate ifs, so their order does not change the result.
                        if(status==10101){
                            return 23;
                        }
                        if(status==10102){
                            return 7;
                        }
                        if(status==10508){
                            return 22;
                        }
                        if(status==20302){
                            return 25;
                        }

                        if(status==401){
                            return 20;
                        }
                        if(status==403){
                            return 24;
                        }

                        // Any other non-zero status apart from 20301 is reported as 21.
                        return 21;
                    }
                }

            }else{
                // Text that does not parse as a JSON object is reported as 2, the same as an empty
                // reply.
                return 2;
            }
        }else{
            return 2;
        }
        // Reached only from the 20301 branch when the suggestion object or the city array is
        // missing.
        return 2;
    }

    protected PoiSearch.OnPoiSearchListener getOnPoiSearchListener() {
        return onPoiSearchListener;
    }

    /**
     * onPostExecute calls the listener without a null check, so it must be set before execute.
     */
    protected void setOnPoiSearchListener(PoiSearch.OnPoiSearchListener listener) {
        onPoiSearchListener = listener;
    }

    protected PoiSearch.Query getQuery() {
        return query;
    }

    /**
     * With a null query no query parameters are sent, and parseResponse skips the extension and
     * sub-POI fields.
     */
    protected void setQuery(PoiSearch.Query query) {
        this.query = query;
    }

    protected int getPageSize() {
        return mPageSize;
    }

    /**
     * Must be positive before execution, because parseResponse divides the total count by it.
     */
    protected void setPageSize(int pageSize) {
        this.mPageSize = pageSize;
    }

    protected int getPageNum() {
        return mPageNum;
    }

    protected void setPageNum(int pageNum) {
        this.mPageNum = pageNum;
    }

    protected int getTotalPage() {
        return mTotalPage;
    }

    /**
     * Overwritten by this task's next successful parse.
     */
    protected void setTotalPage(int totalPage) {
        this.mTotalPage = totalPage;
    }
}
