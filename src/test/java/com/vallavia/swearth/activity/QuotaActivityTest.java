/*
 * Opens QuotaActivity for a signed-in personal account and checks that the server's quota reaches
 * two text views. The test waits until both views are filled, because the values arrive
 * asynchronously.
 */
package com.vallavia.swearth.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.vallavia.swearth.R;
import com.vallavia.swearth.SignedIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuotaActivityTest {

    @Rule
    public final SignedIn signedIn = new SignedIn();

    /** A personal account's quota: the server's view counts (÷10) and concurrency. */
    @Test
    public void showsTheServersCounts() throws Exception {
        QuotaActivity activity = Robolectric.buildActivity(QuotaActivity.class).setup().get();
        TextView daily = activity.findViewById(R.id.tv_activity_quota_daily_quota);
        TextView concurrency = activity.findViewById(R.id.tv_activity_quota_text4);

        // Both views must be non-empty before the assertions run, since either may be filled
        // first.
        SignedIn.waitFor("the quota", () -> daily.getText().length() > 0 && concurrency.getText().length() > 0);

        // The server's trial flow: 1000 views, sent as a count of 10000.
        assertEquals("浏览额度：1000", daily.getText().toString());
        // The concurrency value is shown as sent, without the division applied to the view count.
        assertEquals("最大并发量：10", concurrency.getText().toString());
    }
}
