/*
 * Stateless OnError that forwards each ErrorInfo to the static
 * PublishListActivity.onDeletePublishError; since it holds no fields and the constructor is
 * private, INSTANCE is the only object and it can be shared by any number of callers.
 */
package com.vallavia.swearth.publish;

import com.vallavia.http.ErrorInfo;
import com.vallavia.http.OnError;

/* compiled from: lambda */
public final /* synthetic */ class _$$Lambda$PublishListActivity$jUHEWsebeBp2NsMDAp6YkHvoYks implements OnError {
    public static final /* synthetic */ _$$Lambda$PublishListActivity$jUHEWsebeBp2NsMDAp6YkHvoYks INSTANCE = new _$$Lambda$PublishListActivity$jUHEWsebeBp2NsMDAp6YkHvoYks();

    private /* synthetic */ _$$Lambda$PublishListActivity$jUHEWsebeBp2NsMDAp6YkHvoYks() {
    }

    @Override
    public final void onError(ErrorInfo errorInfo) throws Exception {
        PublishListActivity.onDeletePublishError(errorInfo);
    }
}
