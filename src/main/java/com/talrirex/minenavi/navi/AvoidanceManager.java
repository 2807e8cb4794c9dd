/*
 * Exposes the native avoidance-area store as a lazily created singleton. Areas are named
 * rectangles that can be added, read by index or range, replaced, removed, switched on or off
 * together and saved to a file, and a road segment can also be avoided from a position plus a
 * heading. Every public operation first checks that NaviSession is initialized. If it is not, the
 * operation skips native code, logs through printLog and returns false, 0, null or nothing.
 * getInstance retries the one-time nativeInit that the constructor may have skipped.
 */
package com.talrirex.minenavi.navi;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

/**
 * 描述:避让区域管理类（全量）</p>
 *
 */
public class AvoidanceManager {
    private static final String TAG = "AvoidanceManager";

    /**
     * Records whether nativeInit has run; it is set only after a successful call and never
     * cleared, so nativeInit runs at most once through this class.
     */
    private boolean mNativeInited;

    /**
     * Runs once, when the holder class first loads. If NaviSession is not ready then, nativeInit
     * is skipped and is retried by getInstance.
     */
    private AvoidanceManager() {
        if (NaviSession.getInstance().isInited()) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[init AvoidanceManager]");
            }
            nativeInit();
            mNativeInited = true;
        } else {
            Logger.e(TAG, "NaviSession Uninitialized");
        }
    }

    /**
     * 获取避让管理单例
     *
     * @return 返回避让管理单例
     */
    public static AvoidanceManager getInstance() {
        // Reading SingleHolder.instance runs the constructor on first use; the JVM serializes
        // class initialization, so concurrent first calls still build one instance.
        AvoidanceManager instance = SingleHolder.instance;
        // Runs on every fetch, so an instance created before the session was ready still
        // initializes later: a first call before session init skips nativeInit, and a later call
        // after init runs it.
        instance.ensureInit();
        return instance;
    }

    /**
     * Synchronized so two threads that both see the flag as false cannot both call nativeInit. If
     * nativeInit throws, the flag stays false and the next getInstance tries again.
     */
    private synchronized void ensureInit() {
        if (!mNativeInited && NaviSession.getInstance().isInited()) {
            nativeInit();
            mNativeInited = true;
        }
    }

    /**
     * 添加一个避让区域
     *
     * @param area 要添加的区域
     * @return 是否添加成功
     */
    public boolean addArea(AvoidanceArea area) {
        if (NaviSession.getInstance().isInited()) {
            // Passes the edges of area.area in left, top, right, bottom order, then the name; a
            // null area or a null area.area throws NullPointerException before native code is
            // reached.
            boolean res = nativeAddArea(area.area.left, area.area.top, area.area.right, area.area.bottom, area.name);
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[addArea] -> " + res);
            }
            return res;
        } else {
            printLog("addArea");
        }
        return false;
    }

    /**
     * 获取当前区域总数
     *
     * @return 区域总数
     */
    public int getAreaNumber() {
        if (NaviSession.getInstance().isInited()) {
            int number = nativeGetAreaNumber();
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[getAreaNumber] -> number = " + number);
            }
            return number;
        } else {
            printLog("getAreaNumber");
        }
        return 0;
    }

    /**
     * 根据下标获取区域信息
     *
     * @param index 下标
     * @return 避让区域信息
     */
    public AvoidanceArea getArea(int index) {
        AvoidanceArea res = null;
        if (NaviSession.getInstance().isInited()) {
            // Reuses the batch native call with a count of 1 and unwraps the single element, so
            // callers get null both when the session is not ready and when native returns an empty
            // array.
            AvoidanceArea[] area = nativeGetArea(index, 1);
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[getArea] -> index = " + index);
            }
            if (area.length != 0) {
                res = area[0];
            }
        } else {
            printLog("getArea");
        }
        return res;
    }

    /**
     * 获取一批区域
     *
     * @param start  区域下标
     * @param number 获取个数
     * @return AvoidanceArea[] 区域信息数组
     */
    public AvoidanceArea[] getAreas(int start, int number) {
        if (NaviSession.getInstance().isInited()) {
            // Returns null only when the session is not ready; otherwise the native array is
            // passed back unchanged, with no unwrapping or copying.
            AvoidanceArea[] areaS = nativeGetArea(start, number);
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[getAreas] -> start = " + start + ", number = " + number);
            }
            return areaS;
        } else {
            printLog("getAreas");
        }
        return null;
    }

    /**
     * 根据下标替换区域
     *
     * @param index 区域下标
     * @param area  更新区域信息
     * @return 是否替换成功
     */
    public boolean replaceAreaByIndex(int index, AvoidanceArea area) {
        if (NaviSession.getInstance().isInited()) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[replaceAreaById] -> index = " + index);
            }
            // Takes the same edge order as addArea, preceded by the index of the area to
            // overwrite; area must be non-null for the same reason.
            return nativeReplaceAreaByIndex(index, area.area.left, area.area.top, area.area.right, area.area.bottom, area.name);
        } else {
            printLog("replaceAreaByIndex");
        }

        return false;
    }

    /**
     * 使能开关所有区域
     *
     * @param isEnable 是否生效
     */
    public void enableAllAreas(boolean isEnable) {
        if (NaviSession.getInstance().isInited()) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[enableAllAreas] -> enable = " + isEnable);
            }
            // Switches every stored area at once; this class offers no switch for a single area.
            nativeEnableAllAreas(isEnable);
        } else {
            printLog("enableAllAreas");
        }
    }

    /**
     * 根据下标删除区域
     *
     * @param index 区域下标
     */
    public void removeAreaByIndex(int index) {
        if (NaviSession.getInstance().isInited()) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[removeAreaByIndex] -> index = " + index);
            }
            nativeRemoveAreaByIndex(index);
        } else {
            printLog("removeAreaByIndex");
        }
    }


    /**
     * 删除所有区域
     */
    public void removeAllAreas() {
        if (NaviSession.getInstance().isInited()) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[removeAllAreas]");
            }
            nativeRemoveAllAreas();
        } else {
            printLog("removeAllAreas");
        }
    }

    /**
     * 保存当前区域信息文件
     *
     * @return 是否保存成功
     */
    public boolean saveAvoidanceInfo2File() {
        if (NaviSession.getInstance().isInited()) {
            // False covers both a failed save and an uninitialized session, and the return value
            // alone cannot tell them apart.
            boolean res = nativeSaveAvoidanceInfo2File();
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[saveAvoidanceInfo2File] -> " + res);
            }
            return res;
        } else {
            printLog("saveAvoidanceInfo2File");
        }
        return false;
    }

    /**
     * 根据位置及方位角添加避让
     *
     * @param pos      位置
     * @param directon 方向角
     * @return 是否添加避让成功
     */
    public boolean avoidSegmentByPos(Point pos, int directon) {
        if (NaviSession.getInstance().isInited()) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[avoidSegmentByPos] pos = " + pos + ", angle = " + directon);
            }
            // Only the integer x and y of pos are used, with directon passed as the angle; a null
            // pos throws NullPointerException.
            return nativeAvoidSegmentByPos(pos.x, pos.y, directon);
        } else {
            printLog("avoidSegmentByPos");
        }
        return false;
    }

    /**
     * 清除已避让的路段
     */
    public void clearAvoidedSegments() {
        if (NaviSession.getInstance().isInited()) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[clearAvoidedSegments]");
            }
            nativeClearAvoidedSegments();
        } else {
            printLog("clearAvoidedSegments");
        }
    }

    /////////////////////////////////////////////////private/////////////////////////////////////////////////////
    private AvoidanceArea[] getArea(int start, int end) {
        // Converts an inclusive end index into a count: start 2 and end 4 ask native code for 4 -
        // 2 + 1 = 3 areas.
        if (NaviSession.getInstance().isInited()) {
            AvoidanceArea[] area = nativeGetArea(start, end - start + 1);
            if (MineNaviConfig.DEBUG) {
                Logger.i(4, TAG, "[getArea] -> start = " + start + ", end = " + end);
            }
            return area;
        } else {
            printLog("getArea");
        }
        return null;
    }

    /**
     * Logs only when MineNaviConfig.DEBUG is set, unlike the constructor's error log, which always
     * prints. Callers pass their own method name, so the message reads like [addArea] ->
     * NaviSession Uninitialized.
     */
    private static void printLog(String msg) {
        if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[" + msg + "] -> NaviSession Uninitialized");
        }
    }

    /*************************************************native******************
     * native方法
     */

    /**
     * 初始化组件
     */
    private static native void nativeInit();

    /**
     * 添加区域
     *
     * @param left
     * @param top
     * @param right
     * @param bottom
     * @param name
     * @return 是否添加成功
     */
    private static native boolean nativeAddArea(int left, int top, int right, int bottom, String name);

    /**
     * 获取区域总数
     *
     * @return 返回区域总数
     */
    private static native int nativeGetAreaNumber();

    /**
     * 获取指定下标区域
     *
     * @param start
     * @param number
     * @return 返回区域列表
     */
    private static native AvoidanceArea[] nativeGetArea(int start, int number);

    /**
     * 根据下标替换区域
     *
     * @param index
     * @param left
     * @param top
     * @param right
     * @param bottom
     * @param name
     * @return 是否替换成功
     */
    private static native boolean nativeReplaceAreaByIndex(int index, int left, int top, int right, int bottom, String name);

    /**
     * 使能开关所有区域
     *
     * @param enable
     */
    private static native void nativeEnableAllAreas(boolean enable);

    /**
     * 根据下标删除区域
     *
     * @param index
     */
    private static native void nativeRemoveAreaByIndex(int index);

    /**
     * 清空区域
     */
    private static native void nativeRemoveAllAreas();

    /**
     * 保存区域文件
     *
     * @return 是否保存成功
     */
    private static native boolean nativeSaveAvoidanceInfo2File();

    /**
     * 根据位置信息＋方位角添加避让
     *
     * @param x
     * @param y
     * @param angle
     */
    private static native boolean nativeAvoidSegmentByPos(int x, int y, int angle);

    /**
     * 清除已避让的路段
     */
    private static native void nativeClearAvoidedSegments();


    private static class SingleHolder {
        /**
         * Built when getInstance first reads SingleHolder; the constructor may leave native
         * initialization for ensureInit to finish.
         */
        public static final AvoidanceManager instance = new AvoidanceManager();
    }
}
