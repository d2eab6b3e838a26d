/*
 * Runs the main translation screen: text typed or spoken into the input goes to a translator on a
 * background task, and the result is shown, saved as a history entry and offered for copying or
 * sharing. The source and target languages live in SourceLanguagePrefs and TargetLanguagePrefs.
 * The swap button, LanguageSelectionActivity (opened from the language buttons), the translate
 * task and speech input all read or write them, and onResume reloads the button labels from them.
 * Pressing history first tries to show an interstitial of the type stored in AppPreferences;
 * proceedToHistory runs once the ad closes, fails or cannot be shown, and it starts loading the
 * next ad. Input switches between the system keyboard and a custom KeyboardController.
 */
package theall.language.voice.translator.activity;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;

import theall.language.voice.translator.R;
import theall.language.voice.translator.util.AppPreferences;
import theall.language.voice.translator.util.BannerAdHelper;
import theall.language.voice.translator.util.ConnectivityChecker;
import theall.language.voice.translator.database.TranslationDatabase;
import theall.language.voice.translator.history.HistoryEntry;
import theall.language.voice.translator.keyboard.KeyboardController;
import theall.language.voice.translator.keyboard.KeyboardListener;
import theall.language.voice.translator.network.GoogleTranslator;
import theall.language.voice.translator.preferences.SourceLanguagePrefs;
import theall.language.voice.translator.preferences.TargetLanguagePrefs;

public class MainActivity extends AppCompatActivity implements TextToSpeech.OnInitListener, KeyboardListener {
    /**
     * Static copy of keyboardHelper, assigned in onCreate, so it always holds the controller of
     * the most recently created instance.
     */
    private static KeyboardController sharedKeyboard;
    /**
     * Read and reset in onResume: when true, the next resume clears the input and restores the
     * buttons once, then the flag turns itself off.
     */
    public static boolean clearInputOnResume = false;
    private ProgressDialog pd;
    private LinearLayout bannerLayout;
    private Button translateButton;
    private ImageView speakButton;
    private TextView topLabel;
    private TextView bottomLabel;
    /**
     * Custom keyboard controller; every call to it goes through a wrapper below that ignores any
     * exception it throws.
     */
    private KeyboardController keyboardHelper;
    private EditText input;
    private Button langButton1, langButton2;
    private TextView mTopTextView;
    private TextView mBottomTextView;
    private ImageView imgClear;
    private ImageView recentButton;
    private InputMethodManager imm;
    private Context context;
    /**
     * Prepared once in onCreate so the database is ready; showResult opens its own
     * TranslationDatabase for each insert.
     */
    private TranslationDatabase historyStore;
    private ConnectivityChecker mConnectionDetector;
    private AppPreferences mPrefs;
    private BannerAdHelper bannerHelper;
    private ImageView switchLang;
    private RelativeLayout llresultlayout;
    /**
     * Only the most recent task started from the translate button; onDestroy uses it to close that
     * task's dialog.
     */
    private TranslateTask translateTask;

    /**
     * Decides which keyboard a tap on the input brings up, and whether onResume rebinds the custom
     * keyboard; it starts false.
     */
    private boolean keyboardShown = false;

    /**
     * Static handles on the current input field and input method manager; the manager is stored
     * only once showSoftKeyboard has run.
     */
    static EditText sharedInput;
    static InputMethodManager sharedInputMethodManager;


    /**
     * Runs one translation off the UI thread: onPreExecute shows a blocking dialog, doInBackground
     * sends the stored language codes and the current input text to GoogleTranslator, and
     * onPostExecute passes the result to showResult. It is executed with no arguments, so the word
     * parameter is ignored and the text is read from input itself.
     */
    private class TranslateTask extends AsyncTask<String, Void, String> {
        /**
         * Stays null if translate throws, so showResult treats a failed call like a lost
         * connection: nothing is shown or saved.
         */
        String res;

        protected String doInBackground(String... word) {
            try {
                // Language codes come from the preferences, not from the button labels; any
                // exception, a network failure included, is caught below and leaves res null.
                res = new GoogleTranslator().translate(new SourceLanguagePrefs(context).getLanguageCode(),
                        new TargetLanguagePrefs(context).getLanguageCode(), input.getText().toString());

            } catch (Exception ex) {
                Log.e("error", "" + ex.toString());
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            showResult(result);
        }

        /**
         * Assigned in onPreExecute, which execute runs on the UI thread before returning, so it is
         * set by the time showResult or onDestroy dismisses it.
         */
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            // Not cancelable, so the user can neither edit the input nor start another translation
            // until showResult dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();

        }


