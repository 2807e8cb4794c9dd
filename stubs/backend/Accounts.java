// Stands in for the app's account service (login, codes, register, user profile).
package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.obj;
import static backend.BackendServer.ok;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the account service (sj_user/v6/api: login, wechar_login, check_ak,
 * user_register, user_rspwd, user/{id}, enterprise_user/{id}). Passwords are kept as
 * md5(password), the form the app registers and resets with; a password login carries
 * md5(user_name + "_" + md5(password)) and is checked against that. Verification codes the server
 * "sends" stay in {@link #codes}, keyed by receiver (phone or email), where tests read them.
 * Seeded: personal user "demo" (phone 13800000000) and enterprise user "ent_admin" (phone
 * 13900000000), both with password "demo123".
 */
public final class Accounts {
    /** Last code sent to each receiver; used up by the request that checks it. */
    public static final Map<String, String> codes = new ConcurrentHashMap<>();
    /** WeChat authorisation codes (code to union id). */
    public static final Map<String, String> wechatCodes = new ConcurrentHashMap<>();

    static final Map<Integer, JSONObject> users = new LinkedHashMap<>();
    static final Map<Integer, JSONObject> enterprises = new HashMap<>();
    private static final Map<String, Integer> sessions = new HashMap<>();
    private static final Map<Integer, byte[]> photos = new HashMap<>();
    private static final Random random = new Random();

    private Accounts() {
    }

    static void register() {
        enterprises.put(501, obj("data_id", 501, "ent_name", "演示测绘有限公司", "ent_code", "91110000DEMO00001X", "ent_cellphone", "010-80000000",
                "ent_website", "", "ent_address", "北京市海淀区", "ent_license", "", "mgt_user_id", 1002, "data_status", 1, "data_version", 1,
                "data_update_user", 1002, "create_time", BackendServer.now(), "data_update_time", BackendServer.now()));
        addUser(1001, "demo", "演示用户", "13800000000", md5("demo123"), 1, 0);
        addUser(1002, "ent_admin", "企业管理员", "13900000000", md5("demo123"), 2, 501);

        BackendServer.on("sj_user/v6/api/login$", Accounts::login);
        BackendServer.on("sj_user/v6/api/wechar_login$", Accounts::wechat);
        BackendServer.on("sj_user/v6/api/check_ak$", r -> byAk(r.s("ak")) == null ? fail("$ERROR_NO_RIGHT", "ak无效") : ok(true));
        BackendServer.on("sj_user/v6/api/user_register$", Accounts::registerUser);
        BackendServer.on("sj_user/v6/api/user_rspwd$", Accounts::resetPassword);
        BackendServer.on("sj_user/v6/api/(?:enterprise_)?user/(\\d+)$", Accounts::user);
    }

    static JSONObject addUser(int id, String account, String name, String phone, String md5Password, int type, int entId) {
        JSONObject u = obj("data_id", id, "account", account, "name", name, "cellphone", phone, "email", "", "user_type", type,
                "role", type == 2 ? 2 : 1, "ent_id", entId, "business", "", "address", "", "location", "", "photo", "",
                "data_version", 1, "data_status", 1, "language", "zh_CN", "timezone", "Asia/Shanghai", "create_time", BackendServer.now());
        u.put("password", md5Password);
        u.put("fix_ak", md5("fix" + id + UUID.randomUUID()));
        users.put(id, u);
        Content.message(id, "system", "欢迎使用，" + name + "！", null);
        return u;
    }

    /** The user an ak was issued to, or null. */
    public static JSONObject byAk(String ak) {
        synchronized (BackendServer.class) {
            Integer id = ak == null ? null : sessions.get(ak);
            return id == null ? null : users.get(id);
        }
    }

    static JSONObject byPhone(String phone) {
        for (JSONObject u : users.values()) {
            if (phone != null && (phone.equals(u.getString("cellphone")) || phone.equals(u.getString("email")))) {
                return u;
            }
        }
        return null;
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject sendCode(String receiver) {
        if (receiver == null || receiver.isEmpty()) {
            return fail("$ERROR_PARAM", "接收方为空");
        }
        codes.put(receiver, String.format("%06d", random.nextInt(1000000)));
        return ok(receiver);
    }

    private static boolean checkCode(String receiver, String code) {
        if (code == null || receiver == null || !code.equals(codes.get(receiver))) {
            return false;
        }
        codes.remove(receiver);
        return true;
    }

    /** Issues a fresh ak for the user and answers the login result. */
    private static JSONObject session(JSONObject u) {
        if (u == null) {
            return fail("$ERROR_LOGIN_FAIL", "登录失败");
        }
        String ak = UUID.randomUUID().toString().replace("-", "");
        sessions.put(ak, u.getInteger("data_id"));
        JSONObject info = obj("data_id", u.get("data_id"), "account", u.get("account"), "name", u.get("name"), "ent_id", u.get("ent_id"),
                "role", u.get("role"), "language", u.get("language"), "user_type", u.get("user_type"), "timezone", u.get("timezone"));
        return ok(obj("ak", ak, "fix_ak", u.get("fix_ak"), "prefix", "", "user_info", info, "ent_info", enterprises.get(u.getInteger("ent_id"))));
    }

    private static Object login(BackendServer.Req r) {
        String op = r.s("op");
        if ("send_login_ver_code".equals(op)) {
            return sendCode(r.s("reciever"));
        }
        if ("login_by_cellphone".equals(op)) {
            JSONObject u = byPhone(r.s("cellphone"));
            return u != null && checkCode(r.s("cellphone"), r.s("code")) ? session(u) : fail("$ERROR_VER_CODE", "验证码错误");
        }
        String name = r.s("user_name");
        for (JSONObject u : users.values()) {
            if (name != null && (name.equals(u.getString("account")) || name.equals(u.getString("cellphone")))
                    && md5(name + "_" + u.getString("password")).equals(r.s("password"))) {
                return session(u);
            }
        }
        return fail("$ERROR_LOGIN_FAIL", "用户名或密码错误");
    }

    private static Object wechat(BackendServer.Req r) {
        String union = wechatCodes.remove(r.s("code"));
        if (union == null) {
            return fail("$ERROR_NO_RIGHT", "微信授权无效");
        }
        for (JSONObject u : users.values()) {
            if (union.equals(u.getString("vx_unionid"))) {
                return session(u);
            }
        }
        return ok(obj("vx_unionid", union, "vx_status", 0, "vx_nickname", "微信用户", "headimgurl", "", "account", "", "name", "", "password", ""));
    }

    private static Object registerUser(BackendServer.Req r) {
        String phone = r.s("cellphone");
        if ("GET".equals(r.method)) {
            return sendCode(r.s("reciever"));
        }
        for (JSONObject u : users.values()) {
            if (u.getString("account").equals(r.s("account")) || u.getString("cellphone").equals(phone)) {
                return fail("$ERROR_UNIQUE_CHECK_FAIL", "账号已存在");
            }
        }
        if (r.s("account") == null || r.s("password") == null || !checkCode(phone, r.s("ver_code"))) {
            return fail("$ERROR_VER_CODE", "验证码错误");
        }
        JSONObject u = addUser(BackendServer.nextId(), r.s("account"), r.s("name"), phone, r.s("password"), 1, 0);
        for (String k : new String[]{"business", "location", "address", "vx_unionid"}) {
            if (r.s(k) != null) {
                u.put(k, r.s(k));
            }
        }
        return ok(u.get("data_id"));
    }

    private static Object resetPassword(BackendServer.Req r) {
        JSONObject u = byPhone(r.s("reciever"));
        if (u == null) {
            return fail("$ERROR_NOT_FOUND", "账号不存在");
        }
        if ("GET".equals(r.method)) {
            return sendCode(r.s("reciever"));
        }
        if (r.s("new_password") == null || !checkCode(r.s("reciever"), r.s("ver_code"))) {
            return fail("$ERROR_VER_CODE", "验证码错误");
        }
        u.put("password", r.s("new_password"));
        return ok(u.get("data_id"));
    }

    /** user/{id} and enterprise_user/{id}: every operation needs an ak issued to that user. */
    private static Object user(BackendServer.Req r) throws Exception {
        JSONObject u = byAk(r.s("ak"));
        int id = Integer.parseInt(r.g(1));
        if (u == null || u.getIntValue("data_id") != id) {
            return fail("$ERROR_NO_RIGHT", "ak无效");
        }
        String op = String.valueOf(r.s("op"));
        if ("DELETE".equals(r.method)) {
            users.remove(id);
            sessions.values().removeIf(v -> v == id);
            return obj("status", "$SUCCESS", "message", "", "result", 1);
        }
        if ("GET".equals(r.method)) {
            if (op.startsWith("send_")) {
                return sendCode(r.s("reciever"));
            }
            if ("download_file".equals(op)) {
                byte[] photo = photos.get(id);
                return photo == null ? null : new BackendServer.Reply(200, "image/jpeg", photo);
            }
            JSONObject info = (JSONObject) u.clone();
            info.remove("password");
            return ok("get_ex".equals(op) ? obj("user", info, "ent_info", enterprises.get(u.getInteger("ent_id"))) : info);
        }
        switch (op) {
            case "change_cellphone":
                if (byPhone(r.s("cellphone")) != null || !checkCode(r.s("cellphone"), r.s("ver_code"))) {
                    return fail("$ERROR_VER_CODE", "验证码错误或手机号已使用");
                }
                u.put("cellphone", r.s("cellphone"));
                break;
            case "change_email":
                if (!checkCode(r.s("email"), r.s("ver_code"))) {
                    return fail("$ERROR_VER_CODE", "验证码错误");
                }
                u.put("email", r.s("email"));
                break;
            case "update_password":
                if (!u.getString("password").equals(r.s("old_password")) || r.s("new_password") == null) {
                    return fail("$ERROR_PASSWORD", "原密码错误");
                }
                u.put("password", r.s("new_password"));
                break;
            case "upload_file":
                if (r.file == null || r.file.length == 0) {
                    return fail("$ERROR_PARAM", "没有文件");
                }
                photos.put(id, r.file);
                u.put("photo", r.s("name"));
                break;
            default:
                for (String k : new String[]{"business", "address", "name"}) {
                    if (r.s(k) != null) {
                        u.put(k, r.s(k));
                    }
                }
        }
        u.put("data_version", u.getIntValue("data_version") + 1);
        return ok(String.valueOf(id));
    }
}
