// Stand-in for Google Mobile Ads (an ad service that is not had here): only the members that the
// app calls. No ad ever loads.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {

        public abstract Drawable getDrawable();
    }
}
