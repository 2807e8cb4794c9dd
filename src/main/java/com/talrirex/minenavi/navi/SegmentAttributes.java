package com.talrirex.minenavi.navi;

/**
 * 线路路段属性，由底层创建（RouteBase.getSegmentAttributes）；Java 层不读取其字段
 */
public class SegmentAttributes {
}
