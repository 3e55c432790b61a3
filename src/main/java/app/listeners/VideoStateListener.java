package app.listeners;

import android.view.View;

import com.brilemex.fileshare.myfiles.ui.VideosActivity;

import app.callback.StateListener;

/**
 * Shows the banner ad container when an ad loads and hides it on error; idle does nothing.
 */
public class VideoStateListener implements StateListener {
    public final VideosActivity activity;

    public VideoStateListener(VideosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIdle() {

    }

    @Override
    public void onShow(Object data) {
        activity.binding.bannerAdContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(String err) {
        activity.binding.bannerAdContainer.setVisibility(View.GONE);
    }
}
