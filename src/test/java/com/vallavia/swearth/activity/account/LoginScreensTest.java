/*
 * Drives the account screens through Robolectric with the Screens helpers. Each test types into
 * fields, ticks the agreement toggle, taps submit, and then waits for a toast or for the screen to
 * finish. It then checks the user row the screens stored, read through loggedIn(), and the
 * server-side record in Accounts. Verification codes are read straight from Accounts.codes after
 * each get-code tap. setUp and tearDown bracket every test, so each test begins with an emptied
 * user table and leaves no screen alive behind it.
 */
package com.vallavia.swearth.activity.account;

import static com.vallavia.swearth.activity.account.Screens.await;
import static com.vallavia.swearth.activity.account.Screens.awaitToast;
import static com.vallavia.swearth.activity.account.Screens.click;
import static com.vallavia.swearth.activity.account.Screens.clickInDialog;
import static com.vallavia.swearth.activity.account.Screens.loggedIn;
import static com.vallavia.swearth.activity.account.Screens.nextStarted;
import static com.vallavia.swearth.activity.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.vallavia.swearth.R;
import com.vallavia.swearth.activity.MainActivity;
import com.vallavia.swearth.activity.WXRegisterActivity;
import com.vallavia.swearth.engine.UserManager;
import com.vallavia.swearth.utils.ToolUtils;
import com.vallavia.swearth.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import backend.Accounts;

