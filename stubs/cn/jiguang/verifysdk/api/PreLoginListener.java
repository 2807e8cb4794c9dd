// Stands in for JVerification (one-key login SDK, cn.jiguang.verifysdk.api; not served by any
// registry): a plain stand-in, one-key login is never available.
package cn.jiguang.verifysdk.api;

import org.json.JSONObject;

/** Answer of preLogin: code 7000 would mean ready. */
public interface PreLoginListener {
    void onResult(int code, String content, JSONObject operatorReturn);
}
