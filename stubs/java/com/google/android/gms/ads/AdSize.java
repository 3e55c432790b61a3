// Stand-in for the Google Mobile Ads SDK (play-services-ads 19.x) class AdSize; it replaces the
// real SDK, which is not a dependency here. This stand-in never fills an ad, so a size is only
// passed along and never used.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

    private AdSize() {
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The width is ignored; the SDK's size holds a computed width and height.
        return new AdSize();
    }
}
