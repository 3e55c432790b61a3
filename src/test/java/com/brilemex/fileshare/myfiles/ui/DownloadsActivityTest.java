/*
 * Robolectric tests drive the Downloads screen end to end. Each test writes files under the
 * emulated external storage Download folder, then reaches the screen by tapping Home's Downloads
 * tile and building the activity from the intent that tap started. It then acts through the
 * screen's binding views and checks the displayed list, toolbar, dialogs, toasts, started intents
 * and the recent-files database. AsyncTask bodies run inline and idle() advances the main looper
 * after every interaction, so scans and posted UI work finish before each assertion. Every helper
 * reads the activity that open() last stored, so open() must come first in each test.
 */
package com.brilemex.fileshare.myfiles.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brilemex.fileshare.myfiles.R;
import com.brilemex.fileshare.myfiles.stubs.MediaStoreHost;
import com.brilemex.fileshare.myfiles.models.AllTypeFileModel;
import com.brilemex.fileshare.myfiles.models.RecentFiles;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.database.RecentFilesDatabase;
import app.utils.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class DownloadsActivityTest {
    /**
     * Download folder under the emulated external storage; make() creates it on demand, so a test
     * that writes nothing leaves it absent, which the empty-list case relies on.
     */
    private final File dl = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
    /**
     * Replaced on each open(); every helper below reads it.
     */
    private DownloadsActivity a;

    @Before
    public void setUp() {
        // Runs each AsyncTask body synchronously on the calling thread, so a scan the screen
        // starts is done once the looper is idled; one test swaps this for a queue to hold scans
        // back.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Registered before any screen is built, so it is in place when the screens start
        // querying.
        MediaStoreHost.register();
    }

    /** A file in Download with its name as content, modified the given minutes ago. */
    private File make(String name, long minutesAgo) throws IOException {
        File f = new File(dl, name);
        // Also creates any subfolder in the name, e.g. "sub/b.mp3" makes Download/sub.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Content equals the name, so a file's length is its name's byte count, e.g. 5 bytes
            // for a.pdf; the details test reads length() rather than hardcoding it.
            out.write(name.getBytes());
        }
        // Minutes become milliseconds, e.g. 40 gives 2,400,000 ms ago; the list order the tests
        // expect comes from these gaps, and 0 makes the newest file.
        f.setLastModified(System.currentTimeMillis() - minutesAgo * 60_000);
        return f;
    }

    /** Four files, newest first: d.zip, c.apk, sub/b.mp3, a.pdf. */
    private void makeFour() throws IOException {
        // The screen lists these flat, so positions are 0 d.zip, 1 c.apk, 2 b.mp3 (from sub), 3
        // a.pdf in most tests.
        make("a.pdf", 40);
        make("sub/b.mp3", 30);
        make("c.apk", 20);
        make("d.zip", 10);
    }

    /** Home, its Downloads tile, and the screen it starts. */
    private DownloadsActivity open() {
        // setup() runs create, start and resume; the tile click then records the intent Home
        // starts.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.binding.downloadsLayout.performClick();
        // Consumes the recorded intent, so the Downloads screen gets exactly the extras Home
        // passes.
        Intent intent = shadowOf(home).getNextStartedActivity();
        a = Robolectric.buildActivity(DownloadsActivity.class, intent).setup().get();
        // Lets the first scan's results reach the list before the caller asserts.
        idle();
        return a;
    }

    private static void idle() {
        // Advances the clock 300 ms, running immediate messages and any posted with delays up to
        // that length.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // Each displayed item is cast to the file model; a non-model item would throw and fail the
        // test.
        for (Object item : a.displayedItems) names.add(((AllTypeFileModel) item).fileName);
        return names;
    }

    private View row(int position) {
        // Scrolling first makes the RecyclerView bind that position; without it a far row's holder
        // is null and the lookup throws.
        a.binding.rvFiles.scrollToPosition(position);
        idle();
        return a.binding.rvFiles.findViewHolderForAdapterPosition(position).itemView;
    }

    private void longPress(int position) {
        row(position).performLongClick();
        idle();
    }

    private void back() {
        a.onBackPressed();
        idle();
    }

    private void click(View view) {
        view.performClick();
        idle();
    }

    private View popupView(int id) {
        // Takes the newest popup in the application, so it must be called right after the click
        // that opened it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(id);
    }

    private <T extends View> T dialogView(int id) {
        // The return type is inferred at the call site; the id is looked up only in the newest
        // dialog.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private void pullToRefresh() {
        // The gesture isn't simulated; the listener the screen registered is read from
        // SwipeRefreshLayout's private field and called directly, taking the same reload path as a
        // pull.
        SwipeRefreshLayout.OnRefreshListener refresh = ReflectionHelpers.getField(a.binding.swipeRefresh, "mListener");
        refresh.onRefresh();
    }

    private Intent nextStarted() {
        // Each call pops the oldest unconsumed started intent, so tests read it right after the
        // action that started it.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void homeTileListsDownloadsFlatNewestFirstWithThumbnails() throws IOException {
        makeFour();
        make("noext", 1);
        make(".hidden.txt", 1);
        open();
        // noext and .hidden.txt are newer yet absent; the rest are ordered by modification time,
        // newest first, with sub/b.mp3 listed flat as b.mp3.
        assertEquals(Arrays.asList("d.zip", "c.apk", "b.mp3", "a.pdf"), names());
        assertEquals(View.VISIBLE, a.binding.rvFiles.getVisibility());
        assertEquals("Downloads", a.binding.toolbar.tvTitle.getText().toString());
        // Position 1 is c.apk, which holds only its name rather than a package, yet an icon is
        // still expected.
        assertNotNull(((AllTypeFileModel) a.displayedItems.get(1)).apkIcon);
        TextView name = row(2).findViewById(R.id.tvAlbumName);
        assertEquals("b.mp3", name.getText().toString());
        assertNotNull(((android.widget.ImageView) row(2).findViewById(R.id.ivFileAlbum)).getDrawable());
    }

    @Test
    public void hiddenFilesFollowTheSettingAndAMissingFolderGivesAnEmptyList() throws IOException {
        // Nothing written yet, so Download doesn't exist and the empty view shows.
        open();
        assertEquals(View.VISIBLE, a.binding.llEmpty.getVisibility());
        assertTrue(a.displayedItems.isEmpty());

        make("a.pdf", 2);
        make(".secret/b.txt", 1);
        // Set before reopening, so the new screen reads it during its first scan.
        PrefsManager.getInstance().putBoolean("is_show_hidden", true);
        open();
        // The dot-folder's file is newer (1 minute) and listed first while the setting is on.
        assertEquals(Arrays.asList("b.txt", "a.pdf"), names());
        PrefsManager.getInstance().putBoolean("is_show_hidden", false);
        // Turning the setting off takes effect on the next scan, which the refresh triggers.
        pullToRefresh();
        assertEquals(Arrays.asList("a.pdf"), names());
    }

    @Test
    public void bannerSlotAsksForABannerAndStaysHiddenWithoutFill() {
        open();
        // The container holds an ad view but gets no ad in tests, so it stays gone.
        assertTrue(a.binding.bannerAdContainer.getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, a.binding.bannerAdContainer.getVisibility());
    }

    @Test
    public void breadcrumbAndBackCloseSearchThenEditThenTheScreen() throws IOException {
        makeFour();
        open();
        click(a.binding.toolbar.searchButton);
        // Displayed child 2 is the search bar; child 1 is the selection bar (see the selection
        // test) and child 0 the plain title.
        assertEquals(2, a.binding.toolbar.viewFlipper.getDisplayedChild());
        // Crumb 0 is the top folder; tapping it also closes search.
        click(a.binding.rvHeader.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(0, a.binding.toolbar.viewFlipper.getDisplayedChild());

        click(a.binding.toolbar.searchButton);
        // Back closes search first and leaves the screen open.
        back();
        assertEquals(0, a.binding.toolbar.viewFlipper.getDisplayedChild());
        longPress(0);
        // Back then ends the selection, and the activity still isn't finishing; only the toolbar
        // back button finishes it.
        back();
        assertFalse(a.editMode);
        assertFalse(a.isFinishing());
        click(a.binding.toolbar.backButton);
        assertTrue(a.isFinishing());
    }

    @Test
    public void tapOpensWithAnotherAppAndRecordsOnceApkInstallsZipAsks() throws IOException {
        makeFour();
        open();
        File pdf = new File(dl, "a.pdf");
        // Row 3 is a.pdf; it is opened with ACTION_VIEW, a type matching the extension and a URI
        // whose path is the file's.
        click(row(3));
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(pdf.getPath(), view.getData().getPath());
        // A second open of the same file still leaves one recent row, so recording is per path,
        // not per open.
        click(row(3));
        List<RecentFiles> rows = new RecentFilesDatabase(a).getRecentFiles();
        assertEquals(1, rows.size());
        assertEquals(pdf.getAbsolutePath(), rows.get(0).filePath);

        click(row(1));
        // The apk row starts an intent typed as a package archive.
        assertEquals("application/vnd.android.package-archive", nextStarted().getType());

        // The zip row shows a dialog instead of starting an activity; its Open choice dismisses
        // it.
        click(row(0));
        Dialog zip = ShadowDialog.getLatestDialog();
        assertTrue(zip.isShowing());
        click(zip.findViewById(R.id.llOpen));
        assertFalse(zip.isShowing());
    }

    @Test
    public void openWithInTheFileMenuOpensTheFile() throws IOException {
        makeFour();
        open();
        longPress(3);
        click(a.binding.toolbar.fileOptionsButton);
        // Open With from the file menu acts like a tap: it starts the view intent, ends the
        // selection and records the file.
        click(popupView(R.id.tvOpenWith));
        assertEquals("application/pdf", nextStarted().getType());
        assertFalse(a.editMode);
        assertEquals(1, new RecentFilesDatabase(a).getRecentFiles().size());
    }

    @Test
    public void selectionLongPressTapsSelectAllAndShareMode() throws IOException {
        makeFour();
        open();
        longPress(1);
        // The long-pressed item is marked selected, and toolbar child 1 (selection bar) shows the
        // count.
        assertTrue(((AllTypeFileModel) a.displayedItems.get(1)).isSelected);
        assertEquals(1, a.binding.toolbar.viewFlipper.getDisplayedChild());
        assertEquals("1 Selected", a.binding.toolbar.tvSelectedCount.getText().toString());
        // During a selection a tap toggles the row: it adds b.mp3, and a second tap removes it.
        click(row(2));
        assertEquals("2 Selected", a.binding.toolbar.tvSelectedCount.getText().toString());
        click(row(2));
        assertEquals("1 Selected", a.binding.toolbar.tvTitle.getText().toString());

        // Select all toggles: all 4, then none, while the screen stays in edit mode at 0.
        click(a.binding.toolbar.ivSelectAll);
        assertEquals("4 Selected", a.binding.toolbar.tvSelectedCount.getText().toString());
        click(a.binding.toolbar.ivSelectAll);
        assertEquals("0 Selected", a.binding.toolbar.tvSelectedCount.getText().toString());
        assertTrue(a.editMode);

        // Back ends that selection; Share from the More menu starts a share-only selection where
        // only the share action shows.
        back();
        click(a.binding.toolbar.ivMore);
        click(popupView(R.id.tvShare));
        click(row(0));
        assertEquals(View.VISIBLE, a.binding.bottomActions.llShare.getVisibility());
        assertEquals(View.GONE, a.binding.bottomActions.llMove.getVisibility());
        assertEquals(View.GONE, a.binding.bottomActions.llDelete.getVisibility());
        // Once shared, a long-press starts a selection with every action again.
        click(a.binding.bottomActions.llShare);
        longPress(1);
        assertEquals(View.VISIBLE, a.binding.bottomActions.llDelete.getVisibility());

        back();
        click(a.binding.toolbar.ivMore);
        // Edit from the More menu starts a selection with move and copy shown.
        click(popupView(R.id.tvEdit));
        click(row(0));
        assertEquals(View.VISIBLE, a.binding.bottomActions.llMove.getVisibility());
        assertEquals(View.VISIBLE, a.binding.bottomActions.llCopy.getVisibility());
    }

    @Test
    public void detailsOfOneAndOfSeveral() throws IOException {
        makeFour();
        open();
        File pdf = new File(dl, "a.pdf");
        longPress(3);
        click(a.binding.bottomActions.llDetails);
        // One file's details show the name, the size in bytes with " B" (a.pdf is 5 bytes, "5 B")
        // and the absolute path; showing them ends the selection.
        assertEquals("a.pdf", this.<TextView>dialogView(R.id.tvFileName).getText().toString());
        assertEquals(pdf.length() + " B", this.<TextView>dialogView(R.id.tvFileSize).getText().toString());
        assertEquals(pdf.getAbsolutePath(), this.<TextView>dialogView(R.id.tvFileLocation).getText().toString());
        assertFalse(a.editMode);

        longPress(0);
        click(row(3));
        click(a.binding.bottomActions.llDetails);
        assertEquals("2 files", this.<TextView>dialogView(R.id.tvTotalFolder).getText().toString());
        // d.zip and a.pdf are 5 bytes each, so the expected total is "10 B" over "2 files".
        long total = pdf.length() + new File(dl, "d.zip").length();
        assertEquals(total + " B", this.<TextView>dialogView(R.id.tvTotalSize).getText().toString());
    }

    @Test
    public void shareSendsTheSelectedFiles() throws IOException {
        makeFour();
        open();
        longPress(0);
        click(row(3));
        click(a.binding.bottomActions.llShare);
        // The started intent is a chooser whose inner intent sends both selected files as streams.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void deleteYesRemovesAndReloadsNoKeeps() throws IOException {
        makeFour();
        open();
        longPress(3);
        click(a.binding.bottomActions.llDelete);
        // No keeps the file; the selection stays, so Delete can be tapped again without a new
        // long-press.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(new File(dl, "a.pdf").exists());

        click(a.binding.bottomActions.llDelete);
        // Yes deletes it, shows a toast, rescans and ends the selection.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(new File(dl, "a.pdf").exists());
        assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("d.zip", "c.apk", "b.mp3"), names());
        assertFalse(a.editMode);
    }

    /** Long-press the file, then file menu, then Rename; gives the rename field. */
    private EditText startRename(int position) {
        // Unlike longPress() this doesn't idle here; the next click idles for both.
        row(position).performLongClick();
        click(a.binding.toolbar.fileOptionsButton);
        click(popupView(R.id.tvRename));
        return dialogView(R.id.edtRename);
    }

    @Test
    public void renameChecksBlankExistingNameAndExtension() throws IOException {
        makeFour();
        // e.pdf is oldest (50 minutes), so it sits at position 4 and a.pdf stays at 3.
        make("e.pdf", 50);
        open();
        EditText field = startRename(3);
        assertEquals("a.pdf", field.getText().toString());
        Dialog rename = ShadowDialog.getLatestDialog();
        // A blank name is refused with a toast and the dialog stays open.
        field.setText("  ");
        click(rename.findViewById(R.id.llOk));
        assertEquals("Please enter a name.", ShadowToast.getTextOfLatestToast());
        // Another file's name brings up a notice dialog (its OK button) and nothing is renamed.
        field.setText("e.pdf");
        click(rename.findViewById(R.id.llOk));
        assertNotNull(dialogView(R.id.tvOk));
        assertTrue(new File(dl, "a.pdf").exists());

        field = startRename(3);
        rename = ShadowDialog.getLatestDialog();
        // Changing the extension asks for confirmation; Cancel puts the original name back in the
        // field.
        field.setText("a.txt");
        click(rename.findViewById(R.id.llOk));
        click(dialogView(R.id.llCancel));
        assertEquals("a.pdf", field.getText().toString());
        // Confirming the extension change renames the file.
        field.setText("a.txt");
        click(rename.findViewById(R.id.llOk));
        click(dialogView(R.id.llOk));
        assertTrue(new File(dl, "a.txt").exists());
    }

    @Test
    public void renameGoodNameRenamesOnDiskAndInRecentFiles() throws IOException {
        makeFour();
        open();
        // This first tap records a.pdf in recent files, so the rename must also update the stored
        // path.
        click(row(3));
        EditText field = startRename(3);
        field.setText("report.pdf");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.llOk));
        File renamed = new File(dl, "report.pdf");
        assertTrue(renamed.exists());
        assertFalse(new File(dl, "a.pdf").exists());
        assertEquals("Renamed successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(renamed.getAbsolutePath(), new RecentFilesDatabase(a).getRecentFiles().get(0).filePath);
        assertTrue(names().contains("report.pdf"));
    }

    @Test
    public void searchFiltersIgnoringCaseAndEmptyQueryRestores() throws IOException {
        makeFour();
        open();
        click(a.binding.toolbar.searchButton);
        // Asserted without idling, so filtering runs as the text changes; "B.MP" matches b.mp3
        // ignoring case.
        a.binding.toolbar.searchInput.setText("B.MP");
        assertEquals(Arrays.asList("b.mp3"), names());
        a.binding.toolbar.searchInput.setText("nothing");
        assertEquals(0, a.fileListAdapter.getItemCount());
        // An empty query restores all four.
        a.binding.toolbar.searchInput.setText("");
        assertEquals(4, a.fileListAdapter.getItemCount());
        a.binding.toolbar.searchInput.setText("pdf");
        // Closing search while a query is active also restores the full list.
        click(a.binding.toolbar.ivCloseSearch);
        assertEquals(0, a.binding.toolbar.viewFlipper.getDisplayedChild());
        assertEquals(4, names().size());
    }

    /** Opens the folder as a tap on its row does: a crumb for it and its listing. */
    private void openFolder(String name) {
        // Only the name is set; it may be a nested path such as "sub/deeper".
        AllTypeFileModel folder = new AllTypeFileModel();
        folder.fileName = name;
        // Calls the screen's open path directly, as the doc comment above describes.
        a.openFile(new File(dl, name), folder);
        idle();
    }

    @Test
    public void aFolderListsItsFilesWithSubfoldersAndABrokenApkAndSearchKeepsThem() throws IOException {
        makeFour();
        make("sub/x.apk", 25);
        make("sub/deeper/e.txt", 5);
        open();
        openFolder("sub");
        // sub holds b.mp3 (30 min), x.apk (25) and deeper/e.txt (5), listed flat and newest first.
        assertEquals(Arrays.asList("e.txt", "x.apk", "b.mp3"), names());
        // x.apk holds only its name, not a package, yet still gets an icon.
        assertNotNull(((AllTypeFileModel) a.displayedItems.get(1)).apkIcon);
        click(a.binding.toolbar.searchButton);
        a.binding.toolbar.searchInput.setText("x.");
        assertEquals(Arrays.asList("x.apk"), names());
        click(a.binding.toolbar.ivCloseSearch);
        assertEquals(3, names().size());
        // Going into a deeper folder and back returns to sub's three files.
        openFolder("sub/deeper");
        back();
        assertEquals(3, names().size());
    }

    @Test
    public void closingSearchBeforeTheFirstScanEndsKeepsTheScreen() throws IOException {
        makeFour();
        List<Runnable> held = new ArrayList<>();
        // Queues the scan bodies instead, so search opens and closes while the first scan is still
        // pending.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        open();
        click(a.binding.toolbar.searchButton);
        click(a.binding.toolbar.ivCloseSearch);
        // Iterates over a copy in case running a task queues more.
        for (Runnable task : new ArrayList<>(held)) task.run();
        idle();
        assertEquals(4, names().size());
    }

    @Test
    public void gridListToggle() throws IOException {
        makeFour();
        open();
        click(a.binding.toolbar.llViewType);
        // Grid view uses 3 columns and its own row layout with a file-name view.
        assertEquals(3, ((GridLayoutManager) a.binding.rvFiles.getLayoutManager()).getSpanCount());
        assertNotNull(row(0).findViewById(R.id.tvFileName));
        click(a.binding.toolbar.llViewType);
        assertFalse(a.binding.rvFiles.getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void pullToRefreshAndSettingsReturnReload() throws IOException {
        makeFour();
        open();
        // 0 minutes ago makes new.txt the newest, so it lands at position 0 after refresh.
        make("new.txt", 0);
        pullToRefresh();
        assertEquals("new.txt", names().get(0));

        new File(dl, "new.txt").delete();
        click(a.binding.toolbar.ivMore);
        click(popupView(R.id.tvSetting));
        Intent settings = nextStarted();
        assertTrue(settings.getComponent().getClassName().endsWith(".SettingActivity"));
        // Returning RESULT_OK from settings reloads the list, dropping the deleted new.txt.
        shadowOf(a).receiveResult(settings, Activity.RESULT_OK, new Intent());
        assertEquals(4, names().size());
    }

    @Test
    public void scrollToTopShowsOnceScrolledAndJumpsBack() throws IOException {
        // 30 files, f0 newest, so the list is long enough to scroll.
        for (int i = 0; i < 30; i++) make("f" + i + ".txt", i);
        open();
        a.binding.rvFiles.scrollToPosition(20);
        idle();
        long t = SystemClock.uptimeMillis();
        // A 60 px downward drag after scrolling to position 20 shows the scroll-to-top button; all
        // events share down time t.
        a.binding.rvFiles.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
        a.binding.rvFiles.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 260, 0));
        assertEquals(View.VISIBLE, a.binding.ivScrollTop.getVisibility());
        a.binding.rvFiles.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, 260, 0));
        // Tapping it hides the button and returns the list to position 0.
        click(a.binding.ivScrollTop);
        assertEquals(View.GONE, a.binding.ivScrollTop.getVisibility());
        assertEquals(0, a.linearLayoutManager.findFirstVisibleItemPosition());
    }

    @Test
    public void moveCopyAndExtractStartTheDestinationFlowWithTheirCodes() throws IOException {
        makeFour();
        open();
        longPress(3);
        click(a.binding.bottomActions.llMove);
        // The default 0 fails the check if the extra is missing; move is expected to carry 22222,
        // copy 11111 and extract 44444.
        assertEquals(22222, nextStarted().getIntExtra("operation_type", 0));
        longPress(3);
        click(a.binding.bottomActions.llCopy);
        assertEquals(11111, nextStarted().getIntExtra("operation_type", 0));
        // Tapping d.zip opens its dialog, whose Extract starts the storage chooser.
        click(row(0));
        click(dialogView(R.id.llExtract));
        Intent extract = nextStarted();
        assertTrue(extract.getComponent().getClassName().endsWith(".StorageListActivity"));
        assertEquals(44444, extract.getIntExtra("operation_type", 0));
    }
}
