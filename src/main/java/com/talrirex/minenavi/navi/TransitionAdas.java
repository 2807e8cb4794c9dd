package com.talrirex.minenavi.navi;

/**
 * 路段过渡 ADAS 数据，由底层创建（RouteBase、DSegment）；Java 层只打印它
 */
public class TransitionAdas {
}
