// Stands in for RxHttp's rxhttp.wrapper.exception.ParseException (library not served by any registry).
package rxhttp.wrapper.exception;

import java.io.IOException;

import okhttp3.Response;

/** A response that arrived but did not hold what was asked for: an error code and message. */
public class ParseException extends IOException {

    private final String errorCode;
    private final String requestUrl;

    public ParseException(String code, String message, Response response) {
        super(message);
        this.errorCode = code;
        this.requestUrl = response == null ? null : response.request().url().toString();
    }

    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return getClass().getName() + ": code=" + errorCode + ", " + getMessage() + " (" + requestUrl + ")";
    }
}
