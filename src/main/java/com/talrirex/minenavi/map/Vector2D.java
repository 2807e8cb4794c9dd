/*
 * Holds two mutable ints; toString prints them as Vector2D(x, y), for example Vector2D(3, 7).
 */
package com.talrirex.minenavi.map;

/**
 * 整数二维向量，常用来表示范围（x 为最小值，y 为最大值）
 */
public class Vector2D {
    public int x;
    public int y;

    public Vector2D(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "Vector2D(" + x + ", " + y + ")";
    }
}
