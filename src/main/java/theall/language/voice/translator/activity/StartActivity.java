/*
 * Runs the launch screen: it preloads an interstitial ad and possibly a native ad, shows a grid of
 * other apps, and leads to MainActivity. When a network is present, the stored display ad type
 * picks the ad library: "0" uses the Facebook ads SDK classes and "1" uses Google Mobile Ads, and
 * an empty ad unit id skips that ad. A start press sets showAdPending and tries to show the loaded
 * interstitial. openMainActivity runs when the ad is dismissed, when it fails to load while the
 * user waits, or when no ad is ready; it requests the next interstitial and then starts
 * MainActivity. LoadAppsTask parses the app list from a preference string and binds it to a
 * three-column staggered grid.
 */
package theall.language.voice.translator.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.VideoOptions;

import java.util.ArrayList;
import java.util.List;

import theall.language.voice.translator.R;
import theall.language.voice.translator.adapter.MoreAppsAdapter;
import theall.language.voice.translator.data.AppInfo;
import theall.language.voice.translator.util.AppPreferences;
import theall.language.voice.translator.util.ConnectivityChecker;
import theall.language.voice.translator.util.HttpHelper;
import theall.language.voice.translator.util.LoadingDialog;
import theall.language.voice.translator.util.RecyclerItemClickListener;

public class StartActivity extends AppCompatActivity
{
    /**
     * Holds the display ad type, every ad unit id, and the JSON string that LoadAppsTask parses
     * into the app list.
     */
    private AppPreferences adConfig;
    private ConnectivityChecker connectionHelper;
    private Context context;
    private Button startButton;
    /**
     * Filled by LoadAppsTask and handed as the same list object to MoreAppsAdapter, so a click
     * position indexes the same entry the grid shows.
     */
    private ArrayList<AppInfo> apps = new ArrayList<>();
    private RecyclerView moreAppsRecycler;
    private HttpHelper httpHelper;
    private LoadingDialog loadingDialog;
    private RelativeLayout nativeShowLayout;
    /**
     * Created only when type "1" is selected and an interstitial id is set; otherwise it stays
     * null, which the show and load methods check.
     */
    com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * Created only when type "0" is selected and a Facebook interstitial id is set; otherwise
     * null.
     */
    InterstitialAd facebookInterstitial;
    AdRequest adRequest;
    private NativeAd facebookNativeAd;
    private NativeAdLayout nativeAdLayout;
    /**
     * True from a start press until openMainActivity runs. Load-failure callbacks navigate only
     * while it is set, so a failed preload in the background does not open MainActivity unasked.
     */
    private boolean showAdPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        context = this;
        startButton = (Button) findViewById(R.id.start_button);
        moreAppsRecycler = (RecyclerView) findViewById(R.id.moreapprec);
        adConfig = new AppPreferences(context);
        connectionHelper = new ConnectivityChecker(context);
        httpHelper = new HttpHelper(context);
        loadingDialog = new LoadingDialog(context);
        nativeShowLayout = (RelativeLayout) findViewById(R.id.nativeshow);

