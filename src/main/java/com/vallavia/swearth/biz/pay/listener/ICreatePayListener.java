package com.vallavia.swearth.biz.pay.listener;

/**
 * 创建支付请求监听接口
 */
public interface ICreatePayListener {
    /**
     * 创建订单成功会通知
     */
    void onPayCreate();
}
