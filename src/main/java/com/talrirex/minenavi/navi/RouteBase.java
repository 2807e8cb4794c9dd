/*
 * Wraps a native route handle kept as a long and exposes route queries (length, ETA, geometry,
 * segments, restrictions, tolls, traffic state, ADAS data) by passing that handle into static
 * native methods. Each call into native code is guarded by a zero check, and the guarded methods
 * return a fixed default (0, false, null, or a set constant) when the handle is zero, so a
 * released or empty wrapper reaches no native code. The constructor adds a native reference and
 * records a weak reference in a static registry under a shared lock. release drops that reference
 * once and zeroes the handle, and releaseAll or finalize can trigger it. Equality and hashing
 * follow the handle value alone.
 */
package com.talrirex.minenavi.navi;

import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;

import com.talrirex.minenavi.SDKInitializer;
import com.talrirex.minenavi.mapdal.DataUpdateObjectsManager;
import com.talrirex.minenavi.mapdal.DateTime;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NdsPoint;
import com.talrirex.minenavi.util.Tools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 线路对象
 */
public class RouteBase {
    /**
     * Prefix for every log line in this class; it is also embedded in the constructor's warning
     * text.
     */
    private static final String TAG = "[RouteBase]";
    public static final int NO_USE_CURRENT_DISTANCE = Integer.MAX_VALUE;

    /**
     * Native handle; 0 means no native object was supplied or it has been released. Only the
     * constructor sets it and only release changes it afterwards, always to 0.
     */
    private long mRouteBase;

    /**
     * Route type codes; getType returns Type.offline (1) as its default when the handle is zero,
     * and getTmcStyle returns that same constant.
     */
    private class Type {
        /**
         * 离线路线
         */
        public static final int offline = 1;
        /**
         * 在线路线
         */
        public static final int online = 2;
    }

    /**
     * Style codes 1 and 2 for the traffic colour band; setTmcStyle and getTmcStyle themselves pass
     * the style as a plain int.
     */
    private class TmcStyle {
        /**
         * 标准路况色带
         */
        public static final int normal = 1;
        /**
         * 线路绘制的色带
         */
        public static final int weaker = 2;
    }

    /**
     * Single static lock shared by every instance; it guards the registry list and keeps add-ref,
     * release and releaseAll from interleaving.
     */
    private static Object mSynObject = new Object();
    /**
     * Registry of wrappers for releaseAll. Weak references keep the registry from holding routes
     * reachable, so unused ones can still be collected and finalized. Entries are never removed
     * one by one; the list is only cleared as a whole in releaseAll.
     */
    private static ArrayList<WeakReference<RouteBase>> mNeedReleasedRouteBases =
            new ArrayList<WeakReference<RouteBase>>();

    /**
     * Takes over a native handle. A zero handle is accepted but leaves the object inert: nothing
     * is registered, no reference is added, and every query returns its default.
     */
    public RouteBase(long nativeRouteBase) {
        mRouteBase = nativeRouteBase;
        if (mRouteBase != 0) {
            synchronized (mSynObject) {
                // Each Java wrapper adds its own native reference, balanced by exactly one
                // nativeRelease in release. For example, two wrappers built from the same handle
                // perform two add-refs and need two releases.
                nativeAddRef(mRouteBase);
                mNeedReleasedRouteBases.add(new WeakReference<RouteBase>(this));
                if(MineNaviConfig.DEBUG) {
                    // Debug-only bookkeeping, paired with unlockForReading in release; both happen
                    // only when DEBUG is on, so the pair stays balanced.
                    DataUpdateObjectsManager.lockForReading(this,"handle "+mRouteBase);
                }
            }
        } else {
            // A zero handle is only logged; no exception is thrown, so callers must check
            // getRouteBase or rely on the defaults.
            if (MineNaviConfig.DEBUG) Logger.w(TAG, TAG + " RouteBase Native Object is NULL!");
        }
    }

    /**
     * 获取RouteBase指针
     */
    public long getRouteBase() {
        // Returns the raw handle without any check; it reads 0 after release, which callers can
        // use to test whether the wrapper is still live.
        return mRouteBase;
    }

    /**
     * 获得线路长度
     */
    public int getLength() {
        // Starts at 0 so a released wrapper reports length 0, which cannot be told apart from a
        // genuinely empty route.
        int len = 0;
        if (mRouteBase != 0) {
            len = nativeGetLength(mRouteBase);
            if (MineNaviConfig.DEBUG) Logger.d(4, TAG, "[getLength] -> " + len);
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[getLength] -> RouteBase Native Object is NULL!");
        }
        return len;
    }

    /**
     * 获取到目的地的预计时间
     * 网络可用且数据偏好不为0时使用在线预计时间
     */
    public int getEstimatedTime() {
        // Defaults to 0 for a zero handle.
        int eta = 0;
        if (mRouteBase != 0) {
            // The online ETA is used only when both conditions hold; for example, with the network
            // up but a data preference of 0, the offline estimate from nativeGetEstimatedTime is
            // returned instead.
            if (Tools.isNetworkActive() && SDKInitializer.getDataPreference() != 0
                    ) {
                eta = nativeGetOnlineEta(mRouteBase);
            } else {
                eta = nativeGetEstimatedTime(mRouteBase);
            }
            if (MineNaviConfig.DEBUG) Logger.d(4, TAG, "[getEstimatedTime] -> " + eta);
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[getEstimatedTime] -> RouteBase Native Object is NULL!");
        }
        return eta;
    }

    /**
     * 获得包裹线路的boundingBox
     */
    public Rect getBoundingBox() {
        // Returns null when the handle is zero; otherwise whatever Rect the native side builds.
        Rect boundingbox = null;
        if (mRouteBase != 0) {
            boundingbox = nativeGetBoundingBox(mRouteBase);
            if (MineNaviConfig.DEBUG) Logger.d(4, TAG, "[getBoundingBox] -> " + boundingbox.toShortString());
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[getBoundingBox] -> RouteBase Native Object is NULL!");
        }
        return boundingbox;
    }

