/*
 * Builds a protobuf Trace with meta information and two position records, serializes it with
 * toByteArray, parses the bytes back with parseFrom, and checks selected fields before comparing
 * the whole message. The second position sets only its coordinates and time and leaves every other
 * field unset, so the round trip covers both a full record and a sparse one.
 */
package com.talrirex.location;

import static org.junit.Assert.assertEquals;

import com.google.protobuf.ByteString;

import org.junit.Test;

public class TraceOuterClassTest {

    @Test
    public void traceReadsBackFromItsBytes() throws Exception {
        TraceOuterClass.Trace trace = TraceOuterClass.Trace.newBuilder()
                .setMetaInfo(TraceOuterClass.MetaInformation.newBuilder()
                        .setTid(ByteString.copyFromUtf8("device-1"))
                        .setTrid(ByteString.copyFromUtf8("trace-7"))
                        .setType(2))
                .addPosInfos(TraceOuterClass.PosInfo.newBuilder()
                        .setXpos(11639749).setYpos(3990872).setTime(1000).setSpeed(12)
                        .setDirection(90).setHeight(50).setAccuracy(5).setIsNavi(1)
                        .setSource(TraceOuterClass.SourceType.LOC_WIFI))
                .addPosInfos(TraceOuterClass.PosInfo.newBuilder().setXpos(11639800).setYpos(3990900).setTime(1005))
                .build();

        TraceOuterClass.Trace read = TraceOuterClass.Trace.parseFrom(trace.toByteArray());

        assertEquals("device-1", read.getMetaInfo().getTid().toStringUtf8());
        assertEquals("trace-7", read.getMetaInfo().getTrid().toStringUtf8());
        assertEquals(2, read.getMetaInfo().getType());
        assertEquals(2, read.getPosInfosCount());
        TraceOuterClass.PosInfo first = read.getPosInfos(0);
        assertEquals(11639749, first.getXpos());
        assertEquals(3990872, first.getYpos());
        assertEquals(90, first.getDirection());
        assertEquals(1, first.getIsNavi());
        assertEquals(TraceOuterClass.SourceType.LOC_WIFI, first.getSource());
        assertEquals(1005, read.getPosInfos(1).getTime());
        // Generated protobuf equality compares every field, so this also covers fields the asserts
        // above skip, such as speed, height and accuracy.
        assertEquals(trace, read);
    }
}
