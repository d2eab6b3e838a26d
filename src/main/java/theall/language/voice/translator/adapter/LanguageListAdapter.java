/*
 * Backs a language picker list with a fixed header row followed by the languages that survive the
 * current search text. The header shows the saved language name, read from the source or the
 * target preferences as chosen by isSource. The rows after it tick the language whose name equals
 * that saved name. LanguageFilter always scans the full languages array and builds a new list, and
 * publishResults swaps that list into filteredLanguages. getCount and getView both read
 * filteredLanguages, so a filter pass changes both the row count and the row contents together.
 */
package theall.language.voice.translator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import theall.language.voice.translator.R;
import theall.language.voice.translator.preferences.SourceLanguagePrefs;
import theall.language.voice.translator.preferences.TargetLanguagePrefs;

public class LanguageListAdapter extends ArrayAdapter<String> {

    /**
     * Full unfiltered array; each filter pass scans this, so typing a longer prefix never narrows
     * an already-narrowed list.
     */
    private String[] languages;

    /**
     * Rows shown below the header; starts as a mutable copy of all languages and is replaced whole
     * by publishResults.
     */
    private ArrayList<String> filteredLanguages;

    /**
     * Chooses the preferences store (source or target) whose saved language name drives the header
     * text and the tick marks.
     */
    private boolean isSource;

    private Context context;

    public LanguageListAdapter(Context context, String[] languagesObj, boolean isSource) {

        // Resource id 0 is passed because getView inflates its own layouts and never calls the
        // base implementation.
        super(context, 0, languagesObj);

        this.context = context;

        this.languages = languagesObj;

        // Copied into a list so the filter can swap in new lists without touching the languages
        // array.
        this.filteredLanguages = new ArrayList<>(Arrays.asList(languagesObj));

        this.isSource = isSource;

    }

    @Override
    public int getCount() {
        // The header row comes before the languages that the filter keeps.
        return filteredLanguages.size() + 1;
    }

    @Override
    public Filter getFilter() {

        // Each call returns a new filter object; it keeps no state of its own and works on the
        // adapter's fields.
        return new LanguageFilter();

    }

    @Override
    public View getView(int index, View convertView, ViewGroup layout) {

        View rowView;

        // convertView is ignored, so every call inflates a fresh row and no old checkbox state
        // carries over.
        if (index == 0) {

            // The first row always shows the currently selected language.
            LayoutInflater inflater = LayoutInflater.from(layout.getContext());

            rowView = inflater.inflate(R.layout.list_first_index, layout, false);

            TextView text = (TextView) rowView.findViewById(R.id.detail_data_text);

            CheckBox checkBox = (CheckBox) rowView.findViewById(R.id.checkbox);

            checkBox.setChecked(true);

            if (isSource) {

                // A preferences object is created on each bind, so the header always shows the
                // latest saved name.
                SourceLanguagePrefs prefs = new SourceLanguagePrefs(context);

                text.setText(prefs.getLanguageName());

            } else {

                TargetLanguagePrefs prefs = new TargetLanguagePrefs(context);

                text.setText(prefs.getLanguageName());

            }

        } else {

            LayoutInflater inflater = LayoutInflater.from(layout.getContext());

            rowView = inflater.inflate(R.layout.languages_list_row, layout, false);

            TextView text = (TextView) rowView.findViewById(R.id.detail_data_text);

            CheckBox checkBox = (CheckBox) rowView.findViewById(R.id.checkbox);

            boolean checked = false;

            if (isSource) {

                SourceLanguagePrefs prefs = new SourceLanguagePrefs(context);

                // Position 1 maps to filteredLanguages[0]; a row is ticked only on an exact,
                // case-sensitive name match.
                checked = filteredLanguages.get(index - 1).equals(prefs.getLanguageName());

            } else {

                TargetLanguagePrefs prefs = new TargetLanguagePrefs(context);

                checked = filteredLanguages.get(index - 1).equals(prefs.getLanguageName());

            }

            // A ticked row sets the checkbox and shows it; other rows use GONE, so the checkbox
            // takes up no space.
            if (checked) {

                checkBox.setChecked(true);

                checkBox.setVisibility(View.VISIBLE);

            } else {

                checkBox.setVisibility(View.GONE);

            }

            // Rows are offset by one for the header: with three filtered languages getCount is 4,
            // and position 3 shows filteredLanguages[2].
            text.setText(filteredLanguages.get(index - 1));

        }

        return rowView;

    }

    class LanguageFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults filterResults = new FilterResults();

            ArrayList<String> filtered = new ArrayList<>();

            // Falls back to rebuilding the full array from the current filtered list when
            // languages is null.
            if (languages == null) {

                languages = (String[]) new ArrayList<>(filteredLanguages).toArray();

            }

            // A null or empty constraint restores every language, as a new list so the result
            // never aliases the array.
            if (constraint == null || constraint.length() == 0) {

                filterResults.count = languages.length;

                filterResults.values = new ArrayList<>(Arrays.asList(languages));

            } else {

                // Both sides are lowercased, so matching is a case-insensitive prefix test: "en"
                // keeps "English" but not "Bengali".
                constraint = constraint.toString().toLowerCase();

                for (int i = 0; i < languages.length; i++) {

                    if (languages[i].toLowerCase().startsWith(constraint.toString())) {

                        filtered.add(languages[i]);

                    }

                }

                filterResults.count = filtered.size();

                filterResults.values = filtered;

            }

            return filterResults;

        }

        /**
         * Per the Filter contract this runs on the UI thread after performFiltering finishes; it
         * swaps the list reference and then notifies the list so it reads the new size and rows.
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            filteredLanguages = (ArrayList<String>) results.values;

            notifyDataSetChanged();

        }

    }

}
