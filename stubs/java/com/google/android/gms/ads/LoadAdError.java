// Stand-in for the Google Mobile Ads SDK (play-services-ads 19.x) class LoadAdError; it replaces
// the real SDK, which is not a dependency here. This stand-in never fills an ad, so every load ends
// in a LoadAdError with code AdRequest.ERROR_CODE_NO_FILL and message "No fill.".
package com.google.android.gms.ads;

/**
 * Lacks the SDK's getResponseInfo.
 */
public final class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
