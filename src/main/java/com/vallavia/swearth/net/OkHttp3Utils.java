/*
 * Static helpers that send HTTP requests through one lazily built, shared OkHttpClient. Each
 * helper builds a Request for the given URL and gets the client from getInstance. It then either
 * enqueues the call, so the caller's Callback gets the outcome on OkHttp's dispatcher thread, or
 * executes it on the calling thread and returns the Response. The body is a form map, JSON text,
 * multipart fields plus one file, or raw bytes, and the token variants add a "token" header.
 * downFile streams a GET response into a file from inside its own callback.
 */
package com.vallavia.swearth.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;

public class OkHttp3Utils {

    private OkHttp3Utils() {

    }

    /**
     * Shared client, null until the first getInstance call, after which every helper reuses it and
     * its connection pool.
     */
    private static OkHttpClient client;

    /**
     * The outer null check avoids taking the class lock once the client exists, and the inner
     * check under the lock stops two threads that both saw null from building two clients.
     */
    public static OkHttpClient getInstance() {
        if (client == null) {
            synchronized (OkHttp3Utils.class) {
                if (client == null) {
                    client = new OkHttpClient();
                    // Swaps the default client for a copy rebuilt with 60 s connect and write
                    // timeouts, a 100 s read timeout and a pool keeping up to 32 idle connections
                    // for 5 minutes.
                    setTimeout();
                }
            }
        }
        return client;
    }

    /**
     * 设置超时时间
     */
    private static void setTimeout() {
        //超时时间
        client = client.newBuilder()
                .connectTimeout(60L, TimeUnit.SECONDS)//连接超时
                .writeTimeout(60, TimeUnit.SECONDS)//写入超时
                .readTimeout(100, TimeUnit.SECONDS)//读取超时
                .connectionPool(new ConnectionPool(32, 5, TimeUnit.MINUTES))
                .build();
    }

    /**
     * get请求
     */
    public static void doGet(String ip, Callback callback) {

        // The ip argument is the whole URL, and an unparsable one makes Builder.url throw
        // IllegalArgumentException here, before anything is enqueued.
        Request request = new Request.Builder().url(ip).build();
        Call call = getInstance().newCall(request);
        // enqueue returns at once, and the callback gets onFailure for transport errors or
        // onResponse for any HTTP status, 4xx and 5xx included.
        call.enqueue(callback);

    }

    /**
     * Blocks the calling thread until the response headers arrive; the caller owns the returned
     * Response and must close it, and transport errors surface as IOException.
     */
    public static Response doGetT(String ip) throws IOException {

        Request request = new Request.Builder().url(ip).build();
        Call call = getInstance().newCall(request);
        return call.execute();
    }
    public static Response doGetT(String ip,String token) throws IOException {

        Request request = new Request.Builder().url(ip).addHeader("token", token).build();
        Call call = getInstance().newCall(request);
        return call.execute();
    }

    /**
     * post请求
     */
    public static void doPost(String ip, Map<String, Object> params, Callback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        // Each value is turned into text by string concatenation, so a null value is sent as the
        // text "null"; {"age": 5} becomes the form field age=5.
        for (String key : params.keySet()) {
            builder.add(key, params.get(key) + "");
        }
        Request request = new Request.Builder()
                .url(ip)
                .post(builder.build())
                .build();
        Call call = getInstance().newCall(request);
        call.enqueue(callback);
    }

    /**
     * Same form encoding as the asynchronous doPost, but runs synchronously and hands back the
     * Response.
     */
    public static Response doPostT(String ip, Map<String, Object> params) throws IOException {
        FormBody.Builder builder = new FormBody.Builder();
        for (String key : params.keySet()) {
            builder.add(key, params.get(key) + "");
        }
        Request request = new Request.Builder()
                .url(ip)
                .post(builder.build())
                .build();
        Call call = getInstance().newCall(request);
        return call.execute();
    }

    public static void doPost(String ip, String paramsJson, Callback callback) {
        // The string is sent as-is with a UTF-8 JSON content type and is not checked to be valid
        // JSON.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson);
        Request request = new Request.Builder()
                .url(ip)
                .post(body)
                .build();
        Call call = getInstance().newCall(request);
        call.enqueue(callback);
    }

