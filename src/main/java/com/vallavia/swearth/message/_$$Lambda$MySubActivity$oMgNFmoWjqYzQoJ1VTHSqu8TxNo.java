/*
 * Adapts MySubActivity's static _lambda$getSubscribeBoundary$3 to OnError, forwarding each
 * ErrorInfo unchanged.
 */
package com.vallavia.swearth.message;

import com.vallavia.http.ErrorInfo;
import com.vallavia.http.OnError;

public final class _$$Lambda$MySubActivity$oMgNFmoWjqYzQoJ1VTHSqu8TxNo implements OnError {
    /**
     * Single shared instance: the class holds no state and its constructor is private, so every
     * caller reuses this one.
     */
    public static final _$$Lambda$MySubActivity$oMgNFmoWjqYzQoJ1VTHSqu8TxNo INSTANCE = new _$$Lambda$MySubActivity$oMgNFmoWjqYzQoJ1VTHSqu8TxNo();

    private _$$Lambda$MySubActivity$oMgNFmoWjqYzQoJ1VTHSqu8TxNo() {
    }

    @Override
    public final void onError(ErrorInfo errorInfo) throws Exception {
        MySubActivity._lambda$getSubscribeBoundary$3(errorInfo);
    }
}
