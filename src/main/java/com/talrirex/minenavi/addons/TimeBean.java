/*
 * Holds a duration split into whole hours and whole minutes as plain ints.
 */
package com.talrirex.minenavi.addons;

/**
 * 时长的小时与分钟
 */
public class TimeBean {
    public int hour;
    public int minute;

    public TimeBean(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }
}
