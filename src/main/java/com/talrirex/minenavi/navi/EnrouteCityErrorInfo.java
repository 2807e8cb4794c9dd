/*
 * Pairs an error code from EnrouteCityError with a message text; both fields can be changed
 * through setters after construction.
 */
package com.talrirex.minenavi.navi;

class EnrouteCityErrorInfo {

    public static class EnrouteCityError {
        /**
         * Possible errorCode values, with succ equal to 0 and the others positive.
         */
        public static final int succ = 0;
        public static final int methodNotSupported = 1;
        public static final int paramError = 2;
        public static final int routingDataNotSupported = 3;
        public static final int sameOriginDest = 4;
        public static final int routeFailed = 5;
        public static final int missingData = 6;
        public static final int needNotRequest = 101;
        public static final int noResponse = 102;
        public static final int responseDataError = 102;
    }

    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorText() {
        return errorText;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    private String errorText;

    public EnrouteCityErrorInfo(int errorCode, String errorText) {
        this.errorCode = errorCode;
        this.errorText = errorText;
    }

    @Override
    public String toString() {
        // Builds a one-line description with the text in single quotes, for logging.
        String sb = "EnrouteCityErrorInfo{" + "errorCode=" + errorCode +
                ", errorText='" + errorText + '\'' +
                '}';
        return sb;
    }
}
