/*
 * Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: ads load at once,
 * without a network, and show sample words.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdView extends TextView implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * Sets fixed text at once, with no network request or listener callback.
     */
    public void loadAd() {
        setText("Sample banner ad");
    }
}
