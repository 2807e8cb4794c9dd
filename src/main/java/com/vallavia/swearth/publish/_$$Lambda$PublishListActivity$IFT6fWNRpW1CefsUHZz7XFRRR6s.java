/*
 * Adapts a PublishListActivity to the OnError callback: the constructor keeps the activity in f$0,
 * and each onError call forwards its ErrorInfo to that activity's onPublishListError.
 */
package com.vallavia.swearth.publish;

import com.vallavia.http.ErrorInfo;
import com.vallavia.http.OnError;

/* compiled from: lambda */
public final /* synthetic */ class _$$Lambda$PublishListActivity$IFT6fWNRpW1CefsUHZz7XFRRR6s implements OnError {
    public final /* synthetic */ PublishListActivity f$0;

    public /* synthetic */ _$$Lambda$PublishListActivity$IFT6fWNRpW1CefsUHZz7XFRRR6s(PublishListActivity publishListActivity) {
        this.f$0 = publishListActivity;
    }

    @Override
    public final void onError(ErrorInfo errorInfo) throws Exception {
        this.f$0.onPublishListError(errorInfo);
    }
}
