/*
 * Shows every saved translation in a list and lets the user reopen or wipe them. onCreate loads
 * the entries once from TranslationDatabase into entries, and the adapter displays that same list.
 * A row tap copies the tapped entry's word, translation and both language codes into an Intent for
 * RecentDetailActivity. The clear button wipes the stored history and then empties entries in
 * place, so the list and the database agree without a reload.
 */
package theall.language.voice.translator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import theall.language.voice.translator.R;
import theall.language.voice.translator.adapter.ThesaurusAdapter;
import theall.language.voice.translator.database.TranslationDatabase;
import theall.language.voice.translator.history.HistoryEntry;

/**
 * Lists the saved translations by word. A tap opens the entry in RecentDetailActivity; the clear
 * button empties the history.
 */
public class AllHistory extends AppCompatActivity {

    private TranslationDatabase database;

    /**
     * The same list object the adapter was built on. Clicks index into it by position, so it must
     * be changed in place and followed by notifyDataSetChanged, never replaced.
     */
    private ArrayList<HistoryEntry> entries;

    private ThesaurusAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_history);
        database = new TranslationDatabase(this);
        entries = database.getRecentEntries();
        adapter = new ThesaurusAdapter(this, entries);

        ListView historyList = (ListView) findViewById(R.id.history_list);
        historyList.setAdapter(adapter);
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position maps straight onto entries because no header rows are added to this
                // ListView.
                HistoryEntry entry = entries.get(position);
                Intent intent = new Intent(AllHistory.this, RecentDetailActivity.class);
                intent.putExtra("word", entry.getWord());
                intent.putExtra("translation", entry.getTranslation());
                intent.putExtra("lang_from", entry.getLanguageFrom());
                intent.putExtra("lang_to", entry.getLanguageTo());
                // The entry is in the history already, so opening it must not save it again.
                intent.putExtra("addrecent", false);
                startActivity(intent);
            }
        });

        findViewById(R.id.clear_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database is wiped too, not just the list. Clearing only entries would bring
                // the rows back the next time the screen opens.
                database.clearRecent();
                entries.clear();
                // Without this the ListView keeps drawing rows from the list as it was before the
                // clear.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
