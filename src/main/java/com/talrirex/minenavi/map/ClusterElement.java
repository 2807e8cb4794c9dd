/*
 * Holds one clustered point's world x and y and its integer weight.
 */
package com.talrirex.minenavi.map;

/**
 * 聚合数据源中的一个点：世界坐标与权重
 */
public class ClusterElement {
    public int x;
    public int y;
    public int weight;

    public ClusterElement(int x, int y, int weight) {
        this.x = x;
        this.y = y;
        this.weight = weight;
    }
}
