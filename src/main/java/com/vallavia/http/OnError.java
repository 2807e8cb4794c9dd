/*
 * Adapts RxJava's Throwable consumer so that callers handle errors as ErrorInfo, wrapping each
 * throwable before onError.
 */
package com.vallavia.http;

import io.reactivex.rxjava3.functions.Consumer;

public interface OnError extends Consumer<Throwable> {
    @Override
    default void accept(Throwable throwable) throws Exception {
        onError(new ErrorInfo(throwable));
    }

    void onError(ErrorInfo error) throws Exception;

}
