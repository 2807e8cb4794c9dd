/*
 * Wraps one page of publish records. data holds the records list, and each record carries a title,
 * topic code, text, place, position, image URLs, a visibility flag and a creation time. Every
 * level has getters only.
 */
package com.vallavia.swearth.bean;

/**
 * One page of publish records from the data service: {errcode, errmsg, data{records[...]}}.
 */
public class PublishListBean {

    /**
     * Null when no data object was filled, so check it before reading records.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The list is returned as is and stays null until filled.
         */
        private java.util.List<RecordsBean> records;

        public java.util.List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * One publish: title, topic code (1 故乡美景 … 5 纪念时刻), text, place and its position,
         * image URLs, and whether it is public (isPublicity 1).
         */
        public static class RecordsBean {

            private String id;
            private String title;
            /**
             * Stored as a raw int; nothing here keeps it within 1 to 5.
             */
            private int topic;
            private String content;
            private String location;
            /**
             * Latitude and longitude default to 0.0 when absent, which is a real point on the map,
             * not "no position".
             */
            private double latitude;
            private double longitude;
            /**
             * The same array is returned, so writes made through getImages change this record.
             */
            private String[] images;
            /**
             * Kept as an int, not a boolean; values other than 0 and 1 are stored as they come.
             */
            private int isPublicity;
            /**
             * The creation time stays text, with no parsing or format check.
             */
            private String createTime;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public int getTopic() {
                return topic;
            }

            public String getContent() {
                return content;
            }

            public String getLocation() {
                return location;
            }

            public double getLatitude() {
                return latitude;
            }

            public double getLongitude() {
                return longitude;
            }

            public String[] getImages() {
                return images;
            }

            public int getIsPublicity() {
                return isPublicity;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
