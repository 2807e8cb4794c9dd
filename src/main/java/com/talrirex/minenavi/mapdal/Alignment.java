/*
 * Nine anchor positions on a three-by-three grid, numbered row by row as row times three plus
 * column, so middleRight is 1*3+2 = 5.
 */
package com.talrirex.minenavi.mapdal;

class Alignment {
    public static final int topLeft = 0x0;
    public static final int topCenter = 0x1;
    public static final int topRight = 0x2;
    public static final int middleLeft = 0x3;
    public static final int middleCenter = 0x4;
    public static final int middleRight = 0x5;
    public static final int bottomLeft = 0x6;
    public static final int bottomCenter = 0x7;
    public static final int bottomRight = 0x8;
}
