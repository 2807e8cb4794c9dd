/*
 * Turns millisecond durations and metre distances into short display strings with Chinese unit
 * words, and a weekday list into a readable label. The distance formatters share one scheme. Below
 * 10 m the raw value is shown. Below 1000 m it is rounded to the nearest 10 m. Below 100 km it
 * shows kilometres with at most one decimal, and above that whole kilometres capped at 9999.
 * FormatDist and FormatDistForT use inOneAndHundredKM and moreHundredKM for the two kilometre
 * ranges, while FormatDistOnKM repeats the same rules inline without units. All methods are static
 * and keep no state.
 */
package com.vallavia.swearth.utils;

import com.vallavia.swearth.engine.value.Tuple;

import java.math.BigDecimal;

public class FormatUtil {

    /**
     * Counts whole hours and leftover whole minutes, dropping seconds: 5400000 ms is 5400 s, 1
     * hour and 30 minutes, so "1 小时 30 分钟". Under an hour only the minutes show, e.g. "30 分钟".
     */
    public static String FormatTime(long time) {
        int seconds = (int) (time/1000);
        int hours = seconds/3600;
        String text = "" + hours;
        int minutes = (seconds - hours*3600)/60;
        if(hours == 0){
            text = "" + minutes + " 分钟";
        }else {
            text += " 小时 " + minutes + " 分钟";
        }
        return text;
    }
    /**
     * Same arithmetic as FormatTime with tighter spacing, so 5400000 gives "1小时 30分钟".
     */
    public static String FormatTime2(long time) {
        int seconds = (int) (time/1000);
        int hours = seconds/3600;
        String text = "" + hours;
        int minutes = (seconds - hours*3600)/60;
        if(hours == 0){
            text = "" + minutes + "分钟";
        }else {
            text += "小时 " + minutes + "分钟";
        }
        return text;
    }
    /**
     * Same as FormatTime2 with no spaces at all, so 5400000 gives "1小时30分钟".
     */
    public static String FormatTime3(long time) {
        int seconds = (int) (time/1000);
        int hours = seconds/3600;
        String text = "" + hours;
        int minutes = (seconds - hours*3600)/60;
        if(hours == 0){
            text = "" + minutes + "分钟";
        }else {
            text += "小时" + minutes + "分钟";
        }
        return text;
    }
    /**
     * Builds clock-style hours:minutes with minutes padded to two digits: 3900000 ms is 3900 s, 1
     * hour and 5 minutes, so "1:05". Hours are not padded and can exceed 23.
     */
    public static String FormatTime00(long time) {
        int seconds = (int) (time/1000);
        int hours = seconds/3600;
        String text = "" + hours;
        int minutes = (seconds - hours*3600)/60;
        if(minutes < 10){
            text = "" + hours + ":0" + minutes;
        }else {
            text = "" + hours + ":" + minutes ;
        }
        return text;
    }
    /**
     * Gives total whole minutes, not minutes past the hour: 125000 ms is 125 s, so 2.
     */
    public static int FormatTimeToMinute(long time) {
        int seconds = (int) (time/1000);
        return seconds/60;
    }

    public static String FormatDistByKM(long dist){
        String text;
        // dist/100 is integer division, so this keeps only the hundreds-of-metres digit. For 3050
        // it gives 3000 % 1000 = 0 and prints "3". For 2560 it gives 500 and takes the rounding
        // path.
        float dist2 = ((dist/100)*100)%1000;
        if(dist2 == 0){
            text = "" + dist/1000;
        }else {
            BigDecimal bigDecimal = new BigDecimal((float) dist/1000);
            float t = 0;
            // Rounds half up to one decimal place, applied to the float quotient, so 2560 gives
            // 2.6.
            t = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            // A rounded value with no tenths prints as an integer: 2960 rounds 2.96 to 3.0 and
            // prints "3".
            if((t *10)%10==0){
                text = "" + (int)t;
            }else {
                text = "" + t;
            }
        }

        return text;
    }

    public static String FormatDistKm(long dist){
        // Reuses FormatDist and swaps its unit words, so 456 m prints "460m" and 2560 m prints
        // "2.6Km".
        return FormatDist(dist).replace("米","m").replace("公里","Km");
    }

