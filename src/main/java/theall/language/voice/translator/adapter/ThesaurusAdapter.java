/*
 * Lists the word of each HistoryEntry, one inflated row per entry, in list order. The list passed
 * in is the same object handed to the base ArrayAdapter, and getCount reads its current size.
 */
package theall.language.voice.translator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import theall.language.voice.translator.R;
import theall.language.voice.translator.history.HistoryEntry;

public class ThesaurusAdapter extends ArrayAdapter<HistoryEntry> {
    /**
     * The initial empty list is replaced in the constructor by the caller's list.
     */
    ArrayList<HistoryEntry> entries = new ArrayList<>();

    public ThesaurusAdapter(Context context, ArrayList<HistoryEntry> entries) {

        super(context, 0, entries);

        this.entries = entries;

    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public View getView(int index, View convertView, ViewGroup layout) {

        LayoutInflater inflater = LayoutInflater.from(layout.getContext());
        // convertView is ignored, so each call inflates a new row.
        View rowView = inflater.inflate(R.layout.thesaurus_fragment_data_eng, layout, false);
        TextView text = (TextView) rowView.findViewById(R.id.detail_data_text);
        text.setText(entries.get(index).getWord());
        return rowView;
    }
}
