/*
 * Drives the history list from the main screen. Each test translates words, opens AllHistory
 * through the recent button and checks the list, row clicks and clear against the database.
 * openHistory clicks recent on main and follows the activity that click starts. The last two tests
 * have no asserts of their own: they pass as long as openHistory still reaches AllHistory under
 * each ad setup.
 */
package theall.language.voice.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import standin.Host;
import theall.language.voice.translator.activity.AllHistory;
import theall.language.voice.translator.activity.MainActivity;
import theall.language.voice.translator.activity.RecentDetailActivity;
import theall.language.voice.translator.database.TranslationDatabase;
import theall.language.voice.translator.util.AppPreferences;

public class HistoryTest extends TranslatorTestBase {

    private AllHistory openHistory() {
        main.findViewById(R.id.recent).performClick();
        return follow(main, AllHistory.class);
    }

    private ListView list(AllHistory history) {
        return history.findViewById(R.id.history_list);
    }

    @Test
    public void translationsAreListedKeptAndOpenWithoutBeingSavedAgain() {
        mainScreen();
        translate("cat");
        translate("good dog");
        AllHistory history = openHistory();
        assertEquals(2, list(history).getAdapter().getCount());
        // Row 1 holds the second word translated, so the rows run in the order they were saved,
        // oldest first.
        assertEquals("good dog", ((TextView) list(history).getChildAt(1)).getText());
        history.finish();

        // Resuming main before reopening checks that the entries survive leaving the history
        // screen and coming back.
        Host.resume(main);
        history = openHistory();
        assertEquals("kept after leaving the screen", 2, list(history).getAdapter().getCount());
        shadowOf(list(history)).performItemClick(1);
        Intent opened = shadowOf(history).peekNextStartedActivity();
        assertEquals("bon chien", opened.getStringExtra("translation"));
        assertEquals("en", opened.getStringExtra("lang_from"));
        // The default passed here is true, so this fails unless the extra is present and set to
        // false.
        assertFalse(opened.getBooleanExtra("addrecent", true));

        RecentDetailActivity detail = follow(history, RecentDetailActivity.class);
        assertEquals("good dog", text(detail, R.id.edit_text_top));
        assertEquals("bon chien", text(detail, R.id.text_view_bottom));
        // Opening the detail screen from history leaves the count at 2, so the addrecent false
        // extra does stop a second save.
        assertEquals(2, new TranslationDatabase(context).getRecentEntries().size());
    }

    @Test
    public void clearEmptiesTheHistoryAndTheList() {
        mainScreen();
        translate("cat");
        AllHistory history = openHistory();
        history.findViewById(R.id.clear_history).performClick();
        // Both the adapter and the database drop to 0, so clear acts on the shown list and on the
        // stored rows together.
        assertEquals(0, list(history).getAdapter().getCount());
        assertEquals(0, new TranslationDatabase(context).getRecentEntries().size());
    }

    @Test
    public void anEmptyHistoryShowsAnEmptyList() {
        mainScreen();
        assertEquals(0, list(openHistory()).getAdapter().getCount());
    }

    @Test
    public void recentAlsoFallsThroughOnTheFacebookAdPath() {
        AppPreferences preferences = new AppPreferences(context);
        // Type "0" with its interstitial and banner ids set sends the recent click down the other
        // ad network's path.
        preferences.setDisplayAdType("0");
        preferences.setFbInterstitial("fb-interstitial");
        preferences.setFbBanner("fb-banner");
        main = launch(MainActivity.class);
        openHistory();
    }

    @Test
    public void recentOpensHistoryOnBothAdNetworksWhenTheScreenStartedOffline() {
        AppPreferences preferences = new AppPreferences(context);
        preferences.setFbInterstitial("fb-interstitial");
        preferences.setInterstitialId("interstitial-unit");
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        for (String network : new String[]{"0", "1"}) {
            preferences.setDisplayAdType(network);
            // For each network type, the main screen is created offline and the network is
            // restored before recent is clicked. The click therefore happens online on a screen
            // that started offline.
            goOffline();
            main = launch(MainActivity.class);
            shadowOf(connectivity).setActiveNetworkInfo(online);
            openHistory();
        }
    }
}
