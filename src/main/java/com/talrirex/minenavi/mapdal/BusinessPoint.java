/*
 * Plain data holder of public fields with no behavior of its own.
 */
package com.talrirex.minenavi.mapdal;

import android.graphics.Point;

public class BusinessPoint {
    public long linkId;
    public String type;
    public Point point;
    public int distance;
    public int curDistance;
    public long cid;
}