    /**
     * 获取线路起点
     */
    public Point getFirstShapePoint() {
        // Null for a zero handle; the point is created by the native call, not cached here.
        Point firstShapePoint = null;
        if (mRouteBase != 0) {
            firstShapePoint = nativeGetFirstShapePoint(mRouteBase);
            if (MineNaviConfig.DEBUG)
                Logger.d(4, TAG, "[getFirstShapePoint] -> " + firstShapePoint.toString());
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.w(TAG, "[getFirstShapePoint] -> RouteBase Native Object is NULL!");
        }
        return firstShapePoint;
    }

    /**
     * 获取线路终点
     */
    public Point getLastShapePoint() {
        // Same pattern as getFirstShapePoint, reading the final shape point instead.
        Point lastShapePoint = null;
        if (mRouteBase != 0) {
            lastShapePoint = nativeGetLastShapePoint(mRouteBase);
            if (MineNaviConfig.DEBUG)
                Logger.d(4, TAG, "[getLastShapePoint] -> " + lastShapePoint.toString());
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.w(TAG, "[getLastShapePoint] -> RouteBase Native Object is NULL!");
        }
        return lastShapePoint;
    }

    /**
     * 获取规定的行车方向
     */
    public int getStartDirection() {
        // The native direction value is passed through unchanged; 0 is returned for a zero handle.
        int direction = 0;

        if (mRouteBase != 0) {
            direction = nativeGetStartDirection(mRouteBase);
            if (MineNaviConfig.DEBUG)
                Logger.d(4, TAG, "[getStartDirection] -> " + direction);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.w(TAG, "[getStartDirection] -> RouteBase Native Object is NULL!");
        }
        return direction;
    }

    /**
     * 获得指定途经点坐标
     */
    public Point getWayPointPositionWithIndex(int index) {
        // The index goes to native code without a range check here; null is returned only for a
        // zero handle.
        if (mRouteBase != 0) {
            if (MineNaviConfig.DEBUG) Logger.d(4, TAG, "[getWayPointPositionWithIndex] index " + index);
            return nativeGetWayPointPositionWithIndex(mRouteBase, index);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.w(TAG, "[getWayPointPositionWithIndex] -> RouteBase Native Object is NULL!");
        }

        return null;
    }

    /**
     * 指定沿当前路线行驶distanceMeters米后的位置
     */
    public NdsPoint getPositionOnRouteAtDistance(int distanceMeters) {
        // Returns an NdsPoint rather than the android Point used by the other position methods,
        // and writes no debug line on success.
        if (mRouteBase != 0) {
            return nativeGetPositionOnRouteAtDistance(mRouteBase, distanceMeters);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.w(TAG, "[getPositionOnRouteAtDistance] -> RouteBase Native Object is NULL!");
        }

        return null;
    }

    /**
     * 获取线路的路段总数
     */
    public int getSegmentNumber() {
        // Segment count from native code. The per-segment methods below pass their index to native
        // code with no bounds check on the Java side, so callers should keep indexes within what
        // this count allows.
        int num = 0;

        if (mRouteBase != 0) {
            num = nativeGetSegmentNumber(mRouteBase);
            if (MineNaviConfig.DEBUG) Logger.d(4, TAG, "[getSegmentNumber] -> " + num);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.w(TAG, "[getSegmentNumber] -> RouteBase Native Object is NULL!");
        }
        return num;
    }

    /**
     * 获取segmentIndex代表的路段精细点集合
     */
    public Point[] getSegmentFinePoints(int segmentIndex) {
        if (mRouteBase != 0) {
            // The array comes straight from native code; only the debug log reads its length.
            Point points[] = nativeGetSegmentFinePoints(mRouteBase, segmentIndex);
            if (MineNaviConfig.DEBUG)
                Logger.d(4, TAG, "[getSegmentFinePoints] -> index = " + segmentIndex + ", points size = " + points.length);
            return points;
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.w(TAG, "[getSegmentFinePoints] -> RouteBase Native Object is NULL!");
        }
        return null;
    }

    /**
     * 获取segmentIndex代表的路段长度
     */
    public int getSegmentLength(int segmentIndex) {
        // The native length is returned directly from inside the branch; the outer return of 0
        // covers only the zero-handle case.
        int len = 0;
        if (mRouteBase != 0) {
            len = nativeGetSegmentLength(mRouteBase, segmentIndex);
            if (MineNaviConfig.DEBUG)
                Logger.d(4, TAG, "[getSegmentLength] -> index = " + segmentIndex + ", len = " + len);
            return len;
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.w(TAG, "[getSegmentLength] -> RouteBase Native Object is NULL!");
        }
        return 0;
    }

    /**
     * 获取distance所在路段的索引
     */
    public int getSegmentIndexByDistance(int distance) {
        // Maps a distance along the route to a segment index. On a zero handle 0 is returned,
        // which looks the same as a real first-segment index.
        int segmentIndex = 0;
        if (mRouteBase != 0) {
            segmentIndex = nativeGetSegmentIndexByDistance(mRouteBase, distance);
            if (MineNaviConfig.DEBUG)
                Logger.d(4, TAG, "[_getSegmentIndexByDistance] -> index = " + segmentIndex);
            return segmentIndex;
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.w(TAG, "[_getSegmentIndexByDistance] -> RouteBase Native Object is NULL!");
        }
        return 0;
    }

    /**
     * 获取segmentIndex代表的路段起点坐标
     */
    public Point getSegmentFirstPoint(int segmentIndex) {
        // Null for a zero handle; the segment index is not validated here.
        if (mRouteBase != 0) {
            return nativeGetSegmentFirstPoint(mRouteBase, segmentIndex);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.w(TAG, "[getSegmentFirstPoint] -> RouteBase Native Object is NULL!");
        }
        return null;
    }

