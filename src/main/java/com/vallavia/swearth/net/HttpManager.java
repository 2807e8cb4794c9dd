/*
 * Builds the app's HTTP calls with RxHttp, one static method per endpoint, each returning an
 * RxJava Observable that the caller subscribes to in order to send the request. Each Observable
 * emits a typed bean, a Bitmap or the raw body as a String. User-account paths are composed from
 * PRE_URL and the API_* fields. Relative data and work-order paths are moved onto other domains by
 * setDomainToDataUrlIfAbsent and setDomainToMessageUrlIfAbsent, while full URLs go straight to
 * their own hosts. Callers pass parameters as fastjson JSONObjects, a Map or plain arguments, and
 * several methods switch between the personal and the enterprise user path on userType.
 */
package com.vallavia.swearth.net;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vallavia.swearth.basic.runtime.AppRuntime;
import com.vallavia.swearth.bean.AccountInfoBean;
import com.vallavia.swearth.bean.BaseBean;
import com.vallavia.swearth.bean.BoolBean;
import com.vallavia.swearth.bean.EntAccountInfoBean;
import com.vallavia.swearth.bean.EntUserAreaListBean;
import com.vallavia.swearth.bean.LimitationListBean;
import com.vallavia.swearth.bean.LoginReturnBean;
import com.vallavia.swearth.bean.OrderListBean;
import com.vallavia.swearth.bean.QuotaOrderListBean;
import com.vallavia.swearth.bean.UserAreaBean;
import com.vallavia.swearth.bean.UserCountStatusBean;

import io.reactivex.rxjava3.core.Observable;

import java.io.File;
import java.util.List;
import java.util.Map;

import rxhttp.RxHttp;

/**
 * 网络请求数据接口类
 */
public class HttpManager {

    /**
     * Base path of the user API. The API_* fields below are built from it once, when the class
     * initializes, so reassigning PRE_URL later only affects calls that concatenate PRE_URL at
     * call time, such as loginByWechat and checkAK, and not the already-built API_* strings.
     */
    public static String PRE_URL = "/siweiearth/sj_user/v6/api/";
    public static String API_LOGIN = PRE_URL + "login";
    public static String API_LOGIN_ONE_KEY = PRE_URL + "app_login";
    public static String API_USER = PRE_URL + "user";
    public static String API_USER_REGISTER = PRE_URL + "user_register";
    /**
     * Enterprise counterpart of API_USER; methods taking userType choose it only when userType is
     * 2, e.g. userType 2 with ak "k1" gives API_ENTERPRISE_USER + "/k1", while 0, 1 or any other
     * value gives API_USER + "/k1".
     */
    public static String API_ENTERPRISE_USER = PRE_URL + "enterprise_user";


    /**
     * 手机登录
     */
    public static Observable<LoginReturnBean.ResultDTO> login(JSONObject json) {
        // The JSONObject's entries become the JSON body of a POST to the login endpoint with no op
        // query, and the reply is parsed by asResponse into LoginReturnBean.ResultDTO.
        return RxHttp.postJson(API_LOGIN)
                .addAll(json)
                .asResponse(LoginReturnBean.ResultDTO.class);
    }

    /**
     * 手机登录
     */
    public static Observable<LoginReturnBean.ResultDTO> loginByCode(JSONObject json) {
        // Same endpoint, body and result type as login; only the op=login_by_cellphone query
        // differs, so the server tells the two flows apart by that parameter alone.
        return RxHttp.postJson(API_LOGIN)
                .addAll(json)
                .addQuery("op","login_by_cellphone")
                .asResponse(LoginReturnBean.ResultDTO.class);
    }

    //获取登录验证码
    public static Observable<String> getLoginCode(JSONObject json){
        // GET on the login endpoint: for a get request addAll places the JSONObject's entries in
        // the query string, and the reply comes back unparsed as a String for the caller to read.
        return RxHttp.get(API_LOGIN)
                .addAll(json)
                .asClass(String.class);
    }


    /**
     * 通过微信登录
     */
    public static Observable<String> loginByWechat(String code) {
        // Uses PRE_URL directly rather than an API_* field, so the base path is read at call time;
        // the code argument and op both travel as query parameters.
        return RxHttp.get(PRE_URL + "wechar_login")
                .addQuery("code", code)
                .addQuery("op", "app_login_wechar")
                .asClass(String.class);

    }

