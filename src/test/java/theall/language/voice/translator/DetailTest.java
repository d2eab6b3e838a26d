/*
 * Runs RecentDetailActivity and TranslationActivity under Robolectric with the extras built by
 * open, then checks what each screen shows, saves, speaks, copies and shares. The two screens
 * differ mainly in what they do when "addrecent" is absent: the recent screen saves by default and
 * the translation screen does not. saved counts the stored rows through a fresh
 * TranslationDatabase. Network state and the translator address are switched per test, covering
 * online, offline and failing fetches.
 */
package theall.language.voice.translator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import standin.Host;
import theall.language.voice.translator.activity.RecentDetailActivity;
import theall.language.voice.translator.activity.TranslationActivity;
import theall.language.voice.translator.database.TranslationDatabase;
import theall.language.voice.translator.network.GoogleTranslator;
import theall.language.voice.translator.util.AppPreferences;

/**
 * RecentDetailActivity and TranslationActivity, the same screen under two names.
 */
public class DetailTest extends TranslatorTestBase {

    @Before
    public void prepareHistory() {
        // Runs before every test, so each screen starts with a prepared database to read from and
        // write to.
        new TranslationDatabase(context).prepareDatabase();
    }

    /**
     * A null addRecent leaves the extra out entirely, which tests each screen's default. true or
     * false sets the extra explicitly.
     */
    private <T extends Activity> T open(Class<T> screen, Boolean addRecent) {
        Intent intent = new Intent(context, screen)
                .putExtra("word", "good evening")
                .putExtra("translation", "saved translation")
                .putExtra("lang_from", "en")
                .putExtra("lang_to", "fr");
        if (addRecent != null) {
            intent.putExtra("addrecent", addRecent);
        }
        return Host.launch(screen, intent);
    }

    private int saved() {
        return new TranslationDatabase(context).getRecentEntries().size();
    }

    @Test
    public void onlineTheWordIsTranslatedAgainAndAddrecentDecidesWhetherItIsSaved() {
        // The extras carry "saved translation", but online the word is fetched again and shows
        // "bon soir". With no addrecent extra this screen saves the entry, giving 1.
        RecentDetailActivity recent = open(RecentDetailActivity.class, null);
        assertEquals("good evening", text(recent, R.id.edit_text_top));
        assertEquals("bon soir", text(recent, R.id.text_view_bottom));
        assertEquals("English", text(recent, R.id.label_top));
        assertEquals("French", text(recent, R.id.label_bottom));
        assertEquals("saved unless addrecent says no", 1, saved());
        // An explicit false stops the save, so the count stays at 1.
        open(RecentDetailActivity.class, false);
        assertEquals(1, saved());

        // TranslationActivity does not save by default, so the count stays at 1. An explicit true
        // adds one row, giving 2.
        TranslationActivity translation = open(TranslationActivity.class, null);
        assertEquals("bon soir", text(translation, R.id.text_view_bottom));
        assertEquals("not saved unless addrecent says so", 1, saved());
        open(TranslationActivity.class, true);
        assertEquals(2, saved());
    }

    @Test
    public void offlineBothShowTheGivenTranslationAndSaveNothing() {
        // Offline, both screens keep the translation from the extras and nothing is saved, even
        // with addrecent true. Saving therefore only happens after a successful fetch.
        goOffline();
        assertEquals("saved translation", text(open(RecentDetailActivity.class, true), R.id.text_view_bottom));
        assertEquals("saved translation", text(open(TranslationActivity.class, true), R.id.text_view_bottom));
        assertEquals(0, saved());
    }

    @Test
    public void aFailedFetchKeepsTheGivenTranslationAndSavesNothing() {
        // Pointing the translator at a path that fails makes the fetch error out. It ends the same
        // way as offline: the given text stays and nothing is saved.
        GoogleTranslator.serviceAddress = server.address() + "down/";
        assertEquals("saved translation", text(open(RecentDetailActivity.class, true), R.id.text_view_bottom));
        assertEquals("saved translation", text(open(TranslationActivity.class, true), R.id.text_view_bottom));
        assertEquals(0, saved());
    }

