/*
 * Runs the app's launch path under Robolectric with native graphics, then reports what the user
 * would see: the class of the activity the splash started, every visible non-empty text on it, and
 * a PNG of its window.
 */
package com.brilemex.fileshare.myfiles;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilemex.fileshare.myfiles.stubs.MediaStoreHost;
import com.brilemex.fileshare.myfiles.ui.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The host's part of a start, run by the README's start command (not a test: the name does not
 * end in Test). Registers the MediaStore stand-in as the host's media provider, grants the storage
 * permissions as a user tapping Allow would, launches the launcher activity, lets the splash delay
 * pass and prints the screen that is shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        // Registered before any activity is built, so the screens' media queries find it from the
        // first one.
        MediaStoreHost.register();
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup() takes the splash through create, start and resume.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // Advancing the main looper's clock by three seconds runs the callbacks that were posted
        // to run within that time.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // Robolectric records started intents without launching them, so the class named in the
        // splash's intent is built and set up here; if nothing was started, getNextStartedActivity
        // returns null.
        Activity shown = Robolectric.buildActivity(Class.forName(Shadows.shadowOf(app)
                .getNextStartedActivity().getComponent().getClassName()).asSubclass(Activity.class))
                .setup().get();
        System.out.println("On screen: " + shown.getClass().getSimpleName());
        View root = shown.getWindow().getDecorView();
        printTexts(root);

        // No real window sizes the view tree, so it is measured and laid out at exactly 720 by
        // 1280, the same size as the bitmap it is drawn into.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap picture = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // Written under the working directory's target folder, which must already exist because
        // FileOutputStream does not create directories.
        File out = new File(System.getProperty("user.dir"), "target/start-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Picture: " + out);
    }

    private static void printTexts(View view) {
        // An INVISIBLE or GONE view skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and other TextView subclasses pass this check too, so their labels are printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
