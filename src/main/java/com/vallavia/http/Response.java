package com.vallavia.http;

/**
 * The envelope every API answer comes in: a status string ("$SUCCESS" when the call worked), the
 * server message, and the payload under result. ResponseParser unwraps it.
 */
public class Response<T> {

    /**
     * A string, so compare it with equals, not ==.
     */
    private String status;
    private String message;
    private T result;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
