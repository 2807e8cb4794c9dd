/*
 * Builds request URLs for a traffic, accident, construction and hidden-danger service, sends them
 * through OkHttp3Utils, and returns each response body as a string, or null when the call fails.
 * The base address is picked again on every call from a debug flag read through CommonUtil. A
 * module path such as accident/, police/ or hiddenDanger/ is then appended. Lookups and state
 * changes go out as GET requests with query strings, and form submissions go out as POSTs. Both
 * pass through helpers that make up to three attempts. Submissions that carry photos go through
 * doUploadEvent as one multipart POST, with a single attempt. All of these calls block the calling
 * thread until a response arrives.
 */
package com.vallavia.swearth.net;

import android.content.Context;
import android.net.Uri;

import com.vallavia.image.library.bean.Photo;
import com.vallavia.swearth.basic.runtime.AppRuntime;
import com.vallavia.swearth.utils.CommonUtil;
import com.vallavia.swearth.utils.ValueUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 发http请求类，返回json等字符串
 */

public class HttpProvider {

    /**
     * Shared instance, created lazily by getInstance; the constructor is public, so code may also
     * create separate instances.
     */
    private static volatile HttpProvider provider;

    /**
     * Holds the class lock while it checks and creates, so threads that race on the first call
     * still get the same instance.
     */
    public static synchronized HttpProvider getInstance() {
        if (provider == null) {
            provider = new HttpProvider();
        }
        return provider;
    }

    public HttpProvider() {
    }

    private final String FORMAL_URL = "https://service.example/app_service/";
    private final String TEST_URL = "http://203.0.113.10:21186/app_service/";
    private final String SEARCH_TOLL_GATE_URL = "https://restapi.amap.com/v3/place/text?keywords=收费站&city=yantai&output=json&offset=20&page=%d&key=YOUR_AMAP_KEY&extensions=base";
    /**
     * Used only to read the debug flag; when setContext was never called, getURL fills it from
     * AppRuntime on first use.
     */
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Chosen on every call, so a change to the flag affects the next request without a restart;
     * e.g. with the flag true, getAccidentURL() yields TEST_URL + "accident/".
     */
    private String getURL() {
        if (context == null)
            context = AppRuntime.getAppContext();
        boolean isDebug = CommonUtil.getflag(context);
        return isDebug ? TEST_URL : FORMAL_URL;
    }

    private String getAccidentURL() {
        return getURL() + "accident/";
    }

    private String getPoliceURL() {
        return getURL() + "police/";
    }

    private String getTrafficURL() {
        return getURL() + "traffic/";
    }
    private String getConstrctionURL() {
        return getURL() + "construction/";
    }
    private String getInvestigationURL() {
        return getURL() + "hiddenDanger/";
    }

    public String getImageURL() {
        return getURL() + "file/";
    }


    /**
     * 登录接口
     */
    public String doLogin(String number, String password) {
        // Uri.encode escapes the account and password, so characters such as & or = in them cannot
        // split the query; the login is sent as a GET.
        String url = getPoliceURL() + "login?account=" + Uri.encode(number) + "&password=" + Uri.encode(password);
        return getOkHttpString(url, "");
    }

    public String doLoginConstractionUser(String number, String password) {

        // Same credential scheme as doLogin, but under account/ instead of police/.
        String url = getURL() + "account/login?account=" + Uri.encode(number) + "&password=" + Uri.encode(password);
        return getOkHttpString(url, "");
    }

    public String doresetpwd(String number, String oldpwd, String newpwd) {
        // All three values are escaped separately; the old password goes under "password" and the
        // new one under "newPassword".
        String url = getPoliceURL() + "password?account=" + Uri.encode(number) + "&password=" + Uri.encode(oldpwd) + "&newPassword=" + Uri.encode(newpwd);
        return getOkHttpString(url, "");
    }

    public String search(double lgt, double lat) {
        // Goes to a fixed external GIS host rather than getURL(), so the debug flag has no effect
        // on this request.
        String url = "http://gis.example/szgl/gis/gisLocationChangeAction.do?action=getLocation&lng=" + lat
                + "&&lat=" + lgt;
        return getOkHttpString(url, "");
    }