    /**
     * 获取segmentIndex代表的路段终点坐标
     */
    public Point getSegmentLastPoint(int segmentIndex) {
        // Counterpart of getSegmentFirstPoint for the segment's last point.
        if (mRouteBase != 0) {
            return nativeGetSegmentLastPoint(mRouteBase, segmentIndex);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.w(TAG, "[getSegmentLastPoint] -> RouteBase Native Object is NULL!");
        }
        return null;
    }

    /**
     * 获取segmentIndex代表的路段起始距离
     */
    public int getSegmentStartDistance(int segmentIndex) {
        // Returns 0 for a zero handle, the same value a segment starting at the route origin could
        // report.
        if (mRouteBase != 0) {
            return nativeGetSegmentStartDistance(mRouteBase, segmentIndex);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.w(TAG, "[getSegmentStartDistance] -> RouteBase Native Object is NULL!");
        }
        return 0;
    }

    /**
     * 获取segmentIndex代表的路段结束距离
     */
    public int getSegmentEndDistance(int segmentIndex) {
        // Pairs with getSegmentStartDistance; together with getSegmentIndexByDistance they let
        // callers move between distances and segment indexes.
        if (mRouteBase != 0) {
            return nativeGetSegmentEndDistance(mRouteBase, segmentIndex);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.w(TAG, "[getSegmentEndDistance] -> RouteBase Native Object is NULL!");
        }
        return 0;
    }

    /**
     * 获取segmentIndex代表的路段属性
     */
    public SegmentAttributes getSegmentAttributes(int segmentIndex) {
        // Attributes object built by native code; null for a zero handle.
        if (mRouteBase != 0) {
            return nativeGetSegmentAttributes(mRouteBase, segmentIndex);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.w(TAG, "[getSegmentAttributes] -> RouteBase Native Object is NULL!");
        }
        return null;
    }

    /**
     * Returns the segment's bounding Rect from native code, or null for a zero handle; the index
     * is logged in debug before the call.
     */
    public Rect getSegmentBox(int segmentIndex) {
        if (mRouteBase != 0) {
            if (MineNaviConfig.DEBUG) Logger.d(4, TAG, "[getSegmentBox] segmentIndex " + segmentIndex);
            return nativeGetSegmentBox(mRouteBase, segmentIndex);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.w(TAG, "[getSegmentBox] -> RouteBase Native Object is NULL!");
        }
        return null;
    }

    /**
     * 获取距离coord最近的一个路段信息
     */
    public SegmentGrabInfo grabOneSegment(Point coord) {
        // coord is read only inside this branch, so a null coord throws NullPointerException while
        // the handle is live but is ignored after release, when null is returned. Its x and y are
        // passed as two separate ints.
        if (mRouteBase != 0) {
            SegmentGrabInfo segmentGrabInfo = nativeGrabOneSegment(mRouteBase, coord.x, coord.y);

            return segmentGrabInfo;
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.w(TAG, "[grabOneSegment] -> RouteBase Native Object is NULL!");
        }
        return null;
    }

    /**
     * 获取某个转弯点的禁行危险信息
     */
    public RestrictionInfo getRestrictionInfo(int restrictionIndex) {
        // Restriction data for one turn point by index; null for a zero handle.
        if (mRouteBase != 0) {
            RestrictionInfo restrictionInfo = nativeGetRestrictionInfo(mRouteBase, restrictionIndex);
            if (MineNaviConfig.DEBUG)
                Logger.d(4, TAG, "[getRestrictionInfo] -> index = " + restrictionIndex + ", restrictionInfo = " + restrictionInfo);

            return restrictionInfo;
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.w(TAG, "[getRestrictionInfo] -> RouteBase Native Object is NULL!");
        }
        return null;
    }

    /**
     * 获取转弯点相邻线路段的相对最近点构成点组
     */
    public Point[] getRestrictionSegmentPoint(int restrictionIndex) {
        // Returns a point array from native code for the given restriction index, or null for a
        // zero handle.
        if (mRouteBase != 0) {
            return nativeGetRestrictionSegmentPoint(mRouteBase, restrictionIndex);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.w(TAG, "[getRestrictionSegmentPoint] -> RouteBase Native Object is NULL!");
        }
        return null;
    }

    /**
     * 获取转弯点相邻线路序列,两条线路序列相交构成转弯点
     */
    public int[] getRestrictionSegmentIndex(int restrictionIndex) {
        // Returns the segment indexes bordering the turn point as an int array; null for a zero
        // handle.
        if (mRouteBase != 0) {
            return nativeGetRestrictionSegmentIndex(mRouteBase, restrictionIndex);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.w(TAG, "[getRestrictionSegmentIndex] -> RouteBase Native Object is NULL!");
        }
        return null;
    }

    /**
     * 是否包含转弯危险
     */
    public boolean hasBrokenRestrictions() {
        // false for a zero handle, which reads the same as "no restrictions broken".
        if (mRouteBase != 0) {
            return nativeHasBrokenRestrictions(mRouteBase);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.w(TAG, "[isBrokenRestrictions] -> RouteBase Native Object is NULL!");
        }
        return false;
    }

    /**
     * 获取线路避让是否成功
     * 注意(成功:true 失败:false）
     */
    public boolean getAreaAvoidanceSucceeded() {
        // false for a zero handle, the same value as a failed avoidance, so callers cannot tell
        // the two apart from this result alone.
        if (mRouteBase != 0) {
            return nativeAreaAvoidanceSucceeded(mRouteBase);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.w(TAG, "[getAreaAvoidanceSucceeded] -> RouteBase Native Object is NULL!");
        }
        return false;
    }

