package com.talrirex.minenavi.navi;

/**
 * 限行法规城市，由底层创建（RegulationRestrictionBrowser.getCityList）；Java 层不读取其字段
 */
public class RegulationCityItem {
}
