/*
 * Fetches one URL as a string with OkHttp on a background thread and hands the outcome to the
 * caller's Handler in a Message whose what is the constructor's type: arg1 0 with the body in obj,
 * or arg1 1 with an empty string. The client is built in onPreExecute, so the task must be started
 * with execute.
 */
package com.talrirex.minemap.offline;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class JsonDataAsync extends AsyncTask<String, Integer, String> {

    //连接 设置连接超时为 15 秒
    private static final int CONNECT_TIMEOUT = 15;
    //写入 设置写入超时为 20 秒
    private static final int WRITE_TIMEOUT = 20;
    //读取，设置读取超时为 20 秒
    private static final int READ_TIMEOUT = 20;
    //最多重试 2 次
    private static final int NUM_RETRY = 2;

    private Handler mHandler;
    private Message msg;

    private OkHttpClient client;

    public JsonDataAsync(Handler handler, int type) {
        this.mHandler = handler;
        // One Message per task, filled in doInBackground and sent once from onPostExecute.
        msg = new Message();
        msg.what = type;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (client == null) {
            client = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .build();
        }
    }

    @Override
    protected String doInBackground(String... params) {
        // Only spaces are escaped; other characters pass through as given.
        String url = params[0].replaceAll(" ", "%20");
        String str = null;
        Response response = null;
        boolean success = false;
        int num = 0;
        // Unsuccessful HTTP responses are retried up to 3 attempts in all: num reaches 3 after the
        // third and 3 > NUM_RETRY ends the loop. An IOException ends it at once with no retry.
        while (!success) { //重试机制
            try {
                Request request = new Request.Builder().url(url).build();
                response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    str = response.body().string();
                }
                success = response.isSuccessful();
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
            ++num;
            if (num > NUM_RETRY) break; //超出次数则跳出
            // Closes the response before looping again; after success the body was already read by
            // string().
            if (response != null) {
                if (response.body() != null) {
                    response.body().close();
                }
                response.close();
            }
        }
        if (success) {
            msg.arg1 = 0;
            msg.obj = str;
        } else {
            msg.arg1 = 1;
            msg.obj = "";
        }
        return str;
    }

    @Override
    protected void onPostExecute(String result) {
        mHandler.sendMessage(msg);
        super.onPostExecute(result);
    }
}
