/*
 * Drives the APK browsing screen end to end under Robolectric, reaching it the way a user does
 * from Home's APK tile and acting only through taps, long presses, popup menus, dialogs and the
 * back key. setUp seeds shared storage with visible APKs in two folders, a text file and two
 * hidden APKs, and makes AsyncTask work run inline so each load has finished before the next
 * assertion. The ScreenActions helpers (tap, idle, popupView, text) and the local helpers here
 * read results back from the adapter items, toolbar labels, dialogs and started intents. Every
 * test starts from the same seeded tree, and tests that need other files create them before
 * opening the screen.
 */
package com.brilemex.fileshare.myfiles.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.brilemex.fileshare.myfiles.ui.ScreenActions.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brilemex.fileshare.myfiles.R;
import com.brilemex.fileshare.myfiles.models.InstallationAlbum;
import com.brilemex.fileshare.myfiles.models.RecentFiles;
import com.brilemex.fileshare.myfiles.stubs.MediaStoreHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import app.database.RecentFilesDatabase;
import app.utils.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class InstallationFilesActivityTest {
    /**
     * Kept as fields because tests check these two files' paths and existence after opening,
     * sharing, deleting and renaming; the other seeded files are reached only through the screen.
     */
    private File a;
    private File b;

    @Before
    public void setUp() throws Exception {
        MediaStoreHost.register();
        // Runs every AsyncTask synchronously on the calling thread, so loads started by opening,
        // refreshing, deleting or renaming are complete before an assertion reads the list.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The second argument is the size in bytes, as the totals show: the visible APKs 100 + 200
        // + 300 give "600 B", and with the hidden ones 100 + 200 + 300 + 400 + 500 = 1500 give
        // "1.5 KB".
        b = MediaStoreHost.file("Download/b.apk", 200, 2000);
        a = MediaStoreHost.file("Download/a.apk", 100, 1000);
        // Not an APK, so never listed, but deletingAFolderRowDeletesItsApksOnly checks that it
        // survives its folder's delete.
        MediaStoreHost.file("Download/notes.txt", 50, 6000);
        MediaStoreHost.file("Apps/c.apk", 300, 3000);
        // Both dot-prefixed entries stay out of the list until is_show_hidden is turned on, and
        // .d.apk must also survive deleting the Download folder row.
        MediaStoreHost.file("Download/.d.apk", 400, 4000);
        MediaStoreHost.file(".secret/e.apk", 500, 5000);
    }

    /** Opens the screen as the app does: Home's APK tile. */
    private static InstallationFilesActivity open() {
        // Home is opened first and its started intent is reused unchanged, so whatever Home puts
        // into that intent also reaches the screen under test.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.binding.apkLayout.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(InstallationFilesActivity.class.getName(), intent.getComponent().getClassName());
        InstallationFilesActivity screen = Robolectric.buildActivity(InstallationFilesActivity.class, intent).setup().get();
        // Drains the main looper so the first load and the list layout are done before rows are
        // looked up by position.
        idle();
        return screen;
    }

    /** Opens the screen and taps its second folder, Download. */
    private static InstallationFilesActivity openDownload() {
        InstallationFilesActivity screen = open();
        // Row 1 is Download only because Apps is listed before it in the seeded tree; a test that
        // adds a folder before calling this would open a different one.
        tap(row(screen, 1));
        return screen;
    }



    private static void longPress(View view) {
        view.performLongClick();
        // Idles so that any edit-mode changes posted to the main looper have taken effect before
        // the caller checks the toolbar or bottom bar.
        idle();
    }

    private static View row(InstallationFilesActivity screen, int position) {
        // findViewByPosition returns only views that are currently laid out, so positions scrolled
        // off screen give null; tests use rows near the top.
        return screen.binding.fileList.getLayoutManager().findViewByPosition(position);
    }



    private static String titles(InstallationFilesActivity screen) {
        StringBuilder text = new StringBuilder();
        for (Object item : screen.fileAdapter.items) {
            InstallationAlbum album = (InstallationAlbum) item;
            // Folder entries get their child count in brackets, so the seeded root reads "Apps(1)
            // Download(2)"; every item is cast to InstallationAlbum, so the adapter must hold only
            // those.
            text.append(album.title).append(album.isAlbum ? "(" + album.childCount + ")" : "").append(' ');
        }
        // An empty list yields "", which the search test relies on when nothing matches.
        return text.toString().trim();
    }

    private static String selected(InstallationFilesActivity screen) {
        return screen.binding.toolBar.tvSelectedCount.getText().toString();
    }

    private static Intent started(InstallationFilesActivity screen) {
        // Robolectric removes the intent from its queue, so each call returns the next launch
        // after the previous one, or null if nothing new started.
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void pullToRefresh(InstallationFilesActivity screen) throws Exception {
        // The refresh listener is private in SwipeRefreshLayout, so reflection fetches it and
        // onRefresh is called directly, as a finished pull would, without any touch gesture; this
        // depends on the field keeping the name mListener.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.binding.swipeRefresh)).onRefresh();
    }

    @Test
    public void homeTileOpensFoldersNewestFirstAndAFolderListsItsApksWithIcons() {
        InstallationFilesActivity screen = open();
        // Only the three non-hidden APKs count toward the total: 100 + 200 + 300 = 600 bytes.
        assertEquals("Apps(1) Download(2)", titles(screen));
        assertEquals("600 B", screen.binding.totalSizeText.getText().toString());
        // The banner slot: the ads stand-in never fills, so it is hidden.
        assertEquals(View.GONE, screen.binding.bannerContainer.getVisibility());

        // Tapping a folder row opens it in place; the list then holds only that folder's APKs and
        // the toolbar title becomes the folder name.
        tap(row(screen, 1));
        assertEquals("a.apk b.apk", titles(screen));
        assertEquals("Download", screen.binding.toolBar.tvTitle.getText().toString());
        // These APKs cannot be read, so each gets the placeholder icon.
        for (Object item : screen.displayList) {
            assertEquals(R.drawable.ic_apk, shadowOf(((InstallationAlbum) item).apkIcon).getCreatedFromResId());
        }
    }

    @Test
    public void aReadableApkShowsItsOwnIcon() throws Exception {
        // The app's own resource package, as the build leaves it, is a readable APK.
        File apk = MediaStoreHost.file("Real/app.apk", 0, 9000);
        java.nio.file.Files.copy(new File("target/android/resources.ap_").toPath(), apk.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // Files.copy without COPY_ATTRIBUTES leaves the copy with the current time, so a fixed
        // time is set again, and row 0 is then expected to be the Real folder.
        apk.setLastModified(9000_000);
        InstallationFilesActivity screen = open();
        tap(row(screen, 0));
        assertEquals("app.apk", titles(screen));
        // ic_app, unlike the ic_apk placeholder in the previous test, shows that the icon was read
        // from the package itself.
        assertEquals(R.drawable.ic_app, shadowOf(((InstallationAlbum) screen.displayList.get(0)).apkIcon).getCreatedFromResId());
    }

    @Test
    public void hiddenFilesOnAndOffAndTheTotalIsNotCountedTwice() throws Exception {
        InstallationFilesActivity screen = open();
        // The preference is written before the refresh, and the reload picks it up; Download(3)
        // then includes .d.apk.
        PrefsManager.getInstance().putBoolean("is_show_hidden", true);
        pullToRefresh(screen);
        assertEquals(".secret(1) Apps(1) Download(3)", titles(screen));

        // Grid and back to list: the total is redrawn from this load only.
        tap(screen.binding.toolBar.llViewType);
        assertEquals(3, ((GridLayoutManager) screen.binding.fileList.getLayoutManager()).getSpanCount());
        tap(screen.binding.toolBar.llViewType);
        assertFalse(screen.binding.fileList.getLayoutManager() instanceof GridLayoutManager);
        // 1500 bytes is the sum over all five APKs; if a redraw added the total again, this would
        // read 3000 B.
        assertEquals("1.5 KB", screen.binding.totalSizeText.getText().toString());

        PrefsManager.getInstance().putBoolean("is_show_hidden", false);
        pullToRefresh(screen);
        assertEquals("Apps(1) Download(2)", titles(screen));
    }

    @Test
    public void returnFromSettingWithOkReloads() throws Exception {
        InstallationFilesActivity screen = open();
        // Created after the screen opened, so it appears only once something reloads the list,
        // here the OK result from settings.
        MediaStoreHost.file("New/n.apk", 10, 7000);
        tap(screen.binding.toolBar.ivMore);
        tap(popupView(R.id.tvSetting));
        ShadowActivity.IntentForResult setting = shadowOf(screen).getNextStartedActivityForResult();
        // Request code the screen uses to start settings; receiveResult delivers the OK result to
        // the screen's onActivityResult under that same code.
        assertEquals(103, setting.requestCode);
        shadowOf(screen).receiveResult(setting.intent, Activity.RESULT_OK, null);
        assertEquals("New(1) Apps(1) Download(2)", titles(screen));
    }

    @Test
    public void breadcrumbsAndBackPopOneLevel() {
        InstallationFilesActivity screen = openDownload();
        // Breadcrumb position 0 is the root level, so tapping it returns to the folder list from
        // inside Download.
        tap(screen.binding.headerList.getLayoutManager().findViewByPosition(0));
        assertEquals("Apps(1) Download(2)", titles(screen));
        assertEquals("Installation Files", screen.binding.toolBar.tvTitle.getText().toString());

        // At the root, Apps is row 0, so this opens Apps and its single c.apk.
        tap(row(screen, 0));
        assertEquals("c.apk", titles(screen));
        // Back closes search first, then edit mode, then pops the level.
        tap(screen.binding.toolBar.searchButton);
        screen.onBackPressed();
        // Child 0 of the flipper is the normal toolbar, so the first back closed search without
        // leaving the folder.
        assertEquals(0, screen.binding.toolBar.viewFlipper.getDisplayedChild());
        longPress(row(screen, 0));
        screen.onBackPressed();
        assertFalse(screen.isEditMode);
        assertEquals("c.apk", titles(screen));
        screen.onBackPressed();
        assertEquals("Apps(1) Download(2)", titles(screen));
        assertFalse(screen.isFinishing());
        // At the root there is no level left to pop, so back finishes the activity.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void tapOrOpenWithOpensTheFileAndRecordsItOnce() {
        InstallationFilesActivity screen = openDownload();
        // Row 0 inside Download is a.apk; tapping a file row starts ACTION_VIEW with its file URI
        // and records it in recent files.
        tap(row(screen, 0));
        Intent view = started(screen);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(a), view.getData());
        long first = new RecentFilesDatabase(screen).getRecentFiles().get(0).openFileDateLong;

        // Moves Robolectric's clock on five seconds so the second opening is stored with a
        // strictly later time, which the check at the end depends on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        longPress(row(screen, 0));
        tap(screen.binding.toolBar.fileOptionsButton);
        tap(popupView(R.id.tvOpenWith));
        assertEquals(Uri.fromFile(a), started(screen).getData());
        ArrayList<RecentFiles> recent = new RecentFilesDatabase(screen).getRecentFiles();
        // Opening the same path again updates its existing recent row instead of adding a second
        // one.
        assertEquals(1, recent.size());
        assertEquals(a.getPath(), recent.get(0).filePath);
        assertTrue(recent.get(0).openFileDateLong > first);
    }

    @Test
    public void selectionFollowsLongPressTapsAndSelectAll() {
        InstallationFilesActivity screen = open();
        // Long-pressing the first folder row both enters edit mode and selects that row, so the
        // count starts at 1.
        longPress(row(screen, 0));
        assertTrue(screen.isEditMode);
        assertEquals("1 Selected", selected(screen));
        assertEquals("1 Selected", screen.binding.toolBar.tvTitle.getText().toString());
        // A folder is selected: no Share; folder level: no Move or Copy.
        assertEquals(View.GONE, screen.binding.fileOperation.llShare.getVisibility());
        assertEquals(View.GONE, screen.binding.fileOperation.llMove.getVisibility());
        assertEquals(View.GONE, screen.binding.fileOperation.llCopy.getVisibility());
        tap(row(screen, 1));
        assertEquals("2 Selected", selected(screen));
        // Tapping an already selected row in edit mode deselects it, taking the count from 2 back
        // to 1.
        tap(row(screen, 0));
        assertEquals("1 Selected", selected(screen));
        tap(screen.binding.toolBar.ivSelectAll);
        assertEquals("2 Selected", selected(screen));
        // Select all toggles: with every row selected it clears the selection, leaving "0
        // Selected" while still in edit mode.
        tap(screen.binding.toolBar.ivSelectAll);
        assertEquals("0 Selected", selected(screen));
    }

    @Test
    public void moreEditAndMoreShareInAFolder() {
        InstallationFilesActivity screen = openDownload();
        tap(screen.binding.toolBar.ivMore);
        // Edit from the more menu enters edit mode with nothing selected; the tap on row 1 then
        // selects b.apk, and file-level actions like Move and Share are available.
        tap(popupView(R.id.tvEdit));
        assertTrue(screen.isEditMode);
        tap(row(screen, 1));
        assertEquals(View.VISIBLE, screen.binding.fileOperation.llMove.getVisibility());
        assertEquals(View.VISIBLE, screen.binding.fileOperation.llShare.getVisibility());
        screen.onBackPressed();

        tap(screen.binding.toolBar.ivMore);
        assertEquals(View.VISIBLE, popupView(R.id.tvShare).getVisibility());
        // Share from the more menu starts a selection limited to sharing, so after selecting a
        // file only the Share action is shown.
        tap(popupView(R.id.tvShare));
        tap(row(screen, 1));
        assertEquals(View.VISIBLE, screen.binding.fileOperation.llShare.getVisibility());
        assertEquals(View.GONE, screen.binding.fileOperation.llDelete.getVisibility());
        assertEquals(View.GONE, screen.binding.fileOperation.llDetails.getVisibility());
        assertEquals(View.GONE, screen.binding.fileOperation.llMove.getVisibility());
        // Once shared, a long-press starts a selection with every action again.
        tap(screen.binding.fileOperation.llShare);
        longPress(row(screen, 1));
        assertEquals(View.VISIBLE, screen.binding.fileOperation.llDelete.getVisibility());
    }

    @Test
    public void detailsOfOneAndOfSeveralItems() {
        InstallationFilesActivity screen = open();
        tap(screen.binding.toolBar.ivMore);
        tap(popupView(R.id.tvEdit));
        // Both folders are selected, so the details dialog shows the combined 600 B and a folder
        // count instead of single-file fields.
        tap(screen.binding.toolBar.ivSelectAll);
        tap(screen.binding.fileOperation.llDetails);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("600 B", text(dialog, R.id.tvTotalSize));
        assertEquals("2 folders", text(dialog, R.id.tvTotalFolder));

        // As the following assertions show, the details action leaves edit mode, so this tap opens
        // Download instead of toggling a selection.
        tap(row(screen, 1));
        longPress(row(screen, 1));
        tap(screen.binding.fileOperation.llDetails);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("b.apk", text(dialog, R.id.tvFileName));
        assertEquals("200 B", text(dialog, R.id.tvFileSize));
        assertEquals(b.getPath(), text(dialog, R.id.tvFileLocation));

        longPress(row(screen, 0));
        tap(row(screen, 1));
        tap(screen.binding.fileOperation.llDetails);
        dialog = ShadowDialog.getLatestDialog();
        // a.apk and b.apk together: 100 + 200 = 300 bytes, counted as files because both rows are
        // files.
        assertEquals("300 B", text(dialog, R.id.tvTotalSize));
        assertEquals("2 files", text(dialog, R.id.tvTotalFolder));
    }

    @Test
    public void shareSendsTheSelectedFiles() {
        InstallationFilesActivity screen = openDownload();
        longPress(row(screen, 0));
        tap(row(screen, 1));
        tap(screen.binding.fileOperation.llShare);
        // The started intent is a chooser that wraps the real send in EXTRA_INTENT; two selected
        // files make it ACTION_SEND_MULTIPLE, with URIs in row order.
        Intent send = started(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(Uri.fromFile(a), files.get(0));
        assertEquals(Uri.fromFile(b), files.get(1));
    }

    @Test
    public void deleteAsksFirstAndNoKeepsTheFile() {
        InstallationFilesActivity screen = openDownload();
        longPress(row(screen, 0));
        tap(screen.binding.fileOperation.llDelete);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to delete?", shadowOf(confirm).getMessage().toString());
        // No closes the dialog without touching the file, and the selection stays, so the next
        // delete acts on the same a.apk.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(a.exists());

        tap(screen.binding.fileOperation.llDelete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the deletion and the reload that follows finish before the file and the list
        // are checked.
        idle();
        assertFalse(a.exists());
        assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("b.apk", titles(screen));
    }

    @Test
    public void deletingAFolderRowDeletesItsApksOnly() {
        InstallationFilesActivity screen = open();
        // Row 1 at the root is the Download folder, so deleting that row deletes files inside it.
        longPress(row(screen, 1));
        tap(screen.binding.fileOperation.llDelete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(a.exists());
        assertFalse(b.exists());
        assertTrue(new File(a.getParent(), "notes.txt").exists());
        // Only the listed APKs go: the text file and the hidden .d.apk in the same folder are
        // kept, and the folder leaves the list.
        assertTrue(new File(a.getParent(), ".d.apk").exists());
        assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Apps(1)", titles(screen));
    }

    @Test
    public void withNoApksSearchOpensAndClosesOnTheEmptyScreen() throws Exception {
        try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(Environment.getExternalStorageDirectory().toPath())) {
            // Removes every .apk under external storage, including those from setUp, so the screen
            // opens on its empty layout.
            files.filter(path -> path.toString().endsWith(".apk")).forEach(path -> path.toFile().delete());
        }
        InstallationFilesActivity screen = open();
        assertEquals(View.VISIBLE, screen.binding.emptyLayout.getVisibility());
        tap(screen.binding.toolBar.searchButton);
        tap(screen.binding.toolBar.ivCloseSearch);
        tap(screen.binding.toolBar.searchButton);
        // Back with search open on the empty screen closes search only and leaves the activity
        // running.
        screen.onBackPressed();
        assertEquals(0, screen.binding.toolBar.viewFlipper.getDisplayedChild());
        assertFalse(screen.isFinishing());
    }

    /** Long-presses the row, then file menu → Rename; the rename dialog. */
    private static Dialog renameDialog(InstallationFilesActivity screen, int position) {
        longPress(row(screen, position));
        tap(screen.binding.toolBar.fileOptionsButton);
        tap(popupView(R.id.tvRename));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Returns the newest dialog after OK: a follow-up dialog if OK opened one, otherwise the
     * rename dialog itself, which lets callers tap buttons on whichever came up.
     */
    private static Dialog enter(Dialog dialog, String name) {
        ((EditText) dialog.findViewById(R.id.edtRename)).setText(name);
        tap(dialog.findViewById(R.id.llOk));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void renameChecksTheNameThenRenamesAndMovesTheRecentRow() {
        InstallationFilesActivity screen = openDownload();
        // Opening a.apk first puts it in recent files, so the rename later has a recent row whose
        // path must follow the file.
        tap(row(screen, 0));
        Dialog rename = renameDialog(screen, 0);
        // A name that is only spaces is rejected with a toast and no rename happens.
        enter(rename, " ");
        assertEquals("Please enter a name.", ShadowToast.getTextOfLatestToast());
        // Changing the extension brings up a confirmation; cancelling it puts the original name
        // back in the field.
        tap(enter(rename, "a.zip").findViewById(R.id.llCancel));
        assertEquals("a.apk", ((EditText) rename.findViewById(R.id.edtRename)).getText().toString());
        // b.apk already exists, so a dialog with tvOk appears; dismissing it leaves both files as
        // they were, and b keeps its 200 bytes.
        tap(enter(rename, "b.apk").findViewById(R.id.tvOk));
        assertTrue(a.exists());
        assertEquals(200, b.length());

        // This time the extension-change confirmation is accepted through its llOk, so a.apk
        // really becomes x.zip.
        tap(enter(renameDialog(screen, 0), "x.zip").findViewById(R.id.llOk));
        File renamed = new File(a.getParent(), "x.zip");
        assertTrue(renamed.exists());
        assertFalse(a.exists());
        assertEquals("Renamed successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(renamed.getPath(), new RecentFilesDatabase(screen).getRecentFiles().get(0).filePath);
        // x.zip is no longer an APK, so the reloaded folder lists only b.apk.
        assertEquals("b.apk", titles(screen));
    }

    @Test
    public void searchFiltersByNameIgnoringCase() {
        InstallationFilesActivity screen = open();
        tap(screen.binding.toolBar.searchButton);
        // Child 2 of the flipper is the search bar.
        assertEquals(2, screen.binding.toolBar.viewFlipper.getDisplayedChild());
        screen.binding.toolBar.searchInput.setText("dOW");
        // "dOW" still matches Download, so matching ignores case and looks anywhere in the title.
        assertEquals("Download(2)", titles(screen));
        screen.binding.toolBar.searchInput.setText("zzz");
        assertEquals("", titles(screen));
        screen.binding.toolBar.searchInput.setText("");
        assertEquals("Apps(1) Download(2)", titles(screen));
    }

    @Test
    public void scrollToTopShowsOnceScrolledAndJumpsBack() throws Exception {
        // Thirty more folders, Apps10 to Apps39, make the list longer than the screen so it can
        // scroll away from the top.
        for (int i = 10; i < 40; i++) {
            MediaStoreHost.file("Apps" + i + "/p.apk", 1, 1000 + i);
        }
        InstallationFilesActivity screen = open();
        screen.binding.fileList.scrollToPosition(20);
        idle();
        long t = SystemClock.uptimeMillis();
        // A 60-pixel drag, from y 200 to y 260, while away from the top shows the scroll-up icon
        // and turns swipe-to-refresh off, so a pull cannot trigger a reload mid-list.
        screen.binding.fileList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
        screen.binding.fileList.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 260, 0));
        assertEquals(View.VISIBLE, screen.binding.scrollUpIcon.getVisibility());
        assertFalse(screen.binding.swipeRefresh.isEnabled());
        screen.binding.fileList.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, 260, 0));

        tap(screen.binding.scrollUpIcon);
        assertEquals(View.GONE, screen.binding.scrollUpIcon.getVisibility());
        // Tapping the icon returns the list to position 0 and hides the icon again.
        assertEquals(0, ((LinearLayoutManager) screen.binding.fileList.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void moveSendsTheMoveCodeAndCopyTheCopyCode() {
        InstallationFilesActivity screen = openDownload();
        longPress(row(screen, 0));
        tap(screen.binding.fileOperation.llMove);
        ShadowActivity.IntentForResult move = shadowOf(screen).getNextStartedActivityForResult();
        // Move starts the chosen screen for result with code 101 and sends the selected paths as a
        // JSON array string in file_paths.
        assertEquals(101, move.requestCode);
        assertEquals(22222, move.intent.getIntExtra("operation_type", 0));
        assertEquals(444444, move.intent.getIntExtra("operation_file_type", 0));
        assertEquals("[\"" + a.getPath() + "\"]", move.intent.getStringExtra("file_paths"));

        longPress(row(screen, 0));
        tap(screen.binding.fileOperation.llCopy);
        // Copy goes through the same launch; only operation_type differs from Move in what this
        // test checks.
        assertEquals(11111, shadowOf(screen).getNextStartedActivityForResult().intent.getIntExtra("operation_type", 0));
    }
}
