// Stand-in for Google Mobile Ads (an ad service that is not had here): only the members that the
// app calls. No ad ever loads.
package com.google.android.gms.ads;

public class VideoOptions {

    public static class Builder {

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
