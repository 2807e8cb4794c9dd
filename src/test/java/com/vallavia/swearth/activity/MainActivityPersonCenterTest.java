/*
 * Checks the map screen's two bottom buttons in a Robolectric-built MainActivity for a signed-in
 * user. The Me button toggles a fragment tagged "PersonCenter" on and off, and the message button
 * starts MySubActivity for a result.
 */
package com.vallavia.swearth.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vallavia.swearth.SignedIn;
import com.vallavia.swearth.R;
import com.vallavia.swearth.fragment.PersonCenterFragment;
import com.vallavia.swearth.message.MySubActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityPersonCenterTest {

    @Rule
    public final SignedIn signedIn = new SignedIn();

    /** "我的" shows the Me screen over the map and hides it again; "消息" opens the message centre. */
    @Test
    public void meAndMessageButtons() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.btn_me).performClick();
        // Fragment transactions run later on the main looper, so the looper is drained before the
        // fragment manager is asked for the tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("PersonCenter") instanceof PersonCenterFragment);
        // A second click on the same button must remove the fragment, so the same idle step comes
        // before the null check.
        main.findViewById(R.id.btn_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("PersonCenter"));

        main.findViewById(R.id.btn_message).performClick();
        // No idle is needed here because the shadow records the started intent at once, and this
        // passes only if the button uses startActivityForResult.
        assertEquals(MySubActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
