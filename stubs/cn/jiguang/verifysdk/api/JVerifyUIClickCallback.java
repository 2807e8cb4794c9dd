// Stands in for JVerification (one-key login SDK, cn.jiguang.verifysdk.api; not served by any
// registry): a plain stand-in, one-key login is never available.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

/** Click on a custom view of the authorisation page. */
public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}
