/*
 * Loads AdMob banner, native and interstitial ads, and binds a loaded native ad into an inflated
 * layout. Each loader does nothing while AppUtils reports no network, and the banner and native
 * loaders pass results back through a StateListener: onShow when an ad loads, onError with the SDK
 * message on failure, onIdle when a banner closes. The interstitial sits in a static field that
 * every AdManager shares and that getInterstitialAd reads. The progress dialog is built once per
 * instance, and showProgress and dismissProgress each check isShowing, so repeated calls do not
 * stack or fail.
 */
package app.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callback.StateListener;
import app.dialog.AppUtils;

import com.brilemex.fileshare.myfiles.R;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdManager {
    /**
     * Built in the constructor and never replaced, so it is non-null for the life of the instance.
     */
    public ProgressDialog progressDialog;
    /**
     * Static, so every AdManager sees the ad loaded by any other; each loadInterstitialAd call
     * replaces the previous object.
     */
    public static InterstitialAd interstitialAd;

    public AdManager(Context context) {
        progressDialog = new ProgressDialog(context, R.style.progressDialog);
        progressDialog.setMessage("Ad Showing...");
        // Together with the next line this keeps back presses and outside touches from closing the
        // dialog.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * When offline it returns without calling the listener. Any exception is printed and
     * swallowed, so callers get no error callback for it.
     */
    public void loadBannerAd(Context context, RelativeLayout adLayout, String bannerAdId, StateListener listener) {
        try {
            if (AppUtils.isNetworkAvailable(context)) {
                AdView adView = new AdView(context);
                adView.setAdUnitId(bannerAdId);
                // Clearing the container first means a repeated call replaces the old banner
                // instead of adding a second one.
                adLayout.removeAllViews();
                adLayout.addView(adView);

                // The cast needs an Activity context; any other Context throws here, after the
                // AdView has already been added, and the catch below swallows it.
                Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);

                float density = outMetrics.density;

                float adWidthPixels = adLayout.getWidth();

                // getWidth() is 0 before the container has been laid out, so the full screen width
                // is used instead.
                if (adWidthPixels == 0) {
                    adWidthPixels = outMetrics.widthPixels;
                }

                // Adaptive banner sizes take dp: a 1080 px width at density 2.75 gives 392.7,
                // truncated to 392.
                int adWidth = (int) (adWidthPixels / density);
                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
                adView.setAdSize(adSize);

                AdRequest adRequest = new AdRequest.Builder().build();
                // The listener may be null; every callback checks it before use.
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        if (listener != null) {
                            listener.onError(error.getMessage());
                        }
                        error.toString();
                    }

                    @Override
                    public void onAdLoaded() {
                        if (listener != null) {
                            // A banner passes null because it is already shown in adLayout and the
                            // caller has no ad object to handle.
                            listener.onShow(null);
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        if (listener != null) {
                            listener.onIdle();
                        }

                    }
                });

                // Loading is asynchronous; the result arrives only through the AdListener set
                // above.
                adView.loadAd(adRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.toString();
        }
    }

    /**
     * A loaded ad goes to listener.onShow through NativeAdAdapter and a failure goes to onError;
     * offline, neither is called.
     */
    public void loadNativeAd(Context context, String nativeAdId, StateListener listener) {
        try {
            if (AppUtils.isNetworkAvailable(context)) {
                AdLoader.Builder loaderBuilder = new AdLoader.Builder(context, nativeAdId);
                NativeAdAdapter nativeAdAdapter = new NativeAdAdapter(listener);
                // Each configuration step logs its failure in the SDK and goes on, so the loader
                // is still built with whatever steps succeeded.
                loaderBuilder.forUnifiedNativeAd(nativeAdAdapter);
                AdListener adListener = new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        if (listener != null) {
                            listener.onError(error.getMessage());
                        }
                    }
                };
                loaderBuilder.withAdListener(adListener);
                VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
                // Video native ads start muted.
                videoOptionsBuilder.setStartMuted(true);
                VideoOptions videoOptions = videoOptionsBuilder.build();
                NativeAdOptions.Builder nativeOptionsBuilder = new NativeAdOptions.Builder();
                nativeOptionsBuilder.setVideoOptions(videoOptions);
                loaderBuilder.withNativeAdOptions(nativeOptionsBuilder.build());
                // Sends a single request; the options and listeners must all be set on the builder
                // before build() for this load to use them.
                loaderBuilder.build().loadAd(new AdRequest.Builder().build());
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.toString();
        }
    }

    /**
     * No listener is attached, so nothing here reports when loading finishes or fails.
     */
    public void loadInterstitialAd(Context context, String adId) {
        try {
            if (AppUtils.isNetworkAvailable(context)) {
                interstitialAd = new InterstitialAd(context);
                interstitialAd.setAdUnitId(adId);
                // Returns the object just assigned above, so this line is never null.
                getInterstitialAd().loadAd(new AdRequest.Builder().build());
            }
        } catch (Exception e) {
            e.toString();
            e.printStackTrace();
        }
    }

    /**
     * Picks the big layout when isEditText or hasMedia is true, else the small one. Both layouts
     * need views with ids mediaView, adTitle, adDescription and adIcon, because the headline and
     * media views are used without null checks.
     */
    public void populateNativeAdView(Context context, FrameLayout adHolder, UnifiedNativeAd nativeAd, boolean hasMedia, boolean isEditText) {
        if (AppUtils.isNetworkAvailable(context)) {
            LayoutInflater inflater = LayoutInflater.from(context);
            UnifiedNativeAdView ad_view_big = null;
            if (isEditText || hasMedia) {
                ad_view_big = (UnifiedNativeAdView) inflater.inflate(R.layout.layout_big_native_ad_mob, null);
            } else {
                ad_view_big = (UnifiedNativeAdView) inflater.inflate(R.layout.layout_small_native_ad_mob, null);
            }
            // With a null holder the ad view is still filled in but never attached.
            if (adHolder != null) {
                adHolder.removeAllViews();
                adHolder.addView(ad_view_big);
                adHolder.setVisibility(View.VISIBLE);
            }
            ((UnifiedNativeAdView) ad_view_big).setMediaView((MediaView) ad_view_big.findViewById(R.id.mediaView));
            ((UnifiedNativeAdView) ad_view_big).setHeadlineView(ad_view_big.findViewById(R.id.adTitle));
            ((UnifiedNativeAdView) ad_view_big).setBodyView(ad_view_big.findViewById(R.id.adDescription));
            ((UnifiedNativeAdView) ad_view_big).setIconView(ad_view_big.findViewById(R.id.adIcon));
            TextView headlineView = (TextView) ((UnifiedNativeAdView) ad_view_big).getHeadlineView();
            String headline = nativeAd.getHeadline();
            headlineView.setText(headline);
            ((UnifiedNativeAdView) ad_view_big).getMediaView().setMediaContent(nativeAd.getMediaContent());
            // A missing body stays INVISIBLE and keeps its space, while a missing icon below is
            // GONE and collapses.
            if (nativeAd.getBody() == null) {
                ((UnifiedNativeAdView) ad_view_big).getBodyView().setVisibility(View.INVISIBLE);
            } else {
                ((UnifiedNativeAdView) ad_view_big).getBodyView().setVisibility(View.VISIBLE);
                ((TextView) ((UnifiedNativeAdView) ad_view_big).getBodyView()).setText(nativeAd.getBody());
            }
            if (nativeAd.getIcon() == null) {
                ((UnifiedNativeAdView) ad_view_big).getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) ((UnifiedNativeAdView) ad_view_big).getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                ((UnifiedNativeAdView) ad_view_big).getIconView().setVisibility(View.VISIBLE);
            }
            // hasMedia only toggles visibility; the media content is set either way.
            if (hasMedia) {
                ((UnifiedNativeAdView) ad_view_big).getMediaView().setVisibility(View.VISIBLE);
            } else {
                ((UnifiedNativeAdView) ad_view_big).getMediaView().setVisibility(View.GONE);
            }
            ((UnifiedNativeAdView) ad_view_big).setNativeAd(nativeAd);
            // Video is muted here as well as through the load-time option.
            VideoController videoController = nativeAd.getMediaContent().getVideoController();
            videoController.mute(true);
            boolean hasVideoContent = videoController.hasVideoContent();
            if (hasVideoContent) {
                videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {

                    }

                });
            }
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Null until loadInterstitialAd has run while online.
     */
    public InterstitialAd getInterstitialAd() {
        if (interstitialAd == null) {
            return null;
        } else {
            return interstitialAd;
        }
    }

    public void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }
}
