/*
 * Adapts an IGetOrderListListener to the OnError callback: onError hands the listener given at
 * construction and the incoming ErrorInfo to
 * OrderServiceManager._lambda$processGetBuyOrderAreaList$17, which decides what happens with them.
 */
package com.vallavia.swearth.business.order;

import com.vallavia.http.ErrorInfo;
import com.vallavia.http.OnError;
import com.vallavia.swearth.business.order.listener.IGetOrderListListener;

public final class BuyOrderAreaListErrorHandler implements OnError {

    private final IGetOrderListListener listener;

    public BuyOrderAreaListErrorHandler(IGetOrderListListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(ErrorInfo error) throws Exception {
        OrderServiceManager._lambda$processGetBuyOrderAreaList$17(listener, error);
    }
}
