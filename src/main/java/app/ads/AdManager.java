package app.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.RemoteException;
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

import e.e.b.b.a.c_2;
import e.e.b.b.a.e_2;
import e.e.b.b.a.f_2;
import e.e.b.b.a.g_2;
import e.e.b.b.a.i_2;
import e.e.b.b.a.n;
import e.e.b.b.a.o;
import e.e.b.b.a.t;
import e.e.b.b.a.u;
import e.e.b.b.a.x.d_2;
import e.e.b.b.a.x.k_2;
import e.e.b.b.e.a.ap2;
import e.e.b.b.e.a.bp2;
import e.e.b.b.e.a.cn2;
import e.e.b.b.e.a.dm2;
import e.e.b.b.e.a.fb;
import e.e.b.b.e.a.h5;
import e.e.b.b.e.a.jm2;
import e.e.b.b.e.a.kl2;
import e.e.b.b.e.a.mp2;
import e.e.b.b.e.a.om2;
import e.e.b.b.e.a.rl2;
import e.e.b.b.e.a.s5;
import e.e.b.b.e.a.x2;

/**
 * Loads banner, native and interstitial ads. It also owns one progress dialog for the caller to
 * show and hide.
 */
public class AdManager {
    public ProgressDialog progressDialog;
    public static n interstitialAd;

