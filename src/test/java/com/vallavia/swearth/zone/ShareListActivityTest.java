/*
 * Tests ShareListActivity by saving a share through HttpManager.saveScrawl for the signed-in ak,
 * then building the activity with that ak. saveAndOpen sets the ak and list fields that every
 * helper reads, so it comes first in each test. listed searches the adapter's data by id, while
 * rowOf maps laid-out rows back to those items. One test previews a measure's picture and follows
 * the operation menu into ShareDialog. The other renames a doodle, checking that an over-long name
 * is refused, then deletes it, confirming each change against the server's list.
 */
package com.vallavia.swearth.zone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallavia.swearth.R;
import com.vallavia.swearth.SignedIn;
import com.vallavia.swearth.bean.ShareListBean;
import com.vallavia.swearth.dialog.ShareDialog;
import com.vallavia.swearth.net.HttpManager;
import com.vallavia.swearth.utils.BitmapUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareListActivityTest {

    @Rule
    public final SignedIn signedIn = new SignedIn();

    /**
     * Both are set by saveAndOpen and read by the helpers, so each helper needs that call first.
     */
    private String ak;
    private RecyclerView list;

    private ShareListBean.DataBean.RecordsBean listed(String id) {
        for (ShareListBean.DataBean.RecordsBean item : ((MineShareAdapter) list.getAdapter()).getData()) {
            if (id.equals(item.getId())) {
                return item;
            }
        }
        return null;
    }

    private View rowOf(String id) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows are matched by object identity: the item at the row's adapter position must be
            // the very object listed(id) returns, which is looked up again for each row.
            if (((MineShareAdapter) list.getAdapter()).getItem(list.getChildAdapterPosition(row)) == listed(id)) {
                return row;
            }
        }
        return null;
    }

    /**
     * Gives a NullPointerException when no laid-out row shows the id, since rowOf then returns
     * null.
     */
    private View operationOf(String id) {
        return rowOf(id).findViewById(R.id.iv_item_share_operation);
    }

    private String savedShares() {
        JSONObject query = new JSONObject();
        query.put("ak", ak);
        query.put("pageNo", 1);
        query.put("pageSize", 100);
        // Asks the server for up to 100 shares on page 1 and returns the raw reply text for
        // substring checks.
        return HttpManager.getShareList(query).blockingFirst();
    }

    /** Saves a share of this type for the signed-in user and opens the share list; returns the share's id. */
    private String saveAndOpen(String type, String name, String img) throws Exception {
        ak = signedIn.ak();
        JSONObject share = new JSONObject();
        share.put("ak", ak);
        share.put("type", type);
        share.put("name", name);
        share.put("img", img);
        // The new share's id is read from the reply's data field.
        String id = JSON.parseObject(HttpManager.saveScrawl(share).blockingFirst()).getString("data");
        // The activity is built only after the save has completed, so its first load can list the
        // share.
        ShareListActivity activity = Robolectric.buildActivity(ShareListActivity.class, new Intent().putExtra("ak", ak)).setup().get();
        list = activity.findViewById(R.id.rv_share_list);
        return id;
    }

    /** A saved measure's picture is previewed; sharing it goes to WeChat (not installed here: nothing is sent). */
    @Test
    public void aShareIsPreviewedAndOfferedToWeChat() throws Exception {
        // Type 3 is saved with the Base64 text of an 8×8 ARGB_8888 bitmap as its picture.
        String id = saveAndOpen("3", "测量一号", BitmapUtils.bitmapToBase64(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        SignedIn.waitFor("the measure", () -> rowOf(id) != null);

        rowOf(id).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The listed item's img must turn back into a non-null bitmap.
        assertNotNull(BitmapUtils.netToLoacalBitmap(listed(id).getImg()));

        operationOf(id).performClick();
        SignedIn.tapInLatestDialog(R.id.tv2);
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        share.findViewById(R.id.rl_share).performClick();
        // After rl_share the dialog must no longer be showing; this is all the test checks of the
        // WeChat step.
        assertFalse(share.isShowing());
    }

    /** A saved doodle is listed; it can be renamed (1 to 15 characters) and then deleted. */
    @Test
    public void aShareCanBeRenamedAndDeleted() throws Exception {
        // Type 1 is saved with a short Base64 string as its img, which this test never decodes.
        String id = saveAndOpen("1", "涂鸦一号", "iVBORw0KGgo=");
        SignedIn.waitFor("the doodle", () -> listed(id) != null);

        operationOf(id).performClick();
        SignedIn.tapInLatestDialog(R.id.tv1);
        EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.et_old);
        assertEquals("涂鸦一号", name.getText().toString());
        // Sixteen characters, one past the 15 allowed, so confirming must leave the rename dialog
        // showing.
        name.setText("一二三四五六七八九十一二三四五六");
        SignedIn.tapInLatestDialog(R.id.tv_confirm);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        name.setText("西湖涂鸦");
        SignedIn.tapInLatestDialog(R.id.tv_confirm);
        // listed(id) is checked for null before getName, so the condition gives false rather than
        // throwing while the item is absent.
        SignedIn.waitFor("the new name", () -> listed(id) != null && "西湖涂鸦".equals(listed(id).getName()));
        assertTrue(savedShares().contains("西湖涂鸦"));

        operationOf(id).performClick();
        SignedIn.tapInLatestDialog(R.id.tv3);
        SignedIn.tapInLatestDialog(R.id.tv_confirm);
        SignedIn.waitFor("the doodle to go", () -> listed(id) == null);
        // The id is searched for with its quotes, so it matches only as a whole JSON string value
        // and not as part of a longer one.
        assertFalse(savedShares().contains("\"" + id + "\""));
    }
}