    /**
     * 按描述避让线路中的路段
     */
    public boolean avoidSegmentsByDescription(int description) {
        // The int travels to native code in the parameter the native declaration names vlinkId;
        // false is returned for a zero handle.
        if (mRouteBase != 0) {
            return nativeAvoidSegmentsByDescription(mRouteBase, description);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.w(TAG, "[avoidSegmentsByDescription] -> RouteBase Native Object is NULL!");
        }
        return false;
    }

    /**
     * 获取避让失败的道路名称
     */
    public String[] getAvoidFailedRoadNames() {
        // Null for a zero handle; otherwise the native array of road names is returned as is.
        if (mRouteBase != 0) {
            return nativeGetAvoidFailedRoadNames(mRouteBase);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.w(TAG, "[getAvoidFailedRoadNames] -> RouteBase Native Object is NULL!");
        }
        return null;
    }

    /**
     * 获取segmentIndex代表的路段的VendorId
     */
    public long getVendorId(int segmentIndex){
        // Returns 0 for a zero handle.
        if (mRouteBase != 0) {
            return nativeGetVendorId(mRouteBase, segmentIndex);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.w(TAG, "[getVendorId] -> RouteBase Native Object is NULL!");
        }
        return 0;
    }

    /**
     * 获取线路中所有的VendorId
     */
    public long[] getVendorIds(){
        // Null for a zero handle rather than an empty array.
        if (mRouteBase != 0) {
            return nativeGetVendorIds(mRouteBase);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.w(TAG, "[getVendorIds] -> RouteBase Native Object is NULL!");
        }
        return null;
    }

    /**
     * 获取线路中总的信号灯数
     */
    public int getTrafficLightNumber(){
        // Total count from native code; 0 for a zero handle.
        if (mRouteBase != 0) {
            return nativeGetTrafficLightNumber(mRouteBase);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.w(TAG, "[getTrafficLightNumber] -> RouteBase Native Object is NULL!");
        }
        return 0;
    }

    /**
     * 获取线路中是否包含渡轮
     */
    public boolean hasSailingRoute(){
        // false by default, so a released route reports no ferry.
        boolean res = false;
        if (mRouteBase != 0) {
            res = nativeHasSailingRoute(mRouteBase);
            if (MineNaviConfig.DEBUG)
                Logger.d(4, TAG, "[hasSailingRoute] -> " + res);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.w(TAG, "[hasSailingRoute] -> RouteBase Native Object is NULL!");
        }
        return res;
    }

    /**
     * 线路是否包含收费路段
     */
    public boolean hasToll() {
        // Same default-false pattern as hasSailingRoute.
        boolean res = false;
        if (mRouteBase != 0) {
            res = nativeHasToll(mRouteBase);
            if (MineNaviConfig.DEBUG)
                Logger.d(4, TAG, "[hasToll] -> " + res);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.w(TAG, "[hasToll] -> RouteBase Native Object is NULL!");
        }
        return res;
    }

    /**
     * 线路是否包含高速路段
     */
    public boolean hasHighWay() {
        // Calls nativeHasHighway; the log tag spells it hasHighway although the method is
        // hasHighWay.
        boolean res = false;
        if (mRouteBase != 0) {
            res = nativeHasHighway(mRouteBase);
            if (MineNaviConfig.DEBUG)
                Logger.d(4, TAG, "[hasHighway] -> " + res);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.w(TAG, "[hasHighway] -> RouteBase Native Object is NULL!");
        }
        return res;
    }


    /**
     * 获取该路线上的收费站数目及坐标
     */
    public TollStation[] getTollStations() {
        // TollStation's constructor is private, so its instances come from native code or this
        // class; null is returned for a zero handle.
        TollStation points[] = null;
        if (mRouteBase != 0) {
            points = nativeGetTollStations(mRouteBase);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.w(TAG, "[getTollStations] -> RouteBase Native Object is NULL!");
        }
        return points;
    }

    /**
     * 获取路线的费用
     */
    public int getTollCharge() {
        // Charge value passed through from native code; 0 for a zero handle.
        int tollCharge = 0;
        if (mRouteBase != 0) {
            tollCharge = nativeGetTollCharge(mRouteBase);
            if (MineNaviConfig.DEBUG)
                Logger.d(4, TAG, "[getTollCharge] tollCharge " + tollCharge);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.w(TAG, "[getTollCharge] -> RouteBase Native Object is NULL!");
        }
        return tollCharge;
    }

    /**
     * 获取路线的属性的数量
     */
    public int getTraitNumber() {
        // Count that bounds the traitIndex values callers pass to getRouteTrait.
        if (mRouteBase != 0) {
            return nativeGetTraitNumber(mRouteBase);
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[getTraitNumber] -> RouteBase Native Object is NULL!");
        }
        return 0;
    }

    /**
     * 获取路线属性
     */
    public String getRouteTrait(int traitIndex) {
        // Returns one trait string by index, or null for a zero handle.
        if (mRouteBase != 0) {
            if (MineNaviConfig.DEBUG) Logger.d(4, TAG, "[getRouteTrait] index = " + traitIndex);
            return nativeGetRouteTrait(mRouteBase, traitIndex);
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[getRouteTrait] -> RouteBase Native Object is NULL!");
        }
        return null;
    }

    /**
     * 路段优先显示
     */
    public int getSegmentPriority(int index) {
        // For a zero handle this returns 8 rather than 0.
        if (mRouteBase != 0) {
            return nativeGetSegmentPriority(mRouteBase, index);
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[getSegmentPriority] -> RouteBase Native Object is NULL!");
        }
        return 8;
    }

    /**
     * 获取路线某个segment的路况信息
     */
    public int getSegmentTmc(int segmentNum) {
        // Per-segment traffic value from native code; 0 for a zero handle.
        if (mRouteBase != 0) {
            return nativeGetSegmentTmc(mRouteBase, segmentNum);
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[getSegmentTmc] -> RouteBase Native Object is NULL!");
        }
        return 0;
    }

