/*
 * Wraps one page of the share space. data holds the records, each with an id, name, type code,
 * picture URL and creation time. Only getters exist.
 */
package com.vallavia.swearth.bean;

import java.util.List;

/**
 * One page of the share space: {errcode, errmsg, data{records[...]}}.
 */
public class ShareListBean {

    /**
     * Null when no data object was filled, so check it before reading records.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * One shared picture: type 1 doodle, 2 track, 3 measure; img is the picture's URL.
         */
        public static class RecordsBean {

            private String id;
            private String name;
            /**
             * The type keeps its raw code, including any value outside 1 to 3.
             */
            private int type;
            /**
             * The picture's URL as text; loading the picture is left to the caller.
             */
            private String img;
            private String createTime;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getType() {
                return type;
            }

            public String getImg() {
                return img;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
