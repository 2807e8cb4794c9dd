/*
 * Runs point-of-interest searches and reports them to an OnPoiSearchListener as a PoiResult plus
 * an integer result code. When the network is active, the work goes to background tasks. Otherwise
 * a PoiSearchRequest is built and its handle is passed to a native search engine held through
 * mHandle. The native side reports progress to mInnerListener, registered with nativeSetCallback.
 * That listener passes each event to the mOutListener list, where ResEvent turns a loaded page
 * into PoiItem objects and computes the page count. A Query, an optional SearchBound and the
 * zero-based mPageNum drive each search. The static mTotalPage is shared by every instance, and
 * finalize releases the native object through cleanUp.
 */
package com.talrirex.minenavi.poiquery;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;

import com.talrirex.minenavi.SDKInitializer;
import com.talrirex.minenavi.mapdal.BasePoiItem;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.PoiItem;
import com.talrirex.minenavi.mapdal.RegionPoiItem;
import com.talrirex.minenavi.mapdal.SubPoiItem;
import com.talrirex.minenavi.mapdal.WmrObject;
import com.talrirex.minenavi.mapdal.WorldManager;
import com.talrirex.minenavi.util.MineNaviUtil;
import com.talrirex.minenavi.util.Tools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class PoiSearch {
    /**
     * Static, so one value is shared by all PoiSearch instances. It is written by ResEvent after
     * each loaded page and by setTotalPage. loadNextPage reads it, and cleanUp of any instance
     * resets it to 0.
     */
    private static int mTotalPage;
    /**
     * Rebuilt as a new list on each page-loaded event. The PoiResult handed to the listener holds
     * this same list reference, not a copy.
     */
    private ArrayList<PoiItem> poiItems;
    private static final String TAG = "[PoiSearch]";
    /**
     * The single listener handed to native code. It forwards every event, in registration order,
     * to each entry of mOutListener; ResEvent is the first entry. Listeners should not be added or
     * removed from inside a callback, because ArrayList's iterator fails fast on changes made
     * during iteration.
     */
    private Listener mInnerListener = new Listener() {

        @Override
        public void onPoiSearch(int event, Object object) {
            for (Iterator iterator = mOutListener.iterator(); iterator
                    .hasNext(); ) {
                Listener listener = (Listener) iterator.next();
                listener.onPoiSearch(event, object);
            }
        }
    };

    /**
     * Zero means the native object was never created or has already been destroyed. Each method
     * that passes mHandle to native code checks it first, and only logs when it is zero.
     */
    private long mHandle = 0;
    /**
     * Reset to null before each native search so a page-loaded event never reads the result of an
     * earlier request. updateResult replaces it with a wrapper around a native result handle.
     */
    private PoiSearchResult mPoiSearchResult = null;
    private Context mContext;

    private ArrayList<Listener> mOutListener = new ArrayList<Listener>();
    /**
     * Holds a reference to the last request whose handle was passed to nativeSearch, since native
     * code receives only the long handle; getRequest returns it.
     */
    private PoiSearchRequest mSearchRequest = null;
    private PoiSearchRequest.Builder mBuilder;
    private Query mQuery;
    private OnPoiSearchListener mOnPoiSearchListener;
    private ResEvent resEvent;
    private SearchBound mBound;
    /**
     * Page size and zero-based page number used by every search path. Offline requests add 1
     * because the builder counts pages from 1.
     */
    private int mPageSize = 10;
    private int mPageNum = 0;

    /**
     * Runs only while mHandle is non-zero, so a second call does nothing. The native object is
     * destroyed before the handle is zeroed and every reference is dropped. Because mTotalPage is
     * static, this also resets the page count seen by other instances.
     */
    private void cleanUp() {
        if (mHandle != 0) {
            nativeDestroy(mHandle);
            mHandle = 0;
            mPoiSearchResult = null;
            mContext = null;
            mOutListener = null;
            mSearchRequest = null;
            mQuery = null;
            mBound = null;
            resEvent = null;
            poiItems = null;
            mOnPoiSearchListener = null;
            mBuilder = null;
            mPageSize = 0;
            mPageNum = 0;
            mTotalPage = 0;

            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, this + "[cleanUp] PoiSearch cleanUp finished");
            }
        }
    }

    /**
     * Leaves mQuery null. Without a bound, searchPOIAsyn then reports code 7 until setQuery is
     * called; with a circular bound, the search runs with no keyword.
     */
    public PoiSearch(Context context) {

        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, this + "[init] PoiSearch constructor");
        }

        // If native creation returns 0, no callback is registered, so no page-loaded events reach
        // ResEvent and every later handle-based call only logs.
        long handle = nativeCreate();
        mHandle = handle;
        if (handle != 0) {
            nativeSetCallback(mHandle, this, mInnerListener);
        }
        mContext = context;
        resEvent = new ResEvent();
        addListener(resEvent);
        // Copies the SDK-wide data preference into the native object only when it is 0 or 1; any
        // other value leaves the native default untouched.
        if (SDKInitializer.getDataPreference() == 0) {
            setDataPreference(0);
        } else if (SDKInitializer.getDataPreference() == 1) {
            setDataPreference(1);
        }

    }

    /**
     * Same setup as the other constructor, but paging is taken from the query, so query must not
     * be null.
     */
    public PoiSearch(Context context, Query query) {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, this + "[init] PoiSearch constructor");
        }
        mContext = context;
        mQuery = query;
        mPageNum = query.pageNum;
        mPageSize = query.pageSize;
        long handle = nativeCreate();
        mHandle = handle;
        if (handle != 0) {
            nativeSetCallback(mHandle, this, mInnerListener);
        }
        resEvent = new ResEvent();
        addListener(resEvent);
        if (SDKInitializer.getDataPreference() == 0) {
            setDataPreference(0);
        } else if (SDKInitializer.getDataPreference() == 1) {
            setDataPreference(1);
        }

    }

    /**
     * Wraps the given native result handle in a new PoiSearchResult. This is the object the
     * page-loaded branch of ResEvent reads.
     */
    private void updateResult(long handle) {
        mPoiSearchResult = new PoiSearchResult(handle);
    }

    public Query getQuery() {
        return mQuery;
    }

    /**
     * Also resets mPageNum and mPageSize from the query, so calling it after loadNextPage discards
     * the page that was reached.
     */
    public void setQuery(Query query) {
        mQuery = query;
        mPageNum = query.pageNum;
        mPageSize = query.pageSize;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        mOnPoiSearchListener = listener;
    }

    public void setBound(SearchBound searchBound) {
        mBound = searchBound;
    }

    public SearchBound getBound() {
        return mBound;
    }

    /**
     * Chooses among three searches: no bound uses the query's city or location, a circular bound
     * searches around its center, and a polygon bound searches inside its points. Results arrive
     * asynchronously through mOnPoiSearchListener, either from a background task or from native
     * events handled by ResEvent. Validation failures report codes 7, 5, 6 or 11 at once with a
     * null result.
     */
    public void searchPOIAsyn() {
        if (mOnPoiSearchListener == null) {
            Logger.e(TAG, "[searchPOIAsyn] OnPoiSearchListener is null.");
            return;
        }
        if (mBound == null) {
            // Without a bound, the query needs a location or a city, and also a keyword or a
            // category; for example, only a keyword with neither location nor city gives code 7.
            if (mQuery == null || ((mQuery.location == null && TextUtils.isEmpty(mQuery.city)) || (TextUtils.isEmpty(mQuery.query) && TextUtils.isEmpty(mQuery.ctgr)))) {
                mOnPoiSearchListener.onPoiSearched(null, 7);
                return;
            } else {
                // When the network is active, a CityAsyncTask does the work, carrying a copy of
                // the current page number and page size.
                if (Tools.isNetworkActive()) {
                    CityAsyncTask task = new CityAsyncTask();
                    task.setPageNum(mPageNum);
                    task.setPageSize(mPageSize);
                    task.setOnPoiSearchListener(mOnPoiSearchListener);
                    task.execute(mQuery);
                } else {
                    if (mHandle != 0) {
                        if (MineNaviConfig.DEBUG) {
                            Logger.d(TAG, "[searchPOIAsyn] start");
                        }
                        // Any running native search is cancelled before the new request is built.
                        cancelSearch();
                        mBuilder = new PoiSearchRequest.Builder();
                        // A category becomes a typed keyword, with '|' separators turned into ';'.
                        // For example, ctgr "a|b" and query "coffee" give "type:a;b:coffee", while
                        // ctgr "a" alone gives "type:a".
                        if (!TextUtils.isEmpty(mQuery.ctgr)) {
                            StringBuilder keyWord = new StringBuilder();
                            keyWord.append("type:");
                            keyWord.append(mQuery.ctgr.replaceAll("\\|", ";"));
                            if (!TextUtils.isEmpty(mQuery.query)) {
                                keyWord.append(":");
                                keyWord.append(mQuery.query);
                            }
                            mBuilder.setKeyword(keyWord.toString());
                        } else {
                            mBuilder.setKeyword(mQuery.query);
                        }
                        // Native pages count from 1, so mPageNum 0 asks for page 1.
                        mBuilder.setCurrentPage(mPageNum + 1);
                        mBuilder.setPageSize(mPageSize);
                        if (mQuery.location != null) {
                            mBuilder.setCenter(Tools.latLonPointToPoint(mQuery.location));
                        }
                        if (!TextUtils.isEmpty(mQuery.city)) {
                            // A numeric city is treated as an administrative code and resolved
                            // through WorldManager to a WmrObject, whose chsName becomes the city.
                            // If the code is unknown (-1) or the name is null, no city is set and
                            // the search runs without a city filter.
                            if (isInteger(mQuery.city)) {
                                int id = WorldManager.getInstance().getIdByAdminCodeStr(mQuery.city);
                                if (id != -1) {
                                    WmrObject wmrObject = new WmrObject(id);
                                    if (wmrObject.chsName != null) {
                                        mBuilder.setCity(wmrObject.chsName);
                                    }
                                }

                            } else {
                                mBuilder.setCity(mQuery.city);
                            }

                        }

                        // Only SORT_TYPE_DISTANCE changes the builder; other sort types keep the
                        // builder's default ordering.
                        if (mQuery.sortType == SortType.SORT_TYPE_DISTANCE) {
                            mBuilder.setEnforceSortingByDistance(true);
                        }

                        mPoiSearchResult = null;
                        mSearchRequest = mBuilder.build();
                        nativeSearch(mHandle, mSearchRequest.getHandle());
                    } else {
                        if (MineNaviConfig.DEBUG) {
                            Logger.e(TAG, "[searchPOIAsyn] Handle is null");
                        }
                    }
                }
            }
        } else {
            // Compared by reference. This works because every SearchBound constructor assigns one
            // of the two shape constants itself.
            if (mBound.shape == SearchBound.BOUND_SHAPE) {
                if (mBound.center == null) {
                    mOnPoiSearchListener.onPoiSearched(null, 5);
                    return;
                } else {
                    // Online, an AroundAsyncTask handles the bound; the query, if there is one,
                    // goes along with it for keywords and filters.
                    if (Tools.isNetworkActive()){
                        AroundAsyncTask task = new AroundAsyncTask();
                        if (mQuery != null) {
                            task.setQuery(mQuery);
                        }
                        task.setPageNum(mPageNum);
                        task.setPageSize(mPageSize);
                        task.setOnPoiSearchListener(mOnPoiSearchListener);
                        task.execute(mBound);
                    }else {
                        if (mHandle != 0) {
                            if (MineNaviConfig.DEBUG) {
                                Logger.d(TAG, "[searchPOIAsyn] start");
                            }
                            cancelSearch();
                            mBuilder = new PoiSearchRequest.Builder();
                            // In a circle search the query is optional; the keyword is set only
                            // when a category or a non-empty query text exists, using the same
                            // "type:" format as above.
                            if (mQuery != null) {
                                if (!TextUtils.isEmpty(mQuery.ctgr)) {
                                    StringBuilder keyWord = new StringBuilder();
                                    keyWord.append("type:");
                                    keyWord.append(mQuery.ctgr.replaceAll("\\|", ";"));
                                    if (!TextUtils.isEmpty(mQuery.query)) {
                                        keyWord.append(":");
                                        keyWord.append(mQuery.query);
                                    }
                                    mBuilder.setKeyword(keyWord.toString());
                                } else {
                                    if (!TextUtils.isEmpty(mQuery.query)) {
                                        mBuilder.setKeyword(mQuery.query);
                                    }
                                }
                            }
                            // The radius comes straight from the bound. Constructors that take no
                            // radius default it to 1000.
                            mBuilder.setRange(mBound.radiusInMeters);

                            Point center = Tools.latLonPointToPoint(mBound.center);
                            mBuilder.setCenter(center);
                            mBuilder.setCurrentPage(mPageNum + 1);
                            mBuilder.setPageSize(mPageSize);

                            // Unlike the no-bound path, a numeric city here is passed directly to
                            // the builder as an admin code instead of being resolved to a name.
                            if (mQuery != null && !TextUtils.isEmpty(mQuery.city)) {
                                if (isInteger(mQuery.city)) {
                                    mBuilder.setAdminCode(Integer.parseInt(mQuery.city));
                                } else {
                                    mBuilder.setCity(mQuery.city);
                                }
                            }

                            // On this path sorting follows mQuery.sortType; the bound's own
                            // sortType is not read.
                            if (mQuery != null && mQuery.sortType == SortType.SORT_TYPE_DISTANCE) {
                                mBuilder.setEnforceSortingByDistance(true);
                            }

                            mPoiSearchResult = null;
                            mSearchRequest = mBuilder.build();

                            nativeSearch(mHandle, mSearchRequest.getHandle());
                        } else {
                            if (MineNaviConfig.DEBUG) {
                                Logger.e(TAG, "[searchPOIAsyn] Handle is null");
                            }
                        }
                    }
                }
            } else {
                // Polygon searches run only online. A missing point list gives code 6, and no
                // network gives code 11 without any search.
                if (Tools.isNetworkActive()){
                    if (mBound.list == null) {
                        mOnPoiSearchListener.onPoiSearched(null, 6);
                        return;
                    }
                    PolygonAsyncTask task = new PolygonAsyncTask();
                    if (mQuery != null) {
                        task.setQuery(mQuery);
                    }
                    task.setPageNum(mPageNum);
                    task.setPageSize(mPageSize);
                    task.setOnPoiSearchListener(mOnPoiSearchListener);
                    task.execute(mBound);
                }else {
                    mOnPoiSearchListener.onPoiSearched(null, 11);
                }
            }
        }
    }

    protected static class SearchServiceProvider {
        public final static int unknown = 0;
        public final static int minenavi = 1;
        public final static int search2015 = 2;
        public final static int nglp = 3;
    }

    protected class ChildLevel {
        public static final int none = 0;
        public static final int first = 1;
        public static final int second = 2;
    }

    /**
     * Describes either a circle (center plus radius in meters) or a polygon (list of points);
     * shape says which fields apply. Constructors default the radius to 1000 and the sort type to
     * SORT_TYPE_RECOMMEND.
     */
    public static class SearchBound implements Cloneable {

        public final static String BOUND_SHAPE = "Bound";
        public final static String POLYGON_SHAPE = "Polygon";

        protected LatLonPoint center;
        protected List<LatLonPoint> list;
        protected int radiusInMeters;
        protected SortType sortType;
        protected String shape;

        public String getShape() {
            return shape;
        }

        public SearchBound(LatLonPoint latLonPoint) {
            this.radiusInMeters = 1000;
            this.sortType = SortType.SORT_TYPE_RECOMMEND;
            this.center = latLonPoint;
            this.shape = SearchBound.BOUND_SHAPE;
        }

        /**
         * The radius is stored without validation and later passed to the builder as-is.
         */
        public SearchBound(LatLonPoint latLonPoint, int radiusInMeters) {
            this.sortType = SortType.SORT_TYPE_RECOMMEND;
            this.center = latLonPoint;
            this.radiusInMeters = radiusInMeters;
            this.shape = SearchBound.BOUND_SHAPE;
        }

        public SearchBound(LatLonPoint latLonPoint, SortType sortType) {
            this.radiusInMeters = 1000;
            this.center = latLonPoint;
            this.sortType = sortType;
            this.shape =  SearchBound.BOUND_SHAPE;
        }

        public SearchBound(LatLonPoint latLonPoint, int radiusInMeters,
                           SortType sortType) {
            this.center = latLonPoint;
            this.radiusInMeters = radiusInMeters;
            this.sortType = sortType;
            this.shape = SearchBound.BOUND_SHAPE;
        }

        /**
         * Stores the caller's list reference, so later changes to that list are seen by searches
         * that use this bound.
         */
        public SearchBound(List<LatLonPoint> list) {
            this.radiusInMeters = 1000;
            this.sortType = SortType.SORT_TYPE_RECOMMEND;
            this.list = list;
            this.shape = SearchBound.POLYGON_SHAPE;
        }

        public SearchBound(List<LatLonPoint> list, SortType sortType) {
            this.radiusInMeters = 1000;
            this.list = list;
            this.sortType = sortType;
            this.shape =  SearchBound.POLYGON_SHAPE;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return radiusInMeters;
        }

        public SortType getSortType() {
            return sortType;
        }

        public List<LatLonPoint> getPolyGonList() {
            return list;
        }
    }

    /**
     * Search parameters with defaults pageNum 0, pageSize 10, SORT_TYPE_RECOMMEND, cityLimit false
     * and extensions "base". The offline native path in this class reads only query, ctgr,
     * location, city and sortType. Result building reads isSubPois.
     */
    public static class Query implements Cloneable {
        protected String query;
        protected int pageNum;
        protected int pageSize = 10;
        protected String ctgr;
        protected LatLonPoint location;
        protected SortType sortType = SortType.SORT_TYPE_RECOMMEND;
        protected boolean cityLimit = false;
        protected boolean isSubPois;
        protected String city;
        protected String extensions = "base";
        protected int type;


        /**
         * Without a location or city, this query alone fails the check in searchPOIAsyn with code
         * 7 unless a bound is set.
         */
        public Query(String query, String ctgr) {
            this.query = query;
            this.ctgr = ctgr;
        }

        public Query(String query, String ctgr, LatLonPoint location) {
            this.query = query;
            this.ctgr = ctgr;
            this.location = location;
        }

        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.ctgr = ctgr;
            this.city = city;
        }

        public String getQueryString() {
            return query;
        }

        public String getCategory() {
            return ctgr;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public int getPageSize() {
            return pageSize;
        }

        /**
         * Used as the divisor when ResEvent computes the page count, so a value of 0 makes page
         * conversion fail and report code 2.
         */
        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public LatLonPoint getLocation() {
            return location;
        }

        public void setLocation(LatLonPoint latlon) {
            location = latlon;
        }

        public SortType getSortType() {
            return sortType;
        }

        public void setSortType(SortType sortType) {
            this.sortType = sortType;
        }

        public boolean getCityLimit() {
            return cityLimit;
        }

        public void setCityLimit(boolean flag) {
            cityLimit = flag;
        }

        public boolean isRequireSubPois() {
            return isSubPois;
        }

        public void requireSubPois(boolean flag) {
            isSubPois = flag;
        }

        public String getExtensions() {
            return extensions;
        }

        public void setExtensions(String extensions) {
            this.extensions = extensions;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Compares every field used by the search except pageNum, extensions and type. The
         * argument's city, ctgr, location and query must be non-null, since equals is called on
         * each of them.
         */
        public boolean queryEquals(Query query) {
            return query.cityLimit == cityLimit &&
                    query.city.equals(city) &&
                    query.sortType == sortType &&
                    query.isSubPois == isSubPois &&
                    query.ctgr.equals(ctgr) &&
                    query.location.equals(location) &&
                    query.pageSize == pageSize
                    && query.query.equals(this.query);
        }

        /**
         * Overloads rather than overrides Object.equals, so collections and other code that call
         * equals(Object) or hashCode do not use it. It adds pageNum to the fields checked by
         * queryEquals.
         */
        public boolean equals(Query query) {
            return query.cityLimit == cityLimit &&
                    query.city.equals(city) &&
                    query.sortType == sortType &&
                    query.isSubPois == isSubPois &&
                    query.ctgr.equals(ctgr) &&
                    query.location.equals(location) &&
                    query.pageSize == pageSize
                    && query.query.equals(this.query)
                    && query.pageNum == pageNum;
        }
    }

    /**
     * Native bridge. Every method except the type-tree and JSON ones takes the handle from
     * nativeCreate, which stays valid until nativeDestroy in cleanUp.
     */
    private native static long nativeCreate();

    private native static void nativeDestroy(long handle);

    private native static void nativeCancel(long handle);

    private native static void nativeSearch(long handle, long requestHandle);

    private native static void nativeSetCallback(long handle, PoiSearch poisearch, Listener listener);

    private native static boolean nativeHasNextPage(long handle);

    private native static void nativeLoadNextPage(long handle);

    private native static void nativeLoadNextEnroutePage(long handle);

    private native static boolean nativeIsBackButtonAvailable(long handle);

    private native static void nativeBack(long handle);

    private native static void nativeSelect(long handle, int i, int j);

    private native static void nativeClearResult(long handle);

    private native static TypeNode nativeGetTypeTree();

    private native static String nativeGetTypeTreeString();

    private native static void nativeSetUrlHost(long handle, String urlHost, int provider);

    private native static String nativeGetUrlHost(long handle);

    private native static void nativeSetTopicUrl(long handle, String topicUrl);

    private native static String nativeGetTopicUrl(long handle);

    private native static long nativeGetPoiSearchResultWithJson(String resultJson);

    private native static void nativeFilterQuery(long handle, String s);

    private native static void nativeSetDataPreference(long handle, int dataPreference);

    private native static int nativeGetDataPreference(long handle);

    private native static void nativeSetCompensation(long handle, boolean compensationEnabled);

    private native static boolean nativeIsCompensationEnabled(long handle);

    private native static String nativeGetAccountKey(long handle);

    private native static void nativeSetAccountKey(long handle, String accountKey);

    private native static void nativeEnableSpecialUserSearch(long handle, boolean enabled);

    /**
     * Lets same-package code, such as the background tasks, set the shared page count that
     * loadNextPage checks.
     */
    protected static void setTotalPage(int totalPage) {
        mTotalPage = totalPage;
    }

    /**
     * Starts a native search from a request built elsewhere. Unlike searchPOIAsyn, it does not
     * cancel a running search first.
     */
    protected void startSearch(PoiSearchRequest searchRequest) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[startSearch] start");
            }
            mPoiSearchResult = null;
            mSearchRequest = searchRequest;
            nativeSearch(mHandle, searchRequest.getHandle());
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[startSearch] Handle is null");
            }
        }
    }

    protected PoiSearchResult getSearchResult() {
        return mPoiSearchResult;
    }

    /**
     * Looks up one POI by id and reports through onPoiItemSearched: an empty id gives code 7, no
     * network gives code 11, and otherwise an IDAsyncTask runs. There is no native path for id
     * searches.
     */
    public void searchPOIIdAsyn(String poiId) {
        if (mOnPoiSearchListener == null) {
            Logger.e(TAG, "[searchPOIIdAsyn] OnPoiSearchListener is null.");
            return;
        }

        if (TextUtils.isEmpty(poiId)) {
            mOnPoiSearchListener.onPoiItemSearched(null, 7);
            return;
        } else {
            if (Tools.isNetworkActive()) {
                IDAsyncTask task = new IDAsyncTask();
                if (mQuery != null) {
                    task.setQuery(mQuery);
                }
                task.setOnPoiSearchListener(mOnPoiSearchListener);
                task.execute(poiId);
            } else {
                mOnPoiSearchListener.onPoiItemSearched(null, 11);
            }
        }
    }

    /**
     * Forwards the item type and index to native code unchanged.
     */
    protected void select(int itemType, int index) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[selectSearch] ItemType is " + itemType + ", index is " + index);
            }
            nativeSelect(mHandle, itemType, index);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[selectSearch] Handle is null");
            }
        }
    }

    /**
     * Increments before checking. With mTotalPage 3, page 0 moves to 1 and 1 moves to 2, each
     * starting a search. The next call moves to 3 and reports an empty PoiResult with code 2,
     * leaving mPageNum at 3. Until a page has loaded or setTotalPage is called, mTotalPage is 0,
     * so the first call reports code 2. mOnPoiSearchListener must be set.
     */
    public void loadNextPage() {
        mPageNum++;
        if (mPageNum < mTotalPage) {
            searchPOIAsyn();
        } else {
            PoiResult result = new PoiResult();
            mOnPoiSearchListener.onPoiSearched(result, 2);
        }
    }

    /**
     * From page 0 this moves to -1 and reports an empty result with code 2; mPageNum stays at -1,
     * so a following loadNextPage returns to page 0.
     */
    public void loadPreviousPage() {

        mPageNum--;
        if (mPageNum > -1) {
            searchPOIAsyn();
        } else {
            PoiResult result = new PoiResult();
            mOnPoiSearchListener.onPoiSearched(result, 2);
        }
    }

    protected void backSearch() {
        if (mHandle != 0) {
            nativeBack(mHandle);
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[backSearch] backSearch ");
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[backSearch] Handle is null");
            }
        }
    }

    /**
     * Returns false when there is no native object.
     */
    protected boolean isBackButtonAvailable() {
        if (mHandle != 0) {
            return nativeIsBackButtonAvailable(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[isBackButtonAvailable] Handle is null");
            }
        }
        return false;
    }

    /**
     * ArrayList allows duplicates, so adding the same listener twice delivers each event to it
     * twice; removeListener removes one occurrence at a time.
     */
    protected void addListener(Listener outListener) {
        mOutListener.add(outListener);
    }

    protected void removeListener(Listener outListener) {
        mOutListener.remove(outListener);
    }

    protected void cancelSearch() {
        if (mHandle != 0) {
            nativeCancel(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[cancelSearch] Handle is null");
            }
        }

    }

    /**
     * Asks the native object about its own paging, which is separate from the mTotalPage count
     * used by loadNextPage.
     */
    protected boolean hasNextPage() {
        if (mHandle != 0) {
            return nativeHasNextPage(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[cancelSearch] Handle is null");
            }
        }
        return false;
    }

    /**
     * Asks the native object for its next page without building a new request, whereas
     * loadNextPage re-runs searchPOIAsyn with a higher page number.
     */
    protected void loadNext() {
        if (mHandle != 0) {
            nativeLoadNextPage(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[loadNextPage] Handle is null");
            }
        }
    }

    /**
     * Static and handle-free, so it can be called before any PoiSearch exists.
     */
    protected static TypeNode getTypeTree() {
        if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[getTypeTree] get type tree");
        }
        return nativeGetTypeTree();
    }

    protected static String getTypeTreeString() {
        if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[getTypeTree] get type tree");
        }
        return nativeGetTypeTreeString();
    }

    protected void setUrlHost(String urlHost, int provider) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[setUrlHost] set UrlHost to " + urlHost);
            }
            nativeSetUrlHost(mHandle, urlHost, provider);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setUrlHost] Handle is null");
            }
        }
    }

    /**
     * Returns null when there is no native object.
     */
    protected String getUrlHost() {
        String urlHost = null;
        if (mHandle != 0) {
            urlHost = nativeGetUrlHost(mHandle);
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[getUrlHost] current url host is " + urlHost);
            }
            return urlHost;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[getUrlHost] Handle is null");
            }
        }
        return urlHost;
    }

    protected void setTopicUrl(String topicUrl) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[setTopicUrl] topicUrl = " + topicUrl);
            }
            nativeSetTopicUrl(mHandle, topicUrl);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setTopicUrl] Handle is null");
            }
        }
    }

    protected String getTopicUrl() {
        String topicUrl = null;
        if (mHandle != 0) {
            topicUrl = nativeGetTopicUrl(mHandle);
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[getTopicUrl] topicUrl = " + topicUrl);
            }
            return topicUrl;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[getTopicUrl] Handle is null");
            }
        }
        return topicUrl;
    }

    protected void filterQuery(String param) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[filterQuery] filters = " + param);
            }
            nativeFilterQuery(mHandle, param);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[filterQuery] Handle is null");
            }
        }
    }

    /**
     * Public, and also called by both constructors with the SDK-wide preference.
     */
    public void setDataPreference(int dataPreference) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[setDataPreference] set dataPreference to " + dataPreference);
            }
            nativeSetDataPreference(mHandle, dataPreference);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setDataPreference] Handle is null");
            }
        }
    }

    /**
     * Returns 0 when there is no native object, which cannot be told apart from a real preference
     * of 0.
     */
    protected int getDataPreference() {
        int i = 0;
        if (mHandle != 0) {
            i = nativeGetDataPreference(mHandle);
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[getDataPreference] current dataPreference is" + i);
            }
            return i;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getDataPreference] Handle is null");
            }
        }
        return i;
    }

    protected PoiSearchRequest getRequest() {
        return mSearchRequest;
    }

    protected void setMaxDistance(int maxDistance) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[setMaxDistance] max distance is " + maxDistance);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setMaxDistance] Handle is null");
            }
        }
    }

    protected void enableCompensation(boolean compensationEnabled) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[enableCompensation] enabled? " + compensationEnabled);
            }
            nativeSetCompensation(mHandle, compensationEnabled);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[enableCompensation] Handle is null");
            }
        }
    }

    protected boolean isCompensationEnabled() {
        if (mHandle != 0) {
            boolean bool = nativeIsCompensationEnabled(mHandle);
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[isCompensationEnabled] " + bool);
            }

            return bool;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[isCompensatinEnabled] Handle is null");
            }
        }
        return false;
    }

    /**
     * Lets garbage collection release the native object through cleanUp. Java gives no promise of
     * when, or whether, finalize runs.
     */
    @Override
    protected void finalize() {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "finalize");
        }
        cleanUp();
        try {
            super.finalize();
        } catch (Throwable e) {
            if (MineNaviConfig.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Invalidates the current result wrapper before the native result is cleared.
     */
    protected void clearResult() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[clearResult]");
            }
            if (mPoiSearchResult != null) {
                mPoiSearchResult.invalidateHandle();
            }
            nativeClearResult(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[clearResult] Handle is null");
            }
        }
    }

    /**
     * The JSON is turned into a native result that does not use this instance's handle, but a zero
     * mHandle still makes this return null.
     */
    protected PoiSearchResult getPoiSearchResultWithJson(String json) {
        PoiSearchResult result;
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[getPoiSearchResultWithJson] json = " + json);
            }
            result = new PoiSearchResult(nativeGetPoiSearchResultWithJson(json));
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getPoiSearchResultWithJson] Handle is null");
            }
            return null;
        }
        return result;
    }

    protected void setAccountKey(String ak) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[setAccountKey]");
            }
            nativeSetAccountKey(mHandle, ak);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setAccountKey] Handle is null");
            }
        }
    }

    protected String getAccountKey() {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[getAccountKey]");
            }
            return nativeGetAccountKey(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getAccountKey] Handle is null");
            }
        }
        return null;
    }

    public void enableSpecialUserSearch(boolean enable) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(8, TAG, "[enableSpecialUserSearch]" + enable);
            }
            nativeEnableSpecialUserSearch(mHandle, enable);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[enableSpecialUserSearch] Handle is null");
            }
        }
    }

    /**
     * Receives native events: event is one of the Event constants, and object is the payload, such
     * as a PoiSearchErrorInfo for a failure.
     */
    protected interface Listener {
        void onPoiSearch(int event, Object object);
    }

    /**
     * Turns native events into calls on mOnPoiSearchListener. Only failures and loaded pages reach
     * it; started, cancelled and finished events are just logged.
     */
    private class ResEvent implements Listener {

        @Override
        public void onPoiSearch(int event, Object object) {
            // Events that arrive before a listener is set are dropped after logging.
            if (mOnPoiSearchListener == null) {
                Logger.e("listener is not initialized.");
                return;
            }

            // A fresh PoiResult is used per event, so each error code is reported with an empty
            // result.
            PoiResult poiResult = new PoiResult();

            switch (event) {
                case Event.queryCancelled:
                    Logger.i("query canceled.");
                    break;
                case Event.queryStarted:
                    Logger.i("query started.");
                    break;
                // The payload of a failure event must be a PoiSearchErrorInfo; its code picks the
                // listener result code from the table below.
                case Event.queryFailed:
                    PoiSearchErrorInfo errorInfo = (PoiSearchErrorInfo) object;
                    Logger.i("query failed.");
                    Logger.i("error id is " + errorInfo.code);
                    Logger.i("error message is " + errorInfo.info);

                    // native error codes mapped to listener result codes
                    switch (errorInfo.code) {
                        case 1:
                            mOnPoiSearchListener.onPoiSearched(poiResult, 21);
                            break;

                        case 2:
                            mOnPoiSearchListener.onPoiSearched(poiResult, 9);
                            break;

                        case 3:
                            mOnPoiSearchListener.onPoiSearched(poiResult, 7);
                            break;

                        case 4:
                            mOnPoiSearchListener.onPoiSearched(poiResult, 14);
                            break;

                        case 5:
                            mOnPoiSearchListener.onPoiSearched(poiResult, 8);
                            break;

                        case 100:
                            mOnPoiSearchListener.onPoiSearched(poiResult, 16);
                            break;

                        case 200:
                            mOnPoiSearchListener.onPoiSearched(poiResult, 17);
                            break;

                        case 1000:
                            mOnPoiSearchListener.onPoiSearched(poiResult, 15);
                            break;

                        case 1001:
                            mOnPoiSearchListener.onPoiSearched(poiResult, 12);
                            break;

                        case 1002:
                            mOnPoiSearchListener.onPoiSearched(poiResult, 10);
                            break;

                        case 1003:
                            mOnPoiSearchListener.onPoiSearched(poiResult, 18);
                            break;

                        case 1004:
                            mOnPoiSearchListener.onPoiSearched(poiResult, 19);
                            break;

                        case 1005:
                            mOnPoiSearchListener.onPoiSearched(poiResult, 13);
                            break;

                        case 1006:
                            mOnPoiSearchListener.onPoiSearched(poiResult, 11);
                            break;

                        case 1007:
                            mOnPoiSearchListener.onPoiSearched(poiResult, 1);
                            break;

                        case 1008:
                            mOnPoiSearchListener.onPoiSearched(poiResult, 2);
                            break;
                        // Native error codes not listed above produce no callback, so the listener
                        // hears nothing for them.
                        default:
                            break;
                    }

                    break;
                case Event.queryFinished:
                    Logger.i("query finished.");
                    break;
                // A page with POIs becomes a list of PoiItem. An empty page instead yields a
                // suggested city or a single region item. Any exception, including a null
                // mPoiSearchResult, is caught below and reported as code 2.
                case Event.pageLoaded:
                    try {
                        int poiNumber = mPoiSearchResult.getCurrentPoiNum();
                        if (poiNumber > 0) {
                            int totalNum = mPoiSearchResult.getTotalPoiNumber();
                            poiItems = new ArrayList<>();
                            // Items without a position are skipped, so the list can be shorter
                            // than poiNumber. Every converted item gets the poiId "0".
                            for (int index = 0; index < poiNumber; index++) {
                                BasePoiItem basePoiItem = mPoiSearchResult.getPoiItemByIndex(index);
                                if (basePoiItem != null && basePoiItem.position != null) {
                                    PoiItem poiItem = new PoiItem();
                                    poiItem.poiId = "0";
                                    poiItem.title = basePoiItem.name;
                                    poiItem.snippet = basePoiItem.address;

                                    if(basePoiItem.position != null) {
                                        poiItem.location = Tools.pointToLatLonPoint(basePoiItem.position);
                                    }

                                    if (basePoiItem.entryPoint != null) {
                                        poiItem.naviLocation = Tools.pointToLatLonPoint(basePoiItem.entryPoint);
                                    }

                                    poiItem.tel = basePoiItem.phoneNum;
                                    poiItem.distance = basePoiItem.distance;
                                    poiItem.typeDes = basePoiItem.typeName;
                                    poiItem.provinceName = basePoiItem.province;
                                    poiItem.cityName = basePoiItem.city;
                                    poiItem.district = basePoiItem.district;
                                    // Each border's point array becomes one AoiItem, with every
                                    // point converted to a LatLonPoint.
                                    BasePoiItem.PoiItemBorder[] borders = basePoiItem.poiItemBorders;
                                    if (borders != null && borders.length > 0) {
                                        List<AoiItem> aoiItemList = new ArrayList<>();
                                        for (BasePoiItem.PoiItemBorder itemBorder :
                                                borders) {
                                            Point[] points = itemBorder.borderPoints;
                                            List<LatLonPoint> points1 = new ArrayList<>();
                                            for (Point point : points) {
                                                points1.add(Tools.pointToLatLonPoint(point));
                                            }
                                            aoiItemList.add(new AoiItem(points1));
                                        }
                                        poiItem.aoiItems = aoiItemList;
                                    }

                                    // Each road line's points become one Road, with every point
                                    // converted to a LatLonPoint.
                                    BasePoiItem.PoiItemRoadLine[] roadLines = basePoiItem.poiItemRoadLines;
                                    if (roadLines != null && roadLines.length > 0) {
                                        List<Road> roadList = new ArrayList<>();
                                        for (BasePoiItem.PoiItemRoadLine roadLine :
                                                roadLines) {
                                            Point[] points = roadLine.points;
                                            List<LatLonPoint> points1 = new ArrayList<>();
                                            for (Point point : points) {
                                                points1.add(Tools.pointToLatLonPoint(point));
                                            }
                                            roadList.add(new Road(points1));
                                        }
                                        poiItem.roads = roadList;
                                    }

                                    // 子poi点
                                    if (mQuery != null && mQuery.isSubPois) {
                                        // Sub-POIs are copied only when the query asked for them.
                                        // They also get the id "0", and one without a position
                                        // keeps no location.
                                        BasePoiItem[] subPoiItems = basePoiItem.subPoiItems;
                                        if (subPoiItems != null && subPoiItems.length > 0) {
                                            List<SubPoiItem> subPoiItemList = new ArrayList<>();
                                            for (BasePoiItem subPoiItem :
                                                    subPoiItems) {
                                                SubPoiItem item = new SubPoiItem();
                                                item.setPoiId("0");
                                                item.setTitle(subPoiItem.name);
                                                item.setSubName(subPoiItem.shortNameAsSubPoi);
                                                item.setSnippet(subPoiItem.address);
                                                item.setSubTypeDes(subPoiItem.typeName);
                                                item.setDistance(subPoiItem.distance);
                                                if(subPoiItem.position != null) {
                                                    item.setLatLonPoint(Tools.pointToLatLonPoint(subPoiItem.position));
                                                }
                                                subPoiItemList.add(item);
                                            }
                                            poiItem.subPois = subPoiItemList;
                                        }
                                    }
                                    poiItems.add(poiItem);
                                }
                            }

                            // Ceiling division of the total count by the page size: 25 results
                            // with size 10 give 25 % 10 = 5, so 2 + 1 = 3 pages, while 30 results
                            // give exactly 3. A page size of 0 throws here and ends in code 2.
                            if (totalNum % mPageSize == 0) {
                                mTotalPage = totalNum / mPageSize;
                            } else {
                                mTotalPage = totalNum / mPageSize + 1;
                            }

                            // The result references the live bound, query and list rather than
                            // copies.
                            poiResult.bound = mBound;
                            poiResult.pageCount = mTotalPage;
                            poiResult.pois = poiItems;
                            poiResult.query = mQuery;

                            mOnPoiSearchListener.onPoiSearched(poiResult, 0);
                        } else {
                            // No POIs on this page. With more than one total result, a region item
                            // becomes a single suggested city carrying its admin code (code 1),
                            // and no region item gives code 2. With at most one result, the region
                            // is returned as one POI.
                            int resultNumber = mPoiSearchResult.getTotalPoiNumber();
                            RegionPoiItem regionPoiItem = mPoiSearchResult.getCurrentRegionPoiItem();
                            poiResult.bound = mBound;
                            poiResult.query = mQuery;
                            if (resultNumber > 1) {
                                if (regionPoiItem != null) {
                                    List<SuggestionCity> suggestionCityList = new ArrayList<SuggestionCity>();
                                    SuggestionCity suggestionCity = new SuggestionCity();
                                    suggestionCity.mAdCode = regionPoiItem.adminCode;
                                    suggestionCityList.add(suggestionCity);
                                    poiResult.suggestionCitys = suggestionCityList;
                                    mOnPoiSearchListener.onPoiSearched(poiResult, 1);
                                } else {
                                    mOnPoiSearchListener.onPoiSearched(poiResult, 2);
                                }
                            } else {
                                // A region with a complete name becomes the only POI, reported
                                // with pageCount 1 and code 0; a missing region gives code 2.
                                poiItems  = new ArrayList<PoiItem>();
                                if(regionPoiItem != null && !"".equals(regionPoiItem.completeName)){
                                    PoiItem poiItem = new PoiItem();
                                    poiItem.poiId = "0";
                                    poiItem.title = regionPoiItem.completeName;
                                    poiItem.adName = regionPoiItem.completeName;
                                    poiItem.adCode = regionPoiItem.adminCode;
                                    poiItem.cityName = regionPoiItem.city;
                                    // The region center serves as both the display location and
                                    // the navigation location.
                                    poiItem.location =  Tools.pointToLatLonPoint(regionPoiItem.center);
                                    poiItem.naviLocation = Tools.pointToLatLonPoint(regionPoiItem.center);
                                    // Distance is measured from the bound's center when a bound is
                                    // set, and otherwise from the query location. Without either,
                                    // the distance is left unset.
                                    LatLonPoint origin = mBound == null ? mQuery.location : mBound.center;
                                    if (origin != null) {
                                        poiItem.distance = MineNaviUtil.distance(Tools.latLonPointToPoint(origin), regionPoiItem.center);
                                    }
                                    poiItem.provinceName = regionPoiItem.province;
                                    poiItem.district = regionPoiItem.district;
                                    poiItem.snippet = regionPoiItem.address;
                                    poiItem.typeDes = regionPoiItem.typeName;
                                    poiItem.tel = regionPoiItem.phoneNum;

                                    // Sub-POIs of the region are copied the same way as those of
                                    // ordinary items, and only when the query asked for them.
                                    if (mQuery != null && mQuery.isSubPois) {
                                        BasePoiItem[] subPoiItems = regionPoiItem.subPoiItems;
                                        if (subPoiItems != null && subPoiItems.length > 0) {
                                            List<SubPoiItem> subPoiItemList = new ArrayList<>();
                                            for (BasePoiItem subPoiItem :
                                                    subPoiItems) {
                                                SubPoiItem item = new SubPoiItem();
                                                item.setPoiId("0");
                                                item.setTitle(subPoiItem.name);
                                                item.setSubName(subPoiItem.shortNameAsSubPoi);
                                                item.setSnippet(subPoiItem.address);
                                                item.setSubTypeDes(subPoiItem.typeName);
                                                item.setDistance(subPoiItem.distance);
                                                if(subPoiItem.position != null) {
                                                    item.setLatLonPoint(Tools.pointToLatLonPoint(subPoiItem.position));
                                                }
                                                subPoiItemList.add(item);
                                            }
                                            poiItem.subPois = subPoiItemList;
                                        }
                                    }

                                    poiItems.add(poiItem);
                                    poiResult.pageCount = 1;
                                    poiResult.pois = poiItems;
                                    mOnPoiSearchListener.onPoiSearched(poiResult, 0);
                                }else{
                                    mOnPoiSearchListener.onPoiSearched(poiResult, 2);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while converting the page is reported as code 2. The result
                        // may already hold the bound and query at this point.
                        e.printStackTrace();
                        mOnPoiSearchListener.onPoiSearched(poiResult, 2);
                    }
                    break;
            }
        }
    }

    /**
     * Event ids sent by native code and matched in ResEvent's switch.
     */
    protected class Event {
        public static final int queryCancelled = 2;
        public static final int queryFailed = 4;
        public static final int queryFinished = 3;
        public static final int queryStarted = 1;
        public static final int pageLoaded = 5;
    }

    /**
     * rCode 0 comes with a filled result. Other values are the codes this class sends for
     * validation failures, missing network, empty pages and mapped native errors.
     */
    public interface OnPoiSearchListener {
        /**
         * poi返回结果回调函数
         */
        void onPoiSearched(PoiResult result, int rCode);

        /**
         * poi通过id返回结果回调函数
         */
        void onPoiItemSearched(PoiItem result, int rCode);
    }


    /**
     * Matches an optional sign followed by any number of digits, so "110" and "-5" match but "10a"
     * does not. A lone sign or an empty string also matches, since the digit part may be empty.
     */
    private static boolean isInteger(String string){
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(string).matches();
    }
}
