package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.poiquery.LatLonPoint;

import java.io.Serializable;
import java.util.List;

/**
 * Bus,每一路段信息-步行或公交，可能有多个
 */

public class BusRouteSteps implements Serializable {

    /**
     * 路段距离，单位米
     */
    protected int distance;
    /**
     * 路段时间，单位秒
     */
    protected int duration;
    /**
     * 路段方向-文字描述
     */
    protected String instructions;
    /**
     * 路段路径-箭头路径
     */

    protected String path;
    /**
     * 路段开始经纬度
     */
    protected LatLonPoint startLocation;
    /**
     * 路段结束经纬度
     */
    protected LatLonPoint endLocation;
    /**
     * 路段导航动作
     */
    protected int type;
    /**
     * 路段公交名称
     */
    protected String name;
    /**
     * 路段交通工具类型
     */
    protected int vehicleType;
    /**
     * 路段公交站点结束信息
     */
    protected BusStation endInfo;

    /**
     * 路段公交站点开始信息
     */
    protected BusStation startInfo;
    /**
     * 路段公交的， 经过公交站点信息
     */
    protected List<BusStation> stopInfo;

    /**
     * 获取 路段距离，单位米
     *
     * @return 路段距离，单位米
     */
    public int getDistance() {
        // Step distance in meters.
        return distance;
    }

    /**
     * 获取路段时间，单位秒
     *
     * @return 路段时间，单位秒
     */
    public int getDuration() {
        // Step time in seconds.
        return duration;
    }

    /**
     * 路段方向-文字描述
     *
     * @return 路段方向-文字描述
     */
    public String getInstructions() {
        return instructions;
    }

    /**
     * 路段路径-箭头路径
     *
     * @return 路段路径-箭头路径
     */
    public String getPath() {
        // The path is kept as a string, in whatever text form the producer supplied.
        return path;
    }

    /**
     * 路段开始经纬度
     *
     * @return 路段开始经纬度
     */
    public LatLonPoint getStartLocation() {
        return startLocation;
    }

    /**
     * 路段结束经纬度
     *
     * @return 路段结束经纬度
     */
    public LatLonPoint getEndLocation() {
        return endLocation;
    }

    /**
     * 路段导航动作
     *
     * @return 路段导航动作
     */
    public int getType() {
        return type;
    }

    /**
     * 路段公交名称
     *
     * @return 路段公交名称
     */
    public String getName() {
        return name;
    }


    /**
     * @return 路段交通工具类型
     */
    public int getVehicleType() {
        return vehicleType;
    }

    /**
     * @return 路段公交站点结束信息
     */
    public BusStation getEndInfo() {
        return endInfo;
    }

    /**
     * @return 路段公交站点开始信息
     */
    public BusStation getStartInfo() {
        return startInfo;
    }

    /**
     * @return 公交路段经过的所有公交站点信息+公交站名+经纬度
     */
    public List<BusStation> getStopInfo() {
        // The stop list is returned as held, not copied.
        return stopInfo;
    }
}
