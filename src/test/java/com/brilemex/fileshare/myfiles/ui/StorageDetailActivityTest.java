/*
 * Drives the storage browser screen under Robolectric. Each test enters the screen the way a user
 * does, from the home screen's storage tiles, and then acts through its real views: folder rows,
 * breadcrumb headers, toolbar buttons, popup menus and the bottom action bar. Before every test a
 * small tree is written into the emulated external storage, and the names, sizes and counts
 * asserted below all follow from that tree. The helpers share the field holding the open activity,
 * so openInternal, or a test that builds the activity itself, must run before names, layout or
 * tap. AsyncTask work runs inline, and idle() is called after actions that reload or change files,
 * before their results are asserted.
 */
package com.brilemex.fileshare.myfiles.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.brilemex.fileshare.myfiles.ui.ScreenActions.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brilemex.fileshare.myfiles.R;
import com.brilemex.fileshare.myfiles.stubs.MediaStoreHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

import app.database.RecentFilesDatabase;
import app.utils.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class StorageDetailActivityTest {
    /**
     * The emulated external storage directory; every asserted path is relative to it, and the
     * compressed zip lands directly in it.
     */
    private File root;
    /**
     * The activity under test. It is set by openInternal or by the SD-card tests, and names,
     * layout and tap all read it, so calling them first fails with a NullPointerException.
     */
    private StorageDetailActivity a;

    @Before
    public void makeTree() throws IOException {
        // Robolectric's paused AsyncTask shadow then runs background work on the calling thread,
        // so a load started by a click has finished when the next line runs. It must be set before
        // any activity is built.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MediaStoreHost.register();
        root = Environment.getExternalStorageDirectory();
        // The sizes come from the text: a.txt has 3 bytes, b.txt 5, c.txt 2 and .hidden 1. The
        // details dialog's "3 B" and "7 B" (5 + 2) rest on these numbers, and the dot-named file
        // at the root is the one the show-hidden setting brings into view.
        write(new File(root, "Docs/a.txt"), "aaa");
        write(new File(root, "Docs/b.txt"), "bbbbb");
        write(new File(root, "Docs/Sub/c.txt"), "cc");
        write(new File(root, ".hidden"), "h");
    }

    private static void write(File f, String text) throws IOException {
        // mkdirs creates missing folders such as Docs/Sub. Its result is ignored, so a folder that
        // already exists does no harm.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // getBytes uses the default charset; all texts here are ASCII, so the byte count
            // equals the character count.
            out.write(text.getBytes());
        }
    }


    /** Home → internal storage tile → the storage browser, as a user opens it. */
    private StorageDetailActivity openInternal() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.binding.internalStorageLayout.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(StorageDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The intent must come from the home tile and carry storage_type 11. The activity is built
        // with that same intent, so it starts exactly as it would when launched from home.
        assertEquals(11, intent.getIntExtra("storage_type", 0));
        a = Robolectric.buildActivity(StorageDetailActivity.class, intent).setup().get();
        idle();
        return a;
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < a.items.size(); i++) names.add(a.items.get(i).fileName);
        // Sorting makes the assertions independent of listing order. Strings compare by char code,
        // with '.' before uppercase and uppercase before lowercase, so ".hidden" precedes "Docs"
        // and "Sub" precedes "a.txt".
        Collections.sort(names);
        return names;
    }

    private void layout() {
        // RecyclerView only creates view holders for positions it has laid out. An exact 1000 by
        // 1000 measure and layout binds the visible rows, so findViewHolderForAdapterPosition can
        // return them.
        int exactly = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        a.binding.rvFiles.measure(exactly, exactly);
        a.binding.rvFiles.layout(0, 0, 1000, 1000);
    }

    private static View popupItem(int id) {
        // This reads the application's most recent popup window, so it must follow the click that
        // opened the menu. An id that popup lacks gives null.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private void tap(String name, boolean longPress) {
        int pos = -1;
        for (int i = 0; i < a.itemAdapter.items.size(); i++) {
            // Positions come from the adapter's own list because view holders are looked up by
            // adapter position. With duplicate names the last match wins. A name that is not
            // present leaves pos at -1, the lookup returns null, and the test fails with a
            // NullPointerException.
            if (a.itemAdapter.items.get(i).fileName.equals(name)) pos = i;
        }
        // Layout runs before every lookup because opening a folder or reloading replaces the rows.
        layout();
        if (longPress) a.binding.rvFiles.findViewHolderForAdapterPosition(pos).itemView.performLongClick();
        else a.binding.rvFiles.findViewHolderForAdapterPosition(pos).itemView.performClick();
        idle();
    }

    @Test
    public void browsesFoldersWithBreadcrumbsAndBack() {
        openInternal();
        // Only Docs is listed at the root, because .hidden is left out by default.
        assertEquals(List.of("Docs"), names());
        tap("Docs", false);
        assertEquals(List.of("Sub", "a.txt", "b.txt"), names());
        // There are two breadcrumb headers: the storage root and Docs.
        assertEquals(2, a.headers.size());
        assertEquals("Docs", a.binding.toolbar.tvTitle.getText().toString());

        // Tapping breadcrumb 0 jumps back to the root and drops the header after it.
        a.binding.rvHeaders.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(List.of("Docs"), names());
        assertEquals(1, a.headers.size());

        tap("Docs", false);
        // Back first pops one folder level; only at the root does it finish the activity.
        a.onBackPressed();
        assertEquals(List.of("Docs"), names());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void externalTileOpensTheSdCardOnlyWhenOneIsInserted() throws IOException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.binding.externalStorageLayout.performClick();
        // With no removable volume present, the external tile starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());

        ShadowEnvironment.addExternalDir("primary");
        File sd = ShadowEnvironment.addExternalDir("sdcard1");
        // Of the two dirs just added, the second media dir is marked removable, which makes
        // sdcard1 the card the external tile opens.
        ShadowEnvironment.setExternalStorageRemovable(home.getExternalMediaDirs()[1], true);
        write(new File(sd, "song.mp3"), "x");
        // A new HomeActivity is built once the volume exists. This time the click starts the
        // browser with storage_type 22, titled as external storage and rooted at the card's path.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.binding.externalStorageLayout.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(22, intent.getIntExtra("storage_type", 0));
        a = Robolectric.buildActivity(StorageDetailActivity.class, intent).setup().get();
        idle();
        assertEquals(a.getString(R.string.header_external_storage), a.binding.toolbar.tvTitle.getText().toString());
        assertEquals(sd.getAbsolutePath(), a.currentPath);
        assertTrue(names().contains("song.mp3"));
    }

    @Test
    public void deleteOnTheSdCardKeepsThePickedTreeThenDeletes() throws IOException {
        ShadowEnvironment.addExternalDir("primary");
        File sd = ShadowEnvironment.addExternalDir("sdcard1");
        ShadowEnvironment.setExternalStorageRemovable(RuntimeEnvironment.getApplication().getExternalMediaDirs()[1], true);
        write(new File(sd, "song.mp3"), "x");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.binding.externalStorageLayout.performClick();
        a = Robolectric.buildActivity(StorageDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        tap("song.mp3", true);

        // Cancel in the picker keeps nothing, so the next delete asks again.
        a.binding.bottomOptions.llDelete.performClick();
        // On the card, the first delete has no granted tree yet. It shows this toast and starts a
        // picker instead of asking for confirmation.
        assertEquals("Please give a permission for manage operation", ShadowToast.getTextOfLatestToast());
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("", PrefsManager.getInstance().getString("URI"));
        a.binding.bottomOptions.llDelete.performClick();
        Intent ask = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, ask.getAction());
        // The tree URI names the external-storage documents provider and the sdcard1 volume. The
        // read and write grant flags on the result let the activity persist access to it.
        Uri tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "sdcard1");
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, new Intent().setData(tree)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        // After an OK result, the picked tree is held as a persisted URI permission.
        assertEquals(tree, a.getContentResolver().getPersistedUriPermissions().get(0).getUri());

        a.binding.bottomOptions.llDelete.performClick();
        // With the permission held, delete starts no picker and goes straight to the confirmation
        // dialog, whose positive button removes the file.
        assertNull(shadowOf(a).getNextStartedActivity());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(sd, "song.mp3").exists());
    }

    @Test
    public void hiddenFilesShowAfterTheSettingAndARefresh() throws Exception {
        openInternal();
        assertEquals(List.of("Docs"), names());
        PrefsManager.getInstance().putBoolean("is_show_hidden", true);
        // new.txt is written after the first load, so its appearance shows that the refresh
        // reloaded the folder from disk.
        write(new File(root, "new.txt"), "n");
        // SwipeRefreshLayout keeps its listener in a private field with no getter. Reflection
        // fetches it so onRefresh can be called directly, as a pull-to-refresh gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(a.binding.swipeRefresh)).onRefresh();
        // ".hidden" sorts first because '.' comes before uppercase letters.
        assertEquals(List.of(".hidden", "Docs", "new.txt"), names());
    }

    @Test
    public void tappingFilesOpensThemAndRecordsThem() throws IOException {
        write(new File(root, "app.apk"), "x");
        write(new File(root, "arch.zip"), "x");
        openInternal();
        tap("Docs", false);
        // A plain text file opens through ACTION_VIEW typed text/plain, and its absolute path is
        // recorded in the recent-files database.
        tap("a.txt", false);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        assertTrue(new RecentFilesDatabase(a).hasRecentFile(new File(root, "Docs/a.txt").getAbsolutePath()));

        // Back returns to the root, where app.apk and arch.zip were written.
        a.onBackPressed();
        tap("app.apk", false);
        // An .apk is handed out with the package-archive MIME type.
        assertEquals("application/vnd.android.package-archive", shadowOf(a).getNextStartedActivity().getType());
        tap("arch.zip", false);
        // A zip does not start an outside viewer; it opens an in-app dialog that offers an extract
        // action.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.llExtract) != null);
    }

    @Test
    public void selectionShowsDetailsSharesAndDeletes() {
        openInternal();
        tap("Docs", false);
        tap("a.txt", true);
        // A long press starts selection mode with that one row selected.
        assertEquals("1 Selected", a.binding.toolbar.tvSelectedCount.getText().toString());
        a.binding.bottomOptions.llDetails.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("a.txt", ((TextView) dialog.findViewById(R.id.tvFileName)).getText().toString());
        // "3 B" is the three bytes of "aaa".
        assertEquals("3 B", ((TextView) dialog.findViewById(R.id.tvFileSize)).getText().toString());

        // This long press starts the selection over. The total of 7 B is Sub's c.txt (2) plus
        // b.txt (5), with one folder and one file, which shows a.txt is no longer selected.
        tap("Sub", true);
        tap("b.txt", false);
        a.binding.bottomOptions.llDetails.performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("7 B", ((TextView) dialog.findViewById(R.id.tvTotalSize)).getText().toString());
        assertEquals("1 folders , 1 files", ((TextView) dialog.findViewById(R.id.tvTotalFolder)).getText().toString());

        tap("a.txt", true);
        tap("b.txt", false);
        a.binding.bottomOptions.llShare.performClick();
        // Share goes through a chooser: the actual ACTION_SEND_MULTIPLE intent is the chooser's
        // EXTRA_INTENT, carrying one stream per selected file.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        tap("a.txt", true);
        a.binding.bottomOptions.llMove.performClick();
        Intent move = shadowOf(a).getNextStartedActivity();
        assertTrue(move.getComponent().getClassName().endsWith(".ui.StorageListActivity"));
        // Move and copy both hand off to StorageListActivity; only operation_type differs, 22222
        // for move and 11111 for copy.
        assertEquals(22222, move.getIntExtra("operation_type", 0));
        tap("a.txt", true);
        a.binding.bottomOptions.llCopy.performClick();
        assertEquals(11111, shadowOf(a).getNextStartedActivity().getIntExtra("operation_type", 0));

        tap("Sub", true);
        tap("a.txt", false);
        // Deleting the selected Sub removes it together with its contents, and the reload leaves
        // only b.txt.
        a.binding.bottomOptions.llDelete.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(a.getString(R.string.msg_delete_success), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(root, "Docs/Sub").exists());
        assertEquals(List.of("b.txt"), names());
    }

    @Test
    public void moreMenuEditShareAndSelectAll() {
        openInternal();
        tap("Docs", false);
        a.binding.toolbar.ivMore.performClick();
        // Edit from the more menu enters selection mode with nothing selected.
        popupItem(R.id.tvEdit).performClick();
        // Select all toggles: the first press selects all three entries of Docs and the second
        // clears them.
        a.binding.toolbar.ivSelectAll.performClick();
        assertEquals("3 Selected", a.binding.toolbar.tvSelectedCount.getText().toString());
        a.binding.toolbar.ivSelectAll.performClick();
        assertEquals("0 Selected", a.binding.toolbar.tvSelectedCount.getText().toString());
        // Back leaves selection mode, so the next tap opens Sub instead of selecting it.
        a.onBackPressed();

        tap("Sub", false);
        a.binding.toolbar.ivMore.performClick();
        View share = popupItem(R.id.tvShare);
        // Share is offered in Sub's more menu because Sub holds c.txt.
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        // In share mode a plain tap selects the row, and the action bar offers share but hides
        // move.
        tap("c.txt", false);
        assertEquals(View.VISIBLE, a.binding.bottomOptions.llShare.getVisibility());
        assertEquals(View.GONE, a.binding.bottomOptions.llMove.getVisibility());
        // Once shared, a long-press starts a selection with every action again.
        a.binding.bottomOptions.llShare.performClick();
        tap("c.txt", true);
        assertEquals(View.VISIBLE, a.binding.bottomOptions.llMove.getVisibility());
    }

    @Test
    public void anEmptyFolderKeepsSearchAndItsHeaderShowsFilesAddedLater() throws IOException {
        // Children are deleted before parents because File.delete only removes empty folders. The
        // root is left with just the hidden file, which is not listed, so the empty view shows.
        for (String p : new String[]{"Docs/Sub/c.txt", "Docs/Sub", "Docs/a.txt", "Docs/b.txt", "Docs"}) new File(root, p).delete();
        openInternal();
        assertEquals(View.VISIBLE, a.binding.emptyView.getVisibility());
        // Opening and then closing search on an empty list must leave the empty view in place.
        a.binding.toolbar.searchButton.performClick();
        a.binding.toolbar.ivCloseSearch.performClick();
        a.binding.rvHeaders.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertEquals(View.VISIBLE, a.binding.emptyView.getVisibility());
        write(new File(root, "new.txt"), "n");
        // Tapping the root breadcrumb reloads from disk, so the file written after loading appears
        // and the list replaces the empty view.
        a.binding.rvHeaders.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(List.of("new.txt"), names());
        assertEquals(View.VISIBLE, a.binding.rvFiles.getVisibility());
    }

    @Test
    public void renamesAFolderToAnyNonBlankName() {
        openInternal();
        tap("Docs", false);
        tap("Sub", true);
        a.binding.toolbar.fileOptionsButton.performClick();
        popupItem(R.id.tvRename).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.edtRename);
        assertEquals("Sub", name.getText().toString());
        // A name that is only whitespace is refused with a toast, and the dialog stays open for
        // another try.
        name.setText(" ");
        dialog.findViewById(R.id.llOk).performClick();
        assertEquals("Please enter a name.", ShadowToast.getTextOfLatestToast());
        name.setText("Renamed");
        dialog.findViewById(R.id.llOk).performClick();
        assertEquals(a.getString(R.string.msg_rename_success), ShadowToast.getTextOfLatestToast());
        // The folder keeps its contents under the new name.
        assertTrue(new File(root, "Docs/Renamed/c.txt").exists());
        assertEquals(List.of("Renamed", "a.txt", "b.txt"), names());
    }

    @Test
    public void searchGridAndScrollToTop() throws IOException {
        // Sixty extra files make Docs hold 63 entries (f0 to f59, a.txt, b.txt and Sub), enough
        // for the list to scroll.
        for (int i = 0; i < 60; i++) write(new File(root, "Docs/f" + i + ".txt"), "f");
        openInternal();
        tap("Docs", false);
        a.binding.toolbar.searchButton.performClick();
        // Matching ignores case, and only b.txt contains "b.t".
        a.binding.toolbar.searchInput.setText("B.T");
        assertEquals(List.of("b.txt"), names());
        a.binding.toolbar.ivCloseSearch.performClick();
        // Closing search restores the full list of 63.
        assertEquals(63, a.items.size());

        a.binding.toolbar.llViewType.performClick();
        // View type toggles between a three-column grid and the list; the second press returns to
        // the list.
        assertEquals(3, ((GridLayoutManager) a.binding.rvFiles.getLayoutManager()).getSpanCount());
        a.binding.toolbar.llViewType.performClick();
        // The list was just rebuilt, so it is laid out again before the fling.
        layout();
        a.binding.rvFiles.fling(0, 20000);
        // Advancing the main looper by 5 s lets the fling run to its end before the scroll-to-top
        // button is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, a.binding.btnScrollTop.getVisibility());
        a.binding.btnScrollTop.performClick();
        // Jumping to the top hides the button again.
        assertEquals(View.GONE, a.binding.btnScrollTop.getVisibility());
    }

    @Test
    public void compressesTheSelectionIntoAZipAtTheStorageRoot() throws IOException {
        openInternal();
        tap("Docs", false);
        tap("a.txt", true);
        tap("b.txt", false);
        // Selection mode is already on, so a plain tap adds Sub to the selection.
        tap("Sub", false);
        assertEquals("3 Selected", a.binding.toolbar.tvSelectedCount.getText().toString());

        a.binding.toolbar.fileOptionsButton.performClick();
        popupItem(R.id.tvCompress).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.edtZipName);
        // The compress dialog proposes "New Folder.zip" as the name.
        assertEquals("New Folder.zip", name.getText().toString());

        name.setText("  ");
        dialog.findViewById(R.id.llOk).performClick();
        assertEquals("Please enter zip file name.", ShadowToast.getTextOfLatestToast());

        // A name that does not end in .zip opens a validation dialog. Dismissing it with OK leaves
        // the compress dialog open so the name can be corrected.
        name.setText("docs.rar");
        dialog.findViewById(R.id.llOk).performClick();
        Dialog validation = ShadowDialog.getLatestDialog();
        assertEquals("OK", ((TextView) validation.findViewById(R.id.tvOk)).getText().toString());
        validation.findViewById(R.id.llOk).performClick();
        assertTrue(dialog.isShowing());

        name.setText("docs.zip");
        dialog.findViewById(R.id.llOk).performClick();
        idle();
        assertEquals("Compress successfully.", ShadowToast.getTextOfLatestToast());
        List<String> entries = new ArrayList<>();
        // The zip is written at the storage root, not inside Docs, where the selected items live.
        try (ZipFile zip = new ZipFile(new File(root, "docs.zip"))) {
            zip.stream().forEach(e -> entries.add(e.getName()));
            assertEquals("cc", new String(zip.getInputStream(zip.getEntry("Sub/c.txt")).readAllBytes()));
        }
        Collections.sort(entries);
        // Entry names are relative to Docs. A folder gets its own trailing-slash entry and its
        // files keep the folder prefix, so the selected Sub yields "Sub/" and "Sub/c.txt".
        assertEquals(List.of("Sub/", "Sub/c.txt", "a.txt", "b.txt"), entries);
    }
}
