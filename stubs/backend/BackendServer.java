// Stands in for every server the app and the map SDK call: one local proxy that ends their HTTP and TLS.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Stands in for every server the app and the map SDK call: the hosts of com.vallavia.http.BaseUrl,
 * HttpManager's absolute URLs, business/order, biz/pay, com.talrirex.minenavi.mapdal.BaseUrl and
 * the fixed addresses such as the update download. It is one HTTP proxy on 127.0.0.1 that the JVM
 * reaches through http.proxyHost/Port and https.proxyHost/Port: plain requests arrive with
 * absolute URIs, CONNECT is answered and TLS is ended here with the self-signed certificate the
 * build makes with keytool (trusted through javax.net.ssl.trustStore). Requests are routed by
 * path; the data lives in memory in Accounts, Content, Orders, Places and Offline.
 */
public final class BackendServer {

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private interface Task {
        void run() throws Exception;
    }

    /** One request: query, form and JSON-object body fields are merged into p. */
    static final class Req {
        final String method, path;
        final JSONObject p = new JSONObject();
        JSONArray array;
        byte[] file;
        Matcher m;

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        String s(String k) {
            return p.getString(k);
        }

        int i(String k, int def) {
            Integer v = p.getInteger(k);
            return v == null ? def : v;
        }

        double d(String k, double def) {
            Double v = p.getDouble(k);
            return v == null ? def : v;
        }

        String g(int group) {
            return m.group(group);
        }
    }

    /** A non-JSON answer (image, package) or a JSON answer with another HTTP status. */
    static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private static final class Route {
        final Pattern path;
        final Handler handler;

        Route(Pattern path, Handler handler) {
            this.path = path;
            this.handler = handler;
        }
    }

    private static final List<Route> ROUTES = new ArrayList<>();
    private static ServerSocket server;
    private static SSLContext tls;
    private static int seq = 10000;

    private BackendServer() {
    }

