/*
 * Defaults to no city limit and extensions "base". The constructor sets keyword and city,
 * setLocation adds an optional centre, and type stays null.
 */
package com.talrirex.minenavi.poiquery;

/**
 * 输入提示查询条件
 */
public class InputtipsQuery {
    protected String keyword;
    protected String city;
    protected String type;
    protected LatLonPoint location;
    protected boolean cityLimit = false;
    protected String extensions = "base";

    /**
     * @param keyword 关键字
     * @param city    城市名或城市编码，可为空
     */
    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    /**
     * @param location 搜索中心点
     */
    public void setLocation(LatLonPoint location) {
        this.location = location;
    }
}
