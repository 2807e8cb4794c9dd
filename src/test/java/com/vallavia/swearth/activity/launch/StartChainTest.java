/*
 * Robolectric tests of the start chain from LauncherActivity through WelcomeActivity, privacy
 * consent and the version check with its update dialog, ending in MainActivity or an exit. Each
 * test starts LocalBackend with both version fields at 1 and an empty user table, then changes
 * those fields or the stored flags to choose a branch. nextStarted takes activities that are
 * started at once from the shadow application's queue, and awaitStarted takes those started after
 * background work. open checks the class and builds the screen with Screens. After each test any
 * security manager is dropped and Screens closes every screen.
 */
package com.vallavia.swearth.activity.launch;

import static com.vallavia.swearth.activity.account.Screens.awaitToast;
import static com.vallavia.swearth.activity.account.Screens.click;
import static com.vallavia.swearth.activity.account.Screens.loggedIn;
import static com.vallavia.swearth.activity.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import backend.Content;
import backend.LocalBackend;

import com.vallavia.swearth.R;
import com.vallavia.swearth.SignedIn;
import com.vallavia.swearth.activity.MainActivity;
import com.vallavia.swearth.activity.account.CodeLoginActivity;
import com.vallavia.swearth.activity.account.EntLoginActivity;
import com.vallavia.swearth.activity.account.NormalLoginActivity;
import com.vallavia.swearth.activity.account.Screens;
import com.vallavia.swearth.db.UserInfoDao;
import com.vallavia.swearth.db.model.UserInfo;
import com.vallavia.swearth.engine.UserManager;
import com.vallavia.swearth.launch.LaunchSpWrapper;
import com.vallavia.swearth.presenter.MapPresenter;
import com.vallavia.swearth.utils.Config;
import com.vallavia.swearth.utils.ShareUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start chain from the launcher, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @Before
    public void pointAtBackend() throws Exception {
        LocalBackend.start();
        // With both values at 1 the chain goes to the map without an update dialog; tests that
        // want the dialog raise versionIn to 2 or 3.
        Content.version.put("versionIn", 1);
        Content.version.put("minVersionCode", 1);
        // Emptying the user table keeps a login stored by an earlier test from changing where the
        // chain leads.
        new UserInfoDao(RuntimeEnvironment.getApplication()).deleteAll();
    }

    @After
    public void allowExit() {
        // This drops the manager that declinedUpdateBelowMinimumVersionEndsTheApp installs, which
        // turns every System.exit into an exception; left in place, it would make later exit calls
        // throw.
        System.setSecurityManager(null);
        Screens.closeAll();
    }

    private static Intent nextStarted() {
        // Each call removes the intent it returns from the queue and returns null when none is
        // left, so a second call does not see the same activity again.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper until something is started or the time is up. */
    private static Intent awaitStarted() throws InterruptedException {
        // Up to 200 rounds with a 50 ms sleep, about 10 seconds in all; the sleep gives background
        // threads time to post their results before the next idle.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = nextStarted();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // The null check comes first, so a missing start fails with the expected class name rather
        // than a NullPointerException on getComponent.
        assertNotNull("nothing started, expected " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Screens.open(cls, intent);
    }

    /** Launcher to the welcome screen, whose countdown is skipped. */
    private static WelcomeActivity launchAndSkip() {
        // setup drives the launcher through create, start and resume, and it starts
        // WelcomeActivity without waiting, so nextStarted finds it.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        WelcomeActivity welcome = open(WelcomeActivity.class, nextStarted());
        welcome.findViewById(R.id.to_start).performClick();
        return welcome;
    }

    private static String lastToast() {
        // The toast uses a custom view, so its text is read from the toast_text view rather than
        // from the toast itself.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text))
                .getText().toString();
    }

    private static void agreePrivacy() {
        // Sets the same ShareUtils flag that the consent screen's agree button writes, so the run
        // counts as a later one.
        ShareUtils.putBoolean(RuntimeEnvironment.getApplication(), Config.IS_Agree_Privacy, true);
    }

    /** After consent the first run goes on as a later one, so an enterprise login from 我的 keeps its enterprise. */
    @Test
    public void firstRunAsksForConsentThenGoesOnAsALaterRun() throws Exception {
        launchAndSkip();
        ShowPrivacyActivity privacy = open(ShowPrivacyActivity.class, nextStarted());
        privacy.findViewById(R.id.tv_privacy_agree).performClick();
        // Agreeing stores the flag in both ShareUtils and LaunchSpWrapper.
        assertTrue(ShareUtils.getBoolean(privacy, Config.IS_Agree_Privacy, false));
        assertTrue(LaunchSpWrapper.getInstance().getBoolean(Config.IS_Agree_Privacy, false));

        // After consent a new welcome screen is started and skipped again; MainActivity only
        // follows after background work, hence awaitStarted.
        open(WelcomeActivity.class, nextStarted()).findViewById(R.id.to_start).performClick();
        MainActivity main = open(MainActivity.class, awaitStarted());
        assertNotNull(MapPresenter.getInstance().getMineMap());
        // From Me, the login screens are passed in turn: code login, then normal login, then
        // enterprise login.
        click(main, R.id.btn_me);
        click(open(CodeLoginActivity.class, nextStarted()), R.id.iv_activity_login_phone_account);
        click(open(NormalLoginActivity.class, nextStarted()), R.id.iv_activity_login_normal_company);
        EntLoginActivity e = open(EntLoginActivity.class, nextStarted());
        type(e, R.id.et_activity_login_ent_account, "ent_admin");
        type(e, R.id.et_activity_login_ent_pwd, "demo123");
        // The agreement box is ticked before submitting, as the submit in this test expects.
        click(e, R.id.iv_activity_login_ent_agreement);
        click(e, R.id.tv_activity_login_ent_submit);
        awaitToast("登录成功！");
        // The enterprise name comes from the backend for the account that has just logged in.
        assertEquals("演示测绘有限公司", UserManager.getInstance().getEntInfo(loggedIn()).getEntName());
    }

    @Test
    public void declinedConsentLeaves() {
        launchAndSkip();
        ShowPrivacyActivity privacy = open(ShowPrivacyActivity.class, nextStarted());
        privacy.findViewById(R.id.tv_privacy_disagree).performClick();

        // Declining finishes the consent screen and starts nothing after it.
        assertTrue(privacy.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void laterRunGoesStraightToTheMap() throws Exception {
        agreePrivacy();
        launchAndSkip();
        open(MainActivity.class, awaitStarted());
    }

    @Test
    public void userWhoseAkIsRejectedIsLoggedOut() throws Exception {
        agreePrivacy();
        // The stored user is marked logged in with an ak the backend does not know, so the check
        // during start rejects it.
        UserInfo user = new UserInfo();
        user.setDataId(7);
        user.setAk("no-such-ak");
        user.setLoginFlg(1);
        UserInfoDao dao = new UserInfoDao(RuntimeEnvironment.getApplication());
        dao.add(user);

        launchAndSkip();
        // The loop stops once the login row is gone or after about 10 seconds; the extra idle then
        // shows the toast posted with the logout.
        for (int i = 0; i < 200 && dao.queryLoginUserInfo() != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(dao.queryLoginUserInfo());
        assertEquals("长时间未登录，请重新登录。", lastToast());
    }

    /** The update dialog of this welcome screen, once the version check has answered. */
    private static DialogFragment updateDialog(WelcomeActivity welcome) throws InterruptedException {
        // A one-element array lets the lambda hand back the fragment it finds, since a lambda can
        // only capture effectively final locals.
        DialogFragment[] dialog = new DialogFragment[1];
        // SignedIn.waitFor is given a condition that looks up the fragment tagged "Update Apk" and
        // keeps it when found.
        SignedIn.waitFor("the update dialog", () -> (dialog[0] = (DialogFragment) welcome.getFragmentManager().findFragmentByTag("Update Apk")) != null);
        return dialog[0];
    }

    @Test
    public void aSkippedVersionHidesOnlyItself() throws Exception {
        agreePrivacy();
        Content.version.put("versionIn", 2);
        // versionIn 2 brings up the dialog; its cancel button skips that version and the chain
        // goes on to MainActivity.
        updateDialog(launchAndSkip()).getView().findViewById(R.id.cancelBtn).performClick();
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
        // With versionIn 3 the dialog appears again, so skipping version 2 does not hide a later
        // one.
        Content.version.put("versionIn", 3);
        updateDialog(launchAndSkip());
    }

    @Test
    public void theUpdatePromptWaitsWhileTheAppIsAway() throws Exception {
        agreePrivacy();
        Content.version.put("versionIn", 2);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // The welcome screen is built through a controller, not Screens, so the test can take it
        // away and back; it is destroyed by hand at the end.
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class, nextStarted()).setup();
        welcome.get().findViewById(R.id.to_start).performClick();
        DialogFragment dialog = updateDialog(welcome.get());
        // While the screen goes away and comes back, the dialog stays open and nothing is started
        // until its cancel button is pressed.
        welcome.pause().stop().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted());
        dialog.getView().findViewById(R.id.cancelBtn).performClick();
        assertEquals(MainActivity.class.getName(), awaitStarted().getComponent().getClassName());
        welcome.pause().stop().destroy();
    }

    @Test
    public void declinedUpdateBelowMinimumVersionEndsTheApp() throws Exception {
        agreePrivacy();
        Content.version.put("versionIn", 3);
        // Raising minVersionCode to 2 makes declining the update take the branch that ends the
        // app, checked below.
        Content.version.put("minVersionCode", 2);
        WelcomeActivity welcome = launchAndSkip();
        DialogFragment dialog = updateDialog(welcome);

        // This manager permits everything but exit, which throws with the status, so the app's
        // System.exit surfaces here instead of ending the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.getView().findViewById(R.id.cancelBtn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            fail("the app must end");
        } catch (SecurityException expected) {
            // The app exits with status 0, shows the version toast, finishes the welcome screen
            // and starts nothing.
            assertEquals("exit 0", expected.getMessage());
        }
        assertEquals("版本过低，请更新后使用。", lastToast());
        assertTrue(welcome.isFinishing());
        assertNull(nextStarted());
    }
}
