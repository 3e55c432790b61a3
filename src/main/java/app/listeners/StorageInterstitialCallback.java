/*
 * Handles the interstitial ad for StorageAnalysisActivity. Whether the ad is closed or fails to
 * load, the AdManager progress is dismissed and the activity finishes.
 */
package app.listeners;

import com.brilemex.fileshare.myfiles.R;
import com.brilemex.fileshare.myfiles.ui.StorageAnalysisActivity;

import app.ads.AdManager;
import app.utils.PrefsManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class StorageInterstitialCallback extends AdListener {
    public final StorageAnalysisActivity activity;
    public final AdManager adManager;

    public StorageInterstitialCallback(StorageAnalysisActivity activity, AdManager adManager) {
        this.activity = activity;
        this.adManager = adManager;
    }

    @Override
    public void onAdClosed() {
        adManager.dismissProgress();
        // Closing records that this screen's interstitial was shown, then starts loading another
        // one before the activity finishes. A load failure records nothing.
        PrefsManager.getInstance().putBoolean("interstitial_shown_storage_analysis", true);
        adManager.loadInterstitialAd(activity, activity.getResources().getString(R.string.interstitial_id));
        activity.finish();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        adManager.dismissProgress();
        activity.finish();
    }
}
