package com.vallavia.swearth.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.vallavia.http.BaseUrl;
import com.vallavia.http.ErrorInfo;
import com.vallavia.swearth.bean.LoginReturnBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import rxhttp.wrapper.exception.ParseException;

/** HttpManager requests go out through RxHttp and come back through ResponseParser. */
public class HttpManagerTest {

    private HttpServer server;
    private final List<String> requests = new ArrayList<>();
    private final List<String> bodies = new ArrayList<>();
    private String answer;
    private String savedBaseUrl;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Host")
                    + exchange.getRequestURI().getRawPath() + (query == null ? "" : "?" + query));
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // the app's host, reached through the proxy settings as the app's servers are
        savedBaseUrl = BaseUrl.baseUrl;
        BaseUrl.baseUrl = "http://api.example";
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopServer() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        BaseUrl.baseUrl = savedBaseUrl;
        server.stop(0);
    }

    @Test
    public void successEnvelopeGivesTheResult() {
        answer = "{\"status\":\"$SUCCESS\",\"message\":\"ok\",\"result\":{\"ak\":\"ak-1\",\"fix_ak\":\"fix-1\","
                + "\"user_info\":{\"data_id\":42,\"account\":\"u1\",\"user_type\":1}}}";
        JSONObject json = new JSONObject();
        json.put("user_name", "u1");
        json.put("terminal", "app");

        LoginReturnBean.ResultDTO result = HttpManager.login(json).blockingFirst();

        assertEquals("ak-1", result.getAk());
        assertEquals(42, result.getUser_info().getData_id());
        assertEquals("[POST api.example/siweiearth/sj_user/v6/api/login]", requests.toString());
        assertEquals("u1", JSONObject.parseObject(bodies.get(0)).getString("user_name"));
    }

    @Test
    public void otherStatusFailsWithTheServerMessage() {
        answer = "{\"status\":\"$ERROR_VER_CODE\",\"message\":\"verification code is wrong\",\"result\":null}";
        JSONObject json = new JSONObject();
        json.put("cellphone", "13800000000");
        json.put("code", "0000");

        try {
            HttpManager.loginByCode(json).blockingFirst();
            fail("a non-success status must fail");
        } catch (RuntimeException e) {
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof ParseException);
            ErrorInfo info = new ErrorInfo(e.getCause());
            assertEquals("verification code is wrong", info.getErrorMsg());
            assertEquals(0, info.getErrorCode());
        }
        assertEquals("POST api.example/siweiearth/sj_user/v6/api/login?op=login_by_cellphone", requests.get(0));
    }
}
