/*
 * Configures RxHttp globally: initRxHttp installs an OkHttp client with persistent cookies and
 * 10-second timeouts, initRxHttpCache sets an on-disk cache, and setRxHttpHeader attaches common
 * parameters to every assembled request.
 */
package com.vallavia.http;

import android.content.Context;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import rxhttp.RxHttp;
import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.cookie.CookieStore;
import rxhttp.wrapper.param.Method;

public class RxHttpManager {

    /**
     * RxHttp初始化
     */
    public static void initRxHttp() {
        //是否开启调试模式，开启后logcat显示请求日志
        RxHttp.setDebug(false);
        //使用自己配置的 okHttpClient 初始化
        RxHttp.init(getDefaultOkHttpClient());
    }

    /**
     * 设置OkHttp的相关参数
     */
    private static OkHttpClient getDefaultOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                //添加Cookie自动持久化
                .cookieJar(new CookieStore())
                //设置超时
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS);

        return builder.build();

    }

    /**
     * 初始化RxHttp缓存
     */
    public static void initRxHttpCache(Context context) {
        // Requests go to the network and read the cache only when the network fails; the cache
        // holds 10 * 1024 * 1024 = 10,485,760 bytes in RxHttpCache under the external cache
        // directory, and entries default to 60 seconds.
        RxHttpPlugins.setCache(
                //缓存目录
                new File(context.getExternalCacheDir(), "RxHttpCache"),
                //最大缓存，单位为byte
                10 * 1024 * 1024,
                //缓存模式
                CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE,
                //本地缓存默认缓存时间，单位为毫秒
                60 * 1000
        );
    }

    /**
     * 设置全局参数
     */
    public static void setRxHttpHeader(Context context) {
        // The hook runs as each request's parameters are assembled, so every call carries
        // versionName 1.0.0 and the current millisecond timestamp as time.
        RxHttp.setOnParamAssembly(p -> {
            //请求方式
            Method method = p.getMethod();
            if (method.isGet()) {//Get请求
            } else if (method.isPost()) {//Post请求
            }
            //添加公共参数
            return p.add("versionName", "1.0.0")
                    .add("time", System.currentTimeMillis());
        });
    }

}
