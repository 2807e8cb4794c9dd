/*
 * Searches for POIs along a route, online through RouteAsyncTask when a network is active and
 * otherwise through a native engine reached by mHandle. The constructors create the native object
 * with mInnerListener, which forwards each native event to the listeners in mOutListeners;
 * ResEvent, registered first, turns offline events into OnRoutePOISearchListener callbacks. A
 * caller constructs the object, sets a query and a listener, then calls searchRoutePOIAsyn;
 * loadNextPage and loadPreviousPage move mPageNum and search again. The total page count is
 * static, so it is shared by all instances and written by both the online task and ResEvent.
 * release frees the native object and the current result and clears references, and finalize calls
 * it as well.
 */
package com.talrirex.minenavi.poiquery;

import android.content.Context;
import android.text.TextUtils;

import com.talrirex.minenavi.SDKInitializer;
import com.talrirex.minenavi.mapdal.BasePoiItem;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.RegionPoiItem;
import com.talrirex.minenavi.util.Tools;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 沿途POI搜索功能类。
 */
public class RoutePOISearch {

    /**
     * Log信息标志
     */
    private static final String TAG = "[RoutePOISearch]";

    /**
     * Translates native events into public callbacks; both constructors register it in
     * mOutListeners.
     */
    private ResEvent resEvent;
    // 传入的监听器
    private OnRoutePOISearchListener mOnRoutePOISearchListener;

    // SDK内核监听器
    private EnroutePoiSearchListener mInnerListener = new EnroutePoiSearchListener() {

        @Override
        public void onEnroutePoiSearch(int type, Object object) {
            // Calls each registered listener in registration order, so ResEvent runs before any
            // listener added later through addListener.
            Iterator it = mOutListeners.iterator();
            while (it.hasNext()) {
                EnroutePoiSearchListener listener = (EnroutePoiSearchListener) it.next();
                listener.onEnroutePoiSearch(type, object);
            }
        }
    };

    // 内核handle
    protected long mHandle = 0;

    // 内核结果handle
    private long mResultHandle = 0;

    // 返回结果
    private PoiSearchResult mResult = null;

    // 上下文
    private Context mContext;

    // 外层监听器
    private ArrayList<EnroutePoiSearchListener> mOutListeners =
            new ArrayList<EnroutePoiSearchListener>();

    // 查询参数
    private RoutePOISearchQuery mQuery;
    /**
     * Recreated on each offline search, so no settings carry over from the previous query.
     */
    private OfflineEnroutePoiSearchRequest.Builder mBuilder;
    /**
     * Holds the last built offline request until the next offline search or release.
     */
    private OfflineEnroutePoiSearchRequest mOfflineEnrouteSearchRequest = null;

    // 每页条数
    private int mPageSize = 10;
    // 查询页码
    private int mPageNum = 0;
    // 总页码
    private static int mTotalPage;


    /**
     * 构造函数。
     *
     * @param context: 上下文
     */
    public RoutePOISearch(Context context) {
        // Passes this object and the inner listener to the native side; a zero handle makes every
        // offline operation below log and do nothing.
        mHandle = nativeCreate(RoutePOISearch.this, mInnerListener);
        mContext = context;

        resEvent = new ResEvent();
        addListener(resEvent);
        // 按SDK全局设置同步数据偏好
        if (SDKInitializer.getDataPreference() == 0) {
            // Only preferences 0 and 1 are forwarded; any other global value leaves the native
            // default in place.
            setDataPreference(0);
        } else if (SDKInitializer.getDataPreference() == 1) {
            setDataPreference(1);
        }
    }

    /**
     * 有参构造函数。
     *
     * @param context: 上下文
     * @param query:   包装好的RoutePOISearchQuery参数
     */
    public RoutePOISearch(Context context, RoutePOISearchQuery query) {
        mHandle = nativeCreate(RoutePOISearch.this, mInnerListener);
        mContext = context;
        mQuery = query;
        // Paging starts from the query's own page number and size, the same as with setQuery.
        mPageNum = query.pageNum;
        mPageSize = query.pageSize;

        resEvent = new ResEvent();
        addListener(resEvent);
        // 按SDK全局设置同步数据偏好
        if (SDKInitializer.getDataPreference() == 0) {
            setDataPreference(0);
        } else if (SDKInitializer.getDataPreference() == 1) {
            setDataPreference(1);
        }
    }

