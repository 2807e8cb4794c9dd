// Stands in for the app's imagery, subscription, data, message and update services and its web pages.
package backend;

import static backend.BackendServer.data;
import static backend.BackendServer.err;
import static backend.BackendServer.fail;
import static backend.BackendServer.obj;
import static backend.BackendServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stands in for the imagery service (sj_raster: satellites, image_query, thumbnails, WMTS tiles),
 * the subscription service (sj_search/v6/api/subscribe), the data service on
 * BaseUrl.dataUrl (data/manage, data/publish, data/share), the message service on
 * BaseUrl.messageUrl (work-order: messages with unread counts, activities, feedback) and the
 * update service behind the fixed address in WelcomeActivity (version/latest and its download)
 * and the pages of the WebView screens (privacy policy, agreements, information lists, low altitude).
 * Image records are generated once over the districts of {@link Places}, dated back from the
 * start day; everything else starts empty and is made by the requests.
 */
public final class Content {
    /** The published app version; a test or the start may change it. */
    public static final JSONObject version = obj("versionIn", 1, "minVersionCode", 1, "versionName", "1.0",
            "appFunction", "修复已知问题");

    static final JSONArray satellites = new JSONArray();
    static final List<JSONObject> images = new ArrayList<>();
    /** Areas of a user: subscribed (isSub 1) or only saved in data management (isSub 0). */
    static final List<JSONObject> areas = new ArrayList<>();
    static final List<JSONObject> publishes = new ArrayList<>();
    static final List<JSONObject> shares = new ArrayList<>();
    /** The pictures of the shares by id; a share's img is the address that serves its picture. */
    private static final Map<String, byte[]> sharePictures = new HashMap<>();
    static final List<JSONObject> messages = new ArrayList<>();
    static final List<JSONObject> feedbacks = new ArrayList<>();
    static final List<JSONObject> activities = new ArrayList<>();
    static final List<JSONObject> joins = new ArrayList<>();

    private Content() {
    }

