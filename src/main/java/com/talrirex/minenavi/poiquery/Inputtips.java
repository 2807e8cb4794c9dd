/*
 * Produces input suggestions (tips) for a keyword, choosing a route by network state. With an
 * active network it delegates to InputtipsAsyncTask, which calls the online service. Without one
 * it runs a local PoiSearch and converts the returned PoiItems into Tip objects. Both routes
 * report through the InputtipsListener, which must be set, along with a valid query, before
 * requestInputtipsAsyn. Both constructors register the same conversion callback on the owned
 * PoiSearch, and only the offline route uses it.
 */
package com.talrirex.minenavi.poiquery;

import android.content.Context;
import android.text.TextUtils;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.PoiItem;
import com.talrirex.minenavi.mapdal.WmrObject;
import com.talrirex.minenavi.mapdal.WorldManager;
import com.talrirex.minenavi.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入提示   当有网络时，走服务，无网络时，走离线搜索
 */

public class Inputtips {
    private Context mContext;
    /**
     * Used only on the offline route; the online route goes through a new InputtipsAsyncTask
     * instead.
     */
    private PoiSearch mPoiSearch;
    private InputtipsQuery mQuery;
    private PoiSearchRequest mSearchRequest;
    private PoiSearchRequest.Builder mBuilder;
    private InputtipsListener mInputtipsListener;
    private static final String TAG = "[Inputtips]";
    /**
     * Filled by the PoiSearch callback and replaced with a new list for each non-empty offline
     * result.
     */
    private List<Tip> tips;


