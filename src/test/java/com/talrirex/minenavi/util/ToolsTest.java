/*
 * Pins down the coordinate and angle helpers with exact values. A lat/lng is converted to NDS
 * integers and to world points of degrees times 1e5, and each is converted back. MineNaviUtil's
 * heading conversions, point invalidation, packet path building and length scaling are checked
 * alongside.
 */
package com.talrirex.minenavi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Point;

import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.minenavi.mapdal.NdsPoint;
import com.talrirex.minenavi.poiquery.LatLonPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToolsTest {

    @Test
    public void latLngGoesToNdsAndWorldPointsAndBack() {
        LatLng tiananmen = new LatLng(39.90923, 116.397428);

        // NDS: degrees * 1e5 * 119.30464711 (2^32 units per 360 degrees), longitude first
        NdsPoint nds = Tools.latLngToNdsPoint(tiananmen);
        assertEquals(1388675407, nds.x);
        // The latitude gives 3990923 * 119.30464711, about 476135660.6, and the fraction is
        // dropped; the longitude likewise gives 1388675407.
        assertEquals(476135660, nds.y);
        LatLng back = Tools.ndsPointToLatLng(nds);
        assertEquals(39.90923, back.latitude, 1e-7);
        assertEquals(116.397428, back.longitude, 1e-7);

        // world points: degrees * 1e5, truncated
        Point world = Tools.latLngToPoint(tiananmen);
        assertEquals(new Point(11639742, 3990923), world);
        // Truncation drops the seventh decimal: 116.397428 becomes 11639742 and reads back as
        // 116.39742.
        assertEquals(new LatLng(39.90923, 116.39742), Tools.pointToLatLng(world));
        assertEquals(world, Tools.latLonPointToPoint(Tools.pointToLatLonPoint(world)));
        assertEquals(new LatLonPoint(39.90923, 116.39742), Tools.pointToLatLonPoint(world));

        // a world point through NDS and back lands on itself
        NdsPoint fromWorld = new NdsPoint(world);
        // 11639742 * 119.30464711 is about 1388675311.8, and this constructor yields 1388675312
        // rather than the truncated value; toPoint still returns the original world point.
        assertEquals(1388675312, fromWorld.x);
        assertEquals(world, fromWorld.toPoint());
    }

    @Test
    public void mineNaviUtilJavaHelpers() {
        // car heading to map heading is -90 degrees with wrap, and back
        assertEquals(300, MineNaviUtil.car2Map(30));
        // 180 - 90 = 90 needs no wrap, while 30 - 90 = -60 wraps to 300, and map2Car adds the 90
        // back.
        assertEquals(90, MineNaviUtil.car2Map(180));
        assertEquals(30, MineNaviUtil.map2Car(300));
        assertEquals(270f, MineNaviUtil.car2Map(0f), 0f);
        // The any-angle sentinel passes through map2Car unchanged instead of being shifted.
        assertEquals(MineNaviUtil.JUST_ANY_ANGLE, MineNaviUtil.map2Car(MineNaviUtil.JUST_ANY_ANGLE));

        Point p = new Point(1, 2);
        assertFalse(MineNaviUtil.isInvalidPoint(p));
        MineNaviUtil.invalidatePoint(p);
        assertTrue(MineNaviUtil.isInvalidPoint(p));

        assertEquals(":map3d/a/b", MineNaviUtil.buildPathInPacket("a/b"));
        assertEquals(":map3d/a", MineNaviUtil.buildPathInPacket("/a"));
        // A leading slash is dropped, and a path that climbs with .. yields only the packet root.
        assertEquals(":map3d", MineNaviUtil.buildPathInPacket("../x"));

        // Lengths scale by the same 119.30464711 factor as NDS coordinates, so 100 gives
        // 11930.465.
        assertEquals(11930.465f, MineNaviUtil.len2NdsLen(100f), 0.001f);
        assertEquals(100f, MineNaviUtil.ndsLen2Len(MineNaviUtil.len2NdsLen(100f)), 0.001f);
        assertFalse(MineNaviUtil.isNight(null, p));
    }
}