    public AdManager(Context context) {
        progressDialog = new ProgressDialog(context, R.style.progressDialog);
        progressDialog.setMessage("Ad Showing...");
        // The dialog cannot be closed with back or an outside tap, so only dismissProgress()
        // closes it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Nothing happens when there is no network. Any failure, including a context that is not an
     * Activity, is only printed, and the listener gets no call.
     */
    public void loadBannerAd(Context context, RelativeLayout adLayout, String bannerAdId, StateListener listener) {
        try {
            if (AppUtils.isNetworkAvailable(context)) {
                i_2 adView = new i_2(context);
                adView.setAdUnitId(bannerAdId);
                // Clear the layout first so repeated calls hold a single banner.
                adLayout.removeAllViews();
                adLayout.addView(adView);

                // The cast requires an Activity context; any other context ends in the catch
                // below.
                Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);

                float density = outMetrics.density;

                float adWidthPixels = adLayout.getWidth();

                // The width is 0 before the layout has been measured, so fall back to the full
                // screen width.
                if (adWidthPixels == 0) {
                    adWidthPixels = outMetrics.widthPixels;
                }

                // Pixels become density-independent units, e.g. 1080 px at density 2.75 gives 392.
                int adWidth = (int) (adWidthPixels / density);
                g_2 adSize = g_2.a(context, adWidth);
                adView.setAdSize(adSize);

                f_2.a builder = new f_2.a();
                f_2 adRequest = new f_2(builder);
                // Each callback checks the listener for null before forwarding.
                adView.setAdListener(new c_2() {
                    @Override
                    public void t(o error) {
                        if (listener != null) {
                            listener.onError(error.b);
                        }
                        error.toString();
                    }

                    @Override
                    public void C() {
                        if (listener != null) {
                            listener.onShow(null);
                        }
                    }

                    @Override
                    public void p() {
                        if (listener != null) {
                            listener.onIdle();
                        }

                    }
                });

                adView.a(adRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.toString();
        }
    }

    /**
     * The loaded ad reaches the listener through NativeAdAdapter.onShow, and errors reach it
     * through onError. Without a network nothing is requested.
     */
    public void loadNativeAd(Context context, String nativeAdId, StateListener listener) {
        try {
            if (AppUtils.isNetworkAvailable(context)) {
                e.e.b.b.b.j.i_2.o(context, "context cannot be null");
                dm2 adClient = om2.j.b;
                fb adapterCreator = new fb();
                e_2 adLoader = null;
                cn2 loaderBuilder = (cn2) new jm2(adClient, context, nativeAdId, adapterCreator).b(context, false);
                NativeAdAdapter nativeAdAdapter = new NativeAdAdapter(listener);
                try {
                    // Each configuration step logs its RemoteException and goes on, so the loader
                    // is still built with whatever steps succeeded.
                    loaderBuilder.n6(new s5(nativeAdAdapter));
                } catch (RemoteException e1) {
                    e.e.b.b.b.j.i_2.P3("Failed to add google native ad listener", e1);
                }
                c_2 adListener = new c_2() {
                    @Override
                    public void t(o error) {
                        if (listener != null) {
                            listener.onError(error.b);
                        }
                        int errorCode = error.a;
                    }
                };
                try {
                    loaderBuilder.Y0(new kl2(adListener));
                } catch (RemoteException e1) {
                    e.e.b.b.b.j.i_2.P3("Failed to set AdListener.", e1);
                }
                u.a videoOptionsBuilder = new u.a();
                videoOptionsBuilder.a = true;
                u videoOptions = new u(videoOptionsBuilder, null);
                d_2.a nativeOptionsBuilder = new d_2.a();
                nativeOptionsBuilder.e = videoOptions;
                d_2 nativeAdOptions = nativeOptionsBuilder.a();
                try {
                    loaderBuilder.o4(new x2(nativeAdOptions));
                } catch (RemoteException e1) {
                    e.e.b.b.b.j.i_2.P3("Failed to specify native ad options", e1);
                }
                try {
                    adLoader = new e_2(context, loaderBuilder.l5());
                } catch (RemoteException e1) {
                    e.e.b.b.b.j.i_2.J3("Failed to build AdLoader.", e1);
                }
                ap2 requestBuilder = new ap2();
                requestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
                bp2 adRequest = new bp2(requestBuilder);
                try {
                    adLoader.b.G1(rl2.a(adLoader.a, adRequest));
                } catch (RemoteException e1) {
                    e.e.b.b.b.j.i_2.J3("Failed to load ad.", e1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.toString();
        }
    }

    /**
     * Stores the ad in the static field, so it is shared by all AdManager instances and each call
     * replaces the last one. Without a network the previous ad is kept.
     */
    public void loadInterstitialAd(Context context, String adId) {
        try {
            if (AppUtils.isNetworkAvailable(context)) {
                interstitialAd = new n(context);
                interstitialAd.d(adId);
                n interstitialAdInstance = getInterstitialAd();
                f_2.a builder = new f_2.a();
                interstitialAdInstance.b(new f_2(builder));
            }
        } catch (Exception e) {
            e.toString();
            e.printStackTrace();
        }
    }

    /**
     * Without a network the holder is left untouched. The ad's views must contain mediaView,
     * adTitle, adDescription and adIcon.
     */
    public void populateNativeAdView(Context context, FrameLayout adHolder, k_2 nativeAd, boolean hasMedia, boolean isEditText) {
        if (AppUtils.isNetworkAvailable(context)) {
            LayoutInflater inflater = LayoutInflater.from(context);
            UnifiedNativeAdView ad_view_big = null;
            // The big layout is used when media is shown or isEditText is set; otherwise the small
            // one.
            if (isEditText || hasMedia) {
                ad_view_big = (UnifiedNativeAdView) inflater.inflate(R.layout.layout_big_native_ad_mob, null);
            } else {
                ad_view_big = (UnifiedNativeAdView) inflater.inflate(R.layout.layout_small_native_ad_mob, null);
            }
            // With a null holder the view is still filled but never attached.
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
            h5 unifiedNativeAd = (h5) nativeAd;
            String headline;
            try {
                headline = unifiedNativeAd.a.f();
            } catch (RemoteException e1) {
                e.e.b.b.b.j.i_2.J3("", e1);
                headline = null;
            }
            // If the headline could not be read it is null, and the title shows empty.
            headlineView.setText(headline);
            ((UnifiedNativeAdView) ad_view_big).getMediaView().setMediaContent(nativeAd.b());
            // INVISIBLE keeps the body's space in the layout, while a missing icon uses GONE and
            // collapses.
            if (nativeAd.a() == null) {
                ((UnifiedNativeAdView) ad_view_big).getBodyView().setVisibility(View.INVISIBLE);
            } else {
                ((UnifiedNativeAdView) ad_view_big).getBodyView().setVisibility(View.VISIBLE);
                ((TextView) ((UnifiedNativeAdView) ad_view_big).getBodyView()).setText(nativeAd.a());
            }
            if (unifiedNativeAd.c == null) {
                ((UnifiedNativeAdView) ad_view_big).getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) ((UnifiedNativeAdView) ad_view_big).getIconView()).setImageDrawable(unifiedNativeAd.c.b_3);
                ((UnifiedNativeAdView) ad_view_big).getIconView().setVisibility(View.VISIBLE);
            }
            // Media visibility follows hasMedia alone, whatever the ad contains.
            if (hasMedia) {
                ((UnifiedNativeAdView) ad_view_big).getMediaView().setVisibility(View.VISIBLE);
            } else {
                ((UnifiedNativeAdView) ad_view_big).getMediaView().setVisibility(View.GONE);
            }
            ((UnifiedNativeAdView) ad_view_big).setNativeAd(nativeAd);
            mp2 mediaContent = (mp2) nativeAd.b();
            try {
                if (mediaContent.a.getVideoController() != null) {
                    mediaContent.b.b(mediaContent.a.getVideoController());
                }
            } catch (RemoteException e1) {
                e.e.b.b.b.j.i_2.J3("Exception occurred while getting video controller", e1);
            }
            t videoController = mediaContent.b;
            // The controller fields are read under its own lock. Without a controller nothing is
            // called on it and no callback is attached.
            synchronized (videoController.a) {
                if (videoController.b != null) {
                    try {
                        videoController.b.S4(true);
                    } catch (RemoteException e2) {
                        e.e.b.b.b.j.i_2.J3("Unable to call mute on video controller.", e2);
                    }
                }
            }
            boolean hasVideoContent = false;
            synchronized (videoController.a) {
                if (videoController.b != null) {
                    hasVideoContent = true;
                }
            }
            if (hasVideoContent) {
                // The callback is empty and is attached only when a controller is present.
                videoController.a(new t.a() {
                    @Override
                    public void a() {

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
     * Returns the shared static ad, which stays null until a load has run with a network.
     */
    public n getInterstitialAd() {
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
