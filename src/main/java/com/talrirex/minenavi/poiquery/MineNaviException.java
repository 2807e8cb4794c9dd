/*
 * Holds the numeric status codes and matching Chinese messages for POI queries, plus an instance
 * that carries one code and one message. The class does not extend Throwable, so Java will not let
 * it be thrown; callers read the code and message through the two getters instead.
 */
package com.talrirex.minenavi.poiquery;

public class MineNaviException{

    public static int CODE_MINENAVI_SUCCESS = 0;

    /**
     * Codes fall into three groups: client-side argument problems in the 10xxx range, service-side
     * results in the 203xx range, and the HTTP-style values 401 and 403.
     */
    public static int CODE_MINENAVI_CLIENT_INVALID_ARGUMENT = 10101;

    public static int CODE_MINENAVI_CLIENT_MISSING_ARGUMENT = 10102;

    public static int CODE_MINENAVI_CLIENT_ILLEGAL_KEYWORDS = 10508;

    public static int CODE_MINENAVI_SERVICE_UNKNOWN_ERROR = 20300;

    public static int CODE_MINENAVI_SERVICE_NO_DATA = 20301;

    public static int CODE_MINENAVI_CLIENT_ADDRESS_STRUCTURE_ERROR = 20302;

    public static int CODE_MINENAVI_SERVICE_NO_PERMISSION = 401;

    public static int CODE_MINENAVI_SERVICE_REQUEST_ERROR = 403;

    /**
     * Each message string pairs with the code constant that has the same suffix, for example
     * MINENAVI_SERVICE_NO_DATA with CODE_MINENAVI_SERVICE_NO_DATA.
     */
    public static String MINENAVI_SUCCESS = "搜索成功";

    public static String MINENAVI_CLIENT_INVALID_ARGUMENT = "请求参数不合理";

    public static String MINENAVI_CLIENT_MISSING_ARGUMENT = "缺少必填参数";

    public static String MINENAVI_CLIENT_ILLEGAL_KEYWORDS = "查询信息存在非法内容";

    public static String MINENAVI_SERVICE_UNKNOWN_ERROR = "未知错误";

    public static String MINENAVI_SERVICE_NO_DATA = "无结果警告";

    public static String MINENAVI_CLIENT_ADDRESS_STRUCTURE_ERROR = "地址结构化异常";

    public static String MINENAVI_SERVICE_NO_PERMISSION = "未授权";

    public static String MINENAVI_SERVICE_REQUEST_ERROR = "服务器拒绝请求";

    /**
     * Neither constructor assigns this field, so it stays at its default of 0, equal to
     * CODE_MINENAVI_SUCCESS, unless a subclass sets it.
     */
    protected int errorCode;

    /**错误提示信息*/
    protected String errorMessage;

    /**构造函数 */
    public MineNaviException(){

    }

    /**
     * 功能：构造函数
     * @param errorMessage 错误信息
     */
    public MineNaviException(String errorMessage){
        this.errorMessage = errorMessage;
    }
    /**
     * 功能：获取错误代码
     * @return 返回错误代码
     */
    public int getErrorCode(){
        return this.errorCode;
    }

    /**
     * 功能：获取错误信息
     * @return 返回错误码对应的错误信息
     */
    public String getErrorMessage(){
        return this.errorMessage;
    }
}
