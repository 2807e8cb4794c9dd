package com.talrirex.minenavi.mapdal;

/**
 * 数据更新（下载）任务，由底层创建
 */
public class DataUpdateTask {
}