    /**
     * Same GET pattern as getLoginCode, against the registration endpoint; what is requested
     * depends entirely on the fields the caller puts in json.
     */
    public static Observable<String> getRegisterCode(JSONObject json){
        return RxHttp.get(API_USER_REGISTER)
                .addAll(json)
                .asClass(String.class);
    }

    /**
     * 一键登录
     */
    public static Observable<LoginReturnBean.ResultDTO> loginByOneKey(JSONObject json) {
        // Posts to its own endpoint, API_LOGIN_ONE_KEY, but emits the same ResultDTO type as
        // login, so callers can share result handling.
        return RxHttp.postJson(API_LOGIN_ONE_KEY)
                .addAll(json)
                .asResponse(LoginReturnBean.ResultDTO.class);
    }

    /**
     * 手机注册
     */
    public static Observable<BaseBean> registerPhone(JSONObject json, String ver_code) {
        // Registration data travels in the JSON body while ver_code goes in the query string;
        // registerWX differs only by adding op=wechar_register.
        return RxHttp.postJson(API_USER_REGISTER)
                .addAll(json)
                .addQuery("ver_code", ver_code)
                .asClass(BaseBean.class);
    }

    /**
     * 微信注册
     */
    public static Observable<BaseBean> registerWX(JSONObject json, String ver_code) {
        return RxHttp.postJson(API_USER_REGISTER)
                .addAll(json)
                .addQuery("ver_code", ver_code)
                .addQuery("op", "wechar_register")
                .asClass(BaseBean.class);
    }

    /**
     * 上报消息
     */
    public static Observable<String> savePublic(JSONObject json) {

        // Relative path: setDomainToDataUrlIfAbsent moves it onto the data-service domain instead
        // of the default one, and json becomes the POST body.
        return RxHttp.postJson("/data/publish/save")
                .setDomainToDataUrlIfAbsent()
                .addAll(json)
                .asClass(String.class);
    }

    /**
     * addAllQuery puts each json entry into the query string of the registration endpoint.
     */
    public static Observable<String> verificationCode(JSONObject json) {
        return RxHttp.get(API_USER_REGISTER)
                .addAllQuery(json)
                .asClass(String.class);
    }

    public static Observable<String> updatePasswordCode(JSONObject json) {
        return RxHttp.get(API_USER)
                .addAllQuery(json)
                .asClass(String.class);
    }

    /**
     * Here the segment after the user or enterprise path is ak: userType 2 gives
     * API_ENTERPRISE_USER + "/" + ak, any other value API_USER + "/" + ak.
     */
    public static Observable<String> updatePhoneCode(JSONObject json, String ak, int userType) {
        return RxHttp.get((userType == 2 ? API_ENTERPRISE_USER + "/" : API_USER + "/") + ak)
                .addAllQuery(json)
                .asClass(String.class);
    }

    public static Observable<String> updatePhone(JSONObject json, String ak, String userId, int userType) {
        // op and ak are written into the URL string itself, so only json goes in the POST body.
        // The segment after the user or enterprise path is userId, whereas updatePhoneCode puts ak
        // there.
        return RxHttp.postJson((userType == 2 ? API_ENTERPRISE_USER + "/" : API_USER + "/") + userId + "?op=change_cellphone" + "&ak=" + ak)
                .addAll(json)
                .asResponse(String.class);
    }

    public static Observable<String> updatePassword(JSONObject json, String ak, String userId, int userType) {
        // Same URL shape as updatePhone but with op=update_password; whatever json holds becomes
        // the body.
        return RxHttp.postJson((userType == 2 ? API_ENTERPRISE_USER + "/" : API_USER + "/") + userId + "?op=update_password" + "&ak=" + ak)
                .addAll(json)
                .asResponse(String.class);
    }

    public static Observable<String> resetPasswordCode(JSONObject json) {
        // Hard-codes the same text as PRE_URL instead of concatenating it, so reassigning PRE_URL
        // does not affect the two reset-password calls.
        return RxHttp.get("/siweiearth/sj_user/v6/api/user_rspwd")
                .addAllQuery(json)
                .asResponse(String.class);
    }

    /**
     * Splits the input in two: url entries become query parameters and body entries the JSON body,
     * both sent to the endpoint used by resetPasswordCode.
     */
    public static Observable<String> resetPassword(JSONObject url, JSONObject body) {
        return RxHttp.postJson("/siweiearth/sj_user/v6/api/user_rspwd")
                .addAllQuery(url)
                .addAll(body)
                .asResponse(String.class);
    }

