/*
 * Stateless OnError reached through the shared INSTANCE, since the constructor is private; onError
 * forwards only the ErrorInfo to OrderServiceManager._lambda$processDeleteOrderAreaNotPay$9, with
 * no listener involved.
 */
package com.vallavia.swearth.business.order;

import com.vallavia.http.ErrorInfo;
import com.vallavia.http.OnError;

public final class DeleteOrderAreaNotPayErrorHandler implements OnError {

    private DeleteOrderAreaNotPayErrorHandler() {
    }

    public static final DeleteOrderAreaNotPayErrorHandler INSTANCE = new DeleteOrderAreaNotPayErrorHandler();

    @Override
    public void onError(ErrorInfo error) throws Exception {
        OrderServiceManager._lambda$processDeleteOrderAreaNotPay$9(error);
    }
}
