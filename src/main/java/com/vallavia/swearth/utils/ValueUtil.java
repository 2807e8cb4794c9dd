/*
 * Stricter than StringUtils.isEmpty: trim drops leading and trailing whitespace, so "  " is not
 * valid.
 */
package com.vallavia.swearth.utils;

public class ValueUtil {

    private ValueUtil() {
    }

    /**
     * 字符串非空且不全为空白
     */
    public static boolean isStringValid(String str) {
        return str != null && str.trim().length() > 0;
    }
}
