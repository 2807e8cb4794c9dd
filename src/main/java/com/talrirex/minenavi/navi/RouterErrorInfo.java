/*
 * Carries a router error as an integer code plus an optional message of free text. The nested Type
 * class lists the known code values, from None at 0 to busRouteError at 19.
 */
package com.talrirex.minenavi.navi;

public class RouterErrorInfo
{
    public int errCode;
    public String additionalMessage;
    
    /**
     * The first two assignments set defaults that the next two replace straight away, so the
     * fields end up holding the arguments; errCode is not checked against the values in Type.
     */
    public RouterErrorInfo(final int errCode, final String additionalMessage) {
        this.errCode = 0;
        this.additionalMessage = null;
        this.errCode = errCode;
        this.additionalMessage = additionalMessage;
    }
    
    @Override
    public String toString() {
        return "RouterErrorInfo [errCode=" + this.errCode + ", additionalMessage=" + this.additionalMessage + "]";
    }
    
    /**
     * Type is an inner class used only for its constants, which are compile-time constants, so
     * read them as Type.None and so on without any instance.
     */
    public class Type
    {
        public static final int None = 0;
        public static final int OriDestTooNear = 1;
        public static final int SetOriFailed = 2;
        public static final int SetDestFailed = 3;
        public static final int ComputeFailed = 4;
        public static final int MissingSubfiles = 5;
        public static final int NotEnoughMemory = 6;
        public static final int NetworkError = 7;
        public static final int oriNoData = 8;
        public static final int destNoData = 9;
        public static final int waypointNoData = 10;
        public static final int oriAuthError = 11;
        public static final int destAuthError = 12;
        public static final int waypointAuthError = 13;
        public static final int illegalCall = 14;
        public static final int oriGuidMismatch = 15;
        public static final int destGuidMismatch = 16;
        public static final int waypointGuidMismatch = 17;
        public static final int baseDataInvalidOrMissing = 18;
        public static final int busRouteError = 19;
    }
}
