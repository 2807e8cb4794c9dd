/*
 * Static helpers that format dates and timestamps with SimpleDateFormat, parse strings back into
 * dates, build relative labels such as "刚刚" or "3天前", shift the current day and split durations
 * into units. isNight estimates sunrise and an evening boundary for a night check. Units differ
 * between methods: timeStampToStr, formatDate and getTime(long) take seconds and multiply by 1000,
 * and the relative-time checks compare in seconds. timeStampToString, formatDate2, formatTime2,
 * formatTime and getDistanceTime work in milliseconds. Each method builds its own formatter, so no
 * formatter state is shared between calls.
 */
package com.vallavia.swearth.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {

    /**
     * 获取自定义格式时间
     *
     * @param date
     * @param DateFormat 格式 eg:yyyy-MM-dd HH:mm:ss
     * @return
     */
    public static String getTime(Date date, String DateFormat) {
        // A fresh formatter in the default locale and time zone; an invalid pattern makes the
        // SimpleDateFormat constructor throw IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat(DateFormat);
        return sdf.format(date);
    }

    /**
     * 将日期字符串从一种格式转换为另一种格式
     */
    public static final String StringPattern(String date, String oldPattern, String newPattern) throws Exception {
        // Any null argument yields an empty string before any parsing is attempted.
        if (date == null || oldPattern == null || newPattern == null)
            return "";
        SimpleDateFormat sdf1 = new SimpleDateFormat(oldPattern);        //时间格式
        SimpleDateFormat sdf2 = new SimpleDateFormat(newPattern);
        Date d = null;
        try {
            d = sdf1.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sdf2.format(d);
    }

    /**
     * Returns the parsed Date, or null when either argument is null or the text does not match the
     * pattern; isOverTime treats that null as already past. Parsing is lenient by default, so
     * "20170132" with yyyyMMdd is read as 2017-02-01 rather than rejected.
     */
    public static final Date formoat(String date, String oldPattern) {
        if (date == null || oldPattern == null)
            return null;
        SimpleDateFormat sdf1 = new SimpleDateFormat(oldPattern);        //时间格式
        Date d = null;
        try {
            d = sdf1.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * 获取当前时间
     *
     * @param DateFormat
     * @return
     */
    public static String formoatNowTime(String DateFormat) {
        // Calendar.getInstance() holds the current instant in the default zone, so this formats
        // the current time with the given pattern.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(DateFormat);
        return sdf.format(calendar.getTime());
    }

    /**
     * 获取某时间
     *
     * @param DateFormat
     * @param time
     * @return
     */
    public static String formoatTime(String DateFormat, long time) {
        // time is milliseconds since the epoch.
        SimpleDateFormat sdf = new SimpleDateFormat(DateFormat);
        return sdf.format(new Date(time));
    }

    // 获取指定几天前的时间
    public static String getLastDate(int past) {
        // Calendar.add carries across month and year ends, and a negative past moves forward
        // instead. Example: past = 3 on 2017-03-02 gives 2017-02-27.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -past);
        Date today = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(today);
    }

    /**
     * 获取昨天的日期
     */
    public static String getYestoryDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        Date today = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(today);
    }

    /**
     * 得到当前日期
     *
     * @return 日期 例如2017-01-03
     */
    public static String getTodayDate() {
        Date today = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(today);
    }

    /**
     * 得到当前日期
     *
     * @return 日期 例如2017-01-03
     */
    public static String getTodayDate(String formatStr) {
        Date today = new Date();
        SimpleDateFormat format = new SimpleDateFormat(formatStr);
        return format.format(today);
    }

    /**
     * 得到当前日期
     *
     * @return 日期 例如 20170103
     */
    public static String getTodayDateNoFormat() {
        // The yyyyMMdd form without separators is what convertTimeToFormat(String) compares its
        // input against.
        Date today = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return format.format(today);
    }

    /**
     * 得到明天日期
     *
     * @return 日期 例如 20170103
     */
    public static String getTomorrowDate() {
        // Calendar.add(DATE, 1) rolls over month and year ends, so on Dec 31 this returns the next
        // year's Jan 1.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        Date today = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return format.format(today);
    }

    /**
     * 得到后天日期
     *
     * @return 日期 例如 20170103
     */
    public static String getDayAfterTomorrow() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 2);
        Date today = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return format.format(today);
    }

    private static String getDayOfWeek(Calendar today) {

        String week = "";
        switch (today.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                week = "周一";
                break;
            case Calendar.TUESDAY:
                week = "周二";
                break;
            case Calendar.WEDNESDAY:
                week = "周三";
                break;
            case Calendar.THURSDAY:
                week = "周四";
                break;
            case Calendar.FRIDAY:
                week = "周五";
                break;
            case Calendar.SATURDAY:
                week = "周六";
                break;
            case Calendar.SUNDAY:
                week = "周日";
                break;
        }
        return week;
    }


    /**
     * timeStamp is in seconds; multiplying by 1000 gives the milliseconds that DateFormat.format
     * reads from a Number. Example: 1483401600 becomes 1483401600000.
     */
    public static String timeStampToStr(long timeStamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(timeStamp * 1000);
    }

    /**
     * Unlike timeStampToStr, timeStamp is already in milliseconds and is formatted to minute
     * precision with slashes.
     */
    public static String timeStampToString(long timeStamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        return formatter.format(timeStamp);
    }

    /**
     * Seconds input, date part only.
     */
    public static String formatDate(long timeStamp) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(timeStamp * 1000);
    }

    /**
     * Milliseconds input, date part only.
     */
    public static String formatDate2(long timeStamp) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(timeStamp);
    }

    /**
     * Milliseconds input, 24-hour time of day only.
     */
    public static String formatTime2(long timeStamp) {

        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        return formatter.format(timeStamp);
    }

    /**
     * Seconds input; formats a full date-time and returns the part after the space, which is
     * HH:mm:ss.
     */
    public static String getTime(long timeStamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = formatter.format(timeStamp * 1000);
        // The fixed pattern contains exactly one space, so the split yields two parts and the null
        // return is not reached with this pattern.
        String[] dates = date.split("\\s");
        if (dates.length > 1) {
            return dates[1];
        }
        return null;
    }

    //消息多久前
    public static String convertTimeToFormat(long time) {
        // time is a past instant in seconds; temp is how many seconds ago it was.
        long now = System.currentTimeMillis() / 1000;
        long temp = now - time;
      // A negative temp, meaning a time in the future, matches no branch and keeps this default.
      String format = "刚刚";
        if (temp < 60 && temp >= 0) {

            format = "刚刚";
        } else if (temp >= 60 && temp < 60 * 60) {

            // Integer division truncates: temp = 150 gives 2 and "2分钟前".
            format = temp / 60 + "分钟前";
        } else if (temp >= 60 * 60 && temp < 60 * 60 * 24) {

            format = (temp / 3600) + "小时前";
        } else if (temp >= 60 * 60 * 24 && temp < 60 * 60 * 24 * 30) {

            format = ((temp / 3600) / 24) + "天前";
        } else if (temp >= 60 * 60 * 24 * 30 && temp < 60 * 60 * 24 * 30 * 12) {

            // A month is counted as 30 days and a year below as 12 such months, 360 days, so temp
            // equal to 40 days gives "1个月前".
            format = (((temp / 3600) / 24) / 30) + "个月前";
        } else if (temp >= 60 * 60 * 24 * 30 * 12) {

            format = ((((temp / 3600) / 24) / 30) / 12) + "年前";
        }

        return format;
    }

    //时间是否在过去一天以内
    public static boolean timeJustPast(long time) {
        // True only when 0 <= now - time < 86400 seconds; future and older times give false.
        long now = System.currentTimeMillis() / 1000;
        long temp = now - time;

        if (temp < 60 && temp >= 0) {

            return true;
        } else if (temp >= 60 && temp < 60 * 60) {

            return true;
        } else if (temp >= 60 * 60 && temp < 60 * 60 * 24) {

            return true;
        } else {
            return false;
        }

    }

    public static boolean isConvertTimeToFormat(long time) {
        // Same check as timeJustPast but with a 30-minute window: 0 <= now - time < 1800 seconds.
        long now = System.currentTimeMillis() / 1000;
        long temp = now - time;
        if (temp < 60 && temp >= 0) {

            return true;
        } else if (temp >= 60 && temp < 60 * 30) {


            return true;
        } else {

            return false;
        }
    }


    /**
     * time must be yyyyMMdd. Today, tomorrow and the day after get "今天", "明天" and "后天"; other
     * dates become "MM月dd日" plus the weekday label, for example "01月05日 周四" for 20170105.
     */
    public static String convertTimeToFormat(String time) {
        String format;

        String nowDate = getTodayDateNoFormat();
        if (nowDate.equals(time)) {

            format = "今天";
        } else if (getTomorrowDate().equals(time)) {

            format = "明天";
        } else if (getDayAfterTomorrow().equals(time)) {

            format = "后天";
        } else {

            Date curDate = formoat(time, "yyyyMMdd");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(curDate);
            format = new SimpleDateFormat("MM月dd日").format(curDate) + " " + getDayOfWeek(calendar);
        }

        return format;
    }


    /**
     * Returns how many calendar days time lies after today, negative for past days. Only the
     * yyyyMMdd parts are compared, so yesterday at 00:05 gives -1. Math.round turns a 23- or
     * 25-hour day across a daylight-saving change into a whole day.
     */
    public static int convertTimeToFormatIndex(Date time) {

        int days = 0;
        try {
            Date nowTime = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            String resultTime = formatter.format(time.getTime());
            String nowDate = formatter.format(nowTime.getTime());
            // Parses both yyyyMMdd values back to local midnights and counts whole days between
            // them, so tomorrow across a month end gives 1.
            days = (int) Math.round((formoat(resultTime, "yyyyMMdd").getTime() - formoat(nowDate, "yyyyMMdd").getTime()) / (24d * 60 * 60 * 1000));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return days;
    }

    /**
     * 当前时间是否已经超过某时间
     * @param time
     * @return
     */
    public static boolean isOverTime(String time){
        // A missing or invalid string counts as already past, as does text that fails to parse
        // below.
        if(!ValueUtil.isStringValid(time)){
            return true;
        }
        // Expects minute precision, for example "201701031530" for 2017-01-03 15:30 local time.
        Date time1 = formoat(time, "yyyyMMddHHmm");
        if(time1==null){
            return true;
        }
        long dateTime = time1.getTime();
        long currentTimeMillis = System.currentTimeMillis();
        // Strictly later: at the exact parsed millisecond the time is not yet over.
        if(currentTimeMillis>dateTime){
            return true;
        }
        return false;
    }

    //获取当前时间
    public static String getNowTime(){
        // Current local time as 24-hour HH:mm; getNowTimeHHMM gives the same without the colon.
        SimpleDateFormat    formatter    =    new SimpleDateFormat    ("HH:mm");
        Date curDate =   new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }

    //获取当前时间
    public static String getNowTimeHHMM(){
        SimpleDateFormat    formatter    =    new SimpleDateFormat    ("HHmm");
        Date curDate =   new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }

    /**
     * 毫秒换算时间
     * @param time
     * @return
     */
    public static String formatTime(Long time){
        // time is a duration in milliseconds, split into days, hours, minutes and seconds by
        // subtracting each larger unit before dividing by the next.
        Long diff = time;
        Integer msPerSecond = 1000;
        Integer msPerMinute = msPerSecond * 60;
        Integer msPerHour = msPerMinute * 60;
        Integer msPerDay = msPerHour * 24;//一天的毫秒数
        Long day = diff / msPerDay;
        //剩余小时
        Long hour = (diff - day * msPerDay) / msPerHour;
        //剩余分钟
        Long minute = (diff - day * msPerDay - hour * msPerHour) / msPerMinute;
        //剩余秒数
        Long second = (diff - day * msPerDay - hour * msPerHour - minute * msPerMinute) / msPerSecond;

        Long millisecond = (diff - day * msPerDay - hour * msPerHour - minute * msPerMinute - second * msPerSecond);

        StringBuffer tiem = new StringBuffer();

        // Whole days are split off above and not printed, and hours appear only when nonzero.
        // Example: 3725000 ms gives hour 1, minute 2, second 5 and "1:02:05"; 125000 ms gives
        // "02:05".
        if (hour>0){
            tiem.append(hour+":");
        }
        // Minutes and seconds are padded to two digits; hours are not.
        if (minute<10){
            tiem.append("0");
        }
        tiem.append(minute+":");
        if (second<10){
            tiem.append("0");
        }
        tiem.append(second);
        return tiem.toString();

    }




    /**
     * Depends only on the current local hour: true from 06:00 to 17:59, false from 18:00 through
     * 05:59.
     */
    public static boolean isWhiteTime(){
        SimpleDateFormat formatter = new SimpleDateFormat("HH");
        String format = formatter.format(new Date());
        int time = Integer.parseInt(format);
        if((time>=0&&time<6)||(time>=18&&time<24)){
            return false;
        }
        return true;
    }


    /**
     * 根据经纬度判断时间是否在夜晚
     * @param lat
     * @param lng
     * @return
     */
    public static boolean isNight(double lat,double lng,Date date){

        // Approximates sunrise for lat/lng on the day of year of date and derives an evening
        // boundary from it. Returns true when the time of day of date is before sunrise or at or
        // after that boundary.
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // d is the day of year as an angle in radians over a 365-day cycle, shifted by 9 days.
            double d = (calendar.get(Calendar.DAY_OF_YEAR) + 9) * 2 * Math.PI / 365;
            // xend is -23.4 degrees scaled by cos(d), converted to radians.
            double xend = Math.cos(d) * -23.4 * Math.PI / 180;
            // y feeds Math.acos below, whose result is turned from radians into degrees with 180 /
            // PI.
            double y = -Math.tan(xend) * Math.tan(lat * Math.PI / 180);

            // Degrees become hours through 24 / 360, which is 15 degrees per hour.
            double daytime = (300 - lng - Math.acos(y) * 180 / Math.PI) * 24 / 360;//日出时间
            double m1 = daytime % 1;//日出时间 分钟
            int h1 = (int) daytime;//小时

            //夜晚时间
            double nighttime = daytime + (12 - (300 - Config.TIANANMEN.longitude - Math.acos(-Math.tan(Math.cos(d) * -23.4 * Math.PI / 180) * Math.tan(lat * Math.PI / 180)) * 180 / Math.PI) * 24 / 360) * 2;
            // nighttime, computed just above, adds to sunrise twice the gap between 12 and the
            // same formula evaluated at Config.TIANANMEN.longitude instead of lng.
            double m2 = nighttime % 1;//日落时间 分钟
            int h2 = (int) nighttime;//日落时间 小时

            // Fractional hours become truncated minutes: 5.42 hours gives 0.42 * 60 = 25.2, so 25.
            double d1 = m1 * 60;
            double d2 = m2 * 60;
            int mm1 = (int) d1;
            int mm2 = (int) d2;

            String daytimes = "";
            String nighttimes = "";
            // Minutes are zero-padded so "H.MM" read as a decimal orders like clock time. 5:05
            // becomes 5.05, below 5:25 as 5.25; without padding it would read 5.5.
            if (mm1 < 10) {
                daytimes = h1 + ".0" + mm1;
            } else {
                daytimes = h1 + "." + mm1;
            }

            if (mm2 < 10) {
                nighttimes = h2 + ".0" + mm2;
            } else {
                nighttimes = h2 + "." + mm2;
            }

            ILog.i("daytime:" + daytimes);
            ILog.i("nighttime:" + nighttimes);


            // The time of day of date in the same "HH.mm" decimal form, so it compares directly
            // with both boundaries.
            SimpleDateFormat formatter = new SimpleDateFormat("HH.mm");
            String format1 = formatter.format(date);

            Double t = Double.parseDouble(format1);

            Double aDouble = Double.parseDouble(daytimes);//5.25
            Double aDouble1 = Double.parseDouble(nighttimes);//18.35

            // Night runs from midnight up to sunrise and from the evening boundary up to 24.0;
            // with the sample values, 19.10 is night and 12.00 is not.
            if ((t >= 0 && t < aDouble) || (t >= aDouble1) && t < 24.0) {
                return true;
            } else {
                return false;
            }
        } catch (NumberFormatException e) {
            // Strings that fail to parse as numbers make the method report daytime.
            return false;
        }

    }

    /**
     * 传入两个毫秒时间戳，转换成2天3小时4分钟5秒
     *
     * @param past
     * @param now
     * @return
     */
    public static String getDistanceTime(long past, long now) {
        // Splits the absolute gap between two millisecond timestamps, so argument order does not
        // matter.
        long day = 0;
        long hour = 0;
        long min = 0;
        long sec = 0;

        long diff;

        if (past < now) {
            diff = now - past;
        } else {
            diff = past - now;
        }
        // The int products fit in int, since a day is 86,400,000 ms, before widening for the long
        // division.
        day = diff / (24 * 60 * 60 * 1000);
        hour = (diff / (60 * 60 * 1000) - day * 24);
        min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
        sec = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);

        String result = "";

        // Leading zero units are dropped but inner zeros stay. A gap of 93784000 ms gives
        // "1天2小时3分钟4秒", and 3600000 ms gives "1小时0分钟0秒".
        if (day != 0) {
            result = day + "天" + hour + "小时" + min + "分钟" + sec + "秒";
        } else if (hour != 0) {
            result = hour + "小时" + min + "分钟" + sec + "秒";
        } else if (min != 0) {
            result = min + "分钟" + sec + "秒";
        } else if (sec != 0) {
            result = sec + "秒";
        } else {
            result = "0秒";
        }
        return result;
    }

    /**
     * 获取当天 n 天前的毫秒
     *
     * @param param
     * @return
     */
    public static long someDayZero(int param) {
        // Adds the raw zone offset, floors to a day, then subtracts the offset to get local midnight
        // (UTC+8: 16:00 UTC of the previous day). DST is not included because getRawOffset is used.
        long today = (System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / (24 * 60 * 60 * 1000) * (24 * 60 * 60 * 1000)
                - TimeZone.getDefault().getRawOffset();

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(today);
        // Calendar is lenient by default, so a day of year of zero or less rolls back into the
        // previous year; param = 1 gives yesterday's local midnight in milliseconds.
        c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) - param);  // 利用c.get(Calendar.DAY_OF_YEAR 将当天的日期转换成一年中的第几天
        return c.getTimeInMillis();
    }

    /**
     * 比较day1时间是否在day2时间之前
     * @param day1
     * @param day2
     */
    public static boolean compareDate(String day1, String day2){
        // Both strings must be yyyy-MM-dd; lenient parsing rolls out-of-range fields such as month
        // 13 over instead of failing.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dt1 = df.parse(day1);
            Date dt2 = df.parse(day2);
            // Equal dates give false; only a strictly earlier day1 gives true.
            if (dt1.before(dt2)) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only after a ParseException, so unparsable input also gives false.
        return false;
    }
}
