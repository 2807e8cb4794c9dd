/*
 * Drives the order screens under Robolectric against the server, using the session from the
 * SignedIn rule. The first test walks the agreement dialog, flow screen, pay screen and result
 * screen by hand. Each next activity is built from the intent the previous one queued, and result
 * codes are fed back to the callers before the buy-order list is queried for the new order. The
 * second test recreates a host holding two dialogs, and the third sends an order with an unknown
 * ak straight to the order service.
 */
package com.vallavia.swearth.business.order.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallavia.swearth.R;
import com.vallavia.swearth.SignedIn;
import com.vallavia.swearth.basic.runtime.service.ServiceManager;
import com.vallavia.swearth.business.order.OrderManager;
import com.vallavia.swearth.business.order.data.BuyAreaData;
import com.vallavia.swearth.business.order.data.OrderData;
import com.vallavia.swearth.business.order.listener.IOrderListener;
import com.vallavia.swearth.net.HttpManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BuyFlowTest {

    /**
     * Each test takes the ak it sends to the server from this rule through ak().
     */
    @Rule
    public final SignedIn signedIn = new SignedIn();

    /**
     * Agreement → flow package (first value, fare from the server) → order → pay: the Ping++
     * stand-in pays nothing, so the result screen shows the failure, whose "back" closes the pay
     * and flow screens (102), and the order stays unpaid.
     */
    @Test
    public void buyingAFlowPackageLeavesAnUnpaidOrder() throws Exception {
        String ak = signedIn.ak();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ProductProtocolDialog protocol = new ProductProtocolDialog(ak, 1);
        protocol.show(host.getSupportFragmentManager(), "Order");
        // Idling the main looper lets the show() transaction commit, so getView() returns the
        // inflated panel instead of null.
        shadowOf(Looper.getMainLooper()).idle();
        View panel = protocol.getView();
        panel.findViewById(R.id.btn_protocol_buy).performClick();
        // Before btn_agree is clicked, the buy button must start nothing; the same click after
        // agreeing yields the intent for the flow screen.
        assertNull(shadowOf(host).getNextStartedActivity());
        panel.findViewById(R.id.btn_agree).performClick();
        panel.findViewById(R.id.btn_protocol_buy).performClick();
        Intent toFlow = shadowOf(host).getNextStartedActivity();

        OrderFlowActivity flow = Robolectric.buildActivity(OrderFlowActivity.class, toFlow).setup().get();
        TextView fare = flow.findViewById(R.id.tv_fare);
        // The fare text starts with a dash until the server's value arrives, so waiting keeps the
        // next assertion off the initial text.
        SignedIn.waitFor("the fare", () -> !fare.getText().toString().startsWith("-"));
        assertEquals("100.00", fare.getText().toString());
        flow.findViewById(R.id.btn_agree_data_protocol).performClick();
        flow.findViewById(R.id.btn_order).performClick();
        // peek rather than get leaves the intent queued, so the next line can still consume it.
        SignedIn.waitFor("the order", () -> shadowOf(flow).peekNextStartedActivity() != null);
        Intent toPay = shadowOf(flow).getNextStartedActivity();
        String orderNo = toPay.getStringExtra("orderNo");
        // getIntExtra falls back to 0 when the extra is absent, so a missing type fails here as
        // well as a wrong one.
        assertEquals(2, toPay.getIntExtra("type", 0));

        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, toPay).setup().get();
        assertEquals("100.00", ((TextView) pay.findViewById(R.id.tv_pay_product_fare)).getText().toString());
        pay.findViewById(R.id.tv_pay).performClick();
        SignedIn.waitFor("the payment", () -> shadowOf(pay).peekNextStartedActivity() != null);

        Intent toResult = shadowOf(pay).getNextStartedActivity();
        OrderPayResultActivity result = Robolectric.buildActivity(OrderPayResultActivity.class, toResult).setup().get();
        assertEquals(View.VISIBLE, result.findViewById(R.id.ll_result_fail).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.ll_result_success).getVisibility());
        result.findViewById(R.id.tv_result_fail_back).performClick();
        // Robolectric does not route results between activities, so each screen's result code is
        // handed to its caller by hand, innermost screen first. This is how 102 reaches the flow
        // screen and finishes it.
        shadowOf(pay).receiveResult(toResult, shadowOf(result).getResultCode(), null);
        assertEquals(102, shadowOf(pay).getResultCode());
        shadowOf(flow).receiveResult(toPay, shadowOf(pay).getResultCode(), null);
        assertTrue(flow.isFinishing());

        JSONObject query = new JSONObject();
        query.put("ak", ak);
        query.put("product_id", "1101");
        JSONObject order = null;
        // Keeps the last item whose data_id equals the order number; if none matches, order stays
        // null and the assertion below throws.
        for (Object o : JSON.parseObject(HttpManager.getBuyOrderList(query).blockingFirst()).getJSONObject("result").getJSONArray("item_list")) {
            order = orderNo.equals(((JSONObject) o).getString("data_id")) ? (JSONObject) o : order;
        }
        assertEquals(0, order.getIntValue("bill_status"));
    }

    /** The protocol and area-detail dialogs come back when their screen is recreated, and still close. */
    @Test
    public void dialogsComeBackWhenTheirScreenIsRecreated() {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        new ProductProtocolDialog(signedIn.ak(), 1).show(host.get().getSupportFragmentManager(), "Order");
        new BuyAreaDetailDialog(signedIn.ak(), new BuyAreaData(1, "西湖")).show(host.get().getSupportFragmentManager(), "Area");
        shadowOf(Looper.getMainLooper()).idle();

        // recreate() destroys and rebuilds the activity, and the fragment manager restores the
        // dialogs under the tags given to show(), which the lookups below rely on.
        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment protocol = (DialogFragment) host.get().getSupportFragmentManager().findFragmentByTag("Order");
        assertTrue(protocol.getDialog().isShowing());
        assertTrue(host.get().getSupportFragmentManager().findFragmentByTag("Area") instanceof BuyAreaDetailDialog);
        // The close click is followed by an idle so the dismissal commits before the tag is looked
        // up again.
        protocol.getView().findViewById(R.id.btn_protocol_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(host.get().getSupportFragmentManager().findFragmentByTag("Order"));
    }

    /** An order the server refuses (here for an unknown ak) is reported as failed, not created. */
    @Test
    public void anOrderTheServerRefusesIsReportedAsFailed() throws Exception {
        OrderData order = new OrderData(false);
        order.setAk("no-such-ak");
        // The listener may be called off the test thread, so a future carries the outcome and
        // get() bounds the wait to 20 seconds.
        CompletableFuture<String> outcome = new CompletableFuture<>();
        ServiceManager.getService(OrderManager.class).createOrder(order, new IOrderListener() {
            @Override
            public void onCreateOrderSuccess() {
                outcome.complete("created");
            }

            @Override
            public void onCreateOrderFailed(int retCode, String retMsg) {
                outcome.complete("failed " + retCode);
            }
        });
        // Only onCreateOrderFailed produces this text, and 401 is the code this test expects the
        // server to return for the unknown ak.
        assertEquals("failed 401", outcome.get(20, TimeUnit.SECONDS));
        // A refused order must leave the order number unset on the data object.
        assertNull(order.getOrderNo());
    }
}
