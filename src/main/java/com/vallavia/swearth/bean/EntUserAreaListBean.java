package com.vallavia.swearth.bean;

import java.util.List;

/**
 * Area subscription permits of an enterprise user.
 */
public class EntUserAreaListBean extends BaseBean {

    /**
     * Null until set. An empty list means no permitted areas.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One permitted area and its size.
     */
    public static class ResultBean {

        /**
         * Held as text, exactly as received.
         */
        private String boundary_area;

        public String getBoundary_area() {
            return boundary_area;
        }

        public void setBoundary_area(String boundary_area) {
            this.boundary_area = boundary_area;
        }
    }
}
