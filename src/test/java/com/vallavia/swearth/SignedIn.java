package com.vallavia.swearth;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.vallavia.swearth.activity.account.Screens;
import com.vallavia.swearth.db.UserInfoDao;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * For the Me-screen tests, as a rule: the backend stand-in started and the demo account logged in
 * and stored the way the password login screen stores it, and logged out again after the test
 * (the app's database outlives a test); a wait that runs the main looper meanwhile.
 */
public final class SignedIn extends ExternalResource {
    /**
     * Null until before() has run. It is set once per test.
     */
    private String ak;

    public String ak() {
        return ak;
    }

    @Override
    protected void before() throws Exception {
        ak = demo();
    }

    @Override
    protected void after() {
        // Empties the user table so the next test starts logged out. Leaving the row would carry
        // this login into it.
        new UserInfoDao(RuntimeEnvironment.getApplication()).deleteAll();
    }

    /** Logs the demo account in and returns its ak. */
    private static String demo() throws Exception {
        Screens.start();
        return Screens.logIn("demo", "demo123").getAk();
    }

    /** Runs the main looper until the condition holds (at most 20 s). */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time, 20000 ms from now. The condition is checked after each
        // idle, so one that already holds returns after a single pass.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The short sleep lets work on other threads progress and post to the main looper
            // before the next idle.
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    /** Taps a view of the dialog shown last (popups show in a dialog of their own). */
    public static void tapInLatestDialog(int id) {
        // getLatestDialog returns null if no dialog was shown. That dialog, or a missing id, ends
        // in a NullPointerException here.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog.findViewById(id);
        view.performClick();
        // Idles so the work posted by the click has run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
