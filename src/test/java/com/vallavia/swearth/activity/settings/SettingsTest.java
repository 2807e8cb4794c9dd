/*
 * Robolectric tests of SettingActivity and the screens and dialogs it opens. Screens starts the
 * app before each test and closes every screen after it. The user helper registers and logs in an
 * account through Screens, then stores a phone number on it through UserManager. Tests click
 * views, read started intents and results through Robolectric shadows, and check the backend's
 * Accounts, stored preferences and the cache folder.
 */
package com.vallavia.swearth.activity.settings;

import static android.app.Activity.RESULT_OK;
import static com.vallavia.swearth.activity.account.Screens.await;
import static com.vallavia.swearth.activity.account.Screens.awaitToast;
import static com.vallavia.swearth.activity.account.Screens.click;
import static com.vallavia.swearth.activity.account.Screens.loggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.vallavia.swearth.R;
import com.vallavia.swearth.activity.LogOffActivity;
import com.vallavia.swearth.activity.ScreenSettingActivity;
import com.vallavia.swearth.activity.account.Screens;
import com.vallavia.swearth.db.model.UserInfo;
import com.vallavia.swearth.dialog.HintDialog;
import com.vallavia.swearth.engine.UserManager;
import com.vallavia.swearth.utils.ShareUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Accounts;

/** Settings: log off, logout, clearing the cache and the display switches. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Screens.start();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** A logged-in user whose phone the Me screen has stored. */
    private static UserInfo user(String phone) {
        Screens.register(phone, "pw1234");
        // The account logs in under the phone with "a" in front; the phone is then set on the
        // returned user and stored through UserManager.
        UserInfo u = Screens.logIn("a" + phone, "pw1234");
        u.setPhone(phone);
        UserManager.getInstance().updateUserInfo(u);
        return u;
    }

    @Test
    public void logOffTakesTwoTapsThenRemovesTheAccountAndLogsOut() throws Exception {
        UserInfo u = user("13400000021");
        SettingActivity s = Screens.open(SettingActivity.class);
        click(s, R.id.ll_log_off);
        // Log off is started for a result, with request code 9001.
        ShadowActivity.IntentForResult logOff = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(9001, logOff.requestCode);

        LogOffActivity l = Screens.open(LogOffActivity.class, logOff.intent);
        // The phone is shown with its middle four digits hidden: 13400000021 keeps 134 and 0021,
        // which gives 134****0021.
        assertEquals("134****0021", ((TextView) l.findViewById(R.id.tv_phone)).getText().toString());
        // The first tap leaves the account in the backend; only the second removes it.
        click(l, R.id.tv_log_off);
        assertNotNull(Accounts.byAk(u.getAk()));
        click(l, R.id.tv_log_off);
        // Removal finishes the screen after background work, so the test waits for isFinishing
        // before checking the result and the account.
        await(l::isFinishing);
        assertEquals(RESULT_OK, shadowOf(l).getResultCode());
        assertNull(Accounts.byAk(u.getAk()));

        // Passing RESULT_OK back to settings makes it finish and log the user out.
        shadowOf(s).receiveResult(logOff.intent, RESULT_OK, null);
        assertTrue(s.isFinishing());
        assertNull(loggedIn());
    }

    @Test
    public void logOffWithoutAUserSaysSoAndOpensNothing() throws Exception {
        SettingActivity s = Screens.open(SettingActivity.class);
        // With no user logged in, settings shows a toast and starts nothing for a result.
        click(s, R.id.ll_log_off);
        awaitToast("用户信息异常");
        assertNull(shadowOf(s).getNextStartedActivityForResult());
    }

    @Test
    public void logoutAsksFirstThenForgetsTheUser() {
        user("13400000022");
        SettingActivity s = Screens.open(SettingActivity.class);
        // The exit button opens a confirmation dialog; only its sure button finishes settings with
        // RESULT_OK and forgets the user.
        click(s, R.id.tv_exit);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(s.isFinishing());
        assertEquals(RESULT_OK, shadowOf(s).getResultCode());
        assertNull(loggedIn());
    }

    @Test
    public void clearCacheEmptiesTheCacheFolder() throws Exception {
        // A 2048-byte file is shown as 2.00KB, since 2048 / 1024 = 2.00.
        File cached = new File(app.getCacheDir(), "tile.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SettingActivity s = Screens.open(SettingActivity.class);
        TextView size = s.findViewById(R.id.tv_cache);
        assertEquals("2.00KB", size.getText().toString());

        // ll_city clears the cache. Three seconds of looper time run the delayed clearing, after
        // which the file is gone and the size reads 0K.
        click(s, R.id.ll_city);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        awaitToast("清除完成");
        assertFalse(cached.exists());
        assertEquals("0K", size.getText().toString());
    }

    @Test
    public void displaySwitchesAreOpenedFromSettingsAndKept() {
        SettingActivity s = Screens.open(SettingActivity.class);
        // ll_account_safe opens the display switches screen.
        click(s, R.id.ll_account_safe);
        ScreenSettingActivity d = Screens.open(ScreenSettingActivity.class, shadowOf(s).getNextStartedActivity());
        ((CompoundButton) d.findViewById(R.id.sw_btn1)).setChecked(true);
        // Turning the switch on stores angle_setting as true at once, and a newly opened screen
        // shows the switch checked.
        assertTrue(ShareUtils.getBoolean(app, "angle_setting", false));
        assertTrue(((CompoundButton) Screens.open(ScreenSettingActivity.class).findViewById(R.id.sw_btn1)).isChecked());
    }

    /** The question's answer is given once, by its buttons, and not by the screen going away and back. */
    @Test
    public void aQuestionIsAnsweredOnlyByItsButtons() {
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
        List<String> answers = new ArrayList<>();
        HintDialog question = new HintDialog();
        question.setiHintDialogListener(new HintDialog.IHintDialogListener() {
            @Override
            public void onConfirm() {
                answers.add("confirm");
            }

            @Override
            public void onCancel() {
                answers.add("cancel");
            }
        });
        question.show(c.get().getFragmentManager(), "question");
        shadowOf(Looper.getMainLooper()).idle();
        // Taking the screen away and back while the dialog shows calls neither listener method;
        // the cancel button then adds exactly one answer.
        c.pause().stop().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answers.isEmpty());
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("cancel"), answers);
    }
}
