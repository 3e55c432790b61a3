/*
 * Drives HomeActivity under Robolectric. Each test seeds the recent-files table and external
 * storage, launches the screen and checks one area: the recent-file preview, the Clear Recent
 * menu, the storage labels, or the rating dialog that Back opens. Feedback posting goes to a
 * separate JVM process listening on a free local port, and the tests read back the file it writes.
 * That client is installed by replacing the static ApiClient.instance. tearDown resets that
 * singleton and kills the process, so a server or client from one test never reaches the next.
 */
package com.brilemex.fileshare.myfiles.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;


import com.brilemex.fileshare.myfiles.R;
import com.brilemex.fileshare.myfiles.models.RecentFiles;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;

import app.database.RecentFilesDatabase;
import app.listeners.RateUsDialog;
import app.network.ApiClient;
import app.utils.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Review server started by the current test, or null when the test never starts one; tearDown
     * checks for that before destroying it.
     */
    private Process server;

    static {
        // Retrofit hands its callbacks to the main thread only on Android's VM, as on a device.
        System.setProperty("java.vm.name", "Dalvik");
    }

    @After
    public void tearDown() {
        // ApiClient.instance is static, so a client aimed at a port that is now closed would
        // otherwise carry into later tests.
        ApiClient.instance = null;
        if (server != null) {
            server.destroy();
        }
    }

    /**
     * Runs the activity through setup, which is create, start and resume. It then drains the
     * paused main looper so that work the activity posted during startup has run before any
     * assertion.
     */
    private HomeActivity launch() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * Writes a file in external storage whose content is its own name, then records it in the
     * recent-files table with the given time. A larger date counts as newer in the preview.
     */
    private File recent(String name, long date) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        Files.write(file.toPath(), name.getBytes());
        new RecentFilesDatabase(RuntimeEnvironment.getApplication()).saveRecentFile(new RecentFiles(file.getPath(), date));
        return file;
    }

    @Test
    public void previewShowsTheFourNewestAndATapOpensTheFile() throws Exception {
        // Five files dated 1000 to 5000 ms. The preview holds four, so file5 down to file2 are
        // shown and file1 is dropped.
        for (int i = 1; i <= 5; i++) {
            recent("file" + i + ".txt", i * 1000L);
        }
        // A deleted file and, while "show hidden files" is off, a hidden one are left out.
        recent("gone.txt", 6000L).delete();
        recent(".hidden.txt", 7000L);
        HomeActivity home = launch();
        assertEquals("file5.txt", home.binding.recent1FileNameText.getText().toString());
        assertEquals("file2.txt", home.binding.recent4FileNameText.getText().toString());
        assertEquals(View.GONE, home.binding.noRecentFileText.getVisibility());

        // The fourth slot holds file2. Tapping it must start a VIEW intent on its file URI and
        // also move it to the head of the recent table, which the database read below confirms.
        home.binding.recent4Layout.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "file2.txt")), open.getData());
        assertEquals("file2.txt", new File(new RecentFilesDatabase(home).getRecentFiles().get(0).filePath).getName());

        // With hidden files allowed, .hidden.txt (7000) becomes eligible. It lands in the second
        // slot, right after file2, which was just reopened with a newer time.
        PrefsManager.getInstance().putBoolean("is_show_hidden", true);
        home.showRecentFiles();
        assertEquals(".hidden.txt", home.binding.recent2FileNameText.getText().toString());
        // Only deleted files left: the empty text.
        for (File file : Environment.getExternalStorageDirectory().listFiles()) file.delete();
        home.showRecentFiles();
        assertEquals(View.VISIBLE, home.binding.noRecentFileText.getVisibility());
    }

    @Test
    public void emptyTableShowsTheEmptyTextAndClearRecentEmptiesIt() throws Exception {
        HomeActivity home = launch();
        assertEquals(View.VISIBLE, home.binding.noRecentFileText.getVisibility());

        recent("notes.txt", 1000L);
        home.showRecentFiles();
        assertEquals(View.GONE, home.binding.noRecentFileText.getVisibility());
        // ivMore opens a PopupWindow. The shadow application keeps the latest one, and that is how
        // the menu's Clear Recent row is reached.
        home.binding.toolBar.ivMore.performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tvClearRecent).performClick();
        assertEquals(0, new RecentFilesDatabase(home).getRecentFileCount());
        assertEquals(View.VISIBLE, home.binding.noRecentFileText.getVisibility());
        // Clearing must also dismiss the popup.
        assertFalse(menu.isShowing());
    }

    @Test
    public void storageTextsAndAnEmptyAdSlot() {
        HomeActivity home = launch();
        // Only the used / total separator is checked, not actual sizes.
        assertTrue(home.binding.internalStorageSizeText.getText().toString().contains(" / "));
        // There is no removable volume here, so the external tile shows the not-inserted message
        // and is disabled.
        assertEquals(home.getString(R.string.msg_not_inserted), home.binding.externalStorageSizeText.getText().toString());
        assertFalse(home.binding.externalStorageLayout.isEnabled());
        assertEquals(View.GONE, home.binding.adLayout.getVisibility());
    }

    private RateUsDialog rateUs(HomeActivity home) {
        // Back on Home does not finish at once. It adds the rating dialog, which is found by its
        // tag once the looper has run the fragment commit.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        return (RateUsDialog) home.getSupportFragmentManager().findFragmentByTag("rate_us");
    }

    @Test
    public void lowRatingSwapsInTheFeedbackFormWhoseSubmitChecksTextAndNetwork() {
        HomeActivity home = launch();
        RateUsDialog dialog = rateUs(home);
        // The dialog reports back to the activity through its listener field.
        assertTrue(dialog.listener == home);
        // Without a high rating set, the rate button swaps in the feedback form and disables the
        // bar instead of sending.
        dialog.tvRateUs.performClick();
        assertEquals(View.VISIBLE, dialog.llFeedBack.getVisibility());
        assertFalse(dialog.ratingBar.isEnabled());

        // Feedback made only of whitespace counts as empty.
        dialog.edtFeedBack.setText("   ");
        dialog.tvSubmit.performClick();
        assertEquals("Please write something.", ShadowToast.getTextOfLatestToast());

        ConnectivityManager manager = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, submit stops at the connectivity check and the dialog stays
        // added.
        shadowOf(manager).setActiveNetworkInfo(null);
        dialog.edtFeedBack.setText("Slow lists");
        dialog.tvSubmit.performClick();
        assertEquals("Please turn on Internet Connection.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isAdded());
    }

    @Test
    public void maybeLaterClosesTheAppAndCancelOnlyTheDialog() {
        HomeActivity home = launch();
        RateUsDialog dialog = rateUs(home);
        // Cancel only removes the fragment; Maybe Later, below, finishes the activity.
        dialog.tvCancel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
        assertFalse(home.isFinishing());

        rateUs(home).tvMaybeLater.performClick();
        assertTrue(home.isFinishing());
    }

    /**
     * Reserves a free port by binding port 0 and closing the socket. It then runs
     * ReviewServer.java with the same java binary in single-source mode, passing that port and a
     * temp file.
     */
    private File startReviewServer() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        File reviews = File.createTempFile("reviews", ".txt");
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/review-server/ReviewServer.java", String.valueOf(port), reviews.getPath())
                .redirectErrorStream(true).start();
        // Blocks until the server prints its first line, with stderr merged in. That line is the
        // ready signal, so no request goes out before the server listens.
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        // Points ApiClient at that server before the feedback is sent.
        ApiClient.instance = new ApiClient("http://127.0.0.1:" + port + "/");
        return reviews;
    }

    private void awaitThanks(HomeActivity home) throws Exception {
        // The response callback is posted to the paused main looper, so this polls. It runs up to
        // 200 rounds of 50 ms, about 10 s, idling the looper each round until any toast appears.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The text is compared exactly, including its double space.
        assertEquals("Thank you for  valuable Feedback.", ShadowToast.getTextOfLatestToast());
        assertFalse(home.progressDialog.isShowing());
    }

    @Test
    public void highRatingIsSentWithEmptyTextToTheReviewServer() throws Exception {
        File reviews = startReviewServer();
        HomeActivity home = launch();
        RateUsDialog dialog = rateUs(home);
        // Five stars sends right away with empty feedback instead of opening the form.
        dialog.ratingBar.setRating(5f);
        dialog.tvRateUs.performClick();
        assertTrue(home.progressDialog.isShowing());
        awaitThanks(home);
        String stored = new String(Files.readAllBytes(reviews.toPath()));
        // Passing stored as the message shows the file content if the check fails. Both fragments
        // are JSON fields of the posted body.
        assertTrue(stored, stored.contains("\"rating\":5") && stored.contains("\"feedback\":\"\""));
    }

    @Test
    public void feedbackTextLandsInTheReviewServersFile() throws Exception {
        File reviews = startReviewServer();
        HomeActivity home = launch();
        home.sendFeedback(2, "Too slow");
        awaitThanks(home);
        String stored = new String(Files.readAllBytes(reviews.toPath()));
        assertTrue(stored, stored.contains("\"rating\":2") && stored.contains("Too slow"));
    }

    @Test
    public void aFailedPostStillThanksAndClosesTheProgress() throws Exception {
        // The port was free and is closed again, so the POST cannot connect. The same thanks toast
        // and a dismissed progress dialog are still expected.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        ApiClient.instance = new ApiClient("http://127.0.0.1:" + port + "/");
        HomeActivity home = launch();
        home.sendFeedback(1, "Nobody listens");
        awaitThanks(home);
    }
}