    /**
     * The segment after the user or enterprise path is the phone argument here, not ak or userId;
     * json supplies the whole query string.
     */
    public static Observable<String> updateEmailCode(String phone, JSONObject json, int userType) {
        return RxHttp.get((userType == 2 ? API_ENTERPRISE_USER + "/" : API_USER + "/") + phone)
                .addAllQuery(json)
                .asResponse(String.class);
    }

    public static Observable<String> updateEmail(String ak, JSONObject url, JSONObject body, int userType) {
        // POST to the user or enterprise path followed by ak, with url as query and body as JSON
        // body. updateUserName targets the identical URL shape, so the two operations differ only
        // by what the caller puts in url and body.
        return RxHttp.postJson((userType == 2 ? API_ENTERPRISE_USER + "/" : API_USER + "/") + ak)
                .addAllQuery(url)
                .addAll(body)
                .asResponse(String.class);
    }

    public static Observable<String> updateUserName(String ak, JSONObject url, JSONObject body, int userType) {
        // Calling addAll before addAllQuery does not change the request: body entries go to the
        // JSON body and url entries to the query either way.
        return RxHttp.postJson((userType == 2 ? API_ENTERPRISE_USER + "/" : API_USER + "/") + ak)
                .addAll(body)
                .addAllQuery(url)
                .asResponse(String.class);
    }

    /**
     * The ak value is appended to the path, and the fields of url are sent as query parameters.
     */
    public static Observable<String> updateEntUserName(String ak, JSONObject url, JSONObject body) {
        // Unlike updateUserName, it always targets the enterprise path, with no userType switch.
        return RxHttp.postJson(API_ENTERPRISE_USER + "/" + ak)
                .addAll(body)
                .addAllQuery(url)
                .asResponse(String.class);
    }

    public static Observable<AccountInfoBean.ResultDTO> getAccountInfo(String ak, String userId) {
        // Always reads the personal user path, with userId in the path and ak as a query
        // parameter; getEntAccountInfo is the enterprise counterpart.
        return RxHttp.get(API_USER + "/" + userId)
                .addQuery("ak", ak)
                .asResponse(AccountInfoBean.ResultDTO.class);
    }

    public static Observable<String> uploadImage(String ak, String ak_user, int userType, File file) {
        // Multipart form POST whose op, name and ak are written into the URL; userType 2 gives
        // API_ENTERPRISE_USER + "/" + ak_user, any other value API_USER + "/" + ak_user.
        // file.getName() runs while the request is built, so a null file throws
        // NullPointerException when the method is called, before any subscription.
        return RxHttp.postForm((userType == 2 ? API_ENTERPRISE_USER + "/" + ak_user : API_USER + "/" + ak_user) + "?op=upload_file&name=photo&ak=" + ak)
                .addFile("", file.getName(), file)
                .asClass(String.class);
    }

    public static Observable<EntAccountInfoBean.ResultDTO> getEntAccountInfo(String ak, String userId) {
        // Like getAccountInfo but on the enterprise path with op=get_ex, parsed into
        // EntAccountInfoBean.ResultDTO.
        return RxHttp.get(API_ENTERPRISE_USER + "/" + userId)
                .addQuery("ak", ak)
                .addQuery("op", "get_ex")
                .asResponse(EntAccountInfoBean.ResultDTO.class);
    }

    public static Observable<OrderListBean.ResultDTO> getOrderList(JSONObject json) {
        // Search-API path outside PRE_URL; json entries become query parameters and the reply is
        // parsed by asResponse into OrderListBean.ResultDTO.
        return RxHttp.get("/siweiearth/sj_search/v6/api/subscribe")
                .addAllQuery(json)
                .asResponse(OrderListBean.ResultDTO.class);
    }

    /**
     * 消息列表
     */
    public static Observable<String> getMessageList(JSONObject json) {
        // The message domain is set after the query is added; the domain switch concerns only the
        // host, so the order of these calls does not change the request.
        return RxHttp.get("/work-order/pushedMessage/category/list")
                .addAllQuery(json)
                .setDomainToMessageUrlIfAbsent()
                .asClass(String.class);
    }

    /**
     * 我的数据管理列表
     */
    public static Observable<String> getDataManagerList(JSONObject json) {
        // Data-domain GET; every json entry becomes a query parameter.
        return RxHttp.get("/data/manage/list")
                .setDomainToDataUrlIfAbsent()
                .addAllQuery(json)
                .asClass(String.class);
    }

