// Stands in for RxHttp's rxhttp.wrapper.param.Param (library not served by any registry).
package rxhttp.wrapper.param;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * One request being assembled: method, url, query, and a body that is either JSON (an object or
 * an array), a form, or none. For a request without a body, add puts the value in the query.
 */
public class Param {

    public enum BodyType { NONE, JSON, JSON_ARRAY, FORM }

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    private final Method method;
    private final BodyType bodyType;
    private final String url;
    private String domain;
    private final Map<String, Object> query = new LinkedHashMap<>();
    private final Map<String, Object> fields = new LinkedHashMap<>();
    private final List<Object> array = new ArrayList<>();
    private final List<Object[]> files = new ArrayList<>();

    public Param(String url, Method method, BodyType bodyType) {
        this.url = url;
        this.method = method;
        this.bodyType = bodyType;
    }

    public Method getMethod() {
        return method;
    }

    public Param add(String key, Object value) {
        (bodyType == BodyType.NONE ? query : fields).put(key, value);
        return this;
    }

    public Param addQuery(String key, Object value) {
        query.put(key, value);
        return this;
    }

    public Param addAll(List<?> list) {
        array.addAll(list);
        return this;
    }

    public Param addFile(String key, String fileName, File file) {
        files.add(new Object[]{key, fileName, file});
        return this;
    }

    /** Sets the host a relative url is resolved against, unless one was set already. */
    public Param setDomainIfAbsent(String domain) {
        if (this.domain == null) {
            this.domain = domain;
        }
        return this;
    }

    /** The url with its host: an absolute url as given, a relative one after the domain. */
    public String getUrl(String defaultDomain) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String host = domain != null ? domain : defaultDomain;
        return host + (url.startsWith("/") ? url : "/" + url);
    }

    public Request buildRequest(String defaultDomain) {
        HttpUrl.Builder u = HttpUrl.get(getUrl(defaultDomain)).newBuilder();
        for (Map.Entry<String, Object> e : query.entrySet()) {
            u.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
        }
        RequestBody body = null;
        if (bodyType == BodyType.JSON) {
            body = RequestBody.create(JSON.toJSONString(fields), JSON_TYPE);
        } else if (bodyType == BodyType.JSON_ARRAY) {
            body = RequestBody.create(JSON.toJSONString(array), JSON_TYPE);
        } else if (bodyType == BodyType.FORM && files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> e : fields.entrySet()) {
                form.add(e.getKey(), String.valueOf(e.getValue()));
            }
            body = form.build();
        } else if (bodyType == BodyType.FORM) {
            MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> e : fields.entrySet()) {
                multi.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
            }
            for (Object[] f : files) {
                multi.addFormDataPart((String) f[0], (String) f[1],
                        RequestBody.create((File) f[2], MediaType.parse("application/octet-stream")));
            }
            body = multi.build();
        }
        return new Request.Builder().url(u.build()).method(method.name(), body).build();
    }
}
