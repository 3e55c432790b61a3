/*
 * Keeps at most one app-open ad loaded and shows it when a non-splash activity starts. The
 * constructor registers the instance for activity lifecycle events and starts the first load.
 * onActivityStarted and onActivityResumed keep currentActivity on the front activity, and
 * showAdIfAvailable uses it as the host for show. When no ad is ready, or one is already showing,
 * a show request becomes another load attempt instead.
 */
package com.brilemex.fileshare.myfiles.adsProvider;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.brilemex.fileshare.myfiles.R;
import com.brilemex.fileshare.myfiles.ui.SplashScreenActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.ads.AppOpenAdCallback;
import app.dialog.AppUtils;

/**
 * Holds the app-open ad and shows it when an activity other than the splash screen starts.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Static, so the flag is shared by every instance; while it is true, showAdIfAvailable never
     * shows an ad and only calls loadAd.
     */
    public static boolean isShowingAd = false;
    public AppOpenAd appOpenAd;
    public final Application application;
    public Activity currentActivity;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        loadAd();
    }

    public void loadAd() {
        // Returns early when an ad is already held or the network is down; each later show request
        // calls back in here to retry.
        if (appOpenAd != null || !AppUtils.isNetworkAvailable(application)) {
            return;
        }
        AppOpenAd.load(application, application.getString(R.string.app_open_id), new AdRequest.Builder().build(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAppOpenAdFailedToLoad(LoadAdError error) {
                        // Clearing the field lets the next showAdIfAvailable call start a fresh
                        // load.
                        appOpenAd = null;
                    }
                });
    }

    public void showAdIfAvailable() {
        if (isShowingAd || appOpenAd == null) {
            loadAd();
            return;
        }
        appOpenAd.show(currentActivity, new AppOpenAdCallback(this));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
        if (!(activity instanceof SplashScreenActivity)) {
            showAdIfAvailable();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the field only when the destroyed activity is still the current one, so a newer
        // activity that started first keeps its reference.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
