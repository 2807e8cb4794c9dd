package com.talrirex.minenavi.poiquery;

import java.io.Serializable;
import java.util.List;

//公交线result。
public class BusSearchResult implements Serializable {
    //公交或地铁线名
    protected String name;
    //运行状态
    protected int state;
    //运营方向
    protected String direction;
    //首班车开始时间
    protected String stime;
    //末班车结束时间
    protected String etime;
    //公交运营公司
    protected String company;
    //经过地点
    protected List<BusStops> stops;
    //经纬度
    protected String shapes;

    /**
     * 获取公交名。
     *
     * @return 公交名
     */
    public String getName() {
        return name;
    }

    /**
     * 获取运营状态。
     *
     * @return 运营状态
     */
    public int getState() {
        return state;
    }

    /**
     * 获取运营方向。
     *
     * @return 运营方向
     */
    public String getDirection() {
        return direction;
    }

    /**
     * 获取首班车开始时间
     *
     * @return 首班车开始时间
     */
    public String getStime() {
        return stime;
    }

    /**
     * 获取末班车结束时间
     *
     * @return 末班车结束时间
     */
    public String getEtime() {
        return etime;
    }

    /**
     * 获取公交运营公司
     *
     * @return 公交运营公司
     */
    public String getCompany() {
        return company;
    }

    /**
     * 获取经过地点。
     *
     * @return 经过地点
     */
    public List<BusStops> getStops() {
        return stops;
    }

    /**
     * 获取经纬度。
     *
     * @return 经纬度
     */
    public String getShapes() {
        return shapes;
    }

    //公交线经过地点。
    public static class BusStops implements Serializable {
        //经过地点名称
        protected String name;
        //经过地点经纬度
        protected String pos;

        /**
         * 获取车站名称。
         *
         * @return 车站名称
         */
        public String getName() {
            return name;
        }
        /**
         * 获取车站经纬度。
         *
         * @return 车站经纬度
         */
        public String getPos() {
            return pos;
        }
    }
}
