// Stand-in for the Facebook Audience Network SDK (an ad service that is not had here): only the
// members that the app calls. No ad ever loads.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Ends every ad request as the SDK ends an unfilled one: the listener's onError, later on the
 * main thread.
 */
class NoFill {

    static void report(Runnable onError) {
        new Handler(Looper.getMainLooper()).post(onError);
    }

    static AdError error() {
        return new AdError("No fill");
    }
}
