// Stand-in for the Google Mobile Ads SDK (play-services-ads 19.x) view formats.MediaView; it
// replaces the real SDK, which is not a dependency here. This stand-in never fills an ad; the view
// is a plain, empty FrameLayout that shows no media.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MediaContent;

public final class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The content is dropped, so nothing shows; the SDK's view shows the ad's image or video.
     */
    public void setMediaContent(MediaContent mediaContent) {
    }
}
