// Stands in for RxHttp's rxhttp.RxHttp, the request class its annotation processor generates
// (library not served by any registry). Built on OkHttp and RxJava 3.
package rxhttp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.vallavia.http.BaseUrl;
import com.vallavia.http.ResponseParser;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rxhttp.wrapper.entity.ParameterizedTypeImpl;
import rxhttp.wrapper.param.Method;
import rxhttp.wrapper.param.Param;
import rxhttp.wrapper.parse.AbstractParser;
import rxhttp.wrapper.utils.Converter;

/**
 * A request: made with get/postJson/postForm/deleteJson/deleteJsonArray, filled with add/addAll
 * and addQuery/addAllQuery, and sent when the Observable of an as* method is subscribed (on the IO
 * scheduler); an HTTP error status fails it. A relative url is resolved against BaseUrl.baseUrl, or against BaseUrl.dataUrl /
 * messageUrl after setDomainToDataUrlIfAbsent / setDomainToMessageUrlIfAbsent.
 */
public class RxHttp {

    private static final String TAG = "RxHttp";
    private static OkHttpClient client;
    private static boolean debug;
    private static Function<Param, Param> onParamAssembly;

    private final Param param;

    private RxHttp(Param param) {
        this.param = param;
    }

    public static void init(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    /** Runs on every request before it is sent, e.g. to add common parameters. */
    public static void setOnParamAssembly(Function<Param, Param> onAssembly) {
        onParamAssembly = onAssembly;
    }

    public static RxHttp get(String url) {
        return new RxHttp(new Param(url, Method.GET, Param.BodyType.NONE));
    }

    public static RxHttp postJson(String url) {
        return new RxHttp(new Param(url, Method.POST, Param.BodyType.JSON));
    }

    public static RxHttp postForm(String url) {
        return new RxHttp(new Param(url, Method.POST, Param.BodyType.FORM));
    }

    public static RxHttp deleteJson(String url) {
        return new RxHttp(new Param(url, Method.DELETE, Param.BodyType.JSON));
    }

    public static RxHttp deleteJsonArray(String url) {
        return new RxHttp(new Param(url, Method.DELETE, Param.BodyType.JSON_ARRAY));
    }

    public RxHttp add(String key, Object value) {
        param.add(key, value);
        return this;
    }

    /** Every entry as a body field (as query parameters for a request without a body). */
    public RxHttp addAll(Map<String, ?> map) {
        for (Map.Entry<String, ?> e : map.entrySet()) {
            param.add(e.getKey(), e.getValue());
        }
        return this;
    }

    /** The fields of a JSON object text. */
    public RxHttp addAll(String jsonObject) {
        return addAll(JSON.parseObject(jsonObject));
    }

    /** The elements of a JSON array body. */
    public RxHttp addAll(List<?> list) {
        param.addAll(list);
        return this;
    }

    public RxHttp addQuery(String key, Object value) {
        param.addQuery(key, value);
        return this;
    }

    public RxHttp addAllQuery(Map<String, ?> map) {
        for (Map.Entry<String, ?> e : map.entrySet()) {
            param.addQuery(e.getKey(), e.getValue());
        }
        return this;
    }

    public RxHttp addFile(String key, String fileName, File file) {
        param.addFile(key, fileName, file);
        return this;
    }

    public RxHttp setDomainToDataUrlIfAbsent() {
        param.setDomainIfAbsent(BaseUrl.dataUrl);
        return this;
    }

    public RxHttp setDomainToMessageUrlIfAbsent() {
        param.setDomainIfAbsent(BaseUrl.messageUrl);
        return this;
    }

    public <T> Observable<T> asClass(Class<T> type) {
        return asParser(new AbstractParser<T>(type) {
            @Override
            public T onParse(Response response) throws IOException {
                return Converter.convert(response, mType);
            }
        });
    }

    public Observable<String> asString() {
        return asClass(String.class);
    }

    public Observable<Bitmap> asBitmap() {
        return asParser(new AbstractParser<Bitmap>(Bitmap.class) {
            @Override
            public Bitmap onParse(Response response) throws IOException {
                Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                if (bitmap == null) {
                    throw new IOException("not an image: " + response.request().url());
                }
                return bitmap;
            }
        });
    }

    /** The result of a {status, message, result} envelope, through the app's ResponseParser. */
    public <T> Observable<T> asResponse(Class<T> type) {
        return asParser(new ResponseParser<T>(type));
    }

    public <T> Observable<List<T>> asResponseList(Class<T> type) {
        Type listType = ParameterizedTypeImpl.get(List.class, type);
        return asParser(new ResponseParser<List<T>>(listType));
    }

    private <T> Observable<T> asParser(AbstractParser<T> parser) {
        return Observable.fromCallable(() -> {
            try (Response response = execute()) {
                if (!response.isSuccessful()) {
                    // An HTTP error status fails the Observable here with a plain IOException,
                    // while RxHttp raises its own HttpStatusCodeException, so an error handler
                    // that tests for that type finds no match.
                    throw new IOException("HTTP " + response.code() + " from " + response.request().url());
                }
                T value = parser.onParse(response);
                if (value == null) {
                    throw new IOException("no value in response of " + response.request().url());
                }
                return value;
            }
        }).subscribeOn(Schedulers.io());
    }

    private Response execute() throws IOException {
        Param p = param;
        if (onParamAssembly != null) {
            try {
                p = onParamAssembly.apply(param);
            } catch (Throwable t) {
                throw new IOException("param assembly failed", t);
            }
        }
        Request request = p.buildRequest(BaseUrl.baseUrl);
        if (debug) {
            Log.d(TAG, request.method() + " " + request.url());
        }
        OkHttpClient c = client;
        if (c == null) {
            synchronized (RxHttp.class) {
                if (client == null) client = new OkHttpClient();
                c = client;
            }
        }
        Response response;
        try {
            response = c.newCall(request).execute();
        } catch (IOException e) {
            Response cached = RxHttpPlugins.read(request);
            if (cached == null) throw e;
            return cached;
        }
        if (debug) {
            Log.d(TAG, response.code() + " " + request.url());
        }
        return RxHttpPlugins.store(request, response);
    }
}
