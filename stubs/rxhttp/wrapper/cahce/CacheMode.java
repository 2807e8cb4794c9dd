// Stands in for RxHttp's rxhttp.wrapper.cahce.CacheMode (library not served by any registry).
package rxhttp.wrapper.cahce;

/** When RxHttp's own response cache is used. */
public enum CacheMode {
    /** Always ask the network; never cache. */
    ONLY_NETWORK,
    /** Ask the network; when that fails, answer from the cache. */
    REQUEST_NETWORK_FAILED_READ_CACHE
}
