// Stand-in for the Google Mobile Ads SDK (play-services-ads 19.x) class formats.NativeAd (only its
// Image type); it replaces the real SDK, which is not a dependency here. This stand-in never fills
// an ad.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {

        public abstract Drawable getDrawable();
    }
}
