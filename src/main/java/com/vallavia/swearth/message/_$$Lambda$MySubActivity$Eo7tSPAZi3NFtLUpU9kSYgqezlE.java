/*
 * Adapts MySubActivity's static _lambda$setReadFlg$9 to OnError, forwarding each ErrorInfo
 * unchanged.
 */
package com.vallavia.swearth.message;

import com.vallavia.http.ErrorInfo;
import com.vallavia.http.OnError;

public final class _$$Lambda$MySubActivity$Eo7tSPAZi3NFtLUpU9kSYgqezlE implements OnError {
    /**
     * Single shared instance: the class holds no state and its constructor is private, so every
     * caller reuses this one.
     */
    public static final _$$Lambda$MySubActivity$Eo7tSPAZi3NFtLUpU9kSYgqezlE INSTANCE = new _$$Lambda$MySubActivity$Eo7tSPAZi3NFtLUpU9kSYgqezlE();

    private _$$Lambda$MySubActivity$Eo7tSPAZi3NFtLUpU9kSYgqezlE() {
    }

    @Override
    public final void onError(ErrorInfo errorInfo) throws Exception {
        MySubActivity._lambda$setReadFlg$9(errorInfo);
    }
}
