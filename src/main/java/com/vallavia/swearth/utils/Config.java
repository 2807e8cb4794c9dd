package com.vallavia.swearth.utils;

import com.talrirex.minenavi.mapdal.LatLng;

/**
 * 应用常量。
 */
public class Config {

    /**
     * 是否输出调试日志（ILog）
     */
    public static final boolean DEBUG = false;

    /**
     * 导航数据使用在线数据
     */
    public static final boolean online = true;

    /**
     * 是否已同意隐私协议（ShareUtils 与 LaunchSpWrapper 中的键）
     */
    public static final String IS_Agree_Privacy = "IS_Agree_Privacy";

    /**
     * 地图工具服务地址
     */
    public static final String BASE_URL = "https://service.example/app_service/";

    /**
     * 天安门（北京时间的参考经度，DateUtil 计算日落用）
     */
    public static final LatLng TIANANMEN = new LatLng(39.908722, 116.397499);
}
