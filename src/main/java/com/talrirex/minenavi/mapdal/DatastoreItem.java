package com.talrirex.minenavi.mapdal;

/**
 * 数据仓库中的一个节点，由底层创建
 */
public class DatastoreItem {
}
