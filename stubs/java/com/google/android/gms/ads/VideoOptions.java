// Stand-in for the Google Mobile Ads SDK (play-services-ads 19.x) class VideoOptions; it replaces
// the real SDK, which is not a dependency here. This stand-in never fills an ad, so the options are
// only passed along.
package com.google.android.gms.ads;

public final class VideoOptions {

    private VideoOptions() {
    }

    public static final class Builder {

        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
