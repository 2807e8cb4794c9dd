package com.talrirex.minenavi.mapdal;

/**
 * SDK 全局配置
 */
public class MineNaviConfig {
    /**
     * 调试开关，SDKInitializer 初始化时写入，打开后输出调试日志
     */
    public static boolean DEBUG = false;
}
