package app.listeners;

import android.view.View;

import com.brilemex.fileshare.myfiles.ui.DownloadsActivity;

import app.callback.StateListener;

/**
 * Shows the banner ad container when an ad loads and hides it on error; idle changes nothing.
 */
public class DownloadStateListener implements StateListener {
    public final DownloadsActivity activity;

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

    public DownloadStateListener(DownloadsActivity activity) {
        this.activity = activity;
    }
}
