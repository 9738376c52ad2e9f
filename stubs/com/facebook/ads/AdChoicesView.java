/*
 * Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: ads load at once,
 * without a network, and show sample words.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {

    /**
     * Ignores the ad and flag and draws nothing, unlike the SDK's AdChoices icon.
     */
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
