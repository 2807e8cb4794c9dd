package com.talrirex.minenavi.navi;

/**
 * 限行区域形状，由底层创建并放入 RestrictionItem、EnrouteRegulationNotice；Java 层不读取其字段
 */
public class RestrictionShape {
}
