/*
 * Holds one set of map imagery: a time string, a list of MapImageInfoBean entries, an overall
 * coverage rate and a Bitmap, each read and replaced through plain accessors that keep the given
 * references without copying.
 */
package com.vallavia.swearth.bean;

import android.graphics.Bitmap;

import java.util.List;

public class MapImageBean {
    String agg_time;
    List<MapImageInfoBean> item_list;
    double coverage_rate;
    /**
     * Null until setBitmap is called; the bean holds the Bitmap object itself, so it stays
     * reachable for as long as this bean does.
     */
    Bitmap bitmap;


    public double getCoverage_rate() {
        return coverage_rate;
    }

    public void setCoverage_rate(double coverage_rate) {
        this.coverage_rate = coverage_rate;
    }

    public String getAgg_time() {
        return agg_time;
    }

    public void setAgg_time(String agg_time) {
        this.agg_time = agg_time;
    }

    public List<MapImageInfoBean> getItem_list() {
        return item_list;
    }

    public void setItem_list(List<MapImageInfoBean> item_list) {
        this.item_list = item_list;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