        // Without a network no ads or app list are set up. For ad type "0" or "1", a start press
        // then finds no loaded ad and the show method opens MainActivity directly.
        if (connectionHelper.isNetworkAvailable())
        {
            if (adConfig.getDisplayAdType().equalsIgnoreCase("0"))
            {
                if (!adConfig.getFbInterstitial().equalsIgnoreCase(""))
                {
                    facebookInterstitial = new InterstitialAd(StartActivity.this, adConfig.getFbInterstitial());

                    // Set a listener to get notified on changes or when the user interact with the ad.
                    facebookInterstitial.setAdListener(new InterstitialAdListener()
                    {
                        // Called when interstitial is failed to load.
                        @Override
                        public void onError(Ad ad, AdError adError)
                        {
                            // A failed load navigates only if the user is already waiting;
                            // otherwise the later press finds no loaded ad and goes straight on.
                            if (showAdPending)
                            {
                                openMainActivity();
                            }
                        }

                        // Called when interstitial is loaded and ready to be displayed.
                        @Override
                        public void onAdLoaded(Ad ad)
                        {

                        }

                        @Override
                        public void onAdClicked(Ad ad)
                        {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad)
                        {

                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad)
                        {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad)
                        {
                            // The normal route after a shown ad: closing it continues to
                            // MainActivity.
                            openMainActivity();
                        }
                    });
                    // Requests the first ad right away so it can be ready by the time the user
                    // presses start.
                    loadFacebookInterstitial();
                }
            }
            if (adConfig.getDisplayAdType().equalsIgnoreCase("1"))
            {
                if (!adConfig.getInterstitialId().equalsIgnoreCase(""))
                {
                    adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(StartActivity.this);
                    adMobInterstitial.setAdUnitId(adConfig.getInterstitialId());
                    adMobInterstitial.setAdListener(new AdListener()
                    {
                        @Override
                        public void onAdClosed()
                        {
                            super.onAdClosed();
                            // Same role as the Facebook dismissal: the closed ad leads on to
                            // MainActivity.
                            openMainActivity();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode)
                        {
                            super.onAdFailedToLoad(errorCode);
                            if (showAdPending)
                            {
                                openMainActivity();
                            }
                        }
                    });
                    loadAdMobInterstitial();
                }
            }

            if (apps.size() == 0)
            {
                // The dialog stays up until LoadAppsTask dismisses it in its background step;
                // onPostExecute then binds the grid.
                loadingDialog.show();

                //load apps only if it hasn't been fetched already.
                new LoadAppsTask().execute();
            }
            else
            {
                setupMoreAppsList();
            }

            //load a native ad only when an ad unit id is configured for the selected ad type.
            if (adConfig.getDisplayAdType().equalsIgnoreCase("0"))
            {
                if (!adConfig.getFbNative().equalsIgnoreCase(""))
                {
                    // The Facebook native ad is drawn inside the page, so the nativeshow area is
                    // made visible for it.
                    nativeShowLayout.setVisibility(View.VISIBLE);
                    loadFacebookNativeAd();
                }
            }
            else if (adConfig.getDisplayAdType().equalsIgnoreCase("1"))
            {
                if (!adConfig.getNativeAd().equalsIgnoreCase(""))
                {
                    // The Google content ad goes into fl_adplaceholder instead, so the nativeshow
                    // area is hidden.
                    nativeShowLayout.setVisibility(View.GONE);
                    loadAdMobContentAd();
                }
            }
        }

        startButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Set before the show call so the failure callbacks and the show methods know the
                // user is waiting to move on.
                showAdPending = true;
                if (adConfig.getDisplayAdType().equalsIgnoreCase("0"))
                {
                    showFacebookInterstitial();
                }
                else if (adConfig.getDisplayAdType().equalsIgnoreCase("1"))
                {
                    showAdMobInterstitial();
                }
            }
        });

        // The item position indexes apps directly, which matches the adapter because both share
        // the one list.
        moreAppsRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                try
                {
                    // Opens the entry's stored link with whichever activity handles that URI.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(position).getLink())));
                }
                catch (ActivityNotFoundException ne)
                {
                    // No app opens the link (a market: one, say): the web store page instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + apps.get(position).getPackageName())));
                }
            }
        }));
    }

    /**
     * Load Content ad from ad mob
     */
    private void loadAdMobContentAd()
    {
        // Requests a content-format native ad for the configured unit id.
        AdLoader.Builder builder = new AdLoader.Builder(this, adConfig.getNativeAd());
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener()
        {
            @Override
            public void onContentAdLoaded(NativeContentAd contentAd)
            {
                // Each loaded ad clears the placeholder before adding its view, so only the newest
                // ad is shown.
                FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_adplaceholder);
                NativeContentAdView adView = (NativeContentAdView) getLayoutInflater().inflate(R.layout.ad_content, null);
                populateContentAd(contentAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });
        // Default video options only; nothing about video playback is customised.
        NativeAdOptions contentAdOptions = new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().build()).build();
        builder.withNativeAdOptions(contentAdOptions);
        builder.withAdListener(new AdListener()
        {
            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                // Failures only reach the superclass, so the placeholder keeps whatever it held
                // before.
                super.onAdFailedToLoad(errorCode);
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Links each asset view to the NativeContentAdView and fills it from the ad. setNativeAd comes
     * last, after every asset view is registered, so the SDK sees the complete set.
     */
    public void populateContentAd(NativeContentAd contentAd, NativeContentAdView adView)
    {
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(contentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(contentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(contentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(contentAd.getAdvertiser());
        // Only the first image is used, and the image view is left untouched when the ad has none.
        List<com.google.android.gms.ads.formats.NativeAd.Image> images = contentAd.getImages();
        if (images.size() > 0)
        {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }
        com.google.android.gms.ads.formats.NativeAd.Image logoDrawable = contentAd.getLogo();
        if (logoDrawable == null)
        {
            // INVISIBLE rather than GONE keeps the logo's space in the layout, so the other views
            // do not shift.
            adView.getLogoView().setVisibility(View.INVISIBLE);
        }
        else
        {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoDrawable.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(contentAd);
    }

    /**
     * Loads a Facebook native ad. On success it is drawn by populateFacebookNativeAd; errors are
     * only logged.
     */
    private void loadFacebookNativeAd()
    {
        facebookNativeAd = new NativeAd(this, adConfig.getFbNative());
        facebookNativeAd.setAdListener(new NativeAdListener()
        {
            @Override
            public void onError(Ad ad, AdError adError)
            {
                Log.e("errornat", adError.getErrorMessage() + "");
            }

            @Override
            public void onAdLoaded(Ad ad)
            {
                // Inflate Native Ad into Container
                populateFacebookNativeAd(facebookNativeAd);
            }

            @Override
            public void onAdClicked(Ad ad)
            {

            }

            @Override
            public void onLoggingImpression(Ad ad)
            {

            }

            @Override
            public void onMediaDownloaded(Ad ad)
            {

            }
        });

        // Request an ad
        facebookNativeAd.loadAd();
    }

    /**
     * Builds a new adapter over the shared list each time, laid out as three vertical staggered
     * columns.
     */
    private void setupMoreAppsList()
    {
        moreAppsRecycler.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        MoreAppsAdapter adapter = new MoreAppsAdapter(context, apps);
        moreAppsRecycler.setAdapter(adapter);
    }

    @Override
    public void onBackPressed()
    {
        // Back opens MoreAppActivity and finishes this screen, so this activity does not stay on
        // the back stack behind it.
        Intent intent = new Intent(this, MoreAppActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        Intent intent;
        switch (item.getItemId())
        {
            case R.id.action_rate:
                try
                {
                    // Tries the store app's market URI first; the web store URL is the fallback
                    // when no activity handles it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                }
                catch (ActivityNotFoundException anfe)
                {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(intent);
                }
                return true;
            case R.id.action_share:
                intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // The shared text is a fixed app title and tagline followed by the web store link
                // for this package.
                intent.putExtra(Intent.EXTRA_TEXT, "Voice Translator\n" + "Translate any word or sentance in your choice.\n"
                        + "http://play.google.com/store/apps/details?id=" + getPackageName());
                intent.setType("text/plain");
                Intent sharer = Intent.createChooser(intent, "share");
                startActivity(sharer);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shows interstitialAd if it's loaded, else opens main activity when the user is waiting for it.
     */
    private void showAdMobInterstitial()
    {
        if (!adConfig.getInterstitialId().equalsIgnoreCase(""))
        {

            // An ad that is still loading counts as not ready, so the user goes on at once instead
            // of waiting for it.
            if (adMobInterstitial != null && adMobInterstitial.isLoaded())
            {
                adMobInterstitial.show();
            }
            else
            {
                if (showAdPending)
                {
                    openMainActivity();
                }
            }
        }
        else
        {
            // With no interstitial id configured there is never an ad, so a waiting user goes
            // straight to MainActivity.
            if (showAdPending)
            {
                openMainActivity();
            }
        }
    }

    /**
     * Shows interstitialAd if it's loaded, else opens main activity when the user is waiting for it.
     */
    private void showFacebookInterstitial()
    {
        if (!adConfig.getFbInterstitial().equalsIgnoreCase(""))
        {
            // Same rule as the Google path: only a fully loaded ad is shown; otherwise a waiting
            // user moves on.
            if (facebookInterstitial != null && facebookInterstitial.isAdLoaded())
            {
                facebookInterstitial.show();
            }
            else
            {
                if (showAdPending)
                {
                    openMainActivity();
                }
            }
        }
        else
        {
            if (showAdPending)
            {
                openMainActivity();
            }
        }
    }

    /**
     * Draws a loaded Facebook native ad into native_ad_container. unregisterView first clears any
     * earlier view registration for this ad. The layout is inflated with the container as parent
     * but not attached, then added explicitly.
     */
    private void populateFacebookNativeAd(NativeAd ad)
    {
        // Unregister last ad
        ad.unregisterView();

        nativeAdLayout = (NativeAdLayout) findViewById(R.id.native_ad_container);

        LayoutInflater inflater = LayoutInflater.from(StartActivity.this);

        RelativeLayout adView = (RelativeLayout) inflater.inflate(R.layout.native_ad, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
        // The ad choices view is put at index 0 of its emptied container.
        AdOptionsView adOptionsView = new AdOptionsView(StartActivity.this, ad, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = (AdIconView) adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        // INVISIBLE keeps the button's space when the ad has no call to action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are made clickable; the media and icon
        // views are passed to the SDK separately.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        ad.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }


    /**
     * Load interstitialAd if it is neither loaded nor loading yet
     */
    public void loadAdMobInterstitial()
    {
        if (connectionHelper.isNetworkAvailable())
        {
            if (!adConfig.getInterstitialId().equalsIgnoreCase(""))
            {
                // Skips the request while one is already in flight, or while a loaded ad is still
                // unused, so an ad that is ready is not replaced.
                if (adMobInterstitial != null && !adMobInterstitial.isLoading() && !adMobInterstitial.isLoaded())
                {
                    adRequest = new AdRequest.Builder().build();
                    adMobInterstitial.loadAd(adRequest);
                }
            }
        }
    }

    /**
     * Load interstitialAd if it is not loaded yet
     */
    public void loadFacebookInterstitial()
    {
        if (connectionHelper.isNetworkAvailable())
        {
            if (!adConfig.getFbInterstitial().equalsIgnoreCase(""))
            {
                // Requests a Facebook ad only when none is loaded.
                if (facebookInterstitial != null && !facebookInterstitial.isAdLoaded())
                {
                    facebookInterstitial.loadAd();
                }
            }
        }
    }

    /**
     * Called after the interstitial is closed or could not be shown. Loads the next interstitial and opens main activity
     */
    private void openMainActivity()
    {
        // Preloads the next interstitial before leaving, so a later start press on this screen can
        // show an ad.
        if (adConfig.getDisplayAdType().equalsIgnoreCase("0"))
        {
            loadFacebookInterstitial();
        }
        else if (adConfig.getDisplayAdType().equalsIgnoreCase("1"))
        {
            loadAdMobInterstitial();
        }

        // Cleared so that a later failed preload does not launch MainActivity a second time.
        showAdPending = false;
        startActivity(new Intent(StartActivity.this, MainActivity.class));
    }

    /**
     * Parses the stored app JSON into apps off the main thread, then binds the grid on the main
     * thread in onPostExecute.
     */
    public class LoadAppsTask extends AsyncTask<Void, Void, Void>
    {

        String jsonData = "";

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            // Reads the JSON from preferences rather than the network; connectivity was checked
            // before the task started.
            jsonData = adConfig.getResult();


            try
            {
                // The dialog is dismissed before parsing. Any exception is printed and swallowed,
                // and apps keeps whatever entries were added.
                loadingDialog.dismiss();
                // A missing key ends the list there; the apps read before it stay.
                AppInfo.addFromJson(jsonData, apps);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            // Runs even after a parse failure, so the grid then shows the partial or empty list.
            setupMoreAppsList();
        }

    }
}
