/*
 * Stateless OnError handler that forwards every ErrorInfo it receives to
 * ImageSearchResultFragment._lambda$getData$1 and adds no handling of its own.
 */
package com.vallavia.swearth.daily;

import com.vallavia.http.ErrorInfo;
import com.vallavia.http.OnError;

public final /* synthetic */ class _$$Lambda$ImageSearchResultFragment$CkGLUn4Pr7RyrQkS_XiHCD7OndU implements OnError {
    public static final /* synthetic */ _$$Lambda$ImageSearchResultFragment$CkGLUn4Pr7RyrQkS_XiHCD7OndU INSTANCE = new _$$Lambda$ImageSearchResultFragment$CkGLUn4Pr7RyrQkS_XiHCD7OndU();

    private /* synthetic */ _$$Lambda$ImageSearchResultFragment$CkGLUn4Pr7RyrQkS_XiHCD7OndU() {
    }

    @Override // com.vallavia.http.OnError
    public final void onError(ErrorInfo errorInfo) throws Exception {
        // Exceptions from the static target are not caught here. They propagate through the throws
        // Exception clause on onError.
        ImageSearchResultFragment._lambda$getData$1(errorInfo);
    }
}
