/*
 * Carries one page of the user's task orders. result holds the paging numbers and the item list,
 * and each item describes one order: its data id, name, product id, count, three time strings and
 * status. Callers read result, then item_list, then each item's getters. Every level also has
 * setters, so a page can be built or changed in code.
 */
package com.vallavia.swearth.bean;

import java.util.List;

/**
 * Task orders of the user, a page at a time.
 */
public class QuotaOrderListBean extends BaseBean {

    /**
     * Null until set, so callers must check it before reading the page.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * One page of task orders.
     */
    public static class ResultBean {

        /**
         * The paging numbers are stored as given; nothing checks them against each other or
         * against the size of item_list.
         */
        private int total_count;
        private int page_num;
        private int page_count;
        /**
         * The list is kept and returned as the same object, null included, with no copy on set or
         * get.
         */
        private List<ItemListBean> item_list;

        public int getTotal_count() {
            return total_count;
        }

        public void setTotal_count(int total_count) {
            this.total_count = total_count;
        }

        public int getPage_num() {
            return page_num;
        }

        public void setPage_num(int page_num) {
            this.page_num = page_num;
        }

        public int getPage_count() {
            return page_count;
        }

        public void setPage_count(int page_count) {
            this.page_count = page_count;
        }

        public List<ItemListBean> getItem_list() {
            return item_list;
        }

        public void setItem_list(List<ItemListBean> item_list) {
            this.item_list = item_list;
        }

        /**
         * One task order.
         */
        public static class ItemListBean {

            /**
             * data_id is text, while product_id below is an int.
             */
            private String data_id;
            private String name;
            private int product_id;
            /**
             * A long, unlike the int counts in BuyFlowData, so large raw counts fit without
             * overflow.
             */
            private long count;
            /**
             * All three times are strings as received; comparing or formatting them is left to
             * callers.
             */
            private String create_time;
            private String start_time;
            private String end_time;
            /**
             * A raw int with no meaning fixed here, and its values are not checked.
             */
            private int status;

            public String getData_id() {
                return data_id;
            }

            public void setData_id(String data_id) {
                this.data_id = data_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getProduct_id() {
                return product_id;
            }

            public void setProduct_id(int product_id) {
                this.product_id = product_id;
            }

            public long getCount() {
                return count;
            }

            public void setCount(long count) {
                this.count = count;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getStart_time() {
                return start_time;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