    /**
     * 获取在指定距离线路范围内的红绿灯数量
     */
    public int calculateTrafficLightCountInDistanceRange(int startDistance, int endDistance){
        // Both distances go to native code unchecked; their order and range are not validated
        // here.
        if (mRouteBase != 0) {
            return nativeCalculateTrafficLightCountInDistanceRange(mRouteBase, startDistance, endDistance);
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[calculateTrafficLightCountInDistanceRange] -> RouteBase Native Object is NULL!");
        }
        return 0;
    }

    /**
     * 获取路线的json串
     */
    public byte[] toJson() {
        // Returns the native JSON bytes directly from inside the branch; null is returned only for
        // a zero handle.
        byte[] json = null;
        if (mRouteBase != 0) {
            return nativeToJson(mRouteBase);
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[toJson] -> RouteBase Native Object is NULL!");
        }
        return json;
    }

    /**
     * Two wrappers are equal when they hold the same handle, even if they are different objects.
     * Because release sets the handle to 0, every released wrapper compares equal to every other
     * released wrapper of the same class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // getClass rather than instanceof, so a subclass instance never equals a plain RouteBase
        // with the same handle.
        if (getClass() != o.getClass()) {
            return false;
        }
        RouteBase other = (RouteBase) o;
        if (mRouteBase != other.mRouteBase) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit handle into an int by XOR-ing its high and low halves. For example,
        // handle 0x100000002 gives 0x1 ^ 0x100000002, whose low 32 bits are 3. The hash changes
        // when release zeroes the handle, so a route placed in a hash set before release will not
        // be found there afterwards.
        return (int) (mRouteBase ^ (mRouteBase >>> 32));
    }

    @Override
    public String toString() {
        // Default Object text followed by the handle, which reads 0 after release.
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append("(handle is " + mRouteBase + ")");
        return sb.toString();
    }

    /**
     * Drops this wrapper's native reference at most once: the handle is zeroed under the shared
     * lock, so a second call, or a call racing with releaseAll, only logs. The wrapper's registry
     * entry is left in place until releaseAll clears the list.
     */
    public void release() {
        synchronized (mSynObject) {
            if (mRouteBase != 0) {
                if(MineNaviConfig.DEBUG) {
                    DataUpdateObjectsManager.unlockForReading(this);
                    Logger.d(TAG, "[release] -> routebase = " + mRouteBase);
                }
                // nativeRelease must run before the field is zeroed, since it needs the live
                // handle; zeroing afterwards makes every later query return its default.
                nativeRelease(mRouteBase);
                mRouteBase = 0;
            } else {
                if (MineNaviConfig.DEBUG) Logger.w(TAG, "[release] RouteBase Native Object is NULL!");
            }
        }
    }

    /**
     * Releases every registered wrapper that is still reachable and then empties the registry.
     * Wrappers created afterwards register again from scratch.
     */
    public static void releaseAll() {
        synchronized (mSynObject) {
            // Strong copies keep the live wrappers from being collected while the loop runs.
            ArrayList<RouteBase> needReleasedRouteBases = new ArrayList<RouteBase>();
            for (WeakReference<RouteBase> ref : mNeedReleasedRouteBases) {
                if (ref.get() != null) {
                    needReleasedRouteBases.add(ref.get());
                }
            }
            // The logged count is the number of registry entries, including ones whose referent
            // has already been collected.
            if (MineNaviConfig.DEBUG) Logger.d(TAG, "[releaseAll] route num is " + mNeedReleasedRouteBases.size());
            // The registry is cleared before releasing, so its entries are dropped even if a
            // release call throws.
            mNeedReleasedRouteBases.clear();
            Iterator<RouteBase> itr = needReleasedRouteBases.iterator();
            while (itr.hasNext()) {
                RouteBase routeBase = itr.next();
                if (routeBase != null) {
                    // release locks mSynObject again; Java monitors are reentrant, so this nested
                    // lock does not block. Wrappers already released only log.
                    routeBase.release();
                    itr.remove();
                }
            }
        }
    }

    /**
     * Garbage-collection fallback for wrappers never released explicitly. It goes through release,
     * taking the static lock on the finalizer thread, and super.finalize runs in finally even if
     * release throws.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            if (mRouteBase != 0) {
                if (MineNaviConfig.DEBUG)
                    Logger.d(TAG, "[finalize] -> finalize routebase = " + mRouteBase);
                release();
            } else {
                if (MineNaviConfig.DEBUG) Logger.w(TAG, "[finalize] RouteBase Native Object is NULL!");
            }
        } finally {
            super.finalize();
        }
    }


    /**
     * 获取路线类型
     */
    private int getType() {
        // Returns the native type code, or Type.offline (1) for a zero handle.
        if (mRouteBase != 0) {
            int type = nativeGetType(mRouteBase);
            if (MineNaviConfig.DEBUG) Logger.d(4, TAG, "[getType] -> type = " + type);
            return type;
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[getType] -> RouteBase Native Object is NULL!");
        }
        return Type.offline;
    }

    /**
     * 获取线路对应的plan
     */
    private RoutePlan getPlan() {
        // Returns the plan object built by native code, or null for a zero handle.
        if (mRouteBase != 0) {
            if (MineNaviConfig.DEBUG) Logger.d(4, TAG, "[getPlan]");
            return nativeGetPlan(mRouteBase);
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[getPlan] -> RouteBase Native Object is NULL!");
        }
        return null;
    }

    /**
     * 获取路线的路况时间
     */
    private DateTime getTmcTime() {
        // Returns the native DateTime; null for a zero handle.
        if (mRouteBase != 0) {
            DateTime time = nativeGetTmcTime(mRouteBase);
            if (MineNaviConfig.DEBUG)
                Logger.d(4, TAG, "[getTmcTime] -> time is " + time.toString());
            return time;
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[getTmcTime] -> RouteBase Native Object is NULL!");
        }
        return null;
    }

