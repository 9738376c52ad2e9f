/*
 * Stand-in for the two-way grid, whose library no registry serves: Android's own GridView shows
 * the adapter's views.
 */
package com.jess.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class TwoWayGridView extends GridView {

    /**
     * Scrolls only vertically, unlike the two-way grid it imitates.
     */
    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