    /**
     * 设置查询参数, 包括页码和每页条数。
     *
     * @param query: 包装好的RoutePOISearchQuery参数
     */
    public void setQuery(RoutePOISearchQuery query) {
        // Replacing the query also resets the page number and size to the query's values.
        mQuery = query;
        mPageNum = query.pageNum;
        mPageSize = query.pageSize;
    }

    /**
     * 查询回调接口设置。
     *
     * @param listener: 查询的监听器
     */
    public void setPoiSearchListener(OnRoutePOISearchListener listener) {
        mOnRoutePOISearchListener = listener;
    }

    /**
     * 异步查询。有网络时在线查询，否则离线查询。
     */
    public void searchRoutePOIAsyn() {
        // Without a listener no search is started and no callback is made.
        if (mOnRoutePOISearchListener == null) {
            Logger.e(TAG, "[searchPOIAsyn] OnPoiSearchListener is null.");
            return;
        }

        if (mQuery == null || mQuery.routeBase == null) {
            // Code 7 reports a missing query or route, before any network or native work.
            mOnRoutePOISearchListener.onRoutePoiSearched(null, 7);
            return;
        }

        boolean online = Tools.isNetworkActive();
        if (online) {
            // A new task is created for each search, because an AsyncTask instance can be executed
            // only once.
            RouteAsyncTask routeAsyncTask = new RouteAsyncTask();
            routeAsyncTask.setPageNum(mPageNum);
            routeAsyncTask.setPageSize(mPageSize);
            routeAsyncTask.setRoutePOISearchListener(mOnRoutePOISearchListener);
            // The online result goes straight to the listener from RouteAsyncTask and does not
            // pass through ResEvent.
            routeAsyncTask.execute(mQuery);
        } else if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[query]");
            }
            // Cancels any pending native query so that its events do not mix with this one.
            cancel();
            mBuilder = new OfflineEnroutePoiSearchRequest.Builder();

            // The offline keyword combines type and keyword with "|" turned into ";", e.g. type
            // "A|B" and keyword "k" give "type:A;B:k".
            if (!TextUtils.isEmpty(mQuery.type)) {
                StringBuilder keywordBuffer = new StringBuilder();
                keywordBuffer.append("type:");
                String oldType = mQuery.type;
                oldType = oldType.replaceAll("\\|", ";");
                keywordBuffer.append(oldType);
                if (!TextUtils.isEmpty(mQuery.keyword)) {
                    keywordBuffer.append(":");
                    keywordBuffer.append(mQuery.keyword);
                }

                mBuilder.setKeyword(keywordBuffer.toString());
            } else if (!TextUtils.isEmpty(mQuery.keyword)) {
                mBuilder.setKeyword(mQuery.keyword);
            }

