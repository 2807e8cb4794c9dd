/*
 * Reports an order list query: success passes raw text to parse, failure passes a code and a
 * message.
 */
package com.vallavia.swearth.business.order.listener;

/**
 * 已购订单列表回调：成功时传回服务端的原始JSON文本
 */
public interface IGetOrderListListener {
    void oneSuccess(String res);

    void onFailed(int code, String msg);
}
