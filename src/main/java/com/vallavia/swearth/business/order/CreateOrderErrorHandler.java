/*
 * Bridges an IOrderListener to OnError: the listener captured by the constructor travels with each
 * ErrorInfo into OrderServiceManager._lambda$processCreateOrder$1, where the failure is handled.
 */
package com.vallavia.swearth.business.order;

import com.vallavia.http.ErrorInfo;
import com.vallavia.http.OnError;
import com.vallavia.swearth.business.order.listener.IOrderListener;

public final class CreateOrderErrorHandler implements OnError {

    private final IOrderListener listener;

    public CreateOrderErrorHandler(IOrderListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(ErrorInfo error) throws Exception {
        OrderServiceManager._lambda$processCreateOrder$1(listener, error);
    }
}
