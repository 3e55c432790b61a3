/*
 * Tests the recent files screen reached from Home's "more files" tile, with history built per test
 * through file(), which writes a real file under external storage and saves a RecentFiles row with
 * a chosen open time. The list mixes HeaderItem date groups with AllTypeFileModel files, so row
 * positions count headers: with every file opened today, row 0 is the "Today" header and row 1 the
 * newest file. row() forces a measure and layout before looking up a view holder, and AsyncTask
 * work runs inline, so loads and reloads finish before assertions. The controller is kept so tests
 * can pause and resume the screen to make it reload.
 */
package com.brilemex.fileshare.myfiles.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.brilemex.fileshare.myfiles.ui.ScreenActions.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilemex.fileshare.myfiles.R;
import com.brilemex.fileshare.myfiles.stubs.MediaStoreHost;
import com.brilemex.fileshare.myfiles.models.AllTypeFileModel;
import com.brilemex.fileshare.myfiles.models.HeaderItem;
import com.brilemex.fileshare.myfiles.models.RecentFiles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import app.database.RecentFilesDatabase;
import app.utils.DateUtils;
import app.utils.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class RecentFilesActivityTest {
    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 86400000L;
    private ActivityController<RecentFilesActivity> controller;
    private RecentFilesActivity recent;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MediaStoreHost.register();
    }

    /**
     * Each file holds its own name as text, so its size equals the name length: "a.txt" and
     * "b.txt" are 5 bytes each.
     */
    private static File file(String name, long openedAt) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(name);
        }
        // Saved with the application context before the screen opens, so the row is already there
        // when the first load runs.
        new RecentFilesDatabase(RuntimeEnvironment.getApplication()).saveRecentFile(new RecentFiles(file.getPath(), openedAt));
        return file;
    }

    /** Home → "more files", launched as the app launches it. */
    private void openFromHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.binding.moreFilesLayout.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        controller = Robolectric.buildActivity(RecentFilesActivity.class, intent).setup();
        recent = controller.get();
        idle();
    }


    private View row(int position) {
        RecyclerView list = recent.binding.fileList;
        // Measures and lays out the list at a fixed 1080 × 1500 every time, because
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, and the
        // .itemView below would then throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1500);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private ArrayList<String> shown() {
        ArrayList<String> names = new ArrayList<>();
        for (Object item : recent.displayedItems) {
            // Headers contribute their title and files their name, giving a flat list such as
            // [Today, today.txt, This Month, fortnight.txt].
            names.add(item instanceof HeaderItem ? ((HeaderItem) item).headerTitle : ((AllTypeFileModel) item).fileName);
        }
        return names;
    }

    private View popupItem(int id) {
        // Reads the newest popup window the app has shown, which is the menu just opened by ivMore
        // or the file options button.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private void longPressAndOpenFileMenu(int position) {
        // The long press selects the row, so the file menu that opens next acts on that one file.
        row(position).performLongClick();
        recent.binding.toolbar.fileOptionsButton.performClick();
    }

    @Test
    public void groupsByOpenDateAndLeavesOutMissingHiddenAndOldRows() throws IOException {
        long now = System.currentTimeMillis();
        file("today.txt", now);
        file("fortnight.txt", now - 14 * DAY);
        // At 90 days old this row falls outside every group and is not shown; the hidden file and
        // the deleted file are left out as well.
        file("old.txt", now - 90 * DAY);
        file(".hidden.txt", now);
        file("gone.txt", now).delete();
        // When the week starts on today, "This Week" cannot hold anything before today, so
        // week.txt and its header are only expected when the week began earlier; one second after
        // the week start keeps it inside the week but before today.
        boolean weekBeforeToday = DateUtils.getWeekStart() < DateUtils.getTodayStart();
        if (weekBeforeToday) {
            file("week.txt", DateUtils.getWeekStart() + 1000);
        }
        openFromHome();

        ArrayList<String> expected = new ArrayList<>();
        expected.add("Today");
        expected.add("today.txt");
        if (weekBeforeToday) {
            expected.add("This Week");
            expected.add("week.txt");
        }
        expected.add("This Month");
        expected.add("fortnight.txt");
        assertEquals(expected, shown());
        assertEquals("Today", ((TextView) row(0).findViewById(R.id.tvDateHeader)).getText().toString());
        assertEquals("today.txt", ((TextView) row(1).findViewById(R.id.tvAlbumName)).getText().toString());

        // The list reloads when the screen comes back, with hidden files once they are shown.
        controller.pause();
        // Opened just after the earlier today.txt, so on reload it becomes the newest file,
        // directly under the Today header at position 1.
        file("later.txt", System.currentTimeMillis() + 1);
        PrefsManager.getInstance().putBoolean("is_show_hidden", true);
        // Resuming reloads the list, and it reads the changed preference, so .hidden.txt now
        // appears.
        controller.resume();
        idle();
        assertEquals("later.txt", shown().get(1));
        assertTrue(shown().contains(".hidden.txt"));
    }

    @Test
    public void tappingAFileOpensItAndRefreshesItsDate() throws IOException {
        long fortnight = System.currentTimeMillis() - 14 * DAY;
        File text = file("notes.txt", fortnight);
        openFromHome();
        // Row 1 is notes.txt, directly under its group header at row 0.
        row(1).performClick();

        Intent view = shadowOf(recent).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(text.getPath(), view.getData().getPath());
        ArrayList<RecentFiles> rows = new RecentFilesDatabase(recent).getRecentFiles();
        assertEquals(1, rows.size());
        // Opening the file stores a new open time within today, so after the reload below it moves
        // under the Today header.
        assertTrue(rows.get(0).openFileDateLong >= DateUtils.getTodayStart());

        controller.pause().resume();
        idle();
        assertEquals("Today", shown().get(0));
    }

    @Test
    public void apkStartsTheInstallerZipOffersExtractAndOpenWithOpens() throws IOException {
        // Newest first, so row 0 is the header, then doc.pdf at row 1, pack.zip at row 2 and
        // app.apk at row 3.
        long now = System.currentTimeMillis();
        file("app.apk", now - 2);
        file("pack.zip", now - 1);
        file("doc.pdf", now);
        openFromHome();

        row(3).performClick();
        // An APK is not opened with ACTION_VIEW but started with the package-archive type so the
        // installer handles it.
        assertEquals("application/vnd.android.package-archive", shadowOf(recent).getNextStartedActivity().getType());

        row(2).performClick();
        Dialog zip = ShadowDialog.getLatestDialog();
        assertTrue(zip.isShowing());
        assertNotNull(zip.findViewById(R.id.llExtract));

        // Open With from the file menu opens doc.pdf and also ends selection mode.
        longPressAndOpenFileMenu(1);
        popupItem(R.id.tvOpenWith).performClick();
        Intent view = shadowOf(recent).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().getPath().endsWith("doc.pdf"));
        assertFalse(recent.selectionMode);
    }

    @Test
    public void selectionShowsTheCountAndShareModeLeavesOnlyShare() throws IOException {
        long now = System.currentTimeMillis();
        file("a.txt", now - 1);
        file("b.txt", now);
        openFromHome();

        // b.txt is the newer file, so it is row 1 and the long press selects it alone.
        row(1).performLongClick();
        assertEquals("1 Selected", recent.binding.toolbar.tvSelectedCount.getText().toString());
        assertEquals(View.VISIBLE, recent.binding.bottomBar.getRoot().getVisibility());
        assertEquals(View.VISIBLE, recent.binding.toolbar.fileOptionsButton.getVisibility());

        recent.binding.toolbar.ivSelectAll.performClick();
        assertEquals("2 Selected", recent.binding.toolbar.tvTitle.getText().toString());
        // With two files selected, the single-file options button is hidden.
        assertEquals(View.GONE, recent.binding.toolbar.fileOptionsButton.getVisibility());
        recent.binding.toolbar.ivSelectAll.performClick();
        assertEquals("0 Selected", recent.binding.toolbar.tvSelectedCount.getText().toString());

        recent.onBackPressed();
        recent.binding.toolbar.ivMore.performClick();
        popupItem(R.id.tvShare).performClick();
        // In share mode the tap on a.txt at row 2 selects it, and the bottom bar shows Share
        // alone.
        row(2).performClick();
        assertEquals(View.GONE, recent.binding.bottomBar.llDelete.getVisibility());
        assertEquals(View.VISIBLE, recent.binding.bottomBar.llShare.getVisibility());

        recent.binding.bottomBar.llShare.performClick();
        Intent chooser = shadowOf(recent).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // One selected file is sent with ACTION_SEND, not the multiple-file action, inside the
        // chooser's EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertFalse(recent.selectionMode);
        // Once shared, a long-press starts a selection with every action again.
        row(1).performLongClick();
        assertEquals(View.VISIBLE, recent.binding.bottomBar.llDelete.getVisibility());
    }

    @Test
    public void withNoRecentFilesSearchOpensAndClosesOnTheEmptyScreen() {
        openFromHome();
        assertEquals(View.VISIBLE, recent.binding.emptyLayout.getVisibility());
        recent.binding.toolbar.searchButton.performClick();
        recent.binding.toolbar.searchInput.setText("a");
        // Closing search after typing clears the filter; the empty layout stays, since there is
        // nothing to show either way.
        recent.binding.toolbar.ivCloseSearch.performClick();
        recent.binding.toolbar.searchButton.performClick();
        recent.onBackPressed();
        assertEquals(0, recent.binding.toolbar.viewFlipper.getDisplayedChild());
        assertFalse(recent.isFinishing());
    }

    @Test
    public void detailsOfOneAndOfSeveralFiles() throws IOException {
        long now = System.currentTimeMillis();
        File a = file("a.txt", now - 1);
        file("b.txt", now);
        openFromHome();

        // Row 2 is a.txt, the older file, so the single-file dialog shows its name and absolute
        // path.
        row(2).performLongClick();
        recent.binding.bottomBar.llDetails.performClick();
        Dialog one = ShadowDialog.getLatestDialog();
        assertEquals("a.txt", ((TextView) one.findViewById(R.id.tvFileName)).getText().toString());
        assertEquals(a.getAbsolutePath(), ((TextView) one.findViewById(R.id.tvFileLocation)).getText().toString());

        recent.binding.toolbar.ivMore.performClick();
        popupItem(R.id.tvEdit).performClick();
        recent.binding.toolbar.ivSelectAll.performClick();
        recent.binding.bottomBar.llDetails.performClick();
        Dialog both = ShadowDialog.getLatestDialog();
        assertEquals("2 files", ((TextView) both.findViewById(R.id.tvTotalFolder)).getText().toString());
        // The two files hold their own names, "a.txt" and "b.txt", 5 bytes each, for 10 B in
        // total.
        assertEquals("10 B", ((TextView) both.findViewById(R.id.tvTotalSize)).getText().toString());
    }

    @Test
    public void deleteAsksFirstAndNoKeepsTheFile() throws IOException {
        File a = file("a.txt", System.currentTimeMillis());
        openFromHome();

        row(1).performLongClick();
        recent.binding.bottomBar.llDelete.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to delete?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(a.exists());

        recent.binding.bottomBar.llDelete.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(a.exists());
        assertEquals(recent.getString(R.string.msg_delete_success), ShadowToast.getTextOfLatestToast());
        // The header goes too once its last file is deleted, so the list is empty and the empty
        // layout is shown.
        assertTrue(recent.displayedItems.isEmpty());
        assertEquals(View.VISIBLE, recent.binding.emptyLayout.getVisibility());
    }

    private EditText rename(int position) {
        longPressAndOpenFileMenu(position);
        popupItem(R.id.tvRename).performClick();
        // The field is read from the screen's renameDialog, so the same field can be edited
        // repeatedly while that dialog stays open.
        return recent.renameDialog.findViewById(R.id.edtRename);
    }

    @Test
    public void renameChecksBlankExtensionAndExistingNamesThenUpdatesTheRow() throws IOException {
        long now = System.currentTimeMillis();
        file("taken.txt", now - 1);
        File a = file("a.txt", now);
        openFromHome();

        EditText name = rename(1);
        assertEquals("a.txt", name.getText().toString());
        name.setText("  ");
        recent.renameDialog.findViewById(R.id.llOk).performClick();
        assertEquals("Please enter a name.", ShadowToast.getTextOfLatestToast());

        // Changing the extension asks for confirmation; cancelling puts "a.txt" back in the field.
        name.setText("a.pdf");
        recent.renameDialog.findViewById(R.id.llOk).performClick();
        Dialog check = ShadowDialog.getLatestDialog();
        check.findViewById(R.id.llCancel).performClick();
        assertEquals("a.txt", name.getText().toString());

        // A name already used in the folder opens a dialog with tvOk and renames nothing, so a.txt
        // is still there.
        name.setText("taken.txt");
        recent.renameDialog.findViewById(R.id.llOk).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tvOk));
        assertTrue(a.exists());

        // A fresh long press and rename opens a new dialog, so the field is fetched again instead
        // of reusing the old one.
        name = rename(1);
        name.setText("b.txt");
        recent.renameDialog.findViewById(R.id.llOk).performClick();
        idle();
        File b = new File(a.getParent(), "b.txt");
        assertTrue(b.exists() && !a.exists());
        assertEquals(recent.getString(R.string.msg_rename_success), ShadowToast.getTextOfLatestToast());
        // The recent row follows the rename, and the list shows the new name at row 1 under its
        // header.
        assertEquals(b.getAbsolutePath(), new RecentFilesDatabase(recent).getRecentFiles().get(0).filePath);
        assertEquals("b.txt", shown().get(1));
    }

    @Test
    public void searchKeepsHeadersGridSpansThemAndScrollUpJumpsToTop() throws IOException {
        long now = System.currentTimeMillis();
        // Thirty files opened today, each 1 ms apart, then photo.txt two weeks back: 1 header + 30
        // files + 1 header + 1 file = 33 items.
        for (int i = 0; i < 30; i++) {
            file("file" + i + ".txt", now - i);
        }
        file("photo.txt", now - 14 * DAY);
        openFromHome();

        recent.binding.toolbar.searchButton.performClick();
        recent.binding.toolbar.searchInput.setText("PHOTO");
        // Search keeps every group header even when none of its files match, which is why "Today"
        // stays with no file under it.
        assertEquals("[Today, This Month, photo.txt]", shown().toString());
        recent.onBackPressed();
        // Back with search open clears the filter and brings all 33 items back.
        assertEquals(33, recent.displayedItems.size());

        recent.binding.toolbar.llViewType.performClick();
        GridLayoutManager grid = (GridLayoutManager) recent.binding.fileList.getLayoutManager();
        // In grid mode a header spans all three columns while a file takes one.
        assertEquals(3, grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(1));

        recent.binding.toolbar.llViewType.performClick();
        // Forces a layout after switching back to the linear list so the smooth scroll has
        // laid-out rows to start from.
        row(0);
        recent.binding.fileList.smoothScrollToPosition(32);
        // Advances the looper two seconds so the smooth scroll animation runs to the end and the
        // scroll listener shows the icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, recent.binding.scrollUpIcon.getVisibility());
        recent.binding.scrollUpIcon.performClick();
        // Lays out again after the jump so findFirstVisibleItemPosition reports the new position.
        row(0);
        assertEquals(0, ((LinearLayoutManager) recent.binding.fileList.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(View.GONE, recent.binding.scrollUpIcon.getVisibility());
    }
}
