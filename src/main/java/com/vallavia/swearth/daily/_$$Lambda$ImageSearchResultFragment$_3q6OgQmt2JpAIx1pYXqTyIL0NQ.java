/*
 * Stateless OnError handler that hands each ErrorInfo to
 * ImageSearchResultFragment._lambda$uploadMyAreaGeojson$3 without inspecting it.
 */
package com.vallavia.swearth.daily;

import com.vallavia.http.ErrorInfo;
import com.vallavia.http.OnError;

public final /* synthetic */ class _$$Lambda$ImageSearchResultFragment$_3q6OgQmt2JpAIx1pYXqTyIL0NQ implements OnError {
    public static final /* synthetic */ _$$Lambda$ImageSearchResultFragment$_3q6OgQmt2JpAIx1pYXqTyIL0NQ INSTANCE = new _$$Lambda$ImageSearchResultFragment$_3q6OgQmt2JpAIx1pYXqTyIL0NQ();

    private /* synthetic */ _$$Lambda$ImageSearchResultFragment$_3q6OgQmt2JpAIx1pYXqTyIL0NQ() {
    }

    @Override // com.vallavia.http.OnError
    public final void onError(ErrorInfo errorInfo) throws Exception {
        // Delegation is the whole behaviour. Any change to how these errors are handled belongs in
        // the static target, not here.
        ImageSearchResultFragment._lambda$uploadMyAreaGeojson$3(errorInfo);
    }
}
