/*
 * Runs an area order through OrderServiceManager and PayServiceManager against the local server.
 * The order is created, a charge is requested, and the pay state is read once before and once
 * after Orders marks the charge paid. Each callback pushes a word into a queue, and next waits for
 * it. This lets the test check callbacks that arrive on other threads, one step at a time. The
 * account logs in by code as 13900000000 through HttpManager, without any screen.
 */
package com.vallavia.swearth.biz.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import backend.Accounts;
import backend.LocalBackend;
import backend.Orders;

import com.vallavia.swearth.biz.pay.data.PayData;
import com.vallavia.swearth.biz.pay.listener.IPayStateListener;
import com.vallavia.swearth.business.order.OrderServiceManager;
import com.vallavia.swearth.business.order.constant.OrderConstants;
import com.vallavia.swearth.business.order.data.OrderBoundaryItemData;
import com.vallavia.swearth.business.order.data.OrderData;
import com.vallavia.swearth.business.order.listener.IOrderListener;
import com.vallavia.swearth.net.HttpManager;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** An area order is created and charged through the app's managers; its pay state comes from the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayServiceManagerTest {
    /**
     * Capacity 4 holds one test's events as each is taken before the next step; add throws if a
     * fifth is pushed while four wait.
     */
    private final BlockingQueue<String> events = new ArrayBlockingQueue<>(4);

    /**
     * Each pay-state outcome becomes one word, so a wrong outcome shows as the wrong word in the
     * assertEquals that follows.
     */
    private final IPayStateListener stateListener = new IPayStateListener() {
        @Override
        public void onPaySuccess() {
            events.add("paid");
        }

        @Override
        public void onPayFailed(int code, String channel, String errorMsg) {
            events.add("failed");
        }

        @Override
        public void onPayStateInvalid() {
            events.add("unpaid");
        }
    };

    private String next() throws InterruptedException {
        // Returns null after 10 seconds without an event, which then fails the equality check that
        // follows.
        return events.poll(10, TimeUnit.SECONDS);
    }

    /** Logs the enterprise account in by code: the demo account, whose quota the Me-screen tests read, buys nothing. */
    private static String loginAk() {
        // Requests a login code so Accounts.codes holds one for the number, then logs in with it
        // and returns the ak from the answer.
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("op", "send_login_ver_code");
        json.put("reciever", "13900000000");
        HttpManager.getLoginCode(json).blockingFirst();
        json = new com.alibaba.fastjson.JSONObject();
        json.put("cellphone", "13900000000");
        json.put("code", Accounts.codes.get("13900000000"));
        json.put("terminal", "app");
        return HttpManager.loginByCode(json).blockingFirst().getAk();
    }

    @Test
    public void orderPayStateStaysUnpaidUntilPaid() throws Exception {
        LocalBackend.start();
        String ak = loginAk();
        OrderData order = new OrderData(false);
        order.setAk(ak);
        // The four corners, longitude before latitude, form a square 0.1 degree on each side,
        // passed as a Polygon custom area.
        order.generateAreaData(new OrderBoundaryItemData(new JSONArray("[[116.30,39.90],[116.40,39.90],[116.40,40.00],[116.30,40.00]]"),
                "Polygon"), OrderConstants.AREA_TYPE_CUSTOM);
        OrderServiceManager.getInstance().createOrder(order, new IOrderListener() {
            @Override
            public void onCreateOrderSuccess() {
                events.add("created");
            }

            @Override
            public void onCreateOrderFailed(int retCode, String retMsg) {
                events.add("not created");
            }
        });
        // Creation must report success before the order number is read for the payment.
        assertEquals("created", next());

        PayData pay = new PayData(order.getOrderNo(), ak, 1);
        pay.setChannel("alipay");
        pay.setSubject("区域影像");
        PayServiceManager.getInstance().createPay(pay, () -> events.add("charge"));
        assertEquals("charge", next());
        // The charge id from the server carries the ch_ prefix, and the later markPaid looks the
        // charge up by it.
        assertTrue(pay.getChargeId().startsWith("ch_"));

        PayServiceManager.getInstance().queryPayState(pay, stateListener);
        // Before the charge is marked paid, the query reports the state as invalid, which the
        // listener records as unpaid.
        assertEquals("unpaid", next());

        // markPaid changes only server data, so the second query on the same pay object must see
        // the new state.
        Orders.markPaid(pay.getChargeId());
        PayServiceManager.getInstance().queryPayState(pay, stateListener);
        assertEquals("paid", next());
    }
}