            mBuilder.setRoute(mQuery.routeBase);
            // The query's range is used as the search width along the route.
            mBuilder.setEnrouteSearchWidth(mQuery.range);
            mBuilder.setCarPosition(Tools.latLonPointToPoint(mQuery.location));
            // Offline results are capped at 100 POIs, and ResEvent pages through them locally
            // using mPageNum and mPageSize.
            mBuilder.setMaxPoiCount(100);
            mOfflineEnrouteSearchRequest = mBuilder.build();
            // Returns at once; the outcome arrives later through mInnerListener and ResEvent.
            nativeQuery(mHandle, mOfflineEnrouteSearchRequest.getHandle());
        } else if (MineNaviConfig.DEBUG) {
            // With no network and no native handle the listener receives no callback at all.
            Logger.i(TAG, "[query] handle = NULL");
        }
    }

    /**
     * 地点搜索结果。加载下一页。
     */
    public void loadNextPage() {
        // The page number is incremented before the check and stays incremented on failure: with 3
        // total pages, page 2 becomes 3, which is not below 3, so code 2 is reported.
        mPageNum++;
        if (mPageNum < mTotalPage) {
            searchRoutePOIAsyn();
        } else {
            mOnRoutePOISearchListener.onRoutePoiSearched(null, 2);
        }
    }

    /**
     * 地点搜索结果。加载上一页。
     */
    public void loadPreviousPage() {
        // Going below page 0 leaves mPageNum at -1 and reports code 2 instead of searching.
        mPageNum--;
        if (mPageNum > -1) {
            searchRoutePOIAsyn();
        } else {
            mOnRoutePOISearchListener.onRoutePoiSearched(null, 2);
        }
    }

    /**
     * Static, so one value serves all instances; RouteAsyncTask calls it from its background
     * thread.
     */
    protected static void setTotalPage(int total) {
        mTotalPage = total;
    }

    /**
     * 更新结果
     */
    private void updateResult(long resultHandle) {
        // A new native result handle replaces the current one, and the old result is released
        // first; the same handle is kept as is.
        if (resultHandle != mResultHandle) {
            if (mResult != null) {
                mResult.release();
            }
            mResult = new PoiSearchResult(resultHandle);
            mResultHandle = resultHandle;
        }
    }

    /**
     * 获取查询结果。
     */
    protected PoiSearchResult getSearchResult() {
        // Holds whatever updateResult last stored, or null before any result or after release.
        return mResult;
    }

    /**
     * 设置离线搜索的数据偏好
     */
    public void setDataPreference(int type) {
        // Forwarded to the native object only while it exists; otherwise only a debug warning is
        // logged.
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[setDataPreference] dataPreference = " + type);
            }
            nativeSetDataPreference(mHandle, type);
        } else if (MineNaviConfig.DEBUG) {
            Logger.w(TAG, "[setDataPreference] handle is NULL");
        }

    }

    /**
     * 获取离线搜索的数据偏好
     * @return type
     */
    protected int getDataPreference() {
        // Returns 0 when there is no native handle.
        int result = 0;
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[getDataPreference]");
            }
            result = nativeGetDataPreference(mHandle);
        } else if (MineNaviConfig.DEBUG) {
            Logger.w(TAG, "[getDataPreference] handle is NULL");
        }

        return result;

    }

    /**
     * 取消查询。
     */
    protected void cancel() {
        // Also called by searchRoutePOIAsyn before each offline query.
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[cancel]");
            }
            nativeCancel(mHandle);
        } else if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[cancel] handle is NULL");
        }

    }

    /**
     * 设置服务地址。
     */
    protected void setUrl(String url) {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[setUrl] url = " + url);
            }
            nativeSetUrl(mHandle, url);
        } else if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[setUrl] handle is NULL");
        }

    }

    /**
     * 获取服务地址。
     */
    protected String getUrl() {
        // Returns null when there is no native handle.
        String result = null;
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[getUrl]");
            }
            result = nativeGetUrl(mHandle);
        } else if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[getUrl] handle is NULL");
        }

        return result;
    }

    /**
     * 设置搜索请求监听
     */
    protected void addListener(EnroutePoiSearchListener listener) {
        // Duplicates are allowed, and a listener added twice is called twice per event.
        mOutListeners.add(listener);
    }

    protected void removeListener(EnroutePoiSearchListener listener) {
        // Removes only the first matching registration.
        mOutListeners.remove(listener);
    }

    /**
     * 释放Native对象
     */
    protected void release() {
        // mHandle is cleared before the native call, so a second release, including the one from
        // finalize, takes the else branch. The result is released before the native search object.
        if (mHandle != 0) {
            long handle = mHandle;
            mHandle = 0;
            if (mResult != null) {
                mResult.release();
            }
            nativeRelease(handle);
            mResultHandle = 0;
            mResult = null;
            // After release no listener list remains and no query is set, so the object should not
            // be searched with again.
            mOutListeners = null;
            mContext = null;
            mQuery = null;
            mOnRoutePOISearchListener = null;
            mBuilder = null;
            mOfflineEnrouteSearchRequest = null;
            resEvent = null;
        } else if (MineNaviConfig.DEBUG) {
            Logger.w(TAG, "[release] handle is NULL!");
        }

    }

    @Override
    protected void finalize() throws Throwable {
        // Frees the native object if the owner never called release.
        release();
        super.finalize();
    }

    /**
     * native方法。释放内核Poisearch对象。
     *
     * @param handle: 内核poisearch对象
     */
    private static native void nativeRelease(long handle);

    /**
     * native方法。创建内核PoiSearch对象。
     *
     * @param poiSearch: PoiSearch对象
     * @param listener:  内核监听器
     */
    private static native long nativeCreate(RoutePOISearch poiSearch,
                                            EnroutePoiSearchListener listener);

    /**
     * native方法。发起查询。
     *
     * @param mhandle: 内核poisearch对象
     * @param handle:  OfflineEnrouteSearchRequest对象
     */
    private static native void nativeQuery(long mhandle, long handle);

    /**
     * native方法。取消查询。
     *
     * @param handle: 内核poisearch对象
     */
    private static native void nativeCancel(long handle);

    /**
     * native方法。设置查询服务器地址。
     *
     * @param handle: 内核poisearch对象
     * @param url:    服务地址
     */
    private static native void nativeSetUrl(long handle, String url);

    /**
     * native方法。获取查询服务器地址。
     *
     * @param handle: 内核poisearch对象
     * @return 服务地址
     */
    private static native String nativeGetUrl(long handle);

    /**
     * native方法。直接在java接口设置数据获取方式（网络/离线）。
     *
     * @param handle:         内核poisearch对象
     * @param dataPreference: 获取方式
     */
    protected static native void nativeSetDataPreference(long handle, int dataPreference);

    /**
     * native方法。直接在java接口获取数据获取方式（网络/离线）。
     *
     * @param handle: 内核poisearch对象
     * @return 获取方式
     */
    private static native int nativeGetDataPreference(long handle);

    /**
     * 返回结果回调接口
     *
     */
    public interface OnRoutePOISearchListener {
        /**
         * 返回查询结果。
         *
         * @param result: 查询的结果
         * @param rCode:  返回结果成功或者失败的响应码
         */
        void onRoutePoiSearched(RoutePOISearchResult result, int rCode);
    }


    /**
     * 内核监听器接口。
     *
     */
    protected interface EnroutePoiSearchListener {
        /**
         * Type values handled by ResEvent: 1 to 3 are only logged, 4 carries a PoiSearchErrorInfo,
         * and 5 signals that results are ready in mResult.
         */
        void onEnroutePoiSearch(int type, Object object);
    }

    /**
     * SDK内核监听器，
     * 作为事件回调
     *
     */
    private class ResEvent implements EnroutePoiSearchListener {

        @Override
        public void onEnroutePoiSearch(int type, Object object) {

            // Events that arrive before a listener is set are dropped after logging.
            if (mOnRoutePOISearchListener == null) {
                Logger.e("listener is not initialized.");
                return;
            }
            PoiSearchErrorInfo errorInfo;
            switch (type) {
                case 1:
                    Logger.i("query started.");
                    break;
                case 2:
                    Logger.i("query canceled.");
                    break;

                case 3:
                    Logger.i("query finished.");
                    break;

                case 4:
                    // Each native error code is mapped to a result code passed to the listener;
                    // codes not listed here produce no callback.
                    errorInfo = (PoiSearchErrorInfo) object;
                    Logger.i("query failed.");
                    Logger.i("error id is " + errorInfo.code);
                    Logger.i("error message is " + errorInfo.info);
                    switch (errorInfo.code) {
                        case 1:
                            mOnRoutePOISearchListener.onRoutePoiSearched(null, 21);
                            break;
                        case 2:
                            mOnRoutePOISearchListener.onRoutePoiSearched(null, 9);
                            break;
                        case 3:
                            mOnRoutePOISearchListener.onRoutePoiSearched(null, 7);
                            break;

                        case 4:
                            mOnRoutePOISearchListener.onRoutePoiSearched(null, 14);
                            break;

                        case 5:
                            mOnRoutePOISearchListener.onRoutePoiSearched(null, 8);
                            break;

                        case 100:
                            mOnRoutePOISearchListener.onRoutePoiSearched(null, 16);
                            break;

                        case 200:
                            mOnRoutePOISearchListener.onRoutePoiSearched(null, 17);
                            break;

                        case 1000:
                            mOnRoutePOISearchListener.onRoutePoiSearched(null, 15);
                            break;
                        case 1001:
                            mOnRoutePOISearchListener.onRoutePoiSearched(null, 12);
                            break;

                        case 1002:
                            mOnRoutePOISearchListener.onRoutePoiSearched(null, 10);
                            break;

                        case 1003:
                            mOnRoutePOISearchListener.onRoutePoiSearched(null, 18);
                            break;

                        case 1004:
                            mOnRoutePOISearchListener.onRoutePoiSearched(null, 19);
                            break;

                        case 1005:
                            mOnRoutePOISearchListener.onRoutePoiSearched(null, 13);
                            break;

                        case 1006:
                            mOnRoutePOISearchListener.onRoutePoiSearched(null, 11);
                            break;

                        case 1007:
                            mOnRoutePOISearchListener.onRoutePoiSearched(null, 1);
                            break;

                        case 1008:
                            mOnRoutePOISearchListener.onRoutePoiSearched(null, 2);
                            break;
                    }
                    break;

                case 5:

                    try {
                        ArrayList<RoutePOIItem> listPois = new ArrayList<RoutePOIItem>();
                        RegionPoiItem regionPoiItem;
                        BasePoiItem basePoiItem;
                        RoutePOIItem poiItem;
                        // Reads the count from the current native result; any exception while
                        // building the page, including an absent result, is caught below and
                        // reported as code 2.
                        int totalCount = mResult.getCurrentPoiNum();

                        if (totalCount > 0) {
                            RoutePOISearchResult routePOISearchResult = null;

                            // Same ceiling as the online path: 23 POIs at 10 per page gives 3
                            // pages, stored in the shared static field.
                            if (totalCount % mPageSize == 0) {
                                mTotalPage = totalCount / mPageSize;
                            } else {
                                mTotalPage = (totalCount / mPageSize) + 1;
                            }

                            // Slices one page from the offline list: page 2 at size 10 with 23
                            // POIs covers indices 20 to 22, since endIndex is clamped to the
                            // count.
                            if (mPageNum < mTotalPage) {
                                int startIndex = mPageNum * mPageSize;
                                int endIndex = (mPageNum + 1) * mPageSize;
                                endIndex = endIndex > totalCount ? totalCount : endIndex;
                                for (int i = startIndex; i < endIndex; i++) {
                                    basePoiItem = mResult.getPoiItemByIndex(i);
                                    // Items without a position are skipped, so a page can hold
                                    // fewer than mPageSize entries.
                                    if (basePoiItem != null && basePoiItem.position != null) {
                                        poiItem = new RoutePOIItem();
                                        // Offline items get the fixed id "0", and each gets the
                                        // route's overall estimated time as its duration.
                                        poiItem.id = "0";
                                        poiItem.title = basePoiItem.name;
                                        poiItem.point = Tools.pointToLatLonPoint(basePoiItem.position);
                                        poiItem.distance = basePoiItem.distance;
                                        poiItem.duration = mQuery.routeBase.getEstimatedTime();

                                        listPois.add(poiItem);
                                    }
                                }
                            }
                            // If mPageNum is past the last page, an empty list is still delivered
                            // with code 0.
                            routePOISearchResult = new RoutePOISearchResult(listPois, mQuery);
                            mOnRoutePOISearchListener.onRoutePoiSearched(routePOISearchResult, 0);

                        } else {// 区域信息
                            // With no POIs, a matching region is returned as a single item with
                            // its full name and center point.
                            regionPoiItem = mResult.getCurrentRegionPoiItem();
                            if (null != regionPoiItem && !"".equals(regionPoiItem.completeName)) {
                                poiItem = new RoutePOIItem();
                                poiItem.id = "0";
                                poiItem.title = regionPoiItem.completeName;
                                poiItem.point = Tools.pointToLatLonPoint(regionPoiItem.center);
                                poiItem.duration = mQuery.routeBase.getEstimatedTime();

                                listPois.add(poiItem);

                                RoutePOISearchResult routePOISearchResult = new RoutePOISearchResult(listPois, mQuery);
                                mOnRoutePOISearchListener.onRoutePoiSearched(routePOISearchResult, 0);
                            } else {
                                // Code 2 is reported when there are neither POIs nor a named
                                // region.
                                mOnRoutePOISearchListener.onRoutePoiSearched(null, 2);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mOnRoutePOISearchListener.onRoutePoiSearched(null, 2);
                    }
                    break;
                default:
            }
        }
    }
}
