/*
 * Describes one road segment matched near a position: its id, the point and direction of the
 * intersection, deviation, distances forward and backward, priority, length, width level, name and
 * the number of shape points. The fields are filled only when the valid flag is true. The shape
 * points themselves are not stored; they are fetched from native code on demand, using the segment
 * id and the count.
 */
package com.talrirex.minenavi.navi;

import android.graphics.Point;

public class SegmentGrabInfo
{
    public long dSegmentId;
    public Point intersectionPos;
    public short intersectionDir;
    public int deviation;
    public int disForward;
    public int disBackward;
    public int priority;
    public int length;
    public int widthLevel;
    public String name;
    protected boolean valid;
    private int mPointsNum;
    
    /**
     * When valid is false, every field except valid keeps its Java default, 0 for numbers and null
     * for intersectionPos and name.
     */
    private SegmentGrabInfo(final boolean valid, final long dSegmentId, final int intersectionX, final int intersectionY, final short intersectionDir, final int deviation, final int disForward, final int disBackward, final int priority, final int length, final int widthLevel, final String name, final int mPointsNum) {
        this.valid = valid;
        if (valid) {
            this.dSegmentId = dSegmentId;
            this.intersectionPos = new Point(intersectionX, intersectionY);
            this.intersectionDir = intersectionDir;
            this.deviation = deviation;
            this.disForward = disForward;
            this.disBackward = disBackward;
            this.priority = priority;
            this.length = length;
            this.widthLevel = widthLevel;
            this.name = name;
            this.mPointsNum = mPointsNum;
        }
    }
    
    /**
     * Returns the stored count without a native call.
     */
    public int getShapePointsNum() {
        return this.mPointsNum;
    }
    
    /**
     * Each call goes to native code with the stored id and count and returns whatever comes back;
     * for an invalid instance both are 0.
     */
    public Point[] getShapePoints() {
        return nativeGetShapePoints(this.dSegmentId, this.mPointsNum);
    }
    
    @Override
    public String toString() {
        return "SegmentGrabInfo [dSegmentId=" + this.dSegmentId + ", intersectionPos=" + this.intersectionPos + ", intersectionDir=" + this.intersectionDir + ", deviation=" + this.deviation + ", disForward=" + this.disForward + ", disBackward=" + this.disBackward + ", priority=" + this.priority + ", length=" + this.length + ", widthLevel=" + this.widthLevel + ", name=" + this.name + ", pointsNum=" + this.mPointsNum + ", valid=" + this.valid + "]";
    }
    
    private static native Point[] nativeGetShapePoints(final long dSegmentId, final int pointsNum);
}
