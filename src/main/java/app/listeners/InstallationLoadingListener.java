/*
 * Shows the InstallationFilesActivity banner container when an ad is delivered and hides it when
 * loading fails. The idle state changes nothing, and the ad object passed in is ignored.
 */
package app.listeners;

import android.view.View;

import com.brilemex.fileshare.myfiles.ui.InstallationFilesActivity;

import app.callback.StateListener;

public class InstallationLoadingListener implements StateListener {
    public final InstallationFilesActivity activity;

    public InstallationLoadingListener(InstallationFilesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIdle() {

    }

    @Override
    public void onShow(Object ad) {
        activity.binding.bannerContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(String msg) {
        activity.binding.bannerContainer.setVisibility(View.GONE);
    }
}
