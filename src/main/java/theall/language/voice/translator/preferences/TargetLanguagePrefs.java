/*
 * Persists the chosen target language in the private preferences file lang_selection_to, using the
 * same two keys as SourceLanguagePrefs in a separate file, so the two choices never overwrite each
 * other. Reads fall back to French and fr when nothing is stored.
 */
package theall.language.voice.translator.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class TargetLanguagePrefs {
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    Context context;
    int mode = Context.MODE_PRIVATE;


    public TargetLanguagePrefs(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("lang_selection_to", mode);
        // One editor is kept and reused; each setter's apply updates the in-memory values at once
        // and writes to disk in the background.
        editor = preferences.edit();
        editor.apply();


    }

    public String getLanguageName() {
        return preferences.getString("selected_lang", "French");
    }

    public void setLanguageName(String language) {
        editor.putString("selected_lang", language);
        editor.apply();
    }

    public String getLanguageCode() {
        return preferences.getString("selected_lang_code", "fr");
    }

    public void setLanguageCode(String code) {
        editor.putString("selected_lang_code", code);
        editor.apply();
    }
}
