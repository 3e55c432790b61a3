// Stand-in for the Google Mobile Ads SDK (play-services-ads 19.x) interface InitializationStatus;
// it replaces the real SDK, which is not a dependency here. This stand-in never fills an ad, and
// its status carries no adapter details.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
