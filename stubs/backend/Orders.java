// Stands in for the app's order, payment (Ping++ charges) and quota services.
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
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the order and payment services: product info, fare and order creation
 * (sw/api/v1/product), the charge and pay-state service (sw/api/v1/order, Ping++ charges), the
 * bought-area and flow order lists with their unpaid-order deletion (pay_user_access_control,
 * pay_order, user_order_list), the task orders and the quota queries (sj_count). Areas cost
 * {@link #AREA_PRICE} per km2 and year, flow {@link #FLOW_PRICE} per view. A charge stays unpaid:
 * only a test's own call to {@link #markPaid} pays it.
 */
public final class Orders {
    /**
     * Orders live in one map keyed by their order number and charges in another keyed by charge
     * id, each charge pointing back to its order through order_no. createOrder prices a request
     * through quote, which sums the polygon areas or reads the view count, and stores the order
     * unpaid; createCharge then adds a charge for it. markPaid sets a charge paid and its order's
     * bill_status to 1, and the lists, the unpaid-order deletion and the quota totals all read
     * that flag.
     */
    static final double AREA_PRICE = 10, FLOW_PRICE = 0.01;
    /** Views every account gets before buying any. */
    static final int TRIAL_FLOW = 1000;

    static final Map<String, JSONObject> orders = new LinkedHashMap<>();
    static final Map<String, JSONObject> charges = new LinkedHashMap<>();

    private Orders() {
    }

    static void register() {
        BackendServer.on("sw/api/v1/product/info/(\\d+)$", Orders::productInfo);
        BackendServer.on("sw/api/v1/product/fare$", r -> {
            JSONObject q = quote(r);
            return q == null ? err(400, "无法计价", null) : data(q);
        });
        BackendServer.on("sw/api/v1/product/create/order$", Orders::createOrder);
        BackendServer.on("sw/api/v1/order/pay$", Orders::createCharge);
        BackendServer.on("sw/api/v1/order/state/(\\w+)$", r -> {
            JSONObject c = charges.get(r.g(1));
            return c == null ? err(404, "支付单不存在", null) : obj("errcode", 0, "errmsg", "Success", "requestId", UUID.randomUUID().toString(),
                    "data", obj("paid", c.get("paid"), "failureMsg", c.get("failure_msg"), "chargeId", c.get("id"), "orderNo", c.get("order_no")));
        });
        BackendServer.on("sj_user/v6/api/pay_user_access_control(?:/(\\w+))?$", r -> r.g(1) == null ? list(r, 1) : delete(r, 1));
        BackendServer.on("sj_count/v6/api/pay_order/(\\w+)$", r -> delete(r, 2));
        BackendServer.on("sj_count/v6/api/query/user_order_list$", r -> list(r, 2));
        BackendServer.on("sj_count/v6/api/(query/user_count_status|limitation|query/user_area_subscription|query/ent_user_area_sub_permit)$", Orders::quota);
        BackendServer.on("sw/v6/api/task_order$", r -> list(r, 0));
    }

    /** Marks a charge and its order paid; only tests call this. */
    public static void markPaid(String chargeId) {
        synchronized (BackendServer.class) {
            JSONObject c = charges.get(chargeId);
            JSONObject o = orders.get(c.getString("order_no"));
            c.put("paid", true);
            c.put("time_paid", System.currentTimeMillis() / 1000);
            o.put("bill_status", 1);
            o.put("status", 1);
            o.put("start_time", BackendServer.now());
            String end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() + 365L * 86400000L));
            o.put(o.getIntValue("type") == 1 ? "end_time" : "expire_time", end);
        }
    }

    private static Object productInfo(BackendServer.Req r) {
        if (!"1".equals(r.g(1))) {
            return err(404, "类别不存在", null);
        }
        JSONArray areaKinds = new JSONArray();
        String[] kinds = {"市级行政区域", "县级行政区域", "自定义区域"};
        for (int i = 0; i < kinds.length; i++) {
            areaKinds.add(obj("id", 1011 + i, "parentId", 101, "name", kinds[i], "status", 1, "productUnit", "平方公里", "description", kinds[i]));
        }
        JSONArray list = new JSONArray();
        list.add(obj("id", 101, "parentId", -1, "productCategoryId", 1, "productUnit", "平方公里", "name", "区域影像", "status", 1,
                "description", "所选区域一年内的每日影像", "child", areaKinds, "attributeList", new JSONArray(Arrays.asList(
                        obj("key", "validTime", "name", "有效期", "value", "1年"), obj("key", "qps", "name", "并发", "value", "300"),
                        obj("key", "price", "name", "单价(元/平方公里/年)", "value", String.valueOf(AREA_PRICE))))));
        JSONArray flows = new JSONArray();
        for (String v : new String[]{"10000", "50000", "100000"}) {
            flows.add(obj("key", "flow", "name", "流量", "value", v));
        }
        flows.add(obj("key", "price", "name", "单价(元/次)", "value", String.valueOf(FLOW_PRICE)));
        list.add(obj("id", 102, "parentId", -1, "productCategoryId", 1, "productUnit", "次", "name", "影像流量包", "status", 1,
                "description", "全国影像浏览次数", "child", new JSONArray(), "attributeList", flows));
        return data(obj("categoryId", 1, "categoryName", "影像数据", "categoryProductUnit", "", "productList", list));
    }

    private static int digits(Object v, int def) {
        String s = v == null ? "" : String.valueOf(v).replaceAll("\\D", "");
        return s.isEmpty() ? def : Integer.parseInt(s);
    }

    /** The fare of an area (boundaries, validTime in years) or flow (specParam.flow) order; null when it has neither. */
    private static JSONObject quote(BackendServer.Req r) {
        JSONObject spec = r.p.getJSONObject("specParam");
        spec = spec == null ? new JSONObject() : spec;
        int type = r.i("type", 1);
        double fare, area = 0;
        if (type == 2) {
            fare = digits(spec.get("flow"), 0) * FLOW_PRICE;
        } else {
            List<List<double[]>> rings = new ArrayList<>();
            Places.rings(r.p.get("boundaries"), rings);
            for (List<double[]> ring : rings) {
                area += Places.km2(ring);
            }
            area = Math.round(area * 100) / 100.0;
            fare = area * AREA_PRICE * digits(spec.get("validTime"), 1);
        }
        fare = Math.round(fare * 100) / 100.0;
        return fare <= 0 ? null : obj("fare", fare, "originFare", fare, "area", area, "promotionStartTime", 0, "promotionEndTime", 0,
                "specId", digits(r.s("productid"), 0) * 10 + type, "flow", digits(spec.get("flow"), 0));
    }

    private static Object createOrder(BackendServer.Req r) {
        JSONObject u = Accounts.byAk(r.s("ak"));
        JSONObject q = quote(r);
        if (u == null || q == null) {
            return err(u == null ? 401 : 400, u == null ? "ak无效" : "无法计价", null);
        }
        int no = BackendServer.nextId();
        int type = r.i("type", 1);
        List<List<double[]>> rings = new ArrayList<>();
        Places.rings(r.p.get("boundaries"), rings);
        orders.put(String.valueOf(no), obj("data_id", no, "order_no", String.valueOf(no), "owner", u.get("data_id"), "type", type,
                "name", type == 1 ? "区域影像" + no : "影像流量包" + q.get("flow"), "boundary", obj("type", "Polygon", "coordinates", rings).toJSONString(),
                "area", q.get("area"), "flow", q.get("flow"), "price", q.get("fare"), "status", 0, "bill_status", 0,
                "create_time", BackendServer.now(), "start_time", "", "end_time", "", "expire_time", ""));
        return data(String.valueOf(no));
    }

    private static Object createCharge(BackendServer.Req r) {
        JSONObject u = Accounts.byAk(r.s("ak"));
        JSONObject o = orders.get(r.s("merchantOrderNo"));
        if (u == null || o == null || !o.get("owner").equals(u.get("data_id"))) {
            return err(404, "订单不存在", null);
        }
        if (o.getIntValue("bill_status") != 0 || !"alipay".equals(r.s("channel")) && !"wx".equals(r.s("channel"))) {
            return err(400, "订单已支付或支付渠道无效", null);
        }
        long created = System.currentTimeMillis() / 1000;
        JSONObject c = obj("id", "ch_" + UUID.randomUUID().toString().replace("-", "").substring(0, 24), "object", "charge",
                "created", created, "livemode", false, "paid", false, "refunded", false, "app", "app_local", "channel", r.s("channel"),
                "order_no", o.get("order_no"), "client_ip", "127.0.0.1", "amount", Math.round(o.getDoubleValue("price") * 100),
                "currency", "cny", "subject", r.s("subject"), "body", r.s("body"), "time_expire", created + 3600,
                "credential", obj("object", "credential", r.s("channel"), new JSONObject()), "extra", new JSONObject());
        charges.put(c.getString("id"), c);
        return c;
    }

    /** type 1: bought areas, 2: flow orders, 0: all orders (task orders). */
    private static Object list(BackendServer.Req r, int type) {
        JSONObject u = Accounts.byAk(r.s("ak"));
        if (u == null) {
            return fail("$ERROR_NO_RIGHT", "ak无效");
        }
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject o : orders.values()) {
            if (o.get("owner").equals(u.get("data_id")) && (type == 0 || o.getIntValue("type") == type)) {
                JSONObject item = (JSONObject) o.clone();
                item.remove("owner");
                item.put("product_id", o.getIntValue("type") == 2 ? 102 : 101);
                item.put("count", o.getIntValue("flow") * 10);
                item.put("total_count", o.getIntValue("flow") * 10);
                item.put("cur_count", o.getIntValue("bill_status") == 1 ? o.getIntValue("flow") * 10 : 0);
                items.add(0, item);
            }
        }
        int num = r.i("page_num", 1), count = r.i("page_count", 20);
        return ok(obj("total_count", items.size(), "page_num", num, "page_count", count, "item_list", BackendServer.page(items, num, count)));
    }

    private static Object delete(BackendServer.Req r, int type) {
        JSONObject u = Accounts.byAk(r.s("ak"));
        JSONObject o = orders.get(r.g(1));
        if (u == null || o == null || !o.get("owner").equals(u.get("data_id")) || o.getIntValue("type") != type) {
            return fail("$ERROR_NOT_FOUND", "订单不存在");
        }
        if (o.getIntValue("bill_status") != 0) {
            return fail("$ERROR_NO_RIGHT", "已支付订单不能删除");
        }
        orders.remove(r.g(1));
        return ok(1);
    }

    private static Object quota(BackendServer.Req r) {
        JSONObject u = Accounts.byAk(r.s("ak"));
        String what = r.g(1);
        if (u == null || (what.equals("limitation") || what.contains("ent_")) && u.getIntValue("user_type") != 2) {
            return fail("$ERROR_NO_RIGHT", "无权限");
        }
        double boughtKm2 = 0;
        int flow = TRIAL_FLOW, qps = 10;
        for (JSONObject o : orders.values()) {
            if (o.get("owner").equals(u.get("data_id")) && o.getIntValue("bill_status") == 1) {
                boughtKm2 += o.getDoubleValue("area");
                flow += o.getIntValue("flow");
                // a paid area gives the area product's concurrency (its qps attribute)
                qps = o.getIntValue("type") == 1 ? 300 : qps;
            }
        }
        double subKm2 = Content.subscribedKm2(u.getIntValue("data_id"));
        JSONArray list = new JSONArray();
        if (what.endsWith("user_area_subscription")) {
            list.add(obj("product_id", 1101, "area", subKm2));
            list.add(obj("product_id", 1102, "area", boughtKm2));
        } else if (what.endsWith("ent_user_area_sub_permit")) {
            list.add(obj("ent_user_id", r.s("ent_user_id"), "boundary_area", subKm2 + boughtKm2));
        } else {
            Object[][] rows = {{1101, 1100, flow * 10, 0}, {1102, 1100, flow * 10, 0}, {1201, 1200, 0, qps}, {1301, 1300, flow * 10, 0}};
            for (Object[] row : rows) {
                if (r.s("product_type") == null || r.s("product_type").equals(String.valueOf(row[1]))) {
                    list.add(obj("product_id", row[0], "product_type", row[1], "count", row[2], "coverage", "全国", "concurrency", row[3]));
                }
            }
        }
        return ok(list);
    }
}
