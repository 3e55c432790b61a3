/*
 * Robolectric tests of the storage analysis screen. setUp runs AsyncTask work inline and registers
 * MediaStoreHost, so media queries return the files added with MediaStoreHost.file. The tests open
 * the screen from home and check the per-kind totals, the used-space share, the Other figure and
 * the menu navigation. open checks the intent's target, then idles two seconds of looper time so
 * that work posted with a delay has run before any field is read.
 */
package com.brilemex.fileshare.myfiles.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.brilemex.fileshare.myfiles.R;
import com.brilemex.fileshare.myfiles.stubs.MediaStoreHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;

import app.utils.FileUtils;
import app.utils.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class StorageAnalysisActivityTest {

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MediaStoreHost.register();
    }

    private static void tap(int id) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    private static String started(android.app.Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private static StorageAnalysisActivity open(Intent intent) {
        assertEquals(StorageAnalysisActivity.class.getName(), intent.getComponent().getClassName());
        StorageAnalysisActivity analysis = Robolectric.buildActivity(StorageAnalysisActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return analysis;
    }

    @Test
    public void homeTileShowsTheUsedShareAndTheSizeOfEachKind() throws Exception {
        // The second argument is each file's size in bytes. Together they sum to
        // 600+900+300+200+100+50 = 2150.
        MediaStoreHost.file("DCIM/photo.jpg", 600, 1000);
        MediaStoreHost.file("Movies/clip.mp4", 900, 1000);
        MediaStoreHost.file("Documents/report.pdf", 300, 1000);
        MediaStoreHost.file("Documents/notes.txt", 200, 1000);
        MediaStoreHost.file("Download/app.apk", 100, 1000);
        MediaStoreHost.file("Music/song.mp3", 50, 1000);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.binding.storageAnalysisLayout.performClick();
        StorageAnalysisActivity analysis = open(shadowOf(home).getNextStartedActivity());

        // The expected texts follow the sizes: statusText holds 600, valueText 900, detailText the
        // two documents' 300+200 = 500, typeText 100 and nameText 50.
        assertEquals("600 B", analysis.binding.statusText.getText().toString());
        assertEquals("900 B", analysis.binding.valueText.getText().toString());
        assertEquals("500 B", analysis.binding.detailText.getText().toString());
        assertEquals("100 B", analysis.binding.typeText.getText().toString());
        assertEquals("50 B", analysis.binding.nameText.getText().toString());

        File root = Environment.getExternalStorageDirectory();
        long total = root.getTotalSpace();
        long used = total - root.getUsableSpace();
        // The expected share uses integer division with ".0%" appended. For example, used 45 of
        // total 100 gives "45.0%", and the progress bar gets 45.
        assertEquals(used * 100 / total + ".0%", analysis.binding.timeText.getText().toString());
        assertEquals(used * 100 / total, analysis.binding.progressIndicator.getProgress());
        assertTrue(analysis.binding.labelText.getText().toString().endsWith(" used of " + FileUtils.formatSize(total)));
        // Other = used space less the 2,150 bytes counted above (the disk may move a little meanwhile).
        assertEquals(used - 2150, analysis.otherBytes, total / 1000.0);
        // The Other label is the formatted value of the same otherBytes field, so the figure and
        // its text agree.
        assertEquals(FileUtils.formatSize(analysis.otherBytes), analysis.binding.infoText.getText().toString());
    }

    @Test
    public void menusOpenItAndBackClosesItWithNoAdWhoseSlotStaysHidden() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.binding.toolBar.ivMore.performClick();
        tap(R.id.tvStorageAnalysis);
        StorageAnalysisActivity analysis = open(shadowOf(home).getNextStartedActivity());
        assertEquals(View.GONE, analysis.binding.optionsRow.getVisibility());

        analysis.binding.includedToolBar.ivMore.performClick();
        tap(R.id.tvSetting);
        assertEquals(SettingActivity.class.getName(), started(analysis));

        // Back finishes the screen, and the interstitial_shown_storage_analysis flag stays false
        // afterwards.
        analysis.binding.includedToolBar.backButton.performClick();
        assertTrue(analysis.isFinishing());
        assertFalse(PrefsManager.getInstance().getBoolean("interstitial_shown_storage_analysis"));

        // The recent-files screen's menu must also start StorageAnalysisActivity, just as the home
        // menu did.
        home.binding.moreFilesLayout.performClick();
        RecentFilesActivity recent = Robolectric.buildActivity(RecentFilesActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        recent.binding.toolbar.ivMore.performClick();
        tap(R.id.tvStorageAnalysis);
        assertEquals(StorageAnalysisActivity.class.getName(), started(recent));
    }
}
