/*
 * Lists the user's quota per product. result holds one entry per product with its product id,
 * group type, raw count, coverage text and concurrency. Entries are plain values with getters and
 * setters, and nothing checks them.
 */
package com.vallavia.swearth.bean;

import java.util.List;

/**
 * Quota status of the user: one entry per product.
 */
public class UserCountStatusBean extends BaseBean {

    /**
     * Null until set, and the getter returns the same list rather than a copy.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One product's quota. product_id 1101 is the monthly data flow; product_type 1100, 1200 and 1300
     * group the products.
     */
    public static class ResultBean {

        /**
         * product_id names one product and product_type its group; the two are separate numbers.
         */
        private int product_id;
        private int product_type;
        /**
         * Raw count; screens show it divided by 10.
         */
        private long count;
        /**
         * The coverage stays text as received.
         */
        private String coverage;
        /**
         * No limit is checked on concurrency here.
         */
        private int concurrency;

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

        /**
         * Returns the raw value; a stored 1234 is shown on screen as 123.4 after the divide by 10.
         */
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

        public int getConcurrency() {
            return concurrency;
        }

        public void setConcurrency(int concurrency) {
            this.concurrency = concurrency;
        }
    }
}
