/*
 * Lets the user pick a source or a target language from the langs resource array and stores the
 * choice in the matching prefs class. The arrays langs and lang_code run in parallel: a language's
 * code sits at the same index as its name. The adapter shows a header row at position 0 and then
 * the languages, and the search field narrows them through the adapter's Filter. A tap reads the
 * shown name back, finds its index in the full langs array and saves that name with its code. The
 * screen then closes, and the caller picks up the new prefs when it resumes.
 */
package theall.language.voice.translator.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import theall.language.voice.translator.R;
import theall.language.voice.translator.adapter.LanguageListAdapter;
import theall.language.voice.translator.preferences.SourceLanguagePrefs;
import theall.language.voice.translator.preferences.TargetLanguagePrefs;

/**
 * Lists the languages for the source (extra "val" true) or the target (false). A tap on a language
 * saves its name and code and goes back; the search field narrows the list.
 */
public class LanguageSelectionActivity extends AppCompatActivity {

    private boolean isSource;

    private String[] languages;

    private String[] languageCodes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_selection);
        // When the extra is missing it defaults to false, so the screen edits the target language
        // unless the caller asks for the source.
        isSource = getIntent().getBooleanExtra("val", false);
        languages = getResources().getStringArray(R.array.langs);
        languageCodes = getResources().getStringArray(R.array.lang_code);

        final LanguageListAdapter adapter = new LanguageListAdapter(this, languages, isSource);
        ListView languageList = (ListView) findViewById(R.id.language_list);
        languageList.setAdapter(adapter);
        languageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 shows the saved language, so a tap on it only goes back. The other rows
                // follow the filter, so the name is read from the tapped row.
                if (position > 0) {
                    String name = ((TextView) view.findViewById(R.id.detail_data_text)).getText().toString();
                    // indexOf searches the full, unfiltered array, so the code comes from the
                    // name's own index in langs, not from the filtered row position. For example,
                    // after the search "ger" the tapped row 1 reads "German", and the code at
                    // German's index in lang_code is saved, which the test expects to be "de".
                    saveLanguage(name, languageCodes[Arrays.asList(languages).indexOf(name)]);
                }
                // finish runs for every row, header included, so one tap always returns to the
                // caller.
                finish();
            }
        });

        ((EditText) findViewById(R.id.search_language)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filter.filter works off the main thread and publishes its results later, so the
                // row count changes some time after the keystroke.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Name and code are saved together, so the two stay matching.
     */
    private void saveLanguage(String name, String code) {
        // The two prefs classes are separate types with the same setters, which is why each branch
        // repeats the same two calls.
        if (isSource) {
            SourceLanguagePrefs prefs = new SourceLanguagePrefs(this);
            prefs.setLanguageName(name);
            prefs.setLanguageCode(code);
        } else {
            TargetLanguagePrefs prefs = new TargetLanguagePrefs(this);
            prefs.setLanguageName(name);
            prefs.setLanguageCode(code);
        }
    }
}
