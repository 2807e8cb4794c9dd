/*
 * Adapts MySubActivity's static _lambda$getMessageList$5 to OnError, forwarding each ErrorInfo
 * unchanged.
 */
package com.vallavia.swearth.message;

import com.vallavia.http.ErrorInfo;
import com.vallavia.http.OnError;

public final class _$$Lambda$MySubActivity$Snnj33iPCZnx3sVI_9wcS5znpDo implements OnError {
    /**
     * Single shared instance: the class holds no state and its constructor is private, so every
     * caller reuses this one.
     */
    public static final _$$Lambda$MySubActivity$Snnj33iPCZnx3sVI_9wcS5znpDo INSTANCE = new _$$Lambda$MySubActivity$Snnj33iPCZnx3sVI_9wcS5znpDo();

    private _$$Lambda$MySubActivity$Snnj33iPCZnx3sVI_9wcS5znpDo() {
    }

    @Override
    public final void onError(ErrorInfo errorInfo) throws Exception {
        MySubActivity._lambda$getMessageList$5(errorInfo);
    }
}
