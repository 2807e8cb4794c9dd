// Stands in for JVerification (one-key login SDK, cn.jiguang.verifysdk.api; not served by any
// registry): a plain stand-in, one-key login is never available.
package cn.jiguang.verifysdk.api;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One-key login through the mobile carrier. Not available here: the SDK reports itself not
 * initialised, verification not possible, and preLogin / loginAuth answer with failure codes
 * (never 7000 / 6000), so the app falls back to SMS-code login.
 */
public class JVerificationInterface {

    /** preLogin failure: no carrier authentication on this device. */
    private static final int CODE_PRELOGIN_UNAVAILABLE = 7001;
    /** loginAuth failure: no carrier authentication on this device. */
    private static final int CODE_LOGIN_UNAVAILABLE = 6001;
    private static final String MSG = "one-key login is not available";

    public static boolean isInitSuccess() {
        return false;
    }

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void clearPreLoginCache() {
    }

    /**
     * Answers at once on the caller's thread and ignores the timeout, where the SDK answers only
     * after its carrier request.
     */
    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        listener.onResult(CODE_PRELOGIN_UNAVAILABLE, MSG, answer(CODE_PRELOGIN_UNAVAILABLE));
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
    }

    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener,
            AuthPageEventListener eventListener) {
        listener.onResult(CODE_LOGIN_UNAVAILABLE, MSG, null, answer(CODE_LOGIN_UNAVAILABLE));
    }

    public static void dismissLoginAuthActivity() {
    }

    private static JSONObject answer(int code) {
        JSONObject o = new JSONObject();
        try {
            o.put("code", code).put("message", MSG);
        } catch (JSONException ignored) {
        }
        return o;
    }
}
