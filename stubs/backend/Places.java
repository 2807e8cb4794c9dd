// Stands in for the map SDK's online search and the district search services.
package backend;

import static backend.BackendServer.obj;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the location services: the map SDK's online search (search/v1/keywords, around,
 * polygon, line, detail, suggestion, reverse/v1/regeo under
 * com.talrirex.minenavi.mapdal.BaseUrl.SearchUrl) and the district search that the SDK, the app
 * and the order screens call on several hosts (search/v1/district). Answers are computed from a
 * small in-memory district tree (boxes as boundaries) and place list. Coordinates are "lon,lat".
 */
final class Places {

    static final class District {
        final String code, parent, level, name;
        double[] box;
        final List<District> kids = new ArrayList<>();

        District(String code, String parent, String level, String name, double[] box) {
            this.code = code;
            this.parent = parent;
            this.level = level;
            this.name = name;
            this.box = box;
        }

        String center() {
            return (box[0] + box[2]) / 2 + "," + (box[1] + box[3]) / 2;
        }
    }

    static final Map<String, District> districts = new LinkedHashMap<>();
    /** id, name, type, typecode, address, adcode, lon, lat, tel */
    static final List<String[]> places = new ArrayList<>();

    private Places() {
    }

    static void register() {
        d("100000", "", "country", "中华人民共和国", null);
        d("110000", "100000", "province", "北京市", null);
        d("110100", "110000", "city", "北京市", null);
        d("110101", "110100", "district", "东城区", new double[]{116.38, 39.86, 116.45, 39.97});
        d("110105", "110100", "district", "朝阳区", new double[]{116.39, 39.82, 116.64, 40.10});
        d("110108", "110100", "district", "海淀区", new double[]{116.05, 39.89, 116.39, 40.16});
        d("310000", "100000", "province", "上海市", null);
        d("310100", "310000", "city", "上海市", null);
        d("310101", "310100", "district", "黄浦区", new double[]{121.46, 31.19, 121.52, 31.25});
        d("310115", "310100", "district", "浦东新区", new double[]{121.48, 30.85, 121.98, 31.38});
        d("440000", "100000", "province", "广东省", null);
        d("440100", "440000", "city", "广州市", null);
        d("440106", "440100", "district", "天河区", new double[]{113.30, 23.10, 113.44, 23.25});
        d("440300", "440000", "city", "深圳市", null);
        d("440305", "440300", "district", "南山区", new double[]{113.85, 22.47, 114.00, 22.62});
        box(districts.get("100000"));
        p("风景名胜", "110000", "天安门广场", "东长安街", "110101", 116.3975, 39.9034, "");
        p("风景名胜", "110000", "故宫博物院", "景山前街4号", "110101", 116.3970, 39.9175, "010-85007421");
        p("交通设施服务;火车站", "150200", "北京站", "毛家湾胡同甲13号", "110101", 116.4270, 39.9029, "");
        p("购物服务;商场", "060100", "三里屯太古里", "三里屯路19号", "110105", 116.4547, 39.9336, "");
        p("科教文化服务;高等院校", "141201", "北京大学", "颐和园路5号", "110108", 116.3105, 39.9928, "010-62752114");
        p("风景名胜", "110000", "颐和园", "新建宫门路19号", "110108", 116.2755, 39.9999, "");
        p("风景名胜", "110000", "外滩", "中山东一路", "310101", 121.4905, 31.2397, "");
        p("风景名胜", "110000", "东方明珠", "世纪大道1号", "310115", 121.4998, 31.2397, "");
        p("交通设施服务;机场", "150104", "浦东国际机场", "启航路900号", "310115", 121.8083, 31.1434, "");
        p("交通设施服务;火车站", "150200", "广州东站", "东站路1号", "440106", 113.3250, 23.1505, "");
        p("体育休闲服务;体育场馆", "080100", "天河体育中心", "天河路299号", "440106", 113.3270, 23.1380, "");
        p("风景名胜", "110000", "深圳湾公园", "滨海大道", "440305", 113.9462, 22.5044, "");
        p("科教文化服务;高等院校", "141201", "深圳大学", "南海大道3688号", "440305", 113.9360, 22.5330, "");

        BackendServer.on("search/v1/district$", Places::district);
        BackendServer.on("search/v1/(keywords|around|polygon|line|detail|suggestion)$", Places::search);
        BackendServer.on("reverse/v1/regeo$", Places::regeo);
    }

