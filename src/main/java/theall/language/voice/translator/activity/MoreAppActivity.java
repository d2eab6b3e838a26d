/*
 * Builds the more-apps grid. AppInfo.addFromJson parses the config text from
 * AppPreferences.getResult into apps, and the adapter shows that list in a three-column,
 * vertically scrolling staggered grid. A tile tap looks up the same position in apps and opens its
 * link with ACTION_VIEW.
 */
package theall.language.voice.translator.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import java.util.ArrayList;

import theall.language.voice.translator.R;
import theall.language.voice.translator.adapter.MoreAppsAdapter;
import theall.language.voice.translator.data.AppInfo;
import theall.language.voice.translator.util.AppPreferences;
import theall.language.voice.translator.util.RecyclerItemClickListener;

/**
 * Exit screen that StartActivity opens on Back: the more-apps grid from the stored config. A tile
 * tap opens that app's link; Back closes the app.
 */
public class MoreAppActivity extends AppCompatActivity {

    private ArrayList<AppInfo> apps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);
        try {
            // Parse errors are caught and logged, so a broken config shows a partial or empty grid
            // instead of crashing the screen. Apps read before the bad element stay in apps.
            AppInfo.addFromJson(new AppPreferences(this).getResult(), apps);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RecyclerView moreAppsRecycler = (RecyclerView) findViewById(R.id.moreapprec);
        // Three spans, laid out vertically, so tiles fill rows of three and the grid scrolls up
        // and down.
        moreAppsRecycler.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        moreAppsRecycler.setAdapter(new MoreAppsAdapter(this, apps));
        moreAppsRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes apps directly, because the adapter was built on that same
                // list.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(position).getLink())));
            }
        }));
    }
}
