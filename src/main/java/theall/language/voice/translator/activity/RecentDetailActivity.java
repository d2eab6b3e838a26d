/*
 * Shows one saved translation in two panes and lets the user hear, copy or share either side.
 * onCreate reads the word, both language codes, a save flag and a stored translation from the
 * launching intent, and labels the panes from the parallel lang_code and langs arrays. It then
 * either starts TranslateTask to fetch a fresh translation or, offline, shows the stored one. Two
 * TextToSpeech engines, built in a posted Runnable after onCreate, serve the top and bottom panes,
 * and speakTop and speakBottom each stop the other engine before speaking. onPause stops speech,
 * onDestroy and onBackPressed shut the engines down, and banner ads fill two containers when a
 * network is available.
 */
package theall.language.voice.translator.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Locale;

import theall.language.voice.translator.R;
import theall.language.voice.translator.database.TranslationDatabase;
import theall.language.voice.translator.history.HistoryEntry;
import theall.language.voice.translator.network.GoogleTranslator;
import theall.language.voice.translator.util.AppPreferences;
import theall.language.voice.translator.util.BannerAdHelper;
import theall.language.voice.translator.util.ConnectivityChecker;

public class RecentDetailActivity extends AppCompatActivity {

    /**
     * Set once in onCreate from the intent extras word, lang_from and lang_to; TranslateTask and
     * the speak methods read them from here.
     */
    String word, fromLang, toLang;
    TextView topText, bottomText, topLabel, bottomLabel;
    ProgressDialog progressDialog;
    /**
     * Comes from the addrecent extra, default true; when false a fetched translation is shown but
     * not inserted into TranslationDatabase.
     */
    boolean saveRecent = true;
    /**
     * Created on the main thread only after onCreate returns, so both engines are null until the
     * posted Runnable runs; every shutdown and stop site checks for null.
     */
    private TextToSpeech topTts;
    private TextToSpeech bottomTts;
    boolean speaking = false;
    boolean useTopTts = true;

    private LinearLayout topAdContainer;
    private LinearLayout bottomAdContainer;
    private BannerAdHelper adLoader;
    private AppPreferences preferences;
    private ConnectivityChecker networkChecker;
    /**
     * Kept so onDestroy can reach the task's own dialog; stays null when onCreate found no network
     * and never started a fetch.
     */
    private TranslateTask translateTask;

    /**
     * Maps a language code to its display name by index: lang_code and langs are read as parallel
     * arrays, so a match at index i sets the label to langs[i]. With no match, or a null code, the
     * loop ends without touching the label.
     */
    private void showTopLangName(final String shortlangname) {
        String[] langcodes = getResources().getStringArray(R.array.lang_code);
        String[] langnames = getResources().getStringArray(R.array.langs);

        for (int i = 0; i < langcodes.length; i++) {
            if (langcodes[i].equals(shortlangname)) {
                topLabel.setText(langnames[i]);
                break;
            }
        }
    }

    /**
     * Same index lookup as showTopLangName, writing the name to the bottom label instead.
     */
    private void showBottomLangName(final String shortlangname) {
        String[] langcodes = getResources().getStringArray(R.array.lang_code);
        String[] langnames = getResources().getStringArray(R.array.langs);
        for (int i = 0; i < langcodes.length; i++) {
            if (langcodes[i].equals(shortlangname)) {
                bottomLabel.setText(langnames[i]);
                break;
            }
        }
    }