    /**
     * 我的数据管理列表（购买）
     */
    public static Observable<String> getBuyList(JSONObject json) {
        // Same pattern as getDataManagerList under the buy sub-path.
        return RxHttp.get("/data/manage/buy/list")
                .setDomainToDataUrlIfAbsent()
                .addAllQuery(json)
                .asClass(String.class);
    }

    /**
     * 我的日影-新数据已购买区域查询
     */

    public static Observable<String> getBuyAreaList(JSONObject json) {
        // Full URL with its own host, so no domain switch applies; asString emits the raw response
        // body.
        return RxHttp.get("https://api.example/sj_user/v6/api/pay_user_access_control")
                .addAllQuery(json)
                .asString();
    }

    /**
     * 我的日影-新数据已购买订单查询
     */

    public static Observable<String> getBuyOrderList(JSONObject json) {
        // Also a full URL; the query comes entirely from json.
        return RxHttp.get("https://api.example/siweiearth/sj_count/v6/api/query/user_order_list")
                .addAllQuery(json)
                .asString();
    }


    /**
     * 获取模糊匹配的城市列表
     */
    public static Observable<String> getCityList(JSONObject json) {
        // District search on an external host; the caller supplies every query parameter,
        // including any key, through json.
        return RxHttp.get("https://geo.example/service/lbs/search/v1/district")
                .addAllQuery(json)
                .asClass(String.class);
    }

    /**
     * 获取搜索城市边界
     */
    public static Observable<String> queryTdDistrict(JSONObject json) {
        // Full URL on the explore host; json supplies the search parameters as the query.
        return RxHttp.get("https://explore.example/data/gisSearch/searchDistrict")
                .addAllQuery(json)
                .asClass(String.class);
    }

    /**
     * 搜索景点
     */
    public static Observable<String> queryTdPoi(JSONObject json) {
        // Same host and pattern as queryTdDistrict, on the POI search path.
        return RxHttp.get("https://explore.example/data/gisSearch/searchPoi")
                .addAllQuery(json)
                .asClass(String.class);
    }


    /**
     * 获取影像图及其数据列表
     */
    public static Observable<String> getMapImageList(JSONObject json, String ak) {
        // POST whose body is json while ak and op=select_agg_day go in the query string; the reply
        // is left as a String for the caller to parse.
        return RxHttp.postJson("/sj_raster/v6/api/image_query")
                .addAll(json)
                .addQuery("ak", ak)
                .addQuery("op", "select_agg_day")
                .asClass(String.class);
    }

    public static Observable<Bitmap> getItemImage(JSONObject json) {
        // asBitmap decodes the response body into an Android Bitmap, so this emits an image rather
        // than JSON text.
        return RxHttp.postJson("/sj_raster/v6/image_tile_list_thumb")
                .addAll(json)
                .asBitmap();
    }

    public static Observable<String> getSateliteNameList(String ak) {
        // Only ak is sent; the reply is the raw String.
        return RxHttp.get("/sj_raster/v6/api/satellite")
                .addQuery("ak", ak)
                .asClass(String.class);
    }

    //获取用户订单额度信息
    public static Observable<List<UserCountStatusBean.ResultBean>> getUserCountStatus(String ak) {
        // No product_type filter here; the next two methods call the same endpoint and add one.
        // asResponseList emits the parsed list.
        return RxHttp.get("/sj_count/v6/api/query/user_count_status")
                .addQuery("ak", ak)
                .asResponseList(UserCountStatusBean.ResultBean.class);
    }

    //获取个人流量异地配额流量信息
    public static Observable<List<UserCountStatusBean.ResultBean>> getUserFlowCountStatus(String ak) {
        return RxHttp.get("/sj_count/v6/api/query/user_count_status")
                .addQuery("ak", ak)
                .addQuery("product_type", "1100")
                .asResponseList(UserCountStatusBean.ResultBean.class);
    }

    //获取企业级异地数据配额信息
    public static Observable<List<UserCountStatusBean.ResultBean>> getUserCountStatusEnt(String ak) {
        // Third call to user_count_status, differing from getUserFlowCountStatus only in the
        // product_type value.
        return RxHttp.get("/sj_count/v6/api/query/user_count_status")
                .addQuery("ak", ak)
                .addQuery("product_type", "1200")
                .asResponseList(UserCountStatusBean.ResultBean.class);
    }

