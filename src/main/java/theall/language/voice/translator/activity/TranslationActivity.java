/*
 * Shows a word and its translation, with copy, share and text-to-speech for each side. onCreate
 * reads the word, the two language codes, the addrecent flag and a fallback translation from the
 * intent. With a network it runs TranslationTask, which calls GoogleTranslator in the background
 * and, on success, shows the result and can store a HistoryEntry; otherwise the fallback
 * translation is shown. Two TextToSpeech engines, one per text, are created in a runnable posted
 * after onCreate, so they are null until it runs. Speech stops in onPause, and the engines are
 * shut down on back and in onDestroy.
 */
package theall.language.voice.translator.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Locale;

import theall.language.voice.translator.R;
import theall.language.voice.translator.history.HistoryEntry;
import theall.language.voice.translator.database.TranslationDatabase;
import theall.language.voice.translator.network.GoogleTranslator;

public class TranslationActivity extends AppCompatActivity
{
    /*whether the translation is added to history*/
    boolean addToRecent = true;
    /*From which language to translate*/
    String fromLang;
    /*To which language to translate*/
    String toLang;
    /*Word to save*/
    String word;
    /*true while an utterance is being spoken*/
    boolean isSpeaking = false;

    /**
     * Picks the engine used by speakLegacy and speakWithUtteranceId. The speaker listeners and the
     * broadcast receiver set it before speaking.
     */
    boolean speakingTop = false;

    TextView translationText;

    TextView topLabel, bottomLabel, topEditText;

