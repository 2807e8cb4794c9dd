/*
 * Wraps a native world map database of nested administrative regions, exposing lookups by admin
 * code, position, keyword, rectangle and data ID. There is one process-wide instance, and the
 * static mInited flag gates every query. init() must run before any lookup and cleanup() ends that
 * window. Each public method forwards its arguments to a static native call, logs when DEBUG is
 * on, and returns a sentinel when not initialized: -1, null, false or NaviDataGeneration.unknown.
 * The nested classes are integer code tables and result holders that the native side fills in.
 * getCityId is the only method that works through Java logic, walking parents through WmrObject.
 */
package com.talrirex.minenavi.mapdal;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.Arrays;

/**
 * 管理世界级别的地图数据履行。
 * 管理世界级别的地图数据，按照行政区划组织，所有世界级数据在该类处理。
 * 每一次获取到离线包数据时，需要调用 init()方法。
 */
public class WorldManager {
    /**
     * Prefix for every Logger message in this class, so log lines can be filtered by it.
     */
    private static final String TAG = "[WorldManager]";
    /**
     * 数据的有效等级
     */
    public class DataState {
        /**
         * 未初始化，无效状态。
         */
        public static final int uninitialized = -1;

        /**
         * 正常状态
         */
        public static final int ok = 0;

        /**
         * 无效的ID
         */
        public static final int invalidWmrObjId = 1;

        /**
         * 相关中gmd或o文件不存在
         */
        public static final int notExists = 2;

        /**
         * o,gmd文件无效
         */
        public static final int invalid = 3;

        /**
         * 未授权
         */
        public static final int notAuthorized = 4;

        /**
         * o文件与gmd文件对应不上
         */
        public static final int guidMissmatch = 5;
    }

    /**
     * The values are single bits (1, 2, 4, 8) meant to be combined. all is 0xff, which sets every
     * one of those bits. getRegionNameByPosition tests pedAdmin with a mask, so passing all (0xff
     * & 8 = 8) also takes the pedestrian-admin branch.
     */
    public class DistrictLevel{
        /**
         * Global
         */
        public static final int all = 0xff;
        /**
         * Province
         */
        public static final int province = 1;
        /**
         * City
         */
        public static final int city = 2;
        /**
         * Village
         */
        public static final int village = 4;
        /**
         * PedAdmin
		 *
		 * <p>VALUE: {@value #pedAdmin}.
         */
        public static final int pedAdmin = 8;
    }

    /**
     * 导航数据版本
     */
    public static class NaviDataGeneration {
        /**
         * getNaviDataGeneration also returns this value when the manager is not initialized, so a
         * caller cannot tell "not initialized" apart from "generation unknown" by the value alone.
         */
        public static final int unknown = 0;  //未知
        public static final int dat = 1;
        public static final int db = 2;
        public static final int nkvd = 3;
    }

    /**
     * 城市所含的IDs
     */
    public static class DistrictInfo {
        /**
         * Nothing in the Java code here calls this constructor; instances reach callers through
         * nativeGetPedObjArray. The arrays and string are stored as given, not copied, and the
         * fields are public and mutable.
         */
        private DistrictInfo(int[] ids, int[] index, String cityNames)
        {
            this.ids = ids;
            this.index = index;
            this.cityNames = cityNames;
        }

        /**
         * 城市对应的id:省,市
         */
        public int[] ids;
        /**
         * 区县的map id集合
         */
        public int[] index;
        /**
         * 城市名称 如:北京\0上海\0广州\0
         */
        public String cityNames;

        @Override
        public String toString() {
            // Arrays.toString prints the array contents instead of the array identity, and prints
            // "null" for a null array.
            return "DistrictInfo [ids=" + Arrays.toString(ids) + ", index="
                    + Arrays.toString(index) + ", cityNames=" + cityNames + "]";
        }
    }