    //获取个人版的区域订阅配额信息
    public static Observable<List<UserAreaBean.ResultBean>> getUserAreaSubscription(String ak) {
        // Personal area-subscription quota, parsed by asResponseList into UserAreaBean.ResultBean
        // items.
        return RxHttp.get("/sj_count/v6/api/query/user_area_subscription")
                .addQuery("ak", ak)
                .asResponseList(UserAreaBean.ResultBean.class);
    }

    //企业级订单额度信息
    public static Observable<List<LimitationListBean.ResultBean>> getLimitation(String ak, String ent_user_id) {
        // The op query is embedded in the path string, and addQuery appends ak and ent_user_id
        // after it in the same query string.
        return RxHttp.get("/sj_count/v6/api/limitation?op=query_product_limitation")
                .addQuery("ak", ak)
                .addQuery("ent_user_id", ent_user_id)
                .asResponseList(LimitationListBean.ResultBean.class);
    }

    //企业级个人区域订阅
    public static Observable<List<EntUserAreaListBean.ResultBean>> getEntUserAreaSubPermit(String ak, String ent_user_id) {
        // Takes the same ak and ent_user_id pair as getLimitation, against the area-permit
        // endpoint.
        return RxHttp.get("/sj_count/v6/api/query/ent_user_area_sub_permit")
                .addQuery("ak", ak)
                .addQuery("ent_user_id", ent_user_id)
                .asResponseList(EntUserAreaListBean.ResultBean.class);
    }

    //我的订任务订单查询
    public static Observable<QuotaOrderListBean.ResultBean> getTaskOrderList(Map<String,String> map){
        // Takes a Map instead of a JSONObject; for this GET, addAll turns each entry into a query
        // parameter.
        return RxHttp.get("/siweiearth/sw/v6/api/task_order")
                .addAll(map)
                .asResponse(QuotaOrderListBean.ResultBean.class);
    }

    /**
     * 注销账号
     */
    public static Observable<BoolBean> logOff(int id, String ak) {
        // ak is sent twice: in the URL query and, through this one-entry JSONObject, in the DELETE
        // request's JSON body.
        JSONObject json = new JSONObject();
        json.put("ak", ak);
        // id is an int concatenated into the path, e.g. id 42 with ak "k1" gives
        // "/siweiearth/sj_user/v6/api/user/42?ak=k1".
        return RxHttp.deleteJson("/siweiearth/sj_user/v6/api/user/" + id + "?ak=" + ak)
                .addAll(json)
                .asClass(BoolBean.class);
    }


    /**
     * 我的区域数据管理 "/data/manage/list?ak="
     */
    public static Observable<String> getMyAreaDataList(String ak) {
        return RxHttp.get("data/manage/list")
                .addQuery("ak", ak)
                .setDomainToDataUrlIfAbsent()
                .asClass(String.class);
    }

    /**
     * 发布的信息 数据管理 /data/publish/list?ak=
     */
    public static Observable<String> getPublishList(JSONObject json) {
        // For this GET, addAll sends the json entries as query parameters on the data domain.
        return RxHttp.get("/data/publish/list")
                .addAll(json)
                .setDomainToDataUrlIfAbsent()
                .asClass(String.class);
    }

    /**
     * 订阅 /data/manage/subscribe
     */
    public static Observable<String> subscribe(JSONObject json) {
        // Subscribing is a GET; doSubscribe calls this same path with explicit ak and data_id
        // arguments instead of a JSONObject.
        return RxHttp.get("/data/manage/subscribe")
                .addAll(json)
                .setDomainToDataUrlIfAbsent()
                .asClass(String.class);
    }

    /**
     * 取消订阅 /data/manage/subscribe/cancel
     */
    public static Observable<String> cancelSubscribe(JSONObject json) {
        // Cancellation is also a GET; deleteSubscribe uses this same path with explicit ak and
        // data_id arguments.
        return RxHttp.get("/data/manage/subscribe/cancel")
                .addAll(json)
                .setDomainToDataUrlIfAbsent()
                .asClass(String.class);
    }


