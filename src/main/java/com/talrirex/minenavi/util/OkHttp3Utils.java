/*
 * Sends blocking GET and JSON POST requests through one shared, lazily built OkHttpClient and
 * returns the response body as a string. Each public overload first parses the URL and logs and
 * returns null if it is malformed. It then builds a request and hands it to execute. execute
 * stamps the current contents of globalHeaders onto the request, runs it, and turns any non-2xx
 * status or thrown exception into a logged null.
 */
package com.talrirex.minenavi.util;

import com.talrirex.minenavi.mapdal.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * SDK 在线检索使用的同步 HTTP 请求，须在后台线程调用。失败时返回 null。
 */
public class OkHttp3Utils {
    private static final String TAG = "[OkHttp3Utils]";

    private OkHttp3Utils() {

    }

    /**
     * Built only inside getInstance, on first use; every request shares this one client and its
     * timeouts.
     */
    private static OkHttpClient client;

    /**
     * Headers added through NativeEnv.addGlobalHttpHeader; every request carries them.
     */
    private static final Map<String, String> globalHeaders = new ConcurrentHashMap<>();

    /**
     * The null check outside the lock skips locking once the client exists. The second check
     * inside the lock means two racing first callers build only one client.
     */
    private static OkHttpClient getInstance() {
        if (client == null) {
            synchronized (OkHttp3Utils.class) {
                if (client == null) {
                    // The timeouts are 60 s to connect, 60 s between writes and 100 s between
                    // reads, so a single call can block the calling thread for minutes.
                    client = new OkHttpClient.Builder()
                            .connectTimeout(60L, TimeUnit.SECONDS)//连接超时
                            .writeTimeout(60, TimeUnit.SECONDS)//写入超时
                            .readTimeout(100, TimeUnit.SECONDS)//读取超时
                            .build();
                }
            }
        }
        return client;
    }

    /**
     * 添加全局请求头，同名的覆盖
     */
    public static void addGlobalHttpHeader(String key, String value) {
        // A key that is already present has its value replaced. ConcurrentHashMap throws
        // NullPointerException for a null key or value.
        globalHeaders.put(key, value);
    }

    /**
     * get请求
     */
    public static String getOkHttpString(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            Logger.e(TAG, "[getOkHttpString] bad url " + url);
            return null;
        }
        return execute(new Request.Builder().url(httpUrl));
    }

    /**
     * get请求，参数拼在 url 的查询串中
     */
    public static String getOkHttpString(String url, Map<String, Object> params) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            Logger.e(TAG, "[getOkHttpString] bad url " + url);
            return null;
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return execute(new Request.Builder().url(urlBuilder.build()));
    }

    /**
     * post请求，请求体为 json
     */
    public static String getOkHttpString(String url, String paramsJson) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            Logger.e(TAG, "[getOkHttpString] bad url " + url);
            return null;
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson);
        return execute(new Request.Builder().url(httpUrl).post(body));
    }

    /**
     * Returns the body of a successful response; an error status or an I/O failure gives null.
     */
    private static String execute(Request.Builder builder) {
        // header() replaces any same-named header already on the builder, so a global header
        // always wins.
        for (Map.Entry<String, String> header : globalHeaders.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        Request request = builder.build();
        // try-with-resources closes the response and frees its connection, so the body has to be
        // read into a String inside this block.
        try (Response response = getInstance().newCall(request).execute()) {
            // isSuccessful covers only codes 200–299; a 404 or 500 is logged with the URL and
            // gives null.
            if (!response.isSuccessful()) {
                Logger.e(TAG, "[getOkHttpString] " + request.url() + " -> " + response.code());
                return null;
            }
            return response.body() != null ? response.body().string() : null;
        } catch (Exception e) {
            Logger.e(TAG, "[getOkHttpString] " + request.url() + " -> " + e);
            return null;
        }
    }
}
