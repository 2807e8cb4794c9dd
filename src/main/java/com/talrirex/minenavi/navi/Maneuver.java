package com.talrirex.minenavi.navi;

/**
 * 导航机动点，由底层创建并放入 NaviSessionData.maneuvers；Java 层不读取其字段
 */
public class Maneuver {
}