    /**
     * 行政区域查询结果
     */
    public static class PoiWmrObj{
        /**
         * The four edge values are packed into a new Rect in left, top, right, bottom order. As
         * with DistrictInfo, instances come back from the native query rather than being built in
         * Java.
         */
        private PoiWmrObj(int id, int left, int top, int right, int bottom, int distance)
        {
            this.id = id;
            this.area = new Rect(left, top, right, bottom);
            this.distance = distance;
        }

        /**
         * 区域id
         */
        public int id;//	wmrobject的 ID
        /**
         * 区域范围
         */
        public Rect area; //wmrobject对应的矩形范围
        /**
         * 矩形中心到输入点的距离
         */
        public int distance; //矩形中心到输入点的距离

        @Override
        public String toString() {
            // Relies on Rect.toString for the area, so the output shows all four edges.
            return "PoiWmrObj [id=" + id + ", area=" + area + ", distance="
                    + distance + "]";
        }
    }

    /**
     * Private so the only instance is the one SingletonHolder creates and getInstance returns.
     */
    private WorldManager(){

    }

    /**
     * Static and shared by every caller. It is true between a successful init() and the next
     * cleanup(), and every query checks it before touching native code.
     */
    private static boolean mInited;
    /**
     * Holder idiom: the JVM initializes this nested class, and so creates the instance, only on
     * the first getInstance call, and does so once.
     */
    private static class SingletonHolder {
        public final static WorldManager instance = new WorldManager();
    }
    public static WorldManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 是否初始化
     * @return mInited
     */
    public boolean isInited() { return mInited; }

    /**
     * 初始化WorldManager类，调用需谨慎，调用会重置WMR。
     */
    public void init() {
        // A second init without cleanup in between does not call nativeInit again; it only logs
        // when DEBUG is on. To reload data after new offline packages arrive, call cleanup first
        // and then init.
        if (!mInited) {
            nativeInit();
            mInited = true;
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[init] -> Has been initialized somewhere!");
        }
    }

    /**
     * 去初始化WorldManager类，调用需谨慎，调用会WMR。
     */
    public void cleanup(){
        // Mirror of init: nativeCleanup runs only when initialized, so repeated cleanup calls are
        // harmless and only log.
        if (mInited) {
            nativeCleanup();
            mInited = false;
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[cleanup] -> Uninitialize!");
        }
    }

    /**
     * 获得地图根Id(世界Id)
     * 初始化WorldMapManager 返回世界Id,WMR中获得。
     *
     * @return 根节点（世界节点）Id
     *
     */
    public int getRoot() {
        // -1 is the not-initialized sentinel, the same value that getCityId uses for "no node".
        if (mInited) {
            int id = nativeGetRoot();
            if(MineNaviConfig.DEBUG) Logger.i(1, TAG,"[getRoot] -> id = " + id);
            return id;
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[getRoot] -> Uninitialize!");
            return -1;
        }
    }

    /**
     * 获取行政区域Id(数据ID)
     *
     * @param adminCode 根据行政区划码
     * @return o文件的ID，即行政区域相对应的二进制o文件文件名的数字部分。
     */
    public int getIdByAdminCode(int adminCode) {
        if (mInited) {
            int id = nativeGetIdByAdminCode(adminCode);
            if(MineNaviConfig.DEBUG) Logger.i(1, TAG,"[getIdByAdminCode] -> adminCode = " + adminCode + ", id = " + id);
            return id;
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[getIdByAdminCode] -> Uninitialize!");
            return -1;
        }
    }

