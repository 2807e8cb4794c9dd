package com.vallavia.swearth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.LocalBackend;

import com.talrirex.minenavi.map.MineMap;
import com.vallavia.swearth.activity.launch.LauncherActivity;
import com.vallavia.swearth.presenter.MapPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): the host's part only. Starts the stand-in backend, points the JVM at it,
 * launches the launcher activity and follows the start chain (skip the countdown, agree to the
 * privacy terms) to the map screen, printing what each screen shows.
 * Run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The backend is started before any activity is built, so the first screen's calls have
        // somewhere to go.
        LocalBackend.start();
        Activity screen = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        print(screen);
        // The loop ends when next() finds no newly started activity, or when a screen has neither
        // button.
        while ((screen = next()) != null) {
            print(screen);
            // The countdown's skip button is tried first, then the privacy screen's agree button.
            // Both are looked up only within the current screen.
            View go = screen.findViewById(R.id.to_start);
            if (go == null) {
                go = screen.findViewById(R.id.tv_privacy_agree);
            }
            if (go == null) {
                break;
            }
            // The cast throws ClassCastException unless the button is a TextView or a subclass of
            // it.
            System.out.println("  tap: " + ((TextView) go).getText());
            go.performClick();
        }
        // The map is null if the chain never reached the map screen.
        MineMap map = MapPresenter.getInstance().getMineMap();
        System.out.println(map == null ? "map not created" : "map created, viewport " + map.getViewport());
    }

    /** The activity the last screen started, once the main looper has run it. */
    private static Activity next() throws Exception {
        // 200 polls 50 ms apart give about 10 s before giving up and returning null.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so each start is built only
            // once.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                // The activity is built with the started intent so its extras arrive. The class
                // named in it must be loadable in the test.
                Activity a = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                        .setup().get();
                // Idles again so work posted during setup has run before the screen is printed.
                shadowOf(Looper.getMainLooper()).idle();
                return a;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void print(Activity a) {
        // A finishing screen is still printed, with a mark, since a screen may finish itself as it
        // starts the next.
        System.out.println("== " + a.getClass().getSimpleName() + (a.isFinishing() ? " (finished)" : ""));
        if (a.getWindow() != null) {
            printTexts(a.getWindow().getDecorView());
        }
    }

    private static void printTexts(View v) {
        // A hidden view's whole subtree is skipped, so only what would be on screen is printed.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views are left out.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