    private static void d(String code, String parent, String level, String name, double[] box) {
        District d = new District(code, parent, level, name, box);
        districts.put(code, d);
        if (!parent.isEmpty()) {
            districts.get(parent).kids.add(d);
        }
    }

    /** A parent's box is the union of its children's. */
    private static double[] box(District d) {
        for (District k : d.kids) {
            double[] b = box(k);
            d.box = d.box == null ? b.clone() : new double[]{Math.min(d.box[0], b[0]), Math.min(d.box[1], b[1]), Math.max(d.box[2], b[2]), Math.max(d.box[3], b[3])};
        }
        return d.box;
    }

    private static void p(String type, String typecode, String name, String address, String adcode, double lon, double lat, String tel) {
        places.add(new String[]{String.format("P%04d", places.size() + 1), name, type, typecode, address, adcode, String.valueOf(lon), String.valueOf(lat), tel});
    }

    // ---- geometry shared with Content and Orders

    static double meters(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371008.8 * Math.asin(Math.sqrt(a));
    }

    /** Collects every ring ([[lon,lat],...]) found anywhere inside a JSON value, GeoJSON or not. */
    static void rings(Object json, List<List<double[]>> out) {
        if (json instanceof String && ((String) json).trim().matches("^[\\[{].*")) {
            rings(JSON.parse((String) json), out);
        } else if (json instanceof JSONObject) {
            for (Object v : ((JSONObject) json).values()) {
                rings(v, out);
            }
        } else if (json instanceof JSONArray) {
            JSONArray a = (JSONArray) json;
            if (!a.isEmpty() && a.get(0) instanceof JSONArray && !((JSONArray) a.get(0)).isEmpty() && ((JSONArray) a.get(0)).get(0) instanceof Number) {
                List<double[]> ring = new ArrayList<>();
                for (int i = 0; i < a.size(); i++) {
                    ring.add(new double[]{a.getJSONArray(i).getDoubleValue(0), a.getJSONArray(i).getDoubleValue(1)});
                }
                out.add(ring);
            } else {
                for (Object v : a) {
                    rings(v, out);
                }
            }
        }
    }

    /** Area of a ring in square kilometres (shoelace on a local equirectangular projection). */
    static double km2(List<double[]> ring) {
        double sum = 0, lat = 0;
        for (int i = 0; i < ring.size(); i++) {
            double[] a = ring.get(i), b = ring.get((i + 1) % ring.size());
            sum += a[0] * b[1] - b[0] * a[1];
            lat += a[1] / ring.size();
        }
        return Math.abs(sum) / 2 * 111.32 * 111.32 * Math.cos(Math.toRadians(lat));
    }

    static double[] bbox(List<List<double[]>> rings) {
        double[] b = {180, 90, -180, -90};
        for (List<double[]> ring : rings) {
            for (double[] p : ring) {
                b = new double[]{Math.min(b[0], p[0]), Math.min(b[1], p[1]), Math.max(b[2], p[0]), Math.max(b[3], p[1])};
            }
        }
        return b;
    }

