/*
 * Searches bus lines by name within a city and delivers the results to a registered listener. The
 * caller sets a Query and an OnBusSearchListener, then calls searchBusAsyn, which checks the
 * network and starts a BusDataAsyncTask. That task posts the query as JSON, maps each returned
 * route to a BusSearchResult with Gson, and reports a code on the main thread. Paging moves the
 * Query's from offset by its max page size and searches again.
 */
package com.talrirex.minenavi.poiquery;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrirex.minenavi.SDKInitializer;
import com.talrirex.minenavi.mapdal.BaseUrl;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.util.JsonUtil;
import com.talrirex.minenavi.util.OkHttp3Utils;
import com.talrirex.minenavi.util.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//公交线搜索
public class BusSearch {

    private static final String TAG = "[BusSearch]";

    private Query mQuery;

    private Context mContext;

    private OnBusSearchListener mOnBusSearchListener;

    public BusSearch(Context context){
        mContext = context;

    }
    public Query getQuery() {
        return mQuery;
    }

    public void setQuery(Query mQuery) {
        this.mQuery = mQuery;
    }

    public void setOnPoiSearchListener(OnBusSearchListener onBusSearchListener) {
        mOnBusSearchListener = onBusSearchListener;
    }

    /**
     * Returns silently when no listener is set, and without an active network the listener gets a
     * null list and code 11 at once on the calling thread. Each search creates a new cached thread
     * pool to run its task.
     */
    public void searchBusAsyn() {
        if (mOnBusSearchListener == null) {
            return;
        }
        if(Tools.isNetworkActive()){
            BusDataAsyncTask asyncTask = new  BusDataAsyncTask();
            asyncTask.executeOnExecutor(Executors.newCachedThreadPool());
        }else{
            mOnBusSearchListener.onBusSearched(null,11);
        }

    }

    /**
     * Advances the offset by one page with no upper bound, so from 10 with max 10 becomes 20, and
     * mQuery must already be set.
     */
    public void loadNextPage() {
        mQuery.setPageNum(mQuery.from + mQuery.max);
        searchBusAsyn();
    }

    public void loadPreviousPage() {
        // Moves back only when the offset is at least one page, so from equal to max goes back
        // to 0.
        if (mQuery.from >= mQuery.max) {
            mQuery.setPageNum(mQuery.from - mQuery.max);
            searchBusAsyn();
        }
    }

    /**
     * Only writes a log line when MineNaviConfig.DEBUG is on, and it releases nothing.
     */
    private void cleanUp() {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, this + "[cleanUp] PoiSearch cleanUp finished");
        }

    }
    //公交线结果监听器。
    public static interface OnBusSearchListener {

        /**
         * returnCode is 0 with a non-empty list, 1 with an empty list, 11 when offline and 26 on
         * failure, and the list is null in the last two cases.
         */
        public void onBusSearched(List<BusSearchResult> busSearchResults, int returnCode);
    }
    //公交线查询。
    public static class Query implements Cloneable {

        /**
         * 查询的城市
         */
        protected String city;
        // 查询起始偏移量
        protected int from = 0;
        // 每页最大结果数
        protected int max = 10;
        /**
         * 公交名
         */
        protected String name;

        /**
         * 构造函数。
         *
         * @param name 公交名
         * @param city 查询的城市
         */
        public Query(String name, String city) {

            this.name = name;
            this.city = city;
        }

        /**
         * from is a result offset rather than a page index, and max is the page size.
         */
        public Query(String name, String city, int from, int max) {
            this.name = name;
            this.city = city;
            this.from = from;
            this.max = max;
        }

        /**
         * 设置查询的城市。
         *
         * @param city city name
         */
        public void setCity(String city) {
            this.city = city;
        }
        /**
         * 设置每页显示条数。
         *
         * @param max page size
         */
        public void setPageSize(int max) {
            this.max = max;
        }
        /**
         * 设置查询起始偏移量。
         *
         * @param from start offset
         */
        public void setPageNum(int from) {
            // The value is sent as the from offset, so page 3 at 10 results per page means passing
            // 20.
            this.from = from;
        }

    }

    /**
     * As an inner class it reads mQuery and mOnBusSearchListener from the outer BusSearch when it
     * runs, not when it is created.
     */
    private class BusDataAsyncTask extends AsyncTask<String, Void, Boolean> {

        List<BusSearchResult> busSearchResultList = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // The path is appended directly with no slash handling, so BaseUrl.SearchUrl must end
            // with a slash here.
            String url= BaseUrl.SearchUrl + "search/v1/busline";
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(url);
            // The API key goes into the query string only when one is configured, while the search
            // fields go into the JSON body.
            if(!TextUtils.isEmpty(SDKInitializer.getApiKey())){
                stringBuilder.append("?appKey=");
                stringBuilder.append(SDKInitializer.getApiKey());
            }
            String fetchData = null;
            try {
                JSONObject mJSONObject = new JSONObject();
                mJSONObject.put("city",mQuery.city);
                mJSONObject.put("from",mQuery.from);
                mJSONObject.put("max_results",mQuery.max);
                mJSONObject.put("name",mQuery.name);
                fetchData = mJSONObject.toString();

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If building the body failed, fetchData is still null here and is sent as it is.
            String jsonObject= OkHttp3Utils.getOkHttpString(stringBuilder.toString(),fetchData);
            boolean isSuccess = false;
            if (!TextUtils.isEmpty(jsonObject)){
                JSONObject busdata = JsonUtil.getJSONObject(jsonObject);
                // A missing status reads as -1, so it counts as a failure.
                int status = JsonUtil.getInt(busdata, "status", -1);
                if(status == 0) {
                    JSONObject dataJson = JsonUtil.getJSONObject(busdata, "data");
                    JSONArray jsonArray = JsonUtil.getJSONArray(dataJson, "routes");
                    String data = "";
                    Gson gson = new Gson();
                    // Each route is taken back out as a JSON string and mapped by Gson to a
                    // BusSearchResult, and an element that cannot be read as a string is parsed
                    // from an empty string instead.
                    for (int i = 0;i < jsonArray.length();i++){
                        try {
                            data = jsonArray.getString(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            data = "";
                        }
                        BusSearchResult busSearchResult = gson.fromJson(data,new TypeToken<BusSearchResult>() {}.getType());
                        busSearchResultList.add(busSearchResult);
                    }
                    // Success does not require any routes, and an empty list becomes code 1 in
                    // onPostExecute.
                    isSuccess = true;
                }
            }else {
                // A non-zero status also leaves isSuccess false, so both cases end as code 26.
                isSuccess = false;
            }

            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if(success){
                if (busSearchResultList.size() > 0){
                    mOnBusSearchListener.onBusSearched(busSearchResultList, 0);
                }else {
                    mOnBusSearchListener.onBusSearched(new ArrayList<BusSearchResult>(), 1);
                }
            }else {
                mOnBusSearchListener.onBusSearched(null, 26);
            }

        }
    }
}