    /**
     * Starts the server once and returns its port; the keystore holds the key and certificate the
     * build made with keytool.
     */
    public static synchronized int start(File keystore, String password) throws Exception {
        if (server == null) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keystore)) {
                ks.load(in, password.toCharArray());
            }
            // The JDK's own TLS; it fails once Conscrypt is first among the providers, so the tests
            // keep Robolectric's Conscrypt off (conscryptMode=OFF in robolectric.properties).
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(ks, password.toCharArray());
            tls = SSLContext.getInstance("TLS", "SunJSSE");
            tls.init(kmf.getKeyManagers(), null, null);
            Places.register();
            Content.register();
            Accounts.register();
            Orders.register();
            Offline.register();
            server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            daemon(() -> {
                while (true) {
                    Socket s = server.accept();
                    daemon(() -> {
                        try (Socket c = s) {
                            serve(c, new DataInputStream(new BufferedInputStream(c.getInputStream())), c.getOutputStream(), null);
                        }
                    });
                }
            });
        }
        return server.getLocalPort();
    }

    /** Routes requests of any method whose path contains a match of pathRegex. */
    static void on(String pathRegex, Handler handler) {
        ROUTES.add(new Route(Pattern.compile(pathRegex), handler));
    }

    private static void daemon(Task task) {
        Thread t = new Thread(() -> {
            try {
                task.run();
            } catch (Exception ignored) {
                // the peer closed the connection or the listener was stopped
            }
        }, "backend");
        t.setDaemon(true);
        t.start();
    }

    /** Serves requests on one connection until the peer closes it; tlsHost is set inside a tunnel. */
    private static void serve(Socket s, DataInputStream in, OutputStream out, String tlsHost) throws Exception {
        for (String line; (line = line(in)) != null && !line.isEmpty(); ) {
            String[] rl = line.split(" ");
            Map<String, String> hd = new HashMap<>();
            for (String h; !(h = line(in)).isEmpty(); ) {
                int c = h.indexOf(':');
                hd.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
            }
            if ("CONNECT".equals(rl[0])) {
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                SSLSocket t = (SSLSocket) tls.getSocketFactory().createSocket(s, null, true);
                serve(t, new DataInputStream(new BufferedInputStream(t.getInputStream())), t.getOutputStream(), rl[1]);
                return;
            }
            byte[] body = new byte[0];
            if (hd.containsKey("content-length")) {
                body = new byte[Integer.parseInt(hd.get("content-length"))];
                in.readFully(body);
            } else if ("chunked".equalsIgnoreCase(hd.get("transfer-encoding"))) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                for (int n; (n = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0; line(in)) {
                    byte[] chunk = new byte[n];
                    in.readFully(chunk);
                    b.write(chunk);
                }
                line(in);
                body = b.toByteArray();
            }
            String target = rl[1];
            if (tlsHost == null && target.contains("://")) {
                int p = target.indexOf('/', target.indexOf("://") + 3);
                target = p < 0 ? "/" : target.substring(p);
            }
            int q = target.indexOf('?');
            Req r = new Req(rl[0], q < 0 ? target : target.substring(0, q));
            parseBody(r, hd.getOrDefault("content-type", ""), body);
            if (q >= 0) {
                form(r.p, target.substring(q + 1));
            }
            write(out, dispatch(r));
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) {
                return b.size() == 0 ? null : b.toString("UTF-8");
            }
            if (c != '\r') {
                b.write(c);
            }
        }
        return b.toString("UTF-8");
    }

    private static void parseBody(Req r, String type, byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/")) {
            String raw = new String(body, StandardCharsets.ISO_8859_1);
            String boundary = "\r\n--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            int head = raw.indexOf("\r\n\r\n", Math.max(0, raw.indexOf("filename=")));
            int end = raw.indexOf(boundary, head);
            if (head > 0 && end > head) {
                r.file = Arrays.copyOfRange(body, head + 4, end);
            }
        } else if (text.startsWith("{")) {
            r.p.putAll(JSON.parseObject(text));
        } else if (text.startsWith("[")) {
            r.array = JSON.parseArray(text);
        } else if (!text.isEmpty()) {
            form(r.p, text);
        }
    }

    private static void form(JSONObject p, String query) {
        for (String kv : query.split("&")) {
            int e = kv.indexOf('=');
            if (e > 0) {
                p.put(decode(kv.substring(0, e)), decode(kv.substring(e + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static synchronized Object dispatch(Req r) {
        for (Route route : ROUTES) {
            Matcher m = route.path.matcher(r.path);
            if (m.find()) {
                r.m = m;
                try {
                    return route.handler.handle(r);
                } catch (Exception e) {
                    return new Reply(400, "application/json", JSON.toJSONString(fail("$ERROR_PARAM", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        return null;
    }

    private static void write(OutputStream out, Object answer) throws IOException {
        Reply reply;
        if (answer instanceof Reply) {
            reply = (Reply) answer;
        } else if (answer == null) {
            reply = new Reply(404, "application/json", "{\"status\":\"$ERROR_NOT_FOUND\",\"errcode\":404}".getBytes(StandardCharsets.UTF_8));
        } else {
            String json = JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect);
            reply = new Reply(200, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
        out.write(("HTTP/1.1 " + reply.code + (reply.code == 200 ? " OK" : " Error") + "\r\nContent-Type: " + reply.type
                + "\r\nContent-Length: " + reply.body.length + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(reply.body);
        out.flush();
    }

    // ---- helpers shared by the services

    /** The sj_* services' envelope, unwrapped by the app's asResponse. */
    static JSONObject ok(Object result) {
        JSONObject o = new JSONObject();
        o.put("status", "$SUCCESS");
        o.put("message", "");
        o.put("result", result);
        return o;
    }

    static JSONObject fail(String status, String message) {
        JSONObject o = new JSONObject();
        o.put("status", status);
        o.put("message", message);
        return o;
    }

    /** The data, message and order services' envelope. */
    static JSONObject data(Object data) {
        return err(0, "Success", data);
    }

    static JSONObject err(int code, String msg, Object data) {
        JSONObject o = new JSONObject();
        o.put("errcode", code);
        o.put("errmsg", msg);
        o.put("data", data);
        return o;
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static synchronized int nextId() {
        return ++seq;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Page pageNo (from 1) of size items; a missing or bad size gives everything. */
    static <T> List<T> page(List<T> all, int pageNo, int size) {
        if (size <= 0) {
            return all;
        }
        int from = Math.min(all.size(), Math.max(0, pageNo - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** A w x h PNG filled with one colour, for thumbnails, tiles and posters. */
    static Reply png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(png, "IDAT", raw.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return new Reply(200, "image/png", png.toByteArray());
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        crc.update(t);
        crc.update(data);
        int n = data.length;
        long c = crc.getValue();
        png.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        png.write(t);
        png.write(data);
        png.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
}
