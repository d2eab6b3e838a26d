// Stand-in for the Facebook Audience Network SDK (an ad service that is not had here): only the
// members that the app calls. No ad ever loads.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Has only the (Context, AttributeSet) constructor and draws nothing in this stub; the SDK's
 * AdIconView can also be built from a Context alone.
 */
public class AdIconView extends View {

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