    static boolean inside(double lon, double lat, List<double[]> ring) {
        boolean in = false;
        for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
            double[] a = ring.get(i), b = ring.get(j);
            if ((a[1] > lat) != (b[1] > lat) && lon < (b[0] - a[0]) * (lat - a[1]) / (b[1] - a[1]) + a[0]) {
                in = !in;
            }
        }
        return in;
    }

    /** The smallest district whose box holds the point (on a tie the deeper one, entered after its parent), or null. */
    static District at(double lon, double lat) {
        District best = null;
        for (District d : districts.values()) {
            if (lon >= d.box[0] && lon <= d.box[2] && lat >= d.box[1] && lat <= d.box[3]
                    && (best == null || (d.box[2] - d.box[0]) * (d.box[3] - d.box[1]) <= (best.box[2] - best.box[0]) * (best.box[3] - best.box[1]))) {
                best = d;
            }
        }
        return best;
    }

    /** Names by level (province, city, district) along the chain from a district up. */
    private static Map<String, String> chain(String adcode) {
        Map<String, String> names = new LinkedHashMap<>();
        for (District d = districts.get(adcode); d != null; d = districts.get(d.parent)) {
            names.put(d.level, d.name);
            names.put(d.level + "code", d.code);
        }
        return names;
    }

    private static double[] lonLat(String s) {
        if (s == null || !s.contains(",")) {
            return null;
        }
        String[] v = s.split(",");
        return new double[]{Double.parseDouble(v[0].trim()), Double.parseDouble(v[1].trim())};
    }

    private static List<double[]> points(String s) {
        List<double[]> list = new ArrayList<>();
        if (s != null) {
            for (String pt : s.split(";")) {
                if (pt.contains(",")) {
                    list.add(lonLat(pt));
                }
            }
        }
        return list;
    }

    private static double lon(String[] p) {
        return Double.parseDouble(p[6]);
    }

    private static double lat(String[] p) {
        return Double.parseDouble(p[7]);
    }

    private static String direction(double fromLon, double fromLat, double lon, double lat) {
        String[] names = {"东", "东北", "北", "西北", "西", "西南", "南", "东南"};
        double deg = Math.toDegrees(Math.atan2(lat - fromLat, (lon - fromLon) * Math.cos(Math.toRadians(fromLat))));
        return names[(int) Math.floorMod(Math.round(deg / 45), 8)];
    }

    /** One place in the field names every search answer uses; distance only when from is known. */
    private static JSONObject poi(String[] p, double[] from) {
        Map<String, String> c = chain(p[5]);
        JSONObject o = obj("nid", p[0], "id", p[0], "name", p[1], "type", p[2], "typecode", p[3], "address", p[4], "tel", p[8],
                "location", p[6] + "," + p[7], "naviLocation", p[6] + "," + p[7], "busi_area", "", "hit", p[1].length() * 10,
                "adcode", p[5], "province", c.get("province"), "city", c.get("city"), "district", c.get("district"),
                "region", obj("adcode", p[5], "province", c.get("province"), "city", c.get("city"), "county", c.get("district"), "town", ""));
        if (from != null) {
            o.put("distance", Math.round(meters(from[0], from[1], lon(p), lat(p))));
            o.put("direction", direction(from[0], from[1], lon(p), lat(p)));
        }
        return o;
    }

    private static boolean matches(String[] p, String keywords, String types) {
        Map<String, String> c = chain(p[5]);
        String text = p[1] + p[2] + p[4] + c.get("province") + c.get("city") + c.get("district");
        if (keywords != null && !keywords.isEmpty() && !text.contains(keywords)) {
            return false;
        }
        if (types == null || types.isEmpty()) {
            return true;
        }
        for (String t : types.split(",")) {
            if (p[3].startsWith(t.replaceAll("0+$", "")) || p[2].contains(t)) {
                return true;
            }
        }
        return false;
    }

    private static boolean inCity(String[] p, String city) {
        Map<String, String> c = chain(p[5]);
        for (String v : c.values()) {
            if (v.equals(city) || v.startsWith(city)) {
                return true;
            }
        }
        return false;
    }

    /** Distance in metres from a point to a polyline (segments on a local projection). */
    private static double toLine(double lon, double lat, List<double[]> line) {
        double best = Double.MAX_VALUE, k = Math.cos(Math.toRadians(lat));
        for (int i = 0; i < line.size(); i++) {
            double[] a = line.get(i), b = line.get(Math.min(i + 1, line.size() - 1));
            double dx = (b[0] - a[0]) * k, dy = b[1] - a[1], len = dx * dx + dy * dy;
            double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((lon - a[0]) * k * dx + (lat - a[1]) * dy) / len));
            best = Math.min(best, meters(lon, lat, a[0] + t * (b[0] - a[0]), a[1] + t * dy));
        }
        return best;
    }

    private static Object search(BackendServer.Req r) {
        String kind = r.g(1);
        double[] from = lonLat(r.s("location"));
        List<double[]> shape = points(r.s(kind.equals("polygon") ? "polygon" : "line"));
        if (kind.equals("polygon") && shape.size() == 2) {
            double[] a = shape.get(0), b = shape.get(1);
            shape.add(1, new double[]{b[0], a[1]});
            shape.add(new double[]{a[0], b[1]});
        }
        List<String[]> hits = new ArrayList<>();
        for (String[] p : places) {
            boolean keep = kind.equals("detail") ? p[0].equals(r.s("id")) : matches(p, r.s("keywords"), r.s("type"))
                    && (r.s("city") == null || !r.p.getBooleanValue("citylimit") || inCity(p, r.s("city")))
                    && (!kind.equals("around") || from != null && meters(from[0], from[1], lon(p), lat(p)) <= r.d("radius", 3000))
                    && (!kind.equals("polygon") || inside(lon(p), lat(p), shape))
                    && (!kind.equals("line") || !shape.isEmpty() && toLine(lon(p), lat(p), shape) <= r.d("range", 500));
            if (keep) {
                hits.add(p);
            }
        }
        if ("hit".equals(r.s("orderby")) || from == null) {
            hits.sort(Comparator.comparingInt((String[] p) -> -p[1].length()));
        } else {
            hits.sort(Comparator.comparingDouble(p -> meters(from[0], from[1], lon(p), lat(p))));
        }
        JSONArray pois = new JSONArray();
        for (String[] p : BackendServer.page(hits, r.i("page_idx", 1), r.i("page_size", 10))) {
            pois.add(poi(p, from));
        }
        if (kind.equals("detail") && hits.isEmpty()) {
            return obj("status", 10101, "count", 0);
        }
        return obj("status", 0, "count", hits.size(), kind.equals("suggestion") ? "suggestion" : "pois", pois);
    }

    private static Object regeo(BackendServer.Req r) {
        double[] at = lonLat(r.s("location"));
        if (at == null) {
            return obj("status", 10102);
        }
        JSONArray pois = new JSONArray();
        List<String[]> near = new ArrayList<>(places);
        near.sort(Comparator.comparingDouble(p -> meters(at[0], at[1], lon(p), lat(p))));
        for (String[] p : near) {
            if (meters(at[0], at[1], lon(p), lat(p)) <= r.d("radius", 1000)) {
                pois.add(poi(p, at));
            }
        }
        District d = at(at[0], at[1]);
        Map<String, String> c = d == null ? new LinkedHashMap<>() : chain(d.code);
        String[] nearest = near.get(0);
        boolean close = meters(at[0], at[1], lon(nearest), lat(nearest)) <= 1000 && d != null && nearest[5].equals(d.code);
        String area = c.getOrDefault("province", "") + (c.getOrDefault("province", "").equals(c.get("city")) ? "" : c.getOrDefault("city", ""))
                + c.getOrDefault("district", "");
        JSONObject street = close ? obj("street", nearest[4], "number", "", "direction", direction(lon(nearest), lat(nearest), at[0], at[1]),
                "distance", Math.round(meters(at[0], at[1], lon(nearest), lat(nearest))), "location", nearest[6] + "," + nearest[7]) : null;
        JSONObject component = obj("adcode", d == null ? "" : d.code, "nation", d == null ? "" : "中国", "province", c.get("province"),
                "city", c.get("city"), "district", c.get("district"), "town", "", "village", "", "street_number", street);
        JSONObject regeocode = obj("formatted_address", area + (close ? nearest[4] : ""), "location", r.s("location"),
                "address_component", component, "roads", new JSONArray(), "roadinters", new JSONArray(), "pois", pois, "aois", new JSONArray());
        JSONArray list = new JSONArray();
        list.add(regeocode);
        return obj("status", 0, "regeocodes", list);
    }

    private static Object district(BackendServer.Req r) {
        String kw = r.s("keywords") != null ? r.s("keywords") : r.s("adcode") != null ? r.s("adcode") : "100000";
        JSONArray found = new JSONArray();
        for (District d : districts.values()) {
            if (d.code.equals(kw) || d.name.equals(kw) || !kw.isEmpty() && d.name.startsWith(kw) && !kw.matches("\\d+")) {
                found.add(node(d, r.i("subdistrict", 0), "all".equals(r.s("extensions"))));
            }
        }
        int code = found.isEmpty() ? 20301 : 0;
        return obj("status", code, "errcode", code, "errmsg", found.isEmpty() ? "No data" : "Success", "count", found.size(), "districts", found);
    }

    private static JSONObject node(District d, int depth, boolean polygon) {
        JSONArray kids = new JSONArray();
        for (int i = 0; depth > 0 && i < d.kids.size(); i++) {
            kids.add(node(d.kids.get(i), depth - 1, false));
        }
        double[] b = d.box;
        // Only the matched district gets a polygon, because node passes false to its children, and
        // that polygon is just the five points of its box with the first corner repeated, whereas
        // a district search service returns the district's traced outline.
        return obj("name", d.name, "adcode", d.code, "level", d.level, "center", d.center(), "location", d.center(), "citycode", "",
                "polygon", polygon ? b[0] + "," + b[1] + ";" + b[2] + "," + b[1] + ";" + b[2] + "," + b[3] + ";" + b[0] + "," + b[3] + ";" + b[0] + "," + b[1] : null,
                "districts", kids);
    }
}