    /**
     * 根据范围查找Avf数据对象
     *
     * @param range 范围
     * @param type 道路类型
     * @return 矩形范围内找到的AVF数据对象数组。返回的是数据ID；注意可能返回的对象之间是父子\覆盖关系。
     */
    public int[] queryAvfObjectIds(Rect range, int type) {
        if (mInited) {
            // The Rect edges are passed as minX=left, minY=top, maxX=right, maxY=bottom, so range
            // must not be null. When uninitialized this returns null rather than an empty array,
            // so callers must null-check.
            int[] result = nativeQueryAvfObjects(range.left, range.top, range.right, range.bottom, type);
            if(MineNaviConfig.DEBUG) Logger.i(1, TAG,"[queryAvfObjectIds] -> result size is " + result.length);
            return result;
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[queryAvfObjectIds] -> Uninitialize!");
            return null;
        }
    }

    /**
     * 根据范围查找Poi数据对象
     *
     * @param range 范围
     * @param type POI类型
     * @return 矩形范围内找到的POI数据对象数组。返回的是数据ID；注意可能返回的对象之间是父子\覆盖关系。
     */
    public int[] queryPoiObjectIds(Rect range, int type) {
        if (mInited) {
            // Same edge mapping and null-on-uninitialized behaviour as queryAvfObjectIds.
            int[] result = nativeQueryPoiObjects(range.left, range.top, range.right, range.bottom, type);
            if(MineNaviConfig.DEBUG) Logger.i(1, TAG,"[queryPoiObjectIds] -> result size is " + result.length);
            return result;
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[queryPoiObjectIds] -> Uninitialize!");
            return null;
        }
    }

    /**
     * 获得距离给定的点一定范围的图幅对象。
     *
     * @param position 给定的点坐标
     * @param scope 距离范围（米）
     * @param mode 返回图幅的个数，需要查找-1表示无限个
     * @return 返回行政区域以及其据点给定的点距离。
     */
    public PoiWmrObj[] queryPoiWmrObj(Point position, int scope, int mode) {
        if (mInited) {
            // scope is passed to the native side as maxRadius and mode as maxCount. The returned
            // elements are PoiWmrObj instances built natively, each with its Rect area and centre
            // distance.
            PoiWmrObj[] result = nativeQueryPoiWmrObj(position.x, position.y, scope, mode);
            if(MineNaviConfig.DEBUG) Logger.i(1, TAG,"[queryPoiWmrObj] -> result size is " + result.length);
            return result;
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[queryPoiWmrObj] -> Uninitialize!");
            return null;
        }
    }

    /**
     * 获得给定平面坐标的全称。
     *
     * @param position 给定的点坐标。
     * @param level 行政区划级别(省：1，城市：2，乡镇：4，步行区划：8，任意：255)
     * @return 给定的点对应的全称。
     */
    public String getCompleteRegionName(Point position, int level) {
        if (mInited) {
            // level goes straight to native here. Unlike getRegionNameByPosition, this method has
            // no separate pedAdmin branch.
            String name = nativeGetCompleteRegionName(position.x, position.y, level);
            if(MineNaviConfig.DEBUG) Logger.i(1, TAG,"[getCompleteRegionName] -> pos is " + position.toString() + ", level = " + level + ", name = " + name);
            return name;
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[getCompleteRegionName] -> Uninitialize!");
            return null;
        }
    }

    /**
     * 获取给定对象dataID 对应的行政区域二进制文件(即不包括扩展名) 的全路径。
     *
     * @param dataId o文件数据ID
     * @return o文件路径
     */
    public String getDataFileWithoutExt(int dataId) {
        if (mInited) {
            // The returned path has no extension, so the caller appends the suffix of the file it
            // needs.
            String filePathName = nativeGetDataFileWithoutExt(dataId);
            if(MineNaviConfig.DEBUG) Logger.i(1, TAG,"[getDataFileWithoutExt] -> id = " + dataId + ", filePath = " + filePathName);
            return filePathName;
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[getDataFileWithoutExt] -> Uninitialize!");
            return null;
        }
    }

