package com.talrirex.minenavi.navi;

/**
 * 线路状态，由底层创建（RouteExplorer.getStatusByRoute）；Java 层不读取其字段
 */
public class RouteStatus {
}