    /**
     * 图钉 发布 附近信息 /data/publish/list/published
     */
    public static Observable<String> getPublishCellList(JSONObject json, String ak, String type) {
        // Always asks for the first page of ten entries, pageNo 1 and pageSize 10, with ak as the
        // only other query parameter.
        return RxHttp.get("/data/publish/list/published")
                .setDomainToDataUrlIfAbsent()
                .addQuery("ak", ak)
                .addQuery("pageNo", 1)
                .addQuery("pageSize", 10)
                .asClass(String.class);
    }

    /**
     * 图钉 发布 附近信息 /data/publish/list/area
     */
    public static Observable<String> getPublishCellListNew(JSONObject json, String ak, String type) {
        // POST to the area listing: json forms the body, while ak and type go in the query.
        return RxHttp.postJson("/data/publish/list/area")
                .setDomainToDataUrlIfAbsent()
                .addAll(json)
                .addQuery("ak", ak)
                .addQuery("type", type)
                .asClass(String.class);
    }

    /**
     * 保存轨迹
     */
    public static Observable<String> saveTrack(JSONObject json, String ak, String userId, int userType) {
        return RxHttp.postJson("?op=update_password" + "&ak=" + ak)
                .addAll(json)
                .asResponse(String.class);
    }


    /**
     * 根据城市code获取城市边界
     */
    public static Observable<String> getCityBorder(String adcode, String key) {
        // Same district endpoint as getCityList, but built from explicit adcode and key arguments.
        return RxHttp.get("https://geo.example/service/lbs/search/v1/district")
                .addQuery("adcode", adcode)
                .addQuery("key", key)
                .asClass(String.class);
    }

    /**
     * 获取行政区域边界
     */
    public static Observable<String> getDistrictBorder(String keywords, String key) {
        // Adds extensions=all on top of keywords and key; getCityBorder sends no extensions
        // parameter.
        return RxHttp.get("https://geo.example/service/lbs/search/v1/district")
                .addQuery("keywords", keywords)
                .addQuery("extensions", "all")
                .addQuery("key", key)
                .asClass(String.class);
    }

    /**
     * 获取海报图
     */
    public static Observable<String> getPosterData(String ak) {
        // Message-domain GET with ak as the only parameter.
        return RxHttp.get("/work-order/activity/latest/joinOrNot")
                .addQuery("ak", ak)
                .setDomainToMessageUrlIfAbsent()
                .asClass(String.class);
    }

    /**
     * 消息通知
     */
    public static Observable<String> getMessageNotice(String ak) {
        // Same shape as getPosterData, on the unread-message path.
        return RxHttp.get("/work-order/pushedMessage/category/unread")
                .addQuery("ak", ak)
                .setDomainToMessageUrlIfAbsent()
                .asClass(String.class);
    }

    /**
     * 消息设置已读
     */
    public static Observable<String> setReadFlg(String ak, String id) {
        // ak and id are both concatenated into the URL and no body fields are added.
        return RxHttp.postJson("/work-order/pushedMessage/update" + "?ak=" + ak + "&id=" + id)
                .setDomainToMessageUrlIfAbsent()
                .asClass(String.class);
    }

    /**
     * 获取最新海报ID
     */
    public static Observable<String> getLastPosterData() {
        // Sends no parameters at all; the message domain is still applied.
        return RxHttp.get("/work-order/activity/latest")
                .setDomainToMessageUrlIfAbsent()
                .asClass(String.class);
    }

    /**
     * 获取海报详情
     */
    public static Observable<String> getPosterDetail(String ak, String activityId) {
        // ak and activityId are both sent as query parameters.
        return RxHttp.get("/work-order/activity/details")
                .addQuery("ak", ak)
                .addQuery("activityId", activityId)
                .setDomainToMessageUrlIfAbsent()
                .asClass(String.class);
    }

    /**
     * 新的获取海报详情方法
     */
    public static Observable<String> getPosterDetailNew(String ak, String activityId) {
        // Same parameters as getPosterDetail, against the v1 path.
        return RxHttp.get("/work-order/activity/v1/details")
                .addQuery("ak", ak)
                .addQuery("activityId", activityId)
                .setDomainToMessageUrlIfAbsent()
                .asClass(String.class);
    }

    /**
     * 参与活动
     */
    public static Observable<String> joinActivity(String ak, String activityId) {
        // Form-encoded POST: activityId and ak go in the form body, not in the query string.
        return RxHttp.postForm("/work-order/activity/join")
                .setDomainToMessageUrlIfAbsent()
                .add("activityId", activityId)
                .add("ak", ak)
                .asClass(String.class);

    }

