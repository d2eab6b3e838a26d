/*
 * Runs the splash flow: build a cipher from two values decoded by helper classes, decrypt a stored
 * value, post the package name to a target formed from it, store the returned ad and link
 * settings, then pick an interstitial type and move on to StartActivity. onCreate fixes the order:
 * cipher, then loadKeys, then checkNetworkAndFetch. ConfigFetchTask writes the settings in the
 * background and schedules setupAds on the main thread; 2000 ms after it finishes, onPostExecute
 * sets adsLoaded and either shows a loaded interstitial or opens StartActivity. adsLoaded is
 * shared with the ad listeners so that a load failure only navigates once the fetch has succeeded.
 */
package theall.language.voice.translator.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import org.json.JSONObject;

import security.crypto.aes.CryptoHelper;
import theall.language.voice.translator.R;
import theall.language.voice.translator.util.AppConstants;
import theall.language.voice.translator.util.AppPreferences;
import theall.language.voice.translator.util.ConnectivityChecker;
import theall.language.voice.translator.util.HttpHelper;
import theall.language.voice.translator.util.LoadingDialog;

public class SplashActivity extends AppCompatActivity {

    private String deviceId;
    private String appKey;
    private String packageName;
    private Context context;
    private CryptoHelper cipher;
    /**
     * Set by loadKeys and prefixed to AppConstants.appDetailPage for the config post; if
     * decryption throws it keeps its default null.
     */
    private String decryptedKey;
    private LoadingDialog progressHelper;
    private HttpHelper apiClient;
    private ConnectivityChecker networkChecker;
    com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    InterstitialAd fbInterstitial;
    AdRequest adRequest;
    /**
     * False until onPostExecute sees a successful reply; the ad failure listeners navigate only
     * while it is true, and openStartScreen clears it again.
     */
    private boolean adsLoaded = false;
    private AppPreferences preferences;
    /**
     * Delay, in milliseconds, between the end of the fetch and the ad decision in onPostExecute.
     */
    private static int delayMillis = 2000;
    private String rawKey;

    /**
     * Reads a stored value through preferences.decodeValue, decrypts it with the cipher built in
     * onCreate and saves the result back via setDecrypted; on an exception decryptedKey and the
     * saved value are left as they were.
     */
    private void loadKeys() {
        rawKey = preferences.decodeValue(context);

        try {
            decryptedKey = cipher.decrypt(rawKey);
            preferences.setDecrypted(decryptedKey);
        } catch (Exception e) {
            // Handle exception silently
        }
    }

