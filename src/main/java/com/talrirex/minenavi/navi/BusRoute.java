package com.talrirex.minenavi.navi;

import java.io.Serializable;
import java.util.List;

/**
 * bus公交路线-总路线
 */
public class BusRoute implements Serializable {
    /**
     * 总距离，单位米
     */
    protected int distance;
    /**
     * 总时间，单位秒
     */
    protected int duration;
    /**
     * 公交路段信息
     */
    protected List<BusRouteSteps> steps;

    /**
     * 获取总距离，单位米
     *
     * @return 总距离，单位米
     */
    public int getDistance() {
        // Total route distance in meters.
        return distance;
    }

    /**
     * 获取 总时间，单位秒
     *
     * @return 总时间，单位秒
     */
    public int getDuration() {
        // Total route time in seconds.
        return duration;
    }

    /**
     * 公交路段-步行或公交
     *
     * @return 步行或公交
     */
    public List<BusRouteSteps> getSteps() {
        // The list is returned as held, not copied; changes to it affect this route.
        return steps;
    }
}