        /**
         * Runs on the UI thread with the translation, or null on failure. On success it fills the
         * result card, records a HistoryEntry with the input and the current language codes,
         * points the share and copy buttons at that entry, and clears the input last.
         */
        public void showResult(String translatedWord) {
            // Dismissed before the branch so that both outcomes close the dialog.
            progressDialog.dismiss();

            // Connectivity is checked again because it may have changed while the request ran.
            // Offline or failed, nothing is saved, only a toast is shown, and the input is kept for
            // a retry.
            if (isNetworkAvailable() && translatedWord != null) {
                // The result card is shown here and hidden again by every onResume.
                llresultlayout.setVisibility(View.VISIBLE);
                if (!isNetworkAvailable()) {

                    mBottomTextView.setText("translation");

                } else {

                    mBottomTextView.setText(translatedWord);

                }

                // resetInput at the end of this branch turns both buttons back on and restores the
                // normal background.
                speakButton.setEnabled(false);
                translateButton.setEnabled(false);
                translateButton.setBackground(context.getResources().getDrawable(R.drawable.disabled_button_bg));

                // Final so the click listeners below can hold it; each success sets new listeners,
                // so share and the top copy always use the latest entry.
                final HistoryEntry entryItem = new HistoryEntry();
                entryItem.setWord(input.getText().toString());
                entryItem.setTranslation(translatedWord);
                entryItem.setLanguageFrom(new SourceLanguagePrefs(context).getLanguageCode());
                entryItem.setLanguageTo(new TargetLanguagePrefs(context).getLanguageCode());
                // A fresh database helper per save, separate from historyStore.
                TranslationDatabase historyDb = new TranslationDatabase(context);
                historyDb.insertEntry(entryItem);

                // Labels come from the codes stored in the entry, which are the ones in effect
                // when the result arrived.
                showTopLanguage(entryItem.getLanguageFrom());
                showBottomLanguage(entryItem.getLanguageTo());
                // Copied now because resetInput empties the input further down.
                mTopTextView.setText(input.getText().toString());

                findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String word = entryItem.getWord();
                        // The translation is read from the view at click time; the word comes from
                        // the entry.
                        String translation = mBottomTextView.getText().toString();

                        shareText("Word: " + word +
                                "\n" + "Translation: " + translation + "\n\n" +
                                "https://play.google.com/store/apps/details?id=" + getPackageName());
                    }
                });
                findViewById(R.id.copy_top).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        copyToClipboard(entryItem.getWord());
                    }
                });
                findViewById(R.id.copy_bottom).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        copyToClipboard(mBottomTextView.getText().toString());
                    }
                });

                // Must stay last, because the entry and the top text above read the input before
                // it is emptied.
                resetInput();
            } else {
                Toast.makeText(context, "Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Replaces the system clipboard's primary clip with the plain text under a fixed label, then
     * confirms with a toast.
     */
    private void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(MainActivity.this, "Text copied to clipboard.", Toast.LENGTH_SHORT).show();
    }


    /**
     * Finds the display name for a code by position: lang_code and langs are parallel resource
     * arrays. If the code equals lang_code[3], the label gets langs[3]. With no match, null
     * included, the label keeps its old text.
     */
    private void showTopLanguage(String langCode) {

        String[] langCodes = getResources().getStringArray(R.array.lang_code);
        String[] langs = getResources().getStringArray(R.array.langs);
        for (int i = 0; i < langCodes.length; i++) {
            if (langCodes[i].equals(langCode)) {
                topLabel.setText(langs[i]);
                return;
            }
        }
    }

    /**
     * The same positional lookup as showTopLanguage, writing to the bottom label instead.
     */
    private void showBottomLanguage(String langCode) {
        String[] langCodes = getResources().getStringArray(R.array.lang_code);
        String[] langs = getResources().getStringArray(R.array.langs);

        for (int i = 0; i < langCodes.length; i++) {

            if (langCodes[i].equals(langCode)) {

                bottomLabel.setText(langs[i]);
                return;

            }
        }
    }

    // Facebook Ads
    InterstitialAd fbInterstitialAd;
    /**
     * Set by the history button and cleared by proceedToHistory; the ad error callbacks check it
     * so that a failed background load does not open history by itself.
     */
    private boolean isWaitingForHistory = false;
    /**
     * With an id set and an ad loaded, shows it and leaves navigation to the dismiss callback.
     * Otherwise a pending history press goes straight to history, and without one nothing happens.
     */
    private void showFacebookAd() {
        // An empty id means no Facebook placement is configured, so no ad can be shown.
        if (!mPrefs.getFbInterstitial().equalsIgnoreCase("")) {
            // Null when the screen started offline: then the user goes straight on.
            if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                fbInterstitialAd.show();

            } else {
                if (!isWaitingForHistory) {
                    return;
                }
                proceedToHistory();

            }
        } else {
            if (!isWaitingForHistory) {
                return;
            }
            proceedToHistory();

        }
    }

    /**
     * Only requests a new ad when online, an id is set, the ad was created at launch and nothing is
     * loaded yet, so repeated calls do not stack requests.
     */
    public void loadFacebookAd() {

        if (mConnectionDetector.isNetworkAvailable()) {
            if (!mPrefs.getFbInterstitial().equalsIgnoreCase("")) {

                if (fbInterstitialAd != null && !fbInterstitialAd.isAdLoaded()) {
                    fbInterstitialAd.loadAd();
                }

            }
        }
    }

    // Google AdMob
    com.google.android.gms.ads.InterstitialAd interstitial;
    com.google.android.gms.ads.AdRequest adRequest;

    /**
     * Same flow as showFacebookAd for the AdMob interstitial: a loaded ad is shown and onAdClosed
     * opens history; with no id or no loaded ad, a pending press goes through at once.
     */
    private void showAdMobAd() {

        if (!mPrefs.getInterstitialId().equalsIgnoreCase("")) {
            if (interstitial != null && interstitial.isLoaded()) {
                interstitial.show();

            } else {
                if (!isWaitingForHistory) {
                    return;
                }
                proceedToHistory();
            }
        } else {
           if (!isWaitingForHistory) {
                return;
            }
            proceedToHistory();
        }
    }

    /**
     * Starts a fresh request only when online, an id is set, the interstitial exists and is
     * neither loading nor loaded, so repeated calls do not overlap; the request is kept in
     * adRequest.
     */
    public void loadAdMobAd() {
        if (mConnectionDetector.isNetworkAvailable()) {
            if (!mPrefs.getInterstitialId().equalsIgnoreCase("")) {

                if (interstitial != null && !interstitial.isLoading()) {
                  if (!interstitial.isLoaded()) {
                        adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                        interstitial.loadAd(adRequest);
                    }
                }
            }
        }

    }

    /**
     * Opens AllHistory and, before that, starts loading the next interstitial of the configured
     * type so one can be ready for the next press. It is reached from the ad callbacks, or
     * directly when no ad could be shown.
     */
    private void proceedToHistory() {
        // Type "0" selects Facebook and "1" AdMob; any other value loads neither.
        if (mPrefs.getDisplayAdType().equalsIgnoreCase("0"))
            loadFacebookAd();
        else if (mPrefs.getDisplayAdType().equalsIgnoreCase("1"))
            loadAdMobAd();
        // Cleared so a later ad error does not open history a second time.
        isWaitingForHistory = false;
        Intent histIntent = new Intent(MainActivity.this, AllHistory.class);
        startActivity(histIntent);
    }

    /**
     * Empties the input and re-enables speak and translate with the normal background. It runs
     * after a successful translation, from the clear icon, and from onResume when
     * clearInputOnResume is set.
     */
    private void resetInput() {
        speakButton.setEnabled(true);
        translateButton.setEnabled(true);
        translateButton.setBackground(context.getResources().getDrawable(R.drawable.translate_button_bg));
        input.setText("");
    }

    /**
     * imm stays null until showSoftKeyboard has run, and until then this does nothing.
     */
    private void hideSoftKeyboard() {
        if (imm != null)
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    /**
     * Toggles rather than shows: if the system keyboard is already up, this call hides it. The
     * manager is also stored in the static field.
     */
    private void showSoftKeyboard() {
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        sharedInputMethodManager = imm;
    }

    /**
     * Only tests that an active network exists: getActiveNetworkInfo returning null means offline,
     * and any non-null result counts as online.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null;
    }
    /**
     * Needs recentButton, the language buttons and speakButton looked up first, since it sets a
     * listener on recentButton directly and its handlers use the others; onCreate does those
     * lookups first. mPrefs is assigned after this call, which works because it is read only
     * inside click handlers.
     */
    private void initViews() {

        switchLang = (ImageView) findViewById(R.id.switch_lang);
        switchLang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps both the visible labels and the four stored values. All four are read
                // before any is written, so source en/English with target fr/French becomes source
                // fr/French and target en/English.
                String fromLanguage = langButton1.getText().toString();
                String toLanguage = langButton2.getText().toString();

                langButton1.setText(toLanguage);
                langButton2.setText(fromLanguage);

                String sourceName = new SourceLanguagePrefs(context).getLanguageName();
                String targetName = new TargetLanguagePrefs(context).getLanguageName();

                String sourceCode = new SourceLanguagePrefs(context).getLanguageCode();
                String targetCode = new TargetLanguagePrefs(context).getLanguageCode();


                new SourceLanguagePrefs(context).setLanguageName(targetName);
                new SourceLanguagePrefs(context).setLanguageCode(targetCode);
                new TargetLanguagePrefs(context).setLanguageName(sourceName);
                new TargetLanguagePrefs(context).setLanguageCode(sourceCode);

            }
        });


        input = (EditText) findViewById(R.id.editTextenter);


        sharedInput = input;

        // With keyboardShown false, a tap hides the custom keyboard, binds it to this field and
        // toggles the system keyboard; with it true, the system keyboard is hidden and the custom
        // one is shown.
        input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyboardShown) {
                    hideSoftKeyboard();
                    showCustomKeyboard(input);
                } else {
                    hideCustomKeyboard();
                    bindCustomKeyboard(input);
                    showSoftKeyboard();
                }
            }
        });
        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit, the clearing done by resetInput included, re-enables speak, translate
                // and swap; translate's background is not changed here.
                speakButton.setEnabled(true);
                translateButton.setEnabled(true);
                switchLang.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        translateButton = (Button) findViewById(R.id.translate_button);
        translateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so whitespace alone counts as empty. Connectivity is checked first, so
                // an offline user with empty input sees the connection toast.
                String inputTxt = input.getText().toString().trim();
                if (!isNetworkAvailable()) {
                    Toast.makeText(context, "Internet not connected", Toast.LENGTH_SHORT).show();
                } else if (inputTxt.equals("") || input.getText() == null) {
                    Toast.makeText(context, "Enter any word", Toast.LENGTH_SHORT).show();

                } else {
                    // A new task for each press, because an AsyncTask can be executed only once.
                    translateTask = new TranslateTask();
                    translateTask.execute();
                }

            }
        });
        // Clears only the input; a result already on screen stays visible.
        imgClear = (ImageView) findViewById(R.id.clear_text);
        imgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetInput();
            }

        });
        recentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before any ad call so that the callbacks know a press is waiting. With a
                // type other than "0" or "1", neither branch runs and the press opens nothing.
                isWaitingForHistory = true;
                if (mPrefs.getDisplayAdType().equalsIgnoreCase("0"))
                    showFacebookAd();
                else if (mPrefs.getDisplayAdType().equalsIgnoreCase("1"))
                    showAdMobAd();
            }
        });
    }

    /**
     * Shows the custom keyboard for the field; any exception from the controller is ignored, so a
     * failure leaves the screen as it was.
     */
    public void showCustomKeyboard(EditText editText) {
        try {
            keyboardHelper.showKeyboard(editText);
            editText.performClick();
        } catch (Exception ignore) {

        }
    }

    /**
     * Sends the text through the system share chooser, with the app name as the subject.
     */
    public void shareText(String word) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                getResources().getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, word);
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    /**
     * Attaches the custom keyboard to the field, ignoring any exception from the controller.
     */
    public void bindCustomKeyboard(EditText editText) {

        try {
            keyboardHelper.bindEditText(editText);
        } catch (Exception ignore) {

        }
    }

    /**
     * Hides the custom keyboard, ignoring any exception from the controller.
     */
    public void hideCustomKeyboard() {
        try {
            keyboardHelper.hideKeyboard();

        } catch (Exception ignore) {
        }
    }
    /**
     * Starts the system recognizer in free-form mode and picks its locale from the stored source
     * code: the one matching test sets EXTRA_LANGUAGE, so "de" gives "de-DE" and "no" gives
     * "nb-NO". Codes whose branch sets nothing, and codes not tested, leave EXTRA_LANGUAGE unset,
     * and the recognizer then uses its own default. The preferences are read again for each test.
     */
    public void startSpeechInput() {

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("af")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "af-ZA");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("am")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "am-ET");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("ar")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ar-SA");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("hy")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "hy-AM");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("az")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "az-AZ");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("eu")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "eu-ES");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("bn")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "bn-BD");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("bg")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "bg-BG");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("ca")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ca-ES");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("co")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "co-FR");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("hr")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "hr-HR");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("cs")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "cs-CZ");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("da")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "da-DK");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("nl")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "nl-NL");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("en")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("fi")) {

        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("fr")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fr-FR");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("gl")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "gl-ES");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("ka")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ka-GE");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("de")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "de-DE");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("el")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "el-GR");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("gu")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "gu-IN");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("hi")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "hi-IN");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("hu")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "hu-HU");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("is")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "is-IS");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("id")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "id-ID");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("it")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "it-IT");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("ja")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ja-JP");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("kn")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "kn-IN");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("km")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "km-KH");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("ko")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ko-KR");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("lo")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "lo-LA");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("lv")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "lv-LV");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("lt")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "lt-LT");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("lb")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "lb");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("ms")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ms-MY");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("ml")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ml-IN");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("mr")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "mr-IN");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("ne")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ne-NP");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("no")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "nb-NO");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("fa")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fa-IR");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("pl")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "pl-PL");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("pt")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "pt-BR");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("ru")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ru-RU");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("sr")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "sr-RS");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("si")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "si-LK");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("sk")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "sk-SK");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("sl")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "sl-SI");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("es")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "es-ES");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("su")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "su-ID");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("sw")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "sw-TZ");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("sv")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "sv-SE");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("ta")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ta-IN");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("te")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "te-IN");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("th")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "th-TH");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("tr")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "tr-TR");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("uk")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "uk-UA");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("ur")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ur-PK");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("vi")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "vi-VN");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("zu")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zu-ZA");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("zh")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("iw")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "iw");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("tl")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "tl");
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("pa")) {
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("ps")) {
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("sq")) {
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("be")) {
        }

        if (new SourceLanguagePrefs(context).getLanguageCode().equals("bs")) {
        }

        if (new SourceLanguagePrefs(context).getLanguageCode().equals("ceb")) {
        }

        if (new SourceLanguagePrefs(context).getLanguageCode().equals("eo")) {
        }

        if (new SourceLanguagePrefs(context).getLanguageCode().equals("et")) {
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("fy")) {
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("ht")) {
        }

        if (new SourceLanguagePrefs(context).getLanguageCode().equals("ha")) {
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("haw")) {
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("hmn")) {
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("ig")) {
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("ga")) {
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("jw")) {
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("kk")) {
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("ku")) {
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("ky")) {
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("la")) {
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("mk")) {
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("mg")) {
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("mt")) {
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("mi")) {
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("mn")) {
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("my")) {
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("ny")) {
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("ro")) {
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("sm")) {
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("gd")) {
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("st")) {
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("sn")) {
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("sd")) {
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("so")) {
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("tg")) {
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("uz")) {
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("cy")) {
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("xh")) {
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("yi")) {
        }
        if (new SourceLanguagePrefs(context).getLanguageCode().equals("yo")) {
        }

        // resolveActivity returns null when no installed app handles the recognition intent;
        // starting it anyway would throw ActivityNotFoundException.
        if ((intent.resolveActivity(context.getPackageManager()) == null)) {

            Toast.makeText(context, "Your Device Don't Support Speech Input", Toast.LENGTH_SHORT).show();
        } else {
            // This request code must match the case handled in onActivityResult.
            startActivityForResult(intent, 10);
        }
    }

    /**
     * Puts the recognizer's first alternative into the input, repeats the translate button's
     * checks so the right toast appears, and if they pass clicks the button so the usual
     * TranslateTask runs. Cancelled or empty results leave the input unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 10:
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // setText fires the TextWatcher, which re-enables the buttons.
                    input.setText(result.get(0));
                    String inputTxt = input.getText().toString().trim();


                    if (!isNetworkAvailable()) {
                        Toast.makeText(context, "Internet not connected", Toast.LENGTH_SHORT).show();
                    } else if (inputTxt.equals("") || input.getText() == null) {
                        Toast.makeText(context, "Enter any word", Toast.LENGTH_SHORT).show();

                    } else {
                        translateButton.performClick();
                    }
                }
                break;
        }
    }

    /**
     * Order matters: the views that initViews' handlers use are looked up first, then
     * keyboardHelper, which initViews' listeners and onResume use, then initViews, then
     * preferences and connectivity, and finally the ads. The interstitials are created only when
     * online at launch with an id for the chosen type, so either may stay null for the life of the
     * screen, and every ad method checks for null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();
        // Assigned before anything below uses context.
        context = this;

        pd = new ProgressDialog(context);
        pd.setMessage("Fetching Audio");

        historyStore = new TranslationDatabase(context);
        // Prepared before any translation can insert history.
        historyStore.prepareDatabase();

        llresultlayout = (RelativeLayout) findViewById(R.id.main_trans);
        mBottomTextView = (TextView) findViewById(R.id.text_view_bottom);

        topLabel = (TextView) findViewById(R.id.label_top);
        bottomLabel = (TextView) findViewById(R.id.label_bottom);

        mTopTextView = (TextView) findViewById(R.id.edit_text_top);

        recentButton = (ImageView) findViewById(R.id.recent);
        langButton1 = (Button) findViewById(R.id.label_1);
        langButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context, LanguageSelectionActivity.class);
                i.putExtra("val", true);
               startActivity(i);

            }
        });

        langButton2 = (Button) findViewById(R.id.label_2);
        langButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, LanguageSelectionActivity.class);
                i.putExtra("val", false);
                startActivity(i);

            }
        });

        speakButton = (ImageView) findViewById(R.id.btnSpeak);

        speakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSpeechInput();

            }
        });


        keyboardHelper = new KeyboardController(this, R.id.keyboardviewmain, R.xml.qwerty, this, 1);
        // Created before initViews and onResume, which bind it to the input.
        sharedKeyboard = keyboardHelper;
        initViews();
        bannerLayout = (LinearLayout) findViewById(R.id.homtop);
        mPrefs = new AppPreferences(this);
        mConnectionDetector = new ConnectivityChecker(this);
        bannerHelper = new BannerAdHelper(context);
        // Connectivity is sampled once at launch; coming online later loads no banner.
        if (mConnectionDetector.isNetworkAvailable()) {
            bannerHelper.loadBanner(bannerLayout);
        }
        // The interstitials are likewise created only if online at this moment.
        if (mConnectionDetector.isNetworkAvailable()) {
            if (mPrefs.getDisplayAdType().equalsIgnoreCase("0")) {
                if (!mPrefs.getFbInterstitial().equalsIgnoreCase("")) {
                    fbInterstitialAd = new InterstitialAd(MainActivity.this, mPrefs.getFbInterstitial());
                    fbInterstitialAd.setAdListener(new InterstitialAdListener() {

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Navigates whenever the ad closes, with no flag check, since the ad
                            // is shown only from the history button.
                            proceedToHistory();
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Errors can come from a background load, so history opens only when a
                            // press is waiting.
                            if (isWaitingForHistory)
                                proceedToHistory();
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {

                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    });
                    // First load right after the listener is attached, so an ad can be ready by
                    // the first history press.
                    loadFacebookAd();
                }
            }
            if (mPrefs.getDisplayAdType().equalsIgnoreCase("1")) {
                if (!mPrefs.getInterstitialId().equalsIgnoreCase("")) {
                    interstitial = new com.google.android.gms.ads.InterstitialAd(this);
                    interstitial.setAdUnitId(mPrefs.getInterstitialId());

                    interstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // Like the Facebook dismiss path, closing the ad always opens history.
                            proceedToHistory();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            // A failed load opens history only when a press is waiting, the same
                            // rule as the Facebook onError.
                            if (isWaitingForHistory)
                                proceedToHistory();
                        }
                    });
                    // First AdMob load right after the listener is attached.
                    loadAdMobAd();
                }
            }

        }

    }

    /**
     * Logs a failed initialization and does nothing on success.
     */
    @Override
    public void onInit(int status) {

        if (status != TextToSpeech.SUCCESS) {
            Log.e("TTS", "Initilization Failed!");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A translation still running (the screen turned, say) leaves no dialog on the closed
        // window; its own dismiss then does nothing.
        if (translateTask != null) {
            translateTask.progressDialog.dismiss();
        }
    }

    /**
     * Hides both keyboards whenever the screen leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        hideCustomKeyboard();
        hideSoftKeyboard();
    }

    /**
     * Runs on each return, including from LanguageSelectionActivity, AllHistory or the recognizer.
     * It rebinds the custom keyboard, applies a pending clear, reloads the language labels so new
     * choices show, and hides any earlier result.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!keyboardShown) {
            hideCustomKeyboard();
            bindCustomKeyboard(input);
        }
        if (clearInputOnResume) {
            resetInput();
            clearInputOnResume = false;
        }
        langButton1.setText("" + new SourceLanguagePrefs(context).getLanguageName());
        langButton2.setText("" + new TargetLanguagePrefs(context).getLanguageName());
        llresultlayout.setVisibility(View.GONE);
    }
}