    /**
     * 获取世界边界范围，包括海域范围。
     *
     * @return 世界范围
     */
    public Rect getWorldBound() {
        if (mInited) {
            // With DEBUG on, the log calls bound.toShortString(), which prints the rectangle's
            // edges in compact form.
            Rect bound = nativeGetWorldBound();
            if(MineNaviConfig.DEBUG) Logger.i(1, TAG,"[getWorldBound] -> bound is " + bound.toShortString());
            return bound;
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[getWorldBound] -> Uninitialize!");
            return null;
        }
    }

    /**
     * 根据坐标(Mercator)获取行政区域dataID。
     *
     * @param position 指定的位置坐标
     * @return 行政区域dataID
     */
    public int getIdByPosition(Point position) {
        if (mInited) {
            // The point is split into x and y ints for the native call; a null position throws
            // before native code is reached.
            int id = nativeGetIdByPosition(position.x, position.y);
            if(MineNaviConfig.DEBUG) Logger.i(1, TAG,"[getIdByPosition] -> pos is " + position.toString()  + " id = " + id);
            return id;
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[getIdByPosition] -> Uninitialize!");
            return -1;
        }
    }

    /**
     * 检查o、GMD数据是否存在，且是否能正常打开。
     *
     * @param dataId o数据ID
     * @return true 检查成功,false 检查失败或数据ID对应的o文件或GMD文件不存在
     */
    public boolean dataExist(int dataId) {
        if (mInited) {
            // false is returned both when the data check fails and when the manager is
            // uninitialized, so a false result does not prove the files are missing.
            boolean exist = nativeDataExits(dataId);
            if(MineNaviConfig.DEBUG) Logger.i(1, TAG,"[dataExist] -> id = " + dataId + " exist = " + exist);
            return exist;
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[dataExist] -> Uninitialize!");
            return false;
        }
    }

    /**
     * 查看0achina海域图幅。
     *
     * @return 海域图幅Id，未初始化时返回-1
     */
    public int has0achinaNode() {
        // Despite the name, this returns the node ID, not a boolean; it is exactly
        // get0achinaNode(). Callers should compare the result with -1.
        return get0achinaNode();
    }

    /**
     * 获取0achina海域图幅Id。
     *
     * @return id 海域图幅Id，未初始化时返回-1
     */
    public int get0achinaNode() {
        if (mInited) {
            int id = nativeGet0achinaNode();
            if(MineNaviConfig.DEBUG) Logger.i(1, TAG,"[get0achinaNode] -> id = " + id);
            return id;
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[get0achinaNode] -> Uninitialize!");
            return -1;
        }
    }

    /**
     * 通过PinYin或者关键字查找相关的行政区域码。
     *
     * @param level 区域级别
     * @param keyWord 关键字
     * @param maxCount 返回数据的最大值
     * @param mode 查找模式(0或1)
     * @return 通过PinYin或者关键字查找相关的行政区域码
     */
    public int[] queryByKeywordOrPY(int level, String keyWord, int maxCount, int mode) {
        if (mInited) {
            // level, keyWord, maxCount and mode go to native unchanged; any range checking of
            // maxCount or mode happens on the native side.
            int[] result = nativeQueryByKeywordOrPY(level, keyWord, maxCount, mode);
            if(MineNaviConfig.DEBUG) Logger.i(1, TAG,"[queryByKeywordOrPY] -> result size = " + result.length);
            return result;
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[getIdByKeywordOrPY] -> Uninitialize!");
            return null;
        }
    }

        /**
         * 获取给定位置点的行政区域名称
         *
         * @param position 指定的点(Mercator)
         * @param level 区域级别掩码位,参考DistrictLevel
         * @return 给定位置点的行政区域名称
         */
    public String getRegionNameByPosition(Point position, int level) {
        if (mInited) {
            // The initial null is always overwritten by one of the two branches below.
            String name = null;
            // Chooses the lookup by mask. With level 8 or 0xff, the pedestrian-admin lookup runs
            // and the rest of level is ignored; 9 (province|pedAdmin) also lands here, dropping
            // the province bit. With level 2 (city), nativeGetRegionName receives 2.
            if((level & DistrictLevel.pedAdmin) == DistrictLevel.pedAdmin) {
                name = nativeGetPedAdminRegionName(position.x, position.y);
            } else {
                name = nativeGetRegionName(position.x, position.y, level);
            }
            if(MineNaviConfig.DEBUG) Logger.i(1, TAG,"[getRegionNameByPosition] -> pos is " + position.toString() + ", level = " + level + ", name = " + name);
            return name;
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[getRegionName] -> Uninitialize!");
            return null;
        }
    }

