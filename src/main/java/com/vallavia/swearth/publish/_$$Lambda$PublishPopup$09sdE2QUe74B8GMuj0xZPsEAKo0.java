/*
 * Stateless OnError whose onError passes the ErrorInfo straight to the static
 * PublishPopup._lambda$savePublish$1; it holds no fields and the constructor is private, so it is
 * reached only through the single INSTANCE.
 */
package com.vallavia.swearth.publish;

import com.vallavia.http.ErrorInfo;
import com.vallavia.http.OnError;

/* compiled from: lambda */
public final /* synthetic */ class _$$Lambda$PublishPopup$09sdE2QUe74B8GMuj0xZPsEAKo0 implements OnError {
    public static final /* synthetic */ _$$Lambda$PublishPopup$09sdE2QUe74B8GMuj0xZPsEAKo0 INSTANCE = new _$$Lambda$PublishPopup$09sdE2QUe74B8GMuj0xZPsEAKo0();

    private /* synthetic */ _$$Lambda$PublishPopup$09sdE2QUe74B8GMuj0xZPsEAKo0() {
    }

    @Override
    public final void onError(ErrorInfo errorInfo) throws Exception {
        PublishPopup._lambda$savePublish$1(errorInfo);
    }
}
