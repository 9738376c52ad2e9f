/*
 * Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: ads load at once,
 * without a network, and show sample words.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdIconView extends View {

    /**
     * A blank view that never shows the ad's icon, as the SDK's does.
     */
    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
