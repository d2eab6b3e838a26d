// Stand-in for the Facebook Audience Network SDK (an ad service that is not had here): only the
// members that the app calls. No ad ever loads.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends UnfilledAd {

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean isAdLoaded() {
        return false;
    }

    /**
     * Shows nothing; the SDK displays a loaded ad.
     */
    public boolean show() {
        return false;
    }
}
