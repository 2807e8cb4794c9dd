/*
 * Holds a mobile-number pattern check and an MD5 hex digest helper.
 */
package com.vallavia.swearth.utils;

import java.security.MessageDigest;
import java.util.regex.Pattern;

public class ToolUtils {

    /**
     * Exactly 11 digits: "13000000000" matches, while 10 or 12 digits, or a second digit of 0 to
     * 2, do not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private ToolUtils() {
    }

    /**
     * 是否为手机号：1 开头、第二位 3-9 的 11 位数字
     */
    public static boolean isMobile(String number) {
        return number != null && MOBILE.matcher(number).matches();
    }

    /**
     * 字符串MD5加密，小写十六进制
     */
    public static String stringMD5(String input) {
        try {
            // getBytes uses the platform default charset, so non-ASCII input is hashed in that
            // encoding.
            byte[] md5Bytes = MessageDigest.getInstance("MD5").digest(input.getBytes());
            StringBuilder hexValue = new StringBuilder();
            for (byte b : md5Bytes) {
                int val = b & 0xff;
                // A leading zero keeps every byte at two hex digits, so byte 0x0a becomes "0a" and
                // the result is always 32 characters.
                if (val < 16) {
                    hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(val));
            }
            return hexValue.toString();
        } catch (Exception e) {
            // Any failure, including a null input, returns an empty string.
            return "";
        }
    }
}
