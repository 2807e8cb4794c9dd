/*
 * Implements the HTTP OnError callback by writing the error code and message to the error log; the
 * private constructor leaves INSTANCE as the only instance.
 */
package com.vallavia.swearth.widget;

import com.vallavia.http.ErrorInfo;
import com.vallavia.http.OnError;
import com.vallavia.swearth.utils.ILog;

/**
 * Stateless singleton that logs the city selection popup's request errors.
 */
public final class CitySelectErrorListener implements OnError {
    public final static CitySelectErrorListener INSTANCE = new CitySelectErrorListener();

    private CitySelectErrorListener() {}

    @Override
    public final void onError(ErrorInfo e) throws Exception {
        ILog.e(e.getErrorCode() + ",  " + e.getErrorMsg());
    }
}
