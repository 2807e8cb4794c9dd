package com.vallavia.swearth.business.order.listener;

/**
 * 删除未支付订单回调：result 表示是否删除成功，msg 为服务端返回的 result 内容
 */
public interface IOrderDeleteListener {
    /**
     * One callback covers both outcomes; check result before using msg.
     */
    void onDeleteOrderResult(boolean result, String msg);
}
