// Stand-in for the Google Mobile Ads SDK (play-services-ads 19.x) interface MediaContent; it
// replaces the real SDK, which is not a dependency here. This stand-in never fills an ad.
package com.google.android.gms.ads;

public interface MediaContent {

    VideoController getVideoController();
}
