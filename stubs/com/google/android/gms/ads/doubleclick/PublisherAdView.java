// Stands in for the ad SDK's PublisherAdView (com.google.android.gms.ads.doubleclick), which is
// not served.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;

/**
 * An ad slot that loads and shows no ad: an empty FrameLayout that layouts can hold and code can
 * create. Its size and background come from the layout, if any.
 */
public class PublisherAdView extends FrameLayout {

    public PublisherAdView(Context context) {
        super(context);
    }

    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSizes(AdSize... adSizes) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Does nothing: there is no ad service here. */
    public void loadAd(PublisherAdRequest request) {
    }
}
