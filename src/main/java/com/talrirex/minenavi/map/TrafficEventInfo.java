/*
 * Plain data holder for one traffic event with public mutable fields. The constructor takes the
 * position as two ints and wraps them in an NdsPoint. The nested TrafficEventType class lists
 * integer codes for kinds of events.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.NdsPoint;

/**
 * 交通事件信息
 */
public class TrafficEventInfo {

    public int type;
    public String description;
    public String roadName;
    public String eventId;
    public NdsPoint ndsPoint;
    public int source;

    public TrafficEventInfo(int type, String description, String roadName, int ndsPointX, int ndsPointY,
                            String eventId, int source) {
        this.type = type;
        this.description = description;
        this.roadName = roadName;
        this.eventId = eventId;
        this.source = source;
        this.ndsPoint = new NdsPoint(ndsPointX, ndsPointY);
    }

    /**
     * The returned string leaves out source.
     */
    @Override
    public String toString() {
        return "TrafficEventInfo{" +
                "type=" + type +
                ", description='" + description + '\'' +
                ", roadName='" + roadName + '\'' +
                ", eventId='" + eventId + '\'' +
                ", ndsPoint=" + ndsPoint +
                '}';
    }

    /**
     * Codes from 0 (none) to 9 (others). The type field is a plain int, so nothing here limits it
     * to these values.
     */
    public static class TrafficEventType {
        public final static int none = 0;
        public final static int generalBlocking = 1;
        public final static int congestion = 2;
        public final static int accident = 3;
        public final static int construction = 4;
        public final static int weatherFog = 5;
        public final static int weatherSnow = 6;
        public final static int weatherRain = 7;
        public final static int weatherHail = 8;
        public final static int others = 9;
    }
}