    /**
     * 获取路线的描述
     */
    private String getDescription() {
        if (mRouteBase != 0) {
            String description = nativeGetDescription(mRouteBase);
            // TextUtils.isEmpty treats both null and "" as empty, so callers receive null when
            // released and also when the native text is empty, never an empty string.
            description = TextUtils.isEmpty(description) ? null : description;
            if (MineNaviConfig.DEBUG) Logger.d(4, TAG, "[getDescription] -> " + description);
            return description;
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[getDescription] -> RouteBase Native Object is NULL!");
        }
        return null;
    }

    /**
     * 设置是否显示路况颜色
     */
    private void enableTmcColors(boolean enable) {
        // Uses an early return instead of an else branch; the warning at the end is reached only
        // for a zero handle.
        if (mRouteBase != 0) {
            if (MineNaviConfig.DEBUG) Logger.d(4, TAG, "[enableTmcColors] -> enable = " + enable);
            nativeEnableTmcColors(mRouteBase, enable);
            return;
        }
        if (MineNaviConfig.DEBUG) Logger.w(TAG, "[enableTmcColors] -> RouteBase Native Object is NULL!");
    }

    /**
     * 路线是否设置了显示路况颜色
     * 状态通过enableTmcColors设置
     */
    private boolean isTmcColorsEnabled() {
        // Reads the flag that enableTmcColors sets; false for a zero handle.
        if (mRouteBase != 0) {
            boolean enable = nativeIsTmcColorsEnabled(mRouteBase);
            if (MineNaviConfig.DEBUG) Logger.d(4, TAG, "[isTmcColorsEnabled] -> enable = " + enable);
            return enable;
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[isTmcColorsEnabled] -> RouteBase Native Object is NULL!");
        }
        return false;
    }

    /**
     * 设置色带显示风格
     */
    private void setTmcStyle(int style) {
        // The style int goes to native code unchecked; nothing happens for a zero handle beyond
        // the debug warning.
        if (mRouteBase != 0) {
            if (MineNaviConfig.DEBUG) Logger.d(4, TAG, "[setTmcStyle] -> style = " + style);
            nativeSetTmcStyle(mRouteBase, style);
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[setTmcStyle] -> RouteBase Native Object is NULL!");
        }
    }

    /**
     * 获取色带显示风格
     */
    private int getTmcStyle() {
        // Returns the native style; for a zero handle it returns 1, the value of Type.offline.
        if (mRouteBase != 0) {
            int style = nativeGetTmcStyle(mRouteBase);
            if (MineNaviConfig.DEBUG) Logger.d(4, TAG, "[getTmcStyle] -> style = " + style);
            return style;
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[getTmcStyle] -> RouteBase Native Object is NULL!");
        }
        return Type.offline;
    }

    /**
     * Returns the native TmcSections computed for the given pixelNumber, or null for a zero
     * handle.
     */
    private TmcSections getTmcSections(int pixelNumber) {
        if (mRouteBase != 0) {
            if (MineNaviConfig.DEBUG) Logger.d(4, TAG, "[getTmcSections] pixelNum " + pixelNumber);
            return nativeGetTmcSections(mRouteBase, pixelNumber);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.w(TAG, "[getTmcSections] -> RouteBase Native Object is NULL!");
        }
        return null;
    }

    /**
     * The start and end link indexes and the pixel count are passed to native code in that order;
     * null is returned for a zero handle.
     */
    private TmcSections getTmcBarForLinksInRange(int startLinkIdx, int endLinkIdx, int pixelNumber) {
        if (mRouteBase != 0) {
            if (MineNaviConfig.DEBUG) Logger.d(4, TAG, "[getTmcBarForLinksInRange] startSegmentIndex " + startLinkIdx +", endSegmentIndex = " + endLinkIdx + ", " + pixelNumber);
            return nativeGetTmcBarForLinksInRange(mRouteBase, startLinkIdx, endLinkIdx, pixelNumber);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.w(TAG, "[getTmcBarForLinksInRange] -> RouteBase Native Object is NULL!");
        }
        return null;
    }

    /**
     * 获取给定index的dsegmentid
     */
    private long getDSegmentIdByIndex(int index) {
        // For a zero handle this returns -1 rather than 0.
        if (mRouteBase != 0) {
            return nativeGetDSegmentIdByIndex(mRouteBase, index);
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[finalize] RouteBase Native Object is NULL!");
        }
        return -1;
    }

    /**
     *  测试该点于路线的关系
     */
    private boolean testPoint(Point point, int ratio) {
        // point is read only while the handle is live, as in grabOneSegment; its x, y and ratio go
        // to native code as separate ints.
        if (mRouteBase != 0) {
            boolean res = nativeTestPoint(mRouteBase, point.x, point.y, ratio);
            if (MineNaviConfig.DEBUG) Logger.d(4, TAG, "[testPoint] -> " + res);
            return res;
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[testPoint] -> RouteBase Native Object is NULL!");
        }
        return false;
    }


    /**
     * 获取tmc状态数组
     */
    private byte[] getTmcStates() {
        // Raw byte array of traffic states from native code; null for a zero handle.
        if (mRouteBase != 0) {
            return nativeGetTmcStates(mRouteBase);
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[getTmcStates] -> RouteBase Native Object is NULL!");
        }
        return null;
    }

    /**
     * 获取指定路况状态的路段长度
     * @param tmcState 路况状态
     * @return 路段总长度
     */
    private int getLengthByTmcState(int tmcState) {
        // Total length for the given traffic state from native code; 0 for a zero handle.
        if (mRouteBase != 0) {
            return nativeGetLengthByTmcState(mRouteBase, tmcState);
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[getTmcLength] -> RouteBase Native Object is NULL!");
        }
        return 0;
    }

