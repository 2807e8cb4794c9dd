/*
 * Adapts an IGetOrderListListener to the OnError callback: onError passes the listener kept from
 * the constructor, along with each ErrorInfo, to
 * OrderServiceManager._lambda$processGetBuyOrderFlowList$15, which does all further handling.
 */
package com.vallavia.swearth.business.order;

import com.vallavia.http.ErrorInfo;
import com.vallavia.http.OnError;
import com.vallavia.swearth.business.order.listener.IGetOrderListListener;

public final class BuyOrderFlowListErrorHandler implements OnError {

    private final IGetOrderListListener listener;

    public BuyOrderFlowListErrorHandler(IGetOrderListListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(ErrorInfo error) throws Exception {
        OrderServiceManager._lambda$processGetBuyOrderFlowList$15(listener, error);
    }
}
