/*
 * Carries an IFareListener into error handling: onError forwards the listener stored at
 * construction and the ErrorInfo to OrderServiceManager._lambda$processQueryFare$3 for all further
 * processing.
 */
package com.vallavia.swearth.business.order;

import com.vallavia.http.ErrorInfo;
import com.vallavia.http.OnError;
import com.vallavia.swearth.business.order.listener.IFareListener;

public final class QueryFareErrorHandler implements OnError {

    private final IFareListener listener;

    public QueryFareErrorHandler(IFareListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(ErrorInfo error) throws Exception {
        OrderServiceManager._lambda$processQueryFare$3(listener, error);
    }
}
