/*
 * Singleton OnError with a private constructor, used through INSTANCE; onError hands the
 * ErrorInfo, without any listener, to OrderServiceManager._lambda$processGetProductInfo$5.
 */
package com.vallavia.swearth.business.order;

import com.vallavia.http.ErrorInfo;
import com.vallavia.http.OnError;

public final class ProductInfoErrorHandler implements OnError {

    private ProductInfoErrorHandler() {
    }

    public static final ProductInfoErrorHandler INSTANCE = new ProductInfoErrorHandler();

    @Override
    public void onError(ErrorInfo error) throws Exception {
        OrderServiceManager._lambda$processGetProductInfo$5(error);
    }
}
