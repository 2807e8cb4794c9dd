package com.vallavia.http;

import rxhttp.wrapper.exception.ParseException;

/**
 * What an OnError handler receives: the code and message of a failed request. A ParseException
 * from ResponseParser carries the server's message; any other failure (no network, timeout)
 * gives code -1 and the exception's own message.
 */
public class ErrorInfo {

    private int errorCode = -1;
    private String errorMsg;

    public ErrorInfo(Throwable throwable) {
        if (throwable instanceof ParseException) {
            try {
                // A null or non-numeric code throws NumberFormatException and leaves errorCode at
                // -1.
                errorCode = Integer.parseInt(((ParseException) throwable).getErrorCode());
            } catch (NumberFormatException ignored) {
            }
        }
        // May be null; callers check before showing it.
        errorMsg = throwable.getMessage();
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
