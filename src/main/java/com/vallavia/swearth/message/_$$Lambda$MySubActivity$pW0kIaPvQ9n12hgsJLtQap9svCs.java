/*
 * Adapts MySubActivity's static _lambda$getActivityList$1 to OnError, forwarding each ErrorInfo
 * unchanged.
 */
package com.vallavia.swearth.message;

import com.vallavia.http.ErrorInfo;
import com.vallavia.http.OnError;

public final class _$$Lambda$MySubActivity$pW0kIaPvQ9n12hgsJLtQap9svCs implements OnError {
    /**
     * Single shared instance: the class holds no state and its constructor is private, so every
     * caller reuses this one.
     */
    public static final _$$Lambda$MySubActivity$pW0kIaPvQ9n12hgsJLtQap9svCs INSTANCE = new _$$Lambda$MySubActivity$pW0kIaPvQ9n12hgsJLtQap9svCs();

    private _$$Lambda$MySubActivity$pW0kIaPvQ9n12hgsJLtQap9svCs() {
    }

    @Override
    public final void onError(ErrorInfo errorInfo) throws Exception {
        MySubActivity._lambda$getActivityList$1(errorInfo);
    }
}