    /**
     * 根据行政区划码(String)获取行政区域WMROBJECT数据ID。
     * 步行区划会经常有变化，在获取行政区域码时，将步行区划的数据码加入行政区域的前面。
     * 调用此方法无需考虑步行区划改变的情况。
     *
     * @param adminCode 行政区划码(String)
     * @return 行政区域WMROBJECT数据ID
     */
    public int getIdByAdminCodeStr(String adminCode) {
        if (mInited) {
            // String variant of getIdByAdminCode, sent to a separate native entry point.
            int result = nativeGetWmrIdByAdminCodeStr(adminCode);
            if(MineNaviConfig.DEBUG) Logger.i(1, TAG,"[getIdByAdminCodeStr] -> adminCode = " + adminCode + ", id = " + result);
            return result;
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[getIdByAdminCodeStr] -> Uninitialize!");
            return -1;
        }
    }

    /**
     * 根据WMROBJECT ID 查找该城市所在 省份或者城市节点下所有包含步行区划的二级行政区域信息。
     *
     * @param id 城市对应的wmrobject ID。
     * @return 一定包含地址ID,同时包含步行区划的二级行政区域信息
     */
    public DistrictInfo getPedObjArray(int id) {
        if (mInited) {
            // The native result is returned without being logged; when DEBUG is on only the input
            // id appears.
            if(MineNaviConfig.DEBUG) Logger.i(1, TAG,"[getPedObjArray] -> id = " + id);
            return nativeGetPedObjArray(id);
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[getPedObjArray] -> Uninitialize!");
            return null;
        }
    }

    /**
     * 根据坐标查找步行区划节点ID。
     *
     * @param position 指定的坐标点 (Mercator)。
     * @return 步行区划节点ID
     */
    public int getPedIdByPosition(Point position) {
        if (mInited) {
            // -1 when uninitialized, matching the other ID lookups.
            int id = nativeGetPedIdByPosition(position.x, position.y);
            if(MineNaviConfig.DEBUG) Logger.i(1, TAG,"[getPedIdByPosition] -> point is " + position.toString() + ", id = " + id);
            return id;
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[getPedIdByPosition] -> Uninitialize!");
            return -1;
        }
    }

    /**
     * 获取数据状态。
     *
     * @param dataId 数据ID
     * @return 数据状态（参考DataState)
     */
    public int getDataState(int dataId) {
        if (mInited) {
            // The result is compared against the DataState codes. The uninitialized fallback of -1
            // equals DataState.uninitialized, so both cases read the same to callers.
            int state = nativeGetDataState(dataId);
            if(MineNaviConfig.DEBUG) Logger.i(1, TAG,"[getDataState] -> id is " + dataId + ", state is " + state);
            return state;
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[getDataState] -> Uninitialize!");
            return -1;
        }
    }

    /**
     * 根据dataID 获取行政区域的行政区划数字码。
     *
     * @param dataId 行政区域WMROBJECT数据ID
     * @return 行政区域的行政区划数字码
     */
    public int getAdminCodeByWmrId(int dataId){
        if (mInited) {
            // Reverse of getIdByAdminCode: data ID in, numeric admin code out, or -1 when
            // uninitialized.
            int adminCode = nativeGetAdminCodeByWmrId(dataId);
            if(MineNaviConfig.DEBUG) Logger.i(1, TAG,"[getAdminCodeByWmrId] -> id is " + dataId + ", adminCode is " + adminCode);
            return adminCode;
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[getAdminCodeByWmrId] -> Uninitialize!");
            return -1;
        }
    }

