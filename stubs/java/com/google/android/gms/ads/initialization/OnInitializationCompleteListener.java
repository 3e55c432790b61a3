// Stand-in for the Google Mobile Ads SDK (play-services-ads 19.x) interface
// OnInitializationCompleteListener; it replaces the real SDK, which is not a dependency here. This
// stand-in never fills an ad.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus status);
}
