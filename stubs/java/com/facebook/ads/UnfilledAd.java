// Stand-in for the Facebook Audience Network SDK (an ad service that is not had here): only the
// members that the app calls. No ad ever loads.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Ends every request as the SDK ends an unfilled one: the listener's onError, later on the main
 * thread.
 */
abstract class UnfilledAd implements Ad {

    AdListener listener;

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(UnfilledAd.this, new AdError("No fill"));
                }
            }
        });
    }
}
