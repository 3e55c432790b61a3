/*
 * Opens as a full-screen splash that first makes sure read and write storage permissions are
 * granted, then, after a three-second delay, tries to show an interstitial ad before starting
 * HomeActivity. Permission handling cycles through checkPermissions, the system request,
 * onRequestPermissionsResult and, via the app settings screen, onActivityResult, all using request
 * code 100, until both permissions are granted. showInterstitialAd either shows an already loaded
 * ad and moves on when it closes or fails, or starts a load for later and moves on at once; any
 * exception also moves on.
 */
package com.brilemex.fileshare.myfiles.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.WindowManager;

import com.brilemex.fileshare.myfiles.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import app.ui.binding.AppIconBaseBinding;
import app.ads.AdManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class SplashScreenActivity extends AppCompatActivity {
    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        AppIconBaseBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_splash_screen);
        boolean readPermission = true;
        // Below API 23 permissions are granted at install time, so both flags stay true there.
        if (Build.VERSION.SDK_INT >= 23) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                readPermission = false;
            }
        }

        boolean writePermission = true;

        if (Build.VERSION.SDK_INT >= 23) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                writePermission = false;
            }
        }

        // If either permission is missing, the flow goes to the request; otherwise the ad step
        // starts directly.
        if (!readPermission || !writePermission)
            checkPermissions();
        else scheduleAd();
    }

    /**
     * Requests both permissions together whenever either is missing; once both are granted, this
     * is where the flow moves on to the ad step.
     */
    public void checkPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || androidx.core.content.ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        100);
            } else {
                scheduleAd();
            }
        } else {
            scheduleAd();
        }
    }

    public final void scheduleAd() {
        // Handler() binds to the calling thread's looper, here the main thread, so
        // showInterstitialAd runs on it after 3000 ms.
        new Handler().postDelayed(this::showInterstitialAd, 3000);
    }

    public final void showInterstitialAd() {

        try {
            AdManager adManager = new AdManager(this);

            // Only a loaded ad is shown; a missing or unloaded ad triggers a new load, and the
            // home screen opens right away without waiting for it.
            if (adManager.getInterstitialAd() != null) {

                if (adManager.getInterstitialAd().isLoaded()) {

                    adManager.showProgress();

                    // A progress indicator shows for one second before the ad appears.
                    new Handler().postDelayed(() -> {

                        adManager.dismissProgress();
                        adManager.getInterstitialAd().show();
                    }, 1000);

                    // In this branch the listener is the only route to the home screen, hence the
                    // return below that skips the openHome call.
                    adManager.getInterstitialAd().setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            adManager.dismissProgress();

                            // A new load is started after closing so another ad may be ready for a
                            // later show.
                            adManager.loadInterstitialAd(SplashScreenActivity.this,
                                    SplashScreenActivity.this.getResources().getString(R.string.interstitial_id));

                            proceed(SplashScreenActivity.this);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError error) {
                            adManager.dismissProgress();

                            proceed(SplashScreenActivity.this);
                        }
                    });
                    return;
                } else {
                    adManager.dismissProgress();
                    adManager.loadInterstitialAd(this, getResources().getString(R.string.interstitial_id));
                }
            } else {
                adManager.dismissProgress();
                adManager.loadInterstitialAd(this, getResources().getString(R.string.interstitial_id));
            }

            openHome();

        } catch (Exception e) {
            openHome();

            e.printStackTrace();
        }
    }

    public static void proceed(SplashScreenActivity activity) {
        activity.openHome();
    }

    /**
     * Starts HomeActivity with a cross-fade instead of the default transition.
     */
    public final void openHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 here comes back from the app details settings screen; checking again either
        // requests once more or moves on if the user granted both there.
        if (requestCode == 100)
            checkPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        if (requestCode == 100) {
            // An empty result, as when the request is interrupted, does nothing and leaves the
            // splash in place.
            if (grantResults.length > 0) {
                //all is good, continue flow
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    checkPermissions();
                    //if user click "never ask again"
                } else if (!androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        && !androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    // Neither rationale is due, so the system will not prompt again; this dialog
                    // sends the user to this app's settings, and the return comes through
                    // onActivityResult.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                    alertDialog.setTitle("Need Permission");
                    alertDialog.setMessage("This app must allow all permissions asking on screen. Press" +
                            " 'Allow' to redirect in "
                            + getString(R.string.app_name) + " settings.");

                    alertDialog.setPositiveButton("Allow", (dialog, which) -> {
                        dialog.cancel();
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, 100);
                    });

                    // Cancel does not leave the flow: checkPermissions asks again while either
                    // permission is still missing.
                    alertDialog.setNegativeButton("Cancel", (dialog, which) -> {
                        dialog.cancel();
                        checkPermissions();
                    });
                    // Not cancelable, so the user must pick one of the two buttons.
                    alertDialog.setCancelable(false);
                    alertDialog.show();


                } else {

                    // A rationale is still allowed here, so the dialog explains the need and asks
                    // again directly.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                    alertDialog.setTitle("Need Permission");
                    alertDialog.setMessage("This app must need all required permissions for specific feature working purpose.");
                    alertDialog.setPositiveButton("Grant", (dialog, which) -> {
                        dialog.cancel();
                        androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                    });
                    alertDialog.setNegativeButton("Cancel", (dialog, which) -> {
                        dialog.cancel();
                        checkPermissions();
                    });
                    alertDialog.setCancelable(false);
                    alertDialog.show();

                }
            }
        }
    }
}
