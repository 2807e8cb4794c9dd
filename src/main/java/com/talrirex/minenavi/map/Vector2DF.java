/*
 * Holds two mutable floats with getters; toString uses Java's float text, so 1 and 2.5 print as
 * Vector2DF(1.0, 2.5).
 */
package com.talrirex.minenavi.map;

/**
 * 浮点二维向量，用于锚点、偏移和缩放级别范围（x 为最小值，y 为最大值）
 */
public class Vector2DF {
    public float x;
    public float y;

    public Vector2DF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    @Override
    public String toString() {
        return "Vector2DF(" + x + ", " + y + ")";
    }
}
