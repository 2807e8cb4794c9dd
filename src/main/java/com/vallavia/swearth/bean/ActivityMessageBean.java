/*
 * Read-only model of the activity message answer: data is a list of entries, each with an id,
 * content and creation time as strings. errcode and errmsg have no fields here, so they are not
 * kept.
 */
package com.vallavia.swearth.bean;

import java.util.List;

/**
 * All activities from the message service: {errcode, errmsg, data[{id, content, createTime}]}.
 */
public class ActivityMessageBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String content;
        private String createTime;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
