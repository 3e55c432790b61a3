// Stand-in for the Google Mobile Ads SDK (play-services-ads 19.x) class formats.UnifiedNativeAd; it
// replaces the real SDK, which is not a dependency here. This stand-in never fills an ad, so it
// makes no instance of this class and never calls the listener.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.MediaContent;

public abstract class UnifiedNativeAd {

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract NativeAd.Image getIcon();

    public abstract MediaContent getMediaContent();

    public interface OnUnifiedNativeAdLoadedListener {

        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
