package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.poiquery.LatLonPoint;

import java.io.Serializable;

/**
 * Bus,路段站点-开始结束站点，可能有多个
 */
public class BusStation implements Serializable {

    /**
     * BusStation 名称
     */
    protected String name;
    /**
     * BusStation 经纬度
     */
    protected LatLonPoint location;

    /**
     * 获取BusStation经纬度
     *
     * @return BusStation经纬度
     */
    public LatLonPoint getLocation() {
        // The location may be null if it was never assigned.
        return location;
    }

    /**
     * 获取 BusStation 名称
     *
     * @return BusStation 名称
     */
    public String getName() {
        // The name may be null if it was never assigned.
        return name;
    }
}
