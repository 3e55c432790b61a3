package app.utils;

import com.brilemex.fileshare.myfiles.utils.MyFileApp;

/**
 * Stateless singleton that forwards every event unchanged to MyFileApp.onInitialized.
 */
public final class FileAppBridge implements e.e.b.b.a.a0.c_2 {
    public static final FileAppBridge instance = new FileAppBridge();

    private FileAppBridge() {
    }

    @Override
    public final void a(e.e.b.b.a.a0.b event) {
        MyFileApp.onInitialized(event);
    }
}
