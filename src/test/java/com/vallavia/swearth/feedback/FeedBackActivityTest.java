/*
 * Logs the demo account in directly, opens FeedBackActivity and first submits with no text, which
 * only toasts. It then selects the third feedback type, types a message and submits. After the
 * screen finishes, it asks the server for the user's workOrder messages and looks for the typed
 * text.
 */
package com.vallavia.swearth.feedback;

import static com.vallavia.swearth.activity.account.Screens.await;
import static com.vallavia.swearth.activity.account.Screens.awaitToast;
import static com.vallavia.swearth.activity.account.Screens.click;
import static com.vallavia.swearth.activity.account.Screens.type;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.vallavia.swearth.R;
import com.vallavia.swearth.activity.account.Screens;
import com.vallavia.swearth.db.model.UserInfo;
import com.vallavia.swearth.net.HttpManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Feedback reaches the server, which confirms it in the user's work-order messages. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void emptyFeedbackIsRefused_typedFeedbackIsReceived() throws Exception {
        Screens.start();
        // The user is stored before the screen opens, so FeedBackActivity finds a login and its ak
        // is at hand for the later query.
        UserInfo u = Screens.logIn("demo", "demo123");
        FeedBackActivity a = Screens.open(FeedBackActivity.class);
        click(a, R.id.tv_activity_feedback_submit);
        awaitToast("请输入反馈的内容");

        RecyclerView types = a.findViewById(R.id.rv_feedback_work_type_select);
        // Position 2 is the third type; tapping its item must leave that item selected.
        types.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.vh_feedback_type_item).performClick();
        assertTrue(((TextView) types.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.vh_feedback_type_item)).isSelected());
        type(a, R.id.et_feedback_input, "地图加载慢");
        click(a, R.id.tv_activity_feedback_submit);
        await(a::isFinishing);

        JSONObject query = new JSONObject();
        query.put("ak", u.getAk());
        query.put("category", "workOrder");
        // The workOrder query uses the stored user's ak, and the answer must contain the typed
        // text.
        assertTrue(HttpManager.getMessageList(query).blockingFirst().contains("地图加载慢"));
    }
}
