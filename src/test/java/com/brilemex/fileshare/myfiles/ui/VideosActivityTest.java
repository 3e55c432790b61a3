/*
 * Drives the Videos screen under Robolectric, opening it from the home screen's Videos tile and
 * acting through its real views. Before each test, MediaStoreHost is registered and records five
 * videos: three in two visible folders, one dot-named file, and one in a dot-named folder. The
 * screen lists folders as albums with child counts, and inside an album it lists the files. The
 * helpers read what a user sees: titles() renders the adapter's list as one string, row() fetches
 * a laid-out row, and the ScreenActions helpers tap, longPress, popupView and idle drive clicks
 * and menus. The second argument of MediaStoreHost.file is each file's byte count, as the asserted
 * lengths and totals show.
 */
package com.brilemex.fileshare.myfiles.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import com.brilemex.fileshare.myfiles.models.RecentFiles;
import com.brilemex.fileshare.myfiles.models.VideoAlbum;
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
public class VideosActivityTest {
    /**
     * a.mp4 and b.mp4 in Trip. They are kept so tests can check the files on disk and the URIs the
     * screen sends out.
     */
    private File a;
    private File b;

    @Before
    public void setUp() throws Exception {
        MediaStoreHost.register();
        // AsyncTask work then runs on the calling thread; as with the other screen, this is in
        // place before any activity is built.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // b is recorded before a, yet lists show a.mp4 and then b.mp4, so the order on screen does
        // not follow insertion order.
        b = MediaStoreHost.file("Movies/Trip/b.mp4", 200, 2000);
        a = MediaStoreHost.file("Movies/Trip/a.mp4", 100, 1000);
        MediaStoreHost.file("DCIM/Clips/c.mp4", 300, 3000);
        // The dot-named file and the .hidden folder stay out of the lists until show-hidden is on,
        // so the default total of 600 B is 100 + 200 + 300.
        MediaStoreHost.file("Movies/Trip/.d.mp4", 400, 4000);
        MediaStoreHost.file(".hidden/e.mp4", 500, 5000);
    }

