/*
 * Stateless OnError handler that forwards each ErrorInfo to
 * ImageSearchResultFragment._lambda$deleteSubscribe$13.
 */
package com.vallavia.swearth.daily;

import com.vallavia.http.ErrorInfo;
import com.vallavia.http.OnError;

public final /* synthetic */ class _$$Lambda$ImageSearchResultFragment$pgbjdMU7iiNBdv4W_Hqnwg8Z0dU implements OnError {
    /**
     * A single shared instance with no fields. Every caller gets the same object, and every error
     * goes to the same static method.
     */
    public static final /* synthetic */ _$$Lambda$ImageSearchResultFragment$pgbjdMU7iiNBdv4W_Hqnwg8Z0dU INSTANCE = new _$$Lambda$ImageSearchResultFragment$pgbjdMU7iiNBdv4W_Hqnwg8Z0dU();

    private /* synthetic */ _$$Lambda$ImageSearchResultFragment$pgbjdMU7iiNBdv4W_Hqnwg8Z0dU() {
    }

    @Override // com.vallavia.http.OnError
    public final void onError(ErrorInfo errorInfo) throws Exception {
        ImageSearchResultFragment._lambda$deleteSubscribe$13(errorInfo);
    }
}
