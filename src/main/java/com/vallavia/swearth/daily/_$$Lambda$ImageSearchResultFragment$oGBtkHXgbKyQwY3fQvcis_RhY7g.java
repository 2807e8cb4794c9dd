/*
 * Stateless OnError handler that forwards each ErrorInfo to
 * ImageSearchResultFragment._lambda$newDeleteSubscribe$15.
 */
package com.vallavia.swearth.daily;

import com.vallavia.http.ErrorInfo;
import com.vallavia.http.OnError;

public final /* synthetic */ class _$$Lambda$ImageSearchResultFragment$oGBtkHXgbKyQwY3fQvcis_RhY7g implements OnError {
    public static final /* synthetic */ _$$Lambda$ImageSearchResultFragment$oGBtkHXgbKyQwY3fQvcis_RhY7g INSTANCE = new _$$Lambda$ImageSearchResultFragment$oGBtkHXgbKyQwY3fQvcis_RhY7g();

    private /* synthetic */ _$$Lambda$ImageSearchResultFragment$oGBtkHXgbKyQwY3fQvcis_RhY7g() {
    }

    @Override // com.vallavia.http.OnError
    public final void onError(ErrorInfo errorInfo) throws Exception {
        // The call is static, so the handler needs no reference to a fragment instance. Exceptions
        // propagate to whoever invoked onError.
        ImageSearchResultFragment._lambda$newDeleteSubscribe$15(errorInfo);
    }
}
