/*
 * Stateless OnError reached through the shared INSTANCE, since the constructor is private; onError
 * forwards only the ErrorInfo to OrderServiceManager._lambda$processDeleteOrderFlowNotPay$11, with
 * no listener involved.
 */
package com.vallavia.swearth.business.order;

import com.vallavia.http.ErrorInfo;
import com.vallavia.http.OnError;

public final class DeleteOrderFlowNotPayErrorHandler implements OnError {

    private DeleteOrderFlowNotPayErrorHandler() {
    }

    public static final DeleteOrderFlowNotPayErrorHandler INSTANCE = new DeleteOrderFlowNotPayErrorHandler();

    @Override
    public void onError(ErrorInfo error) throws Exception {
        OrderServiceManager._lambda$processDeleteOrderFlowNotPay$11(error);
    }
}
