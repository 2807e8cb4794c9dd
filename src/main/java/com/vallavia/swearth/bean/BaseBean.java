package com.vallavia.swearth.bean;

/**
 * Fields every answer of the user service carries: status is "$SUCCESS" when the call
 * worked, otherwise an error status such as "$ERROR_UNIQUE_CHECK_FAIL", with message telling why.
 */
public class BaseBean {

    /**
     * Compare the whole string, leading "$" included, against "$SUCCESS".
     */
    private String status;
    private String message;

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
}
