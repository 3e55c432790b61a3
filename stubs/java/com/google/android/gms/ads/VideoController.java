// Stand-in for the Google Mobile Ads SDK (play-services-ads 19.x) class VideoController; it
// replaces the real SDK, which is not a dependency here. This stand-in never fills an ad, so there
// is never video content: mute does nothing and the callbacks are never called.
package com.google.android.gms.ads;

public final class VideoController {

    public void mute(boolean mute) {
    }

    public boolean hasVideoContent() {
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {

        public void onVideoEnd() {
        }
    }
}