    /**
     * 新的订阅接口
     */
    public static Observable<String> newSubscribe(String ak, JSONObject json) {
        // Same path as getOrderList and getNewDataSubscribeList; here a POST carries json as the
        // body and ak in the query.
        return RxHttp.postJson("/siweiearth/sj_search/v6/api/subscribe")
                .addQuery("ak", ak)
                .addAll(json)
                .asClass(String.class);
    }

    public static Observable<String> newDeleteSubscribe(String ak, JSONArray jsonArray) {
        // DELETE whose JSON body is an array rather than an object, via deleteJsonArray; ak and
        // op=delete go in the query.
        return RxHttp.deleteJsonArray("/siweiearth/sj_search/v6/api/subscribe")
                .addQuery("ak", ak)
                .addQuery("op", "delete")
                .addAll(jsonArray)
                .asClass(String.class);
    }

    /**
     * 获取数据订购列表
     */
    public static Observable<String> getNewDataSubscribeList(String ak, int page_num, int page_count) {
        // GET on the subscribe path with paging as query parameters, e.g. page_num 1 and
        // page_count 20 add page_num=1 and page_count=20 next to ak.
        return RxHttp.get("/siweiearth/sj_search/v6/api/subscribe")
                .addQuery("ak", ak)
                .addQuery("page_num", page_num)
                .addQuery("page_count", page_count)
                .asClass(String.class);
    }

    /**
     * 修改区域名称
     */
    public static Observable<String> changeDataFileName(String id, String ak, String name) {
        // The subscription id goes into the path and ak into the URL; the body holds only
        // area_name.
        return RxHttp.postJson("/siweiearth/sj_search/v6/api/subscribe/" + id + "?ak=" + ak)
                .add("area_name", name)
                .asClass(String.class);
    }

    /**
     * 上报我的区域
     */
    public static Observable<String> uploadMyArea(String ak, JSONObject json) {
        // Data-domain POST with ak in the query and json as the body.
        return RxHttp.postJson("/data/manage/app/create")
                .setDomainToDataUrlIfAbsent()
                .addQuery("ak", ak)
                .addAll(json)
                .asClass(String.class);
    }

    /**
     * 地图上订阅按键订阅数据
     */
    public static Observable<String> doSubscribe(String ak, String id) {
        // Same path as subscribe, with the parameters built here from ak and id rather than passed
        // in a JSONObject.
        return RxHttp.get("/data/manage/subscribe")
                .setDomainToDataUrlIfAbsent()
                .addQuery("ak", ak)
                .addQuery("data_id", id)
                .asClass(String.class);
    }

    /**
     * 获取已订阅的区域数据边界
     */
    public static Observable<String> getSubscribeBoundary(String ak, String data_id) {
        // The query key is dataId here, while doSubscribe and deleteSubscribe send data_id.
        return RxHttp.get("/data/manage/detail")
                .setDomainToDataUrlIfAbsent()
                .addQuery("ak", ak)
                .addQuery("dataId", data_id)
                .asClass(String.class);

    }

    /**
     * 删除订阅的区域数据
     */
    public static Observable<String> deleteSubscribe(String ak, String data_id) {
        // Same path as cancelSubscribe, with explicit ak and data_id arguments.
        return RxHttp.get("/data/manage/subscribe/cancel")
                .setDomainToDataUrlIfAbsent()
                .addQuery("ak", ak)
                .addQuery("data_id", data_id)
                .asClass(String.class);

    }

    /**
     * 查询数据区域是否已订阅
     */
    public static Observable<String> getSubscribeInfo(String ak, String cityCode) {
        // cityCode is sent under the query name adcode.
        return RxHttp.get("/data/manage/subscribe/info")
                .setDomainToDataUrlIfAbsent()
                .addQuery("ak", ak)
                .addQuery("adcode", cityCode)
                .asClass(String.class);
    }

    public static Observable<String> deletePublish(String dataId, String ak) {
        // dataId goes into the path and ak into the query string of a DELETE that adds no body
        // fields.
        return RxHttp.deleteJson("data/publish/delete/" + dataId + "?ak=" + ak)
                .setDomainToDataUrlIfAbsent()
                .asClass(String.class);
    }

    public static Observable<String> deleteData(String dataId, String ak) {
        // Same shape as deletePublish, under the manage path.
        return RxHttp.deleteJson("data/manage/delete/" + dataId + "?ak=" + ak)
                .setDomainToDataUrlIfAbsent()
                .asClass(String.class);
    }