    /**
     * Without a network only a toast is shown; no fetch starts, setupAds is never scheduled and
     * the splash stays up.
     */
    private void checkNetworkAndFetch() {
        if (networkChecker.isNetworkAvailable()) {
            progressHelper.show();
            new ConfigFetchTask().execute();
        } else {
            Toast.makeText(this, "network is not available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called from onPostExecute with adsLoaded already true: when an interstitial id is set and
     * the ad has loaded, it is shown and its onAdClosed opens StartActivity; otherwise
     * StartActivity opens directly. Example: the ad is still loading after 2000 ms, isLoaded is
     * false, so openStartScreen runs.
     */
    private void showAdmobOrProceed() {
        if (!preferences.getInterstitialId().equalsIgnoreCase("")) {
            if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                adMobInterstitial.show();
            } else {
                if (adsLoaded) {
                    openStartScreen();
                }
            }
        } else {
            if (adsLoaded) {
                openStartScreen();
            }
        }
    }

    /**
     * Same decision for the com.facebook.ads interstitial, whose onInterstitialDismissed opens
     * StartActivity after it is shown.
     */
    private void showFbOrProceed() {
        if (!preferences.getFbInterstitial().equalsIgnoreCase("")) {
            if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                fbInterstitial.show();
            } else {
                if (adsLoaded) {
                    openStartScreen();
                }
            }
        } else {
            if (adsLoaded) {
                openStartScreen();
            }
        }
    }

    /**
     * Requests another interstitial of the configured type, clears adsLoaded so a later failure
     * callback cannot navigate a second time, then starts StartActivity and finishes the splash.
     */
    private void openStartScreen() {
        if (preferences.getDisplayAdType().equalsIgnoreCase("0")) {
            loadFbInterstitial();
        } else if (preferences.getDisplayAdType().equalsIgnoreCase("1")) {
            loadAdmobInterstitial();
        }
        adsLoaded = false;
        Intent intent = new Intent(SplashActivity.this, StartActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Runs on the main thread after the config is stored: display_ad_type 0 builds the
     * com.facebook.ads interstitial and 1 the Google Mobile Ads one, each only when its id is
     * non-empty, then starts loading; other type values set up no interstitial.
     */
    private void setupAds() {
        if (networkChecker.isNetworkAvailable()) {
            if (preferences.getDisplayAdType().equalsIgnoreCase("0")) {
                if (!preferences.getFbInterstitial().equalsIgnoreCase("")) {
                    fbInterstitial = new InterstitialAd(SplashActivity.this, preferences.getFbInterstitial());
                    fbInterstitial.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // A failure before onPostExecute has set adsLoaded does nothing here,
                            // since onPostExecute later finds the ad unloaded and navigates
                            // itself; a failure after that point navigates from here.
                            if (adsLoaded) {
                                openStartScreen();
                            }
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Closing a displayed ad is the path to StartActivity once the
                            // interstitial has been shown.
                            openStartScreen();
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }
                    });
                    loadFbInterstitial();
                }
            }

            if (preferences.getDisplayAdType().equalsIgnoreCase("1")) {
                if (!preferences.getInterstitialId().equalsIgnoreCase("")) {
                    adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(SplashActivity.this);
                    adMobInterstitial.setAdUnitId(preferences.getInterstitialId());
                    adMobInterstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            openStartScreen();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            // Same rule as the com.facebook.ads listener: a load failure navigates
                            // only after onPostExecute has set adsLoaded.
                            if (adsLoaded) {
                                openStartScreen();
                            }
                        }
                    });
                    loadAdmobInterstitial();
                }
            }
        }
    }

    /**
     * Skips the request while one is loading or an ad is already loaded, so repeated calls do not
     * stack loads; expects adMobInterstitial to have been built by setupAds.
     */
    public void loadAdmobInterstitial() {
        if (networkChecker.isNetworkAvailable()) {
            if (!preferences.getInterstitialId().equalsIgnoreCase("")) {
                if (!adMobInterstitial.isLoading() && !adMobInterstitial.isLoaded()) {
                    adRequest = new AdRequest.Builder().build();
                    adMobInterstitial.loadAd(adRequest);
                }
            }
        }
    }

    /**
     * Skips the request when an ad is already loaded; expects fbInterstitial to have been built by
     * setupAds.
     */
    public void loadFbInterstitial() {
        if (networkChecker.isNetworkAvailable()) {
            if (!preferences.getFbInterstitial().equalsIgnoreCase("")) {
                if (!fbInterstitial.isAdLoaded()) {
                    fbInterstitial.loadAd();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getSupportActionBar().hide();
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        context = this;
        preferences = new AppPreferences(context);
        networkChecker = new ConnectivityChecker(context);
        apiClient = new HttpHelper(context);
        progressHelper = new LoadingDialog(this);

        // Runs before this launch's fetch, so it uses whatever app id getAdsId returns now, not
        // the one setAdsId stores later in ConfigFetchTask.
        MobileAds.initialize(getApplicationContext(), preferences.getAdsId());

        packageName = getPackageName();
        deviceId = networkChecker.decodeValue(context);
        appKey = apiClient.decodeValue(context);

        byte[] initVector = new byte[16]; // 0x00 * 16
        // The cipher must exist before loadKeys, which decrypts with it, and loadKeys must run
        // before the fetch, which needs decryptedKey.
        cipher = CryptoHelper.create(deviceId, appKey, initVector);

        loadKeys();
        checkNetworkAndFetch();
    }

    /**
     * Posts the package name as a single form field and parses the JSON reply; doInBackground
     * stores settings, onPostExecute decides where to go.
     */
    public class ConfigFetchTask extends AsyncTask<Void, Void, Void> {

        /**
         * Empty until doInBackground stores the reply; onPostExecute parses it again to decide
         * whether to continue.
         */
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            ArrayList<String> paramNames = new ArrayList<>();
            ArrayList<String> paramValues = new ArrayList<>();
            paramNames.add(AppConstants.packageKey);
            paramValues.add(packageName);

            response = apiClient.postForm(decryptedKey + AppConstants.appDetailPage, paramNames, paramValues);
            try {
                // A null or empty reply skips parsing; onPostExecute then shows a generic error
                // toast.
                if (response != null && !response.equalsIgnoreCase("")) {
                    JSONObject jsonResponse = new JSONObject(response);
                    String success = jsonResponse.getString("Success");

                    // Success is compared case-insensitively with True. Each setter below uses
                    // getString, so a missing key throws JSONException into the catch, keeping the
                    // settings already stored and leaving setupAds unscheduled.
                    if (success.equalsIgnoreCase("True")) {
                        preferences.setResult(jsonResponse.getJSONArray("data").toString());
                        preferences.setInterstitialId(jsonResponse.getString("interstitial_ad"));
                        preferences.setBannerAd(jsonResponse.getString("banner_ad"));
                        preferences.setPrivacyPolicyLink(jsonResponse.getString("privacy_link"));
                        preferences.setAdsId(jsonResponse.getString("app_id"));
                        preferences.setNativeAd(jsonResponse.getString("native_id"));
                        preferences.setDisplayAdType(jsonResponse.getString("display_ad_type"));
                        preferences.setFbInterstitial(jsonResponse.getString("fb_inr"));
                        preferences.setFbBanner(jsonResponse.getString("fb_bnr"));
                        preferences.setFbNative(jsonResponse.getString("fb_ntv"));
                        preferences.setFbVideo(jsonResponse.getString("fb_vdo"));

                        // The ad SDKs must be called on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setupAds();
                            }
                        });
                    } else {
                        // On an unsuccessful reply the server's Message is shown on the main
                        // thread; onPostExecute then neither sets adsLoaded nor navigates.
                        final String message = jsonResponse.getString("Message") + "";
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SplashActivity.this, message, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The decision waits delayMillis so an interstitial requested by setupAds has up to
            // 2000 ms to load before isLoaded or isAdLoaded is read.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressHelper.dismiss();
                    if (response != null && !response.equalsIgnoreCase("")) {
                        try {
                            JSONObject responseObject = new JSONObject(response);
                            String success = responseObject.getString("Success");
                            if (success.equalsIgnoreCase("True")) {
                                // Set before the show-or-proceed call so that path, and any later
                                // ad failure callback, may open StartActivity.
                                adsLoaded = true;
                                if (preferences.getDisplayAdType().equalsIgnoreCase("0")) {
                                    showFbOrProceed();
                                } else if (preferences.getDisplayAdType().equalsIgnoreCase("1")) {
                                    showAdmobOrProceed();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(SplashActivity.this, "Something wrong", Toast.LENGTH_LONG).show();
                    }
                }
            }, delayMillis);
        }
    }
}
