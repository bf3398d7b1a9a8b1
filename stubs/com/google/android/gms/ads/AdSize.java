// Stands in for the ad SDK's AdSize (com.google.android.gms.ads), which is not served.
package com.google.android.gms.ads;

/** An ad slot size; the stand-in ad view shows no ad, so a size is only a name. */
public final class AdSize {

    /** The 300x250 medium rectangle. */
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }
}
