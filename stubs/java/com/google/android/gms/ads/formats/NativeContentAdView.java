// Stand-in for Google Mobile Ads (an ad service that is not had here): only the members that the
// app calls. No ad ever loads.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the asset views that the app registers and hands them back.
 */
public class NativeContentAdView extends FrameLayout {

    private View headlineView;

    private View imageView;

    private View bodyView;

    private View callToActionView;

    private View logoView;

    private View advertiserView;

    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setHeadlineView(View headlineView) {
        this.headlineView = headlineView;
    }

    public View getImageView() {
        return imageView;
    }

    public void setImageView(View imageView) {
        this.imageView = imageView;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setBodyView(View bodyView) {
        this.bodyView = bodyView;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(View callToActionView) {
        this.callToActionView = callToActionView;
    }

    public View getLogoView() {
        return logoView;
    }

    public void setLogoView(View logoView) {
        this.logoView = logoView;
    }

    public View getAdvertiserView() {
        return advertiserView;
    }

    public void setAdvertiserView(View advertiserView) {
        this.advertiserView = advertiserView;
    }

    /**
     * Binds nothing, so no clicks or impressions are tracked; the SDK's ties the ad to the
     * registered asset views.
     */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