    /**
     * 构造函数
     *
     * @param context 上下文对象
     */
     public Inputtips(Context context) {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, this + "[Inputtips] constructor");
        }
        mContext = context;
        mPoiSearch = new PoiSearch(mContext);
        // Copies the basic fields and roads of each PoiItem into a Tip. A null result or an empty
        // list is reported to the listener as a null list together with the search code.
        mPoiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int code) {
                if (poiResult != null) {
                    ArrayList<PoiItem> poiItems = poiResult.getPois();
                    if (poiItems != null && poiItems.size() > 0) {
                        tips = new ArrayList<>();
                        for (PoiItem poiItem : poiItems) {
                            Tip tip = new Tip();
                            tip.poiID = poiItem.poiId;
                            tip.name = poiItem.title;
                            tip.address = poiItem.snippet;
                            tip.province = poiItem.provinceName;
                            tip.city = poiItem.cityName;
                            tip.type = poiItem.typeDes;
                            tip.typeCode = poiItem.typeCode;
                            tip.point = poiItem.location;
                            tip.roads = poiItem.roads;
                            tips.add(tip);
                        }
                        mInputtipsListener.onGetInputtips(tips, code);
                    } else {
                        mInputtipsListener.onGetInputtips(null, code);
                    }

                } else {
                    mInputtipsListener.onGetInputtips(null, code);
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int code) {

            }
        });
    }


    /**
     * 构造函数
     *
     * @param context 上下文对象
     * @param query   输入提示查询对象
     */
    public Inputtips(Context context, InputtipsQuery query) {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, this + "[Inputtips] constructor");
        }
        mContext = context;
        mQuery = query;
        mPoiSearch = new PoiSearch(mContext);
        mPoiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int code) {
                if (poiResult != null) {
                    ArrayList<PoiItem> poiItems = poiResult.getPois();
                    if (poiItems != null && poiItems.size() > 0) {
                        tips = new ArrayList<>();
                        for (PoiItem poiItem : poiItems) {
                            Tip tip = new Tip();
                            tip.poiID = poiItem.poiId;
                            tip.name = poiItem.title;
                            tip.address = poiItem.snippet;
                            tip.province = poiItem.provinceName;
                            tip.city = poiItem.cityName;
                            tip.type = poiItem.typeDes;
                            tip.typeCode = poiItem.typeCode;
                            tip.point = poiItem.location;
                            tip.roads = poiItem.roads;
                            tips.add(tip);
                        }

                        mInputtipsListener.onGetInputtips(tips, code);

                    } else {
                        mInputtipsListener.onGetInputtips(null, code);
                    }
                } else {
                    mInputtipsListener.onGetInputtips(null, code);
                }


            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int code) {

            }
        });

    }


    /**
     * 获得搜索关键词的对象
     *
     * @return Query 搜索关键词的对象
     */
    public InputtipsQuery getQuery() {
        return this.mQuery;
    }

    /**
     * 设置搜索关键词对象的接口
     *
     * @param query InputtipsQuery 对象
     */
    public void setQuery(InputtipsQuery query) {
        this.mQuery = query;
    }

    /*** 设置输入提示监听接口
     *
     * @param inputtipsListener Inputtips监听对象 */
    public void setInputtipsListener(InputtipsListener inputtipsListener) {
        mInputtipsListener = inputtipsListener;
    }

    /**
     * 异步获取输入提示
     */
    public void requestInputtipsAsyn() {
        // Without a listener there is nowhere to report, so the request is dropped after logging.
        if (mInputtipsListener == null) {
            Logger.e(TAG, "[requestInputtipsAsyn] InputtipsListener is null.");
            return;
        }
        /*****
         * 查询关键字keyword   或 搜索中心点位置location 和  城市名称 城市编码为必填项
         */
        if (mQuery == null || TextUtils.isEmpty(mQuery.keyword) || (mQuery.location == null && TextUtils.isEmpty(mQuery.city))) {
            // Reports code 7 for an invalid query: no query, an empty keyword, or neither a
            // location nor a city. A keyword with only a city, or only a location, passes.
            mInputtipsListener.onGetInputtips(null, 7);
            return;
        }


        // On the network route the task reports straight to the listener, bypassing the PoiSearch
        // callback.
        if (Tools.isNetworkActive()) {
            // A new task is made per call, because an AsyncTask instance can be executed only
            // once.
            InputtipsAsyncTask inputtipsAsyncTask = new InputtipsAsyncTask();
            inputtipsAsyncTask.setInputtipsListener(mInputtipsListener);
            inputtipsAsyncTask.execute(mQuery);
        } else {
            mBuilder = new PoiSearchRequest.Builder();
            if (!TextUtils.isEmpty(mQuery.type)) {
                // Offline, the type filter is embedded in the keyword with ";" between types. For
                // example, type "a|b" with keyword "k" becomes "type:a;b:k".
                String newType = mQuery.type.replaceAll("\\|", ";");
                String keyword = mQuery.keyword;
                mBuilder.setKeyword("type:" + newType + ":" + keyword);
            } else {
                mBuilder.setKeyword(mQuery.keyword);
            }
            if (mQuery.location != null) {
                mBuilder.setCenter(Tools.latLonPointToPoint(mQuery.location));
            }
            if (!TextUtils.isEmpty(mQuery.city)) {
                // The city is looked up as an admin-code string. A return of -1 means no match,
                // and the search then runs with no city restriction.
                int areaID = WorldManager.getInstance().getIdByAdminCodeStr(mQuery.city);
                if (areaID != -1) {
                    WmrObject obj = new WmrObject(areaID);
                    if (obj.chsName != null) {
                        mBuilder.setCity(obj.chsName);
                    }

                }
            }


            mSearchRequest = mBuilder.build();
            // Cancels any earlier offline search still in progress before the new request starts.
            mPoiSearch.cancelSearch();
            mPoiSearch.startSearch(mSearchRequest);

        }

    }


    /**
     * 输入提示监听器
     */
    public interface InputtipsListener {

        /**
         * 返回输入提示的回调函数
         *
         * @param tipList  输入提示的返回值
         * @param rCode    错误码。
         */
        void onGetInputtips(List<Tip> tipList, int rCode);
    }


    /**
     * Drops every reference held by this object, including the listener, so nothing can be
     * reported after finalize has run.
     */
    private void cleanUp() {
        if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, this + "[Inputtips] cleanup");
        }
        mContext = null;
        mPoiSearch = null;
        mSearchRequest = null;
        mBuilder = null;
        mQuery = null;
        mInputtipsListener = null;
        tips = null;
    }

    @Override
    protected void finalize() {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "finalize");
        }
        cleanUp();
        try {
            super.finalize();
        } catch (Throwable throwable) {
            if (MineNaviConfig.DEBUG) {
                throwable.printStackTrace();
            }
        }
    }

}
