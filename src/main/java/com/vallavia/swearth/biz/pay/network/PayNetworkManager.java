/*
 * Builds the two RxHttp calls of the pay flow, a JSON POST that creates a payment and a GET that
 * reads its state, and hands each back as an Observable of the raw response text.
 */
package com.vallavia.swearth.biz.pay.network;

import io.reactivex.rxjava3.core.Observable;

import org.json.JSONObject;

import rxhttp.RxHttp;

/**
 * 支付网络请求类
 */
public class PayNetworkManager {

    /**
     * 发起请求，支付
     * @param url 请求Url
     * @param param 请求JSON参数
     * @return 请求Observable对象
     */
    public static Observable<String> createPay(String url, JSONObject param) {
        return RxHttp.postJson(url)
                .addAll(param.toString())
                .asString();
    }

    /**
     * 查询支付状态
     */
    public static Observable<String> queryPayState(String url) {
        return RxHttp.get(url)
                .asString();
    }
}