    /**
     * 获取在线预计到达时间
     */
    private int getOnlineEta() {
        // Same native call as the online branch of getEstimatedTime, but without the network and
        // data-preference check.
        if (mRouteBase != 0) {
            return nativeGetOnlineEta(mRouteBase);
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[getOnlineEta] -> RouteBase Native Object is NULL!");
        }
        return 0;
    }

    /**
     * 判断路由是否使用预测ti算法
     */
    private boolean usePredictedTi() {
        // false for a zero handle, the same default used by the other flag queries below.
        if (mRouteBase != 0) {
            boolean usePredictedTi = nativeUsePredictedTi(mRouteBase);
            if (MineNaviConfig.DEBUG) Logger.d(4, TAG, "[usePredictedTi] usePredictedTi " + usePredictedTi);
            return usePredictedTi;
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[usePredictedTi] -> RouteBase Native Object is NULL!");
        }
        return false;
    }

    /**
     * 判断路由是否为节假日规划
     */
    private boolean departOnHolidays() {
        // Boolean flag from native code; false when the handle is zero.
        if (mRouteBase != 0) {
            boolean departOnHolidays = nativeDepartOnHolidays(mRouteBase);
            if (MineNaviConfig.DEBUG) Logger.d(4, TAG, "[departOnHolidays] departOnHolidays " + departOnHolidays);
            return departOnHolidays;
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[departOnHolidays] -> RouteBase Native Object is NULL!");
        }
        return false;
    }

    /**
     * 规划的线路在出行时间是节假、社会假日时，是否比普通时间差
     */
    private boolean isObviouslyWorseThanCommonDays(){
        // Boolean flag from native code; false when the handle is zero.
        if (mRouteBase != 0) {
            boolean worseFlg = nativeIsObviouslyWorseThanCommonDays(mRouteBase);
            if (MineNaviConfig.DEBUG) Logger.d(4, TAG, "[isObviouslyWorseThanCommonDays] = " + worseFlg);
            return worseFlg;
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[isObviouslyWorseThanCommonDays] -> RouteBase Native Object is NULL!");
        }
        return false;
    }

    /**
     * 是否支持显示过去的eta
     */
    private boolean isSupportPastEta(){
        // Boolean flag from native code; false when the handle is zero.
        if (mRouteBase != 0) {
            boolean isSupportPastEta = nativeIsSupportPastEta(mRouteBase);
            if (MineNaviConfig.DEBUG) Logger.d(4, TAG, "[isSupportPastEta] = " + isSupportPastEta);
            return isSupportPastEta;
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[isSupportPastEta] -> RouteBase Native Object is NULL!");
        }
        return false;
    }

    /**
     * 获取Segment的ADAS点
     */
    private AdasPoint[] getSegmentAdasPoints(int index){
        // In debug the array is logged with toString, which for Java arrays prints the type and
        // identity hash, not the elements.
        if (mRouteBase != 0) {
            AdasPoint[] array = nativeGetSegmentAdasPoints(mRouteBase, index);
            if (MineNaviConfig.DEBUG) Logger.d(4, TAG, "[getSegmentAdasPoints] = " + array.toString());
            return array;
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[getSegmentAdasPoints] -> RouteBase Native Object is NULL!");
        }
        return null;
    }

    /**
     * 获取Segment的转换点ADAS点
     */
    private TransitionAdas getSegmentTransitionAdasPoint(int index){
        // Returns the native TransitionAdas for the segment; null for a zero handle.
        if (mRouteBase != 0) {
            TransitionAdas adas = nativeGetSegmentTransitionAdasPoint(mRouteBase, index);
            if (MineNaviConfig.DEBUG) Logger.d(4, TAG, "[getSegmentTransitionAdasPoint] = " + adas);
            return adas;
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[getSegmentTransitionAdasPoint] -> RouteBase Native Object is NULL!");
        }
        return null;
    }

    /**
     * 获取结尾处步行的路段的数量
     */
    private int getEndPedestrianSegmentCount(){
        // Count from native code; 0 for a zero handle.
        if (mRouteBase != 0) {
            return nativeEndPedestrianSegmentCount(mRouteBase);
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[getEndPedestrianSegmentCount] -> RouteBase Native Object is NULL!");
        }
        return 0;
    }

    /**
     * 获取Had行程数量
     */
    private int getHadTripCount(){
        // Count from native code; 0 for a zero handle.
        if (mRouteBase != 0) {
            return nativeGetHadTripCount(mRouteBase);
        } else {
            if (MineNaviConfig.DEBUG) Logger.w(TAG, "[getHadTripCount] -> RouteBase Native Object is NULL!");
        }
        return 0;
    }

    /**
     * Point and name for one toll station; the fields are public and mutable, and the private
     * constructor limits creation to this class or native code.
     */
    public static class TollStation {
        public Point point;
        public String name;

        private TollStation(Point point, String name) {
            this.point = point;
            this.name = name;
        }

