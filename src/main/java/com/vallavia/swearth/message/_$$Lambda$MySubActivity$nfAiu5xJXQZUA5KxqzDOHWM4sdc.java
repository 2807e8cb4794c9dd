/*
 * Adapts MySubActivity's static _lambda$getNewDataManagerList$11 to OnError, forwarding each
 * ErrorInfo unchanged.
 */
package com.vallavia.swearth.message;

import com.vallavia.http.ErrorInfo;
import com.vallavia.http.OnError;

public final class _$$Lambda$MySubActivity$nfAiu5xJXQZUA5KxqzDOHWM4sdc implements OnError {
    /**
     * Single shared instance: the class holds no state and its constructor is private, so every
     * caller reuses this one.
     */
    public static final _$$Lambda$MySubActivity$nfAiu5xJXQZUA5KxqzDOHWM4sdc INSTANCE = new _$$Lambda$MySubActivity$nfAiu5xJXQZUA5KxqzDOHWM4sdc();

    private _$$Lambda$MySubActivity$nfAiu5xJXQZUA5KxqzDOHWM4sdc() {
    }

    @Override
    public final void onError(ErrorInfo errorInfo) throws Exception {
        MySubActivity._lambda$getNewDataManagerList$11(errorInfo);
    }
}
