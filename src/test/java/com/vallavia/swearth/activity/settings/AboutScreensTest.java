/*
 * Opens AboutActivity and checks its version text, then taps each of its four entries. Each
 * started intent is replayed into the matching web screen, and the test checks the URL its WebView
 * loaded. The privacy URL is also fetched over the network to check the page served.
 * ContactUsActivity is then opened on its own to check its phone number text.
 */
package com.vallavia.swearth.activity.settings;

import static com.vallavia.swearth.activity.account.Screens.click;
import static com.vallavia.swearth.activity.account.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.vallavia.swearth.R;
import com.vallavia.swearth.activity.account.Screens;
import com.vallavia.swearth.activity.launch.PrivacyPolicyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.net.URLConnection;

import backend.LocalBackend;

/** About opens the policy (as served), agreement and the two information lists; contact us shows the number. */
@RunWith(RobolectricTestRunner.class)
public class AboutScreensTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    private static String loadedUrl(Intent intent, Class<? extends android.app.Activity> type) {
        // Idling after opening lets a load the screen posted run; Robolectric's WebView records
        // the last URL rather than fetching it.
        WebView web = Screens.open(type, intent).findViewById(R.id.webview);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(web).getLastLoadedUrl();
    }

    /** The page as the backend stand-in serves it to the WebView, through the proxy. */
    private static String served(String url) throws Exception {
        // served starts LocalBackend itself, as this class has no step before each test that does
        // so.
        LocalBackend.start();
        URLConnection c = new URL(url).openConnection();
        // The content type must be HTML in UTF-8, and the body is decoded as UTF-8 to match.
        assertEquals("text/html;charset=utf-8", c.getContentType());
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    @Test
    public void aboutLinksOpenTheirPages_contactUsShowsTheNumber() throws Exception {
        AboutActivity a = Screens.open(AboutActivity.class);
        assertEquals("当前版本：1.0", ((TextView) a.findViewById(R.id.tv_activity_about_app_version)).getText().toString());

        click(a, R.id.ll_activity_about_privacy);
        // Only the privacy page is fetched and checked for its title; the other three entries are
        // checked by the file name their URL ends with.
        assertTrue(served(loadedUrl(nextStarted(a), PrivacyPolicyActivity.class)).contains("<title>隐私政策</title>"));
        click(a, R.id.ll_activity_about_agreement);
        assertTrue(loadedUrl(nextStarted(a), ServiceProtocolActivity.class).endsWith("user_agreement.html"));
        click(a, R.id.ll_activity_collect_person_info);
        assertTrue(loadedUrl(nextStarted(a), CollectPersonInfoListActivity.class).endsWith("collect_person_info_list.html"));
        click(a, R.id.ll_activity_third_part_share_info);
        assertTrue(loadedUrl(nextStarted(a), ThirdPartShareInfoListActivity.class).endsWith("third_part_share_info_list.html"));

        ContactUsActivity c = Screens.open(ContactUsActivity.class);
        assertTrue(((TextView) c.findViewById(R.id.tv_contact_us_tel)).getText().toString().contains("400-000-0000"));
    }
}
