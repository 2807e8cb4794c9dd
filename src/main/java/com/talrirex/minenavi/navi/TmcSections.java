/*
 * Keeps length in step with pixels each time set runs. The no-argument constructor leaves both
 * arrays null and length at 0.
 */
package com.talrirex.minenavi.navi;

/**
 * 路况色带：pixels 为每段的长度（像素或百分比），states 为对应段的路况状态，两数组一一对应
 */
public class TmcSections {
    public int[] pixels;
    public int[] states;
    public int length;

    public TmcSections() {
    }

    public TmcSections(int[] pixels, int[] states) {
        set(pixels, states);
    }

    /**
     * 由底层填入；length 取 pixels 的段数
     */
    protected void set(int[] pixels, int[] states) {
        this.pixels = pixels;
        this.states = states;
        // length follows pixels alone, so states is expected to have the same number of entries.
        this.length = pixels == null ? 0 : pixels.length;
    }
}