    static void register() {
        String[] sats = {"GF-1", "GF-2", "GF-6", "ZY-3", "JL-1"};
        for (int i = 0; i < sats.length; i++) {
            satellites.add(obj("data_id", i + 1, "name", sats[i], "data_update_time", BackendServer.now()));
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        int i = 0;
        for (Places.District d : Places.districts.values()) {
            for (int k = 0; d.kids.isEmpty() && k < 8; k++, i++) {
                double w = (d.box[2] - d.box[0]) * 0.6, h = (d.box[3] - d.box[1]) * 0.6;
                double x = d.box[0] + (d.box[2] - d.box[0]) * 0.2 * (i % 3), y = d.box[1] + (d.box[3] - d.box[1]) * 0.2 * (k % 3);
                JSONObject rect = obj("minx", x, "miny", y, "maxx", x + w, "maxy", y + h);
                String date = day.format(new Date(System.currentTimeMillis() - (3L * k + i % 2) * 86400000L));
                images.add(obj("data_id", 200000 + i, "sat_id", i % sats.length + 1, "sensor_id", i % 2 + 1, "layer_id", 1,
                        "image_uuid", "IMG" + (200000 + i), "image_time", date + " 10:" + (10 + i % 50) + ":00", "cloud_cover", i * 37 % 100,
                        "resolution", new double[]{0.5, 0.8, 1, 2, 16}[i % 5], "solar_azimuth", i * 53 % 360, "solar_elevation", 20 + i * 17 % 60,
                        "is_color_normal", i % 4 != 0, "width", 4096, "height", 4096, "band_size", 4, "projection", "EPSG:4326",
                        "type", 1, "image_type", 1, "pub_status", 1, "rect", rect, "wgs84_rect", rect));
            }
        }
        activities.add(obj("id", "A1", "activityName", "新用户影像体验活动", "content", "注册即送影像浏览流量", "createTime", System.currentTimeMillis(),
                "photoUrlList", list("https://frontend.example/work-order/activity/poster/A1")));
        activities.add(obj("id", "A2", "activityName", "家乡影像征集", "content", "上传你家乡的卫星影像", "createTime", System.currentTimeMillis(),
                "photoUrlList", list("https://frontend.example/work-order/activity/poster/A2")));

        BackendServer.on("sj_raster/v6/api/satellite$", r -> ok(obj("item_list", satellites, "total_count", satellites.size())));
        BackendServer.on("sj_raster/v6/api/image_query$", Content::imageQuery);
        BackendServer.on("sj_raster/v6/image_tile_list_thumb$", Content::thumbnail);
        BackendServer.on("sj_raster/v6/wmts/", r -> BackendServer.png(256, 256, (r.path + r.p).hashCode() & 0x7f7f7f));
        BackendServer.on("sj_search/v6/api/subscribe(?:/(\\w+))?$", Content::subscriptions);
        BackendServer.on("data/manage/(subscribe/cancel|subscribe/info|subscribe|detail|app/create|delete|update)(?:/(\\w+))?$", Content::manage);
        BackendServer.on("data/(publish|share)/(save|list/published|list|update|delete)(?:/(\\w+))?$", Content::records);
        BackendServer.on("data/share/img/(\\w+)$", r -> sharePictures.containsKey(r.g(1))
                ? new BackendServer.Reply(200, "image/jpeg", sharePictures.get(r.g(1))) : null);
        BackendServer.on("work-order/pushedMessage/(category/list|category/unread|update)$", Content::messages);
        BackendServer.on("work-order/activity/(all|joined|latest|v1/details|join)$", Content::activities);
        BackendServer.on("work-order/activity/poster/(\\w+)$", r -> BackendServer.png(180, 320, r.g(1).hashCode() * 0x9e3779 & 0xffffff));
        BackendServer.on("work-order/create$", Content::feedback);
        BackendServer.on("version/latest/download$", r -> new BackendServer.Reply(200, "application/vnd.android.package-archive",
                new byte[]{'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}));
        BackendServer.on("version/latest$", r -> obj("errcode", 200, "errmsg", "success", "data", version));
        // The pages the WebView screens load, on any host: each holds its title and one line saying what it is.
        String[] pages = {"nav-static/html/privacy_policy.html", "隐私政策", "nav-static/html/user_agreement.html", "用户服务协议",
                "nav-static/html/sw_collect_person_info_list.html", "个人信息收集清单", "nav-static/html/sw_third_part_share_info_list.html",
                "第三方信息共享清单", "static/html/data_agreement.html", "数据服务协议", "docs-static/", "低空态势"};
        for (int k = 0; k < pages.length; k += 2) {
            String t = pages[k + 1];
            BackendServer.on("^/\\Q" + pages[k] + "\\E$", r -> new BackendServer.Reply(200, "text/html;charset=utf-8",
                    ("<!DOCTYPE html><title>" + t + "</title><h1>" + t + "</h1><p>本页是" + t + "页面。</p>").getBytes("UTF-8")));
        }
    }

    private static JSONArray list(Object... items) {
        return new JSONArray(Arrays.asList(items));
    }

    /** A message to a user; identification names the area a data message is about. */
    static void message(int owner, String category, String text, Object identification) {
        messages.add(0, obj("id", String.valueOf(BackendServer.nextId()), "owner", owner, "category", category, "message", text,
                "identification", identification, "createTime", System.currentTimeMillis(), "read", false));
    }

    private static boolean within(BackendServer.Req r, String min, String max, double v) {
        return (r.s(min) == null || v >= r.d(min, 0)) && (r.s(max) == null || v <= r.d(max, 0));
    }

    /** Day aggregates (select_agg_day) of the image records that meet the boundary and filters. */
    private static Object imageQuery(BackendServer.Req r) {
        List<List<double[]>> rings = new ArrayList<>();
        Places.rings(r.p.get("boundary"), rings);
        if (rings.isEmpty()) {
            return fail("$ERROR_PARAM", "缺少查询区域");
        }
        double[] b = Places.bbox(rings);
        double area = (b[2] - b[0]) * (b[3] - b[1]);
        Map<String, JSONArray> days = new TreeMap<>(Comparator.reverseOrder());
        for (JSONObject img : images) {
            JSONObject rect = img.getJSONObject("rect");
            double w = Math.min(b[2], rect.getDoubleValue("maxx")) - Math.max(b[0], rect.getDoubleValue("minx"));
            double h = Math.min(b[3], rect.getDoubleValue("maxy")) - Math.max(b[1], rect.getDoubleValue("miny"));
            double cover = w <= 0 || h <= 0 ? 0 : area <= 0 ? 1 : Math.min(1, w * h / area);
            String time = img.getString("image_time");
            if (cover > 0 && (r.s("start_time") == null || time.compareTo(r.s("start_time")) >= 0)
                    && (r.s("end_time") == null || time.compareTo(r.s("end_time")) <= 0)
                    && within(r, "min_cloud_cover", "max_cloud_cover", img.getDoubleValue("cloud_cover"))
                    && within(r, "min_resolution", "max_resolution", img.getDoubleValue("resolution"))
                    && within(r, "min_solar_azimuth", "max_solar_azimuth", img.getDoubleValue("solar_azimuth"))
                    && within(r, "min_solar_elevation", "max_solar_elevation", img.getDoubleValue("solar_elevation"))
                    && within(r, "area_cover_min", "area_cover_max", cover)
                    && (!r.p.getBooleanValue("is_color_normal") || img.getBooleanValue("is_color_normal"))) {
                JSONObject item = (JSONObject) img.clone();
                item.put("coverage_rate", cover);
                days.computeIfAbsent(time.substring(0, 10), k -> new JSONArray()).add(item);
            }
        }
        List<JSONObject> aggs = new ArrayList<>();
        for (Map.Entry<String, JSONArray> e : days.entrySet()) {
            double sum = 0;
            for (Object item : e.getValue()) {
                sum += ((JSONObject) item).getDoubleValue("coverage_rate");
            }
            aggs.add(obj("agg_time", e.getKey(), "coverage_rate", Math.min(1, sum), "item_list", e.getValue()));
        }
        int pageNum = r.i("page_num", 1), pageCount = r.i("page_count", aggs.size());
        return ok(obj("item_list", BackendServer.page(aggs, pageNum, pageCount), "page_num", pageNum, "page_count", pageCount, "total_count", aggs.size()));
    }

    /** A thumbnail whose shade follows the mean cloud cover of the listed images. */
    private static Object thumbnail(BackendServer.Req r) throws Exception {
        JSONArray ids = r.p.getJSONArray("image_list");
        int n = 0, cloud = 0;
        for (JSONObject img : images) {
            if (ids != null && ids.contains(img.get("data_id"))) {
                n++;
                cloud += img.getIntValue("cloud_cover");
            }
        }
        if (n == 0) {
            return null;
        }
        int grey = 60 + cloud / n * 19 / 10;
        return BackendServer.png(96, 96, grey << 16 | grey << 8 | Math.min(255, grey + 40));
    }

    private static JSONObject find(List<JSONObject> list, int owner, String id) {
        for (JSONObject o : list) {
            if (o.getIntValue("owner") == owner && String.valueOf(o.get("id")).equals(id)) {
                return o;
            }
        }
        return null;
    }

    private static List<JSONObject> mine(List<JSONObject> list, int owner, String key, Object value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : list) {
            if ((owner < 0 || o.getIntValue("owner") == owner) && (key == null || String.valueOf(value).equals(String.valueOf(o.get(key))))) {
                out.add(o);
            }
        }
        return out;
    }

    private static double km2(Object geojson) {
        List<List<double[]>> rings = new ArrayList<>();
        Places.rings(geojson, rings);
        double sum = 0;
        for (List<double[]> ring : rings) {
            sum += Places.km2(ring);
        }
        return Math.round(sum * 100) / 100.0;
    }

    /** Total area (km2) of a user's subscribed areas; read by the quota service. */
    static double subscribedKm2(int owner) {
        double sum = 0;
        for (JSONObject a : mine(areas, owner, "isSub", 1)) {
            sum += a.getDoubleValue("area");
        }
        return sum;
    }

    private static Object subscriptions(BackendServer.Req r) {
        JSONObject u = Accounts.byAk(r.s("ak"));
        if (u == null) {
            return fail("$ERROR_NO_RIGHT", "ak无效");
        }
        int owner = u.getIntValue("data_id");
        if ("DELETE".equals(r.method)) {
            int n = 0;
            for (Object id : r.array == null ? new JSONArray() : r.array) {
                n += areas.remove(find(areas, owner, String.valueOf(id))) ? 1 : 0;
            }
            return ok(n);
        }
        if ("GET".equals(r.method)) {
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject a : mine(areas, owner, "isSub", 1)) {
                items.add(obj("_id", a.get("id"), "area_name", a.get("name"), "geojson", a.get("geojson"), "adcode", a.get("adcode"),
                        "area", a.get("area"), "create_time", a.get("createTime"), "data_update_time", a.get("updateTime")));
            }
            int num = r.i("page_num", 1), count = r.i("page_count", 20);
            return ok(obj("total_count", items.size(), "page_num", num, "page_count", count, "item_list", BackendServer.page(items, num, count)));
        }
        String id = r.g(1) != null ? r.g(1) : r.s("_id") != null ? r.s("_id") : String.valueOf(BackendServer.nextId());
        JSONObject a = find(areas, owner, id);
        if (r.g(1) == null && a == null) {
            if (r.p.get("geojson") == null) {
                return fail("$ERROR_PARAM", "缺少区域");
            }
            a = obj("id", id, "owner", owner, "adcode", r.s("_id"), "createTime", BackendServer.now());
            areas.add(a);
        }
        if (a == null) {
            return fail("$ERROR_NOT_FOUND", "订阅不存在");
        }
        if (r.p.get("geojson") != null) {
            a.put("geojson", r.p.get("geojson"));
            a.put("area", km2(r.p.get("geojson")));
        }
        if (r.s("area_name") != null) {
            a.put("name", r.s("area_name"));
        }
        a.put("updateTime", BackendServer.now());
        if (r.g(1) == null) {
            a.put("isSub", 1);
            message(owner, "data", "区域「" + a.get("name") + "」订阅成功，有新影像时会通知您", id);
        }
        return ok(obj("_id", id));
    }

    private static Object manage(BackendServer.Req r) {
        JSONObject u = Accounts.byAk(r.s("ak"));
        if (u == null) {
            return err(401, "ak无效", null);
        }
        int owner = u.getIntValue("data_id");
        String op = r.g(1);
        if (op.equals("app/create")) {
            JSONObject geometry = r.p.getJSONObject("geometry");
            if (geometry == null) {
                return err(400, "缺少区域", null);
            }
            String id = String.valueOf(BackendServer.nextId());
            areas.add(obj("id", id, "owner", owner, "name", r.s("name"), "geojson", geometry, "area", km2(geometry), "adcode", r.s("adCode"),
                    "isSub", 0, "createTime", BackendServer.now(), "updateTime", BackendServer.now()));
            return data(id);
        }
        if (op.equals("subscribe/info")) {
            List<JSONObject> found = mine(areas, owner, "adcode", r.s("adcode"));
            JSONObject a = found.isEmpty() ? null : found.get(0);
            return data(obj("isSub", a != null && a.getIntValue("isSub") == 1, "id", a == null ? null : a.get("id")));
        }
        JSONObject a = find(areas, owner, r.g(2) != null ? r.g(2) : r.s("data_id") != null ? r.s("data_id") : r.s("dataId"));
        if (a == null) {
            return op.equals("detail") ? err(404, "数据不存在", null) : data(false);
        }
        a.put("updateTime", BackendServer.now());
        switch (op) {
            case "subscribe":
                a.put("isSub", 1);
                break;
            case "subscribe/cancel":
                a.put("isSub", 0);
                break;
            case "delete":
                areas.remove(a);
                break;
            case "update":
                if (r.s("name") == null) {
                    return data(false);
                }
                a.put("name", r.s("name"));
                break;
            default:
                JSONObject g = a.getJSONObject("geojson");
                return data(obj("id", a.get("id"), "name", a.get("name"), "isSub", a.get("isSub"), "adCode", a.get("adcode"),
                        "boundary", g == null ? "" : String.valueOf(g.get("coordinates")), "area", a.get("area")));
        }
        return data(true);
    }

    /** data/publish and data/share: a user's records, and the public publishes of everyone. */
    private static Object records(BackendServer.Req r) {
        List<JSONObject> list = "share".equals(r.g(1)) ? shares : publishes;
        String op = r.g(2);
        JSONObject u = Accounts.byAk(r.s("ak"));
        if (u == null) {
            return err(401, "ak无效", null);
        }
        int owner = u.getIntValue("data_id");
        if (op.startsWith("list")) {
            List<JSONObject> all = op.equals("list") ? mine(list, owner, null, null) : mine(list, -1, "isPublicity", 1);
            int pageNo = r.i("pageNo", 1), pageSize = r.i("pageSize", 10);
            return data(obj("records", BackendServer.page(all, pageNo, pageSize), "total", all.size(), "current", pageNo, "size", pageSize));
        }
        if (op.equals("save")) {
            if (r.s("name") == null && r.s("title") == null) {
                return err(400, "缺少名称", null);
            }
            JSONObject rec = (JSONObject) r.p.clone();
            rec.remove("ak");
            rec.put("id", String.valueOf(BackendServer.nextId()));
            rec.put("owner", owner);
            rec.put("createTime", BackendServer.now());
            rec.putIfAbsent("isPublicity", 1);
            if (list == shares && r.s("img") != null) {
                sharePictures.put(rec.getString("id"), Base64.getMimeDecoder().decode(r.s("img")));
                rec.put("img", "https://frontend.example/data/share/img/" + rec.getString("id"));
            }
            list.add(0, rec);
            return data(rec.get("id"));
        }
        JSONObject rec = find(list, owner, r.g(3) != null ? r.g(3) : r.s("id"));
        if (rec == null || op.equals("update") && r.s("name") == null) {
            return data(false);
        }
        if (op.equals("update")) {
            rec.put("name", r.s("name"));
        } else {
            list.remove(rec);
        }
        return data(true);
    }

    private static Object messages(BackendServer.Req r) {
        JSONObject u = Accounts.byAk(r.s("ak"));
        if (u == null) {
            return err(401, "ak无效", null);
        }
        int owner = u.getIntValue("data_id");
        switch (r.g(1)) {
            case "category/list":
                return data(mine(messages, owner, "category", r.s("category")));
            case "category/unread":
                JSONObject counts = new JSONObject(true);
                for (String c : new String[]{"system", "data", "workOrder"}) {
                    counts.put(c + "Count", mine(mine(messages, owner, "category", c), owner, "read", false).size());
                }
                return data(counts);
            default:
                JSONObject m = find(messages, owner, r.s("id"));
                if (m != null) {
                    m.put("read", true);
                }
                return data(m != null);
        }
    }

    private static Object activities(BackendServer.Req r) {
        JSONObject u = Accounts.byAk(r.s("ak"));
        switch (r.g(1)) {
            case "all":
                return data(activities);
            case "latest":
                return data(activities.get(activities.size() - 1));
            default:
        }
        if (u == null) {
            return err(401, "ak无效", null);
        }
        int owner = u.getIntValue("data_id");
        if (r.g(1).equals("joined")) {
            List<JSONObject> mine = mine(joins, owner, null, null);
            return data(obj("items", BackendServer.page(mine, r.i("pageIndex", 1), r.i("pageSize", 20)), "total", mine.size()));
        }
        JSONObject act = null;
        for (JSONObject a : activities) {
            act = a.getString("id").equals(r.s("activityId")) ? a : act;
        }
        if (act == null) {
            return err(404, "活动不存在", r.g(1).equals("join") ? false : null);
        }
        boolean joined = !mine(mine(joins, owner, null, null), owner, "activityId", act.get("id")).isEmpty();
        if (r.g(1).equals("join")) {
            if (!joined) {
                joins.add(0, obj("id", String.valueOf(BackendServer.nextId()), "owner", owner, "activityId", act.get("id"),
                        "activityName", act.get("activityName"), "joinTime", BackendServer.now()));
            }
            return data(!joined);
        }
        JSONObject detail = (JSONObject) act.clone();
        detail.put("joined", joined);
        return data(detail);
    }

    private static Object feedback(BackendServer.Req r) {
        JSONObject u = Accounts.byAk(r.s("ak"));
        if (u == null) {
            return err(401, "ak无效", null);
        }
        if (r.s("describe") == null || r.s("describe").trim().isEmpty()) {
            return err(400, "请填写反馈内容", null);
        }
        String id = String.valueOf(BackendServer.nextId());
        feedbacks.add(obj("id", id, "owner", u.get("data_id"), "describe", r.s("describe"), "srcType", r.s("srcType"),
                "workType", r.s("workType"), "createTime", BackendServer.now()));
        message(u.getIntValue("data_id"), "workOrder", "您的反馈已收到，我们会尽快处理：" + r.s("describe"), id);
        return data(id);
    }
}
