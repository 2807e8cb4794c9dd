/*
 * Converts text to and from Base64 over its UTF-8 bytes using Android's Base64 with NO_WRAP, so
 * output is one unbroken line; null or empty input gives an empty string in both directions.
 */
package com.talrirex.minemap.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Utils {


    public static String encodeWord(String word) throws UnsupportedEncodingException{
        if (!TextUtils.isEmpty(word)){
            return Base64.encodeToString(word.getBytes("utf-8"),Base64.NO_WRAP);
        }else {
            return "";
        }
    }

    public static String decodeWord(String code) throws UnsupportedEncodingException{
        if (!TextUtils.isEmpty(code)){
            return new String(Base64.decode(code,Base64.NO_WRAP),"utf-8");
        }else {
            return "";
        }
    }


}
