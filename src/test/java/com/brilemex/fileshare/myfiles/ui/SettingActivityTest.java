/*
 * Robolectric tests of the settings screen. They cover how it is reached from the home and
 * recent-files menus, what result it returns on back, how the hidden-files switch is stored in
 * PrefsManager and picked up by the caller, and which intents the share, rate and privacy rows
 * start. Helpers write real files and record them as recent, tap entries in the latest popup
 * window, and build SettingActivity from the intent a caller started once its target is checked.
 */
package com.brilemex.fileshare.myfiles.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.brilemex.fileshare.myfiles.R;
import com.brilemex.fileshare.myfiles.models.AllTypeFileModel;
import com.brilemex.fileshare.myfiles.models.RecentFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;

import app.database.RecentFilesDatabase;
import app.utils.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * The file is written to disk before its record is saved, and date becomes the record's time
     * in RecentFiles.
     */
    private static void recent(String name, long date) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        Files.write(file.toPath(), name.getBytes());
        new RecentFilesDatabase(RuntimeEnvironment.getApplication()).saveRecentFile(new RecentFiles(file.getPath(), date));
    }

    private static void tap(int id) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        // Idling after the click runs whatever the menu tap posted, such as dismissing the popup
        // or starting the next screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SettingActivity settings(Intent intent) {
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    @Test
    public void homeMenuStartsSettingsFor103AndReloadsRecentFilesOnOk() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The recent file is saved after home is already set up. It can only appear in
        // recent1FileNameText if home reloads when the result comes back.
        recent("later.txt", System.currentTimeMillis());
        home.binding.toolBar.ivMore.performClick();
        tap(R.id.tvSetting);
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(103, started.requestCode);

        SettingActivity setting = settings(started.intent);
        assertEquals(setting.getString(R.string.header_setting), setting.binding.toolBar.tvTitle.getText().toString());
        setting.binding.toolBar.backButton.performClick();
        assertTrue(setting.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        // The switch is never touched in this test, so the result carries is_show_hidden as false.
        // The default of true passed to getBooleanExtra makes a missing extra fail the assertion.
        assertFalse(shadowOf(setting).getResultIntent().getBooleanExtra("is_show_hidden", true));

        // Robolectric does not route results between activities, so the settings result is
        // delivered to home by hand with the request's intent.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(setting).getResultIntent());
        assertEquals("later.txt", home.binding.recent1FileNameText.getText().toString());
    }

    @Test
    public void hiddenFilesSwitchIsSavedAndTheListShowsDotFilesOnReturn() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The one-millisecond gap gives the two records distinct times. One of them is a dot file,
        // which stays out of the list while hidden files are off.
        recent("seen.txt", System.currentTimeMillis() - 1);
        recent(".secret.txt", System.currentTimeMillis());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.binding.moreFilesLayout.performClick();
        ActivityController<RecentFilesActivity> controller =
                Robolectric.buildActivity(RecentFilesActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        RecentFilesActivity list = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.displayedItems.size());

        list.binding.toolbar.ivMore.performClick();
        tap(R.id.tvSetting);
        // The list is paused before settings opens, as the real lifecycle does. The later resume
        // is then the point where the list must refresh.
        controller.pause();
        SettingActivity setting = settings(shadowOf(list).getNextStartedActivity());
        assertFalse(setting.binding.hiddenFilesSwitch.isChecked());
        // Clicking the switch stores the preference at once, before the screen is left.
        setting.binding.hiddenFilesSwitch.performClick();
        assertTrue(PrefsManager.getInstance().getBoolean("is_show_hidden"));
        setting.onBackPressed();
        assertTrue(shadowOf(setting).getResultIntent().getBooleanExtra("is_show_hidden", false));

        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // After resume with the switch on, the dot file is among the displayed items at index 1.
        // This shows the list reloaded on return.
        assertEquals(".secret.txt", ((AllTypeFileModel) list.displayedItems.get(1)).fileName);

        // A fresh settings screen reads the stored true into the switch. Clicking it again clears
        // the preference.
        setting = settings(new Intent(list, SettingActivity.class));
        assertTrue(setting.binding.hiddenFilesSwitch.isChecked());
        setting.binding.hiddenFilesSwitch.performClick();
        assertFalse(PrefsManager.getInstance().getBoolean("is_show_hidden"));
    }

    @Test
    public void shareRateAndPrivacyRowsStartTheirIntents() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The same store path is used with https in the share text and with http for the rate
        // fallback.
        String store = "play.google.com/store/apps/details?id=" + setting.getPackageName();

        setting.binding.shareUsRow.performClick();
        Intent chooser = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("https://" + store, send.getStringExtra(Intent.EXTRA_TEXT));

        setting.binding.rateUsRow.performClick();
        // With activity checks off, the market: intent is recorded as started even though nothing
        // can handle it.
        assertEquals(Uri.parse("market://details?id=" + setting.getPackageName()), shadowOf(setting).getNextStartedActivity().getData());
        // With no store app to answer market:, the web page is opened.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + store));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(setting.getPackageManager()).addResolveInfoForIntent(web, browser);
        setting.binding.rateUsRow.performClick();
        assertEquals(web.getData(), shadowOf(setting).getNextStartedActivity().getData());

        // Checks are turned off again so the privacy URL starts without a registered handler.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        setting.binding.privacyPolicyRow.performClick();
        Intent policy = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("http://www.privacypolicycenter.com/view.php?v=POLICY_ID&n=My-Files", policy.getDataString());
    }
}
