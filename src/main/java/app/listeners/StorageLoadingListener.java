package app.listeners;

import android.view.View;

import com.brilemex.fileshare.myfiles.ui.StorageAnalysisActivity;

import app.ads.AdManager;
import app.callback.StateListener;

import e.e.b.b.a.x.k_2;

public class StorageLoadingListener implements StateListener {
    public final StorageAnalysisActivity activity;
    public final AdManager adManager;

    public StorageLoadingListener(StorageAnalysisActivity activity, AdManager adManager) {
        this.activity = activity;
        this.adManager = adManager;
    }

    @Override
    public void onIdle() {

    }

    @Override
    public void onShow(Object ad) {
        activity.binding.adLayout.setVisibility(View.VISIBLE);
        adManager.populateNativeAdView(activity, activity.binding.adContainer, (k_2) ad, true, false);

    }

    @Override
    public void onError(String msg) {
        // On error only the layout is hidden, and the ad container is left as it was.
        activity.binding.adLayout.setVisibility(View.GONE);
    }
}
