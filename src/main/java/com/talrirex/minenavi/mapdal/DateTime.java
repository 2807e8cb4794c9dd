/*
 * Holds six short date-time fields and formats them as yyyy-MM-dd HH:mm:ss.
 */
package com.talrirex.minenavi.mapdal;

/**
 * 日期时间，各字段由底层以 short 传入
 */
public class DateTime {
    public short year;
    public short month;
    public short day;
    public short hours;
    public short minutes;
    public short seconds;

    public DateTime(short year, short month, short day, short hours, short minutes, short seconds) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    @Override
    public String toString() {
        // Locale.US keeps ASCII digits whatever the device locale; fields are zero-padded, so a
        // month of 3 prints as 03.
        return String.format(java.util.Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hours, minutes, seconds);
    }
}
