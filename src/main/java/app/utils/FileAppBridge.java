/*
 * Serves as the single listener for Mobile Ads initialization and passes the completion status
 * straight to MyFileApp.onInitialized.
 */
package app.utils;

import com.brilemex.fileshare.myfiles.utils.MyFileApp;

public final class FileAppBridge implements com.google.android.gms.ads.initialization.OnInitializationCompleteListener {
    public static final FileAppBridge instance = new FileAppBridge();

    private FileAppBridge() {
    }

    @Override
    public final void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus event) {
        MyFileApp.onInitialized(event);
    }
}
