/*
 * Front end for district searches: callers set a listener and a query, then searchDistrictAsyn
 * starts a new DistrictAsyncTask carrying both. With no listener nothing runs. With no active
 * network the listener is called at once with null instead of a DistrictResult.
 */
package com.talrirex.minenavi.poiquery;

import android.content.Context;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.util.Tools;

public class DistrictSearch {
    private static final String TAG = "[DistrictSearch]";

    protected Context mContext;
    protected DistrictSearchQuery mQuery;
    protected OnDistrictSearchListener mListener;

    public DistrictSearch(Context context) {
        this.mContext = context;
    }

    /**
     * 设置行政区域搜索回调接口。
     *
     * @param listener 行政区域搜索回调接口。
     */
    public void setOnDistrictSearchListener(OnDistrictSearchListener listener) {
        this.mListener = listener;
    }

    /**
     * 设置行政区域搜索的查询条件。
     *
     * @param query 要进行搜索的查询参数。
     */
    public void setQuery(DistrictSearchQuery query) {
        this.mQuery = query;
    }

    /**
     * 异步请求行政区域数据
     */
    public void searchDistrictAsyn() {
        // Without a listener there is nowhere to deliver a result, so the search is not started.
        if (this.mListener == null) {
            Logger.e(TAG, "[searchDistrictAsyn] OnDistrictSearchListener is null.");
            return;
        }

        if (Tools.isNetworkActive()) {
            // A new task is made on each call, since an AsyncTask runs only once. The listener and
            // query are read now, so later setter calls do not affect a search already started.
            DistrictAsyncTask task = new DistrictAsyncTask();
            task.setOnDistrictSearchListener(this.mListener);
            if (this.mQuery != null) {
                task.execute(mQuery);
            } else {
                // With no query the task receives no arguments and reports the missing-argument
                // error.
                task.execute();
            }
        } else {
            this.mListener.onDistrictSearched(null);
        }
    }

    /**
     * 获取行政区域查询条件。
     *
     * @return mQuery 查询条件。
     */
    public DistrictSearchQuery getQuery() {
        return mQuery;
    }

    /**
     * 获取行政区域回调监听。
     *
     * @return mListener 区域回调监听。
     */
    public OnDistrictSearchListener getOnDistrictSearchListener() {
        return mListener;
    }

    /**
     * 行政区域查询回调接口。
     */
    public interface OnDistrictSearchListener {
        /**
         * 行政区域查询回调。
         *
         * @param districtResult 搜索结果。
         */
        public void onDistrictSearched(DistrictResult districtResult);
    }

}
