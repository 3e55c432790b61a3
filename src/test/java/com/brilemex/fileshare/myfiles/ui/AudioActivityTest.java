/*
 * Robolectric tests of the Audio screen, reached the way a user reaches it. Each test opens Home,
 * clicks its Audio tile and starts AudioActivity from the resulting intent. It then taps rows,
 * toolbar buttons and popup items through the ScreenActions helpers. The checks cover the adapter
 * items, toolbar text, dialogs, toasts, started intents and the files on disk. setUp builds a
 * fixed tree of visible, hidden and non-audio files, and every expected album title, count and
 * byte total below follows from that tree. In the expected strings, albums appear in name order.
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
import com.brilemex.fileshare.myfiles.models.AudioAlbum;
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
public class AudioActivityTest {
    /**
     * The two Rock tracks the tests inspect: a is 100 bytes dated 1000 s, and b is 200 bytes dated
     * 2000 s.
     */
    private File a;
    private File b;

    @Before
    public void setUp() throws Exception {
        MediaStoreHost.register();
        // AsyncTask work runs inline on the calling thread, so a load started by a tap has
        // finished before the next assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // b is written before a, so the expected track order "a.mp3 b.mp3" cannot come from
        // creation order.
        b = MediaStoreHost.file("Music/Rock/b.mp3", 200, 2000);
        a = MediaStoreHost.file("Music/Rock/a.mp3", 100, 1000);
        MediaStoreHost.file("Podcasts/Talk/c.ogg", 300, 3000);
        // Hidden entries: .d.mp3 is a hidden file in a visible folder, and .secret is a hidden
        // folder. Both stay out until is_show_hidden is set.
        MediaStoreHost.file("Podcasts/Talk/.d.mp3", 400, 4000);
        MediaStoreHost.file(".secret/e.mp3", 500, 5000);
        // Not audio, so it stays out of Rock's count and total; the album delete test checks that
        // it survives.
        MediaStoreHost.file("Music/Rock/notes.txt", 50, 6000);
    }

    /** Opens Audio as the app does: Home's Audio tile. */
    private static AudioActivity open() {
        // setup() takes Home through create, start and resume, so its views and click listeners
        // exist before the tile is clicked.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.binding.audioLayout.performClick();
        // The intent the tile click asked to start. It must name AudioActivity, and the screen is
        // then built from that same intent, extras included.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AudioActivity.class.getName(), intent.getComponent().getClassName());
        AudioActivity audio = Robolectric.buildActivity(AudioActivity.class, intent).setup().get();
        idle();
        return audio;
    }

    /** Opens Audio and taps its first album, Rock. */
    private static AudioActivity openRock() {
        AudioActivity audio = open();
        tap(row(audio, 0));
        return audio;
    }



    /**
     * The view of the item at that position, or null when the item is not laid out. Tests
     * therefore only pass positions of rows already on screen.
     */
    private static View row(AudioActivity audio, int position) {
        return audio.binding.audiosList.getLayoutManager().findViewByPosition(position);
    }




    /**
     * Joins the adapter's items as they stand: albums as title(childCount), tracks as a plain
     * title, separated by spaces. An empty list gives "". Rock with a.mp3 and b.mp3 plus Talk with
     * c.ogg gives "Rock(2) Talk(1)".
     */
    private static String titles(AudioActivity audio) {
        StringBuilder text = new StringBuilder();
        for (Object item : audio.adapter.items) {
            AudioAlbum album = (AudioAlbum) item;
            text.append(album.title).append(album.isAlbum ? "(" + album.childCount + ")" : "").append(' ');
        }
        return text.toString().trim();
    }

    private static String selected(AudioActivity audio) {
        return audio.binding.toolBar.tvSelectedCount.getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls yield successive
     * launches.
     */
    private static Intent started(AudioActivity audio) {
        return shadowOf(audio).getNextStartedActivity();
    }

    @Test
    public void homeTileOpensAlbumsWithoutHiddenOnesAndAnAlbumListsItsTracks() {
        AudioActivity audio = open();
        // Talk counts only c.ogg, because .d.mp3 is hidden; Rock's notes.txt is not audio.
        assertEquals("Rock(2) Talk(1)", titles(audio));
        // The three visible tracks: 100 + 200 + 300 bytes.
        assertEquals("600 B", audio.binding.totalSize.getText().toString());
        assertEquals(View.GONE, audio.binding.loadingView.getVisibility());
        // The banner slot: the ads stand-in never fills, so it is hidden.
        assertEquals(View.GONE, audio.binding.bannerAdContainer.getVisibility());

        tap(row(audio, 0));
        assertEquals("a.mp3 b.mp3", titles(audio));
        assertEquals("Rock", audio.binding.toolBar.tvTitle.getText().toString());
        // Inside an album the total-size line is hidden.
        assertEquals(View.GONE, audio.binding.totalSize.getVisibility());
    }

    @Test
    public void hiddenFilesShowAfterTheSettingAndTheTotalIsNotCountedTwice() throws Exception {
        AudioActivity audio = open();
        // Written before the refresh so that the reload reads it.
        PrefsManager.getInstance().putBoolean("is_show_hidden", true);
        // SwipeRefreshLayout keeps its listener in the private field mListener. Calling that
        // listener directly runs the screen's refresh without a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(audio.binding.swipeRefresh)).onRefresh();
        // .secret now appears with e.mp3, and Talk gains .d.mp3. The dot sorts ahead of letters,
        // so .secret comes first.
        assertEquals(".secret(1) Rock(2) Talk(2)", titles(audio));

        // Grid and back to list: the total is redrawn from this load only.
        tap(audio.binding.toolBar.llViewType);
        assertEquals(3, ((GridLayoutManager) audio.binding.audiosList.getLayoutManager()).getSpanCount());
        tap(audio.binding.toolBar.llViewType);
        assertFalse(audio.binding.audiosList.getLayoutManager() instanceof GridLayoutManager);
        // 1500 bytes from all five tracks (100+200+300+400+500). Counting the same load twice
        // would show about double.
        assertEquals("1.5 KB", audio.binding.totalSize.getText().toString());
    }

    @Test
    public void returnFromSettingWithOkReloads() throws Exception {
        AudioActivity audio = open();
        // Written after the first load, so New(1) can appear only if the OK result triggers a new
        // load.
        MediaStoreHost.file("Music/New/n.mp3", 10, 7000);
        tap(audio.binding.toolBar.ivMore);
        tap(popupView(R.id.tvSetting));
        ShadowActivity.IntentForResult setting = shadowOf(audio).getNextStartedActivityForResult();
        // The settings screen is started for a result; the test pins its request code at 103.
        assertEquals(103, setting.requestCode);
        // Hands RESULT_OK back to the activity as if settings had closed. New sorts by name ahead
        // of Rock even though it holds the newest file.
        shadowOf(audio).receiveResult(setting.intent, Activity.RESULT_OK, null);
        assertEquals("New(1) Rock(2) Talk(1)", titles(audio));
    }

    @Test
    public void breadcrumbsAndBackPopOneLevel() {
        AudioActivity audio = openRock();
        // Position 0 of the breadcrumb list is the root level, titled Audios.
        tap(audio.binding.headerList.getLayoutManager().findViewByPosition(0));
        assertEquals("Rock(2) Talk(1)", titles(audio));
        assertEquals("Audios", audio.binding.toolBar.tvTitle.getText().toString());

        // Row 1 at the root is Talk.
        tap(row(audio, 1));
        assertEquals("Talk", audio.binding.toolBar.tvTitle.getText().toString());
        // Back closes search first, then edit mode, then pops the level.
        tap(audio.binding.toolBar.searchButton);
        audio.onBackPressed();
        // Child 0 of the toolbar flipper is the plain title bar; the search bar is child 2.
        assertEquals(0, audio.binding.toolBar.viewFlipper.getDisplayedChild());
        longPress(row(audio, 0));
        // This back only ends the selection. The title still reads Talk, so the level was not
        // popped.
        audio.onBackPressed();
        assertFalse(audio.editMode);
        assertEquals("Talk", audio.binding.toolBar.tvTitle.getText().toString());
        audio.onBackPressed();
        assertEquals("Rock(2) Talk(1)", titles(audio));
        assertFalse(audio.isFinishing());
        // At the root no level is left to pop, so back finishes the activity.
        audio.onBackPressed();
        assertTrue(audio.isFinishing());
    }

    @Test
    public void tapOrOpenWithOpensTheFileAndRecordsItOnce() {
        AudioActivity audio = openRock();
        // Tapping a track opens it with ACTION_VIEW on its file Uri and records it in the
        // recent-files database.
        tap(row(audio, 0));
        Intent view = started(audio);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(a), view.getData());
        assertEquals("audio/mpeg", view.getType());
        long first = new RecentFilesDatabase(audio).getRecentFiles().get(0).openFileDateLong;

        // Advances the paused main looper's clock five seconds, so the second open can be recorded
        // later than the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        longPress(row(audio, 0));
        tap(audio.binding.toolBar.fileOptionsButton);
        tap(popupView(R.id.tvOpenWith));
        assertEquals(Uri.fromFile(a), started(audio).getData());
        ArrayList<RecentFiles> recent = new RecentFilesDatabase(audio).getRecentFiles();
        // One row only: opening a.mp3 again updates its record instead of adding a second one.
        assertEquals(1, recent.size());
        assertEquals(a.getPath(), recent.get(0).filePath);
        assertTrue(recent.get(0).openFileDateLong > first);
    }

    @Test
    public void selectionFollowsLongPressTapsAndSelectAll() {
        AudioActivity audio = open();
        longPress(row(audio, 0));
        assertTrue(audio.editMode);
        // While selecting, the count shows both in tvSelectedCount and in the toolbar title.
        assertEquals("1 Selected", selected(audio));
        assertEquals("1 Selected", audio.binding.toolBar.tvTitle.getText().toString());
        // An album is selected: no Share; album level: no Move or Copy.
        assertEquals(View.GONE, audio.binding.fileOperation.llShare.getVisibility());
        assertEquals(View.GONE, audio.binding.fileOperation.llMove.getVisibility());
        assertEquals(View.GONE, audio.binding.fileOperation.llCopy.getVisibility());
        // In edit mode taps toggle selection instead of opening. Talk is added (2), then Rock is
        // removed (1).
        tap(row(audio, 1));
        assertEquals("2 Selected", selected(audio));
        tap(row(audio, 0));
        assertEquals("1 Selected", selected(audio));
        // Select-all toggles. With one of two selected it selects both, and the next tap clears
        // all.
        tap(audio.binding.toolBar.ivSelectAll);
        assertEquals("2 Selected", selected(audio));
        tap(audio.binding.toolBar.ivSelectAll);
        assertEquals("0 Selected", selected(audio));
    }

    @Test
    public void moreEditAndMoreShareInAnAlbum() {
        AudioActivity audio = openRock();
        tap(audio.binding.toolBar.ivMore);
        // More → Edit enters edit mode with nothing selected yet.
        tap(popupView(R.id.tvEdit));
        assertTrue(audio.editMode);
        // Selecting a track inside an album shows Move and Share, unlike the album level.
        tap(row(audio, 1));
        assertEquals(View.VISIBLE, audio.binding.fileOperation.llMove.getVisibility());
        assertEquals(View.VISIBLE, audio.binding.fileOperation.llShare.getVisibility());
        audio.onBackPressed();

        tap(audio.binding.toolBar.ivMore);
        assertEquals(View.VISIBLE, popupView(R.id.tvShare).getVisibility());
        // Share mode: the next tap selects b.mp3, and only Share is offered; Delete, Details and
        // Move stay hidden.
        tap(popupView(R.id.tvShare));
        tap(row(audio, 1));
        assertEquals(View.VISIBLE, audio.binding.fileOperation.llShare.getVisibility());
        assertEquals(View.GONE, audio.binding.fileOperation.llDelete.getVisibility());
        assertEquals(View.GONE, audio.binding.fileOperation.llDetails.getVisibility());
        assertEquals(View.GONE, audio.binding.fileOperation.llMove.getVisibility());
        // Once shared, a long press starts a selection with every operation again.
        tap(audio.binding.fileOperation.llShare);
        longPress(row(audio, 0));
        assertEquals(View.VISIBLE, audio.binding.fileOperation.llDelete.getVisibility());
    }

    @Test
    public void detailsOfOneAndOfSeveralItems() {
        AudioActivity audio = open();
        longPress(row(audio, 0));
        // Both albums are selected: Rock's 300 B and Talk's 300 B make 600 B.
        tap(audio.binding.toolBar.ivSelectAll);
        tap(audio.binding.fileOperation.llDetails);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("600 B", text(dialog, R.id.tvTotalSize));
        assertEquals("2 folders", text(dialog, R.id.tvTotalFolder));

        // For b.mp3 to be at position 1 next, this tap must open Rock. So the selection has ended
        // once Details was shown.
        tap(row(audio, 0));
        longPress(row(audio, 1));
        tap(audio.binding.fileOperation.llDetails);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("b.mp3", text(dialog, R.id.tvFileName));
        assertEquals("200 B", text(dialog, R.id.tvFileSize));
        assertEquals(b.getPath(), text(dialog, R.id.tvFileLocation));

        // a.mp3 and b.mp3 together make 100 + 200 = 300 B, counted as 2 files.
        longPress(row(audio, 0));
        tap(row(audio, 1));
        tap(audio.binding.fileOperation.llDetails);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("300 B", text(dialog, R.id.tvTotalSize));
        assertEquals("2 files", text(dialog, R.id.tvTotalFolder));
    }

    @Test
    public void shareSendsTheSelectedFiles() {
        AudioActivity audio = openRock();
        longPress(row(audio, 0));
        tap(row(audio, 1));
        tap(audio.binding.fileOperation.llShare);
        // The started intent carries the send intent in EXTRA_INTENT, as a chooser does. The
        // streams follow selection order: a, then b.
        Intent send = started(audio).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(Uri.fromFile(a), files.get(0));
        assertEquals(Uri.fromFile(b), files.get(1));
    }

    @Test
    public void deleteAsksFirstAndNoKeepsTheFile() {
        AudioActivity audio = openRock();
        longPress(row(audio, 0));
        tap(audio.binding.fileOperation.llDelete);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to delete?", shadowOf(confirm).getMessage().toString());
        // No leaves the file in place and keeps the selection; Delete is tapped again below
        // without a new long press.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(a.exists());

        tap(audio.binding.fileOperation.llDelete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(a.exists());
        assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast());
        // After the reload, only b.mp3 is left in Rock.
        assertEquals("b.mp3", titles(audio));
    }

    @Test
    public void deletingAnAlbumDeletesItsTracksAndKeepsOtherFilesOfTheFolder() {
        AudioActivity audio = open();
        longPress(row(audio, 0));
        tap(audio.binding.fileOperation.llDelete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(a.exists());
        assertFalse(b.exists());
        // Deleting the album removes only its audio; notes.txt in the same folder stays.
        assertTrue(new File(a.getParentFile(), "notes.txt").exists());
        assertEquals("Talk(1)", titles(audio));
    }

    /** Long-presses the row, then file menu → Rename; the rename dialog. */
    private static Dialog renameDialog(AudioActivity audio, int position) {
        longPress(row(audio, position));
        tap(audio.binding.toolBar.fileOptionsButton);
        tap(popupView(R.id.tvRename));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Types name into edtRename, taps the rename dialog's OK and returns the latest dialog. That
     * is a follow-up dialog when one opens.
     */
    private static Dialog enter(Dialog dialog, String name) {
        ((EditText) dialog.findViewById(R.id.edtRename)).setText(name);
        tap(dialog.findViewById(R.id.llOk));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void renameChecksTheNameThenRenamesAndMovesTheRecentRow() {
        AudioActivity audio = openRock();
        // Opens a.mp3 first, so a recent-files row exists whose path the rename must update.
        tap(row(audio, 0));
        Dialog rename = renameDialog(audio, 0);
        // A blank name is refused with a toast.
        enter(rename, " ");
        assertEquals("Please enter a name.", ShadowToast.getTextOfLatestToast());
        // A changed extension brings up a confirmation; its Cancel resets the field to a.mp3.
        tap(enter(rename, "a.wav").findViewById(R.id.llCancel));
        assertEquals("a.mp3", ((EditText) rename.findViewById(R.id.edtRename)).getText().toString());
        // The name of an existing file leads to another dialog. After its OK, a.mp3 still exists
        // and b.mp3 keeps its 200 bytes, so nothing was overwritten.
        tap(enter(rename, "b.mp3").findViewById(R.id.tvOk));
        assertTrue(a.exists());
        assertEquals(200, b.length());

        tap(enter(renameDialog(audio, 0), "x.mp3").findViewById(R.id.llOk));
        File renamed = new File(a.getParent(), "x.mp3");
        assertTrue(renamed.exists());
        assertFalse(a.exists());
        assertEquals("Renamed successfully", ShadowToast.getTextOfLatestToast());
        // The recent row that pointed at a.mp3 now points at x.mp3, and x.mp3 keeps a.mp3's place
        // ahead of b.mp3.
        assertEquals(renamed.getPath(), new RecentFilesDatabase(audio).getRecentFiles().get(0).filePath);
        assertEquals("x.mp3 b.mp3", titles(audio));

        // A changed extension, confirmed with OK, renames all the same.
        tap(enter(renameDialog(audio, 0), "x.wav").findViewById(R.id.llOk));
        assertTrue(new File(a.getParent(), "x.wav").exists());
        assertEquals("x.wav b.mp3", titles(audio));
    }

    @Test
    public void searchFiltersByNameIgnoringCase() {
        AudioActivity audio = open();
        tap(audio.binding.toolBar.searchButton);
        assertEquals(2, audio.binding.toolBar.viewFlipper.getDisplayedChild());
        // Matching ignores case: "tA" matches Talk only, "zzz" matches nothing, and clearing the
        // text restores both albums.
        audio.binding.toolBar.searchInput.setText("tA");
        assertEquals("Talk(1)", titles(audio));
        audio.binding.toolBar.searchInput.setText("zzz");
        assertEquals("", titles(audio));
        audio.binding.toolBar.searchInput.setText("");
        assertEquals("Rock(2) Talk(1)", titles(audio));
    }

    @Test
    public void searchOpensAndClosesWithNoAudioOnTheDevice() {
        // Replaces the folder register() set with an empty one, so the screen finds no audio at
        // all.
        ShadowEnvironment.setExternalStorageDirectory(RuntimeEnvironment.getTempDirectory().createIfNotExists("empty"));
        AudioActivity audio = open();
        assertEquals(View.VISIBLE, audio.binding.emptyLayout.getVisibility());
        tap(audio.binding.toolBar.searchButton);
        tap(audio.binding.toolBar.ivCloseSearch);
        assertEquals(0, audio.binding.toolBar.viewFlipper.getDisplayedChild());
    }

    @Test
    public void scrollToTopShowsOnceScrolledAndJumpsBack() throws Exception {
        // Thirty one-byte albums, Album10 to Album39. Two-digit numbers keep name order equal to
        // number order. With Rock and Talk that makes 32 rows, so 31 is the last.
        for (int i = 10; i < 40; i++) {
            MediaStoreHost.file("Music/Album" + i + "/p.mp3", 1, i);
        }
        AudioActivity audio = open();
        audio.binding.audiosList.smoothScrollToPosition(31);
        // Lets the smooth scroll run on the main looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, audio.binding.ivScrollUp.getVisibility());
        // Pull-to-refresh is turned off while the list is away from the top.
        assertFalse(audio.binding.swipeRefresh.isEnabled());

        tap(audio.binding.ivScrollUp);
        assertEquals(View.GONE, audio.binding.ivScrollUp.getVisibility());
        // Row 0 is laid out again, so the list is back at the top.
        assertTrue(row(audio, 0) != null);
    }
}
