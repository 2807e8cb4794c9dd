/*
 * Collects the integer codes a search reports, as static constants that callers compare a returned
 * int against. Values run from 0 to 26 with no value repeated, and 0 means no error. The bus
 * diffusion code is 26 even though it is declared before 17, so the order in the file does not
 * follow the numeric order. Because the codes are plain ints rather than an enum, a new code only
 * needs a value that is not yet used.
 */
package com.talrirex.minenavi.poiquery;

/**
 * 搜索错误码
 */
public class SearchErrorCode {

    // 无错误。
    public static final int none = 0;

    // 本地没有搜索数据。
    public static final int noData = 1;

    // 无搜索结果。
    public static final int noResult = 2;

    // 没有初始化 NativeEnv。
    public static final int notInitialized = 3;

    // 搜索关键字非法。
    public static final int invalidKeyword = 4;

    // 搜索中心点非法。
    public static final int invalidCenter = 5;

    // 搜索范围非法。
    public static final int invalidShapes = 6;

    // 缺少参数。
    public static final int missingArgument = 7;

    // 参数非法。
    public static final int illegalArgument = 8;

    // 传入请求字段参数非法。
    public static final int illegalRequestData = 9;

    // 正在查询中。
    public static final int isQuerying = 10;

    // 网络请求失败。
    public static final int httpError = 11;

    // 不在主线程中。
    public static final int notInMainThread = 12;

    // 服务筛选参数有错。
    public static final int invalidFilter = 13;

    // 检索范围错误。
    public static final int rangeError = 14;

    // 不支持该检索。
    public static final int noSupport = 15;

    // 沿途扩散搜索失败。
    public static final int routeDiffusionFailed = 16;

    // 公交扩散搜索失败。
    public static final int busDiffusionFailed = 26;

    // 获取POI详情失败。
    public static final int poiDetailFailed = 17;

    // AK无效。
    public static final int invalidAK = 18;

    // 服务请求地址无效。
    public static final int invalidSearchUrl = 19;

    // 没有权限。
    public static final int noPermission = 20;

    // 内部错误。
    public static final int genericError = 21;

    // 关键字非法。
    public static final int illegalKeyword = 22;

    // 参数无效。
    public static final int invalidArgument = 23;

    // 请求错误。
    public static final int requestError = 24;

    // 地址结构化有误。
    public static final int addressStructureError = 25;

    /**
     * Protected, so the class is not instantiated from outside its package except through a
     * subclass; it serves only to hold the constants.
     */
    protected SearchErrorCode(){
    }

}
