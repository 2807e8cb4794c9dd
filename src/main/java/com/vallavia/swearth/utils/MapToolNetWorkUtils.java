/*
 * Wraps the mark and route-history server requests, sending each one through the shared
 * OkHttpClientManager and reporting the outcome to the View given at construction. Every request
 * method builds its URL from Config.BASE_URL plus an endpoint and query values. It sends onSuccess
 * to the matching View method and onError to onFalie. Results arrive only through these callbacks,
 * never as return values.
 */
package com.vallavia.swearth.utils;

import com.vallavia.swearth.net.OkHttpClientManager;

public class MapToolNetWorkUtils {
    /**
     * Receives every callback and is called without a null check, so it must be non-null.
     */
    private View mView;

    public MapToolNetWorkUtils(View mView) {
        this.mView = mView;
    }

    /**
     * 删除测点
     */
    public void DeleteMark(String id, String userId) {
        // Sends a GET to deleteMarkGPS with the id and userId concatenated into the query, then
        // passes the raw response to onDeleteMarkSuccess.
        OkHttpClientManager.getInstance()
                .get(Config.BASE_URL + "deleteMarkGPS?id=" + id + "&userId=" + userId, new OkHttpClientManager.HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        mView.onDeleteMarkSuccess(response);
                    }

                    @Override
                    public void onError(String response) {
                        mView.onFalie(response);
                    }
                });
    }

    /**
     * This nested interface, not Android's View, is what the callbacks use. It has one success
     * method per request, and onFalie handles every error.
     */
    public interface View {
        void onShowPointsMessageSuccess(String response);

        void onUpdateSuccess(String response);

        void onDeleteMarkSuccess(String response);

        void onFalie(String msg);

        void oGgetRouteHistorySuccess(String response );
    }

    /**
     * 显示面上所有的点
     */
    public void showPointsMessage(String userId) {
        // Sends a GET to getMarkGPS for the user, and the raw response string goes to
        // onShowPointsMessageSuccess.
        OkHttpClientManager.getInstance()
                .get(Config.BASE_URL + "getMarkGPS?&userId=" + userId, new OkHttpClientManager.HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        mView.onShowPointsMessageSuccess(response);
                    }

                    @Override
                    public void onError(String response) {
                        mView.onFalie(response);
                    }
                });
    }

    /**
     * 上传测点信息
     *
     * @param jsonStr
     */
    public void updatePointMessage(String jsonStr) {
        // Posts jsonStr unchanged as the body to updateMarkGPS, then passes the raw response to
        // onUpdateSuccess.
        OkHttpClientManager.getInstance()
                .postJson(Config.BASE_URL + "updateMarkGPS", jsonStr, new OkHttpClientManager.HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        mView.onUpdateSuccess(response);
                    }

                    @Override
                    public void onError(String response) {
                        mView.onFalie(response);
                    }
                });
    }

    /**
     * 获取路线历史
     * @param userId
     * @param routeId
     */
    public void getRouteHistoryData(String userId, String routeId) {
        // Sends a GET to getLineInfos with userId and routeId, and the raw response goes to
        // oGgetRouteHistorySuccess.
        OkHttpClientManager.getInstance()
                .get(Config.BASE_URL + "getLineInfos?userId=" + userId + "&routeId=" + routeId, new OkHttpClientManager.HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        mView.oGgetRouteHistorySuccess(response);
                    }

                    @Override
                    public void onError(String response) {
                        mView.onFalie(response);
                    }
                });
    }
}
