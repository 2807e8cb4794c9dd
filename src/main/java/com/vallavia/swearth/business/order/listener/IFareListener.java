/*
 * Reports a fare query: success passes no data, failure passes a code and a message.
 */
package com.vallavia.swearth.business.order.listener;

/**
 * 询价回调：成功时 OrderData 的金额、面积等已就地更新
 */
public interface IFareListener {
    void onGetFareSuccess();

    void onGetFareFailed(int retCode, String retMsg);
}
