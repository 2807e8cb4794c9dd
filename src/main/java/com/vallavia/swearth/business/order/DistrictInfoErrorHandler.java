/*
 * Wraps an IDistrictListener as an OnError: onError passes that stored listener together with the
 * ErrorInfo to OrderServiceManager._lambda$processGetDistrictInfo$13, leaving all handling of the
 * failure to that method.
 */
package com.vallavia.swearth.business.order;

import com.vallavia.http.ErrorInfo;
import com.vallavia.http.OnError;
import com.vallavia.swearth.business.order.listener.IDistrictListener;

public final class DistrictInfoErrorHandler implements OnError {

    private final IDistrictListener listener;

    public DistrictInfoErrorHandler(IDistrictListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(ErrorInfo error) throws Exception {
        OrderServiceManager._lambda$processGetDistrictInfo$13(listener, error);
    }
}
