/*
 * Converts text to and from Base64 of its UTF-8 bytes with no line breaks; encoding gives an empty
 * string whenever Tools.isStringValid rejects the word.
 */
package com.talrirex.minenavi.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Util {
    public static String encodeWord(String word) throws UnsupportedEncodingException {
        if(Tools.isStringValid(word)){
           return Base64.encodeToString(word.getBytes("utf-8"), Base64.NO_WRAP);
        }else{
            return "";
        }
    }

    public static String decodeWord(String word) throws UnsupportedEncodingException {
        return new String(Base64.decode(word, Base64.NO_WRAP), "utf-8");
    }
}
