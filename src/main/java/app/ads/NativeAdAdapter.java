package app.ads;

import app.callback.StateListener;

import e.e.b.b.a.x.k_2;

/**
 * Passes each loaded native ad on to the given listener.
 */
public final class NativeAdAdapter implements k_2.a {

    public final StateListener listener;

    public NativeAdAdapter(StateListener listener) {
        this.listener = listener;
    }

    @Override
    public final void e(k_2 unifiedNativeAd) {
        // The listener may be null, and then the ad is dropped without notice.
        StateListener listener = this.listener;
        if (listener != null) {
            listener.onShow(unifiedNativeAd);
        }
    }
}
