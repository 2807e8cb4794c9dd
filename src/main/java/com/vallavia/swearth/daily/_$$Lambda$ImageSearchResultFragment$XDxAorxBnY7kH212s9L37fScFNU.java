/*
 * Stateless OnError handler that passes each ErrorInfo, unchanged, to
 * ImageSearchResultFragment._lambda$getSubscribeInfo$11.
 */
package com.vallavia.swearth.daily;

import com.vallavia.http.ErrorInfo;
import com.vallavia.http.OnError;

public final /* synthetic */ class _$$Lambda$ImageSearchResultFragment$XDxAorxBnY7kH212s9L37fScFNU implements OnError {
    public static final /* synthetic */ _$$Lambda$ImageSearchResultFragment$XDxAorxBnY7kH212s9L37fScFNU INSTANCE = new _$$Lambda$ImageSearchResultFragment$XDxAorxBnY7kH212s9L37fScFNU();

    private /* synthetic */ _$$Lambda$ImageSearchResultFragment$XDxAorxBnY7kH212s9L37fScFNU() {
    }

    @Override // com.vallavia.http.OnError
    public final void onError(ErrorInfo errorInfo) throws Exception {
        // The ErrorInfo is passed on exactly as received, including null. Anything the target
        // throws escapes through the declared throws Exception.
        ImageSearchResultFragment._lambda$getSubscribeInfo$11(errorInfo);
    }
}
