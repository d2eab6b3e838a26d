/*
 * Checks the more-apps screen in two ways. Reached by pressing back on the start screen after the
 * splash's config fetch, it lists three apps, a tap opens one's store link and back finishes it.
 * Launched on its own, its grid is empty.
 */
package theall.language.voice.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;

import theall.language.voice.translator.activity.MoreAppActivity;
import theall.language.voice.translator.activity.StartActivity;

public class MoreAppTest extends TranslatorTestBase {

    @Test
    public void exitScreenShowsTheStoredAppsOpensALinkAndBackClosesIt() {
        StartActivity start = startScreen();
        start.onBackPressed();
        MoreAppActivity moreApps = follow(start, MoreAppActivity.class);

        RecyclerView grid = moreApps.findViewById(R.id.moreapprec);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("Photo Frames", ((TextView) grid.getChildAt(2).findViewById(R.id.adstitle)).getText());
        tapTile(grid, 0);
        // Tile 0 is the first configured app. Its market: link is recorded as started, since
        // Robolectric does not check that some activity resolves it unless checkActivities is
        // turned on.
        assertEquals("market://details?id=example.daily.notes", shadowOf(moreApps).getNextStartedActivity().getDataString());

        moreApps.onBackPressed();
        assertTrue(moreApps.isFinishing());
    }

    @Test
    public void withNoStoredConfigTheGridIsEmpty() {
        // Launched directly, the screen skips the splash and its config fetch, so it has no apps
        // to list.
        RecyclerView grid = launch(MoreAppActivity.class).findViewById(R.id.moreapprec);
        assertEquals(0, grid.getAdapter().getItemCount());
    }
}
