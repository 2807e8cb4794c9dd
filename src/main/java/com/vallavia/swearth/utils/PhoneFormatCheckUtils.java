/*
 * Checks phone numbers and vehicle plate strings against fixed regular expressions. isPhoneLegal
 * accepts a string that matches either the mainland pattern or the eight-digit pattern. Each
 * checker compiles its pattern on every call and returns false if compilation fails.
 */
package com.vallavia.swearth.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 手机号验证
 */
public class PhoneFormatCheckUtils {



    /**
     * 验证手机号是否有效
     */
    public static boolean isPhoneLegal(String phone) {
        return isChinaPhoneLegal(phone) || isHKPhoneLegal(phone);
    }

    /**
     * 验证手机格式
     */
    public static boolean isChinaPhoneLegal(String str)   {
        boolean isPhone = false;
        try{
            // 验证手机号
            String regex = "^((13[0-9])|(15[0-35-9])|(18[0235-9])|(17[0-8])|(147))\\d{8}$";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(str);
            isPhone = m.matches();
        }catch(PatternSyntaxException e) {
            e.printStackTrace();
        }
        return isPhone;
    }

    /**
     * 验证车牌
     */
    public static boolean isChinaCarNumber(String str)   {
        boolean isCarNumber = false;
        try{
            // 验证车牌号
            String regex = "^[A-Z]{1}[A-Z0-9]{5}$";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(str);
            isCarNumber = m.matches();
        }catch(PatternSyntaxException e) {
            e.printStackTrace();
        }
        return isCarNumber;
    }
    /**
     * 验证车牌(点动车牌)
     */
    public static boolean isChinaCarNumberDianDong(String str)   {
        boolean isCarNumber = false;
        try{
            // 验证车牌号
            String regex = "^[A-Z]{1}[A-Z0-9]{6}$";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(str);
            isCarNumber = m.matches();
        }catch(PatternSyntaxException e) {
            e.printStackTrace();
        }
        return isCarNumber;
    }

    /**
     * 验证港澳手机格式
     *
     * 5, 6, 8, 9开头的
     * @param str 待检测的字符串
     */

    public static boolean isHKPhoneLegal(String str)throws PatternSyntaxException{
        boolean isHKPhone=false;
        try{
            // 验证手机号
            String regex = "^(5|6|8|9)\\d{7}$";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(str);
            isHKPhone = m.matches();
        }catch(PatternSyntaxException e) {
            e.printStackTrace();
        }
        return isHKPhone;
    }
}
