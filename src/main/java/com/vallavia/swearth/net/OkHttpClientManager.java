/*
 * Process-wide singleton that builds OkHttp requests and runs them on the client from
 * OkHttp3Utils. get and postJson differ only in how the request is built, and both go through
 * enqueue for callback handling.
 */
package com.vallavia.swearth.net;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asynchronous GET and JSON POST on OkHttp3Utils' client for MapToolNetWorkUtils; the response text
 * (or the failure's message) is handed to the callback on the main thread.
 */
public class OkHttpClientManager {

    /**
     * Created on first use; getInstance is synchronized, so concurrent first calls still share one
     * object.
     */
    private static OkHttpClientManager instance;

    /**
     * Bound to the main looper, so callbacks reach the UI thread even though OkHttp reports
     * results on its own worker threads.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface HttpCallback {
        void onSuccess(String response);

        void onError(String response);
    }

    public static synchronized OkHttpClientManager getInstance() {
        if (instance == null) {
            instance = new OkHttpClientManager();
        }
        return instance;
    }

    public void get(String url, HttpCallback callback) {
        enqueue(new Request.Builder().url(url).build(), callback);
    }

    public void postJson(String url, String json, HttpCallback callback) {
        // The JSON text is sent exactly as given, labelled as UTF-8 JSON; the string is not
        // validated here.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        enqueue(new Request.Builder().url(url).post(body).build(), callback);
    }

    private void enqueue(Request request, HttpCallback callback) {
        OkHttp3Utils.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // For a network failure, onError receives the exception message, which can be
                // null.
                mainHandler.post(() -> callback.onError(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read fully on the OkHttp thread, because string() blocks on I/O;
                // only the finished text and the success flag go to the main thread.
                String text = response.body().string();
                // isSuccessful means a status of 200 to 299; any other status sends the body text
                // to onError.
                boolean ok = response.isSuccessful();
                mainHandler.post(() -> {
                    if (ok) {
                        callback.onSuccess(text);
                    } else {
                        callback.onError(text);
                    }
                });
            }
        });
    }
}
