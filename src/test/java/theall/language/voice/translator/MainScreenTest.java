/*
 * Exercises MainActivity end to end against the test server: typing and translating, copy, share,
 * clear, swap, speech input through a registered recognizer, and the built-in keyboard. translate
 * types the given text and presses the translate button. Results appear in main_trans, which stays
 * hidden until a translation succeeds. Each failing path (blank input, offline, server down) is
 * checked for its toast, a hidden result and an empty history.
 */
package theall.language.voice.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.inputmethodservice.KeyboardView;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.Host;
import theall.language.voice.translator.activity.MainActivity;
import theall.language.voice.translator.database.TranslationDatabase;
import theall.language.voice.translator.history.HistoryEntry;
import theall.language.voice.translator.network.GoogleTranslator;
import theall.language.voice.translator.preferences.SourceLanguagePrefs;
import theall.language.voice.translator.preferences.TargetLanguagePrefs;

public class MainScreenTest extends TranslatorTestBase {

    @Test
    public void translateShowsBothTextsAndLanguagesAndSavesTheEntry() {
        mainScreen();
        // The result panel is hidden before the first translation.
        assertEquals(View.GONE, main.findViewById(R.id.main_trans).getVisibility());
        // getGlobalVisibleRect returns true only if part of the button is still visible, so an
        // empty banner must not cover it.
        assertTrue("the empty banner leaves the screen to the app",
                main.findViewById(R.id.translate_button).getGlobalVisibleRect(new Rect()));
        translate("Hello world");

        assertEquals(View.VISIBLE, main.findViewById(R.id.main_trans).getVisibility());
        assertEquals("Hello world", text(R.id.edit_text_top));
        assertEquals("Bonjour monde", text(R.id.text_view_bottom));
        assertEquals("English", text(R.id.label_top));
        assertEquals("French", text(R.id.label_bottom));
        // The input field is emptied after a successful translation. In the failure test the text
        // "cat" stays instead.
        assertEquals("", text(R.id.editTextenter));
        List<HistoryEntry> saved = new TranslationDatabase(context).getRecentEntries();
        assertEquals(1, saved.size());
        assertEquals("Bonjour monde", saved.get(0).getTranslation());
        assertEquals("fr", saved.get(0).getLanguageTo());
    }

