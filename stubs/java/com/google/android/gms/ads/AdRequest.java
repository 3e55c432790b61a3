// Stand-in for the Google Mobile Ads SDK (play-services-ads 19.x) class AdRequest; it replaces the
// real SDK, which is not a dependency here. This stand-in never fills an ad.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /**
     * Unlike the SDK's Builder, this one takes no keywords or extras.
     */
    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
