// Stand-in for the Google Mobile Ads SDK (play-services-ads 19.x) class InterstitialAd; it replaces
// the real SDK, which is not a dependency here. This stand-in never fills an ad: each loadAd
// reports a no-fill LoadAdError to the listener, posted on the main Looper as the SDK would;
// isLoaded() is always false and show() does nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Loads even without an ad unit id, where the SDK's InterstitialAd throws
     * IllegalStateException.
     */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", MobileAds.ERROR_DOMAIN));
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