    /**
     * Puts the text in a plain-text clip that replaces the current primary clip, then confirms
     * with a toast.
     */
    private void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, "Text copied to clipboard.", Toast.LENGTH_SHORT).show();
    }

    private void speakText(final String word) {
        if (!speaking) {
            topTts.stop();
            bottomTts.stop();
            topTts.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
                @Override
                public void onUtteranceCompleted(String uttId) {
                    speaking = false;
                }
            });
            bottomTts.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
                @Override
                public void onUtteranceCompleted(String uttId) {
                    speaking = false;
                }
            });
            speaking = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                speakModern(word);
            } else {
                speakLegacy(word);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void speakLegacy(final String word) {
        HashMap<String, String> params = new HashMap<>();
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
        if (useTopTts)
            topTts.speak(word, TextToSpeech.QUEUE_FLUSH, params);
        else
            bottomTts.speak(word, TextToSpeech.QUEUE_FLUSH, params);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void speakModern(final String word) {
        String utteranceId = hashCode() + "";
        if (useTopTts)
            topTts.speak(word, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
        else
            bottomTts.speak(word, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
    }

    /**
     * Counts any non-null active network as connected, without asking whether it is connected yet;
     * onCreate, showTranslation and both speak methods gate on this.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Opens the system chooser for a plain-text ACTION_SEND, with the app name as subject and the
     * given text as body.
     */
    public void shareText(String item) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, item);
        RecentDetailActivity.this.startActivity(Intent.createChooser(share, "Share via"));
    }

    public void speakBottom() {
        // Picks the first available Locale whose language part matches toLang: a locale such as
        // fr_CA splits on the underscore to fr, so toLang fr selects it. If none matches,
        // setLanguage is not called and the engine keeps whatever language it had.
        Locale[] alllangs = Locale.getAvailableLocales();
        for (int i = 0; i < alllangs.length; i++) {
            String lang = alllangs[i].toString().split("_")[0];
            if (toLang.equals(lang)) {
                bottomTts.setLanguage(alllangs[i]);
                break;
            }
        }

        // Speech is only attempted with a network; offline, a toast explains and nothing is
        // queued.
        if (isNetworkConnected()) {
            // Stopping the top engine first keeps the two panes from talking over each other.
            if (topTts != null) {
                topTts.stop();
            }
            // QUEUE_ADD appends, so tapping again while this engine still speaks queues the text
            // once more.
            bottomTts.speak(bottomText.getText().toString(), TextToSpeech.QUEUE_ADD, null);
        } else {
            Toast.makeText(RecentDetailActivity.this, "Internet not connected.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Mirror of speakBottom for the source pane: matches fromLang, stops the bottom engine and
     * speaks the top text.
     */
    public void speakTop() {
        Locale[] alllangs = Locale.getAvailableLocales();
        for (int i = 0; i < alllangs.length; i++) {
            String lang = alllangs[i].toString().split("_")[0];
            if (fromLang.equals(lang)) {
                topTts.setLanguage(alllangs[i]);
                break;
            }
        }

        if (isNetworkConnected()) {
            if (bottomTts != null) {
                bottomTts.stop();
            }
            topTts.speak(topText.getText().toString(), TextToSpeech.QUEUE_ADD, null);
        } else {
            Toast.makeText(RecentDetailActivity.this, "Internet not connected.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Both engines are released when leaving. onDestroy also shuts them down.
        super.onBackPressed();
        if (topTts != null) {
            topTts.shutdown();
        }
        if (bottomTts != null) {
            bottomTts.shutdown();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_detail);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Fetching Audio");
        // Extras expected from the launcher: word, lang_from, lang_to, the optional addrecent flag
        // (default true) and translation, the stored text shown when no fetch runs or a fetch
        // fails.
        word = getIntent().getStringExtra("word");
        fromLang = getIntent().getStringExtra("lang_from");
        toLang = getIntent().getStringExtra("lang_to");
        saveRecent = getIntent().getBooleanExtra("addrecent", true);
        bottomText = (TextView) findViewById(R.id.text_view_bottom);
        topLabel = (TextView) findViewById(R.id.label_top);
        bottomLabel = (TextView) findViewById(R.id.label_bottom);
        showTopLangName(fromLang);
        showBottomLangName(toLang);
        topText = (TextView) findViewById(R.id.edit_text_top);
        topText.setText(word);

        ImageView action_top = (ImageView) findViewById(R.id.speaker_top);
        action_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useTopTts = true;
                speakTop();
            }
        });

        ImageView action_bottom = (ImageView) findViewById(R.id.speaker_bottom);
        action_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useTopTts = false;
                speakBottom();
            }
        });

        ImageView action_share = (ImageView) findViewById(R.id.share);
        action_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share text uses the word from the intent rather than the current top view
                // text, then adds a store listing link built from the package name.
                String topval = word;
                String bottomval = bottomText.getText().toString();
                String packageName = getPackageName();
                String playStoreLink = "https://play.google.com/store/apps/details?id=" + packageName;
                String text = "Word: " + topval + "\nTranslation: " + bottomval + "\n\n" + playStoreLink;
                shareText(text);
            }
        });

        ImageView action_copy_top = (ImageView) findViewById(R.id.copy_top);
        action_copy_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyToClipboard(word);
            }
        });

        ImageView action_copy_bottom = (ImageView) findViewById(R.id.copy_bottom);
        action_copy_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyToClipboard(bottomText.getText().toString());
            }
        });

        // With a network a fresh translation is fetched; otherwise the translation extra is shown
        // directly and nothing is saved to history.
        if (isNetworkConnected()) {
            translateTask = new TranslateTask();
            translateTask.execute(new String[0]);
        } else {
            bottomText.setText(getIntent().getStringExtra("translation"));
        }

        // Posting defers engine creation to a later pass of the main looper, after onCreate
        // returns; until then topTts and bottomTts are null.
        Handler handle = new Handler();
        handle.post(new Runnable() {
            @Override
            public void run() {
                topTts = new TextToSpeech(RecentDetailActivity.this, new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        // The init status is only logged; neither engine is marked ready or
                        // failed.
                        Log.e("TTS Init", status + "");
                    }
                });
                bottomTts = new TextToSpeech(RecentDetailActivity.this, new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        Log.e("TTS Init", status + "");
                    }
                });
            }
        });

        topAdContainer = (LinearLayout) findViewById(R.id.dettop);
        bottomAdContainer = (LinearLayout) findViewById(R.id.detbottom);
        preferences = new AppPreferences(this);
        networkChecker = new ConnectivityChecker(this);
        adLoader = new BannerAdHelper(this);

        // Banners load only when ConnectivityChecker reports a network; offline both containers
        // stay as laid out.
        if (networkChecker.isNetworkAvailable()) {
            adLoader.loadBanner(topAdContainer);
            adLoader.loadBanner(bottomAdContainer);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A fetch still running (the screen turned, say) leaves no dialog on the closed window;
        // its own dismiss then does nothing.
        if (translateTask != null) {
            translateTask.progressDialog.dismiss();
        }
        if (topTts != null) {
            topTts.shutdown();
        }
        if (bottomTts != null) {
            bottomTts.shutdown();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar Up button goes through onBackPressed, so both engines are shut down
        // before the activity finishes; the super call still runs afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Speech stops whenever the activity leaves the foreground. The engines stay ready for
        // its return; onDestroy releases them.
        if (topTts != null) {
            topTts.stop();
        }
        if (bottomTts != null) {
            bottomTts.stop();
        }
    }

    /**
     * Raw AsyncTask: the work reads word, fromLang and toLang from the activity rather than its
     * parameters, and its result is the translated String or null.
     */
    private class TranslateTask extends AsyncTask {
        String translation;
        /**
         * The task's own dialog, created in onPreExecute; onDestroy dismisses this one, not the
         * activity's progressDialog field.
         */
        ProgressDialog progressDialog;

        public String fetchTranslation(String... params) {
            try {
                // Any exception from GoogleTranslator is logged and swallowed, leaving translation
                // null, so showTranslation falls back to the stored text; for example, a network
                // timeout yields null and the translation extra is shown with a toast.
                translation = new GoogleTranslator().translate(fromLang, toLang, word);
            } catch (Exception e) {
                Log.e("error", e.toString() + "");
            }
            return translation;
        }

        /**
         * The connection is checked again after the fetch. The entry goes to history only when the
         * network is still there, the fetch gave a translation and saveRecent is true; else the
         * stored translation stays, as offline.
         */
        public void showTranslation(String translation) {
            // Dismissed first so the blocking dialog closes on both branches.
            progressDialog.dismiss();
            if (isNetworkConnected() && translation != null) {
                bottomText.setText(translation);
                // The entry is built whenever a translation arrived online, but only saveRecent
                // decides whether it reaches TranslationDatabase, so addrecent=false refreshes the
                // view without adding history.
                HistoryEntry entry = new HistoryEntry();
                entry.setWord(word);
                entry.setTranslation(translation);
                entry.setLanguageFrom(fromLang);
                entry.setLanguageTo(toLang);
                if (saveRecent){
                    new TranslationDatabase(RecentDetailActivity.this).insertEntry(entry);
                }
            } else {
                bottomText.setText(getIntent().getStringExtra("translation"));
                Toast.makeText(RecentDetailActivity.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public Object doInBackground(Object[] objects) {
            // execute was given a String[], which arrives here as the varargs array, so the cast
            // to String[] holds; its contents are not used.
            return fetchTranslation((String[]) objects);
        }

        @Override
        public void onPostExecute(Object o) {
            // onPostExecute runs on the main thread, so the views are updated here rather than in
            // doInBackground.
            showTranslation((String) o);
        }

        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(RecentDetailActivity.this);
            progressDialog.setMessage("Please wait...");
            // Not cancelable, so the screen stays blocked until showTranslation dismisses the
            // dialog.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
