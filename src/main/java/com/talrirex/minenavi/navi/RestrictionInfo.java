package com.talrirex.minenavi.navi;

/**
 * 限行信息，由底层创建（RouteBase.getRestrictionInfo、NaviSession.getVehicleRestrictions）；Java 层只打印它
 */
public class RestrictionInfo {
}
