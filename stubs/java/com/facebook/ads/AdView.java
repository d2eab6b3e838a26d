// Stand-in for the Facebook Audience Network SDK (an ad service that is not had here): only the
// members that the app calls. No ad ever loads.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * A banner that stays an empty view: its request is never filled.
 */
public class AdView extends View {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * No ad fills it, so it takes no room.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    /**
     * Requests nothing, unlike the SDK's, which fetches a banner.
     */
    public void loadAd() {
    }
}
