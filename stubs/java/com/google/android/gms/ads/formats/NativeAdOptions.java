// Stand-in for the Google Mobile Ads SDK (play-services-ads 19.x) class formats.NativeAdOptions; it
// replaces the real SDK, which is not a dependency here. This stand-in never fills an ad, so the
// options are only passed along.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {

    private NativeAdOptions() {
    }

    public static final class Builder {

        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
