/*
 * Stand-in for the AdMob SDK's AdView, the ad slot of the layouts: an empty view that shows and
 * fetches nothing.
 */
package com.admob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