    public String searchTollGate(int page) {
        // The page number fills %d and each page asks for 20 results; e.g. page 3 sends
        // page=3&offset=20.
        return getOkHttpString(String.format("https://restapi.amap.com/v3/place/text?keywords=收费站&city=yantai&output=json&offset=20&page=%d&key=YOUR_AMAP_KEY&extensions=base", page), "");
    }

    public String location(String text, String range) {
        // Sends the road name and milestone to the same GIS host with action getXY; the values are
        // appended as given.
        String url = "http://gis.example/szgl/gis/gisLocationChangeAction.do?action=getXY&roadName=" + text + "&milestone=" + range;
        return getOkHttpString(url, "");
    }

    public String upLoadEvent(int trafficStatus, int type, String lane, String traffic, int trafficNum, String describe, String direction, String status, String callName, String callPhone,
                              String carType, String vno, Integer ppid, int rpid, String startTime,
                              String endTime, String playStime, String playEtime, String name,
                              String viaduct, List<Photo> photoList, String point, String roadName, String stake, String roadSection) {
        // A HashMap, so the form parts go out in hash order, not in the order of the put calls.
        Map<String, Object> params = new HashMap<>();
        params.put("trafficStatus", trafficStatus);
        params.put("type", type);
        params.put("lane", lane);
        params.put("traffic", traffic);
        params.put("trafficNum", trafficNum);
        params.put("describe", describe);
        params.put("direction", direction);
        params.put("status", status);
        params.put("callName", callName);
        params.put("callPhone", callPhone);
        params.put("carType", carType);
        // The vno argument travels under the key "carno".
        params.put("carno", vno);
        params.put("ppid", ppid);
        params.put("rpid", rpid);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("playStime", playStime);
        params.put("playEtime", playEtime);
        params.put("name", name);
        params.put("viaduct", viaduct);
        params.put("point", point);
        params.put("roadName", roadName);
        params.put("stake", stake);
        params.put("roadSection", roadSection);
        // Accident reports go to accident/add; the photos ride in the same multipart request.
        String url = getAccidentURL() + "add";
        return doUploadEvent(url, params, photoList);
    }

    public String upLoadTrafficControlEvent(int trafficStatus, int type, String lane, String traffic, String describe,
                                            String direction, String status,
                                            String vehicleInfo, String restriction, Integer ppid, int rpid,
                                            String startTime, String endTime, String playStime, String playEtime,
                                            String name, String viaduct, List<Photo> photoList, String point,
                                            String roadName, String stake, String roadSection) {
        // vehicleInfo and restriction go out as "limitVal" and "limitType"; the request is sent to
        // traffic/add.
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("lane", lane);
        params.put("traffic", traffic);
        params.put("describe", describe);
        params.put("direction", direction);
        params.put("status", status);
        params.put("limitVal", vehicleInfo);
        params.put("limitType", restriction);
        params.put("ppid", ppid);
        params.put("rpid", rpid);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("playStime", playStime);
        params.put("playEtime", playEtime);
        params.put("name", name);
        params.put("viaduct", viaduct);
        params.put("point", point);
        params.put("roadName", roadName);
        params.put("stake", stake);
        params.put("roadSection", roadSection);
        String url = getTrafficURL() + "add";
        return doUploadEvent(url, params, photoList);
    }

