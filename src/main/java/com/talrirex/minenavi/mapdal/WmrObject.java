/*
 * Wraps one node of a map region tree that native code holds, named by an integer id, and offers
 * tree navigation (parent, first child, next sibling, child by name, child count and child array)
 * plus per-node data (admin code, border, region name by level). Each public query follows one
 * pattern: check the id against INVALID_ID, call a static native method with that id, log the
 * result only when MineNaviConfig.DEBUG is on, and otherwise return INVALID_ID, 0 or null.
 * Navigation mostly yields ids rather than objects, so walking the tree means building a new
 * WmrObject from each returned id. The public constructor hands the object to nativeCreate to fill
 * its fields; set fills them from plain values instead.
 */
package com.talrirex.minenavi.mapdal;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.Arrays;

public class WmrObject {

    public static class AdminBorder {
        /**
         * Flattened vertices of every edge, built by the constructor from an int array of x,y
         * pairs.
         */
        public Point[] points;// 边界点
        public int[] edgePointNum; // 每个边的点的个数
        public int edgeNum;// 边的个数
        public int id; // 边界id

        /**
         * Expects points to hold one x then one y per vertex, so its length is even; the other
         * arrays are stored as given.
         */
        private AdminBorder(int id, int edgeNum, int[] edgePointNum, int[] points) {
            this.id = id;
            this.edgeNum = edgeNum;
            this.edgePointNum = edgePointNum;
            // Each pair becomes one Point at index i / 2, so [10, 20, 30, 40] becomes Point(10,
            // 20) at 0 and Point(30, 40) at 1.
            this.points = new Point[points.length / 2];
            for (int i = 0; i < points.length; i += 2) {
                this.points[i / 2] = new Point(points[i], points[i + 1]);
            }
        }

        /**
         * The vertex array is left out of the text, so only the counts appear.
         */
        @Override
        public String toString() {
            return "AdminBorder [id=" + id + ", edgeNum=" + edgeNum + ", edgePointNum="
                    + Arrays.toString(edgePointNum) + "]";
        }
    }

    /**
     * Prefix for every log line written here.
     */
    private static final String TAG = "[WmrObject]";

    /**
     * 无效的节点id
     */
    public static final int INVALID_ID = -1;

    /**
     * Stays INVALID_ID until the public constructor gets a real id or set runs; every query tests
     * this value before touching native code.
     */
    private int mWmrObjId = INVALID_ID;

    /**
     * 搜索节点在Wmr中的层级
     */
    public short level;

    /**
     * 特殊行政
     */
    public boolean specialAdmin;

    /**
     * 区域
     */
    public Rect area;

    /**
     * 坐标位置
     */
    public Point pos;

    /**
     * 中文行政名
     */
    public String chsName;

    /**
     * 行政码
     */
    public String adminCode;

    /**
     * 是否是虚拟地物
     */
    public boolean isVirtualObj;

    /**
     * 拼音
     */
    public String pinyin;

    public boolean hasPed;

    /**
     * With INVALID_ID no native call is made, so fields keep Java defaults (null area, pos and
     * strings, level 0, false flags) and each query returns its empty result. Otherwise the id is
     * stored before nativeCreate gets this object to populate.
     */
    public WmrObject(int id) {
        if (id != INVALID_ID) {
            mWmrObjId = id;
            nativeCreate(id, this);
        }
    }

    private WmrObject(int id, short level, boolean spe, int left, int top, int right, int bottom,
            int x, int y, String name, String code, boolean isVirtualObj, String pinyin,
            boolean hasPed) {
        set(id, level, spe, left, top, right, bottom, x, y, name, code, isVirtualObj, pinyin,
                hasPed);
    }

    /**
     * Returns the stored id without any native call, so it works even on an object created with
     * INVALID_ID.
     */
    public int getId() {
        return mWmrObjId;
    }

