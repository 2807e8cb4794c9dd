/*
 * Shared Robolectric helpers for the UI tests of several packages. start prepares the app, and
 * open builds screens and records their controllers in a static list that closeAll tears down. The
 * type, click and clickInDialog steps each drive a view; the click steps then idle the main looper
 * so that work the step posted runs. await and awaitToast poll through SignedIn.waitFor, since
 * network answers arrive on other threads. register and logIn reach the server directly through
 * HttpManager, without any screen, for tests that need an account or a stored user first.
 */
package com.vallavia.swearth.activity.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.vallavia.swearth.R;
import com.vallavia.swearth.SignedIn;
import com.vallavia.swearth.bean.LoginReturnBean;
import com.vallavia.swearth.db.UserInfoDao;
import com.vallavia.swearth.db.model.UserInfo;
import com.vallavia.swearth.engine.UserManager;
import com.vallavia.swearth.net.HttpManager;
import com.vallavia.swearth.utils.ToolUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Accounts;
import backend.LocalBackend;

/** Test host for the account screens: the backend stand-in, the user store and the UI steps. */
public final class Screens {
    private Screens() {
    }

    /** What the start does before these screens open: the backend and an empty user store. */
    public static Application start() throws Exception {
        LocalBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        UserManager.getInstance().init(app);
        // Emptying the user table makes loggedIn() return no user until a screen or logIn stores
        // one.
        new UserInfoDao(app).deleteAll();
        return app;
    }

    /**
     * Static, so it outlives each test class instance and only empties when closeAll runs.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Opens a screen as the program does (created, started, resumed, visible). */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate and resume and makes the window visible, matching
        // how the program shows a screen.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(type, null);
    }

    /** Destroys the screens a test opened, so none stays subscribed to EventBus. */
    public static void closeAll() {
        for (ActivityController<?> c : opened) {
            // Each controller is walked through pause, stop and destroy in lifecycle order, so
            // each screen gets its teardown callbacks.
            c.pause().stop().destroy();
        }
        opened.clear();
    }

    /** Runs the main looper until done holds; requests answer on other threads. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        try {
            SignedIn.waitFor("the screen", done);
        } catch (AssertionError e) {
            // The rethrown message carries the latest toast text, or null when none was shown,
            // since the screens report failures by toast.
            throw new AssertionError(e.getMessage() + "; last toast: " + toast());
        }
    }

    public static String toast() {
        // Idling first lets a toast posted by pending main-thread work be shown before the latest
        // one is read; its text is taken from R.id.toast_text in the toast's custom view.
        shadowOf(Looper.getMainLooper()).idle();
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    public static void awaitToast(String text) throws InterruptedException {
        // Only the latest toast is compared, so an equal toast shown earlier in the same test
        // satisfies the wait at once.
        await(() -> text.equals(toast()));
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling after the click runs the work the click posted, such as showing a dialog or
        // sending a request.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the button with this text in the latest dialog (a picker's "确定"). */
    public static void clickInDialog(String text) {
        // Idling first lets a dialog opened by the previous click be created before the latest
        // dialog is taken.
        shadowOf(Looper.getMainLooper()).idle();
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // find searches the decor view depth first and returns the first TextView whose text
        // equals the label.
        View button = find(root, text);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View v, String text) {
        // contentEquals compares the CharSequence by characters without converting it, so styled
        // text matches on its characters alone.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static Intent nextStarted(Activity a) {
        // Each call removes the next queued started intent, so a second call sees the following
        // start, or null if there is none.
        return shadowOf(a).getNextStartedActivity();
    }

    public static UserInfo loggedIn() {
        return new UserInfoDao(RuntimeEnvironment.getApplication()).queryLoginUserInfo();
    }

    /** Registers a fresh account "a" + phone through HttpManager, as the register screen does. */
    public static void register(String phone, String password) {
        // Requests a register code first so that Accounts.codes holds one for the phone, then
        // registers with that code; blockingFirst makes both calls finish before returning, and
        // the password goes out as its MD5.
        JSONObject send = new JSONObject();
        send.put("op", "send_register_ver_code");
        send.put("reciever", phone);
        HttpManager.getRegisterCode(send).blockingFirst();
        JSONObject body = new JSONObject();
        body.put("cellphone", phone);
        body.put("name", phone);
        body.put("account", "a" + phone);
        body.put("password", ToolUtils.stringMD5(password));
        HttpManager.registerPhone(body, Accounts.codes.get(phone)).blockingFirst();
    }

    /** Logs in by password through HttpManager and stores the user as the login screens do. */
    public static UserInfo logIn(String account, String password) {
        JSONObject body = new JSONObject();
        body.put("user_name", account);
        // The login hash is MD5 of account, underscore and MD5 of the password: for demo/demo123
        // it is MD5 of "demo_" joined with MD5("demo123").
        body.put("password", ToolUtils.stringMD5(account + "_" + ToolUtils.stringMD5(password)));
        body.put("terminal", "app");
        LoginReturnBean.ResultDTO r = HttpManager.login(body).blockingFirst();
        // The answer is copied into a UserInfo with loginFlg 1 and the plain password and stored
        // through UserManager, which is the row loggedIn() reads back.
        UserInfo u = new UserInfo();
        u.setDataId(r.getUser_info().getData_id());
        u.setAk(r.getAk());
        u.setRole(r.getUser_info().getRole());
        u.setAccount(r.getUser_info().getAccount());
        u.setUserType(r.getUser_info().getUser_type());
        u.setPassword(password);
        u.setLoginFlg(1);
        UserManager.getInstance().addUserInfo(u);
        return u;
    }
}
