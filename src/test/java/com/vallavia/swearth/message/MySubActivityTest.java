/*
 * Exercises MySubActivity under Robolectric with the SignedIn rule. The first test works on
 * messages the activity loads itself. The second first creates a subscription area through
 * HttpManager. The first test reads the unread badge count and checks that the first row is an
 * unread system message. It then taps that row's detail area and waits for the badge to drop by
 * one or hide. The second test switches the activity to its subscription tab and taps the first
 * data message until the activity finishes. It then checks result code 20003 and the id, name and
 * boundary extras that come back.
 */
package com.vallavia.swearth.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallavia.swearth.R;
import com.vallavia.swearth.SignedIn;
import com.vallavia.swearth.bean.MessageBean;
import com.vallavia.swearth.net.HttpManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MySubActivityTest {

    @Rule
    public final SignedIn signedIn = new SignedIn();

    /** The system tab lists the welcome message unread; marking it read takes it out of the count. */
    @Test
    public void aReadMessageStopsCountingAsUnread() throws Exception {
        MySubActivity activity = Robolectric.buildActivity(MySubActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_activity_message);
        TextView unread = activity.findViewById(R.id.tv_activity_message_notification_red);
        SignedIn.waitFor("the messages", () -> list.getChildCount() > 0 && unread.getVisibility() == View.VISIBLE);
        // The count is read only once the badge is visible, so it holds a number; it is the
        // baseline for the decrement checked after the click.
        int before = Integer.parseInt(unread.getText().toString());
        MessageBean.DataBean first = ((MySubAdapter) list.getAdapter()).getItem(0);
        assertEquals("system", first.getType());
        View row = list.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_red).getVisibility());
        // These are the unread preconditions the click must change: a visible red dot and this
        // action label on the first row.
        assertEquals("标记已读", ((TextView) row.findViewById(R.id.tv)).getText().toString());

        row.findViewById(R.id.ll_detail).performClick();

        // With one unread message the badge must hide rather than show 0; otherwise, e.g. 3
        // before, its text must become "2".
        SignedIn.waitFor("the new count", () -> before == 1 ? unread.getVisibility() == View.GONE
                : unread.getText().toString().equals(String.valueOf(before - 1)));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_red).getVisibility());
    }

    /** A subscription's message opens its area on the map: result 20003 with the boundary. */
    @Test
    public void aSubscriptionMessageOpensTheArea() throws Exception {
        String ak = signedIn.ak();
        JSONObject area = new JSONObject();
        area.put("area_name", "朝阳一角");
        area.put("geojson", JSON.parseObject("{\"type\":\"Polygon\",\"coordinates\":[[[116.45,39.90],[116.50,39.90],[116.50,39.95],[116.45,39.90]]]}"));
        // The subscription's id is read from result._id of the reply; the activity must hand the
        // same id back later as dataID.
        String id = JSON.parseObject(HttpManager.newSubscribe(ak, area).blockingFirst()).getJSONObject("result").getString("_id");
        MySubActivity activity = Robolectric.buildActivity(MySubActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_activity_message);
        SignedIn.waitFor("the system messages", () -> list.getChildCount() > 0);
        // This tab switches the list to subscription messages; the wait below holds only once the
        // first item's type is "data".
        activity.findViewById(R.id.rl_activity_message_sub).performClick();
        SignedIn.waitFor("the subscription message", () -> list.getChildCount() > 0
                && "data".equals(((MySubAdapter) list.getAdapter()).getItem(0).getType()));

        // the subscriptions that a message is matched against arrive by a request of their own;
        // until that answer is in, a tap finds no area
        SignedIn.waitFor("the area to open", () -> {
            // Each time the condition is checked it taps again and then reports whether the
            // activity is finishing.
            list.getChildAt(0).findViewById(R.id.ll_detail).performClick();
            return activity.isFinishing();
        });

        assertTrue(activity.isFinishing());
        assertEquals(20003, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(id, result.getStringExtra("dataID"));
        assertEquals("朝阳一角", result.getStringExtra("dataName"));
        // The boundary extra carries the polygon's coordinates as sent in the geojson, so it
        // starts with the first point's 116.45.
        assertTrue(result.getStringExtra("boundary").startsWith("[[[116.45"));
    }
}
