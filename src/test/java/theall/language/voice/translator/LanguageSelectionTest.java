/*
 * Opens the language picker from the main screen's label_1 (source) and label_2 (target) buttons,
 * types into its search field and taps rows. It then checks the saved prefs, the main screen's
 * labels and the languages used by the next translation. row reads the name TextView of a laid-out
 * child view, so positions follow the filtered list as shown, with the saved language at position
 * 0.
 */
package theall.language.voice.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import standin.Host;
import theall.language.voice.translator.activity.LanguageSelectionActivity;
import theall.language.voice.translator.database.TranslationDatabase;
import theall.language.voice.translator.preferences.SourceLanguagePrefs;
import theall.language.voice.translator.preferences.TargetLanguagePrefs;

public class LanguageSelectionTest extends TranslatorTestBase {

    private LanguageSelectionActivity open(int button) {
        main.findViewById(button).performClick();
        return follow(main, LanguageSelectionActivity.class);
    }

    private ListView list(LanguageSelectionActivity picker) {
        return picker.findViewById(R.id.language_list);
    }

    private String row(LanguageSelectionActivity picker, int position) {
        // getChildAt counts child views that are laid out, so this only reads rows that are on
        // screen.
        return ((TextView) list(picker).getChildAt(position).findViewById(R.id.detail_data_text)).getText().toString();
    }

    /**
     * Types into the search field and waits for the filter, which runs on its own thread.
     */
    private void search(LanguageSelectionActivity picker, String query) throws InterruptedException {
        // The row count from before typing is the signal. The loop waits until the count changes,
        // up to 100 × 20 ms = 2 s, settling the main looper each time so the filter results get
        // published. A query that leaves the count unchanged just waits out the full 2 s.
        int before = list(picker).getAdapter().getCount();
        ((EditText) picker.findViewById(R.id.search_language)).setText(query);
        for (int i = 0; i < 100 && list(picker).getAdapter().getCount() == before; i++) {
            Thread.sleep(20);
            Host.settle();
        }
        Host.settle();
    }

    @Test
    public void pickingFromBothButtonsSavesNameAndCodeAndTheNextTranslationUsesThem() throws Exception {
        mainScreen();
        LanguageSelectionActivity source = open(R.id.label_1);
        // Row 0 shows the saved source, which is English at the start.
        assertEquals("English", row(source, 0));
        search(source, "ger");
        // After "ger", German is row 1, straight after the header row.
        assertEquals("German", row(source, 1));
        shadowOf(list(source)).performItemClick(1);
        assertTrue(source.isFinishing());
        assertEquals("de", new SourceLanguagePrefs(context).getLanguageCode());
        Host.resume(main);

        LanguageSelectionActivity target = open(R.id.label_2);
        assertEquals("French", row(target, 0));
        // Unfiltered, row 4 is the fourth language in langs, because row 0 is the header.
        assertEquals("Arabic", row(target, 4));
        shadowOf(list(target)).performItemClick(4);
        assertEquals("Arabic", new TargetLanguagePrefs(context).getLanguageName());
        assertEquals("ar", new TargetLanguagePrefs(context).getLanguageCode());
        Host.resume(main);

        assertEquals("German", text(R.id.label_1));
        assertEquals("Arabic", text(R.id.label_2));
        // The next translation uses the stored choices: both labels change and the saved entry has
        // lang_from "de".
        translate("Hallo");
        assertEquals("German", text(R.id.label_top));
        assertEquals("Arabic", text(R.id.label_bottom));
        assertEquals("de", new TranslationDatabase(context).getRecentEntries().get(0).getLanguageFrom());
    }

    @Test
    public void searchNarrowsTheListByPrefixAndAnEmptySearchShowsEveryLanguage() throws Exception {
        mainScreen();
        LanguageSelectionActivity picker = open(R.id.label_2);
        int languages = picker.getResources().getStringArray(R.array.langs).length;
        // One header row plus one row for each entry in langs.
        assertEquals("a header row and every language", languages + 1, list(picker).getAdapter().getCount());

        search(picker, "FR");
        // "FR" in capitals still matches, so the prefix match ignores case. The header plus French
        // and Frisian makes 3 rows.
        assertEquals(3, list(picker).getAdapter().getCount());
        assertEquals("French", row(picker, 1));
        // The checkbox on the French row marks it as the target language already saved.
        assertTrue("the saved language is ticked", ((CheckBox) list(picker).getChildAt(1).findViewById(R.id.checkbox)).isChecked());
        assertEquals("Frisian", row(picker, 2));

        // An empty query brings back every language.
        search(picker, "");
        assertEquals(languages + 1, list(picker).getAdapter().getCount());
    }

    @Test
    public void theHeaderRowOnlyCloses() {
        mainScreen();
        LanguageSelectionActivity picker = open(R.id.label_1);
        // Tapping the header closes the picker and changes nothing, so the source code stays "en".
        shadowOf(list(picker)).performItemClick(0);
        assertTrue(picker.isFinishing());
        assertEquals("en", new SourceLanguagePrefs(context).getLanguageCode());
    }
}
