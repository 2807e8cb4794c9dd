/*
 * Joins the newest activity through PosterActivity, then opens ActiveListActivity for the same
 * account to see it listed. Both screens load over the network, so each step waits on
 * SignedIn.waitFor before it clicks or asserts.
 */
package com.vallavia.swearth.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.vallavia.swearth.ActiveListActivity;
import com.vallavia.swearth.R;
import com.vallavia.swearth.SignedIn;
import com.vallavia.swearth.adpter.MineActiveAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PosterActivityTest {

    @Rule
    public final SignedIn signedIn = new SignedIn();

    /** The latest activity's poster is shown; joining it lists it among the joined activities. */
    @Test
    public void joiningAnActivityListsIt() throws Exception {
        // The account key is read once so that the joined list can be opened for the same user who
        // joined.
        String ak = signedIn.ak();
        PosterActivity poster = Robolectric.buildActivity(PosterActivity.class).setup().get();
        RecyclerView pictures = poster.findViewById(R.id.recycler_view);
        // The confirm button is tapped only after the poster's pictures arrive, so the join
        // targets a loaded activity.
        SignedIn.waitFor("the poster", () -> pictures.getAdapter().getItemCount() > 0);

        poster.findViewById(R.id.btn_daily_select_confirm).performClick();
        // The poster screen closing is taken as the sign that the join went through.
        SignedIn.waitFor("the join", poster::isFinishing);

        ActiveListActivity joined = Robolectric.buildActivity(ActiveListActivity.class, new Intent().putExtra("ak", ak)).setup().get();
        MineActiveAdapter adapter = (MineActiveAdapter) ((RecyclerView) joined.findViewById(R.id.rv_active_list)).getAdapter();
        SignedIn.waitFor("the joined list", () -> adapter.getData().size() > 0);
        // The first entry of the joined list must be the activity just joined, and its join time
        // must be non-empty.
        assertEquals("家乡影像征集", adapter.getData().get(0).getActivityName());
        assertTrue(adapter.getData().get(0).getJoinTime().length() > 0);
    }
}