    @Test
    public void copyShareAndClearActOnTheResult() {
        mainScreen();
        translate("good night");
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        main.findViewById(R.id.copy_top).performClick();
        assertEquals("good night", clipboard.getPrimaryClip().getItemAt(0).getText());
        // The toast is only checked after the top copy; the bottom copy is checked by clipboard
        // content alone.
        assertEquals("Text copied to clipboard.", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.copy_bottom).performClick();
        assertEquals("bon nuit", clipboard.getPrimaryClip().getItemAt(0).getText());

        main.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text has the same word, translation and store-link layout as the detail
        // screens.
        assertEquals("Word: good night\nTranslation: bon nuit\n\nhttps://play.google.com/store/apps/details?id="
                + context.getPackageName(), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        ((EditText) main.findViewById(R.id.editTextenter)).setText("cat");
        main.findViewById(R.id.clear_text).performClick();
        assertEquals("", text(R.id.editTextenter));
    }

    @Test
    public void blankInputAsksForAWordAndOfflineSaysNotConnected() {
        mainScreen();
        // Input of spaces alone is treated as blank and asks for a word.
        translate("   ");
        assertEquals("Enter any word", ShadowToast.getTextOfLatestToast());
        goOffline();
        translate("cat");
        assertEquals("Internet not connected", ShadowToast.getTextOfLatestToast());
        // Offline the result stays hidden and nothing is saved.
        assertEquals(View.GONE, main.findViewById(R.id.main_trans).getVisibility());
        assertEquals(0, new TranslationDatabase(context).getRecentEntries().size());
    }

    @Test
    public void aFailedTranslationIsNeitherShownNorSavedAndTheInputStays() {
        mainScreen();
        // With the server down, the toast differs from the offline one and the input text is kept
        // for another try.
        GoogleTranslator.serviceAddress = server.address() + "down/";
        translate("cat");
        assertEquals("Check Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.main_trans).getVisibility());
        assertEquals("cat", text(R.id.editTextenter));
        assertEquals(0, new TranslationDatabase(context).getRecentEntries().size());
    }

    @Test
    public void turningTheScreenWhileTranslatingLeavesNoDialogOnTheClosedOne() {
        // The latch holds the translation task while turnWhileWaiting turns the screen
        // mid-translation.
        CountDownLatch held = holdBackgroundTasks();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((EditText) controller.get().findViewById(R.id.editTextenter)).setText("cat");
        controller.get().findViewById(R.id.translate_button).performClick();
        turnWhileWaiting(controller, held);
    }

    @Test
    public void swapExchangesTheButtonsAndPrefsAndTheNextTranslationUsesThem() {
        mainScreen();
        // Swap exchanges the button texts and both prefs. The next translation of "Bonjour monde"
        // then gives "Hello world" with French on top.
        main.findViewById(R.id.switch_lang).performClick();
        assertEquals("French", ((Button) main.findViewById(R.id.label_1)).getText());
        assertEquals("English", ((Button) main.findViewById(R.id.label_2)).getText());
        assertEquals("fr", new SourceLanguagePrefs(context).getLanguageCode());
        assertEquals("English", new TargetLanguagePrefs(context).getLanguageName());

        translate("Bonjour monde");
        assertEquals("Hello world", text(R.id.text_view_bottom));
        assertEquals("French", text(R.id.label_top));
    }

    @Test
    public void speechInputAsksInTheSourceLocaleAndTranslatesTheFirstResult() {
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "example.recognizer";
        recognizer.activityInfo.name = "example.recognizer.Listen";
        // Registering an activity for ACTION_RECOGNIZE_SPEECH makes the package manager report a
        // recognizer, so the screen starts the request. Without one, the next test gets a toast
        // instead.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
        mainScreen();

        main.findViewById(R.id.btnSpeak).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        // With English as the source, the request asks for the "en-US" locale.
        assertEquals("en-US", asked.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        ArrayList<String> heard = new ArrayList<>(Arrays.asList("good morning", "good mourning"));
        // Two candidates come back; only the first, "good morning", is translated.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        Host.settle();

        assertEquals("good morning", text(R.id.edit_text_top));
        assertEquals("bon matin", text(R.id.text_view_bottom));
    }

    @Test
    public void withoutARecognizerSpeechInputIsRefused() {
        mainScreen();
        main.findViewById(R.id.btnSpeak).performClick();
        assertEquals("Your Device Don't Support Speech Input", ShadowToast.getTextOfLatestToast());
        // Drains every intent started for a result and checks that none of them is a speech
        // request.
        for (ShadowActivity.IntentForResult asked; (asked = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
            assertNotEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        }
    }

    @Test
    public void customKeyboardTypesIntoTheInput() throws Exception {
        mainScreen();
        EditText input = main.findViewById(R.id.editTextenter);
        KeyboardView keyboard = main.findViewById(R.id.keyboardviewmain);
        // The custom keyboard stays hidden until the input field is clicked.
        assertEquals(View.GONE, keyboard.getVisibility());
        input.performClick();
        assertEquals(View.VISIBLE, keyboard.getVisibility());

        // getOnKeyboardActionListener is protected in KeyboardView, so reflection is used to get
        // the listener and feed it key codes.
        Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        listener.setAccessible(true);
        KeyboardView.OnKeyboardActionListener keys = (KeyboardView.OnKeyboardActionListener) listener.invoke(keyboard);
        // -1 is Keyboard.KEYCODE_SHIFT, so after "hi" the keyboard is shifted.
        for (int code : new int[]{'h', 'i', -1}) {
            keys.onKey(code, null);
        }
        assertTrue("the keys show shift", keyboard.getKeyboard().isShifted());
        // Worked trace: "a" is typed as "A" and shift turns off. -1 shifts again and "b" becomes
        // "B". -5 (KEYCODE_DELETE) removes it. -4 (KEYCODE_DONE) adds "\n". "c" stays lower case.
        // The result is "hiA\nc".
        for (int code : new int[]{'a', -1, 'b', -5, -4, 'c'}) {
            keys.onKey(code, null);
        }
        assertEquals("hiA\nc", input.getText().toString());

        // Each -11 switches the first key between "à" and "q". Each -12 switches it between "1"
        // and "q".
        keys.onKey(-11, null);
        assertEquals("à", keyboard.getKeyboard().getKeys().get(0).label);
        keys.onKey(-11, null);
        assertEquals("q", keyboard.getKeyboard().getKeys().get(0).label);
        keys.onKey(-12, null);
        assertEquals("1", keyboard.getKeyboard().getKeys().get(0).label);
        keys.onKey(-12, null);
        assertEquals("q", keyboard.getKeyboard().getKeys().get(0).label);
    }
}