    /**
     * 获取导航数据版本。
     *
     * @return 版本号(see NaviDataGeneration)
     */
    public int getNaviDataGeneration(){
        if (mInited) {
            int version = nativeGetNaviDataGeneration();
            if(MineNaviConfig.DEBUG) Logger.i(1, TAG,"[getNaviDataGeneration] ->  " + version);
            return version;
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[getNaviDataGeneration] -> Uninitialize!");
            // Falls back to NaviDataGeneration.unknown (0), not -1, unlike the ID getters above.
            return NaviDataGeneration.unknown;
        }
    }

    /**
     * 根据DataID 查找对应的地市节点。
     *
     * @param dataId 数据ID
     * @return 数据 ID 对应的包含步行区划的城市节点，沿父节点向上查找，找不到时返回-1。
     */
    public int getCityId(int dataId) {
        if(mInited){
            // Stays -1 unless an ancestor with pedestrian data is found.
            int cityId = -1;
            // Walks from dataId up through parents until a node has hasPed. For example, if 120
            // lacks ped data and its parent 12 has it, the result is 12. An input of -1 returns -1
            // without creating any WmrObject. The loop ends only on a hasPed match or when
            // getParentId returns -1.
            while (dataId != -1) {
                // A new WmrObject is built for each step of the walk; this method itself does not
                // log on success.
                WmrObject tmpObj = new WmrObject(dataId);
                if (tmpObj.hasPed) {
                    cityId = dataId;
                    break;
                } else {
                    dataId = tmpObj.getParentId(); //get parent id;
                }
            }
            return cityId;
        } else {
            if(MineNaviConfig.DEBUG) Logger.e(TAG, "[getCityId] -> Uninitialize!");
            return -1;
        }
    }

    /**
     * Every native entry point is static, so the singleton instance carries no Java data beyond
     * the shared mInited flag.
     */
    private static native void nativeInit();
    private static native void nativeCleanup();
    private static native int nativeGetRoot();
    private static native int nativeGetIdByAdminCode(int adminCode);
    /**
     * The argument order is min/max per axis; the public wrappers supply Rect left, top, right,
     * bottom in that order.
     */
    private static native int[] nativeQueryAvfObjects(int minX, int minY, int maxX, int maxY, int type);
    private static native int[] nativeQueryPoiObjects(int minX, int minY, int maxX, int maxY, int type);

    /**
     * maxRadius receives the public scope argument and maxCount receives the public mode argument.
     */
    private static native PoiWmrObj[] nativeQueryPoiWmrObj(int x, int y, int maxRadius, int maxCount);
    private static native String nativeGetCompleteRegionName(int x, int y, int level);
    private static native String nativeGetDataFileWithoutExt(int id);
    private static native Rect nativeGetWorldBound();
    private static native int nativeGetIdByPosition(int x, int y);
    private static native boolean nativeDataExits(int id);
    private static native int nativeGet0achinaNode();

    private static native int[] nativeQueryByKeywordOrPY(int level, String inputValue, int maxResult, int mode);

    private static native String nativeGetRegionName(int x, int y, int level);

    private static native int nativeGetWmrIdByAdminCodeStr(String adminCode);
    private static native DistrictInfo nativeGetPedObjArray(int id);
    private static native int nativeGetPedIdByPosition(int x, int y);
    private static native int nativeGetDataState(int dataId);
    private static native int nativeGetAdminCodeByWmrId(int dataId);
    private static native int nativeGetNaviDataGeneration();
    /**
     * Reached only from getRegionNameByPosition's pedAdmin branch; it takes no level argument.
     */
    private static native String nativeGetPedAdminRegionName(int x, int y);
    
}
