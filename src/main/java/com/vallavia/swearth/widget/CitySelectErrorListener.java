package com.vallavia.swearth.widget;

import com.vallavia.http.ErrorInfo;
import com.vallavia.http.OnError;

/**
 * Stateless singleton that forwards request errors to the city selection popup.
 */
public final class CitySelectErrorListener implements OnError {
    public final static CitySelectErrorListener INSTANCE = new CitySelectErrorListener();

    private CitySelectErrorListener() {}

    @Override
    public final void onError(ErrorInfo e) throws Exception {
        CitySelectPopup.onGetDataListError(e);
    }
}
