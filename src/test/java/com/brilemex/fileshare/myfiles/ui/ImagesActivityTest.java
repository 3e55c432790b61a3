/*
 * Drives ImagesActivity under Robolectric against MediaStoreHost. setUp registers two Camera
 * images, one in Screens, a dot-named image in Camera and an image under a dot-named folder. Each
 * test enters the screen the way the app does, through Home's Images tile, and then acts through
 * the ScreenActions taps, long-presses and popup picks. Results are read from the adapter items,
 * toolbar and bottom-bar visibility, started intents, dialogs and the recent-files table.
 * AsyncTasks run synchronously, so a load finishes inside the tap that starts it. The expected
 * strings depend on albums and files being ordered by name and on hidden entries appearing only
 * with is_show_hidden on.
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
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brilemex.fileshare.myfiles.R;
import com.brilemex.fileshare.myfiles.models.ImageAlbum;
import com.brilemex.fileshare.myfiles.models.RecentFiles;
import com.brilemex.fileshare.myfiles.stubs.MediaStoreHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import app.database.RecentFilesDatabase;
import app.utils.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class ImagesActivityTest {
    /**
     * a.jpg (100 B) and b.png (200 B) in DCIM/Camera. They are kept so tests can check existence,
     * path and length after deletes and renames.
     */
    private File a;
    private File b;

    @Before
    public void setUp() throws Exception {
        MediaStoreHost.register();
        // Runs every AsyncTask body on the calling thread, so a reload is done before the next
        // assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // b is registered before a, yet the lists show a first, so order follows names rather than
        // insertion.
        b = MediaStoreHost.file("DCIM/Camera/b.png", 200, 2000);
        a = MediaStoreHost.file("DCIM/Camera/a.jpg", 100, 1000);
        MediaStoreHost.file("Pictures/Screens/c.jpg", 300, 3000);
        // Hidden in two ways: a dot-named file in a visible folder, and a file in a dot-named
        // folder. Both count only once is_show_hidden is set.
        MediaStoreHost.file("DCIM/Camera/.d.jpg", 400, 4000);
        MediaStoreHost.file(".secret/e.jpg", 500, 5000);
    }

    /** Opens Images as the app does: Home's Images tile. */
    private static ImagesActivity open() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.binding.imagesLayout.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Checks that Home really targets ImagesActivity, then builds it from that same intent so
        // any extras Home adds are kept.
        assertEquals(ImagesActivity.class.getName(), intent.getComponent().getClassName());
        ImagesActivity images = Robolectric.buildActivity(ImagesActivity.class, intent).setup().get();
        idle();
        return images;
    }

    /** Opens Images and taps its first album, Camera. */
    private static ImagesActivity openCamera() {
        ImagesActivity images = open();
        tap(row(images, 0));
        return images;
    }



    /**
     * Returns the laid-out child at an adapter position, or null when that row is not on screen.
     */
    private static View row(ImagesActivity images, int position) {
        return images.binding.rvImages.getLayoutManager().findViewByPosition(position);
    }




    /**
     * Flattens the adapter items into one string. Albums carry their child count in parentheses
     * and files only their name; an empty list gives "". For example, the default root gives
     * "Camera(2) Screens(1)".
     */
    private static String titles(ImagesActivity images) {
        StringBuilder text = new StringBuilder();
        for (Object item : images.adapter.items) {
            ImageAlbum album = (ImageAlbum) item;
            text.append(album.title).append(album.isAlbum ? "(" + album.childCount + ")" : "").append(' ');
        }
        return text.toString().trim();
    }

    private static String selected(ImagesActivity images) {
        return images.binding.toolbar.tvSelectedCount.getText().toString();
    }

    private static Intent started(ImagesActivity images) {
        return shadowOf(images).getNextStartedActivity();
    }

    @Test
    public void homeTileOpensAlbumsWithoutHiddenOnesAndAnAlbumListsItsImages() {
        ImagesActivity images = open();
        // Only visible albums are listed: Camera counts a and b but not .d.jpg, and .secret is
        // absent. The size label sums 100 + 200 + 300 = 600 B.
        assertEquals("Camera(2) Screens(1)", titles(images));
        assertEquals("600 B", images.binding.tvStorageSize.getText().toString());
        // The banner slot: the ads stand-in never fills, so it is hidden.
        assertEquals(View.GONE, images.binding.bannerAdContainer.getVisibility());

        tap(row(images, 0));
        assertEquals("a.jpg b.png", titles(images));
        assertEquals("Camera", images.binding.toolbar.tvTitle.getText().toString());
    }

    @Test
    public void hiddenFilesShowAfterTheSettingAndTheTotalIsNotCountedTwice() throws Exception {
        ImagesActivity images = open();
        PrefsManager.getInstance().putBoolean("is_show_hidden", true);
        // Reads SwipeRefreshLayout's private mListener and calls it directly, the same callback a
        // pull gesture runs.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(images.binding.swipeRefresh)).onRefresh();
        // With hidden files on, .secret appears and sorts first, and Camera gains .d.jpg.
        assertEquals(".secret(1) Camera(3) Screens(1)", titles(images));

        // Grid and back to list: the total is redrawn from this load only.
        tap(images.binding.toolbar.llViewType);
        assertEquals(3, ((GridLayoutManager) images.binding.rvImages.getLayoutManager()).getSpanCount());
        tap(images.binding.toolbar.llViewType);
        assertFalse(images.binding.rvImages.getLayoutManager() instanceof GridLayoutManager);
        // The sum of all five files is 100 + 200 + 300 + 400 + 500 = 1500 B, shown as 1.5 KB. The
        // earlier 600 B load is not added again.
        assertEquals("1.5 KB", images.binding.tvStorageSize.getText().toString());
    }

    @Test
    public void returnFromSettingWithOkReloads() throws Exception {
        ImagesActivity images = open();
        // Added after the first load, so it appears only if the OK result triggers a reload.
        MediaStoreHost.file("Pictures/New/n.jpg", 10, 6000);
        tap(images.binding.toolbar.ivMore);
        tap(popupView(R.id.tvSetting));
        ShadowActivity.IntentForResult setting = shadowOf(images).getNextStartedActivityForResult();
        // Setting is started for a result under this request code. Delivering RESULT_OK for it is
        // what must reload the list.
        assertEquals(103, setting.requestCode);
        shadowOf(images).receiveResult(setting.intent, Activity.RESULT_OK, null);
        assertEquals("Camera(2) New(1) Screens(1)", titles(images));
    }

    @Test
    public void breadcrumbsAndBackPopOneLevel() {
        ImagesActivity images = openCamera();
        // Breadcrumb 0 is the root Images level.
        tap(images.binding.rvHeaders.getLayoutManager().findViewByPosition(0));
        assertEquals("Camera(2) Screens(1)", titles(images));
        assertEquals("Images", images.binding.toolbar.tvTitle.getText().toString());

        // At the root, row 1 is Screens.
        tap(row(images, 1));
        assertEquals("c.jpg", titles(images));
        // Back closes search first, then edit mode, then pops the level.
        tap(images.binding.toolbar.searchButton);
        images.onBackPressed();
        // Flipper child 0 is the normal toolbar; the search test shows search as child 2.
        assertEquals(0, images.binding.toolbar.viewFlipper.getDisplayedChild());
        longPress(row(images, 0));
        images.onBackPressed();
        // Leaving edit mode keeps the current album level.
        assertFalse(images.editMode);
        assertEquals("c.jpg", titles(images));
        // At album level, Back returns to the root; at the root it finishes.
        images.onBackPressed();
        assertEquals("Camera(2) Screens(1)", titles(images));
        assertFalse(images.isFinishing());
        images.onBackPressed();
        assertTrue(images.isFinishing());
    }

    @Test
    public void tapOrOpenWithOpensTheFileAndRecordsItOnce() {
        ImagesActivity images = openCamera();
        tap(row(images, 0));
        Intent view = started(images);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(a), view.getData());
        assertEquals("image/jpeg", view.getType());
        // Open time of a's first record, kept to compare with the reopen below.
        long first = new RecentFilesDatabase(images).getRecentFiles().get(0).openFileDateLong;

        // Moves the paused clock on five seconds so the second open carries a later time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        longPress(row(images, 0));
        tap(images.binding.toolbar.fileOptionsButton);
        tap(popupView(R.id.tvOpenWith));
        assertEquals(Uri.fromFile(a), started(images).getData());
        ArrayList<RecentFiles> recent = new RecentFilesDatabase(images).getRecentFiles();
        // Reopening updates a's existing row instead of adding a second one.
        assertEquals(1, recent.size());
        assertEquals(a.getPath(), recent.get(0).filePath);
        assertTrue(recent.get(0).openFileDateLong > first);
    }

    @Test
    public void selectionFollowsLongPressTapsAndSelectAll() {
        ImagesActivity images = open();
        // A long press enters edit mode with that row selected, and the toolbar title repeats the
        // count.
        longPress(row(images, 0));
        assertTrue(images.editMode);
        assertEquals("1 Selected", selected(images));
        assertEquals("1 Selected", images.binding.toolbar.tvTitle.getText().toString());
        // An album is selected: no Share; album level: no Move or Copy.
        assertEquals(View.GONE, images.binding.bottomBar.llShare.getVisibility());
        assertEquals(View.GONE, images.binding.bottomBar.llMove.getVisibility());
        assertEquals(View.GONE, images.binding.bottomBar.llCopy.getVisibility());
        // In edit mode a tap toggles one row. Select all with everything already selected clears
        // the whole selection, so the count goes 2 then 0.
        tap(row(images, 1));
        assertEquals("2 Selected", selected(images));
        tap(row(images, 0));
        assertEquals("1 Selected", selected(images));
        tap(images.binding.toolbar.ivSelectAll);
        assertEquals("2 Selected", selected(images));
        tap(images.binding.toolbar.ivSelectAll);
        assertEquals("0 Selected", selected(images));
    }

    @Test
    public void moreEditAndMoreShareInAnAlbum() {
        ImagesActivity images = openCamera();
        tap(images.binding.toolbar.ivMore);
        // Edit from More enters edit mode with nothing selected. Inside an album, selecting a file
        // makes Move and Share visible.
        tap(popupView(R.id.tvEdit));
        assertTrue(images.editMode);
        tap(row(images, 1));
        assertEquals(View.VISIBLE, images.binding.bottomBar.llMove.getVisibility());
        assertEquals(View.VISIBLE, images.binding.bottomBar.llShare.getVisibility());
        // Back leaves edit mode.
        images.onBackPressed();

        tap(images.binding.toolbar.ivMore);
        // Share from More starts a share-only selection, in which only Share stays in the bottom
        // bar.
        assertEquals(View.VISIBLE, popupView(R.id.tvShare).getVisibility());
        tap(popupView(R.id.tvShare));
        tap(row(images, 1));
        assertEquals(View.VISIBLE, images.binding.bottomBar.llShare.getVisibility());
        assertEquals(View.GONE, images.binding.bottomBar.llDelete.getVisibility());
        assertEquals(View.GONE, images.binding.bottomBar.llDetails.getVisibility());
        assertEquals(View.GONE, images.binding.bottomBar.llMove.getVisibility());
        // Once shared, a long press starts a selection with every operation again.
        tap(images.binding.bottomBar.llShare);
        longPress(row(images, 0));
        assertEquals(View.VISIBLE, images.binding.bottomBar.llDelete.getVisibility());
    }

    @Test
    public void detailsOfOneAndOfSeveralItems() {
        ImagesActivity images = open();
        // Select all at the root picks both albums. Details sums their contents, 300 + 300 = 600
        // B, and counts them as folders.
        tap(images.binding.toolbar.ivSelectAll);
        tap(images.binding.bottomBar.llDetails);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("600 B", text(dialog, R.id.tvTotalSize));
        assertEquals("2 folders", text(dialog, R.id.tvTotalFolder));

        // After Details the selection has ended, so this tap opens Camera instead of toggling it.
        // The long press then selects b.png alone.
        tap(row(images, 0));
        longPress(row(images, 1));
        tap(images.binding.bottomBar.llDetails);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("b.png", text(dialog, R.id.tvFileName));
        assertEquals("200 B", text(dialog, R.id.tvFileSize));
        assertEquals(b.getPath(), text(dialog, R.id.tvFileLocation));

        // a.jpg plus b.png gives 100 + 200 = 300 B, counted as files.
        longPress(row(images, 0));
        tap(row(images, 1));
        tap(images.binding.bottomBar.llDetails);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("300 B", text(dialog, R.id.tvTotalSize));
        assertEquals("2 files", text(dialog, R.id.tvTotalFolder));
    }

    @Test
    public void shareSendsTheSelectedFiles() {
        ImagesActivity images = openCamera();
        longPress(row(images, 0));
        tap(row(images, 1));
        tap(images.binding.bottomBar.llShare);
        // The started intent is a chooser wrapping the send in EXTRA_INTENT. The URIs follow list
        // order, a then b.
        Intent send = started(images).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(Uri.fromFile(a), files.get(0));
        assertEquals(Uri.fromFile(b), files.get(1));
    }

    @Test
    public void deleteAsksFirstAndNoKeepsTheFile() {
        ImagesActivity images = openCamera();
        longPress(row(images, 0));
        tap(images.binding.bottomBar.llDelete);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to delete?", shadowOf(confirm).getMessage().toString());
        // No keeps both the file and the selection, so Delete can be pressed again without a new
        // long press.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(a.exists());

        tap(images.binding.bottomBar.llDelete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion finishes on the looper before the toast and the list are checked.
        idle();
        assertFalse(a.exists());
        assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("b.png", titles(images));
    }

    @Test
    public void deletingAnAlbumDeletesItsFilesAndKeepsOtherFilesOfTheFolder() throws Exception {
        // A non-image file in the Camera folder. Deleting the album removes only its listed images
        // and leaves this file.
        File notes = new File(a.getParentFile(), "notes.bin");
        assertTrue(notes.createNewFile());
        ImagesActivity images = open();
        longPress(row(images, 0));
        tap(images.binding.bottomBar.llDelete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(a.exists());
        assertFalse(b.exists());
        assertTrue(notes.exists());
        assertEquals("Screens(1)", titles(images));
    }

    /** Long-presses the row, then file menu → Rename; the rename dialog. */
    private static Dialog renameDialog(ImagesActivity images, int position) {
        longPress(row(images, position));
        tap(images.binding.toolbar.fileOptionsButton);
        tap(popupView(R.id.tvRename));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Types a name, presses OK and returns the latest dialog. That is the rename dialog itself
     * when it stays up, or a follow-up dialog it raised.
     */
    private static Dialog enter(Dialog dialog, String name) {
        ((EditText) dialog.findViewById(R.id.edtRename)).setText(name);
        tap(dialog.findViewById(R.id.llOk));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void renameChecksTheNameThenRenamesAndMovesTheRecentRow() {
        ImagesActivity images = openCamera();
        // Opening a first records it in recent files, so the rename can be checked to rewrite that
        // row.
        tap(row(images, 0));
        Dialog rename = renameDialog(images, 0);
        enter(rename, " ");
        assertEquals("Please enter a name.", ShadowToast.getTextOfLatestToast());
        // a.png brings up a second dialog; its Cancel returns to the rename dialog with the field
        // back at a.jpg.
        tap(enter(rename, "a.png").findViewById(R.id.llCancel));
        assertEquals("a.jpg", ((EditText) rename.findViewById(R.id.edtRename)).getText().toString());
        // b.png already exists. OK leads to a further dialog with a visible tvOk, and neither file
        // changes: b keeps its 200 bytes.
        tap(enter(rename, "b.png").findViewById(R.id.llOk));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).isShown());
        assertTrue(a.exists());
        assertEquals(200, b.length());

        // A free name renames the file on disk and rewrites the recent row's path. The list then
        // orders x.png after b.png.
        tap(enter(renameDialog(images, 0), "x.png").findViewById(R.id.llOk));
        File renamed = new File(a.getParent(), "x.png");
        assertTrue(renamed.exists());
        assertFalse(a.exists());
        assertEquals("Renamed successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(renamed.getPath(), new RecentFilesDatabase(images).getRecentFiles().get(0).filePath);
        assertEquals("x.png b.png", titles(images));
    }

    @Test
    public void searchFiltersByNameIgnoringCase() {
        ImagesActivity images = open();
        tap(images.binding.toolbar.searchButton);
        // The search button shows flipper child 2.
        assertEquals(2, images.binding.toolbar.viewFlipper.getDisplayedChild());
        // Matching is a case-insensitive substring test, so "sCR" finds Screens. "zzz" leaves
        // nothing, and an empty query restores the full list.
        images.binding.toolbar.searchInput.setText("sCR");
        assertEquals("Screens(1)", titles(images));
        images.binding.toolbar.searchInput.setText("zzz");
        assertEquals("", titles(images));
        images.binding.toolbar.searchInput.setText("");
        assertEquals("Camera(2) Screens(1)", titles(images));
    }

    @Test
    public void searchOpensAndClosesWithNoImagesOnTheDevice() {
        // Points external storage at an empty folder before launch, so nothing loads and the empty
        // layout shows.
        ShadowEnvironment.setExternalStorageDirectory(RuntimeEnvironment.getTempDirectory().createIfNotExists("empty"));
        ImagesActivity images = open();
        assertEquals(View.VISIBLE, images.binding.emptyLayout.getVisibility());
        tap(images.binding.toolbar.searchButton);
        tap(images.binding.toolbar.ivCloseSearch);
        assertEquals(0, images.binding.toolbar.viewFlipper.getDisplayedChild());
    }

    @Test
    public void scrollToTopShowsOnceScrolledAndJumpsBack() throws Exception {
        // Thirty more one-byte albums, Album10 to Album39, so position 30 starts off screen.
        for (int i = 10; i < 40; i++) {
            MediaStoreHost.file("Pictures/Album" + i + "/p.jpg", 1, i);
        }
        ImagesActivity images = open();
        images.binding.rvImages.smoothScrollToPosition(30);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Once scrolled, the scroll-top button shows and pull-to-refresh is disabled.
        assertEquals(View.VISIBLE, images.binding.btnScrollTop.getVisibility());
        assertFalse(images.binding.swipeRefresh.isEnabled());

        // Jumping back hides the button and lays out row 0 again.
        tap(images.binding.btnScrollTop);
        assertEquals(View.GONE, images.binding.btnScrollTop.getVisibility());
        assertTrue(row(images, 0) != null);
    }

    @Test
    public void moveSendsTheMoveCodeAndCopyTheCopyCode() {
        ImagesActivity images = openCamera();
        longPress(row(images, 0));
        tap(images.binding.bottomBar.llMove);
        ShadowActivity.IntentForResult move = shadowOf(images).getNextStartedActivityForResult();
        assertEquals(101, move.requestCode);
        // Move starts a picker for a result with two integer codes and the selected paths as a
        // JSON array string. Copy differs only in operation_type.
        assertEquals(22222, move.intent.getIntExtra("operation_type", 0));
        assertEquals(111111, move.intent.getIntExtra("operation_file_type", 0));
        assertEquals("[\"" + a.getPath() + "\"]", move.intent.getStringExtra("file_paths"));

        longPress(row(images, 0));
        tap(images.binding.bottomBar.llCopy);
        assertEquals(11111, shadowOf(images).getNextStartedActivityForResult().intent.getIntExtra("operation_type", 0));
    }
}
