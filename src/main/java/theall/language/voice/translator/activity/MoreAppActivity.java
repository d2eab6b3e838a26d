package theall.language.voice.translator.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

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
        loadApps(new AppPreferences(this).getResult());

        RecyclerView moreAppsRecycler = (RecyclerView) findViewById(R.id.moreapprec);
        moreAppsRecycler.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        moreAppsRecycler.setAdapter(new MoreAppsAdapter(this, apps));
        moreAppsRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(position).getLink())));
            }
        }));
    }

    /**
     * Reads the stored "data" array as StartActivity's LoadAppsTask does; a missing key ends the
     * list at that element, and an empty string gives no apps.
     */
    private void loadApps(String jsonData) {
        try {
            if (jsonData != null && !jsonData.equalsIgnoreCase("")) {
                JSONArray appArray = new JSONArray(jsonData);
                for (int i = 0; i < appArray.length(); i++) {
                    JSONObject appObj = appArray.getJSONObject(i);
                    AppInfo app = new AppInfo();
                    app.setName(appObj.getString("app_name"));
                    app.setLink(appObj.getString("app_link"));
                    app.setPackageName(appObj.getString("package_name"));
                    app.setLogo(appObj.getString("app_logo"));
                    apps.add(app);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
