/*
 * Adds a banner ad to a given LinearLayout, choosing the ad network from the stored display ad
 * type. "0" builds a Facebook Audience Network banner from the stored Facebook banner id, and "1"
 * builds a Google Mobile Ads banner from the stored banner id. Any other type, or an empty id for
 * the chosen network, leaves the layout unchanged.
 */
package theall.language.voice.translator.util;

import android.content.Context;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class BannerAdHelper {

    private Context context;

    private AppPreferences prefs;

    public BannerAdHelper(Context context) {

        this.context = context;

        prefs = new AppPreferences(this.context);

    }

    public void loadBanner(LinearLayout adView) {

        // equalsIgnoreCase on an empty stored type matches neither branch, so nothing is added.
        if (prefs.getDisplayAdType().equalsIgnoreCase("0")) {

            if (!prefs.getFbBanner().equalsIgnoreCase("")) {

                // The placement id comes from preferences, and the banner is 50dp high.
                AdView fbView = new AdView(context, prefs.getFbBanner(), AdSize.BANNER_HEIGHT_50);

                adView.addView(fbView);

                fbView.loadAd();

            }

        } else if (prefs.getDisplayAdType().equalsIgnoreCase("1")) {

            if (!prefs.getBannerAd().equalsIgnoreCase("")) {

                com.google.android.gms.ads.AdView banner = new com.google.android.gms.ads.AdView(context);

                banner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);

                banner.setAdUnitId(prefs.getBannerAd());

                // A default request with no extra targeting is built.
                com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();

                banner.loadAd(adRequest);

                adView.addView(banner);

            }

        }

    }

}
