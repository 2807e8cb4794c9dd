// Stands in for RxHttp's rxhttp.wrapper.utils.Converter (library not served by any registry).
package rxhttp.wrapper.utils;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

/** Turns a response body into the asked type: the text itself for String, else JSON (fastjson). */
public class Converter {

    @SuppressWarnings("unchecked")
    public static <T> T convert(Response response, Type type) throws IOException {
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("empty response body: " + response.request().url());
        }
        String text = body.string();
        if (type == String.class) {
            return (T) text;
        }
        try {
            return JSON.parseObject(text, type);
        } catch (RuntimeException e) {
            throw new IOException("cannot parse response of " + response.request().url() + " as " + type, e);
        }
    }
}
