/*
 * Process start-up: sets the shared preferences, starts the Mobile Ads SDK and creates the one
 * AppOpenManager, which registers itself for activity events.
 */
package com.brilemex.fileshare.myfiles.utils;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.brilemex.fileshare.myfiles.adsProvider.AppOpenManager;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;

import app.utils.FileAppBridge;
import app.utils.PrefsManager;

public class MyFileApp extends Application {
    public AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so any later PrefsManager reader in the process finds it set.
        PrefsManager.prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        MobileAds.initialize(this, FileAppBridge.instance);
        appOpenManager = new AppOpenManager(this);
    }

    public static void onInitialized(InitializationStatus status) {
        Log.d("MyFileApp", "Mobile ads initialized");
    }
}
