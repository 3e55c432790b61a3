// Stand-in for the Google Mobile Ads SDK (play-services-ads 19.x) class FullScreenContentCallback;
// it replaces the real SDK, which is not a dependency here. This stand-in never fills an ad, so no
// full-screen ad is shown and these callbacks are never called by it.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
