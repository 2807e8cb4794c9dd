/*
 * Stores the error code exactly as passed, in a public mutable field.
 */
package com.talrirex.minenavi.poiquery;

/**
 * 离线逆地理编码失败时底层给出的错误码
 */
public class ReverseGeocodeErrorInfo {
    public int errorCode;

    public ReverseGeocodeErrorInfo(int errorCode) {
        this.errorCode = errorCode;
    }
}
