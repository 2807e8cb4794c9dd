package com.vallavia.swearth.biz.pay.listener;

/**
 * 支付状态监听接口
 */
public interface IPayStateListener {
    /**
     * 支付成功
     */
    void onPaySuccess();

    /**
     * 支付失败
     */
    void onPayFailed(int code, String channel, String errorMsg);

    /**
     * 支付状态无效
     */
    void onPayStateInvalid();
}