    public static String FormatDistOnKM(long dist){
        String text;
        // Any value below 10, including zero and negatives, prints as "0.1".
        if (dist < 10) {
            text = "0.1";
        }else if(dist < 1000){
            // Rounds to the nearest 10 m before taking the tenth: 456 becomes 460 and prints
            // "0.4", while 995 becomes 1000 and prints "1".
            dist = (long) (Math.round((float)dist/10)*10);
            if(dist == 1000){
                text = "1";
            }else {
                text = "0." + (int) (dist /100);
            }

        }else if(dist < 100000){

            float dist2 = ((dist/100)*100)%1000;
            if(dist2 == 0){
                text = "" + dist/1000;
            }else {
                BigDecimal bigDecimal = new BigDecimal((float) dist/1000);
                float t = 0;
                t = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                if((t *10)%10==0){
                    text = "" + (int)t;
                }else {
                    text = "" + t;
                }
            }

        }else {
            // Rounds half up to whole kilometres and caps at 9999, so 123456 gives "123".
            long  km = Math.round((float)dist/1000);
            if(km >= 9999){
                km = 9999;
            }
            text = "" + km;
        }
        return text;
    }

    public static String FormatDist(long dist) {
        String text;

        // Zero is shown as 1 m rather than 0 m.
        if(dist==0){
            dist = 1;
        }
        if(dist < 10){
            text = "" + dist + "米";
        }else if(dist < 1000){
            // Rounds to the nearest 10 m, so 456 prints "460米". 995 rounds up to 1000 and switches
            // to "1公里".
            dist = (long) (Math.round((float)dist/10)*10);
            if(dist==1000){
                text = dist/1000 + "公里";
            }else {
                text =  dist  + "米";
            }

        }else if(dist < 100000){
            text = inOneAndHundredKM(dist);
        }else {
            text = moreHundredKM(dist);
        }
        return text;
    }

    /**
     * Returns the number and its unit word separately, using the same ranges as FormatDist but
     * without mapping 0 to 1. So 0 yields ("0", "米") and 2560 yields ("2.6", "公里").
     */
    public static Tuple.TwoTuple FormatDistForT(long dist) {
        String text ;
        String dan = "米" ;
        if(dist < 10){
            text = "" + dist ;
        }else if(dist < 1000){
            dist = (long) (Math.round((float)dist/10)*10);
            if(dist==1000){
                text = "1" ;
                dan = "公里";
            }else {
                text =  dist + "" ;
            }

        }else if(dist < 100000){
            text = inOneAndHundredKM(dist).replace("公里","");
            dan = "公里";
        }else {
            text = moreHundredKM(dist).replace("公里","");
            dan = "公里";
        }
        return new Tuple.TwoTuple<>(text,dan);
    }

    public static String inOneAndHundredKM(long dist){
        String text;
        float dist2 = ((dist/100)*100)%1000;
        if(dist2 == 0){
            text = dist/1000 + "公里";
        }else {
            BigDecimal bigDecimal = new BigDecimal((float) dist/1000);
            float t = 0;
            t = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            if((t *10)%10==0){
                text = (int)t + "公里";
            }else {
                text = t + "公里";
            }
        }
        return text;
    }

    public static String moreHundredKM(long dist){
        String text;
        long  km = Math.round((float)dist/1000);
        if(km >= 9999){
            km = 9999;
        }
        text = "" + km + "公里";
        return text;
    }

    /**
     * Maps a "|"-separated list of day numbers, 1 through 7 for Monday through Sunday, to a label.
     * Matching is on the exact string, so only these three sets in this order get fixed words. Any
     * other list has each digit swapped for its day character and "|" for a comma, so "1|3|5"
     * gives "周一,三,五". Input that ValueUtil.isStringValid rejects gives an empty string.
     */
    public static String FormatWeek(final String week) {
        if (!ValueUtil.isStringValid(week)) {
            return "";
        } else if (week.equals("1|2|3|4|5")) {
            return "工作日";
        } else if (week.equals("6|7")) {
            return "周末";
        } else if (week.equals("1|2|3|4|5|6|7")) {
            return "每天";
        } else {
            return "周" + week.replace("1", "一").replace("2", "二").replace("3", "三")
                    .replace("4", "四").replace("5", "五").replace("6", "六").replace("7", "日").replace("|", ",");
        }
    }
}
