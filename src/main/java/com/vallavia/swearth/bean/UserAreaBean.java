/*
 * Holds the user's area subscriptions as a plain list under result, one entry per product id with
 * its area value.
 */
package com.vallavia.swearth.bean;

import java.util.List;

/**
 * Area subscriptions of the user.
 */
public class UserAreaBean extends BaseBean {

    /**
     * A whole list, not a paged result; null until set, and the getter returns the same list.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One subscribed area and its size.
     */
    public static class ResultBean {

        private int product_id;
        /**
         * The area is text, so any number in it must be parsed by the reader.
         */
        private String area;

        public int getProduct_id() {
            return product_id;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }
    }
}
