package com.talrirex.minenavi.poiquery;

/**
 * 检索结果的主题筛选项，由底层创建
 */
public class TopicFilterItem {
}
