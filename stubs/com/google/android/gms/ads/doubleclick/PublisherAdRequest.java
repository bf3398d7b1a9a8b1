// Stands in for the ad SDK's PublisherAdRequest (com.google.android.gms.ads.doubleclick),
// which is not served.
package com.google.android.gms.ads.doubleclick;

/** An ad request with no targeting; the stand-in ad view never sends it anywhere. */
public final class PublisherAdRequest {

    private PublisherAdRequest() {
    }

    /** Builds an empty request. */
    public static final class Builder {

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
