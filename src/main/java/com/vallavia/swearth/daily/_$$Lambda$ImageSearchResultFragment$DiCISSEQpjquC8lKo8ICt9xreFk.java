/*
 * Stateless OnError handler that forwards every ErrorInfo to
 * ImageSearchResultFragment._lambda$newSubscribe$7. It keeps no fields, so one instance can serve
 * all callers.
 */
package com.vallavia.swearth.daily;

import com.vallavia.http.ErrorInfo;
import com.vallavia.http.OnError;

public final /* synthetic */ class _$$Lambda$ImageSearchResultFragment$DiCISSEQpjquC8lKo8ICt9xreFk implements OnError {
    /**
     * This is the only instance, because the constructor below is private. Callers share it rather
     * than creating new handlers.
     */
    public static final /* synthetic */ _$$Lambda$ImageSearchResultFragment$DiCISSEQpjquC8lKo8ICt9xreFk INSTANCE = new _$$Lambda$ImageSearchResultFragment$DiCISSEQpjquC8lKo8ICt9xreFk();

    private /* synthetic */ _$$Lambda$ImageSearchResultFragment$DiCISSEQpjquC8lKo8ICt9xreFk() {
    }

    @Override // com.vallavia.http.OnError
    public final void onError(ErrorInfo errorInfo) throws Exception {
        ImageSearchResultFragment._lambda$newSubscribe$7(errorInfo);
    }
}
