/*
 * Tests PublishListActivity by first saving a publish titled 西湖晨景 through HttpManager for the
 * signed-in ak. It then builds the activity with that ak and waits until a row shows the title.
 * The list field is shared by the helpers and is set only by openWithPublish, so each test calls
 * that before any lookup. One test taps the row and reads the fields of the latest dialog. The
 * other deletes the publish through the operation menu and a confirm dialog, then checks both the
 * adapter data and the server's list.
 */
package com.vallavia.swearth.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.vallavia.swearth.R;
import com.vallavia.swearth.SignedIn;
import com.vallavia.swearth.bean.PublishListBean;
import com.vallavia.swearth.net.HttpManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PublishListActivityTest {

    @Rule
    public final SignedIn signedIn = new SignedIn();

    /**
     * Set by openWithPublish; rowTitled and listed both read it, so they need that call first.
     */
    private RecyclerView list;

    /**
     * Matches on the shown title text, which starts with the title and a '#', e.g. "西湖晨景#…"; only
     * laid-out child rows are searched, and null means none matched.
     */
    private View rowTitled(String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_item_publish_title)).getText().toString().startsWith(title + "#")) {
                return row;
            }
        }
        return null;
    }

    /**
     * Unlike rowTitled, this checks the adapter's data, so it also sees items without a laid-out
     * row; the title must match exactly.
     */
    private boolean listed(String title) {
        for (PublishListBean.DataBean.RecordsBean item : ((MinePublishAdapter) list.getAdapter()).getData()) {
            if (title.equals(item.getTitle())) {
                return true;
            }
        }
        return false;
    }

    /** Publishes 西湖晨景 and opens 我的发布 once it is listed; returns the ak. */
    private String openWithPublish() throws Exception {
        String ak = signedIn.ak();
        JSONObject publish = new JSONObject();
        publish.put("ak", ak);
        publish.put("title", "西湖晨景");
        publish.put("topic", 1);
        publish.put("content", "雾中的断桥");
        publish.put("location", "杭州");
        // The publish is saved on the server before the activity is built, so the list's first
        // load can include it.
        HttpManager.savePublic(publish).blockingFirst();
        PublishListActivity activity = Robolectric.buildActivity(PublishListActivity.class, new Intent().putExtra("ak", ak)).setup().get();
        list = activity.findViewById(R.id.rv_publish_list);
        SignedIn.waitFor("the publish", () -> rowTitled("西湖晨景") != null);
        return ak;
    }

    /**
     * Reads a TextView in the most recently shown dialog; an id that dialog lacks gives a
     * NullPointerException on getText.
     */
    private static String shown(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void tappingAPublishShowsIt() throws Exception {
        openWithPublish();
        View row = rowTitled("西湖晨景");
        String date = ((TextView) row.findViewById(R.id.tv_item_publish_date)).getText().toString();
        row.performClick();
        assertEquals("西湖晨景", shown(R.id.tv_title));
        // Topic 1, set in openWithPublish, must show as the label #故乡美景.
        assertEquals("#故乡美景", shown(R.id.tv_title_type));
        assertEquals("杭州", shown(R.id.tv_location));
        // The dialog's date is compared with the row's own date text rather than with a fixed
        // value.
        assertEquals(date, shown(R.id.tv_date));
    }

    @Test
    public void deletingAPublishRemovesIt() throws Exception {
        String ak = openWithPublish();
        rowTitled("西湖晨景").findViewById(R.id.iv_item_publish_operation).performClick();
        // tv3 in the operation dialog leads to the confirm dialog, whose tv_confirm carries out
        // the delete.
        SignedIn.tapInLatestDialog(R.id.tv3);
        SignedIn.tapInLatestDialog(R.id.tv_confirm);

        SignedIn.waitFor("the publish to go", () -> !listed("西湖晨景"));
        JSONObject query = new JSONObject();
        query.put("ak", ak);
        query.put("pageNo", 1);
        query.put("pageSize", 100);
        // The raw reply for page 1, with up to 100 publishes, must no longer contain the title.
        assertFalse(HttpManager.getPublishList(query).blockingFirst().contains("西湖晨景"));
    }
}
