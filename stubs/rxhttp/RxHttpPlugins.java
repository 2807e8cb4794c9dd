// Stands in for RxHttp's rxhttp.RxHttpPlugins (library not served by any registry).
package rxhttp;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.ByteString;
import okio.Okio;
import rxhttp.wrapper.cahce.CacheMode;

/**
 * Global settings: the response cache. With REQUEST_NETWORK_FAILED_READ_CACHE each successful
 * answer is kept as a file in the cache directory (oldest files go once the directory passes its
 * maximum size), and a request whose network call fails is answered from a kept copy younger than
 * the cache time.
 */
public class RxHttpPlugins {

    private static File cacheDir;
    private static long maxSize;
    private static CacheMode cacheMode = CacheMode.ONLY_NETWORK;
    private static long cacheValidTime;

    public static void setCache(File directory, long maxSize, CacheMode cacheMode, long cacheValidTime) {
        RxHttpPlugins.cacheDir = directory;
        RxHttpPlugins.maxSize = maxSize;
        RxHttpPlugins.cacheMode = cacheMode;
        RxHttpPlugins.cacheValidTime = cacheValidTime;
    }

    private static boolean enabled() {
        return cacheMode == CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE && cacheDir != null;
    }

    private static File cacheFile(Request request) throws IOException {
        Buffer key = new Buffer().writeUtf8(request.method() + " " + request.url() + "\n");
        if (request.body() != null) {
            request.body().writeTo(key);
        }
        return new File(cacheDir, ByteString.of(key.readByteArray()).md5().hex());
    }

    static synchronized Response store(Request request, Response response) throws IOException {
        if (!enabled() || !response.isSuccessful() || response.body() == null) {
            return response;
        }
        ResponseBody body = response.body();
        byte[] bytes = body.bytes();
        cacheDir.mkdirs();
        Okio.buffer(Okio.sink(cacheFile(request))).write(bytes).close();
        File[] files = cacheDir.listFiles();
        if (files != null) {
            Arrays.sort(files, Comparator.comparingLong(File::lastModified));
            long total = 0;
            for (File f : files) total += f.length();
            for (int i = 0; i < files.length && total > maxSize; i++) {
                total -= files[i].length();
                files[i].delete();
            }
        }
        return response.newBuilder().body(ResponseBody.create(bytes, body.contentType())).build();
    }

    static synchronized Response read(Request request) throws IOException {
        if (!enabled()) {
            return null;
        }
        File f = cacheFile(request);
        if (!f.exists() || System.currentTimeMillis() - f.lastModified() > cacheValidTime) {
            return null;
        }
        byte[] bytes = Okio.buffer(Okio.source(f)).readByteArray();
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200)
                .message("OK (cache)").body(ResponseBody.create(bytes, null)).build();
    }
}
