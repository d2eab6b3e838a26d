// Stand-in for Google Mobile Ads (an ad service that is not had here): only the members that the
// app calls. No ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest adRequest) {
        AdRequest.failLater(listener);
    }

    public boolean isLoaded() {
        return false;
    }

    public boolean isLoading() {
        return false;
    }

    /**
     * Does nothing; the SDK's shows the loaded interstitial.
     */
    public void show() {
    }
}
