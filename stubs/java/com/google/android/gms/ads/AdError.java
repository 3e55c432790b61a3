// Stand-in for the Google Mobile Ads SDK (play-services-ads 19.x) class AdError; it replaces the
// real SDK, which is not a dependency here. This stand-in never fills an ad.
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;
    /**
     * Only toString shows it; the SDK's AdError also has getDomain.
     */
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + ", domain=" + domain + "}";
    }
}
