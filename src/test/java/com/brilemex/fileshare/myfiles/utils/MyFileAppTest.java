/*
 * Checks under Robolectric that the application set up PrefsManager.prefs and its appOpenManager
 * at start, and that once HomeActivity is set up and the main Looper drained, no app-open ad is
 * held and none is marked as showing.
 */
package com.brilemex.fileshare.myfiles.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brilemex.fileshare.myfiles.adsProvider.AppOpenManager;
import com.brilemex.fileshare.myfiles.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.utils.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class MyFileAppTest {

    @Test
    public void startsAdsAndAppOpenManagerAndNoAppOpenAdShowsWithoutFill() {
        MyFileApp app = (MyFileApp) RuntimeEnvironment.getApplication();
        assertNotNull(PrefsManager.prefs);
        assertNotNull(app.appOpenManager);

        Robolectric.buildActivity(HomeActivity.class).setup();
        // Runs the tasks posted to the main Looper, such as the stub SDK's no-fill callbacks,
        // before the asserts read the state.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(app.appOpenManager.appOpenAd);
        assertFalse(AppOpenManager.isShowingAd);
    }
}
