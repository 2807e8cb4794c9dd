/*
 * Tests the subscription list screen against a live server. Before each test a polygon area is
 * subscribed through HttpManager and its id is kept. SubscribeListActivity is then opened with the
 * account key, and the test waits until that row is on screen. Each test then works that row
 * through its dialogs or its info area: rename, delete, or pick it and return it to the map. It
 * confirms the result both in the list and in a fresh server fetch.
 */
package com.vallavia.swearth.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallavia.swearth.R;
import com.vallavia.swearth.SignedIn;
import com.vallavia.swearth.adpter.MineAdapter;
import com.vallavia.swearth.bean.NewMineDataListBean;
import com.vallavia.swearth.net.HttpManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SubscribeListActivityTest {

    @Rule
    public final SignedIn signedIn = new SignedIn();

    /**
     * These fields are shared state set by subscribeAnArea and read by every test and helper.
     */
    private String ak;
    private String id;
    private SubscribeListActivity activity;
    private RecyclerView list;

    @Before
    public void subscribeAnArea() throws Exception {
        ak = signedIn.ak();
        JSONObject area = new JSONObject();
        area.put("area_name", "海淀一角");
        // The ring has four positions, and the last repeats the first, so the polygon is closed.
        area.put("geojson", JSON.parseObject("{\"type\":\"Polygon\",\"coordinates\":[[[116.30,39.95],[116.35,39.95],[116.35,39.99],[116.30,39.95]]]}"));
        // blockingFirst waits for the server's reply, and the new subscription's id is read from
        // its result._id field.
        id = JSON.parseObject(HttpManager.newSubscribe(ak, area).blockingFirst()).getJSONObject("result").getString("_id");
        activity = Robolectric.buildActivity(SubscribeListActivity.class, new Intent().putExtra("ak", ak)).setup().get();
        list = activity.findViewById(R.id.rv_subscribe_list);
        // The tests act on the row's views, so setup waits until the row is actually laid out, not
        // just present in the data.
        SignedIn.waitFor("the subscription", () -> rowOf(id) != null);
    }

    /** The row showing the given subscription, or null. */
    private View rowOf(String wanted) {
        // Only attached children are searched, so a subscription scrolled out of view yields null
        // even though it is in the adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            int pos = list.getChildAdapterPosition(row);
            // A child being removed or not yet bound has an adapter position below zero and is
            // skipped before the item lookup.
            if (pos >= 0 && wanted.equals(((MineAdapter) list.getAdapter()).getItem(pos).getId())) {
                return row;
            }
        }
        return null;
    }

    /**
     * Searches the adapter's data rather than the views, so a deleted item counts as gone even
     * while its row is still animating out.
     */
    private boolean listed(String wanted) {
        for (NewMineDataListBean bean : ((MineAdapter) list.getAdapter()).getData()) {
            if (wanted.equals(bean.getId())) {
                return true;
            }
        }
        return false;
    }

    private String nameOf(View row) {
        return ((TextView) row.findViewById(R.id.tv_subscribe_item_name)).getText().toString();
    }

    @Test
    public void renameReachesTheServerAndTheList() throws Exception {
        rowOf(id).findViewById(R.id.iv_item_subscribe_operation).performClick();
        // The operation menu's first option leads to a rename dialog whose et_old field takes the
        // new name.
        SignedIn.tapInLatestDialog(R.id.tv1);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_old)).setText("海淀新名");
        SignedIn.tapInLatestDialog(R.id.tv_confirm);

        // The row is looked up afresh on each check, because RecyclerView may rebind or replace
        // the view after the rename.
        SignedIn.waitFor("the new name", () -> rowOf(id) != null && nameOf(rowOf(id)).equals("海淀新名"));
        String onServer = HttpManager.getNewDataSubscribeList(ak, 1, 100).blockingFirst();
        assertTrue(onServer.contains("海淀新名"));
    }

    @Test
    public void deleteUnsubscribes() throws Exception {
        rowOf(id).findViewById(R.id.iv_item_subscribe_operation).performClick();
        SignedIn.tapInLatestDialog(R.id.tv3);
        SignedIn.tapInLatestDialog(R.id.tv_confirm);

        SignedIn.waitFor("the subscription to go", () -> !listed(id));
        String onServer = HttpManager.getNewDataSubscribeList(ak, 1, 100).blockingFirst();
        // The id is wrapped in quotes so it matches only a whole JSON string value and not a
        // longer string that contains it.
        assertTrue(!onServer.contains("\"" + id + "\""));
    }

    @Test
    public void pickingAnAreaReturnsItForTheMap() {
        // Picking a row finishes the screen at once, so the result is checked without waiting.
        rowOf(id).findViewById(R.id.rl_subscribe_info).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(id, result.getStringExtra("subscribeId"));
        assertEquals("海淀一角", result.getStringExtra("dataName"));
        // "116.3" matches whether the boundary keeps the setup coordinate as 116.30 or shortens it
        // to 116.3.
        assertTrue(result.getStringExtra("boundary").contains("116.3"));
    }
}
