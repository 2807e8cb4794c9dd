/*
 * Stores the code and message exactly as passed, in public mutable fields.
 */
package com.talrirex.minenavi.poiquery;

/**
 * 离线检索失败时底层给出的错误码和信息
 */
public class PoiSearchErrorInfo {
    public int code;
    public String info;

    public PoiSearchErrorInfo(int code, String info) {
        this.code = code;
        this.info = info;
    }
}
