/*
 * Stateless OnError used through the single INSTANCE field because the constructor is private;
 * each error is passed alone to OrderServiceManager._lambda$processGetDistrictBaseInfo$7.
 */
package com.vallavia.swearth.business.order;

import com.vallavia.http.ErrorInfo;
import com.vallavia.http.OnError;

public final class DistrictBaseInfoErrorHandler implements OnError {

    private DistrictBaseInfoErrorHandler() {
    }

    public static final DistrictBaseInfoErrorHandler INSTANCE = new DistrictBaseInfoErrorHandler();

    @Override
    public void onError(ErrorInfo error) throws Exception {
        OrderServiceManager._lambda$processGetDistrictBaseInfo$7(error);
    }
}
