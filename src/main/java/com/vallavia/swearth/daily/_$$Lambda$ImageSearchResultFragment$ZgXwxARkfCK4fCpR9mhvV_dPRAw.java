/*
 * Stateless OnError handler that passes each ErrorInfo straight to
 * ImageSearchResultFragment._lambda$doSubscribe$5.
 */
package com.vallavia.swearth.daily;

import com.vallavia.http.ErrorInfo;
import com.vallavia.http.OnError;

public final /* synthetic */ class _$$Lambda$ImageSearchResultFragment$ZgXwxARkfCK4fCpR9mhvV_dPRAw implements OnError {
    public static final /* synthetic */ _$$Lambda$ImageSearchResultFragment$ZgXwxARkfCK4fCpR9mhvV_dPRAw INSTANCE = new _$$Lambda$ImageSearchResultFragment$ZgXwxARkfCK4fCpR9mhvV_dPRAw();

    /**
     * The constructor is private so that INSTANCE stays the only object of this class. The handler
     * holds no state that would need separate copies.
     */
    private /* synthetic */ _$$Lambda$ImageSearchResultFragment$ZgXwxARkfCK4fCpR9mhvV_dPRAw() {
    }

    @Override // com.vallavia.http.OnError
    public final void onError(ErrorInfo errorInfo) throws Exception {
        ImageSearchResultFragment._lambda$doSubscribe$5(errorInfo);
    }
}
