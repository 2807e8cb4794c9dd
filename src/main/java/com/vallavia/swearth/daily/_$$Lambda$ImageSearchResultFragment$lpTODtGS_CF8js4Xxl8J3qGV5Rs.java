/*
 * Stateless OnError handler that forwards each ErrorInfo to
 * ImageSearchResultFragment._lambda$newSubscribeForOrder$9.
 */
package com.vallavia.swearth.daily;

import com.vallavia.http.ErrorInfo;
import com.vallavia.http.OnError;

public final /* synthetic */ class _$$Lambda$ImageSearchResultFragment$lpTODtGS_CF8js4Xxl8J3qGV5Rs implements OnError {
    /**
     * The shared singleton is created when the class is initialised. It holds no fields, so
     * reusing it across calls is harmless.
     */
    public static final /* synthetic */ _$$Lambda$ImageSearchResultFragment$lpTODtGS_CF8js4Xxl8J3qGV5Rs INSTANCE = new _$$Lambda$ImageSearchResultFragment$lpTODtGS_CF8js4Xxl8J3qGV5Rs();

    private /* synthetic */ _$$Lambda$ImageSearchResultFragment$lpTODtGS_CF8js4Xxl8J3qGV5Rs() {
    }

    @Override // com.vallavia.http.OnError
    public final void onError(ErrorInfo errorInfo) throws Exception {
        ImageSearchResultFragment._lambda$newSubscribeForOrder$9(errorInfo);
    }
}
