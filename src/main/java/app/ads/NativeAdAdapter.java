/*
 * Passes each native ad the SDK loads to the StateListener's onShow, doing nothing when the
 * listener is null. AdManager.loadNativeAd registers it.
 */
package app.ads;

import app.callback.StateListener;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class NativeAdAdapter implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final StateListener listener;

    public NativeAdAdapter(StateListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        StateListener listener = this.listener;
        if (listener != null) {
            listener.onShow(unifiedNativeAd);
        }
    }
}
