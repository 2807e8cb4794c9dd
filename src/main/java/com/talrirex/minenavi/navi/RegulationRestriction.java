package com.talrirex.minenavi.navi;

/**
 * 城市限行法规条目，由底层创建（CityRegulationBrowser）；Java 层不读取其字段
 */
public class RegulationRestriction {
}
