// Stand-in for the Google Mobile Ads SDK (play-services-ads 19.x) class AdListener; it replaces the
// real SDK, which is not a dependency here. This stand-in never fills an ad, so only
// onAdFailedToLoad is ever called.
package com.google.android.gms.ads;

/**
 * The SDK's class also has onAdOpened and onAdClicked.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }
}
