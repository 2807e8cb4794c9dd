/*
 * Shared constants; the animation duration is 300, held as a long.
 */
package com.talrirex.minemap.constants;

public class MineMapConstants {
    public static final long ANIMATION_DURATION = 300L;
}
