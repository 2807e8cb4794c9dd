/*
 * Drives the account safety, email, phone and password screens through the Screens helpers against
 * the in-process backend.Accounts server. Each test registers and logs in a fresh user, opens one
 * screen, types and clicks, and waits for a toast or for the screen to finish. It then checks the
 * change through Accounts.byAk or by logging in again. Screens.start must run before each test and
 * Screens.closeAll after it.
 */
package com.vallavia.swearth.activity.account;

import static com.vallavia.swearth.activity.account.Screens.await;
import static com.vallavia.swearth.activity.account.Screens.awaitToast;
import static com.vallavia.swearth.activity.account.Screens.click;
import static com.vallavia.swearth.activity.account.Screens.clickInDialog;
import static com.vallavia.swearth.activity.account.Screens.type;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.vallavia.swearth.R;
import com.vallavia.swearth.db.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Accounts;

/** The account safety screen and the phone, email and password screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class AccountProfileTest {

    @Before
    public void setUp() throws Exception {
        Screens.start();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /**
     * The login name is the phone number prefixed with "a", so 13500000011 logs in as
     * a13500000011. Each test passes its own number, so no two tests register the same phone.
     */
    private static UserInfo newUser(String phone) {
        Screens.register(phone, "pw1234");
        return Screens.logIn("a" + phone, "pw1234");
    }

    private static JSONObject onServer(UserInfo u) {
        return Accounts.byAk(u.getAk());
    }

    @Test
    public void accountSafetyShowsTheProfileAndSavesThePickedIndustry() throws Exception {
        UserInfo u = newUser("13500000011");
        AccountSafeActivity a = Screens.open(AccountSafeActivity.class);
        TextView phone = a.findViewById(R.id.tv_activity_person_info_phone);
        // contentEquals compares the CharSequence directly. The wait lets the profile load before
        // the password row is checked.
        await(() -> "13500000011".contentEquals(phone.getText()));
        assertEquals("已设置", ((TextView) a.findViewById(R.id.tv_activity_person_info_password)).getText().toString());

        click(a, R.id.ll_activity_person_info_industry);
        // The dialog is confirmed without choosing an item, so the preselected choice is saved.
        // The test expects the server to store it as 农业.
        clickInDialog("确定");
        awaitToast("修改成功");
        assertEquals("农业", onServer(u).getString("business"));
    }

    @Test
    public void changeEmailWithTheIssuedCode() throws Exception {
        UserInfo u = newUser("13500000012");
        SetEmailActivity a = Screens.open(SetEmailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SetEmailActivity.class).putExtra("holderStr", ""));
        type(a, R.id.et_activity_set_email_account, "me@example.com");
        click(a, R.id.tv_activity_set_email_code);
        // The backend records each issued code in Accounts.codes, keyed by the address it was sent
        // to, and the test reads the code from there.
        await(() -> Accounts.codes.containsKey("me@example.com"));
        type(a, R.id.et_activity_set_email_code, Accounts.codes.get("me@example.com"));
        click(a, R.id.tv_activity_set_email_submit);
        await(a::isFinishing);
        assertEquals("me@example.com", onServer(u).getString("email"));
    }

    @Test
    public void changePhoneWithTheIssuedCode() throws Exception {
        UserInfo u = newUser("13500000013");
        SetPhoneActivity a = Screens.open(SetPhoneActivity.class);
        type(a, R.id.et_activity_set_phone_phone, "13500000014");
        click(a, R.id.tv_activity_set_phone_code);
        // The code is keyed by the new number 13500000014, not the old one.
        await(() -> Accounts.codes.containsKey("13500000014"));
        type(a, R.id.et_activity_set_phone_code, Accounts.codes.get("13500000014"));
        click(a, R.id.tv_activity_set_phone_submit);
        await(a::isFinishing);
        assertEquals("13500000014", onServer(u).getString("cellphone"));
    }

    @Test
    public void changePasswordNeedsMatchingConfirmation_thenTheNewOneLogsIn() throws Exception {
        newUser("13500000015");
        SetPasswordActivity a = Screens.open(SetPasswordActivity.class);
        type(a, R.id.et_activity_set_pwd_old_pwd, "pw1234");
        type(a, R.id.et_activity_set_pwd_new_pwd, "pw5678");
        type(a, R.id.et_activity_set_pwd_confirm_pwd, "pw0000");
        click(a, R.id.tv_activity_set_pwd_submit);
        // A mismatch only shows a toast and leaves the screen open, so the same instance is reused
        // for the second try.
        awaitToast("新密码与确认密码不一致");

        type(a, R.id.et_activity_set_pwd_confirm_pwd, "pw5678");
        click(a, R.id.tv_activity_set_pwd_submit);
        await(a::isFinishing);
        // The locally stored user must hold the new password, and logging in with it again checks
        // that the server took it too.
        assertEquals("pw5678", Screens.loggedIn().getPassword());
        Screens.logIn("a13500000015", "pw5678");
    }
}