    /**
     * Any "speak_out" broadcast speaks the translation. It is registered in onCreate and
     * unregistered in onDestroy.
     */
    BroadcastReceiver speakReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            speakingTop = false;
            speakBottom();
        }
    };

    ProgressDialog progressDialog;
    /**
     * ttsTop is for top text and ttsBottom is for translation text
     */
    private TextToSpeech ttsTop, ttsBottom;

    /**
     * Kept so that onDestroy can reach the task's own progress dialog.
     */
    private TranslationTask translationTask;

    /**
     * Shows the language name for a language code such as en in the top label
     *
     * @param langCode - language code.
     */
    private void setTopLanguageLabel(String langCode)
    {
        // lang_code and langs are parallel arrays: if lang_code[3] equals "fr", the label shows
        // langs[3]. With no match, the label keeps its layout text.
        String[] langCodes = getResources().getStringArray(R.array.lang_code);
        String[] langs = getResources().getStringArray(R.array.langs);
        for (int index = 0; index < langCodes.length; index++)
        {
            if (langCodes[index].equals(langCode))
            {
                topLabel.setText(langs[index]);
                break;
            }
        }
    }

    /**
     * Same lookup as the top label, writing the name to the bottom label.
     */
    private void setBottomLanguageLabel(String langCode)
    {
        String[] langCodes = getResources().getStringArray(R.array.lang_code);
        String[] langs = getResources().getStringArray(R.array.langs);
        for (int index = 0; index < langCodes.length; index++)
        {
            if (langCodes[index].equals(langCode))
            {
                bottomLabel.setText(langs[index]);
                break;
            }
        }
    }

    /**
     * Copy text to clip data.
     *
     * @param text - text to copy to clipboard
     */
    private void copyToClipboard(String text)
    {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // "label" is only the clip's description; the copied content is the text argument.
        ClipData clip = ClipData.newPlainText("label", text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(TranslationActivity.this, "Text copied to clipboard.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Speak text with the top or bottom text to speech engine
     *
     * @param text - text to speak
     */
    private void speakText(final String text)
    {
        // isSpeaking stops a second utterance from starting while one is playing. It is cleared by
        // the completion listeners set on both engines just below.
        if (!isSpeaking)
        {
            ttsTop.stop();
            ttsBottom.stop();
            ttsTop.setOnUtteranceCompletedListener(new UtteranceListener());
            ttsBottom.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener()
            {
                @Override
                public void onUtteranceCompleted(String s)
                {
                    isSpeaking = false;
                }
            });
            // Set before speaking; only an utterance completion clears it.
            isSpeaking = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                speakWithUtteranceId(text);
            }
            else
            {
                speakLegacy(text);
            }
        }
    }

    /**
     * Legacy method for speaking using top or bottom tts
     *
     * @param text text to speak
     */
    private void speakLegacy(String text)
    {
        HashMap<String, String> params = new HashMap<>();
        // The legacy speak call reports completion only when an utterance id is supplied in the
        // params map.
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
        (speakingTop ? ttsTop : ttsBottom).speak(text, TextToSpeech.QUEUE_FLUSH, params);
    }

    /**
     * Method to speak using utterance id
     *
     * @param text text to speak.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void speakWithUtteranceId(String text)
    {
        // The id is the activity's hash code as text, for example 12345 becomes "12345".
        // Completion is reported through the listener set in speakText.
        String utteranceId = this.hashCode() + "";
        (speakingTop ? ttsTop : ttsBottom).speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
    }

    /**
     * Check internet connectivity
     *
     * @return true if connected else false
     */
    private boolean isNetworkConnected()
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Allows the user to share the text via third party applications.
     *
     * @param text text to be shared
     */
    public void shareText(String text)
    {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, this.getResources().getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(share, "Share via"));
    }

    /**
     * Speak translated text
     */

    public void speakBottom()
    {
        // Uses the first available locale whose language part equals toLang. For example,
        // "fr_FR".split("_")[0] is "fr", so toLang "fr" matches the first French locale in list
        // order. With no match, the engine keeps its current language.
        Locale[] locales = Locale.getAvailableLocales();
        for (int i = 0; i < locales.length; i++)
        {
            if (toLang.equals(locales[i].toString().split("_")[0]))
            {
                ttsBottom.setLanguage(locales[i]);
                break;
            }
        }
        // Speech here is tied to connectivity: with no active network only a toast appears.
        if (isNetworkConnected())
        {
            // Stops the other engine so both never speak at once; it stays ready to speak again.
            if (ttsTop != null)
            {
                ttsTop.stop();
            }
            final String myText = translationText.getText().toString();
            // QUEUE_FLUSH drops anything already queued on this engine before speaking the current
            // translation text.
            ttsBottom.speak(myText, TextToSpeech.QUEUE_FLUSH, null);
        }
        else
        {
            Toast.makeText(TranslationActivity.this, "Internet not connected.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Speak original text
     */

    public void speakTop()
    {
        // Mirrors speakBottom for the original text, choosing the locale by fromLang.
        Locale[] locales = Locale.getAvailableLocales();
        for (int i = 0; i < locales.length; i++)
        {
            if (fromLang.equals(locales[i].toString().split("_")[0]))
            {
                ttsTop.setLanguage(locales[i]);
                break;
            }
        }
        if (isNetworkConnected())
        {
            if (ttsBottom != null)
            {
                ttsBottom.stop();
            }
            final String myText = topEditText.getText().toString();
            ttsTop.speak(myText, TextToSpeech.QUEUE_FLUSH, null);
        }
        else
        {
            Toast.makeText(TranslationActivity.this, "Internet not connected.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed()
    {
        // The superclass call finishes the activity; the engines are then released.
        super.onBackPressed();
        if (ttsTop != null)
        {
            ttsTop.shutdown();
        }
        if (ttsBottom != null)
        {
            ttsBottom.shutdown();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translation);

        // Paired with the unregister call in onDestroy.
        registerReceiver(speakReceiver, new IntentFilter("speak_out"));

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Fetching Audio");

        word = getIntent().getStringExtra("word");
        fromLang = getIntent().getStringExtra("lang_from");
        toLang = getIntent().getStringExtra("lang_to");
        // A missing extra reads as false, so a history entry is stored only when the caller asks
        // for it.
        addToRecent = getIntent().getBooleanExtra("addrecent", false);
        translationText = (TextView) findViewById(R.id.text_view_bottom);

        topLabel = (TextView) findViewById(R.id.label_top);
        bottomLabel = (TextView) findViewById(R.id.label_bottom);
        /*set language label*/
        setTopLanguageLabel(fromLang);
        setBottomLanguageLabel(toLang);

        topEditText = (TextView) findViewById(R.id.edit_text_top);
        topEditText.setText(word);
        /*speaker top and bottom listeners to play tts*/
        findViewById(R.id.speaker_top).setOnClickListener(new TopSpeakListener());

        findViewById(R.id.speaker_bottom).setOnClickListener(new BottomSpeakListener());
        findViewById(R.id.share).setOnClickListener(new ShareListener());
        findViewById(R.id.copy_top).setOnClickListener(new CopyTopListener());

        findViewById(R.id.copy_bottom).setOnClickListener(new CopyBottomListener());
        if (isNetworkConnected())
        {
            translationTask = new TranslationTask();
            // The empty argument is ignored; the task reads word, fromLang and toLang from the
            // activity.
            translationTask.execute("");
        }
        else
        {
            // Offline, the translation passed in by the caller is shown without any request.
            translationText.setText(getIntent().getStringExtra("translation"));
        }
        /*Create text to speech engines for both top and bottom*/
        new Handler().post(new TtsInitRunnable());
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(speakReceiver);
        // A translation still running (the screen turned, say) leaves no dialog on the closed
        // window; its own dismiss then does nothing.
        if (translationTask != null)
        {
            // The task's dialog is created in onPreExecute, which runs during execute, so it
            // exists whenever the task does.
            translationTask.progressDialog.dismiss();
        }
        if (ttsTop != null)
        {
            ttsTop.shutdown();
        }
        if (ttsBottom != null)
        {
            ttsBottom.shutdown();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Speech stops while the screen is away; the engines stay ready for its return.
        if (ttsTop != null)
        {
            ttsTop.stop();
        }
        if (ttsBottom != null)
        {
            ttsBottom.stop();
        }
    }

    /**
     * Clears isSpeaking when the top engine finishes an utterance, letting speakText start the
     * next one.
     */
    class UtteranceListener implements TextToSpeech.OnUtteranceCompletedListener
    {
        @Override
        public void onUtteranceCompleted(String s)
        {
            isSpeaking = false;
        }
    }

    /**
     * Creates both engines. The init status is only logged, so a failed init shows up only in the
     * log.
     */
    class TtsInitRunnable implements Runnable
    {
        @Override
        public void run()
        {
            ttsTop = new TextToSpeech(TranslationActivity.this, new TextToSpeech.OnInitListener()
            {
                @Override
                public void onInit(int status)
                {
                    Log.e("TTS Init", status + "");
                }
            });

            ttsBottom = new TextToSpeech(TranslationActivity.this, new TextToSpeech.OnInitListener()
            {
                @Override
                public void onInit(int status)
                {
                    Log.e("TTS Init", status + "");
                }
            });
        }
    }

    class CopyBottomListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            copyToClipboard(translationText.getText().toString());
        }
    }

    class CopyTopListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // Copies the intent word, which is what the top text view was filled with.
            copyToClipboard(word);
        }
    }

    class ShareListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            final String originalWord = word;
            final String translatedWord = TranslationActivity.this.translationText.getText().toString();
            final String packageName = TranslationActivity.this.getPackageName();
            // The shared text looks like "Word: hello", then "Translation: bonjour", a blank line,
            // and the store link for this package.
            shareText("Word: " + originalWord + "\n" + "Translation: " + translatedWord + "\n\n" +
                    "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    class BottomSpeakListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            speakingTop = false;
            speakBottom();
        }
    }

    class TopSpeakListener implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            speakingTop = true;
            speakTop();
        }
    }

    /**
     * Runs the translation request off the main thread behind a modal dialog that cannot be
     * cancelled.
     */
    private class TranslationTask extends AsyncTask<String, Void, String>
    {
        ProgressDialog progressDialog;
        String translatedText;

        @Override
        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(TranslationActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params)
        {
            try
            {
                GoogleTranslator translator = new GoogleTranslator();
                // translate takes the source language, the target language and the word, in that
                // order.
                translatedText = translator.translate(fromLang, toLang, word);
            }
            catch (Throwable er)
            {
                // Any failure is logged. translatedText then stays null, and onPostExecute treats
                // the null result as a failed request.
                Log.e("error", "" + er.toString());
            }

            return translatedText;
        }

        @Override
        protected void onPostExecute(String s)
        {
            progressDialog.dismiss();
            // Connectivity is checked again after the request, so a lost connection, or a failed
            // request (null), shows a toast and the given translation instead of the result.
            if (isNetworkConnected() && s != null)
            {
                translationText.setText(s);

                // The entry is built on every success, but it is written to the database only when
                // addToRecent is set.
                HistoryEntry entry = new HistoryEntry();
                entry.setWord(word);
                entry.setTranslation(s);
                entry.setLanguageFrom(fromLang);
                entry.setLanguageTo(toLang);

                if (addToRecent)
                {
                    TranslationDatabase database = new TranslationDatabase(TranslationActivity.this);
                    database.insertEntry(entry);
                }

            }
            else
            {
                translationText.setText(getIntent().getStringExtra("translation"));
                Toast.makeText(TranslationActivity.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
