/*
 * Adapts MySubActivity's static _lambda$getMessageNotice$7 to OnError, forwarding each ErrorInfo
 * unchanged.
 */
package com.vallavia.swearth.message;

import com.vallavia.http.ErrorInfo;
import com.vallavia.http.OnError;

public final class _$$Lambda$MySubActivity$lRLoIXnSaZsk5u41Jq1kn83Gu90 implements OnError {
    /**
     * Single shared instance: the class holds no state and its constructor is private, so every
     * caller reuses this one.
     */
    public static final _$$Lambda$MySubActivity$lRLoIXnSaZsk5u41Jq1kn83Gu90 INSTANCE = new _$$Lambda$MySubActivity$lRLoIXnSaZsk5u41Jq1kn83Gu90();

    private _$$Lambda$MySubActivity$lRLoIXnSaZsk5u41Jq1kn83Gu90() {
    }

    @Override
    public final void onError(ErrorInfo errorInfo) throws Exception {
        MySubActivity._lambda$getMessageNotice$7(errorInfo);
    }
}