    /**
     * Sends every map entry as a text part and every photo as a file part named "files", in one
     * POST. Returns the body on a 2xx reply that has one, or null for any other status or an
     * IOException. There is no retry, unlike the GET and form helpers below. photoList must not be
     * null, because the for-each loop would throw; an empty list sends only the text fields.
     */
    private String doUploadEvent(String url, Map<String, Object> params, List<Photo> photoList) {
        MediaType MEDIA_TYPE_PNG = MediaType.parse("image/jpg");
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        for (String key : params.keySet()) {
            // Appending "" turns each value into text; e.g. rpid 5 becomes "5", and a null Integer
            // such as ppid becomes the text "null".
            builder.addFormDataPart(key, params.get(key) + "");
        }

        for (Photo photo : photoList) {
            // The compressed path must name a readable file; OkHttp reads it while writing the
            // body, so a missing file shows up as an IOException in execute and ends in null.
            File file = new File(photo.getCompressPath());
            builder.addFormDataPart("files", file.getName(), RequestBody.create(MEDIA_TYPE_PNG, file));
        }

        Request request = new Request.Builder()
                .url(url)
                .post(builder.build())
                .build();
        Response response = null;
        try {
            // execute() is synchronous, so on Android this must run off the main thread.
            response = OkHttp3Utils.getInstance().newCall(request).execute();
            if (response.isSuccessful() && response.body() != null) {
                return response.body().string();
            } else {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 我的任务列表
     */
    public String getMissionList(String auth) {

        // Always asks for page 1 with size 20, so at most the first 20 tasks come back; auth is
        // appended as given.
        return getOkHttpString(getAccidentURL() + "list?size=20&page=1&auth=" + auth, "");
    }

    /**
     * 销号
     */
    public String removeEvent(int id, int pid) {

        // Clears an accident by its id together with pid, as a GET.
        return getOkHttpString(getAccidentURL() + "relieveAccident?id=" + id + "&pid=" + pid, "");
    }

    /**
     * 我的任务列表，交通事件
     */
    public String getTrafficMissionList(String auth) {

        // Same paging as getMissionList, but reads from the traffic/ module.
        return getOkHttpString(getTrafficURL() + "list?size=20&page=1&auth=" + auth, "");
    }

    /**
     * 销号,交通事件
     */
    public String removeTrafficEvent(int id, int pid) {

        // Clears a traffic event through traffic/relieveTraffic with id and pid.
        return getOkHttpString(getTrafficURL() + "relieveTraffic?id=" + id + "&pid=" + pid, "");
    }


    public String getConstractionList(String auth) {

        // Construction tasks, again fixed at page 1 and size 20.
        return getOkHttpString(getConstrctionURL() + "list?size=20&page=1&auth=" + auth, "");
    }


    public String removeConstraction(int id, int pid) {

        // Uses the "relieveTraffic" action under construction/ to clear a construction record.
        return getOkHttpString(getConstrctionURL() + "relieveTraffic?id=" + id + "&pid=" + pid, "");
    }
    public String checkConstraction(int id, int pid,int status,String des) {

        // Sends the review result in status and the remark in des, with all four values appended
        // into the GET query.
        return getOkHttpString(getConstrctionURL() + "verify?id=" + id + "&pid=" + pid+"&status="+status+"&des="+des, "");
    }


    public String upLoadConstractionEvent(String trafficControlName,
                                            String startRoad, String startPos, String startPosDes, String startTime,
                                          String endRoad, String endPos, String endPosDes, String endTime,String constructionCompany,
                                            Integer cpid, List<Photo> photoList) {
        // The construction company text goes out as "des" and cpid as "paid"; start and end each
        // carry a name, stake, point and time.
        Map<String, Object> params = new HashMap<>();
        params.put("name", trafficControlName);
        params.put("startName", startRoad);
        params.put("startStake", startPos);
        params.put("startPoint", startPosDes);
        params.put("startTime", startTime);
        params.put("endName", endRoad);
        params.put("endStake", endPos);
        params.put("endPoint", endPosDes);
        params.put("endTime", endTime);
        params.put("des", constructionCompany);
        params.put("paid", cpid);
        String url = getConstrctionURL() + "add";
        return doUploadEvent(url, params, photoList);
    }

    /**
     * 获取所有的施工公司
     */
    public String getCompanyInfo(){
        // type=2 is fixed in the query; the JSON is returned unparsed.
        String url=getURL()+"account/getCompanys?type=2";
        return getOkHttpString(url, "");
    }

    /**
     * 安全隐患任务列表
     */
    public String getInvestigationList(String auth, boolean isJunior, String cjobNumber, int cpid) {
        // Junior users filter by team number and auth, others by ccid = cpid; e.g. isJunior true,
        // cjobNumber "T1", auth "a" gives list?size=100&page=1&team=T1&auth=a.
        String paramStr = "";
        if (isJunior) {
            paramStr = "&team=" + cjobNumber + "&auth=" + auth;
        } else {
            paramStr = "&ccid=" + cpid;
        }
        // Up to 100 hidden-danger records on page 1 in one request.
        return getOkHttpString(getInvestigationURL() + "list?size=100&page=1" + paramStr, "");
    }

    /**
     * 销号，安全隐患
     */
    public String removeInvestigation(int id, int pid) {

        // Clears a hidden-danger record through hiddenDanger/relieveTraffic.
        return getOkHttpString(getInvestigationURL() + "relieveTraffic?id=" + id + "&pid=" + pid, "");
    }
    public String checkInvestigation(int id, int pid, int status,String des) {

        // Same query shape as checkConstraction, but under hiddenDanger/.
        return getOkHttpString(getInvestigationURL() + "verify?id=" + id + "&pid=" + pid+"&status="+status+"&des="+des, "");
    }

    public String upLoadInvestigationEvent(Integer hiddenType, String dangerName, String startRoad, String startPos,
                                           String startPosDes, String startTime, String endRoad, String endPos, String endPosDes, String endTime,
                                           Integer disposalCode, String radialPos, String dangerDes, String bzyq,
                                           Integer isLongRun, Integer cpid, Integer ccid, List<Photo> photoList) {
        // Field renames on the way out: disposalCode becomes "modes", radialPos "direction",
        // dangerDes "describe", bzyq "requirement" and isLongRun "longTerm".
        Map<String, Object> params = new HashMap<>();
        params.put("type", hiddenType);
        params.put("name", dangerName);
        params.put("startName", startRoad);
        params.put("startStake", startPos);
        params.put("startPoint", startPosDes);
        params.put("startTime", startTime);
        params.put("endName", endRoad);
        params.put("endStake", endPos);
        params.put("endPoint", endPosDes);
        params.put("endTime", endTime);
        params.put("modes", disposalCode);
        params.put("direction", radialPos);
        params.put("describe", dangerDes);
        params.put("requirement", bzyq);
        params.put("longTerm", isLongRun);
        params.put("cpid", cpid);
        params.put("ccid", ccid);
        String url = getInvestigationURL() + "add";
        return doUploadEvent(url, params, photoList);
    }

    /**
     * The pid argument is sent as "id" and the id argument as "ccid", together with the photos, to
     * uploadSign.
     */
    public String upLoadSingedInfo(Integer pid, Integer id, List<Photo> photoList) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", pid);
        params.put("ccid", id);
        String url = getInvestigationURL() + "uploadSign";
        return doUploadEvent(url, params, photoList);
    }

    /**
     * Same field mapping as upLoadSingedInfo, posted to the rectified action.
     */
    public String upLoadReformedInfo(Integer pid, Integer id, List<Photo> photoList) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", pid);
        params.put("ccid", id);
        String url = getInvestigationURL() + "rectified";
        return doUploadEvent(url, params, photoList);
    }

    /**
     * Sends a fixed opinion text with no status field, as a retried form POST rather than
     * multipart.
     */
    public String confirmInfo(Integer pid, Integer id) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", pid);
        params.put("pid", id);
        params.put("opinion", "审核通过");
        String url = getInvestigationURL() + "confirm";
        return postOkHttpString(url, params);
    }

