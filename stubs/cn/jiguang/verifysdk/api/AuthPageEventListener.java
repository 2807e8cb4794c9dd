// Stands in for JVerification (one-key login SDK, cn.jiguang.verifysdk.api; not served by any
// registry): a plain stand-in, one-key login is never available.
package cn.jiguang.verifysdk.api;

/** Events of the authorisation page. */
public interface AuthPageEventListener {
    void onEvent(int cmd, String msg);
}