/** The login, register and reset screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test and empties the stored users, which the first test relies on for
        // its assertNull before any login succeeds.
        Screens.start();
    }

    /**
     * Ticks the agreement toggle before submit and returns the screen without waiting, so each
     * caller chooses whether to wait for a toast or for the screen to finish.
     */
    private static NormalLoginActivity passwordLogin(String account, String password) {
        NormalLoginActivity a = Screens.open(NormalLoginActivity.class);
        type(a, R.id.et_activity_login_normal_account, account);
        type(a, R.id.et_activity_login_normal_pwd, password);
        click(a, R.id.iv_activity_login_normal_agreement);
        click(a, R.id.tv_activity_login_normal_submit);
        return a;
    }

    @After
    public void tearDown() {
        // Pauses, stops and destroys every screen opened through Screens, so none carries into the
        // next test.
        Screens.closeAll();
    }

    @Test
    public void passwordLoginStoresTheUserAndReturns_wrongPasswordShowsTheServersMessage() throws Exception {
        // A wrong password must leave the screen open and store no user; the awaited toast is the
        // text the server answers for a bad login.
        NormalLoginActivity wrong = passwordLogin("demo", "nope");
        awaitToast("用户名或密码错误");
        assertFalse(wrong.isFinishing());
        assertNull(loggedIn());

        // A second screen with the right password finishes once the login is stored; the stored ak
        // is then looked up on the server side to prove it belongs to data_id 1001.
        NormalLoginActivity a = passwordLogin("demo", "demo123");
        await(a::isFinishing);
        assertEquals("demo", loggedIn().getAccount());
        assertEquals(1001, Accounts.byAk(loggedIn().getAk()).getIntValue("data_id"));
    }

    /** 我的 while signed out opens code login; once signed in, 我的 shows the user and opens the subscriptions. */
    @Test
    public void codeLoginFromMeAsksForThePhoneFirst_thenMeShowsTheUser() throws Exception {
        MainActivity main = Screens.open(MainActivity.class);
        click(main, R.id.btn_me);
        // Tapping 我的 with no stored user starts CodeLoginActivity; nextStarted takes that intent
        // and it is replayed to open the code screen as started.
        CodeLoginActivity a = Screens.open(CodeLoginActivity.class, nextStarted(main));
        // Asking for a code with an empty phone field only toasts, and no code is issued for the
        // number.
        click(a, R.id.tv_activity_login_phone_get_code);
        awaitToast("请输入手机号");
        assertNull(Accounts.codes.get("13800000000"));

        type(a, R.id.et_activity_login_phone_account, "13800000000");
        click(a, R.id.tv_activity_login_phone_get_code);
        // The code request answers off the main thread, so the test waits until Accounts holds a
        // code for the number and then types that code back.
        await(() -> Accounts.codes.containsKey("13800000000"));
        type(a, R.id.et_activity_login_phone_code, Accounts.codes.get("13800000000"));
        click(a, R.id.iv_activity_login_phone_agreement);
        click(a, R.id.tv_activity_login_phone_submit);
        await(a::isFinishing);
        // The code login for 13800000000 resolves to the demo account; tapping 我的 again shows the
        // PersonCenter fragment with that name, and its subscribe entry must pass the stored ak
        // on.
        click(main, R.id.btn_me);
        View me = main.getSupportFragmentManager().findFragmentByTag("PersonCenter").getView();
        assertEquals("demo", ((TextView) me.findViewById(R.id.tv_person_center_user_name)).getText().toString());
        me.findViewById(R.id.ll_person_center_subscribe).performClick();
        assertEquals(loggedIn().getAk(), nextStarted(main).getStringExtra("ak"));
    }

    @Test
    public void registerThenLogIn() throws Exception {
        RegisterActivity r = Screens.open(RegisterActivity.class);
        type(r, R.id.et_activity_register_phone, "13700000001");
        click(r, R.id.tv_activity_register_get_code);
        await(() -> Accounts.codes.containsKey("13700000001"));
        type(r, R.id.et_activity_register_code, Accounts.codes.get("13700000001"));
        // Both pickers are accepted with their initial choice, so the area field shows the
        // picker's default 北京市北京市.
        click(r, R.id.et_activity_register_industry);
        clickInDialog("确定");
        click(r, R.id.et_activity_register_area);
        clickInDialog("确定");
        assertEquals("北京市北京市", ((android.widget.EditText) r.findViewById(R.id.et_activity_register_area)).getText().toString());
        type(r, R.id.et_activity_register_pwd, "secret1");
        type(r, R.id.et_activity_register_confirm_pwd, "secret1");
        click(r, R.id.iv_activity_register_agreement);
        click(r, R.id.tv_activity_register_submit);
        awaitToast("注册成功");

        // The new account's name is "a" followed by the phone, the same form Screens.register
        // builds, and it logs in with the chosen password.
        await(passwordLogin("a13700000001", "secret1")::isFinishing);
        assertEquals("a13700000001", loggedIn().getAccount());
    }

    @Test
    public void resetPasswordThenEnterpriseLoginWithTheNewOne() throws Exception {
        // The password is reset by code on 13900000000, and the reset screen must finish before
        // the enterprise login is tried.
        ResetPasswordActivity r = Screens.open(ResetPasswordActivity.class);
        type(r, R.id.et_activity_reset_pwd_phone, "13900000000");
        click(r, R.id.tv_activity_reset_pwd_get_code);
        await(() -> Accounts.codes.containsKey("13900000000"));
        type(r, R.id.et_activity_reset_pwd_code, Accounts.codes.get("13900000000"));
        type(r, R.id.et_activity_reset_pwd_pwd, "fresh99");
        type(r, R.id.et_activity_reset_pwd_confirm_pwd, "fresh99");
        click(r, R.id.tv_activity_reset_pwd_submit);
        await(r::isFinishing);

        // Logging in as ent_admin with the new password shows the reset applied to that account;
        // the stored user then resolves to the seeded enterprise name.
        EntLoginActivity e = Screens.open(EntLoginActivity.class);
        type(e, R.id.et_activity_login_ent_account, "ent_admin");
        type(e, R.id.et_activity_login_ent_pwd, "fresh99");
        click(e, R.id.iv_activity_login_ent_agreement);
        click(e, R.id.tv_activity_login_ent_submit);
        await(e::isFinishing);
        assertEquals("演示测绘有限公司", UserManager.getInstance().getEntInfo(loggedIn()).getEntName());
        // the server outlives this test: the seeded password back for the start-chain test
        Accounts.byAk(loggedIn().getAk()).put("password", ToolUtils.stringMD5("demo123"));
    }

    /** Sign-in from 我的 and the code screen's one-key button (phone permission given) fall back to code login. */
    @Test
    public void oneKeyLoginFallsBackToCodeLogin() {
        MainActivity main = Screens.open(MainActivity.class);
        click(main, R.id.btn_me);
        // Tapping 我的 while signed out starts code login for a result, with request code 1004.
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1004, login.requestCode);
        // READ_PHONE_STATE is granted before the code screen opens, so the one-key tap runs with
        // the permission present.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        CodeLoginActivity a = Screens.open(CodeLoginActivity.class, login.intent);
        click(a, R.id.tv_activity_login_phone_one_key);
        // Robolectric does not pass results between screens, so the code screen's result is handed
        // to MainActivity by hand; MainActivity must then start code login again with 1004.
        shadowOf(main).receiveResult(login.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CodeLoginActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(1004, next.requestCode);
    }

    /** WeChat hands its auth code to WXEntryActivity, which passes it on as event 1006. */
    private static void wechatAnswers(String code) {
        // Builds a successful SendAuth response carrying the given code and feeds it to a fresh
        // WXEntryActivity's onResp, in place of the WeChat SDK's callback.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Screens.open(WXEntryActivity.class).onResp(resp);
    }

    @Test
    public void wechatNeedsTheApp_anUnboundCodeBindsAPhoneThenLogsIn() throws Exception {
        CodeLoginActivity a = Screens.open(CodeLoginActivity.class);
        click(a, R.id.iv_activity_login_phone_agreement);
        // With no WeChat app present, the WeChat button only toasts.
        click(a, R.id.iv_activity_login_phone_wechat);
        awaitToast("当前不支持微信登录,请检查微信环境");

        // wx-code-1 maps to union-1, which no account is bound to, so the code screen must start
        // the phone-binding screen carrying the union id.
        Accounts.wechatCodes.put("wx-code-1", "union-1");
        wechatAnswers("wx-code-1");
        // The start follows a request answered on another thread, so the test waits until an
        // intent is queued before taking it.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent bind = nextStarted(a);
        assertEquals("union-1", bind.getStringExtra("vx_unionid"));

        WXRegisterActivity w = Screens.open(WXRegisterActivity.class, bind);
        type(w, R.id.et_activity_wx_register_phone, "13600000002");
        click(w, R.id.tv_activity_wx_register_get_code);
        await(() -> Accounts.codes.containsKey("13600000002"));
        type(w, R.id.et_activity_wx_register_code, Accounts.codes.get("13600000002"));
        click(w, R.id.tv_activity_wx_register_submit);
        await(w::isFinishing);
        // The binding screen finishes with result code 3 once the phone is bound.
        assertEquals(3, shadowOf(w).getResultCode());

        // A second code for the same union id now reaches the bound phone's account, so the code
        // screen logs in as a13600000002 and finishes.
        Accounts.wechatCodes.put("wx-code-2", "union-1");
        wechatAnswers("wx-code-2");
        await(a::isFinishing);
        assertEquals("a13600000002", loggedIn().getAccount());
        assertTrue(loggedIn().getAk().length() > 0);
    }
}