    /**
     * First review step; pid goes as "id", id as "pid", and status with opinion carry the
     * decision.
     */
    public String firstCheck(Integer pid, Integer id, Integer status, String opinion) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", pid);
        params.put("pid", id);
        params.put("opinion", opinion);
        params.put("status", status);
        String url = getInvestigationURL() + "firstVerify";
        return postOkHttpString(url, params);
    }

    /**
     * Second review step with the same fields as firstCheck, sent to secondVerify.
     */
    public String secondCheck(Integer pid, Integer id, Integer status, String opinion) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", pid);
        params.put("pid", id);
        params.put("opinion", opinion);
        params.put("status", status);
        String url = getInvestigationURL() + "secondVerify";
        return postOkHttpString(url, params);
    }

    /**
     * Posts only the record id to sharePng and returns the body as text.
     */
    public String getShareWord(Integer pid) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", pid);
        String url = getInvestigationURL() + "sharePng";
        return postOkHttpString(url, params);
    }

    /**
     * Uploads one file under field name "upfile" through doFileT when both filePath and fileName
     * pass ValueUtil.isStringValid; otherwise it falls back to a plain form post. The retry loop
     * matches the helpers below.
     */
    private String getOkHttpString(String path, Map<String, Object> params, String filePath, String fileName) {
        boolean isSuccessful = false;
        String result = null;
        Response response = null;
        int sum = 0;
        // sum counts attempts: a failed first try gives sum 1, and the response is closed before
        // retrying; a failed second gives sum 2 and another retry; the third sets sum 3 > 2 and
        // breaks, so there are at most three requests.
        do {
            try {
                if (ValueUtil.isStringValid(filePath) && ValueUtil.isStringValid(fileName)) {
                    response = OkHttp3Utils.doFileT(path, filePath, fileName, "upfile", params);
                } else {
                    response = OkHttp3Utils.doPostT(path, params);
                }

                // The body is read only on a 2xx reply, so a server error message in a non-2xx
                // body is dropped and the call returns null.
                if (response.isSuccessful()) {
                    result = response.body().string();
                }
                isSuccessful = response.isSuccessful();
            } catch (IOException e) {
                e.printStackTrace();
                // An IOException stops the loop at once without further attempts, and the result
                // stays null.
                break;
            }
            if (++sum > 2) {
                break;
            } else if (response != null) {
                if (response.body() != null) {
                    // On success the body has already been read into result, so closing it here
                    // does not lose data.
                    response.body().close();
                }
                response.close();
            }

        } while (!isSuccessful);
        return isSuccessful ? result : null;
    }

    /**
     * Form POST of the map through doPostT, with the same three-attempt loop and the same null on
     * failure.
     */
    private String postOkHttpString(String path, Map<String, Object> params) {
        boolean isSuccessful = false;
        String result = null;
        Response response = null;
        int sum = 0;
        do {
            try {
                response = OkHttp3Utils.doPostT(path, params);
                if (response.isSuccessful()) {
                    result = response.body().string();
                }
                isSuccessful = response.isSuccessful();
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
            if (++sum > 2) {
                break;
            } else if (response != null) {
                if (response.body() != null) {
                    response.body().close();
                }
                response.close();
            }

        } while (!isSuccessful);
        return isSuccessful ? result : null;
    }

    /**
     * Public variant that posts a prebuilt string body; retries and return value match the map
     * version.
     */
    public String postOkHttpString(String path, String param) {
        boolean isSuccessful = false;
        String result = null;
        Response response = null;
        int sum = 0;
        do {
            try {
                response = OkHttp3Utils.doPostT(path, param);
                if (response.isSuccessful()) {
                    result = response.body().string();
                }
                isSuccessful = response.isSuccessful();
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
            if (++sum > 2) {
                break;
            } else if (response != null) {
                if (response.body() != null) {
                    response.body().close();
                }
                response.close();
            }

        } while (!isSuccessful);
        return isSuccessful ? result : null;
    }

    /**
     * Passes token to doPostT along with the body; otherwise it behaves like the two-argument
     * overload.
     */
    public String postOkHttpString(String path, String param, String token) {
        boolean isSuccessful = false;
        String result = null;
        Response response = null;
        int sum = 0;
        do {
            try {
                response = OkHttp3Utils.doPostT(path, param, token);
                if (response.isSuccessful()) {
                    result = response.body().string();
                }
                isSuccessful = response.isSuccessful();
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
            if (++sum > 2) {
                break;
            } else if (response != null) {
                if (response.body() != null) {
                    response.body().close();
                }
                response.close();
            }
        } while (!isSuccessful);
        return isSuccessful ? result : null;
    }

    /**
     * GET with up to three attempts; path must already hold its full query string, as every caller
     * here builds it that way and passes "" as the second argument.
     */
    private String getOkHttpString(String path, String paramsEncoded) {
        boolean isSuccessful = false;
        String result = null;
        Response response = null;
        int sum = 0;
        do {
            try {
                response = OkHttp3Utils.doGetT(path);
                if (response.isSuccessful()) {
                    result = response.body().string();
                }
                isSuccessful = response.isSuccessful();
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
            if (++sum > 2) {
                break;
            } else if (response != null) {
                if (response.body() != null) {
                    response.body().close();
                }
                response.close();
            }

        } while (!isSuccessful);
        // Returns the last successful body, or null after three failed replies or any IOException.
        return isSuccessful ? result : null;
    }

    /**
     * Posts the raw bytes through doPostStream and returns the reply text, with the same attempt
     * limit and null on failure.
     */
    public String getStreamString(String url, byte[] bytes) {
        boolean isSuccessful = false;
        String result = null;
        Response response = null;
        int sum = 0;
        do {
            try {
                response = OkHttp3Utils.doPostStream(url, bytes);
                if (response.isSuccessful()) {
                    result = response.body().string();
                }
                isSuccessful = response.isSuccessful();
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
            if (++sum > 2) {
                break;
            } else if (response != null) {
                if (response.body() != null) {
                    response.body().close();
                }
                response.close();
            }

        } while (!isSuccessful);
        return isSuccessful ? result : null;
    }


}
