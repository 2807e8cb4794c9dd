/*
 * Builds the order module's HTTP requests with RxHttp, each giving the answer body as text through
 * an Observable. Only the two order-list endpoints are fixed here; the district, delete, product
 * and fare URLs come from the caller. Nothing is parsed here, so callers subscribe, take the
 * string and decode it themselves.
 */
package com.vallavia.swearth.business.order.network;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import org.json.JSONObject;

import rxhttp.RxHttp;

/**
 * 订单网络请求类：各请求返回服务端原始JSON文本，订阅后才发出
 */
public class OrderNetworkManager {

    /**
     * The two fixed endpoints are for the order lists; every other call takes its URL as a
     * parameter.
     */
    private static final String FLOW_ORDER_LIST_URL = "https://api.example/siweiearth/sj_count/v6/api/query/user_order_list";
    private static final String AREA_ORDER_LIST_URL = "https://api.example/sj_user/v6/api/pay_user_access_control";

    /**
     * 已购流量订单列表，query 的各项作为查询参数
     */
    public static Observable<String> getFlowOrderList(Map<String, Object> query) {
        // Each entry of query becomes a query parameter on the GET.
        return RxHttp.get(FLOW_ORDER_LIST_URL)
                .addAllQuery(query)
                .asString();
    }

    /**
     * 已购区域订单列表
     */
    public static Observable<String> getBuyAreaList(Map<String, Object> query) {
        return RxHttp.get(AREA_ORDER_LIST_URL)
                .addAllQuery(query)
                .asString();
    }

    /**
     * 区划基础数据（名称、编码、下级区划）
     */
    public static Observable<String> searchDistrictBase(String url, Map<String, Object> query) {
        // The base and boundary lookups build the same GET; only the caller's URL and query map
        // differ.
        return RxHttp.get(url)
                .addAllQuery(query)
                .asString();
    }

    /**
     * 区划边界
     */
    public static Observable<String> searchDistrict(String url, Map<String, Object> query) {
        return RxHttp.get(url)
                .addAllQuery(query)
                .asString();
    }

    /**
     * 删除未支付订单，url 的末段即订单号
     */
    public static Observable<String> deleteOrderNotPay(String url, String ak, String orderNo) {
        // Sent as a DELETE with a JSON body type; only ak is added, as a query parameter.
        return RxHttp.deleteJson(url)
                .addQuery("ak", ak)
                .asString();
    }

    /**
     * 产品信息
     */
    public static Observable<String> getProductInfo(String url) {
        return RxHttp.get(url)
                .asString();
    }

    /**
     * 询价
     */
    public static Observable<String> queryFare(String url, Map<String, Object> query, JSONObject body) {
        // POST with a JSON body: the query map goes on the URL, and the body's text is added as
        // the request's JSON fields.
        return RxHttp.postJson(url)
                .addAllQuery(query)
                .addAll(body.toString())
                .asString();
    }

    /**
     * 创建订单
     */
    public static Observable<String> createOrder(String url, Map<String, Object> query, JSONObject body) {
        // Built the same way as queryFare; the request classes decide what differs in the query
        // and the body.
        return RxHttp.postJson(url)
                .addAllQuery(query)
                .addAll(body.toString())
                .asString();
    }
}
