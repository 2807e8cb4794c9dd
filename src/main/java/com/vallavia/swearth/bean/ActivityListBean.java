/*
 * Read-only model of the joined-activity answer: data holds items, and each item has an activity
 * id, name and join time as strings. There are no setters, and errcode, errmsg and total have no
 * fields here, so those parts of the answer are not kept.
 */
package com.vallavia.swearth.bean;

import java.util.List;

/**
 * The activities a user joined: {errcode, errmsg, data{items[...], total}}.
 */
public class ActivityListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {

            private String activityId;
            private String activityName;
            private String joinTime;

            public String getActivityId() {
                return activityId;
            }

            public String getActivityName() {
                return activityName;
            }

            public String getJoinTime() {
                return joinTime;
            }
        }
    }
}
