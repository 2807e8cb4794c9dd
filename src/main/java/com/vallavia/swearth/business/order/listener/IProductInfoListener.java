/*
 * Single no-argument callback; readers fetch the updated product data themselves.
 */
package com.vallavia.swearth.business.order.listener;

/**
 * 产品信息查询回调：ProductInfoData 已就地更新后调用
 */
public interface IProductInfoListener {
    void onProductInfoUpdate();
}
