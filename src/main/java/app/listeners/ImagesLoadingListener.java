/*
 * Shows the ImagesActivity banner ad container when an ad is delivered and hides it on a loading
 * error. The idle state leaves visibility unchanged, and the ad object itself is not read.
 */
package app.listeners;

import android.view.View;

import app.callback.StateListener;

import com.brilemex.fileshare.myfiles.ui.ImagesActivity;

public class ImagesLoadingListener implements StateListener {
    public final ImagesActivity activity;

    public ImagesLoadingListener(ImagesActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onIdle() {

    }

    @Override
    public void onShow(Object ad) {
        activity.binding.bannerAdContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(String msg) {
        activity.binding.bannerAdContainer.setVisibility(View.GONE);

    }
}