    public static Response doPostT(String ip, String paramsJson) throws IOException {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson);
        Request request = new Request.Builder()
                .url(ip)
                .post(body)
                .build();
        Call call = getInstance().newCall(request);
        return call.execute();
    }

    /**
     * JSON body plus the "token" header, run synchronously.
     */
    public static Response doPostT(String ip, String paramsJson, String token) throws IOException {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson);
        Request request = new Request.Builder()
                .url(ip)
                .addHeader("token", token)
                .post(body)
                .build();
        Call call = getInstance().newCall(request);
        return call.execute();
    }

    /**
     * 上传文件
     */
    public static void doFile(String ip, String filePath, String fileName, String fileKey, Map<String, Object> params, Callback callback) {
        // Every uploaded file gets this media type whatever its extension.
        MediaType MEDIA_TYPE_PNG = MediaType.parse("image/jpg");
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // Without params the body holds only the file part; with params the text fields come first
        // and the file part last, e.g. {"id": 7} gives parts id=7 then the file.
        if (params == null) {
            // The file is opened only when the body is written during the call, so a missing path
            // shows up as onFailure rather than an exception here.
            builder.addFormDataPart(fileKey, fileName, RequestBody.create(MEDIA_TYPE_PNG, new File(filePath)));
        } else {
            for (String key : params.keySet()) {
                builder.addFormDataPart(key, params.get(key) + "");
            }
            builder.addFormDataPart(fileKey, fileName, RequestBody.create(MEDIA_TYPE_PNG, new File(filePath)));
        }

        Request request = new Request.Builder()
                .url(ip)
                .post(builder.build())
                .build();
        getInstance().newCall(request).enqueue(callback);

    }

    /**
     * Synchronous twin of doFile with the same part order; read errors on the file surface as
     * IOException from execute.
     */
    public static Response doFileT(String ip, String filePath, String fileName, String fileKey, Map<String, Object> params) throws IOException {
        MediaType MEDIA_TYPE_PNG = MediaType.parse("image/jpg");
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        if (params == null) {
            builder.addFormDataPart(fileKey, fileName, RequestBody.create(MEDIA_TYPE_PNG, new File(filePath)));
        } else {
            for (String key : params.keySet()) {
                builder.addFormDataPart(key, params.get(key) + "");
            }
            builder.addFormDataPart(fileKey, fileName, RequestBody.create(MEDIA_TYPE_PNG, new File(filePath)));
        }

        Request request = new Request.Builder()
                .url(ip)
                .post(builder.build())
                .build();
        return getInstance().newCall(request).execute();
    }

    /**
     * 判断文件类型
     */
    private static String judgeType(String path) {
        // Maps the path's extension through the JDK's built-in table, e.g. a name ending in .png
        // gives image/png.
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String type = fileNameMap.getContentTypeFor(path);
        if (type == null) {
            type = "application/octet-stream";
        }
        return type;
    }

    /**
     * 下载文件
     */
    public static void downFile(String ip, String destFileDir, String destFileNmae) {
        // Copied into locals that the anonymous callback captures.
        final String fileDir = destFileDir;
        final String fileName = destFileNmae;
        Request request = new Request.Builder().url(ip).build();
        // The method returns before any bytes are written, and the caller gets no completion
        // signal; onFailure takes no action.
        getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream inputStream = null;
                byte[] bytes = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                File file = null;
                try {
                    // A non-2xx status is closed without creating the destination file.
                    if (!response.isSuccessful()) {
                        response.close();
                        return;
                    }
                    inputStream = response.body().byteStream();
                    file = new File(fileDir, fileName);
                    // Creates the file or truncates an existing one, and throws if the directory
                    // does not exist.
                    fos = new FileOutputStream(file);
                    response.body().contentLength();
                    // Copies in 2048-byte chunks until read returns -1 at end of stream.
                    while ((len = inputStream.read(bytes)) != -1) {
                        fos.write(bytes, 0, len);
                    }
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    if (file != null) {
                        file.delete();
                    }
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                }
            }
        });
    }

    /**
     * Starts four asynchronous requests in a row; none waits for another, so they run concurrently
     * on the dispatcher.
     */
    protected void test() {
        //get请求
        String url = "https://www.so.com/";
        doGet(url, new Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    //这里可以处理一下uI请求
                }
                // Closing the body lets the connection go back to the shared pool.
                if (response.body() != null) {
                    response.body().close();
                }
            }
        });

        //post
        String url2 = "http://192.168.31.109:8080/test.php";
        Map<String, Object> map = new HashMap<>();
        map.put("username", "testuser");
        map.put("password", "123456");
        doPost(url2, map, new Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {

            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {

            }
        });

        //post ---json
        String url3 = "http://192.168.0.8:8080/test.php";
        doPost(url3, "{\"name\":\"testuser\"}", new Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {

            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {

            }
        });

        //下载文件
        String url4 = "http://shouji.360tpcdn.com/160804/a05b75b7779f7a4afae83601c195ed2b/com.qihoo.haosou_708.apk";
        downFile(url4, "/data/data/com.handsome.app4/", "aqy.apk");
    }

    /**
     * The body reports no content type and does not override contentLength, so its length is
     * unknown (-1) and OkHttp sends it with chunked transfer encoding.
     */
    public static Response doPostStream(String url, byte[] bytes) throws IOException {
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return null;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Writes the captured array; if OkHttp writes the body again on a retry, the same
                // bytes are sent again.
                sink.write(bytes);
            }
        };
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        return getInstance().newCall(request).execute();

    }
}
