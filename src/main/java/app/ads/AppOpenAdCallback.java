package app.ads;

import android.util.Log;

import com.brilemex.fileshare.myfiles.adsProvider.AppOpenManager;

import e.e.b.b.a.a;
import e.e.b.b.a.m;

/**
 * Keeps AppOpenManager's showing flag in step with the full-screen ad.
 */
public class AppOpenAdCallback extends m {

    public final AppOpenManager appOpenManager;

    @Override
    public void a() {
        // Clear the used ad and the flag before loading the next one, so another ad can be shown
        // later.
        this.appOpenManager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        this.appOpenManager.loadAd();
    }

    @Override
    public void b(a adError) {
        // A failure only logs and leaves isShowingAd as it was.
        Log.e("AppOpenManager", "onAdFailedToShowFullScreenContent: " + adError.b);
    }

    @Override
    public void c() {
        AppOpenManager.isShowingAd = true;
    }

    public AppOpenAdCallback(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

}