    /** Opens Videos as the app does: Home's Videos tile. */
    private static VideosActivity open() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.binding.videosLayout.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(VideosActivity.class.getName(), intent.getComponent().getClassName());
        // The activity is built with the very intent the tile started, so it opens as it would in
        // the app.
        VideosActivity videos = Robolectric.buildActivity(VideosActivity.class, intent).setup().get();
        idle();
        return videos;
    }

    /** Opens Videos and taps its second album, Trip. */
    private static VideosActivity openTrip() {
        VideosActivity videos = open();
        // Albums list Clips before Trip, so row 1 is Trip.
        tap(row(videos, 1));
        return videos;
    }



    private static View row(VideosActivity videos, int position) {
        // findViewByPosition returns null for a position that is not laid out, such as a row
        // scrolled off screen.
        return videos.binding.videosList.getLayoutManager().findViewByPosition(position);
    }




    private static String titles(VideosActivity videos) {
        StringBuilder text = new StringBuilder();
        for (Object item : videos.adapter.albums) {
            VideoAlbum album = (VideoAlbum) item;
            // Albums print as title(childCount) and files as the title alone, separated by spaces.
            // An empty list gives an empty result, and the default data gives "Clips(1) Trip(2)".
            text.append(album.title).append(album.isAlbum ? "(" + album.childCount + ")" : "").append(' ');
        }
        return text.toString().trim();
    }

    private static String selected(VideosActivity videos) {
        return videos.binding.toolBar.tvSelectedCount.getText().toString();
    }

    private static Intent started(VideosActivity videos) {
        // Each call consumes the next started intent, so two calls in a row return two different
        // starts.
        return shadowOf(videos).getNextStartedActivity();
    }

    @Test
    public void homeTileOpensAlbumsWithoutHiddenOnesAndAnAlbumListsItsVideos() {
        VideosActivity videos = open();
        assertEquals("Clips(1) Trip(2)", titles(videos));
        assertEquals("600 B", videos.binding.totalSize.getText().toString());
        // The banner slot: the ads stand-in never fills, so it is hidden.
        assertEquals(View.GONE, videos.binding.bannerAdContainer.getVisibility());

        // Tapping an album opens it in place: the list switches to its files and the toolbar shows
        // the album title.
        tap(row(videos, 1));
        assertEquals("a.mp4 b.mp4", titles(videos));
        assertEquals("Trip", videos.binding.toolBar.tvTitle.getText().toString());
    }

    @Test
    public void hiddenFilesShowAfterTheSettingAndTheTotalIsNotCountedTwice() throws Exception {
        VideosActivity videos = open();
        PrefsManager.getInstance().putBoolean("is_show_hidden", true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(videos.binding.swipeRefresh)).onRefresh();
        // With hidden shown, the .hidden album appears, and Trip counts .d.mp4 for a total of 3.
        assertEquals(".hidden(1) Clips(1) Trip(3)", titles(videos));

        // Grid and back to list: the total is redrawn from this load only.
        tap(videos.binding.toolBar.llViewType);
        assertEquals(3, ((GridLayoutManager) videos.binding.videosList.getLayoutManager()).getSpanCount());
        tap(videos.binding.toolBar.llViewType);
        assertFalse(videos.binding.videosList.getLayoutManager() instanceof GridLayoutManager);
        // The five files add up to 1500 bytes (100+200+300+400+500), shown as "1.5 KB". Had the
        // earlier 600 been added on top, the total would be 2100.
        assertEquals("1.5 KB", videos.binding.totalSize.getText().toString());
    }

    @Test
    public void returnFromSettingWithOkReloads() throws Exception {
        VideosActivity videos = open();
        // n.mp4 is recorded after the first load, so New appears only if the screen reloads.
        MediaStoreHost.file("Movies/New/n.mp4", 10, 6000);
        tap(videos.binding.toolBar.ivMore);
        tap(popupView(R.id.tvSetting));
        ShadowActivity.IntentForResult setting = shadowOf(videos).getNextStartedActivityForResult();
        // Settings is started for result with request code 103, and RESULT_OK is delivered back on
        // that same intent.
        assertEquals(103, setting.requestCode);
        shadowOf(videos).receiveResult(setting.intent, Activity.RESULT_OK, null);
        // New sorts between Clips and Trip.
        assertEquals("Clips(1) New(1) Trip(2)", titles(videos));
    }

    @Test
    public void breadcrumbsAndBackPopOneLevel() {
        VideosActivity videos = openTrip();
        // Breadcrumb 0 returns to the album level and restores the "Videos" title.
        tap(videos.binding.headerList.getLayoutManager().findViewByPosition(0));
        assertEquals("Clips(1) Trip(2)", titles(videos));
        assertEquals("Videos", videos.binding.toolBar.tvTitle.getText().toString());

        tap(row(videos, 0));
        assertEquals("c.mp4", titles(videos));
        // Back closes search first, then edit mode, then pops the level.
        tap(videos.binding.toolBar.searchButton);
        videos.onBackPressed();
        // Search shows flipper child 2; back switches to child 0 while staying inside Clips.
        assertEquals(0, videos.binding.toolBar.viewFlipper.getDisplayedChild());
        longPress(row(videos, 0));
        videos.onBackPressed();
        assertFalse(videos.editMode);
        // Leaving edit mode keeps the album open; only the next back pops up a level.
        assertEquals("c.mp4", titles(videos));
        videos.onBackPressed();
        assertEquals("Clips(1) Trip(2)", titles(videos));
        assertFalse(videos.isFinishing());
        videos.onBackPressed();
        assertTrue(videos.isFinishing());
    }

    @Test
    public void tapOrOpenWithOpensTheFileAndRecordsItOnce() {
        VideosActivity videos = openTrip();
        tap(row(videos, 0));
        Intent view = started(videos);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(a), view.getData());
        assertEquals("video/mp4", view.getType());
        long first = new RecentFilesDatabase(videos).getRecentFiles().get(0).openFileDateLong;

        // Advancing the main looper by 5 s moves the clock, so the second open records a later
        // time than the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        longPress(row(videos, 0));
        tap(videos.binding.toolBar.fileOptionsButton);
        tap(popupView(R.id.tvOpenWith));
        assertEquals(Uri.fromFile(a), started(videos).getData());
        ArrayList<RecentFiles> recent = new RecentFilesDatabase(videos).getRecentFiles();
        // Opening the same file again updates its single recent row instead of adding a second
        // one.
        assertEquals(1, recent.size());
        assertEquals(a.getPath(), recent.get(0).filePath);
        assertTrue(recent.get(0).openFileDateLong > first);
    }

    @Test
    public void selectionFollowsLongPressTapsAndSelectAll() {
        VideosActivity videos = open();
        longPress(row(videos, 0));
        assertTrue(videos.editMode);
        assertEquals("1 Selected", selected(videos));
        // In edit mode the title shows the count as well as the count field.
        assertEquals("1 Selected", videos.binding.toolBar.tvTitle.getText().toString());
        // An album is selected: no Share; album level: no Move or Copy.
        assertEquals(View.GONE, videos.binding.fileOperation.llShare.getVisibility());
        assertEquals(View.GONE, videos.binding.fileOperation.llMove.getVisibility());
        assertEquals(View.GONE, videos.binding.fileOperation.llCopy.getVisibility());
        tap(row(videos, 1));
        assertEquals("2 Selected", selected(videos));
        // Tapping a selected row deselects it.
        tap(row(videos, 0));
        assertEquals("1 Selected", selected(videos));
        tap(videos.binding.toolBar.ivSelectAll);
        // Select all with only part selected selects both albums; pressing it again with all
        // selected clears them.
        assertEquals("2 Selected", selected(videos));
        tap(videos.binding.toolBar.ivSelectAll);
        assertEquals("0 Selected", selected(videos));
    }

    @Test
    public void moreEditAndMoreShareInAnAlbum() {
        VideosActivity videos = openTrip();
        tap(videos.binding.toolBar.ivMore);
        // Edit from the more menu enters edit mode with nothing selected.
        tap(popupView(R.id.tvEdit));
        assertTrue(videos.editMode);
        tap(row(videos, 1));
        // Files inside an album allow move and share, unlike albums at the top level.
        assertEquals(View.VISIBLE, videos.binding.fileOperation.llMove.getVisibility());
        assertEquals(View.VISIBLE, videos.binding.fileOperation.llShare.getVisibility());
        videos.onBackPressed();

        tap(videos.binding.toolBar.ivMore);
        assertEquals(View.VISIBLE, popupView(R.id.tvShare).getVisibility());
        tap(popupView(R.id.tvShare));
        tap(row(videos, 1));
        // Share mode offers only the share action.
        assertEquals(View.VISIBLE, videos.binding.fileOperation.llShare.getVisibility());
        assertEquals(View.GONE, videos.binding.fileOperation.llDelete.getVisibility());
        assertEquals(View.GONE, videos.binding.fileOperation.llDetails.getVisibility());
        assertEquals(View.GONE, videos.binding.fileOperation.llMove.getVisibility());
        // Once shared, a long press starts a selection with every operation again.
        tap(videos.binding.fileOperation.llShare);
        longPress(row(videos, 0));
        assertEquals(View.VISIBLE, videos.binding.fileOperation.llDelete.getVisibility());
    }

    @Test
    public void detailsOfOneAndOfSeveralItems() {
        VideosActivity videos = open();
        tap(videos.binding.toolBar.ivSelectAll);
        tap(videos.binding.fileOperation.llDetails);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("600 B", text(dialog, R.id.tvTotalSize));
        // Both albums count as folders, totalling 600 B.
        assertEquals("2 folders", text(dialog, R.id.tvTotalFolder));

        // The details action ended selection mode, so this tap opens Trip. Row 1 there is b.mp4,
        // and the long press selects it alone.
        tap(row(videos, 1));
        longPress(row(videos, 1));
        tap(videos.binding.fileOperation.llDetails);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("b.mp4", text(dialog, R.id.tvFileName));
        assertEquals("200 B", text(dialog, R.id.tvFileSize));
        assertEquals(b.getPath(), text(dialog, R.id.tvFileLocation));

        longPress(row(videos, 0));
        tap(row(videos, 1));
        tap(videos.binding.fileOperation.llDetails);
        dialog = ShadowDialog.getLatestDialog();
        // "300 B" is a.mp4 (100) plus b.mp4 (200). Had b stayed selected from before, the tap
        // would have cleared it and left 100 B.
        assertEquals("300 B", text(dialog, R.id.tvTotalSize));
        assertEquals("2 files", text(dialog, R.id.tvTotalFolder));
    }

    @Test
    public void shareSendsTheSelectedFiles() {
        VideosActivity videos = openTrip();
        longPress(row(videos, 0));
        tap(row(videos, 1));
        tap(videos.binding.fileOperation.llShare);
        Intent send = started(videos).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Streams follow list order: a first, then b.
        assertEquals(Uri.fromFile(a), files.get(0));
        assertEquals(Uri.fromFile(b), files.get(1));
    }

    @Test
    public void deleteAsksFirstAndNoKeepsTheFile() {
        VideosActivity videos = openTrip();
        longPress(row(videos, 0));
        tap(videos.binding.fileOperation.llDelete);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to delete?", shadowOf(confirm).getMessage().toString());
        // The negative button closes the dialog without deleting.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(a.exists());

        tap(videos.binding.fileOperation.llDelete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(a.exists());
        assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast());
        // The reload leaves only b.mp4 in Trip.
        assertEquals("b.mp4", titles(videos));
    }

    @Test
    public void deletingAnAlbumDeletesItsFilesAndKeepsOtherFilesOfTheFolder() throws Exception {
        // notes.bin is a non-video file placed in Trip's folder.
        File notes = new File(a.getParentFile(), "notes.bin");
        assertTrue(notes.createNewFile());
        VideosActivity videos = open();
        longPress(row(videos, 1));
        tap(videos.binding.fileOperation.llDelete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(a.exists());
        assertFalse(b.exists());
        // Deleting the album removes only its video files; the folder's other file remains.
        assertTrue(notes.exists());
        assertEquals("Clips(1)", titles(videos));
    }

    /** Long-presses the row, then file menu → Rename; the rename dialog. */
    private static Dialog renameDialog(VideosActivity videos, int position) {
        longPress(row(videos, position));
        tap(videos.binding.toolBar.fileOptionsButton);
        tap(popupView(R.id.tvRename));
        return ShadowDialog.getLatestDialog();
    }

    private static Dialog enter(Dialog dialog, String name) {
        ((EditText) dialog.findViewById(R.id.edtRename)).setText(name);
        // Returns the newest dialog. That is a follow-up dialog if OK opened one; otherwise it is
        // the rename dialog itself.
        tap(dialog.findViewById(R.id.llOk));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void renameChecksTheNameThenRenamesAndMovesTheRecentRow() {
        VideosActivity videos = openTrip();
        // Opening a.mp4 first gives it a recent-files row whose path the rename must later update.
        tap(row(videos, 0));
        Dialog rename = renameDialog(videos, 0);
        enter(rename, " ");
        assertEquals("Please enter a name.", ShadowToast.getTextOfLatestToast());
        // Changing the extension to .mkv asks for confirmation. Cancelling returns to the rename
        // field, reset to the original name a.mp4.
        tap(enter(rename, "a.mkv").findViewById(R.id.llCancel));
        assertEquals("a.mp4", ((EditText) rename.findViewById(R.id.edtRename)).getText().toString());
        enter(rename, "b.mp4");
        // Choosing an existing name shows a dialog with an OK button, and neither file changes:
        // a.mp4 remains and b.mp4 keeps its 200 bytes.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).isShown());
        assertTrue(a.exists());
        assertEquals(200, b.length());

        // This time the extension confirmation is accepted with its OK.
        tap(enter(renameDialog(videos, 0), "x.mkv").findViewById(R.id.llOk));
        File renamed = new File(a.getParent(), "x.mkv");
        assertTrue(renamed.exists());
        assertFalse(a.exists());
        assertEquals("Renamed successfully", ShadowToast.getTextOfLatestToast());
        // The recent row now points to the renamed path.
        assertEquals(renamed.getPath(), new RecentFilesDatabase(videos).getRecentFiles().get(0).filePath);
        assertEquals("x.mkv b.mp4", titles(videos));
    }

    @Test
    public void searchFiltersByNameIgnoringCase() {
        VideosActivity videos = open();
        tap(videos.binding.toolBar.searchButton);
        // Search shows flipper child 2.
        assertEquals(2, videos.binding.toolBar.viewFlipper.getDisplayedChild());
        videos.binding.toolBar.searchInput.setText("tRI");
        assertEquals("Trip(2)", titles(videos));
        videos.binding.toolBar.searchInput.setText("zzz");
        // No album matches, so the list is empty.
        assertEquals("", titles(videos));
        videos.binding.toolBar.searchInput.setText("");
        // Clearing the query restores both albums.
        assertEquals("Clips(1) Trip(2)", titles(videos));
    }

    @Test
    public void searchOpensAndClosesWithNoVideosOnTheDevice() {
        // External storage is pointed at a new empty temp dir, so the screen finds no videos.
        ShadowEnvironment.setExternalStorageDirectory(RuntimeEnvironment.getTempDirectory().createIfNotExists("empty"));
        VideosActivity videos = open();
        assertEquals(View.VISIBLE, videos.binding.emptyLayout.getVisibility());
        tap(videos.binding.toolBar.searchButton);
        tap(videos.binding.toolBar.ivCloseSearch);
        assertEquals(0, videos.binding.toolBar.viewFlipper.getDisplayedChild());
    }

    @Test
    public void scrollToTopShowsOnceScrolledAndJumpsBack() throws Exception {
        for (int i = 10; i < 40; i++) {
            // Thirty one-byte files, each in its own album from Album10 to Album39, make 32
            // albums, enough for the list to scroll.
            MediaStoreHost.file("Movies/Album" + i + "/v.mp4", 1, i);
        }
        VideosActivity videos = open();
        videos.binding.videosList.smoothScrollToPosition(30);
        // Three seconds of looper time let the smooth scroll finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, videos.binding.ivScrollUp.getVisibility());
        // Pull-to-refresh is switched off while the list is away from the top.
        assertFalse(videos.binding.swipeRefresh.isEnabled());

        tap(videos.binding.ivScrollUp);
        assertEquals(View.GONE, videos.binding.ivScrollUp.getVisibility());
        // Jumping back lays row 0 out again.
        assertNotNull(row(videos, 0));
    }

    @Test
    public void moveSendsTheMoveCodeAndCopyTheCopyCode() {
        VideosActivity videos = openTrip();
        longPress(row(videos, 0));
        tap(videos.binding.fileOperation.llMove);
        ShadowActivity.IntentForResult move = shadowOf(videos).getNextStartedActivityForResult();
        assertEquals(101, move.requestCode);
        assertEquals(22222, move.intent.getIntExtra("operation_type", 0));
        assertEquals(222222, move.intent.getIntExtra("operation_file_type", 0));
        // The move start uses request code 101 and carries both operation codes, with file_paths
        // given as a JSON array of the selected path.
        assertEquals("[\"" + a.getPath() + "\"]", move.intent.getStringExtra("file_paths"));

        longPress(row(videos, 0));
        tap(videos.binding.fileOperation.llCopy);
        // Copy differs only in its operation_type of 11111.
        assertEquals(11111, shadowOf(videos).getNextStartedActivityForResult().intent.getIntExtra("operation_type", 0));
    }
}