    /**
     * Passes the native result through unchanged; only the no-id case is replaced here with
     * INVALID_ID.
     */
    public int getNextSiblingId() {
        if (mWmrObjId != INVALID_ID) {
            int ret = nativeGetNextSibling(mWmrObjId);
            if (MineNaviConfig.DEBUG) {
                Logger.i(1, TAG, "[getNextSiblingId] -> id = " + ret);
            }
            return ret;
        }
        if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[getNextSiblingId] -> Id is INAVLID");
        }
        return INVALID_ID;
    }

    /**
     * Same pattern as getNextSiblingId, asking for the first child's id instead.
     */
    public int getFirstChildId() {
        if (mWmrObjId != INVALID_ID) {
            int ret = nativeGetFirstChild(mWmrObjId);
            if (MineNaviConfig.DEBUG) {
                Logger.i(1, TAG, "[getFirstChildId] -> id = " + ret);
            }
            return ret;
        }
        if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[getFirstChildId] -> Id is INAVLID");
        }
        return INVALID_ID;
    }

    /**
     * 获取第一个子节点的id
     * 
     * @param virtualObj 是否要虚拟地物
     * @return 节点id
     */
    public int getFirstChildIdWithVirtualNode(boolean virtualObj) {
        // Unlike getFirstChildId, passes virtualObj so native code can be told whether virtual
        // objects count.
        if (mWmrObjId != INVALID_ID) {
            int ret = nativeGetFirstChildWithVirtualNode(mWmrObjId, virtualObj);
            if (MineNaviConfig.DEBUG) {
                Logger.i(1, TAG, "[getFirstChildIdWithVirtualNode] -> VirtualNode = "
                        + virtualObj + ", id = " + ret);
            }
            return ret;
        }
        if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[getFirstChildIdWithVirtualNode] -> Id is INAVLID");
        }
        return INVALID_ID;
    }

    /**
     * Returns the parent's id, or INVALID_ID when this object has none.
     */
    public int getParentId() {
        if (mWmrObjId != INVALID_ID) {
            int retId = nativeGetParent(mWmrObjId);
            if (MineNaviConfig.DEBUG) {
                Logger.i(1, TAG, "[getParentId] -> parentId = " + retId);
            }
            return retId;
        }
        if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[getParentId] -> Id is INAVLID");
        }
        return INVALID_ID;
    }

    /**
     * Returns an int from native code, separate from the adminCode String field filled at
     * creation; without an id the result is -1.
     */
    public int getAdminCode() {
        if (mWmrObjId != INVALID_ID) {
            int code = nativeGetAdminCodeByWmrId(mWmrObjId);
            if (MineNaviConfig.DEBUG) {
                Logger.i(1, TAG, "[getAdminCode] -> code = " + code);
            }
            return code;
        }
        if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[getAdminCode] -> Id is INAVLID");
        }
        return INVALID_ID;
    }

    /**
     * Looks up a child of this node by name and returns its id; the name is passed to native code
     * as given, null included.
     */
    public int getChildIdByName(String name) {
        if (mWmrObjId != INVALID_ID) {
            int retId = nativeFindChild(mWmrObjId, name);
            if (MineNaviConfig.DEBUG) {
                Logger.i(1, TAG, "[getChildIdByName] -> name = " + name + ", id = "
                        + retId);
            }
            return retId;
        }
        if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[getChildIdByName] -> Id is INAVLID");
        }
        return INVALID_ID;
    }

    /**
     * Returns 0 rather than INVALID_ID when there is no id, so a loop over the count simply runs
     * zero times.
     */
    public int getChildrenNumber() {
        if (mWmrObjId != INVALID_ID) {
            int childrenNum = nativeGetChildrenNumber(mWmrObjId);
            if (MineNaviConfig.DEBUG) {
                Logger.i(1, TAG, "[getChildrenNumber] -> childrenNum = " + childrenNum);
            }
            return childrenNum;
        }
        if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[getChildrenNumber] -> Id is INAVLID");
        }
        return 0;
    }

    /**
     * 返回子节点个数
     * 
     * @param virtualObj 是否要虚拟地物
     * @return 子节点个数
     */
    public int getChildrenNumberWithVirtualNode(boolean virtualObj) {
        // Same as getChildrenNumber, with virtualObj forwarded.
        if (mWmrObjId != INVALID_ID) {
            int childrenNum = nativeGetChildrenNumberWithVirtualNode(mWmrObjId, virtualObj);
            if (MineNaviConfig.DEBUG) {
                Logger.i(1, TAG,
                        "[getChildrenNumberWithVirtualNode] -> VirtualNode = " + virtualObj
                                + ", childrenNum = " + childrenNum);
            }
            return childrenNum;
        }
        if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[getChildrenNumberWithVirtualNode] -> Id is INAVLID");
        }
        return 0;
    }

    /**
     * 获取行政的边界
     * 
     * @return 边界
     */
    public AdminBorder getAdminBorder() {
        // Returns null with no id, so callers must check before reading points.
        if (mWmrObjId != INVALID_ID) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(1, TAG, "[getAdminBorder]");
            }
            return nativeGetBorderById(mWmrObjId);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[getAdminBorder] -> Id is INAVLID!");
        }
        return null;
    }

    /**
     * 按等级获取行政名
     * 
     * @param level 等级
     * @return 行政名
     */
    public String getRegionName(int level) {
        // The level argument chooses which ancestor name to fetch; null comes back without an id.
        if (mWmrObjId != INVALID_ID) {
            String name = nativeGetRegionNameById(mWmrObjId, level);
            if (MineNaviConfig.DEBUG) {
                Logger.i(1, TAG, "[getRegionName] -> level = " + level
                        + ", regionName is " + name);
            }
            return name;
        }
        if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[getAdminBorder] -> Id is INAVLID!");
        }
        return null;
    }

    /**
     * 返回所有的子节点
     * 
     * @return 子节点
     */
    public WmrObject[] getChildren() {
        // Always asks for virtual objects too, by passing true to getChildrenWithVirtualNode.
        if (mWmrObjId != INVALID_ID) {
            return getChildrenWithVirtualNode(true);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[getChildren] -> Id is INAVLID!");
        }
        return null;
    }

    /**
     * 返回所有的子节点
     * 
     * @param virtualObj 是否要包含虚拟地物
     * @return 子节点
     */
    public WmrObject[] getChildrenWithVirtualNode(boolean virtualObj) {
        // Unlike the id-based navigation, this returns whole WmrObject instances built by native
        // code.
        if (mWmrObjId != INVALID_ID) {
            WmrObject[] children = nativeGetChildrenWithVirtualNode(mWmrObjId, virtualObj);
            if (MineNaviConfig.DEBUG) {
                Logger.i(1, TAG, "[getChildrenNodes] -> children num is "
                        + children.length);
            }
            return children;
        }
        if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[getChildrenWithVirtualNode] -> Id is INAVLID!");
        }
        return null;
    }

    /**
     * Receives the Java object so it can fill its fields; the boolean result is not read by the
     * constructor.
     */
    private static native boolean nativeCreate(int id, WmrObject obj);

    private static native int nativeGetNextSibling(int id);

    private static native int nativeGetFirstChild(int id);

    private static native int nativeGetFirstChildWithVirtualNode(int id, boolean virtualObj);

    private static native int nativeGetParent(int id);

    private static native int nativeGetAdminCodeByWmrId(int id);

    private static native int nativeFindChild(int parent, String name);

    private static native int nativeGetChildrenNumber(int id);

    private static native int nativeGetChildrenNumberWithVirtualNode(int id, boolean virtualObj);

    private static native WmrObject[] nativeGetChildrenWithVirtualNode(int id, boolean virtualObj);

    private static native AdminBorder nativeGetBorderById(int id);

    private static native String nativeGetRegionNameById(int id, int level);

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("WmrObject [mWmrObjId=");
        builder.append(mWmrObjId);
        builder.append(", level=");
        builder.append(level);
        builder.append(", specialAdmin=");
        builder.append(specialAdmin);
        builder.append(", area=");
        builder.append(area);
        builder.append(", pos=");
        builder.append(pos);
        builder.append(", chsName=");
        builder.append(chsName);
        builder.append(", adminCode=");
        builder.append(adminCode);
        builder.append(", isVirtualObj=");
        builder.append(isVirtualObj);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Replaces every field at once and makes a fresh Rect and Point each call; for example left 0,
     * top 0, right 100, bottom 50 gives a Rect 100 wide and 50 high, and x 30, y 40 gives pos (30,
     * 40).
     */
    private void set(int id, short level, boolean spe, int left, int top, int right, int bottom,
            int x, int y, String name, String code, boolean isVirtualObj, String pinyin,
            boolean hasPed) {
        mWmrObjId = id;
        this.level = level;
        specialAdmin = spe;
        area = new Rect(left, top, right, bottom);
        pos = new Point(x, y);
        chsName = name;
        adminCode = code;
        this.isVirtualObj = isVirtualObj;
        this.pinyin = pinyin;
        this.hasPed = hasPed;
    }
}
