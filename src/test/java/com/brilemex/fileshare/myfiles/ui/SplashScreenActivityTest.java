/*
 * Robolectric tests of the splash screen's permission flow. With both storage permissions granted
 * it starts HomeActivity after a delay. Without them it requests both with code 100 and does not
 * move on. A denial result shows one of two dialogs, depending on whether the rationale should be
 * shown. The tests move time with idleFor on the paused main looper and feed denials straight into
 * onRequestPermissionsResult.
 */
package com.brilemex.fileshare.myfiles.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * One denial per entry in STORAGE, in the same order, as onRequestPermissionsResult pairs them
     * by index.
     */
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

    @Test
    public void withPermissionsHomeOpensAfterThreeSeconds() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Nothing has started at 2900 ms, and peek leaves the queue untouched. Another 200 ms
        // brings the total to 3100 ms, past the three-second delay, and HomeActivity is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).peekNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withoutPermissionsBothAreRequestedWithCode100() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertEquals(2, request.requestedPermissions.length);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The first call takes the intent recorded at launch, if there is one. The second shows
        // that nothing else, HomeActivity included, was started after four seconds.
        shadowOf(splash).getNextStartedActivity();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void denialWithDontAskAgainOffersTheAppSettings() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // No rationale flag is set here, so the shadow reports false. The code treats the denial
        // as final and offers the app's settings page.
        splash.onRequestPermissionsResult(100, STORAGE, DENIED);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Need Permission", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("'Allow'"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult settings = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // The settings intent names this app through a package: URI and is started for a result
        // with the same code 100.
        assertEquals("package:" + splash.getPackageName(), settings.intent.getData().toString());
        assertEquals(100, settings.requestCode);
    }

    @Test
    public void plainDenialShowsTheRationaleWhoseGrantAsksAgain() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Marking the rationale as due for the first permission turns the same denial into the
        // rationale dialog.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        splash.onRequestPermissionsResult(100, STORAGE, DENIED);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("This app must need all required"));
        shadowOf(splash).getLastRequestedPermission();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Granting from the rationale dialog requests the permissions again with code 100.
        assertEquals(100, shadowOf(splash).getLastRequestedPermission().requestCode);
    }
}
