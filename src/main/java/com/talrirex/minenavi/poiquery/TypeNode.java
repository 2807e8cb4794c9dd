package com.talrirex.minenavi.poiquery;

/**
 * POI 分类树的节点，由底层创建
 */
public class TypeNode {
}
