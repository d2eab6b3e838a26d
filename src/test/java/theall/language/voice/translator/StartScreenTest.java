/*
 * Drives the start screen as reached through the splash and its config fetch. It checks the
 * three-column grid of configured apps with their logos, the store links opened by tiles and the
 * rate menu, and their web fallback when no store app resolves. It also checks the share chooser,
 * that Start opens the translate screen on both ad settings, and that back opens the more-apps
 * screen.
 */
package theall.language.voice.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.Host;
import theall.language.voice.translator.activity.MainActivity;
import theall.language.voice.translator.activity.MoreAppActivity;
import theall.language.voice.translator.activity.StartActivity;
import theall.language.voice.translator.util.AppPreferences;

public class StartScreenTest extends TranslatorTestBase {

    @Test
    public void gridShowsTheConfiguredAppsInThreeColumnsWithTheirLogos() throws Exception {
        RecyclerView grid = startScreen().findViewById(R.id.moreapprec);
        assertEquals(3, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("Unit Converter", ((TextView) grid.getChildAt(1).findViewById(R.id.adstitle)).getText());
        ImageView served = grid.getChildAt(0).findViewById(R.id.imgmore);
        // Picasso loads the logo off the main thread and delivers it through the main looper, so
        // this allows up to 100 rounds of 50 ms, settling the looper each time.
        for (int i = 0; i < 100 && served.getDrawable() == null; i++) {
            Thread.sleep(50);
            Host.settle();
        }
        assertNotNull("the served logo shows", served.getDrawable());
        // The third tile's logo can't be loaded, and nothing else is put in its place.
        assertNull("a logo that can't be had leaves the tile blank",
                ((ImageView) grid.getChildAt(2).findViewById(R.id.imgmore)).getDrawable());
    }

    @Test
    public void tileTapOpensThatAppsLink() {
        StartActivity start = startScreen();
        tapTile(start.findViewById(R.id.moreapprec), 1);
        Intent view = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=example.unit.converter", view.getDataString());
    }

    @Test
    public void tileFallsBackToTheWebStoreWithoutAStoreApp() {
        StartActivity start = startScreen();
        // With checkActivities on, startActivity throws ActivityNotFoundException for an intent
        // that no registered activity resolves, so the market: link fails and the app must try the
        // web link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=example.unit.converter"));
        // Registers an activity for the web link only, so only the fallback intent gets through
        // and is recorded.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());

        tapTile(start.findViewById(R.id.moreapprec), 1);
        // Only the data URI is compared, not the action or the flags.
        assertEquals(web.getData(), shadowOf(start).getNextStartedActivity().getData());
    }

    @Test
    public void startOpensTheTranslateScreenWithNoInterstitialLoaded() {
        StartActivity start = startScreen();
        start.findViewById(R.id.start_button).performClick();
        // follow casts the next started activity to MainActivity, so another screen there fails
        // the test.
        follow(start, MainActivity.class);
    }

    @Test
    public void startAlsoFallsThroughOnTheFacebookAdPath() {
        AppPreferences preferences = new AppPreferences(context);
        // Per the test's name, these settings take the Facebook ad path. The Facebook SDK classes
        // here never load an ad, so Start must still go on to the translate screen.
        preferences.setDisplayAdType("0");
        preferences.setFbInterstitial("fb-interstitial");
        preferences.setFbNative("fb-native");
        StartActivity start = launch(StartActivity.class);
        start.findViewById(R.id.start_button).performClick();
        follow(start, MainActivity.class);
    }

    @Test
    public void rateFallsBackToTheWebStoreWithoutAStoreApp() {
        StartActivity start = startScreen();
        // As in the tile test, only the web link resolves; here its id is this app's own package.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());

        shadowOf(start).clickMenuItem(R.id.action_rate);
        assertEquals(web.getData(), shadowOf(start).getNextStartedActivity().getData());
    }

    @Test
    public void shareSendsTheStoreLinkThroughAChooser() {
        StartActivity start = startScreen();
        shadowOf(start).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent rides inside the chooser as EXTRA_INTENT; only the end of its text, the
        // details link for this package, is checked.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + context.getPackageName()));
    }

    @Test
    public void backOpensTheMoreAppsScreenAndClosesTheStartScreen() {
        StartActivity start = startScreen();
        start.onBackPressed();
        // Back both finishes the start screen and starts MoreAppActivity, which follow then
        // launches.
        assertTrue(start.isFinishing());
        follow(start, MoreAppActivity.class);
    }
}
