package com.vallavia.swearth.biz.pay;

import android.app.Activity;

import com.vallavia.swearth.biz.pay.data.PayData;
import com.vallavia.swearth.biz.pay.listener.ICreatePayListener;
import com.vallavia.swearth.biz.pay.listener.IPayStateListener;

/**
 * Entry point for the payment flow. Create an order first, then pass its charge info to invokePay,
 * then query its state. The create and query calls report back asynchronously.
 */
public interface PayManager {
    /**
     * 创建支付订单
     * @param data 构建支付订单的关键数据
     * @param listener 异步创建订单的回调
     */
    void createPay(PayData data, ICreatePayListener listener);

    /**
     * 拉起第三方付款APP，同时传递支付凭证(ChargeInfo)
     * @param activity 用于用户选择付款途径
     * @param chargeInfo PingPlusPlus支付凭证
     */
    void invokePay(Activity activity, String chargeInfo);

    /**
     * 查询订单的支付状态
     * @param data 构建支付订单的关键数据
     * @param listener 异步查询订单状态的回调
     */
    void queryPayState(PayData data, IPayStateListener listener);
}
