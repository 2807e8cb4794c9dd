// Stands in for RxHttp's rxhttp.wrapper.param.Method (library not served by any registry).
package rxhttp.wrapper.param;

/** HTTP method of a request. */
public enum Method {
    /**
     * This stub has only three methods; RxHttp's enum also has HEAD, PUT and PATCH.
     */
    GET, POST, DELETE;

    public boolean isGet() {
        return this == GET;
    }

    public boolean isPost() {
        return this == POST;
    }
}
