/*
 * Creates an unpaid flow order through OrderManager for the user signed in by the SignedIn rule.
 * It then opens OrderListActivity with that ak and finds the order's row in the flow list adapter
 * by its number. The deletion path follows: the row shows 去支付, and tapping it opens the
 * BuyFlowDetailDialog tagged Order with 未支付. The cancel button's confirmation is accepted and the
 * following notice dismissed. The test then waits until the adapter no longer holds the order.
 */
package com.vallavia.swearth.business.order.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.vallavia.swearth.R;
import com.vallavia.swearth.SignedIn;
import com.vallavia.swearth.basic.runtime.service.ServiceManager;
import com.vallavia.swearth.business.order.OrderManager;
import com.vallavia.swearth.business.order.adapter.MineBuyFlowAdapter;
import com.vallavia.swearth.business.order.data.BuyFlowData;
import com.vallavia.swearth.business.order.data.OrderData;
import com.vallavia.swearth.business.order.data.SpecParamData;
import com.vallavia.swearth.business.order.listener.IOrderListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

    @Rule
    public final SignedIn signedIn = new SignedIn();

    /**
     * Set once the list screen is open; listed reads its data on every call, so repeated calls see
     * rows that arrive later.
     */
    private MineBuyFlowAdapter adapter;

    /**
     * Matches the order number against each row's data id as text, so order "123" matches data id
     * 123; returns null while no row holds it.
     */
    private BuyFlowData listed(String orderNo) {
        for (BuyFlowData data : adapter.getData()) {
            if (orderNo.equals(String.valueOf(data.getDataId()))) {
                return data;
            }
        }
        return null;
    }

    /** An unpaid flow order is listed to pay, its detail offers deletion, and deleting removes it. */
    @Test
    public void anUnpaidOrderCanBeDeleted() throws Exception {
        String ak = signedIn.ak();
        SpecParamData spec = new SpecParamData(2);
        // The order is created with flow 50000 and type 2, and is then looked for in the flow
        // list.
        spec.setFlow("50000");
        OrderData order = new OrderData(false, spec);
        order.setType(2);
        order.setAk(ak);
        CountDownLatch created = new CountDownLatch(1);
        ServiceManager.getService(OrderManager.class).createOrder(order, new IOrderListener() {
            @Override
            public void onCreateOrderSuccess() {
                created.countDown();
            }

            @Override
            public void onCreateOrderFailed(int retCode, String retMsg) {
            }
        });
        created.await(10, TimeUnit.SECONDS);
        String orderNo = order.getOrderNo();

        // The ak is passed as the "ak" extra, the same key the me screen's entries use.
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class, new Intent().putExtra("ak", ak)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_order_list_flow);
        adapter = (MineBuyFlowAdapter) list.getAdapter();
        SignedIn.waitFor("the order", () -> listed(orderNo) != null);
        int position = adapter.getData().indexOf(listed(orderNo));
        // Scrolling and idling lay the row out, since findViewHolderForAdapterPosition returns
        // holders only for laid-out rows.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("去支付", ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_order_flow_status)).getText());

        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BuyFlowDetailDialog detail = (BuyFlowDetailDialog) activity.getSupportFragmentManager().findFragmentByTag("Order");
        assertEquals("未支付", ((TextView) detail.getView().findViewById(R.id.tv_flow_detail_status)).getText());
        detail.getView().findViewById(R.id.btn_cancel_flow_detail).performClick();
        // The cancel button shows an AlertDialog whose positive button asks for the deletion.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deletion answer arrives later as another dialog, so the test waits until the latest
        // dialog is no longer the confirmation, then closes the new one with its negative button.
        SignedIn.waitFor("the deletion notice", () -> ShadowDialog.getLatestDialog() != confirm);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // Deletion is confirmed only once the adapter's data no longer holds the order.
        SignedIn.waitFor("the order to go", () -> listed(orderNo) == null);
    }
}
