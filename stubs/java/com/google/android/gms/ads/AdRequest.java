// Stand-in for Google Mobile Ads (an ad service that is not had here): only the members that the
// app calls. No ad ever loads.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {

    /**
     * The SDK's error code for a request that no ad fills.
     */
    static final int ERROR_CODE_NO_FILL = 3;

    /**
     * Ends a request as the SDK ends an unfilled one: the listener's onAdFailedToLoad, later on
     * the main thread.
     */
    static void failLater(final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