        @Override
        public String toString() {
            return "TollStation{" +
                    "point=" + point +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

    /**
     * Per-point road data returned by getSegmentAdasPoints; distance is measured from the segment
     * head in meters, per the field comment.
     */
    private static class AdasPoint {
        /**
         * 距离segment头部距离，单位：米
         */
        public int distance;
        /**
         * 坡度
         */
        public float slope;
        /**
         * 曲率半径
         */
        public int curvature;
        /**
         * 道路前向与正北方的夹角
         */
        public float heading;


        /**
         * Public constructor on a private class, so instances come from this class or native code.
         */
        public AdasPoint(int distance, float slope, int curvature, float heading) {
            this.distance = distance;
            this.slope = slope;
            this.curvature = curvature;
            this.heading = heading;
        }

        @Override
        public String toString() {
            return "AdasPoint{" +
                    "distance=" + distance +
                    ", slope=" + slope +
                    ", curvature=" + curvature +
                    ", heading=" + heading +
                    '}';
        }
    }

    //=== native method ===
    private static native void nativeAddRef(long routeBase);
    /**
     * Called only from release, once per wrapper, balancing the nativeAddRef made in the
     * constructor.
     */
    private static native void nativeRelease(long routeBase);
    private static native int nativeGetType(long routeBase);
    private static native int nativeGetLength(long routeBase);
    private static native int nativeGetEstimatedTime(long routeBase);
    private static native int nativeGetOnlineEta(long routeBase);
    private static native boolean nativeUsePredictedTi(long routeBase);
    private static native boolean nativeDepartOnHolidays(long routeBase);
    private static native boolean nativeIsObviouslyWorseThanCommonDays(long routeBase);
    private static native boolean nativeIsSupportPastEta(long routeBase);
    private static native Rect nativeGetBoundingBox(long routeBase);
    private static native Point nativeGetFirstShapePoint(long routeBase);
    private static native Point nativeGetLastShapePoint(long routeBase);
    private static native int nativeGetStartDirection(long routeBase);
    private static native RoutePlan nativeGetPlan(long routeBase);
    private static native NdsPoint nativeGetPositionOnRouteAtDistance(long routeBase, int distanceMeters);
    private static native int nativeGetSegmentNumber(long routeBase);
    private static native Point[] nativeGetSegmentFinePoints(long routeBase, int segmentIndex);
    private static native int nativeGetSegmentLength(long routeBase, int segmentIndex);
    private static native int nativeGetSegmentIndexByDistance(long routeBase, int distance);
    private static native Point nativeGetSegmentFirstPoint(long routeBase, int segmentIndex);
    private static native Point nativeGetSegmentLastPoint(long routeBase, int segmentIndex);
    private static native int nativeGetSegmentStartDistance(long routeBase, int segmentIndex); /* 获取segmentIndex代表的路段开始距离 */
    private static native int nativeGetSegmentEndDistance(long routeBase, int segmentIndex); /* 获取segmentIndex代表的路段结束距离 */
    private static native SegmentAttributes nativeGetSegmentAttributes(long routeBase, int segmentIndex);
    private static native Rect nativeGetSegmentBox(long routeBase, int segmentIndex);
    /**
     * Takes x and y as separate ints, unpacked from the Point by grabOneSegment.
     */
    private static native SegmentGrabInfo nativeGrabOneSegment(long routeBase, int x, int y);
    private static native Point nativeGetWayPointPositionWithIndex(long routeBase, int index);
    private static native RestrictionInfo nativeGetRestrictionInfo(long routeBase, int restrictionIndex);
    private static native Point[] nativeGetRestrictionSegmentPoint(long routeBase, int restrictionIndex);
    private static native int[] nativeGetRestrictionSegmentIndex(long routeBase, int restrictionIndex);
    private static native boolean nativeHasBrokenRestrictions(long routeBase);
    /**
     * Receives the description argument of avoidSegmentsByDescription.
     */
    private static native boolean nativeAvoidSegmentsByDescription(long routeBase, int vlinkId);
    private static native boolean nativeAreaAvoidanceSucceeded(long routeBase);
    private static native String[] nativeGetAvoidFailedRoadNames(long routeBase);
    private static native void nativeSetDirectionsFlag(long routeBase, int directionFlag);
    private static native long nativeGetVendorId(long routeBase, int segmentIndex);
    private static native long[] nativeGetVendorIds(long routeBase);
    private static native int nativeGetTrafficLightNumber(long routeBase);
    private static native boolean nativeHasSailingRoute(long routeBase);
    private static native boolean nativeHasToll(long routeBase);
    private static native boolean nativeHasHighway(long routeBase);
    private static native TollStation[] nativeGetTollStations(long routeBase);
    private static native int nativeGetTollCharge(long routeBase);
    private static native int nativeGetTraitNumber(long routeBase);
    private static native String nativeGetRouteTrait(long routeBase, int traitIndex);
    private static native int nativeGetSegmentPriority(long routeBase, int segmentIndex);
    private static native int nativeGetSegmentTmc(long routeBase, int segmentIndex);
    private static native int nativeCalculateTrafficLightCountInDistanceRange(long routeBase, int startDistance, int endDistance);
    private static native byte[] nativeToJson(long routeBase);
    private static native DateTime nativeGetTmcTime(long routeBase);
    private static native String nativeGetDescription(long routeBase);
    private static native void nativeEnableTmcColors(long routeBase, boolean enable);
    private static native boolean nativeIsTmcColorsEnabled(long routeBase);
    private static native void nativeSetTmcStyle(long routeBase, int style);
    private static native int nativeGetTmcStyle(long routeBase);
    private static native TmcSections nativeGetTmcSections(long routeBase, int pixelNumber);
    private static native TmcSections nativeGetTmcBarForLinksInRange(long routeBase, int startSegmentIndex, int endSegmentIndex, int pixelNumber);
    private static native long nativeGetDSegmentIdByIndex(long routeBase, int index);
    /**
     * Receives the point's x and y plus ratio from testPoint.
     */
    private static native boolean nativeTestPoint(long routeBase, int x, int y, int ratio);
    private static native byte[] nativeGetTmcStates(long routeBase);
    private static native int nativeGetLengthByTmcState(long routeBase, int tmcState);
    private static native AdasPoint[] nativeGetSegmentAdasPoints(long routeBase, int segmentIndex);
    private static native TransitionAdas nativeGetSegmentTransitionAdasPoint(long routeBase, int segmentIndex);
    private static native int  nativeEndPedestrianSegmentCount(long routeBase);
    private static native int  nativeGetHadTripCount(long routeBase);
    private static native long  nativeGetHadProbeResult(long routeBase);
}
