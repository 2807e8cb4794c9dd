/*
 * Null-or-zero-length check; a string of only spaces counts as not empty.
 */
package com.vallavia.swearth.utils;

public class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
