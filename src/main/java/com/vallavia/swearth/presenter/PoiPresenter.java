/*
 * Runs the map library's asynchronous searches through one shared instance: keyword, polygon and
 * type POI search with paging, POI lookup by id, input tips, reverse geocoding, district lookup
 * and POIs along a route. Callers run init(context) first, then each initX method, which builds a
 * search object from the stored context and registers its callback; the matching startX method
 * then fills a query and fires the request. Results come back on the library callbacks and go to
 * the single OnPoiSearchListener, while route and district results also draw on the map through
 * MapPresenter. The three POI searches share one PoiSearch and one query field, so the last
 * request's bound and query decide what loadNext and loadPrevious page through.
 */
package com.vallavia.swearth.presenter;

import android.content.Context;
import android.graphics.Point;

import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.minenavi.mapdal.PoiItem;
import com.talrirex.minenavi.navi.RouteBase;
import com.talrirex.minenavi.poiquery.DistrictItem;
import com.talrirex.minenavi.poiquery.DistrictSearch;
import com.talrirex.minenavi.poiquery.DistrictSearchQuery;
import com.talrirex.minenavi.poiquery.GeocodeResult;
import com.talrirex.minenavi.poiquery.GeocodeSearch;
import com.talrirex.minenavi.poiquery.Inputtips;
import com.talrirex.minenavi.poiquery.InputtipsQuery;
import com.talrirex.minenavi.poiquery.LatLonPoint;
import com.talrirex.minenavi.poiquery.MineNaviException;
import com.talrirex.minenavi.poiquery.PoiResult;
import com.talrirex.minenavi.poiquery.PoiSearch;
import com.talrirex.minenavi.poiquery.RegeocodeAddress;
import com.talrirex.minenavi.poiquery.RegeocodeQuery;
import com.talrirex.minenavi.poiquery.RegeocodeResult;
import com.talrirex.minenavi.poiquery.RoutePOIItem;
import com.talrirex.minenavi.poiquery.RoutePOISearch;
import com.talrirex.minenavi.poiquery.RoutePOISearchQuery;
import com.talrirex.minenavi.poiquery.SortType;
import com.talrirex.minenavi.poiquery.Tip;
import com.talrirex.minenavi.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class PoiPresenter {


    private static final String TAG = "PoiPresenter";
    private DistrictSearch districtSearch;
    private Context mContext;
    private PoiSearch poiSearch = null;
    /**
     * Query of the latest keyword, polygon or type search; each of those replaces it before
     * handing it to poiSearch.
     */
    private PoiSearch.Query query = null;
    private Inputtips inputTips;

    private RoutePOISearch search;
    private GeocodeSearch geocoderSearch;
    private MapPresenter mMapPresenter;
    private NaviPresenter mNaviPresenter;
    /**
     * Single receiver for every search result; it must be set before any result arrives, because
     * the callbacks call it directly.
     */
    private OnPoiSearchListener mOnPoiSearchListener;

    /**
     * Private so that the only instance is the one held by SingletonHolder.
     */
    private PoiPresenter() {
    }

    /**
     * Holder idiom: the instance is created when SingletonHolder is first loaded, and the JVM's
     * class initialization makes that happen exactly once even across threads.
     */
    public static PoiPresenter getInstance() {
        return PoiPresenter.SingletonHolder.instance;
    }

    /**
     * 设置搜索监听器
     *
     * @param onPoiSearchListener
     */
    public void setOnPoiSearchListener(OnPoiSearchListener onPoiSearchListener) {
        mOnPoiSearchListener = onPoiSearchListener;
    }

    /**
     * 初始化。
     *
     * @param context
     */
    public void init(Context context) {
        // Must run before any initX method, since each passes mContext to its search object; it
        // also caches the map and navigation presenters.
        mContext = context;
        mMapPresenter = MapPresenter.getInstance();
        mNaviPresenter = NaviPresenter.getInstance();
    }

    /**
     * 初始化路径搜索
     */
    public void initRoutePOISearch() {
        // On success each route POI becomes a PoiItem with only title and location set, and the
        // list goes to the map's result layer rather than to the listener; any non-zero errorCode
        // reports (null, false) to the listener instead.
        search = new RoutePOISearch(mContext);
        search.setPoiSearchListener((result, errorCode) -> {
            if (errorCode == 0) {
                ArrayList<RoutePOIItem> routePois = result.getRoutePois();
                ArrayList<PoiItem> poiItems = new ArrayList<>();
                for (RoutePOIItem item : routePois) {
                    PoiItem poiItem = new PoiItem();
                    poiItem.title = item.getTitle();
                    poiItem.location = item.getPoint();
                    poiItems.add(poiItem);
                }
                mMapPresenter.showPoiSearchResultLayer(poiItems);
            } else {
                mOnPoiSearchListener.onSearchComplete(null, false);
            }
        });
    }

    /**
     * 初始化地理编译类
     */
    public void initRegeocode() {
        geocoderSearch = new GeocodeSearch(mContext);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            // No forward geocoding is started in this class, so this callback is left empty.
            @Override
            public void onGeocodeSearched(GeocodeResult result, int errorCode) {
            }

            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int errorCode) {
                // Only a successful result with at least one address reaches the listener, and
                // only the first address is passed on; failures and empty lists produce no
                // callback.
                if (errorCode == 0) {
                    List<RegeocodeAddress> regeocodeAddressList = result.getRegeocodeAddressList();
                    if (regeocodeAddressList != null && regeocodeAddressList.size() > 0) {
                        mOnPoiSearchListener.onRegeocodeSearched(regeocodeAddressList.get(0));
                    }
                }
            }
        });
    }

    /**
     * 初始化行政区划查询
     */
    public void initDistrictSearch() {
        districtSearch = new DistrictSearch(mContext);
        districtSearch.setOnDistrictSearchListener(districtResult -> {
            // Only the first district item is used. Its center is turned into a screen Point to
            // centre the map, then back into a LatLng for the marker.
            if (districtResult != null && districtResult.getMineNaviException().getErrorCode() == MineNaviException.CODE_MINENAVI_SUCCESS) {
                List<DistrictItem> districtItems = districtResult.getDistrict();
                if (districtItems != null && districtItems.size() > 0) {
                    DistrictItem districtItem = districtItems.get(0);
                    LatLonPoint center = districtItem.getCenter();
                    Point point = Tools.latLonPointToPoint(center);
                    mMapPresenter.getMineMap().setPointToCenter(point.x, point.y);
                    // Overlays and the last district marker are cleared after centering, so the
                    // marker and boundary added next are the only ones left.
                    mMapPresenter.getMineMap().removeAllOverlays();
                    mMapPresenter.deletePoiMarker();
                    LatLng latLng = Tools.pointToLatLng(point);
                    mMapPresenter.addPoiMarker(latLng);
                    // Each boundary string holds points separated by ';', each written as
                    // 'longitude,latitude', so index 1 becomes the latitude; e.g.
                    // "10.5,20.25;11.0,21.0" yields LatLng(20.25, 10.5) and LatLng(21.0, 11.0).
                    String[] strings = districtItem.districtBoundary();
                    List<LatLng> latLngs = new ArrayList<>();
                    // Points from every boundary string are joined into one list and drawn as a
                    // single polyline. With no boundary no line is drawn, but the listener is
                    // still told about the district.
                    if(strings != null){
                        for (String s : strings) {
                            for(String location : s.split(";")){
                                String[] lglts = location.split(",");
                                latLngs.add(new LatLng(Double.parseDouble(lglts[1]),Double.parseDouble(lglts[0])));
                            }
                        }
                        mMapPresenter.addPoiPolyline(latLngs);
                    }
                    mOnPoiSearchListener.onDistrictSearch(districtItem);
                }
            }

        });
    }

    /**
     * 初始化poi搜索
     */
    public void initPoiSearch() {
        poiSearch = new PoiSearch(mContext);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                // A successful search with no POIs still reports success with an empty list, so
                // callers can tell "nothing found" (empty, true) from a failure (null, false).
                if (rCode == 0) {
                    if (result != null && result.getPois() != null && result.getPois().size() > 0) {
                        mOnPoiSearchListener.onSearchComplete(result.getPois(), true);
                    } else {
                        mOnPoiSearchListener.onSearchComplete(new ArrayList<>(), true);
                    }
                } else {
                    mOnPoiSearchListener.onSearchComplete(null, false);
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int rCode) {
                // A failed id lookup produces no callback at all.
                if (rCode == 0) {
                    mOnPoiSearchListener.onIdSearch(poiItem, true);
                }

            }
        });
    }

    /**
     * 初始化提示搜索，自动完成
     */
    public void initInputtips() {
        inputTips = new Inputtips(mContext);
        inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
            @Override
            public void onGetInputtips(List<Tip> list, int rCode) {
                // Failed tip requests are dropped silently; the listener only ever sees successful
                // lists.
                if (rCode == 0) {
                    mOnPoiSearchListener.onGetInputtips(list);
                }
            }
        });
    }


    /**
     * 逆地理搜索
     *
     * @param latLonPoint
     */
    public void reGeocode(LatLonPoint latLonPoint) {
        // Results are sorted by distance and requested with "all" extensions; the answer arrives
        // in the callback set up by initRegeocode, which must have run first.
        RegeocodeQuery regeoQuery = new RegeocodeQuery(latLonPoint);
        regeoQuery.setSortType(SortType.SORT_TYPE_DISTANCE);
        regeoQuery.setExtensions("all");
        geocoderSearch.getFromLocationAsyn(regeoQuery);
    }

    /**
     * 开始路径搜索
     */
    public void startRoutePOISearch(LatLonPoint Point, RouteBase routeBase, String itemType, String keywords, int radius) {
        // Needs initRoutePOISearch first; successful results go to the map layer, not to
        // onSearchComplete.
        RoutePOISearchQuery query = new RoutePOISearchQuery(Point, routeBase, itemType, keywords, radius);
        search.setQuery(query);
        search.searchRoutePOIAsyn();//异步路径规划Poi搜索
    }

    /**
     * 行政区划查询
     */
    public void startDistrictSearch(String keywords) {
        DistrictSearchQuery districtSearchQuery = new DistrictSearchQuery();
        districtSearchQuery.setKeywords(keywords);//传入关键字
        districtSearchQuery.setShowBoundary(true);//是否返回边界值
        // Boundary data must be requested here for the district callback to draw the outline.
        districtSearchQuery.setSubDistrict(1);
        districtSearch.setQuery(districtSearchQuery);
        districtSearch.searchDistrictAsyn();//异步行政区查询
    }

    /**
     * 开始关键字搜索
     */
    public void startKeywordSearch(String keyword, double X, double Y) {
        // Empty type and city, city limit off, centred on (X, Y), at most 20 per page.
        query = new PoiSearch.Query(keyword, "", "");
        query.setCityLimit(false);
        query.setLocation(new LatLonPoint(X, Y));
        query.requireSubPois(true);
        query.setExtensions("all");
        query.setPageSize(20);
        // Clears any polygon or circle bound left by startPolygonSearch or startTypeSearch, so the
        // keyword search is not confined to it.
        poiSearch.setBound(null);
        poiSearch.setQuery(query);
        poiSearch.searchPOIAsyn();//异步搜索
    }

    /**
     * 提示搜索
     *
     * @param newText
     */
    public void startInputtips(String newText) {
        // Every tip query carries the same fixed location, whatever the caller passes in newText.
        InputtipsQuery inputquery = new InputtipsQuery(newText, "");
        inputquery.setLocation(new LatLonPoint(39.915446, 116.403869));
        inputTips.setQuery(inputquery);
        inputTips.requestInputtipsAsyn();//异步搜索
    }

    /**
     * id搜索
     *
     * @param id
     */
    public void startIdSearch(String id) {
        // Uses the PoiSearch from initPoiSearch; the answer comes through onPoiItemSearched, not
        // onPoiSearched.
        poiSearch.searchPOIIdAsyn(id);//异步搜索
    }

    /**
     * 多边形搜索
     */
    public void startPolygonSearch(List<LatLonPoint> latLonPoints) {
        // The bound stays set on poiSearch and is never cleared here; a later keyword search
        // clears it before running.
        PoiSearch.SearchBound bound = new PoiSearch.SearchBound(latLonPoints);
        poiSearch.setBound(bound);
        // Empty keyword with a fixed '|'-separated category list, at most 10 per page.
        query = new PoiSearch.Query("", "快餐店|中餐馆|冷饮");
        query.requireSubPois(true);
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        poiSearch.setQuery(query);
        poiSearch.searchPOIAsyn();//异步搜索
    }

    /**
     * 类型搜索
     *
     * @param poiTypeCode
     */
    public void startTypeSearch(String poiTypeCode) {
        // Circle of radius 2000 around a fixed point, combined with the caller's type code and a
        // fixed third query argument, at most 5 per page; this bound also stays set until a
        // keyword search clears it.
        PoiSearch.SearchBound bound = new PoiSearch.SearchBound(new LatLonPoint(39.915446, 116.403869), 2000);
        poiSearch.setBound(bound);
        query = new PoiSearch.Query("", poiTypeCode, "110000");
        query.requireSubPois(true);// 是否返回子POI
        query.setPageSize(5);// 设置每页最多返回多少条poiitem
        poiSearch.setQuery(query);
        poiSearch.searchPOIAsyn();//异步搜索

    }

    /**
     * 搜索上一页
     */
    public void loadPrevious() {
        // Pages through the query and bound last set on poiSearch; results arrive in onPoiSearched
        // like a new search. Does nothing before initPoiSearch.
        if (poiSearch != null) {
            poiSearch.loadPreviousPage();
        }
    }

    /**
     * 搜索下一页
     */
    public void loadNext() {
        if (poiSearch != null) {
            poiSearch.loadNextPage();
        }
    }

    /**
     * Loaded only on the first getInstance call, which is what makes creation lazy.
     */
    private static class SingletonHolder {
        public static final PoiPresenter instance = new PoiPresenter();
    }

    /**
     * onSearchComplete receives (list, true) on success, where the list may be empty, and (null,
     * false) when a POI or route search fails.
     */
    public interface OnPoiSearchListener {
        /**
         * 搜索完成
         *
         * @param poiItems
         * @param search
         */
        void onSearchComplete(ArrayList<PoiItem> poiItems, boolean search);

        /**
         * 通过id查询
         *
         * @param poiItem
         * @param search
         */
        void onIdSearch(PoiItem poiItem, boolean search);

        /**
         * 提示列表回调
         *
         * @param list
         */
        void onGetInputtips(List<Tip> list);

        /**
         * 地理编译回调
         *
         * @param regeocodeAddress
         */
        void onRegeocodeSearched(RegeocodeAddress regeocodeAddress);

        /**
         * 行政区查询回调
         *
         * @param districtItem
         */
        void onDistrictSearch(DistrictItem districtItem);
    }
}
