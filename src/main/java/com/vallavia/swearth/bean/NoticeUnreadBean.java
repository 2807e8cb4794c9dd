/*
 * Holds the unread counts the notice service returns, one per category; a caller reads data first
 * and then the three counts.
 */
package com.vallavia.swearth.bean;

/**
 * Unread message counts per category: {errcode, errmsg, data{systemCount, dataCount, workOrderCount}}.
 */
public class NoticeUnreadBean {

    /**
     * Stays null unless it is filled, so callers must check it before reading any count.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * No setters exist, so each count stays 0 unless the field is filled directly.
         */
        private int systemCount;
        private int dataCount;
        private int workOrderCount;

        public int getSystemCount() {
            return systemCount;
        }

        public int getDataCount() {
            return dataCount;
        }

        public int getWorkOrderCount() {
            return workOrderCount;
        }
    }
}
