/*
 * Reports order creation: success passes no data, failure passes a code and a message.
 */
package com.vallavia.swearth.business.order.listener;

/**
 * 创建订单回调：成功时订单号已写入 OrderData
 */
public interface IOrderListener {
    void onCreateOrderSuccess();

    void onCreateOrderFailed(int retCode, String retMsg);
}
