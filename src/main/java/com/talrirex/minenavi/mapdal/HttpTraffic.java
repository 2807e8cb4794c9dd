/*
 * Static wrappers over native HTTP traffic statistics. Each public method may log under
 * MineNaviConfig.DEBUG, then calls one native method and returns its result unchanged. Names from
 * getModules can be passed to getModuleReportByName to get one module's report.
 * getTotalRequestSize and getTotalTransferSize give overall totals. reset and save act on the
 * native counters.
 */
package com.talrirex.minenavi.mapdal;

/**
 * HTTP流量统计
 *
 */
class HttpTraffic {

    private static final String TAG = "[" + "HttpTraffic" + "]";

    /**
     * 返回所有有流量的模块
     *
     * @return {@link String} 模块名数组
     */
    public static String[] getModules() {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[getModules]");
        }

        // The native array is returned directly, with no check here for null or empty.
        return nativeGetModules();
    }

    /**
     * 获取一个模块的流量报告.
     *
     * @param name 模块的名
     * @return {@link HttpTrafficModuleReport}
     */
    public static HttpTrafficModuleReport getModuleReportByName(String name) {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[getModuleReportByName] name is " + name);
        }
        // The name goes to native code as given; null is not checked on the Java side.
        return nativeGetModuleReportByName(name);
    }

    /**
     * 返回总的HTTP请求数据大小.
     *
     * @return 大小
     */
    public static long getTotalRequestSize() {
        // The size is read before logging so that the debug line can include it.
        long size = nativeGetTotalRequestSize();
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[getTotalUpdateSize] size is " + size);
        }
        return size;
    }

    /**
     * 返回总的HTTP传输数据大小（压缩后的大小）.
     *
     * @return 总大小
     */
    public static long getTotalTransferSize() {
        long size = nativeGetTotalTransferSize();
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[getTotalTransferSize] size is " + size);
        }
        return size;
    }

    /**
     * 重置HTTP流量统计
     */
    public static void reset() {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[reset]");
        }
        nativeReset();
    }

    /**
     * Takes no arguments and returns nothing; it only hands off to nativeSave.
     */
    public static void save() {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[reset]");
        }
        nativeSave();
    }

    /**
     * 返回所有有流量的模块
     *
     * @return 模块名数组
     */
    private native static String[] nativeGetModules();

    private native static void nativeSave();

    /**
     * 获取一个模块的流量报告.
     *
     * @param name 模块的名
     * @return 流量报告
     */
    private native static HttpTrafficModuleReport nativeGetModuleReportByName(String name);

    /**
     * 返回总的HTTP请求数据大小.
     *
     * @return 大小
     */
    private native static long nativeGetTotalRequestSize();

    /**
     * 返回总的HTTP传输数据大小（压缩后的大小）.
     *
     * @return 总大小
     */
    private native static long nativeGetTotalTransferSize();

    /**
     * 重置HTTP流量统计
     */
    private native static void nativeReset();
}
