/*
 * Persists the chosen source language in the private preferences file lang_selection_from, with
 * the display name and the code under separate keys, so setting one leaves the other as it was.
 * Reads fall back to English and en when nothing is stored.
 */
package theall.language.voice.translator.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class SourceLanguagePrefs {
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    Context context;
    int mode = Context.MODE_PRIVATE;


    public SourceLanguagePrefs(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("lang_selection_from", mode);
        // One editor is kept and reused; each setter's apply updates the in-memory values at once
        // and writes to disk in the background.
        editor = preferences.edit();
        editor.apply();

    }

    public String getLanguageName() {
        return preferences.getString("selected_lang", "English");
    }

    public void setLanguageName(String language) {
        editor.putString("selected_lang", language);
        editor.apply();
    }

    public String getLanguageCode() {
        return preferences.getString("selected_lang_code", "en");
    }

    public void setLanguageCode(String code) {
        editor.putString("selected_lang_code", code);
        editor.apply();
    }
}