    @Test
    public void turningTheScreenWhileFetchingLeavesNoDialogOnTheClosedOne() {
        for (Class<? extends Activity> screen : Arrays.asList(RecentDetailActivity.class, TranslationActivity.class)) {
            // The latch holds back the background fetch so that turnWhileWaiting can turn the
            // screen while the fetch is still running.
            CountDownLatch held = holdBackgroundTasks();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, new Intent(context, screen)
                    .putExtra("word", "good evening").putExtra("lang_from", "en").putExtra("lang_to", "fr")).setup();
            turnWhileWaiting(controller, held);
            assertEquals("bon soir", text(controller.get(), R.id.text_view_bottom));
        }
    }

    /**
     * Leaves the screen and comes back first, as a user who glances at a notification does.
     */
    private void speakTopBottomTop(Activity screen, String top, String bottom) {
        // The screen is paused and resumed before speaking, so both TextToSpeech engines must
        // still work after the round trip.
        Host.pause(screen);
        Host.resume(screen);
        screen.findViewById(R.id.speaker_top).performClick();
        screen.findViewById(R.id.speaker_bottom).performClick();
        screen.findViewById(R.id.speaker_top).performClick();
        // Top is clicked twice and bottom once, so two words on the top engine and one on the
        // bottom engine show that each side speaks through its own engine, read back by field
        // name.
        assertEquals(Arrays.asList("good evening", "good evening"), shadowOf((TextToSpeech) ReflectionHelpers.getField(screen, top)).getSpokenTextList());
        assertEquals(Arrays.asList("bon soir"), shadowOf((TextToSpeech) ReflectionHelpers.getField(screen, bottom)).getSpokenTextList());
    }

    @Test
    public void speakingOneSideThenTheOtherSpeaksBothAfterLeavingTheScreen() {
        // The two screens name their engine fields differently, which is why the field names are
        // passed in.
        speakTopBottomTop(open(RecentDetailActivity.class, false), "topTts", "bottomTts");
        speakTopBottomTop(open(TranslationActivity.class, false), "ttsTop", "ttsBottom");
    }

    @Test
    public void aSpeakOutBroadcastSpeaksTheTranslation() {
        TranslationActivity translation = open(TranslationActivity.class, false);
        // The "speak_out" broadcast makes TranslationActivity speak the bottom text on ttsBottom.
        // settle lets the receiver run before the check.
        context.sendBroadcast(new Intent("speak_out"));
        Host.settle();
        assertEquals("bon soir", shadowOf((TextToSpeech) ReflectionHelpers.getField(translation, "ttsBottom")).getLastSpokenText());
    }

    @Test
    public void bannersGoThroughTheConfiguredAdNetworkAndStayEmpty() {
        AppPreferences preferences = new AppPreferences(context);
        preferences.setBannerAd("banner-unit");
        preferences.setFbBanner("fb-banner");
        // Ad type "1" puts the com.google.android.gms.ads AdView into both banner slots. "0" puts
        // the com.facebook.ads AdView there. An empty type adds nothing, so the slot has no
        // children.
        preferences.setDisplayAdType("1");
        RecentDetailActivity google = open(RecentDetailActivity.class, false);
        assertEquals(com.google.android.gms.ads.AdView.class, ((ViewGroup) google.findViewById(R.id.dettop)).getChildAt(0).getClass());
        assertEquals(com.google.android.gms.ads.AdView.class, ((ViewGroup) google.findViewById(R.id.detbottom)).getChildAt(0).getClass());
        preferences.setDisplayAdType("0");
        RecentDetailActivity facebook = open(RecentDetailActivity.class, false);
        assertEquals(com.facebook.ads.AdView.class, ((ViewGroup) facebook.findViewById(R.id.dettop)).getChildAt(0).getClass());
        preferences.setDisplayAdType("");
        assertEquals(0, ((ViewGroup) open(RecentDetailActivity.class, false).findViewById(R.id.dettop)).getChildCount());
    }

    @Test
    public void copyAndShareUseBothTexts() {
        RecentDetailActivity recent = open(RecentDetailActivity.class, false);
        recent.findViewById(R.id.copy_bottom).performClick();
        assertEquals("bon soir", ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        recent.findViewById(R.id.share).performClick();
        // Share starts a chooser, and the text intent travels inside the chooser's EXTRA_INTENT.
        Intent send = shadowOf(recent).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is "Word:" and the word, a line break, "Translation:" and the
        // translation, a blank line, then a store link ending in the app's own package name.
        assertEquals("Word: good evening\nTranslation: bon soir\n\nhttps://play.google.com/store/apps/details?id="
                + context.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
