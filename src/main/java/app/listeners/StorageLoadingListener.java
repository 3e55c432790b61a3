/*
 * Reacts to native ad loading for StorageAnalysisActivity. On success it shows the options row and
 * has AdManager render the ad into contentFrame. On error it hides the row, and the idle state is
 * ignored.
 */
package app.listeners;

import android.view.View;

import com.brilemex.fileshare.myfiles.ui.StorageAnalysisActivity;

import app.ads.AdManager;
import app.callback.StateListener;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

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
        activity.binding.optionsRow.setVisibility(View.VISIBLE);
        // The ad must be a UnifiedNativeAd; any other type throws ClassCastException at this cast.
        adManager.populateNativeAdView(activity, activity.binding.contentFrame, (UnifiedNativeAd) ad, true, false);

    }

    @Override
    public void onError(String msg) {
        activity.binding.optionsRow.setVisibility(View.GONE);
    }
}