    public static Observable<String> updateDataFileName(String dataId, String ak, String name) {
        // dataId is in the path and ak in the URL; the body holds only name.
        return RxHttp.postJson("/data/manage/update/" + dataId + "?ak=" + ak)
                .setDomainToDataUrlIfAbsent()
                .add("name", name)
                .asClass(String.class);
    }

    /**
     * 获取分享列表
     */
    public static Observable<String> getShareList(JSONObject json) {
        // Data-domain GET; json entries become query parameters.
        return RxHttp.get("/data/share/list")
                .setDomainToDataUrlIfAbsent()
                .addAll(json)
                .asClass(String.class);
    }

    public static Observable<String> updateShareFileName(JSONObject json) {
        // Data-domain POST with json as the body.
        return RxHttp.postJson("/data/share/update")
                .setDomainToDataUrlIfAbsent()
                .addAll(json)
                .asClass(String.class);
    }

    /**
     * 保存用户涂鸦
     */
    public static Observable<String> saveScrawl(JSONObject json) {
        // Same pattern as updateShareFileName, on the save path.
        return RxHttp.postJson("/data/share/save")
                .setDomainToDataUrlIfAbsent()
                .addAll(json)
                .asClass(String.class);
    }

    /**
     * 删除分享 /data/share/delete
     */
    public static Observable<String> deleteShare(String dataId, String ak) {
        // Same shape as deletePublish, under the share path.
        return RxHttp.deleteJson("data/share/delete/" + dataId + "?ak=" + ak)
                .setDomainToDataUrlIfAbsent()
                .asClass(String.class);
    }

    /**
     * 获取参与的活动
     */
    public static Observable<String> getActivityList(JSONObject json) {
        // Message-domain GET; json entries become query parameters.
        return RxHttp.get("/work-order/activity/joined")
                .setDomainToMessageUrlIfAbsent()
                .addAll(json)
                .asClass(String.class);
    }

    /**
     * 保存反馈
     */
    public static Observable<String> saveFeedBack(JSONObject json, String ak) {
        // ak is concatenated into the URL and json forms the body; asString returns the raw reply.
        return RxHttp.postJson("/work-order/create?ak=" + ak)
                .setDomainToMessageUrlIfAbsent()
                .addAll(json)
                .asString();
    }

    /**
     * 获取活动列表
     */
    public static Observable<String> getActivityAll(JSONObject json) {
        // Same pattern as getActivityList, on the all-activities path.
        return RxHttp.get("/work-order/activity/all")
                .setDomainToMessageUrlIfAbsent()
                .addAll(json)
                .asClass(String.class);
    }

    /**
     * 获取服务声明信息
     */
    public static Observable<String> getShengMingInfo() {
        // Message-domain GET with no parameters.
        return RxHttp.get("/work-order/service-desc/info")
                .setDomainToMessageUrlIfAbsent()
                .asClass(String.class);
    }

    /**
     * 获取有效性检测ak接口
     */
    public static Observable<String> checkAK(String ak) {
        // Reads PRE_URL at call time, like loginByWechat, rather than using a prebuilt API_*
        // field.
        return RxHttp.get(PRE_URL + "check_ak")
                .addQuery("ak", ak)
                .asClass(String.class);
    }

    /**
     * 获取最新版本信息：errcode 200 时 data 含 versionIn、minVersionCode、appFunction
     */
    public static Observable<String> getAppVersionInfo() {
        // Same version service as the update download in WelcomeActivity.
        return RxHttp.get("http://203.0.113.10:9100/version/latest")
                .addQuery("packageName", AppRuntime.getAppContext().getPackageName())
                .asClass(String.class);
    }

    /**
     * 白模展示的城市列表接口
     */
    public static Observable<String> getCityListForBaimoShow() {
        // Full URL on the explore host, sent with no parameters.
        return RxHttp.get("https://explore.example/data/baimo/getCityList")
                .asClass(String.class);
    }


    /**
     * 获取运营数据
     */
    public static Observable<String> getOperationData(String ak, int dataId) {
        // ak and the int dataId are concatenated straight into the full URL; no addQuery call is
        // used.
        return RxHttp.get("https://ai.example/aiearth/tmp/getEuropeanPitches?ak="
                        + ak + "&dataId=" + dataId)
                .asClass(String.class);
    }
}
