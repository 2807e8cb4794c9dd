/*
 * Carries one page of the user's area subscriptions on top of BaseBean. result holds the paging
 * numbers and the page's items, and each item gives one area's id, name and GeoJSON boundary text.
 * A caller reads result, then item_list, then each item's getters; every level also has setters,
 * so a page can be built in code.
 */
package com.vallavia.swearth.bean;

import java.util.List;

/**
 * The user's area subscriptions, a page at a time.
 */
public class OrderListBean extends BaseBean {

    /**
     * Null until set; every other value of the page hangs off it.
     */
    private ResultDTO result;

    public ResultDTO getResult() {
        return result;
    }

    public void setResult(ResultDTO result) {
        this.result = result;
    }

    /**
     * One page of subscriptions.
     */
    public static class ResultDTO {

        /**
         * The paging numbers are stored as given; nothing here checks page_num against page_count,
         * or either against the size of item_list.
         */
        private int total_count;
        private int page_num;
        private int page_count;
        /**
         * The list object is stored and returned as is, null included, so changes made through the
         * getter show up here.
         */
        private List<ItemListDTO> item_list;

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

        public List<ItemListDTO> getItem_list() {
            return item_list;
        }

        public void setItem_list(List<ItemListDTO> item_list) {
            this.item_list = item_list;
        }

        /**
         * One subscribed area: its id, name and boundary GeoJSON.
         */
        public static class ItemListDTO {

            /**
             * The id is a string here, unlike the int ids in the order data classes.
             */
            private String id;
            private String area_name;
            /**
             * The boundary stays GeoJSON text; turning it into a shape is left to whoever reads
             * it.
             */
            private String geojson;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getArea_name() {
                return area_name;
            }

            public void setArea_name(String area_name) {
                this.area_name = area_name;
            }

            public String getGeojson() {
                return geojson;
            }

            public void setGeojson(String geojson) {
                this.geojson = geojson;
            }
        }
    }
}
