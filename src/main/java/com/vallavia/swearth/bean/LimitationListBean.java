/*
 * Models the answer that lists an enterprise user's product limits. BaseBean gives status and
 * message, and result is a list with one entry per product holding its id, type, count and
 * coverage. The entries are plain mutable holders with no checks.
 */
package com.vallavia.swearth.bean;

import java.util.List;

/**
 * Product limits granted to an enterprise user.
 */
public class LimitationListBean extends BaseBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One product's limit: coverage and count, as in UserCountStatusBean.
     */
    public static class ResultBean {

        private int product_id;
        private int product_type;
        /**
         * A long, so counts past the int range, such as 3,000,000,000, are held without overflow.
         */
        private long count;
        private String coverage;

        public int getProduct_id() {
            return product_id;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }

        public int getProduct_type() {
            return product_type;
        }

        public void setProduct_type(int product_type) {
            this.product_type = product_type;
        }

        public long getCount() {
            return count;
        }

        public void setCount(long count) {
            this.count = count;
        }

        public String getCoverage() {
            return coverage;
        }

        public void setCoverage(String coverage) {
            this.coverage = coverage;
        }
    }
}
