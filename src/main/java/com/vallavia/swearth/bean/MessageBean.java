package com.vallavia.swearth.bean;

import java.util.List;

/**
 * The messages of one category from the message service: {errcode, errmsg, data[...]}.
 */
public class MessageBean {

    /**
     * Stays null when the payload has no data array, so check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One message. createTime is a millisecond time; type is set by the screen to the category it
     * asked for ("system", "data", "workOrder") or "activity"; identification is the id of the
     * subscribed area a "data" message is about.
     */
    public static class DataBean {

        private String id;
        private String category;
        private String message;
        /**
         * Millisecond time kept as text; parse it as a long before comparing or formatting.
         */
        private String createTime;
        private boolean read;
        private String identification;
        private String type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public boolean isRead() {
            return read;
        }

        public void setRead(boolean read) {
            this.read = read;
        }

        /**
         * There is no setter, so only the payload fills this field.
         */
        public String getIdentification() {
            return identification;
        }

        public String getType() {
            return type;
        }

        /**
         * This overwrites whatever the payload held, so the category the screen asked for wins.
         */
        public void setType(String type) {
            this.type = type;
        }
    }
}
